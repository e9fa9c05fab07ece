/*
 * Lets the user pick an ogre type from a screen of buttons, then hands a new Ogre of that type to
 * OgrePersonalizeActivity, along with the game and player number from the launching intent. When
 * that child returns the SAVE_EDITED_OGRE result code, the updated game is passed back to this
 * activity's caller with the same code and the screen closes; backing out returns NO_OGRE instead.
 * The shared CarefulMediaPlayer is started on every resume, and on pause it is paused only if a
 * call is ringing, the screen is off or another package's activity is on top.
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

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melrivio.ogrewarroom.objects.Game;
import com.melrivio.ogrewarroom.objects.Ogre;
import com.melrivio.ogrewarroom.support.CarefulMediaPlayer;
import com.melrivio.ogrewarroom.support.Response;

import java.util.List;

public class NewOgreActivity
extends SherlockActivity
{
    Ogre       myOgre;
    /**
     * Set from the launching intent's extras; it is only forwarded to the child and replaced by
     * the child's returned copy.
     */
    private Game       myGame;
    private int        myPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ogre);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = (LayoutInflater) this
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.actionbar_imageview, null);
        ((ImageView)v.findViewById(R.id.imageTitle)).setImageResource(R.drawable.title_ogres);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        getSupportActionBar().setCustomView(v, params);
        // Extras are optional: without them myGame stays null and myPlayer 0, and ogreSelect still
        // forwards those values.
        Bundle b = getIntent().getExtras();
        if (b!=null) 
        {
            this.myGame   = (Game)b.getSerializable("gameObject");
            this.myPlayer = b.getInt("player",0);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getSupportMenuInflater().inflate(R.menu.activity_new_ogre, menu);
        return true;
    }

    @Override
    protected void onPause() 
    {
        // A ringing call or a screen that is off means the user has left, so the music pauses at
        // once without checking tasks.
        if (   ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getCallState() == TelephonyManager.CALL_STATE_RINGING
               || !((PowerManager)getSystemService(Context.POWER_SERVICE)).isScreenOn() ) 
        { CarefulMediaPlayer.getInstance().pause();
        } 
        else
        {   ActivityManager               am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
            // Asking for one task returns the most recent one. If its top activity is in another
            // package, the app has left the foreground; moving between this app's own screens
            // leaves the music playing.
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
        // Paired with onPause: every return to this screen restarts the music that onPause may
        // have paused.
        CarefulMediaPlayer.getInstance().start();
        super.onResume();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        switch (item.getItemId())
        {
        // The Up arrow goes through onBackPressed, so it also reports NO_OGRE to the caller.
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
        setResult(Response.NO_OGRE);
        finish();
    }


    /**
     * Maps the clicked view's id to an ogre type index from 0 to 12. The "b" variants get their
     * own indexes (ogre3b is 3, fencerb is 10), and any other id falls through to 12, the same as
     * superheavy.
     */
    public void ogreSelect (View view)
    {
        int ogreType;
        switch (view.getId())
        {
        case R.id.ogre1:
            ogreType = 0;
            break;
        case R.id.ogre2:
            ogreType = 1;
            break;
        case R.id.ogre3:
            ogreType = 2;
            break;
        case R.id.ogre3b:
            ogreType = 3;
            break;
        case R.id.ogre4:
            ogreType = 4;
            break;
        case R.id.ogre5:
            ogreType = 5;
            break;
        case R.id.ogre6:
            ogreType = 6;
            break;
        case R.id.ninja:
            ogreType = 7;
            break;
        case R.id.vulcan:
            ogreType = 8;
            break;
        case R.id.fencer:
            ogreType = 9;
            break;
        case R.id.fencerb:
            ogreType = 10;
            break;
        case R.id.dopplesoldner:
            ogreType = 11;
            break;
        case R.id.superheavy:
            ogreType = 12;
            break;

        default:
            ogreType = 12;
            break;
        }
        Ogre newOgre   = new Ogre(ogreType);
        Intent i = new Intent(getApplicationContext(), OgrePersonalizeActivity.class);
        i.putExtra("ogreObject", newOgre);
        i.putExtra("gameObject", this.myGame);
        i.putExtra("player",     this.myPlayer);

        // The request code is not checked on return; onActivityResult looks only at the result
        // code.
        this.startActivityForResult(i, Response.SAVE_EDITED_OGRE);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled child, leaves this screen open so another
        // ogre can be picked.
        if (resultCode == Response.SAVE_EDITED_OGRE) 
        {    Intent resultIntent = new Intent();
             // The child's game replaces the local copy and is relayed unchanged. This expects
             // data and its extras to be present whenever the child sends this result code.
             this.myGame  = (Game)data.getExtras().getSerializable("gameObject");
             resultIntent.putExtra("gameObject", this.myGame);
             this.setResult (Response.SAVE_EDITED_OGRE, resultIntent);
             this.finish(); 
        }
    }
}
