package com.melrivio.ogrewarroom;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NavUtils;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melrivio.ogrewarroom.support.CarefulMediaPlayer;

import java.util.List;

/**
 * Settings screen built from the general preferences, with an image title in the action bar. It
 * also pauses or restarts the shared music player as this screen leaves or returns to the front.
 */
public class SettingsActivity extends SherlockPreferenceActivity {
	/* (non-Javadoc)
	 * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.pref_general);
		
		getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
		LayoutInflater inflator = (LayoutInflater) getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.actionbar_imageview, null);
		
		/**
		 * Set Image
		 */
		((ImageView) v.findViewById(R.id.imageTitle)).setImageResource(R.drawable.title_settings);

		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

		getSupportActionBar().setCustomView(v, params);
		

	}
	
	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockPreferenceActivity#onCreateOptionsMenu(com.actionbarsherlock.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.activity_dice, menu);
		return true;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		// If the phone is not ringing...
		if (((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getCallState() != TelephonyManager.CALL_STATE_RINGING) {
			// If screen is on...
			if (((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn()) {
				// This branch runs with no ringing call and the screen on. Music pauses only when
				// the top task's front activity belongs to another package, so moving between this
				// app's own screens keeps it playing.
				ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
				// Only the single front-most task is needed to tell whether this app is still in
				// front.
				List< RunningTaskInfo > taskInfo = am.getRunningTasks(1);
				if (!taskInfo.isEmpty()) {
					ComponentName topActivity = taskInfo.get(0).topActivity;
					if (!topActivity.getPackageName().equals(getPackageName())) {
						CarefulMediaPlayer.getInstance().pause();
					}
				}
			} else {
				// If in sleep mode...
				// Hold music for next time
				CarefulMediaPlayer.getInstance().pause();
			}
		} else {
			// Hold music for next time
			CarefulMediaPlayer.getInstance().pause();
		}
		super.onPause();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		// Music starts whenever this screen comes to the front, so a pause caused by a call, sleep
		// or another app is undone here.
		CarefulMediaPlayer.getInstance().start();
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockPreferenceActivity#onOptionsItemSelected(com.actionbarsherlock.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isSelected = false;

		// Handle item selection
		switch (item.getItemId()) {
			case android.R.id.home:
				// This is called when the Home (Up) button is pressed
				// in the Action Bar.
				NavUtils.navigateUpFromSameTask(this);
				// Returning true marks the Up press as handled, so the superclass does not act on
				// it too.
				isSelected = true;
	
				break;
			
			default:
				isSelected = super.onOptionsItemSelected(item);
		}
	
		return isSelected;
	}

}
