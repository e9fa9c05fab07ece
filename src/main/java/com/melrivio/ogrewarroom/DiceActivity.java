/*
 * Rolls one six-sided die on each tap, shows the matching face image and plays a slide-up
 * animation with the dice sound. roll sets the image while the result frame is hidden, then
 * viewResult shows and animates the frame. The shared background player is paused and resumed
 * under the same rules as the calculator screen.
 */
package com.melrivio.ogrewarroom;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NavUtils;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melrivio.ogrewarroom.support.CarefulMediaPlayer;

import java.util.List;
import java.util.Random;

public class DiceActivity extends SherlockActivity {

	/**
	 * A single generator, created in onCreate and reused for every roll.
	 */
	Random myRandom;
	ViewHolder views;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dice);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.actionbar_imageview, null);
		((ImageView)v.findViewById(R.id.imageTitle)).setImageResource(R.drawable.title_dice);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT,ActionBar.LayoutParams.FILL_PARENT,Gravity.CENTER);
		getSupportActionBar().setCustomView(v, layout);
		
		views = new ViewHolder();
		
		myRandom = new Random();
		views.resultFrame = (LinearLayout) findViewById(R.id.result_frame);
		views.resultImage = (ImageView) findViewById(R.id.result_image_view);
	}
	
	@Override
	protected void onPause() {
		// Pauses the shared player when a call is ringing, when the screen is off, or when another
		// package's task is on top. Switching between this app's own screens keeps it playing.
		TelephonyManager telephony = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE); 
		if (telephony.getCallState() == TelephonyManager.CALL_STATE_RINGING || !((PowerManager) this.getSystemService(Context.POWER_SERVICE)).isScreenOn()) {
			CarefulMediaPlayer.getInstance().pause();
		} else {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			if (!taskInfo.isEmpty()) {
				ComponentName topActivity = taskInfo.get(0).topActivity;
				if (!topActivity.getPackageName().equals(this.getPackageName())){
					CarefulMediaPlayer.getInstance().pause();
				}
			}
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		CarefulMediaPlayer.getInstance().start();
		super.onResume();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.activity_dice, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up goes to the parent activity and consumes the event; every other item is passed to the
		// superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * nextInt(6) + 1 gives 1 to 6, and each value maps to its face drawable. Hiding the frame
	 * first means each roll's animation starts from hidden.
	 */
	public void roll(View v) {
		views.resultFrame.setVisibility(View.GONE);
		int dice = myRandom.nextInt(6) + 1;
		switch (dice) {
			case 6: views.resultImage.setImageResource(R.drawable.d6); break;
			case 5: views.resultImage.setImageResource(R.drawable.d5); break;
			case 4: views.resultImage.setImageResource(R.drawable.d4); break;
			case 3: views.resultImage.setImageResource(R.drawable.d3); break;
			case 2: views.resultImage.setImageResource(R.drawable.d2); break;
			case 1: views.resultImage.setImageResource(R.drawable.d1); break;
		}
		viewResult();
	}
	
	/**
	 * The duration is set to 500 ms in code, which replaces any duration given in the animation
	 * resource.
	 */
	public void viewResult() {
        CarefulMediaPlayer.getInstance().playDice();
		// play appear animation and sound
		Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slideup);
 		slideUp.setDuration(500);	    		
		views.resultFrame.setVisibility(View.VISIBLE);
		views.resultFrame.startAnimation(slideUp);
	}
	
	static class ViewHolder {
		LinearLayout resultFrame;
		ImageView resultImage;
	}
}
