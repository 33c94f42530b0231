/*
 * Lets the user type a movie title and send it to the server as a request. Pressing Enter with
 * non-empty text hides the keyboard, shows a loading dialog and posts the text with the user ID;
 * on completion the dialog is hidden and a thank-you toast shown. A clear button empties the field
 * and is visible only while it holds text, and tapping the title goes back.
 */
package com.norlevo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norlevo.constants.Constants;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.hd.R;
import com.norlevo.utils.Debug;
import com.norlevo.utils.Utils;

import org.galsalix.hdmovies.api.BaseRequest;
import org.galsalix.hdmovies.api.RequestListener;
import org.galsalix.hdmovies.api.RequestReporting;

public class FragRequestMovies extends BaseMainFragment {
	public String tag = "FragRequestMovies";

	private EditText editText;
	private TextView bntClear;
	/**
	 * Last text submitted with Enter; requestMovies reads it when building the request.
	 */
	private String textSearch = "";

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.frag_request_movies, container,
				false);

		TextView tvTitle = (TextView) view.findViewById(R.id.frag_request_movies_tv_title);
		
		tvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the title acts as the back button.
				getActivity().onBackPressed();
			}
		});

		initView(view);

		startappInitBanner(view);
		Utils.FireViewScreen(getActivity(), tag);
		return view;
	}

	private void initView(View v) {
		bntClear = (TextView) v.findViewById(R.id.frag_request_movies_bt_clear);
		bntClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});

		editText = (EditText) v.findViewById(R.id.frag_request_movies_edit_tv);

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (editText.getText().toString().length() > 0) {
					bntClear.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE keeps the button's space in the layout, so nothing shifts as it
					// appears and disappears.
					bntClear.setVisibility(View.INVISIBLE);
				}
			}
		});

		editText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean check = false;
				// Only the key-down half of Enter acts, so one press sends one request; Enter is
				// consumed even when the text is empty, so the field never receives it.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					textSearch = editText.getText().toString();
					if (!TextUtils.isEmpty(textSearch)) {
						requestMovies();
					}
					check = true;
				}
				return check;
			}
		});
	}

	private void requestMovies() {
		Utils.keyBoardForceHide(getActivity());
		// The dialog stays until a completion arrives while the fragment is still added.
		showDialogLoading();
		// Sends the user ID behind a fixed prefix, three numeric values and the submitted text.
		new RequestReporting(getActivity(),
				new RequestListener() {
					@Override
					public void onRequestStart(int requestType, BaseRequest request) {

					}

					@Override
					public void onRequestComplete(int requestType, String jString,
							long requestId) {
						// The loading dialog is hidden and the thank-you toast is shown for any
						// completion, whatever the response body, while the screen is still shown.
						if (isAdded()) {
							hideDialogLoading();
							Debug.toast(getActivity(), getActivity().getString(R.string.wewillupdateyourmovies));
						}
					}

					@Override
					public boolean checkRequestId(long requestId) {
						return true;
					}
				}, Constants.BASE_URL_SERVER).execute("REQUEST_MV-userid="
				+ GlobalInstance.getInstance().getUserID(), 0, 0, 1, textSearch);
	}
}
