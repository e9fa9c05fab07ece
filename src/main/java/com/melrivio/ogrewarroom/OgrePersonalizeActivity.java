/*
 * Lets the user name an ogre and pick its color, shows its stats and picture, and then saves or
 * deletes it inside a game. onCreate reads the ogre, game, player index and ogre position from the
 * Intent extras, caches the views in a ViewHolder and fills them through initViews. saveOgre and
 * deleteOgre write into the player's ogre list in myGame and hand the whole game back as the
 * result with code SAVE_EDITED_OGRE. A position below zero marks a new ogre: it gets a random name
 * and no delete button, and it is appended rather than replaced on save. Background music is
 * paused and restarted along with the activity lifecycle.
 */
package com.melrivio.ogrewarroom;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.melrivio.ogrewarroom.objects.FleetName;
import com.melrivio.ogrewarroom.objects.Game;
import com.melrivio.ogrewarroom.objects.Ogre;
import com.melrivio.ogrewarroom.support.CarefulMediaPlayer;
import com.melrivio.ogrewarroom.support.Response;

import java.util.List;

public class OgrePersonalizeActivity extends SherlockActivity {
	
	/**
	 * Views looked up once in onCreate; initViews and changeColor read them, so they must be
	 * filled before either runs.
	 */
	ViewHolder myViews;
	
	Game myGame;
	Ogre myOgre = new Ogre();
	/**
	 * Index into myGame.getAllPlayers() of the player who owns the ogre.
	 */
	int myPlayer = 0;
	/**
	 * Index of the ogre in that player's list; the extras default of -1 means a new ogre.
	 */
	int myPosition = 0;
	
	/**
	 * Holds the seven color buttons, one per color index 0 to 6, plus the views that show the
	 * ogre.
	 */
	static class ViewHolder {
		Button red;
		Button blue;
		Button green;
		Button orange;
		Button pink;
		Button purple;
		Button black;
		TextView description;
		TextView ogreType;
		EditText ogreName;
		ImageView thumbnail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ogre_personalize);

