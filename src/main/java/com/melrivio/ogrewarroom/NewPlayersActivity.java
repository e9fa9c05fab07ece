/*
 * Shows one name field per player of the game passed in the launching intent, prefilled from the
 * game. On next it writes the typed names back, gives blanks random fleet names and opens
 * PlayerActivity. The isNew flag picks the title image and the request code: SAVE_NEW_GAME for a
 * new game, or DONE_EDITING_GAME plus the game's list position for an edit. Results from
 * PlayerActivity are relayed to this activity's caller with the updated game. Backing out returns
 * SELECT_NAME_AND_PLAYERS with the game, position and flag. Music handling mirrors
 * NewOgreActivity.
 */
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
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melrivio.ogrewarroom.objects.FleetName;
import com.melrivio.ogrewarroom.objects.Game;
import com.melrivio.ogrewarroom.support.CarefulMediaPlayer;
import com.melrivio.ogrewarroom.support.Response;

import java.util.List;

public class NewPlayersActivity
extends SherlockActivity
{

    private Game               myGame;
    /**
     * Stays -1 unless the intent supplies a position; it is only sent on to PlayerActivity when
     * editing.
     */
    int                        gamePosition = -1; 
    /**
     * Without extras this keeps Java's default false, but with extras and no "isNew" key
     * getBoolean falls back to true.
     */
    boolean                    isNew;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_players);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.actionbar_imageview, null);
        ((ImageView)v.findViewById(R.id.imageTitle)).setImageResource(R.drawable.title_new_game);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        getSupportActionBar().setCustomView(v, params);
        Bundle b = getIntent().getExtras();
        // All setup of fields and labels happens only when extras are present; otherwise the
        // layout is shown as inflated.
        if (b!=null) 
        {   this.myGame        = (Game)b.getSerializable("gameObject");
            this.isNew         =       b.getBoolean     ("isNew",true);
            if (!this.isNew) ((ImageView)v.findViewById(R.id.imageTitle)).setImageResource(R.drawable.title_edit_game);
            this.gamePosition  =       b.getInt         ("gamePosition",-1);
            
            // The cases deliberately fall through, so a count of n runs every case from n down to
            // 1. For 3 players, cases 3, 2 and 1 run: fields 1 to 3 are enabled, shown and
            // numbered, with focus linked 1↔2↔3. Fields 4 to 6 keep their layout state, and a
            // count outside 1 to 6 changes nothing.
            switch(this.myGame.getTotalPlayers())
            {
            case 6:
                this.findViewById(R.id.player6Name).setEnabled(true);
                this.findViewById(R.id.player6Name).setVisibility(View.VISIBLE);
                // Links each new field to the one above it in both directions, so up and down
                // focus moves step through only the visible fields.
                this.findViewById(R.id.player6Name).setNextFocusUpId(R.id.player5Name);
                this.findViewById(R.id.player5Name).setNextFocusDownId(R.id.player6Name);
                ((TextView)this.findViewById(R.id.six)).setText("6.");
            case 5:
                this.findViewById(R.id.player5Name).setEnabled(true);
                this.findViewById(R.id.player5Name).setVisibility(View.VISIBLE);
                this.findViewById(R.id.player5Name).setNextFocusUpId(R.id.player4Name);
                this.findViewById(R.id.player4Name).setNextFocusDownId(R.id.player5Name);
                ((TextView)this.findViewById(R.id.five)).setText("5.");
            case 4:
                this.findViewById(R.id.player4Name).setEnabled(true);
                this.findViewById(R.id.player4Name).setVisibility(View.VISIBLE);
                this.findViewById(R.id.player4Name).setNextFocusUpId(R.id.player3Name);
                this.findViewById(R.id.player3Name).setNextFocusDownId(R.id.player4Name);
                ((TextView)this.findViewById(R.id.four)).setText("4.");
            case 3:
                this.findViewById(R.id.player3Name).setEnabled(true);
                this.findViewById(R.id.player3Name).setVisibility(View.VISIBLE);
                this.findViewById(R.id.player3Name).setNextFocusUpId(R.id.player2Name);
                this.findViewById(R.id.player2Name).setNextFocusDownId(R.id.player3Name);
                ((TextView)this.findViewById(R.id.three)).setText("3.");
            case 2:
                this.findViewById(R.id.player2Name).setEnabled(true);
                this.findViewById(R.id.player2Name).setVisibility(View.VISIBLE);
                this.findViewById(R.id.player2Name).setNextFocusUpId(R.id.player1Name);
                this.findViewById(R.id.player1Name).setNextFocusDownId(R.id.player2Name);
                ((TextView)this.findViewById(R.id.two)).setText("2.");
            case 1:
                this.findViewById(R.id.player1Name).setEnabled(true);
                this.findViewById(R.id.player1Name).setVisibility(View.VISIBLE);
                ((TextView)this.findViewById(R.id.one)).setText("1.");
                break;
            default:
                break;
            }
            // Runs after the visibility switch and uses the same player count, so only the shown
            // fields are filled.
            this.fillNames();
            ((TextView)this.findViewById(R.id.gameName)).setText("Game Name: "+this.myGame.getName());
            if (this.myGame.isBoardGame())
                    ((TextView)this.findViewById(R.id.gameType)).setText("Type: Board Game");
            else    ((TextView)this.findViewById(R.id.gameType)).setText("Type: Miniature");
        }
    }

    @Override
    protected void onPause() 
    {
        if (   ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getCallState() == TelephonyManager.CALL_STATE_RINGING
                || !((PowerManager)getSystemService(Context.POWER_SERVICE)).isScreenOn() ) 
        { CarefulMediaPlayer.getInstance().pause();
        } 
        else
        {   ActivityManager               am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
             
            if (!tasks.isEmpty()) 
            {   ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(getPackageName())) 
                {
                    CarefulMediaPlayer.getInstance().pause();
                }
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() 
    {
        CarefulMediaPlayer.getInstance().start();
        super.onResume();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getSupportMenuInflater().inflate(R.menu.activity_new_players, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        switch (item.getItemId())
        {
        case android.R.id.home:
            onBackPressed();
            handled = true;
            break;

        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }

        return handled;
    }
    
    @Override
    public void onBackPressed()
    {
        // Names typed here are not written into the game on back, since setNames runs only from
        // next.
        Intent i = new Intent();
        i.putExtra("gameObject",     this.myGame);
        i.putExtra("gamePosition",   this.gamePosition);
        i.putExtra("isNew",          this.isNew);
        this.setResult (Response.SELECT_NAME_AND_PLAYERS,i);
        this.finish();
    }

    public void next(View view)
    {
        this.setNames();
        Intent i = new Intent(getApplicationContext(), PlayerActivity.class);
        i.putExtra("gameObject", this.myGame);
        // PlayerActivity always gets editing set to true from this screen.
        i.putExtra("editing",    true);
        // The request code follows isNew, and only the edit path adds gamePosition to the intent.
        if (this.isNew)
        {this.startActivityForResult(i, Response.SAVE_NEW_GAME);}
        else
        {i.putExtra("gamePosition", this.gamePosition);
            this.startActivityForResult(i, Response.DONE_EDITING_GAME);
        }
    }

    /**
     * Player numbers passed to setPlayerName start at 1, while getAllPlayers is indexed from 0, so
     * player n is read back with get(n-1). Both switches fall through in the same way as in
     * onCreate, covering players n down to 1.
     */
    private void setNames ()
    {
        switch(this.myGame.getTotalPlayers())
        {
        case 6:
            this.myGame.setPlayerName(6, ((TextView)findViewById(R.id.player6Name)).getText().toString());
        case 5:
            this.myGame.setPlayerName(5, ((TextView)findViewById(R.id.player5Name)).getText().toString());
        case 4:
            this.myGame.setPlayerName(4, ((TextView)findViewById(R.id.player4Name)).getText().toString());
        case 3:
            this.myGame.setPlayerName(3, ((TextView)findViewById(R.id.player3Name)).getText().toString());
        case 2:
            this.myGame.setPlayerName(2, ((TextView)findViewById(R.id.player2Name)).getText().toString());
        case 1:
            this.myGame.setPlayerName(1, ((TextView)findViewById(R.id.player1Name)).getText().toString());
            break;
        default:
            break;
        }
        // This second pass must follow the first so that fields left blank are already stored as
        // "". For example, with 2 players and an empty second field, pass one stores "" for player
        // 2, then get(1) reads "" and player 2 gets a random fleet name. Names that contain only
        // spaces are not empty and are kept.
        switch(this.myGame.getTotalPlayers())
        {
        case 6:
            if (this.myGame.getAllPlayers().get(5).getName().equals(""))
                this.myGame.setPlayerName(6, FleetName.getRandomName());
        case 5:
            if (this.myGame.getAllPlayers().get(4).getName().equals(""))
                this.myGame.setPlayerName(5, FleetName.getRandomName());
        case 4:
            if (this.myGame.getAllPlayers().get(3).getName().equals(""))
                this.myGame.setPlayerName(4, FleetName.getRandomName());
        case 3:
            if (this.myGame.getAllPlayers().get(2).getName().equals(""))
                this.myGame.setPlayerName(3, FleetName.getRandomName());
        case 2:
            if (this.myGame.getAllPlayers().get(1).getName().equals(""))
                this.myGame.setPlayerName(2, FleetName.getRandomName());
        case 1:
            if (this.myGame.getAllPlayers().get(0).getName().equals(""))
                this.myGame.setPlayerName(1, FleetName.getRandomName());
            break;
        default:
            break;
        }
    }

    /**
     * Reverses the first pass of setNames: reads player n from get(n-1) into field n. The list
     * must hold at least getTotalPlayers entries.
     */
    private void fillNames ()
    {
        switch(this.myGame.getTotalPlayers())
        {
        case 6:
            ((TextView)findViewById(R.id.player6Name)).setText(this.myGame.getAllPlayers().get(5).getName());
        case 5:
            ((TextView)findViewById(R.id.player5Name)).setText(this.myGame.getAllPlayers().get(4).getName());
        case 4:
            ((TextView)findViewById(R.id.player4Name)).setText(this.myGame.getAllPlayers().get(3).getName());
        case 3:
            ((TextView)findViewById(R.id.player3Name)).setText(this.myGame.getAllPlayers().get(2).getName());
        case 2:
            ((TextView)findViewById(R.id.player2Name)).setText(this.myGame.getAllPlayers().get(1).getName());
        case 1:
            ((TextView)findViewById(R.id.player1Name)).setText(this.myGame.getAllPlayers().get(0).getName());
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. On SAVE_NEW_GAME the flag is re-read from the child's
        // data, defaulting to true, and a false flag is relayed as DONE_EDITING_GAME; this branch
        // sends no gamePosition.
        if (resultCode == Response.SAVE_NEW_GAME) 
        {    Intent resultIntent = new Intent();
             this.myGame  = (Game)data.getExtras().getSerializable("gameObject");
             this.isNew           =       data.getExtras().getBoolean     ("isNew",true);
             resultIntent.putExtra("gameObject",     this.myGame);
             if (this.isNew)
                 this.setResult (Response.SAVE_NEW_GAME,resultIntent);
             else
                 this.setResult (Response.DONE_EDITING_GAME, resultIntent);
             this.finish(); 
        }
        else if (resultCode == Response.DONE_EDITING_GAME)
         {   Intent resultIntent = new Intent();
             this.myGame          = (Game)data.getExtras().getSerializable("gameObject");
             this.gamePosition    =       data.getExtras().getInt("gamePosition");
             resultIntent.putExtra("gameObject", this.myGame); 
             resultIntent.putExtra("gamePosition",this.gamePosition);
             this.setResult (Response.DONE_EDITING_GAME,resultIntent);
             this.finish();
        } 
    }
}
