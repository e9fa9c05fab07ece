/*
 * Shows each saved game as a row on the main list, with its name, type and players. Every row is
 * tagged with a GameHolder that records its views and list position. onTouch reads that tag: a
 * sideways swipe shows or hides the row's delete button, and a tap opens the player screen for
 * that game. Deleting asks for confirmation and then removes the game from the list. The single
 * mLastX field is shared by all rows, set on ACTION_DOWN and read on the following ACTION_UP.
 */
package com.melrivio.ogrewarroom.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrivio.ogrewarroom.PlayerActivity;
import com.melrivio.ogrewarroom.R;
import com.melrivio.ogrewarroom.objects.Game;

import java.util.ArrayList;

/**
 * Support adapter for listing all Games in the Main Activity.
 */
public class GameAdapter extends ArrayAdapter<Game> implements View.OnTouchListener{
	Context context;
	ArrayList<Game> data = new ArrayList<Game>();
    private static final String TAG = "GameAdapter";
    private float mLastX;
	
	public GameAdapter(Context context, ArrayList<Game> data) {
		super(context, R.layout.game_row, data);
		this.context = context;
		this.data = data;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row gets its
		// own holder and listeners.
		View row = ((Activity) context).getLayoutInflater().inflate(R.layout.game_row, null);
		
		final GameHolder viewHolder = new GameHolder();
		viewHolder.name = (TextView) row.findViewById(R.id.rowGameName);
		viewHolder.gameType = (TextView) row.findViewById(R.id.rowGameType);
		viewHolder.players = (TextView) row.findViewById(R.id.rowPlayers);
		viewHolder.holder = (LinearLayout) row.findViewById(R.id.game_row_holder);
		viewHolder.delete = (Button) row.findViewById(R.id.deleteRow);
		viewHolder.position = position;
		row.setTag(viewHolder);

		Game game = data.get(position);
		viewHolder.name.setText(game.getName());
		if (game.isBoardGame()) {
			viewHolder.gameType.setText("A Board Game");
		} else {
			viewHolder.gameType.setText("A Miniatures Game");
		}
		String players = game.printPlayers();
		// With exactly one player, the printPlayers text is replaced by "1 Player: " and that
		// player's name.
		if (game.getAllPlayers().size() == 1) {
			players = "1 Player: " + game.getAllPlayers().get(0).getName();
		}
		// Text longer than 36 characters is cut to 33 characters plus "...". A 40-character list
		// therefore shows as 36 characters.
		if (players.length() > 36) {
			players = players.substring(0, 33) + "...";
		}
		viewHolder.players.setText(players);
		
		row.setOnTouchListener(this);
		
		viewHolder.delete.setOnClickListener(new View.OnClickListener()
	     {
	      public void onClick(View v)
	      {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	 
				// set title
				alertDialogBuilder.setTitle("Really Delete?");
	 
				// set dialog message
				alertDialogBuilder
					.setMessage("Do you really want to delete \"" + viewHolder.name.getText().toString() + "\"?")
					.setCancelable(false)
					.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							// Removes by the position stored when this row was built. The dialog
							// is not cancelable, so only Yes or No closes it.
							deleteGame(viewHolder.position);
						}
					  })
					.setNegativeButton("No",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							// Choosing No also hides the delete button again, so the row's normal
							// content returns.
							viewHolder.toggleEditOff();
							dialog.cancel();
						}
					});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
	      }
	     });
		
		return row;
	}

	static class GameHolder
	{
		TextView name;
		TextView gameType;
		TextView players;
		LinearLayout holder;
		Button delete;
		int position;
		
		/**
		 * Edit state comes from the delete button's visibility, not from a separate flag.
		 */
		public boolean isEditing() {
			return delete.getVisibility() == View.VISIBLE;
		}
		
		/**
		 * The delete button and the content holder swap visibility, so only one of them shows. The
		 * check makes a repeated call do nothing.
		 */
		public void toggleEditOn() {
			if (! isEditing()) {
				delete.setVisibility(View.VISIBLE);
				holder.setVisibility(View.GONE);
			}
		}
		
		public void toggleEditOff() {
			if (isEditing()) {
				delete.setVisibility(View.GONE);
				holder.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Returns the arraylist of games.
	 * @return the arraylist of games.
	 */
	public ArrayList<Game> getAllGames() {
		return data;
	}
	
	/**
	 * Deletes a game.
	 * @param position the position of the game to delete.
	 */
	public void deleteGame(int position) {
		// Removes the game from the list this adapter was built with, then tells the list view to
		// redraw its rows.
		data.remove(position);
		notifyDataSetChanged();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    float currentX = event.getX();
	    final GameHolder views = (GameHolder) v.getTag();
	    
	    switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        {
	            // Stores the X where the press began; ACTION_UP compares against it.
	            mLastX = currentX;
	            break;
	        }
	        // A swipe counts only past a tenth of the row width. With width 500 and a press at
	        // 300, a release below 250 shows delete, above 350 hides it, and anything between is a
	        // tap.
	        case MotionEvent.ACTION_UP: {
	        	// A swipe to the left shows the delete button, a swipe to the right hides it.
	        	if (currentX < mLastX - v.getWidth()/10) {
	        		views.toggleEditOn();
	        	} else if (currentX > mLastX + v.getWidth()/10){
	        		views.toggleEditOff();
	        	} else {
	        		// A tap while delete is showing only hides the button; it does not open the
	        		// game.
	        		if (views.isEditing()) {
	        			views.toggleEditOff();
	        		} else {
		        		Intent intent = new Intent(context, PlayerActivity.class);
		        		// The game and its position are sent so the returned result can be matched
		        		// to this row.
		        		intent.putExtra("gameObject", data.get(views.position));
		        		intent.putExtra("gamePosition", views.position);
		        		((Activity) context).startActivityForResult(intent, Response.DONE_VIEWING_PLAYERS_OF_GAME);
	        		}
	        	}
	            break;
	        }
	   }
	   // Returning true consumes the whole gesture, which lets this listener receive the ACTION_UP
	   // it needs.
	   return true;
	}
}
