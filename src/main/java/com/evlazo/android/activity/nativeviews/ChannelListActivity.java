/*
 * Shows the TV guide's channel list for the logged-in user and handles the list's actions:
 * selecting a channel opens its program list, playing a channel asks for the parental-lock
 * password when needed, and a pull refresh reloads the channels. onCreate builds the media player
 * fragment and the list fragment only when there is an active user. onResume registers for EPG
 * load callbacks, starts a channel load and limits how often product subscriptions are synced, and
 * onPause unregisters. Both EPG callbacks hide the progress indicators. Without an active user,
 * onResume sends the user back to the startup screen.
 */
package com.evlazo.android.activity.nativeviews;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.evlazo.android.R;
import com.evlazo.android.dialogfragment.PasswordDialogFragment;
import com.evlazo.android.fokusonlibrary.access.http.NetworkStatus;
import com.evlazo.android.fokusonlibrary.api.EpgController;
import com.evlazo.android.fokusonlibrary.api.NpvrController;
import com.evlazo.android.fokusonlibrary.api.SettingController;
import com.evlazo.android.fokusonlibrary.api.UserController;
import com.evlazo.android.fokusonlibrary.model.Channel;
import com.evlazo.android.fokusonlibrary.model.ProductType;
import com.evlazo.android.fokusonlibrary.model.User;
import com.evlazo.android.fragment.ChannelListFragment;
import com.evlazo.fokuson.mediaplayer.fragment.FoMediaPlayerFragment;

public class ChannelListActivity extends BaseNativeActivityNav implements ChannelListFragment.OnChannelListFragmentListener, EpgController.OnEpgLoaderListener
{
    private static final String TAG = ChannelListActivity.class.getSimpleName();


    private static final String TAG_FRAGMENT_DIALOG_PASSWORD = "TAG_FRAGMENT_DIALOG_PASSWORD";

    private EpgController mEpgController;
    private SettingController mSettingController;
    private UserController mUserController;
    private NpvrController mNpvrController;


    private ChannelListFragment mChannelListFragment;

    private FoMediaPlayerFragment mFoMediaPlayerFragment;

    /**
     * Time in milliseconds of the last product subscription load; starting at 0 makes the first
     * onResume always load them.
     */
    private long mLastProductSubscriptionSyncTimestamp = 0;

    /**
     * Boolean intent extra; when it is absent it defaults to true, so the login is validated
     * unless the caller passes false.
     */
    public static final String KEY_VALIDATE_LOGIN = "KEY_VALIDATE_LOGIN";

    @Override
    protected boolean showFinishAppFlow()
    {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_channel_list);

        mEpgController = EpgController.getInstance(this);
        mUserController = UserController.getInstance(this);
        mNpvrController = NpvrController.getInstance(this);
        mSettingController = SettingController.getInstance(this);

        mSettingController.getSetting();

