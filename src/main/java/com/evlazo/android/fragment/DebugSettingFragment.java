/*
 * Debug screen that edits five Setting fields. newInstance stores the Setting as a serializable
 * argument. onCreateView reads it and fills the inputs. On Save the edited text is copied back
 * into that same object and handed to the host activity, which saves it. The host must implement
 * OnDebugSettingFragmentListener. All other Setting fields pass through untouched.
 */
package com.evlazo.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evlazo.android.R;
import com.evlazo.android.fokusonlibrary.model.Setting;

public class DebugSettingFragment extends BaseFragment {
	private static final String KEY_SETTING = "KEY_SETTING";

	private OnDebugSettingFragmentListener mOnDebugSettingFragmentListener;

	public interface OnDebugSettingFragmentListener {
		void onUpdateDebugSetting(Setting setting);
	}

	public static DebugSettingFragment newInstance(Setting setting) {
		DebugSettingFragment debugSettingFragment = new DebugSettingFragment();
		Bundle args = new Bundle();
		args.putSerializable(KEY_SETTING, setting);
		debugSettingFragment.setArguments(args);
		return debugSettingFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement the listener.
		mOnDebugSettingFragmentListener = (OnDebugSettingFragmentListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_debug_setting, container, false);
		// The same object is reused for every Save click.
		final Setting setting = (Setting) getArguments().getSerializable(KEY_SETTING);
		final EditText backendUrl = rootView.findViewById(R.id.debugSettingBackendUrl);
		final EditText portalUrl = rootView.findViewById(R.id.debugSettingPortalUrl);
		final EditText macAddress = rootView.findViewById(R.id.debugSettingMacAddress);
		final EditText playerVersion = rootView.findViewById(R.id.debugSettingPlayerVersion);
		final CheckBox streamingInfo = rootView.findViewById(R.id.debugSettingStreamingInfo);
		// The backend URL field shows the redirect router URL.
		backendUrl.setText(setting.getRedirectRouterUrl());
		portalUrl.setText(setting.getPortalClientUrl());
		macAddress.setText(setting.getMacAddress());
		playerVersion.setText(setting.getFoMediaPlayerVersion());
		streamingInfo.setChecked(setting.isShowMediaPlayerStreamingInfo());

		rootView.findViewById(R.id.debugSettingSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All five fields are overwritten each time, even unchanged ones. A cleared input
				// is saved as an empty string, not null.
				setting.setRedirectRouterUrl(backendUrl.getText().toString());
				setting.setPortalClientUrl(portalUrl.getText().toString());
				setting.setMacAddress(macAddress.getText().toString());
				setting.setFoMediaPlayerVersion(playerVersion.getText().toString());
				setting.setShowMediaPlayerStreamingInfo(streamingInfo.isChecked());
				mOnDebugSettingFragmentListener.onUpdateDebugSetting(setting);
			}
		});
		// Runs after the inputs are filled, so EditTexts and the CheckBox get the typeface too.
		overrideFonts(getActivity(), rootView);
		return rootView;
	}
}