		// The text title is replaced by an image view so the bar shows the title graphic; home is
		// shown as up and handled in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.actionbar_imageview, null);
		((ImageView) v.findViewById(R.id.imageTitle)).setImageResource(R.drawable.title_ogres);
		
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT,
				ActionBar.LayoutParams.FILL_PARENT, Gravity.CENTER);
		getSupportActionBar().setCustomView(v, layout);
		
		// Without extras the field defaults stay: the blank new Ogre, no game, player 0 and
		// position 0.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			myOgre = (Ogre) extras.getSerializable("ogreObject");
			myGame = (Game) extras.getSerializable("gameObject");
			myPlayer = extras.getInt("player", 0);
			myPosition = extras.getInt("position",-1);
		}
		
		myViews = new ViewHolder();
		myViews.black = (Button)findViewById(R.id.black);
		myViews.blue = (Button)findViewById(R.id.blue);
		myViews.green = (Button)findViewById(R.id.green);
		myViews.orange = (Button)findViewById(R.id.orange);
		myViews.purple = (Button)findViewById(R.id.purple);
		myViews.pink = (Button)findViewById(R.id.pink);
		myViews.red = (Button)findViewById(R.id.red);
		myViews.description = (TextView) findViewById(R.id.ogreDescription);
		myViews.ogreType = (TextView) findViewById(R.id.ogreType);
		myViews.ogreName = (EditText) findViewById(R.id.ogreName);
		myViews.thumbnail = (ImageView) findViewById(R.id.ogreThumbnail);
		
		// Delete only makes sense for an ogre already in the list, so the button stays hidden for
		// a new one.
		if (myPosition >=0){
			findViewById(R.id.deleteOgre).setVisibility(View.VISIBLE);
		}
		
		// Must run after the view lookups above, since it writes into those views.
		initViews();
	}
	
	@Override
	protected void onPause() {
		// Music keeps playing only when no call is ringing, the screen is on and the top task
		// still belongs to this package, as when moving to another screen of the app; a ringing
		// call, a dark screen or another app in front pauses it.
		TelephonyManager systemService = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (systemService.getCallState() != TelephonyManager.CALL_STATE_RINGING
				&& ((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn()) {
			ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
	        // Asks for at most one task, the one now in front.
	        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
	        if (!taskInfo.isEmpty()) {
	            ComponentName topActivity = taskInfo.get(0).topActivity; 
	            if (!topActivity.getPackageName().equals(getPackageName())) {
	               CarefulMediaPlayer.getInstance().pause();
	            }
	        }
		} else {
			CarefulMediaPlayer.getInstance().pause();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Restarts the music that onPause may have stopped, each time this screen comes to the
		// front.
		CarefulMediaPlayer.getInstance().start();
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activity_ogre_personalize, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// Up just closes the screen with no result set, so unsaved name or color changes are
		// dropped.
		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	public void ogreSelect(View view) {
		final int type;
		switch (view.getId()) {
		case R.id.ogre1:
			type = 0;
			break;
		case R.id.ogre2:
			type = 1;
			break;
		case R.id.ogre3:
			type = 2;
			break;
		case R.id.ogre3b:
			type = 3;
			break;
		case R.id.ogre4:
			type = 4;
			break;
		case R.id.ogre5:
			type = 5;
			break;
		case R.id.ogre6:
			type = 6;
			break;
		case R.id.ninja:
			type = 7;
			break;
		case R.id.vulcan:
			type = 8;
			break;
		case R.id.fencer:
			type = 9;
			break;
		case R.id.fencerb:
			type = 10;
			break;
		case R.id.dopplesoldner:
			type = 11;
			break;
		case R.id.superheavy:
			type = 12;
			break;
		default:
			type = 12;
		}
		new Ogre(type);
	}
	
	private void initViews() {
		// The button of the current color is disabled to mark it as chosen; any color outside 0 to
		// 5 falls to black.
		switch(myOgre.getColor()) {
		case 0: myViews.red.setEnabled(false); break;
		case 1: myViews.blue.setEnabled(false);break;
		case 2: myViews.green.setEnabled(false);break;
		case 3: myViews.orange.setEnabled(false);break;
		case 4: myViews.purple.setEnabled(false);break;
		case 5: myViews.pink.setEnabled(false);break;
		default: myViews.black.setEnabled(false);break;
		}
		myViews.description.setText(genDesc());
		myViews.thumbnail.setImageResource(myOgre.getOgreThumbnail());
		// Ogre_Types is indexed by the type number, so the type must lie within that array.
		myViews.ogreType.setText(Ogre.Ogre_Types[myOgre.getType()]);
		// A new ogre gets a fresh random fleet name; an existing one shows its stored name.
		if (myPosition < 0){
			myViews.ogreName.setText(FleetName.getRandomName());
		} else {
			myViews.ogreName.setText(myOgre.getName());
		}
	}
	
	private void storeData() {
		// Typed text only reaches the ogre here, so saveOgre must call this before storing the
		// ogre.
		myOgre.setName(myViews.ogreName.getText().toString());
	}
	
	/**
	 * Order matters: the first switch reads the old color to re-enable its button before the
	 * second switch overwrites it. Example: with color 2 (green), tapping pink enables green,
	 * disables pink and sets color 5. Any button other than the six named ones sets color 6,
	 * black.
	 */
	public void changeColor(View view) {
		switch(myOgre.getColor()) {
		case 0: toggle(myViews.red,(Button)view); break;
		case 1: toggle(myViews.blue,(Button)view); break;
		case 2: toggle(myViews.green,(Button)view); break;
		case 3: toggle(myViews.orange,(Button)view); break;
		case 4: toggle(myViews.purple,(Button)view); break;
		case 5: toggle(myViews.pink,(Button)view); break;
		default: toggle(myViews.black,(Button)view); 
		}
		switch(view.getId()){
		case R.id.red : myOgre.setColor(0); break;
		case R.id.blue : myOgre.setColor(1); break;
		case R.id.green : myOgre.setColor(2); break;
		case R.id.orange : myOgre.setColor(3); break;
		case R.id.purple : myOgre.setColor(4); break;
		case R.id.pink : myOgre.setColor(5); break;
		default : myOgre.setColor(6); 
		}
	}
	
	/**
	 * Plays the click sound and swaps which button is disabled, so the disabled button follows the
	 * chosen color.
	 */
	private void toggle(Button oldColor, Button newColor) {	
		
		CarefulMediaPlayer.getInstance().playClick();
		oldColor.setEnabled(true);
		newColor.setEnabled(false);
	}
	
	/**
	 * Stores a new random name and redraws all views from the ogre.
	 */
	private void randomName() {
		myOgre.setName(FleetName.getRandomName());
		initViews();
	}
	
	public void genRandom(View view) {	
		CarefulMediaPlayer.getInstance().playDice();
		randomName();
	}
	
	/**
	 * A negative position appends the ogre to the player's list; otherwise it replaces the entry
	 * at that position. The full game goes back in the result so the caller can take over the
	 * changed lists.
	 */
	public void saveOgre(View view) {
		storeData();
		if (myPosition < 0){
			myGame.getAllPlayers().get(myPlayer).addOgre(myOgre);
		} else {
			myGame.getAllPlayers().get(myPlayer).getOgres().set(myPosition, myOgre);

		}
		Intent i = new Intent();
		i.putExtra("gameObject",myGame);
		setResult(Response.SAVE_EDITED_OGRE,i);
		finish();
	}
	
	public void deleteOgre(View view) {
		// Removes by index, so the later ogres of that player shift down by one.
		myGame.getAllPlayers().get(myPlayer).getOgres().remove(myPosition);
		Intent i = new Intent();
		i.putExtra("gameObject",myGame);
		setResult(Response.SAVE_EDITED_OGRE,i);
		finish();
	}
	
	/**
	 * Asks for confirmation first; the dialog is not cancelable, so it closes only through Yes,
	 * which calls deleteOgre, or No.
	 */
	public void clickDeleteOgre(final View view) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OgrePersonalizeActivity.this);
		
		alertDialogBuilder.setTitle("Really Delete?");
		alertDialogBuilder
		.setMessage("Do you really want to delete \""+myOgre.getName()+"\"?")
		.setCancelable(false)
		.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				deleteOgre(view);
			}
		  })
		.setNegativeButton("No",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
		
	}
	
	/**
	 * Builds one line per stat that is above zero. The first stat's label depends on the type: 12
	 * reads Main Guns, 8 reads Manipulator Arms, any other reads Main Battery. Example: type 8
	 * with 2 arms and movement 3 gives "Manipulator Arms: 2", a newline, then "Movement: 3". Later
	 * lines start with a newline, so when the main battery is zero the text begins with one.
	 */
	private String genDesc() {
		int type = myOgre.getType();
		String description = "";
		if (myOgre.getMainBattery() > 0) {
			if (type != 8 && type!= 12)
				description = "Main Battery: "+myOgre.getMainBattery();
			else if (type == 12)
				description = "Main Guns: "+myOgre.getMainBattery();
			else
				description = "Manipulator Arms: "+myOgre.getMainBattery();
			}
		if (myOgre.getSecondaryBattery() > 0) {
			description += "\nSecondary Battery: "+myOgre.getSecondaryBattery();
		}
		if (myOgre.getMissiles() > 0) {
			description += "\nMissiles: "+myOgre.getMissiles();
		}
		if (myOgre.getMissileRacks() > 0) {
			description += "\nMissile Racks: "+myOgre.getMissileRacks();
		}
		if (myOgre.getIntMissiles() > 0) {
			description += "\nInternal Missiles: "+myOgre.getIntMissiles();
		}
		if (myOgre.getAntipersonnel() > 0) {
			description += "\nAntipersonnel: "+myOgre.getAntipersonnel();
		}
		if (myOgre.getMovement() > 0) {
			description += "\nMovement: "+myOgre.getMovement();
		}
		return description;
	}
}