        User user = mUserController.getActiveUser();
        // Everything below needs a logged-in user; when there is none, both fragments stay null
        // and onResume redirects to StartupActivity.
        if (user != null)
        {
            // Create media player facade.
            mFoMediaPlayerFragment = FoMediaPlayerFragment.newInstance(mApplicationController.getFoMediaPlayerProperties());

            if (getIntent().getBooleanExtra(KEY_VALIDATE_LOGIN, true))
            {
                mUserController.validateLogin(mFoMediaPlayerFragment);
            }

            super.onCreateNavigationAndToolbar(true);



            mChannelListFragment = ChannelListFragment.newInstance();
            Bundle args = new Bundle();
            mChannelListFragment.setArguments(args);

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace rather than add, so any list fragment already in content_frame is swapped
            // for this new one.
            fragmentTransaction.replace(R.id.content_frame, mChannelListFragment).commit();


            // Recordings are loaded only when the user's products include network recording.
            if (mUserController.isProductAvailable(ProductType.NETWORK_RECORDING))
            {
                mNpvrController.loadRecordings(mFoMediaPlayerFragment.getFoPlayerVersion());
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (mUserController.getActiveUser() != null)
        {
            // Registered here and unregistered in onPause, so EPG callbacks arrive only while this
            // activity is in the foreground.
            mEpgController.registerEpgLoaderListener(this);

            mEpgController.validateParentalLockSession(null);

            // The spinner stays visible until onEpgChannelsLoaded or onEpgChannelProgramsLoaded
            // hides it.
            setProgressBarIndeterminateVisibility(true);

            // Passes false here, while the user-triggered refresh in onRefreshChannelList passes
            // true.
            mEpgController.loadChannels(mFoMediaPlayerFragment.getFoPlayerVersion(), false);

            int LOAD_INTERVAL = 2 * 60 * 1000;
            // Syncs at most once every two minutes (120000 ms): with a last sync at 1000000 ms, a
            // resume at 1100000 skips because 1120000 is not below it, and a resume at 1130000
            // loads and stores the new time.
            if (mLastProductSubscriptionSyncTimestamp + LOAD_INTERVAL < System.currentTimeMillis())
            {
                mLastProductSubscriptionSyncTimestamp = System.currentTimeMillis();
                mUserController.loadProductSubscriptions();
            }
        } else //User is logged out. Show the user the login view again.
        {
            Intent startupActivityIntent = new Intent(this, StartupActivity.class);
            startActivity(startupActivityIntent);
            // finish removes this activity, so pressing back from the startup screen does not
            // return to an empty list.
            finish();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mEpgController.unRegisterEpgLoaderListener(this);
        // The player fragment is only created when a user was logged in
        if (mFoMediaPlayerFragment != null)
            mFoMediaPlayerFragment.unregisterFoMediaPlayerCallbackListener();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        mStatisticsController.flushEvents();
    }

    @Override
    protected int getSelfNavDrawerItem()
    {
        return R.id.navigation_tvguide;
    }

    @Override
    protected String getToolbarTitle()
    {
        return getString(R.string.drawer_tvguide);
    }

    @Override
    public void onChannelListItemSelected(Channel channel)
    {
        Intent channelProgramListActivityIntent = new Intent(this, ChannelProgramListActivity.class);
        // The Channel goes into the intent as an extra, so it must be Parcelable or Serializable
        // for putExtra to accept it.
        channelProgramListActivityIntent.putExtra("BUNDLE_KEY_CHANNEL", channel);
        startActivity(channelProgramListActivityIntent);
    }

    @Override
    public void onChannelListPlay(long channelRowId)
    {
        final Channel channel = mEpgController.getChannel(channelRowId);
        // The password is asked for only when the channel is locked and parental locks are enabled
        // in the settings; in every other case the channel plays at once.
        if (mEpgController.isParentalLocked(channel) && mSettingController.getSetting().isParentalLocksEnabled()) //User is requesting a parental locked channel. Validate that he is allowed.
        {
            PasswordDialogFragment passwordDialogFragment = PasswordDialogFragment.newInstance(getString(R.string.parentallock_password_title), getString(R.string.parentallock_password_text));
            passwordDialogFragment.show(getFragmentManager(), TAG_FRAGMENT_DIALOG_PASSWORD);
            // The listener is registered after show; when validation fails, the callback does
            // nothing and the channel is not played.
            passwordDialogFragment.registerListener(this, new PasswordDialogFragment.OnPasswordDialogFragmentListener()
            {
                @Override
                public void onPasswordValidation(boolean validated)
                {
                    if (validated)//The password was validated. Play the channel now
                    {
                        // The channel is passed to the parental-lock session before playback;
                        // onResume makes the same call with null each time.
                        mEpgController.validateParentalLockSession(channel);
                        playChannel(channel);
                    }
                }
            });
        } else //A normal channel. Just play it.
        {
            playChannel(channel);
        }
    }

    @Override
    public void onRefreshChannelList()
    {
        mEpgController.loadChannels(mFoMediaPlayerFragment.getFoPlayerVersion(), true);
    }

    @Override
    public void onEpgChannelsLoaded(NetworkStatus networkStatus)
    {
        // Both EPG callbacks do the same cleanup; the null check is needed because the list
        // fragment exists only when a user was active in onCreate.
        setProgressBarIndeterminateVisibility(false);

        // Hide refresh indicator
        if (mChannelListFragment != null)
            mChannelListFragment.hideRefresher();
    }

    @Override
    public void onEpgChannelProgramsLoaded(NetworkStatus networkStatus, Channel channel)
    {
        setProgressBarIndeterminateVisibility(false);

        // Hide refresh indicator
        if (mChannelListFragment != null)
            mChannelListFragment.hideRefresher();
    }
}
