/*
 * Base for the native screens. On create it fetches the shared ApplicationController and
 * StatisticsController and reports the activity to analytics, and it reports destruction on
 * destroy. Subclasses call onCreateNavigationAndToolbar after setContentView to choose between the
 * navigation menu and an up arrow. The options menu then opens the guide or portal screens, or
 * finishes. Back can be routed through a confirm dialog whose answer arrives in
 * onConfirmDialogFragmentResult.
 */
package com.evlazo.android.activity.nativeviews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.evlazo.android.ApplicationController;
import com.evlazo.android.R;
import com.evlazo.android.activity.WidgetPortalActivity;
import com.evlazo.android.dialogfragment.ConfirmDialogFragment;
import com.evlazo.android.fokusonlibrary.api.StatisticsController;
import com.evlazo.android.fokusonlibrary.model.Channel;
import com.evlazo.android.service.DialogService;

public abstract class BaseNativeActivityNav extends Activity implements ConfirmDialogFragment.OnConfirmDialogFragmentListener
{
	private static final String TAG_FRAGMENT_DIALOG_FINISH = "TAG_FRAGMENT_DIALOG_FINISH";

	protected ApplicationController mApplicationController;
	protected StatisticsController mStatisticsController;

	private boolean mShowNavigation;

	/**
	 * This is the menu item that gets disabled for the current screen. The default 0 matches no
	 * item, so a subclass that shows navigation must return an id that menu.findItem can find.
	 */
	protected int getSelfNavDrawerItem()
	{
		return 0;
	}

	protected abstract String getToolbarTitle();

	/**
	 * A subclass returns true to ask for confirmation before back closes it.
	 */
	protected boolean showFinishAppFlow()
	{
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mApplicationController = ApplicationController.getInstance(this);
		mStatisticsController = StatisticsController.getInstance(this);
		mApplicationController.getAnalytics().onActivityCreate(this, getString(R.string.analytics_api_key), null);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mApplicationController.getAnalytics().onActivityDestroy(this);
	}

	protected void onCreateNavigationAndToolbar(boolean showNavigation)
	{
		mShowNavigation = showNavigation;
		setTitle(getToolbarTitle());
		// The up arrow appears only when the navigation menu is hidden.
		getActionBar().setDisplayHomeAsUpEnabled(!showNavigation);
		// This makes onCreateOptionsMenu run again, so the menu follows the new mShowNavigation.
		invalidateOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		if (mShowNavigation)
		{
			getMenuInflater().inflate(R.menu.navigation, menu);
			// The entry for the screen already shown is disabled, so it cannot reopen itself.
			menu.findItem(getSelfNavDrawerItem()).setEnabled(false);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == android.R.id.home)
			finish();
		else if (id == R.id.navigation_tvguide || id == R.id.navigation_portal)
			startActivity(new Intent(this, id == R.id.navigation_tvguide ? ChannelListActivity.class : WidgetPortalActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		else
			return super.onOptionsItemSelected(item);
		return true;
	}

	@Override
	public void onBackPressed()
	{
		if (showFinishAppFlow())
			DialogService.getConfirmDialog(getString(R.string.app_name), getString(R.string.finish_app)).show(getFragmentManager(), TAG_FRAGMENT_DIALOG_FINISH);
		else
			super.onBackPressed();
	}

	@Override
	public void onConfirmDialogFragmentResult(boolean confirmed)
	{
		if (confirmed)
			finish();
	}

	protected void playChannel(Channel channel)
	{
		// The JSON is built by concatenation; for example, id 42 gives {"event": "play",
		// "channelId": 42}.
		mStatisticsController.addEvent("{\"event\": \"play\", \"channelId\": " + channel.getId() + "}");

		Intent playerActivityIntent = new Intent(this, PlayerActivity.class);
		// PlayerActivity and ChannelProgramListActivity read the channel back under this same
		// extra key.
		playerActivityIntent.putExtra("BUNDLE_KEY_CHANNEL", channel);
		startActivity(playerActivityIntent);
	}
}
