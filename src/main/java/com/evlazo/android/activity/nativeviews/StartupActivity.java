/*
 * Entry screen. It goes straight to the channel list when a user is already active, and otherwise
 * shows a login form. A successful login also opens the channel list. Both paths finish this
 * activity, so back does not return to it. The options menu opens DebugSettingActivity.
 */
package com.evlazo.android.activity.nativeviews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlazo.android.R;
import com.evlazo.android.fokusonlibrary.access.http.NetworkStatus;
import com.evlazo.android.fokusonlibrary.api.UserController;

public class StartupActivity extends Activity
{
	private UserController mUserController;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mUserController = UserController.getInstance(this);
		if (mUserController.getActiveUser() != null)
		{
			// true is passed here and false after a fresh login, under
			// ChannelListActivity.KEY_VALIDATE_LOGIN.
			startChannelList(true);
			// Returning before setContentView means the login layout is never inflated in this
			// case.
			return;
		}

		setContentView(R.layout.activity_startup);
		findViewById(R.id.startupLoginButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Empty fields are sent as empty strings; each click starts a new login request.
				String username = ((EditText) findViewById(R.id.startupUsername)).getText().toString();
				String password = ((EditText) findViewById(R.id.startupPassword)).getText().toString();
				mUserController.login(username, password, new UserController.OnLoginListener()
				{
					@Override
					public void onLogin(NetworkStatus networkStatus)
					{
						// UNAUTHORIZED and ERROR both show the same login_failed message.
						if (networkStatus == NetworkStatus.OK)
							startChannelList(false);
						else
							((TextView) findViewById(R.id.startupMessage)).setText(R.string.login_failed);
					}
				});
			}
		});
	}

	private void startChannelList(boolean validateLogin)
	{
		Intent channelListActivityIntent = new Intent(this, ChannelListActivity.class);
		channelListActivityIntent.putExtra(ChannelListActivity.KEY_VALIDATE_LOGIN, validateLogin);
		startActivity(channelListActivityIntent);
		// With this screen removed from the back stack, back from the channel list does not return
		// here.
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.tablet, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.action_settings)
		{
			startActivity(new Intent(this, DebugSettingActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
