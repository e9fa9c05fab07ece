package com.melrivio.ogrewarroom.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrivio.ogrewarroom.NewOgreActivity;
import com.melrivio.ogrewarroom.OgreDamageActivity;
import com.melrivio.ogrewarroom.R;
import com.melrivio.ogrewarroom.objects.Game;
import com.melrivio.ogrewarroom.objects.Ogre;
import com.melrivio.ogrewarroom.objects.Tag;

/**
 * Support class for the Expandable list view which displays all the players and their
 * Ogres.
 */
public class ExpandablePlayerAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
	
	/**
	 * Two ExpandableListView instances share this adapter only if they share the same Game, since
	 * every count and view is read live from myGame.
	 */
	private Context context;
	private Game myGame;
	private boolean isEditing;
	float mLastX;
	float currentX;

	
	/**
	 * Initialises the adapter. Takes a Context, the game to show and a boolean to indicate
	 * if the expandable list is in editing mode or not (if isEditing is true, it shows buttons).
	 * @param myContext the context.
	 * @param game the game to display.
	 * @param isEditing true to show editing buttons.
	 */
	public ExpandablePlayerAdapter(Context myContext, Game game, boolean isEditing) {
		context = myContext;
		myGame = game;
		this.isEditing = isEditing;
	}

	/**
	 * Returns an Ogre from a specific player and position.
	 * @param playerPosition the player to take an Ogre from.
	 * @param ogrePosition the Ogre to return.
	 * @return an Ogre object.
	 */
	@Override
	public Object getChild(int playerPosition, int ogrePosition) {
		// Returns null when the player has no Ogres, which is the case for the single placeholder
		// row.
		Ogre ogre = null;
		if (myGame.getAllPlayers().get(playerPosition).getOgreLength() > 0)
			ogre = myGame.getAllPlayers().get(playerPosition).getOgre(ogrePosition);
		return ogre;
	}

	/**
	 * Returns the ID for the specific child.
	 * @param playerPosition the player.
	 * @param ogrePosition the Ogre.
	 * @return the ID.
	 */
	@Override
	public long getChildId(int playerPosition, int ogrePosition) {
		// IDs are built from positions: player 0, Ogre 2 gives 100 * 1 + 3 = 103. They stay
		// distinct only while ogrePosition + 1 is below 100.
		return 100 * (playerPosition + 1) + (ogrePosition + 1);
	}

	/** 
	 * Returns the view of the child.
	 * @param playerPosition the player.
	 * @param ogrePosition the Ogre.
	 * @param isLastChild is this the last child.
	 * @param convertView the old view to reuse, if possible.
	 * @param parent the parent that this view will eventually be attached to
	 * @return the view of the child in the specific position.
	 */
	@Override
	public View getChildView(final int playerPosition, final int ogrePosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		// the child is an Ogre if the Player has an Ogre at this position.
		boolean isChild = (myGame.getAllPlayers().get(playerPosition).getOgreLength() > ogrePosition);
		// False for the extra row: the "no Ogres" row when not editing, or the "add" row when
		// editing.
		if (isChild) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Always inflated afresh rather than reusing convertView, because a recycled view may
			// come from any of the three child layouts.
			convertView = vi.inflate(R.layout.ogre_child, null);
			OgreHolder viewHolder = new OgreHolder();
			viewHolder.color = convertView.findViewById(R.id.rowOgreColor);
			viewHolder.index = (TextView) convertView.findViewById(R.id.rowOgreIndex);
			viewHolder.name = (TextView) convertView.findViewById(R.id.rowOgreName);
			viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.rowOgreThumbnail);
			viewHolder.type = (TextView) convertView.findViewById(R.id.rowOgreType);
			viewHolder.vp = (TextView) convertView.findViewById(R.id.rowVictoryPoints);
			viewHolder.playerPosition = playerPosition;
			viewHolder.ogrePosition = ogrePosition;
			viewHolder.edit_view = convertView.findViewById(R.id.row_edit_container);
			viewHolder.edit_button = (Button) convertView.findViewById(R.id.row_edit_ogre);
			convertView.setTag(viewHolder);
			
			Ogre ogre = myGame.getAllPlayers().get(playerPosition).getOgre(ogrePosition);
			viewHolder.name.setText(ogre.getName());
			// Colour indexes 0 to 5 map to fixed swatches; any other value shows black.
			switch(ogre.getColor()) {
				case 0: viewHolder.color.setBackgroundResource(R.drawable.color_red); break;
				case 1: viewHolder.color.setBackgroundResource(R.drawable.color_blue); break;
				case 2: viewHolder.color.setBackgroundResource(R.drawable.color_green); break;
				case 3: viewHolder.color.setBackgroundResource(R.drawable.color_orange); break;
				case 4: viewHolder.color.setBackgroundResource(R.drawable.color_purple); break;
				case 5: viewHolder.color.setBackgroundResource(R.drawable.color_pink); break;
				default: viewHolder.color.setBackgroundResource(R.drawable.color_black); break;
			}
			// Shown 1-based, so the first Ogre reads "1".
			viewHolder.index.setText(Integer.toString(ogrePosition + 1));
			viewHolder.thumbnail.setImageResource(ogre.getOgreThumbnail());
			viewHolder.type.setText(ogre.getOgreString());
			viewHolder.vp.setText(Integer.toString(ogre.victoryPoints()));
			
			if (isEditing) {
				// If in editing mode, show the left hand edit button.
				viewHolder.edit_view.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the points column's space, so the row layout
				// does not shift.
				viewHolder.vp.setVisibility(View.INVISIBLE);
				Tag tag = new Tag();
				tag.ogre = ogre;
				tag.playerPosition = playerPosition;
				tag.ogrePosition = ogrePosition;
				// The Tag lets the edit button's click handler find the Ogre and both positions.
				viewHolder.edit_button.setTag(tag);
			} else {
				// If in normal mode, the whole row opens the Ogre damage screen.
				Tag tag = new Tag();
				tag.ogre = ogre;
				tag.ogrePosition = ogrePosition;
				tag.playerPosition = playerPosition;
				// This replaces the OgreHolder tag set above. onClick casts getTag() to Tag, so
				// this must stay the last setTag on the row.
				convertView.setTag(tag);
				convertView.setOnClickListener(this);
			}
		} else {
			if (! isEditing) {
				// If not editing, show the "No Ogres for this player" view.
				LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.ogre_child_none, null);
			} else if (isEditing) {
				// If editing, show "Add new Ogre button".
				LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.ogre_child_add, null);
				// The button is found by structure, the first child of the first child. Changing
				// the ogre_child_add layout breaks these casts.
				LinearLayout linLayout = (LinearLayout) convertView;
				RelativeLayout relLayout = (RelativeLayout) linLayout.getChildAt(0);
				final int position = playerPosition;
				Button button = (Button) relLayout.getChildAt(0);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(context, NewOgreActivity.class);
						// The whole game is sent with the player index. The result comes back
						// under SAVE_EDITED_OGRE.
						i.putExtra("gameObject", myGame);
						i.putExtra("player", position);
						((Activity) context).startActivityForResult(i, Response.SAVE_EDITED_OGRE);
					}
				});
			}
		}

		return convertView;
	}
	
	/**
	 * Returns the number of children.
	 * @param playerPosition the player.
	 * @return the number of Ogres.
	 */
	@Override
	public int getChildrenCount(int playerPosition) {
		int toReturn = myGame.getAllPlayers().get(playerPosition).getOgreLength();
		// Editing adds one "add" row, so 2 Ogres gives 3 and 0 gives 1. Not editing, 0 Ogres still
		// gives 1 placeholder row.
		if (toReturn <= 0 || isEditing) {
			if (isEditing)
				toReturn ++;
			else
				toReturn = 1;
		}
		return toReturn;
	}

	/**
	 * Returns the player.
	 * @param playerPosition the requested player.
	 * @return the Player.
	 */
	@Override
	public Object getGroup(int playerPosition) {
		return myGame.getAllPlayers().get(playerPosition);
	}

	/**
	 * How many players in the list.
	 * @return the number of players.
	 */
	@Override
	public int getGroupCount() {
		// Must equal getAllPlayers().size(), which the other methods index into.
		return myGame.getTotalPlayers();
	}

	/** 
	 * Returns the ID of the requested player.
	 * @param playerPosition the Player.
	 * @return the ID.
	 */
	@Override
	public long getGroupId(int playerPosition) {
		// Group ID is the position, so it changes when players are removed.
		return playerPosition;
	}

	/**
	 * Gets the view for the player.
	 * @param playerPosition the Player.
	 * @param isExpanded is the Player expanded.
	 * @param convertView the view to reuse (if possible).
	 * @param parent the parent that this view will eventually be attached to
	 * @return the view of the requested Player.
	 */
	@Override
	public View getGroupView(int playerPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		PlayerHolder viewHolder;

	    if (convertView == null) {
	    	LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	convertView = vi.inflate(R.layout.player_group, null);
	    }
	    
	    viewHolder = new PlayerHolder();
	    viewHolder.name = (TextView) convertView.findViewById(R.id.rowPlayerName);
	    convertView.setTag(viewHolder);

	    // Every group is forced open on each draw and the indicator is removed, so groups cannot
	    // stay collapsed. parent must be an ExpandableListView.
	    viewHolder.name.setText(myGame.getAllPlayers().get(playerPosition).getName() + "'s Ogres:");
		((ExpandableListView)parent).expandGroup(playerPosition);
		((ExpandableListView)parent).setGroupIndicator(null);

	    return convertView;
	}

	/**
	 * IDs follow positions, so they move when Ogres or players are added or removed.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int playerPosition, int ogrePosition) {
		return true;
	}
	
	/**
	 * Resets the game and refreshes the list.
	 */
	public void resetGame() {
		// notifyDataSetChanged is needed for the list to redraw from the reset game.
		myGame.resetGame();
		notifyDataSetChanged();
	}
	
	static class PlayerHolder {
		TextView name;
	}
	
	static class OgreHolder {
		View color;
		TextView index;
		TextView name;
		ImageView thumbnail;
		TextView type;
		TextView vp;
		int playerPosition;
		int ogrePosition;
		View edit_view;
		Button edit_button;
		
		public boolean isEditing() {
			// Editing mode is read from the edit container's visibility, not from the adapter
			// flag.
			return edit_view.getVisibility() == View.VISIBLE;
		}
	}

	/**
	 * Creates and sends an intent to the Ogre Damage Activity.
	 * @param v the view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		// Only rows bound outside editing mode carry a Tag here and have this listener.
		Tag tag = (Tag) v.getTag();
		Intent i = new Intent(context, OgreDamageActivity.class);
		i.putExtra("ogreObject", tag.ogre);
		i.putExtra("ogrePosition", tag.ogrePosition);
		i.putExtra("playerPosition", tag.playerPosition);
		i.putExtra("isBoardGame", myGame.isBoardGame());
		((Activity) context).startActivityForResult(i, Response.DONE_DAMAGE_OGRE);
	}
}
