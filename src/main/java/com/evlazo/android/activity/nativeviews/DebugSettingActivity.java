/*
 * Hosts the debug settings fragment and applies the changes it reports. The fragment is added only
 * on a fresh start, because after a recreation the fragment manager restores the tagged one. When
 * the fragment reports an updated Setting, it is saved, the user is logged out, and the app
 * restarts at StartupActivity in a cleared task, so everything reloads with the new settings.
 */
package com.evlazo.android.activity.nativeviews;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.evlazo.android.R;
import com.evlazo.android.fokusonlibrary.api.SettingController;
import com.evlazo.android.fokusonlibrary.api.UserController;
import com.evlazo.android.fokusonlibrary.model.Setting;
import com.evlazo.android.fragment.DebugSettingFragment;

/**
 * Shows and updates the debug settings.
 */
public class DebugSettingActivity extends Activity implements DebugSettingFragment.OnDebugSettingFragmentListener
{
    public static final String FRAGMENT_DEBUGSETTING_TAG = "FRAGMENT_DEBUGSETTINGS_TAG";

    private UserController mUserController;
    private SettingController mSettingController;

    private DebugSettingFragment mDebugSettingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_settings);

        mSettingController = SettingController.getInstance(this);
        mUserController = UserController.getInstance(this);

        // On recreation this branch is skipped, so mDebugSettingFragment stays null even though
        // the restored fragment is shown.
        if (savedInstanceState == null)
        {
            mDebugSettingFragment = DebugSettingFragment.newInstance(mSettingController.getSetting());
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, mDebugSettingFragment, FRAGMENT_DEBUGSETTING_TAG);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onUpdateDebugSetting(Setting setting)
    {
        // The setting is saved before logout, so the restart below already sees the new values.
        mSettingController.update(setting);

        //Logout to make sure everything is reloaded again.
        mUserController.logout();
        finish();
        Intent startupActivityIntent = new Intent(this, StartupActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the existing task, so StartupActivity becomes
        // its only activity and back cannot return to screens built with the old settings.
        startupActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startupActivityIntent);
    }
}
