/*
 * Shows a scrolling debug log and lets the user email its text. addDebug adds a line and then
 * scrolls to the bottom, and the email button sends the current console text through a share
 * chooser. addDebug uses mScrollView and mConsoleTv, so it only works after onCreateView has set
 * them.
 */
package com.evlazo.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evlazo.android.R;

public class DebugConsoleFragment extends BaseFragment {

	private TextView mConsoleTv = null;
	private ScrollView mScrollView;
	private Button mEmailButton;
	
	
	/**
	 * Create a new instance of DebugConsoleFragment with an empty argument bundle.
	 */
	public static DebugConsoleFragment newInstance() {
		DebugConsoleFragment debugConsoleFragment = new DebugConsoleFragment();

		Bundle args = new Bundle();
		debugConsoleFragment.setArguments(args);

		return debugConsoleFragment;
	}
	

    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_debug_console_fragment_container, container, false);
		// Seeds the console, so the first addDebug line appears below this text.
		mConsoleTv = rootView.findViewById(R.id.fragmentDebugTextView);
		mConsoleTv.setText("Init console...");
		mEmailButton = rootView.findViewById(R.id.fragmentDebugEmailButton);
		mEmailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				String[] emailRecipient = { "console@log.example" };
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				emailRecipient);
				emailIntent.putExtra(
				android.content.Intent.EXTRA_SUBJECT,
				"Android console log");

				// The text is copied when the button is clicked, so the mail holds everything
				// appended up to that moment.
				emailIntent.putExtra(
				android.content.Intent.EXTRA_TEXT,
				mConsoleTv.getText());
				// The chooser lets the user pick the app that handles the send intent.
				startActivity(Intent.createChooser(emailIntent, ""));
				
			}
		});
		// Must be set before any addDebug call, or that call fails on the null field.
		mScrollView = rootView.findViewById(R.id.fragmentDebugScrollView);
		
		overrideFonts(getActivity(), rootView);

		return rootView;
	}

	/**
	 * The append and the scroll are posted to the view's message queue, so they run on the UI
	 * thread in order even when addDebug is called from another thread. Each call adds a newline
	 * first, so every entry starts on its own line.
	 */
	public void addDebug(final String text) {
		mScrollView.post(new Runnable() {
			public void run() {
				mConsoleTv.append("\n" + text);
			}
		});
		// Scroll to the bottom once the appended text has been laid out
		mScrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				
			}
		}, 150);
    }


}
