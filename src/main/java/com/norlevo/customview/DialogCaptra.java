/*
 * Untitled dialog with a question and a number field. OK parses the trimmed answer; a whole number
 * dismisses the dialog and goes to the listener, and anything else keeps the dialog open with an
 * error.
 */
package com.norlevo.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.norlevo.hd.R;

// Shows the captcha question and hands the typed number to the listener.
public class DialogCaptra extends Dialog {
    public interface FinishDialogCaptraListener {
        void onFinishDialogCaptra(int value);
    }

    private TextView tvQuestion;
    private EditText edtAnswer;
    private FinishDialogCaptraListener listener;

    public DialogCaptra(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_captra);
        tvQuestion = (TextView) findViewById(R.id.dialog_captra_tv_question);
        edtAnswer = (EditText) findViewById(R.id.dialog_captra_edt_answer);
        findViewById(R.id.dialog_captra_bnt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value;
                try {
                    // " 12 " gives 12; "", "1.5" and values beyond the int range throw and show
                    // the error.
                    value = Integer.parseInt(edtAnswer.getText().toString().trim());
                } catch (NumberFormatException e) {
                    // Empty or not a number: ask again.
                    edtAnswer.setError(getContext().getString(R.string.captcha_empty));
                    return;
                }
                // Dismissed before the listener runs, so the listener can call showDialog again
                // for a new question.
                dismiss();
                if (listener != null) {
                    listener.onFinishDialogCaptra(value);
                }
            }
        });
    }

    public void setText(String question) {
        tvQuestion.setText(question);
    }

    public void showDialog() {
        // Clears the previous answer each time the dialog is shown.
        edtAnswer.setText("");
        show();
    }

    public void setListenerFinishedDialog(FinishDialogCaptraListener listener) {
        this.listener = listener;
    }
}
