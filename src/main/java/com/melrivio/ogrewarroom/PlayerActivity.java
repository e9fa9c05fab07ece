/*
 * Shows every player of one game with their ogres in an expandable list and returns the game to
 * the caller after the user's choice. The Game arrives in the Intent extras and is handed to
 * ExpandablePlayerAdapter; the editing flag picks the menu, the back behavior and the result code
 * of save. The edit menu item opens a popup whose buttons clone, reset, delete or edit the game,
 * three of them behind a confirmation dialog. Each choice that leaves ends the screen with a
 * Response code and the game's position, plus the game itself except on delete. Ogre edits run in
 * OgrePersonalizeActivity, and onActivityResult merges results from it and from OgreDamageActivity
 * into myGame.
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
import android.support.v4.app.NavUtils;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.melrivio.ogrewarroom.objects.Game;
import com.melrivio.ogrewarroom.objects.Ogre;
import com.melrivio.ogrewarroom.objects.Tag;
import com.melrivio.ogrewarroom.support.CarefulMediaPlayer;
import com.melrivio.ogrewarroom.support.ExpandablePlayerAdapter;
import com.melrivio.ogrewarroom.support.Response;

import java.util.List;

/**
 * The PlayerActivity show every player in the game and their ogres; setup for various actions
 */
