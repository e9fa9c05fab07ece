/*
 * Computes the attack-to-defense ratio for a combat results table and rolls the die for the
 * outcome. The button handlers add attacking units by strength, choose one defense strength and
 * one terrain multiplier, and every change runs through updateRatio. updateRatio divides total
 * attack by total defense and sets a ratio label. It either reports an automatic outcome and
 * disables rolling, or shows the roll controls. firstroll and rollagain read that label back from
 * its TextView and map a die roll to a result code. displayResult turns the code into an image,
 * and rollAnimation turns it into a sound. The shared firstRoll flag decides whether updateRatio
 * shows the first-roll prompt or the reroll frame.
 */
package com.melrivio.ogrewarroom;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melrivio.ogrewarroom.objects.Ogre;
import com.melrivio.ogrewarroom.support.CarefulMediaPlayer;
import com.melrivio.ogrewarroom.support.Response;

import java.util.List;
import java.util.Random;

public class CalcActivity extends SherlockActivity {

	ViewHolder views;
	Ogre myOgre; 
	boolean firstRoll, isNinja;
	/**
	 * Count of attacking units at each strength: index i holds the number of units of strength
	 * i+1.
	 */
	int[] attackArray = new int[6];
	/**
	 * Index 0 is the selected defense strength and index 1 the terrain multiplier. Both start at
	 * 1, the same state clear() restores.
	 */
	int[] defenseArray = {1,1};
	boolean isMiniatures = false;	
	int result, ogrePosition, playerPosition;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calc);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);			
		
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.actionbar_imageview, null);
		((ImageView)v.findViewById(R.id.imageTitle)).setImageResource(R.drawable.title_calc_boardgame);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT,ActionBar.LayoutParams.FILL_PARENT,Gravity.CENTER);
		getSupportActionBar().setCustomView(v, layout);
		
		views = new ViewHolder();
		views.attacks = (TextView) findViewById(R.id.calc_attack_numbers); 
		views.attackTotal = (TextView) findViewById(R.id.calc_attack_total_cumulative);
		views.defenseTotal = (TextView) findViewById(R.id.calc_defense_total);
		views.ratio = (TextView) findViewById(R.id.calc_ratio_result);
		views.introText = (TextView) findViewById(R.id.intro_text);
		views.resultImage = (ImageView) findViewById(R.id.result_image_view);
		views.auto = (ImageView) findViewById(R.id.auto_result_imageview);
		views.ninja = (ToggleButton) findViewById(R.id.ninjabutton);
		views.attacks.setText("");
		views.roll = (Button) findViewById(R.id.roll_button);
		views.rollAgain = (Button) findViewById(R.id.roll_again);
		views.rollFrame = (LinearLayout) findViewById(R.id.roll_first_view);
		views.rerollFrame = (LinearLayout) findViewById(R.id.roll_again_view);
		views.autoFrame = (LinearLayout) findViewById(R.id.auto_result);
		views.resultType = (TextView) findViewById(R.id.result_type_text);
		isNinja = false;
		
		firstRoll = true;
		
		// Extras arrive when the screen is opened with an ogre to hand back. Otherwise the stored
		// default game type decides the mode, and any value other than "Hex" (ignoring case)
		// selects miniatures.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			isMiniatures=extras.getBoolean("isMiniature");
			myOgre = (Ogre)extras.getSerializable("ogreObject");
			ogrePosition = extras.getInt("ogrePosition", 0);
			playerPosition = extras.getInt("playerPosition", 0);
		} 
		else {
			String styleDefault = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getString("default_game_type","Hex");
			if (!styleDefault.equalsIgnoreCase("Hex")) {
				isMiniatures = true;
			}
		}
		
		if (isMiniatures) {
			((ImageView)v.findViewById(R.id.imageTitle)).setImageResource(R.drawable.title_calc_mini);
		} else {
			((ImageView)v.findViewById(R.id.imageTitle)).setImageResource(R.drawable.title_calc_boardgame);
		}
		
		// With no attacks counted yet the attack total is 0, so the label shows "-" and the roll
		// button is disabled.
		updateRatio();
	}

	@Override
	protected void onPause() {
		// The shared player is paused when a call is ringing, when the screen is off, or when the
		// top task belongs to another package. Moving between this app's own screens keeps the
		// music playing, and onResume starts it again.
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
		getSupportMenuInflater().inflate(R.menu.activity_calc, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// When an ogre came in through the extras, it goes back to the caller with its two
			// positions under the DONE_CALCULATING code instead of a plain up navigation.
			if (myOgre != null) {
				// This ogre was selected - send it back as a Bundle
	    		Intent resultIntent = new Intent();
	    		resultIntent.putExtra("ogreObject", myOgre);
	    		resultIntent.putExtra("ogrePosition", ogrePosition);
	    		resultIntent.putExtra("playerPosition", playerPosition);        		
	    		setResult(Response.DONE_CALCULATING, resultIntent);
	    		finish();
			} else
				NavUtils.navigateUpFromSameTask(this);		        
			break;
		case R.id.changetype:
			// Flipping the mode here only rebuilds the title image. Rolled results and the
			// automatic 5-1 text follow the new mode on the next roll or ratio update.
			isMiniatures = !isMiniatures;
			LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflator.inflate(R.layout.actionbar_imageview, null);
			((ImageView)v.findViewById(R.id.imageTitle)).setImageResource(R.drawable.title_calc_boardgame);
			if (isMiniatures) {
				((ImageView)v.findViewById(R.id.imageTitle)).setImageResource(R.drawable.title_calc_mini);
			} else {
				((ImageView)v.findViewById(R.id.imageTitle)).setImageResource(R.drawable.title_calc_boardgame);
			}
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT,ActionBar.LayoutParams.FILL_PARENT,Gravity.CENTER);
			getSupportActionBar().setCustomView(v, layout);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void clickSound() {
		CarefulMediaPlayer.getInstance().playClick();
	}

	/**
	 * Each aN handler counts one more attacking unit of strength N, then refreshes the attack
	 * list, the total and the ratio.
	 */
	public void a1(View v) {
		clickSound();
		attackArray[0]++;
		updateAttacks();
	}
	
	public void a2(View v) {
		clickSound();
		attackArray[1]++;
		updateAttacks();
	}
	
	public void a3(View v) {
		clickSound();
		attackArray[2]++;
		updateAttacks();
	}
	
	public void a4(View v) {
		clickSound();
		attackArray[3]++;
		updateAttacks();
	}
	
	public void a5(View v) {
		clickSound();
		attackArray[4]++;
		updateAttacks();
	}
	
	public void a6(View v) {
		clickSound();
		attackArray[5]++;
		updateAttacks();
	}
	
	/**
	 * The defense buttons behave like a radio group. The tapped button is disabled, and the
	 * previously selected one, found from defenseArray[0], is enabled again. Because the current
	 * choice is disabled, it can't be tapped twice. Example: with 1 selected, tapping 4 disables 4
	 * and re-enables 1, and the defense total becomes 4 times the terrain multiplier.
	 */
	public void defense(View v) {
		clickSound();
		int newDefense = 0;
		if (v.getId() == R.id.defense_6) {
			newDefense = 6;
			findViewById(R.id.defense_6).setEnabled(false);
		}
		if (v.getId() == R.id.defense_5) {
			newDefense = 5;
			findViewById(R.id.defense_5).setEnabled(false);
		}
		if (v.getId() == R.id.defense_4) {
			newDefense = 4;
			findViewById(R.id.defense_4).setEnabled(false);
		}
		if (v.getId() == R.id.defense_3) {
			newDefense = 3;
			findViewById(R.id.defense_3).setEnabled(false);
		}
		if (v.getId() == R.id.defense_2) {
			newDefense = 2;
			findViewById(R.id.defense_2).setEnabled(false);
		}
		if (v.getId() == R.id.defense_1) {
			newDefense = 1;
			findViewById(R.id.defense_1).setEnabled(false);
		}
		switch (defenseArray[0]) {
		case 6:
			findViewById(R.id.defense_6).setEnabled(true);
			break;
		case 5:
			findViewById(R.id.defense_5).setEnabled(true);
			break;
		case 4:
			findViewById(R.id.defense_4).setEnabled(true);
			break;
		case 3:
			findViewById(R.id.defense_3).setEnabled(true);
			break;
		case 2:
			findViewById(R.id.defense_2).setEnabled(true);
			break;
		case 1:
			findViewById(R.id.defense_1).setEnabled(true);
			break;
		default:
			break;
		}
		defenseArray[0] = newDefense;					
		views.defenseTotal.setText(Integer.toString(calcDefenseValue()));
		updateRatio();
	}
	
	/**
	 * Uses the same radio pattern for the terrain multipliers, and also unchecks the previous
	 * toggle. Example: defense 3 on x2 terrain gives a defense total of 6.
	 */
	public void terrain(View v) {
		clickSound();
		int newTerrain = 0;
		if (v.getId() == R.id.x3) {
			newTerrain = 3;
			findViewById(R.id.x3).setEnabled(false);
		}
		if (v.getId() == R.id.x2) {
			newTerrain = 2;
			findViewById(R.id.x2).setEnabled(false);
		}
		if (v.getId() == R.id.x1) {
			newTerrain = 1;
			findViewById(R.id.x1).setEnabled(false);
		}
		switch (defenseArray[1]) {
		case 3:
			findViewById(R.id.x3).setEnabled(true);
			((ToggleButton)findViewById(R.id.x3)).setChecked(false);
			break;
		case 2:
			findViewById(R.id.x2).setEnabled(true);
			((ToggleButton)findViewById(R.id.x2)).setChecked(false);			
			break;
		case 1:
			findViewById(R.id.x1).setEnabled(true);
			((ToggleButton)findViewById(R.id.x1)).setChecked(false);
			break;
		default:
			break;
		}
		defenseArray[1] = newTerrain;
		views.defenseTotal.setText(Integer.toString(calcDefenseValue()));
		updateRatio();
	}
	
	
	/**
	 * Resets to no attacks, defense 1 and terrain x1, with those two buttons disabled as the
	 * current choices, and returns to the first-roll prompt.
	 */
	public void clear(View v) {
		for (int k=0;k<6;k++)
			attackArray[k]=0;
		firstRoll = true;
		views.rerollFrame.setVisibility(View.GONE);
		views.autoFrame.setVisibility(View.GONE);
		views.rollFrame.setVisibility(View.VISIBLE);
		views.roll.setVisibility(View.VISIBLE);
		views.introText.setText("When you're done adding numbers, tap here to roll for results:");
		// defense
		findViewById(R.id.defense_1).setEnabled(false);
		findViewById(R.id.defense_2).setEnabled(true);
		findViewById(R.id.defense_3).setEnabled(true);
		findViewById(R.id.defense_4).setEnabled(true);
		findViewById(R.id.defense_5).setEnabled(true);
		findViewById(R.id.defense_6).setEnabled(true);
		//terrain
		findViewById(R.id.x1).setEnabled(false);
		((ToggleButton)findViewById(R.id.x1)).setChecked(true);
		
		findViewById(R.id.x2).setEnabled(true);
		((ToggleButton)findViewById(R.id.x2)).setChecked(false);
		
		findViewById(R.id.x3).setEnabled(true);
		((ToggleButton)findViewById(R.id.x3)).setChecked(false);

		defenseArray[0] = 1;
		defenseArray[1] = 1;
		
		views.defenseTotal.setText(Integer.toString(calcDefenseValue()));
		updateRatio();
		updateAttacks();
	}
	
	public void updateAttacks() {
		views.attacks.setText(genAttackString());
		views.attackTotal.setText(Integer.toString(calcAttackValue()));
		updateRatio();
	}
	
	/**
	 * Only records the toggle state; rollagain reads it on the next roll.
	 */
	public void ninja(View v) {
		if (((ToggleButton)v).isChecked()) {
			isNinja = true;
		} else {
			isNinja = false;
		}
	}
	
	/**
	 * Swaps the prompt frame for the reroll frame before the first roll, so that later rolls go
	 * straight to rollagain.
	 */
	public void firstroll(View v) {
		views.rollFrame.setVisibility(View.GONE);
		views.rerollFrame.setVisibility(View.VISIBLE);
		rollagain(v);
	}
	
	/**
	 * Ninja mode subtracts one and clamps at 1, so raw rolls of 1 and 2 both count as 1 and the
	 * highest result is 5.
	 */
	public void rollagain(View v) {
		CarefulMediaPlayer.getInstance().playDice();
		int dice = new Random().nextInt(6) + 1;
		if (isNinja) {
			dice--;
		}
		if (dice <= 0) { dice = 1; } 
		views.resultType.setText("Result: " + dice);
		// The default result is X, or XX in miniatures, and each ratio branch overrides only the
		// lower rolls. Example at "2-1": a 1 gives NE, 2 or 3 give D, 4 gives X only in
		// miniatures, and 5 or 6 keep the default.
		String myResult="X";
		if (isMiniatures) {
			myResult="XX";
		}
		String ratio = views.ratio.getText().toString();
		if (dice < 1) {
			myResult="NE";
		} else  if (ratio.equals("1-2")) {
			if (dice <=4) {
				myResult="NE";
			} else if (dice == 5) {
				myResult="D";
			} else if (dice == 6) {
				myResult="X";
			}
		} else if (ratio.equals("1-1")) {
			if (dice <= 2) {
				myResult="NE";
			} else if (dice <=4) {
				myResult="D";
			} else if (isMiniatures && dice == 5) {
				myResult="X";
			}
		} else if (ratio.equals("2-1")) {
			if (dice <= 1) {
				myResult="NE";
			} else if (dice <=3) {
				myResult="D";
			} else if (isMiniatures && dice == 4) {
				myResult="X";
			}
		} else if (ratio.equals("3-1")) {
			if (dice <= 2) {
				myResult="D";
			} else if (isMiniatures && dice == 3) {
				myResult="X";
			}
		} else if (ratio.equals("4-1")) {
			if (dice == 1) {
				myResult="D";
			} else if (isMiniatures && dice== 2) {
				myResult="X";
			}
		} 
		rollAnimation(myResult,false);
	}
	
	/**
	 * Shows the result image at once and plays a sound when the slide-up ends: the explosion for
	 * D, the poof for NE, and the miss sound for X or XX.
	 */
	private void rollAnimation(String result, boolean auto) {
		displayResult(result, auto);
		final int resultType;
		if (result.equals("D")) resultType = 0;
		else if (result.equals("NE")) resultType = -1;
		else resultType = 1;
		Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slideup);
 		slideUp.setDuration(500);
 		slideUp.setAnimationListener(new Animation.AnimationListener() {
 			public void onAnimationStart(Animation anim) {}
 			public void onAnimationRepeat(Animation anim) {}
 			
 			public void onAnimationEnd(Animation anim) {
 				switch (resultType) {
 					case 0: CarefulMediaPlayer.getInstance().playExplosion(); //boom, baby
 						break;
 					case 1: CarefulMediaPlayer.getInstance().playMiss(); //ooh, miss
 						break;
 					case -1: CarefulMediaPlayer.getInstance().playPoof(); //didn't even see that coming
 						break;
 					default: ;
 				}
 			}
	   	}); 
		views.rerollFrame.startAnimation(slideUp);

	}
	
	/**
	 * Truncates attack divided by defense to an integer to pick the label. Example: attack 7
	 * against defense 2 is 3.5, which gives "3-1". A ratio below 0.5 gives "<1-2" with an
	 * automatic NE, and 5 or more gives "5-1" with an automatic X or XX.
	 */
	private void updateRatio() { 
		int attack = calcAttackValue();
		int defense = calcDefenseValue();
		String myRatio = "-";
		float ratio = 0;
		// With an attack of 0 the ratio stays 0 and the label stays "-". That value also fails the
		// later 0.5 check, so rolling is disabled.
		if (defense > 0 && attack > 0) {
			ratio = (float) attack / (float) defense;
			int roundRatio = (int) ratio;
			if (roundRatio == 0) {
				if (ratio < 0.5) {myRatio = "<1-2"; views.introText.setText("Attacks less than 1-2 are always NE (No Effect).");displayResult("NE",true);}
				else {myRatio = "1-2";}
			} else if (roundRatio == 1) {
				myRatio = "1-1";
			} else if (roundRatio == 2) {
				myRatio = "2-1";
			} else if (roundRatio == 3) {
				myRatio = "3-1";
			} else if (roundRatio == 4) {
				myRatio = "4-1";
			} else {
				myRatio = "5-1";
				if (isMiniatures) {
					views.introText.setText("Attacks at 5-1 or better are an automatic XX");
					displayResult("XX",true);
				} else {
					views.introText.setText("Attacks at 5-1 or better are an automatic X");
					displayResult("X",true);
				}
			}
		}
		views.ratio.setText(myRatio);
		// Automatic outcomes leave the roll button disabled. Otherwise firstRoll chooses between
		// the first-roll prompt and the reroll frame.
		if (ratio < 0.5 || ratio >= 5) {
			views.roll.setEnabled(false);
		} else {
			views.roll.setEnabled(true);
			if (firstRoll) {
				views.rerollFrame.setVisibility(View.GONE);
				views.autoFrame.setVisibility(View.GONE);
				views.rollFrame.setVisibility(View.VISIBLE);
				views.roll.setVisibility(View.VISIBLE);
				views.introText.setText("When you're done adding numbers, tap here to roll for results:");
			} else {
				views.rerollFrame.setVisibility(View.VISIBLE);
				views.autoFrame.setVisibility(View.GONE);
				views.rollFrame.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Automatic results show in the auto frame and set firstRoll, so the next rollable ratio
	 * brings back the first-roll prompt. Rolled results show in the reroll frame and clear
	 * firstRoll.
	 */
	private void displayResult(String result, boolean auto) {
		ImageView resultView;
		if (auto) {
			views.roll.setVisibility(View.GONE);
			views.rerollFrame.setVisibility(View.GONE);
			views.rollFrame.setVisibility(View.VISIBLE);
			views.autoFrame.setVisibility(View.VISIBLE);
    		resultView = views.auto;
    		firstRoll = true;
		} else {
			views.roll.setVisibility(View.VISIBLE);
			views.rollFrame.setVisibility(View.GONE);
			views.rerollFrame.setVisibility(View.VISIBLE);
			resultView = views.resultImage;
    		firstRoll = false;
		}
		if (result.equalsIgnoreCase("X")) {
			resultView.setImageResource(R.drawable.x);
		} else if (result.equalsIgnoreCase("XX")) {
			resultView.setImageResource(R.drawable.xx);
		} else if (result.equals("D")) {
			resultView.setImageResource(R.drawable.d);
		} else if (result.equalsIgnoreCase("NE")) {
			resultView.setImageResource(R.drawable.ne);
		}
	}
	
	/**
	 * Strength times terrain multiplier; for example, defense 4 on x3 terrain gives 12.
	 */
	private int calcDefenseValue() {
		return (defenseArray[0] * defenseArray[1]);
	}
	
	/**
	 * Weighted sum of the counts: two strength-1 units and one strength-3 unit give 2*1 + 1*3 = 5.
	 */
	private int calcAttackValue() {
		int result = 0;
		for (int i=0;i<6;i++) {
			result+=(i+1)*attackArray[i];
		}
		return result;
	}
	
	/**
	 * Lists the nonzero counts as count(strength) joined by " + ", so the example above gives
	 * "2(1) + 1(3)". With no units counted it returns an empty string.
	 */
	private String genAttackString() {
		boolean first = true;
		String result  = "";
		for (int i=0;i<6;i++) {
			if (attackArray[i] == 0) { continue; }
			else {
				if (!first) {
					result += " + ";
				}
				result+=attackArray[i] + "(" + (i+1) +")";
				first = false;
			}
		}		
		return result;
	}

	/**
	 * Holds the views looked up once in onCreate, so the handlers don't search for them again.
	 */
	static class ViewHolder {
		TextView attackTotal;
		TextView attacks;
		TextView defenseTotal;
		TextView ratio;
		ImageView auto;
		TextView introText;
		ToggleButton ninja;
		Button roll;
		Button rollAgain;
		ImageView resultImage;
		LinearLayout rollFrame;
		LinearLayout rerollFrame;
		LinearLayout autoFrame;
		TextView resultType;
	}
}
