/*
 * Untitled dialog with an optional title and a message. Both buttons dismiss it and then report 1
 * (yes or OK) or 0 (no) to the listener, if one is set.
 */
package com.norlevo.customview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norlevo.hd.R;

// A yes/no question (buttons = 2) or a notice with one OK button (buttons = 1).
// The listener gets 1 for yes/OK and 0 for no.
public class DialogConfirm extends Dialog {
    public interface FinishDialogConfirmListener {
        void onFinishConfirmDialog(int value);
    }

    private TextView tvTitle;
    private TextView tvMessage;
    private FinishDialogConfirmListener listener;

    public DialogConfirm(Context context) {
        // Two buttons by default.
        this(context, 2);
    }

    public DialogConfirm(Context context, int buttons) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        tvTitle = (TextView) findViewById(R.id.dialog_confirm_tv_title);
        tvMessage = (TextView) findViewById(R.id.dialog_confirm_tv_message);
        TextView bntYes = (TextView) findViewById(R.id.dialog_confirm_bnt_yes);
        TextView bntNo = (TextView) findViewById(R.id.dialog_confirm_bnt_no);
        // Any count below 2, 0 included, relabels yes as OK and hides no.
        if (buttons < 2) {
            bntYes.setText(R.string.ok);
            bntNo.setVisibility(View.GONE);
        }
        bntYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(1);
            }
        });
        bntNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(0);
            }
        });
    }

    private void finish(int value) {
        // Without a listener the click only closes the dialog.
        dismiss();
        if (listener != null) {
            listener.onFinishConfirmDialog(value);
        }
    }

    public void setText(String title, String message) {
        tvTitle.setText(title);
        // An empty or null title hides the title row, so a notice shows just the message.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvMessage.setText(message);
    }

    public void setListenerFinishedDialog(FinishDialogConfirmListener listener) {
        this.listener = listener;
    }
}