public class PlayerActivity extends SherlockActivity {
	/**
	 * True while the game is being set up or changed; it also tells the adapter which mode to
	 * draw.
	 */
	private boolean isEditing;
	private Game myGame;
	/**
	 * Created by the edit menu item; clone, reset, delete and edit are popup buttons that dismiss
	 * it, so they assume it already exists.
	 */
	private PopupWindow pw;
	private ExpandableListView myView;
	private ExpandablePlayerAdapter myAdapter;
	/**
	 * Index of the game in the caller's list, sent back with each result; it is -1 when the extras
	 * give none, which save treats as a new game while editing.
	 */
	private int gamePosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.actionbar_title_subtitle, null);
		
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT,
				ActionBar.LayoutParams.FILL_PARENT, Gravity.CENTER);
		getSupportActionBar().setCustomView(v, layout);
		
		Bundle extras = getIntent().getExtras();
		// Without extras there is no game to show, so the screen closes.
		if (extras != null) {
			myGame = (Game) extras.getSerializable("gameObject");
			gamePosition = extras.getInt("gamePosition",-1);
			isEditing = extras.getBoolean("editing", false);
			((TextView)v.findViewById(R.id.title)).setText("Game Name:");
			((TextView)v.findViewById(R.id.subtitle)).setText(myGame.getName());
		} else {
			finish();
		}
		
		myView = (ExpandableListView) findViewById(R.id.listView);
		// The adapter keeps the Game it is built with; whenever myGame is replaced, a new adapter
		// is needed.
		myAdapter = new ExpandablePlayerAdapter(this, myGame, isEditing);
		myView.setAdapter(myAdapter);
	}
	
	@Override
	protected void onPause() {
		// Pauses the music on a ringing call, a dark screen, or when a task of another package is
		// on top; it keeps playing while moving within this app.
		TelephonyManager systemService = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (systemService.getCallState() != TelephonyManager.CALL_STATE_RINGING
				&& ((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn()) {
			ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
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
		CarefulMediaPlayer.getInstance().start();
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		if (isEditing) {
			getSupportMenuInflater().inflate(R.menu.activity_player_editing, menu);
		} else {
			getSupportMenuInflater().inflate(R.menu.activity_player, menu);
		}
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// While editing, back just closes with no result set; otherwise it goes up to the parent
		// activity in the same task.
		if (isEditing){
			finish();
		} else {
			NavUtils.navigateUpFromSameTask(this);
		}
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.save:
			Intent resultIntent = new Intent();
			resultIntent.putExtra("gameObject", myGame);
			resultIntent.putExtra("gamePosition", gamePosition);
			// A new game is one being edited that has no list position yet. Example: editing with
			// position -1 gives SAVE_NEW_GAME; editing game 3 gives DONE_EDITING_GAME, as does
			// saving when not editing.
			if (isEditing&&gamePosition==-1) {
				setResult(Response.SAVE_NEW_GAME, resultIntent);
			} else {
				setResult(Response.DONE_EDITING_GAME,resultIntent);
			}
			finish();
			break;
		case R.id.edit:
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popUpView = inflater.inflate(R.layout.edit_menu_pop, null, false);

			pw = new PopupWindow(getApplicationContext());
			pw.setTouchable(true);
			pw.setFocusable(true);
			pw.setOutsideTouchable(true);

			// Touches outside the popup close it and are consumed; touches inside pass on to its
			// buttons.
			pw.setTouchInterceptor(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						pw.dismiss();
						return true;
					}
					return false;
				}
			});
			pw.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
			pw.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
			pw.setOutsideTouchable(false);
			pw.setContentView(popUpView);
			pw.setWidth(390);
			pw.setHeight(170);
			// display the popup below the edit item
			pw.showAsDropDown(findViewById(R.id.edit), 0, 0);
			break;
		// Up returns the possibly changed game with DONE_VIEWING_PLAYERS_OF_GAME.
		case android.R.id.home:
			Intent i = new Intent();
			i.putExtra("gameObject", myGame);
			i.putExtra("gamePosition", gamePosition);
			setResult(Response.DONE_VIEWING_PLAYERS_OF_GAME,i);
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	/**
	 * Asks before cloning; on Yes, cloneGame sends the game back and closes this screen.
	 */
	public void clone(View view) {
		pw.dismiss();
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PlayerActivity.this);
		
		alertDialogBuilder.setTitle("Clone as New Game?");
		alertDialogBuilder
		.setMessage("Do you really want to clone \""+myGame.getName()+"\"?")
		.setCancelable(false).setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				cloneGame();
				dialog.dismiss();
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
	 * Reset works in place through the adapter and keeps this screen open, unlike clone and
	 * delete.
	 */
	public void reset(View view) {
		pw.dismiss();
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PlayerActivity.this);
		
		alertDialogBuilder.setTitle("Really Reset?");
		alertDialogBuilder
		.setMessage("Do you really want to reset \""+myGame.getName()+"\"?")
		.setCancelable(false)
		.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				resetGame();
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

	public void delete(View view) {
		pw.dismiss();
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PlayerActivity.this);
		
		alertDialogBuilder.setTitle("Really Delete?");
		alertDialogBuilder
		.setMessage("Do you really want to delete \""+myGame.getName()+"\"?")
		.setCancelable(false)
		.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				deleteGame();
				dialog.dismiss();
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
	 * Leaves without a dialog, passing the game back with MODIFY_GAME.
	 */
	public void edit(View view) {
		pw.dismiss();
		Intent i = new Intent();
		i.putExtra("gameObject", myGame);
		i.putExtra("gamePosition", gamePosition);
		setResult(Response.MODIFY_GAME, i);
		finish();
	}

	private void deleteGame() {
		Intent i = new Intent();
		// Only the position goes back with DELETE_GAME, with no game object.
		i.putExtra("gamePosition", gamePosition);
		setResult(Response.DELETE_GAME, i);
		finish();
	}

	private void resetGame() {
		myAdapter.resetGame();
	}

	/**
	 * No copy is made here; the game and its position just go back with CLONE_GAME.
	 */
	private void cloneGame() {
		Intent i = new Intent();
		i.putExtra("gameObject", myGame);
		i.putExtra("gamePosition", gamePosition);
		setResult(Response.CLONE_GAME, i);
		finish();
	}
	
	public void deleteOgre(View view) {
		// The tag on the tapped view carries the player and ogre positions.
		Tag tag = (Tag)view.getTag();
		
		myGame.getAllPlayers().get(tag.playerPosition).getOgres().remove(tag.ogrePosition);
		// Setting the same adapter again redraws the list after the removal.
		myView.setAdapter(myAdapter);
	}
	
	public void clickEditOgre(View view) {
		Tag tag = (Tag)view.getTag();
		
		Intent intent = new Intent(this, OgrePersonalizeActivity.class);
		intent.putExtra("gameObject", myGame);
		intent.putExtra("ogreObject", tag.ogre);
		intent.putExtra("player", tag.playerPosition);
		// A position of zero or more makes OgrePersonalizeActivity show delete and replace this
		// ogre in place when saving.
		intent.putExtra("position",tag.ogrePosition);
		startActivityForResult(intent,Response.SAVE_EDITED_OGRE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code alone; the request code is not checked.
		if (resultCode == OgreDamageActivity.OWN_ACTIVITY_ID) {
			Ogre ogre = (Ogre)data.getExtras().getSerializable("ogreObject");
			// Missing positions read as 0.
			int ogrePosition = data.getIntExtra("ogrePosition", 0);
			int playerPosition = data.getIntExtra("playerPosition", 0);

			myGame.getAllPlayers().get(playerPosition).getOgres().set(ogrePosition, ogre);		
			// The list is rebound and notified so the updated ogre is drawn.
			myView.setAdapter(myAdapter);
			myAdapter.notifyDataSetChanged();
		} else if (resultCode == OgreDamageActivity.HOME_ACTIVITY_ID) {
			Ogre ogre = (Ogre)data.getExtras().getSerializable("ogreObject");
			int ogrePosition = data.getIntExtra("ogrePosition", 0);
			int playerPosition = data.getIntExtra("playerPosition", 0);

			// The changed game is passed up with the same HOME_ACTIVITY_ID and this screen closes,
			// so the request moves on to this screen's caller.
			myGame.getAllPlayers().get(playerPosition).getOgres().set(ogrePosition, ogre);		
			Intent resultIntent = new Intent();
			resultIntent.putExtra("gameObject", myGame);
			resultIntent.putExtra("gamePosition", gamePosition);
			setResult(OgreDamageActivity.HOME_ACTIVITY_ID, resultIntent);
			finish();
		} else if (resultCode == Response.SAVE_EDITED_OGRE) {
			// The editor returns a whole game, so myGame is replaced and a new adapter is built
			// around it, since the old one still holds the previous Game.
			myGame = (Game)data.getExtras().getSerializable("gameObject");
			myAdapter = new ExpandablePlayerAdapter(this, myGame, isEditing);
			myView.setAdapter(myAdapter);
		}
	}
}
