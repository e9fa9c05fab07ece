package com.melrivio.ogrewarroom;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.melrivio.ogrewarroom.objects.FleetName;
import com.melrivio.ogrewarroom.objects.Game;
import com.melrivio.ogrewarroom.support.CarefulMediaPlayer;
import com.melrivio.ogrewarroom.support.Response;

import java.util.List;

/**
 * Screen for the name, the type and the number of players of a new or edited game. The player
 * names are entered next, in NewPlayersActivity.
 */
public class NewGameActivity extends SherlockActivity {

	private Game myGame;
	private int gamePosition = -1;
	private boolean isNew = true;
	private ViewHolder myViews;

	static class ViewHolder {
		EditText name;
		RadioButton boardGame;
		RadioButton miniatures;
		TextView players;
		ImageView title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_game);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.actionbar_imageview, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		getSupportActionBar().setCustomView(v, params);

		myViews = new ViewHolder();
		myViews.name = (EditText) findViewById(R.id.newGameName);
		myViews.boardGame = (RadioButton) findViewById(R.id.boardGame);
		myViews.miniatures = (RadioButton) findViewById(R.id.miniatures);
		myViews.players = (TextView) findViewById(R.id.playerCount);
		myViews.title = (ImageView) v.findViewById(R.id.imageTitle);

		// Without extras this is a new game with one player.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			myGame = (Game) b.getSerializable("gameObject");
			gamePosition = b.getInt("gamePosition", -1);
			isNew = b.getBoolean("isNew", true);
		} else {
			myGame = new Game("", true);
			myGame.addPlayer("");
		}
		initViews();
	}

	private void initViews() {
		myViews.title.setImageResource(isNew ? R.drawable.title_new_game : R.drawable.title_edit_game);
		myViews.name.setText(myGame.getName());
		myViews.boardGame.setChecked(myGame.isBoardGame());
		myViews.miniatures.setChecked(!myGame.isBoardGame());
		myViews.players.setText(Integer.toString(myGame.getTotalPlayers()));
	}

	@Override
	protected void onPause() {
		if (((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getCallState() == TelephonyManager.CALL_STATE_RINGING
				|| !((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn()) {
			CarefulMediaPlayer.getInstance().pause();
		} else {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			if (!taskInfo.isEmpty()) {
				ComponentName topActivity = taskInfo.get(0).topActivity;
				if (!topActivity.getPackageName().equals(getPackageName())) {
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
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A game has from 1 to 6 players, as NewPlayersActivity shows them.
	 */
	public void removePlayer(View view) {
		if (myGame.getTotalPlayers() > 1) {
			myGame.removeLastPlayer();
			myViews.players.setText(Integer.toString(myGame.getTotalPlayers()));
		}
	}

	public void addPlayer(View view) {
		if (myGame.getTotalPlayers() < 6) {
			myGame.addPlayer("");
			myViews.players.setText(Integer.toString(myGame.getTotalPlayers()));
		}
	}

	public void next(View view) {
		String name = myViews.name.getText().toString();
		// A blank name gets a random one, as blank player names do.
		if (name.equals("")) {
			name = FleetName.getRandomName();
		}
		myGame.setName(name);
		myGame.setBoardGame(myViews.boardGame.isChecked());
		Intent i = new Intent(this, NewPlayersActivity.class);
		i.putExtra("gameObject", myGame);
		i.putExtra("isNew", isNew);
		i.putExtra("gamePosition", gamePosition);
		startActivityForResult(i, Response.SELECT_NAME_AND_PLAYERS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Response.SELECT_NAME_AND_PLAYERS) {
			// Back from the player names: the game is kept and can be changed again here.
			myGame = (Game) data.getSerializableExtra("gameObject");
			gamePosition = data.getIntExtra("gamePosition", -1);
			isNew = data.getBooleanExtra("isNew", true);
			initViews();
		} else if (resultCode == Response.SAVE_NEW_GAME || resultCode == Response.DONE_EDITING_GAME) {
			setResult(resultCode, data);
			finish();
		}
	}
}
