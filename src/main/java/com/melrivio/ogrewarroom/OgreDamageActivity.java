/*
 * Shows a damage sheet for one Ogre passed in through intent extras and lets the user record hits
 * by tapping or swiping rows of check boxes. onCreate reads the extras, then initViews sets up the
 * screen in a fixed order: find views, hide unused sections, build boxes, fill text, attach touch
 * handling, show VP. onTouch maps each touched frame to its BoxHolder and to the matching hit
 * method on the Ogre, so the boxes on screen and the Ogre's hit counts move together. The edited
 * Ogre goes back to the caller through back or home, which use different result codes, and the
 * calculator screen can replace it through onActivityResult. Music from the shared
 * CarefulMediaPlayer is paused and restarted along with this activity's lifecycle.
 */
package com.melrivio.ogrewarroom;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melrivio.ogrewarroom.objects.Ogre;
import com.melrivio.ogrewarroom.support.BoxHolder;
import com.melrivio.ogrewarroom.support.CarefulMediaPlayer;

import java.util.List;

/**
 * The activity is its own touch listener, so one onTouch method serves all seven swipeable frames
 * and tells them apart by view id.
 */
public class OgreDamageActivity extends SherlockActivity implements View.OnTouchListener {

    // Activity IDs
    static final int HOME_ACTIVITY_ID = 1;
    /**
     * Result code set by back(); HOME_ACTIVITY_ID (1) is set by home(), so the caller can tell
     * which button closed the screen.
     */
    static final int OWN_ACTIVITY_ID = 301;
    /**
     * Request code for the calculator. onActivityResult compares the calculator's result code, not
     * the request code, against this value, so the calculator has to finish with 600 as its result
     * code for its Ogre to be taken.
     */
    static final int CALC_ACTIVITY_ID = 600;


    // private members
    Ogre myOgre;   //the Ogre that we're damaging
    /**
     * Not used here beyond being read from the extras and sent back unchanged with the result, so
     * the caller can put the Ogre back in its place. Defaults to 0 when the extra is absent.
     */
    int ogrePosition; //which ogre is this, again?
    /**
     * Carried through the same way as ogrePosition, defaulting to 0.
     */
    int playerPosition; //who owned this ogre?
    /**
     * Selects the board-game texts over the inch-based texts in initText, is handed to the
     * movement BoxHolder, and is passed inverted to the calculator as isMiniature.
     */
    boolean isBoardGame;
    /**
     * Read from shared preferences with a default of true. onTouch checks it on every event until
     * firstNotification clears it.
     */
    boolean firstUse;
    SharedPreferences preferences;
    /**
     * Created in onCreate before initViews runs, because setViews assigns into its nested holders.
     */
    ViewHolder myViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ogre_damage);

        // Go fullscreen mode!
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Fetch the ogre and which player owns it
        Bundle extras = getIntent().getExtras();
        // When the intent has no extras at all, the activity finishes and returns before any view
        // is set up. If extras exist, each missing value falls back to its default.
        if (extras != null) {
            this.myOgre = (Ogre)extras.getSerializable("ogreObject");
            this.ogrePosition = extras.getInt("ogrePosition", 0);
            this.playerPosition = extras.getInt("playerPosition", 0);
            // getBoolean defaults to false when the key is absent, which selects the miniature
            // texts.
            this.isBoardGame = extras.getBoolean("isBoardGame");
        }
        else
        {
            finish();
            return;
        }

        this.preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A missing key counts as first use, so the swipe hint shows on a fresh install.
        this.firstUse = this.preferences.getBoolean("firstUse", true);

        this.myViews = new ViewHolder();

        // Runs only after myOgre, isBoardGame and myViews are set, since every init step reads
        // them.
        this.initViews();
    }

    /**
     * Decides whether leaving this screen should stop the music. When the phone is not ringing and
     * the screen is on, the music pauses only if the top running task belongs to another package.
     * Moving to another screen of this app keeps it playing. When a call is ringing or the screen
     * is off, it always pauses.
     */
    @Override
    protected void onPause() {

        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if(telephonyManager.getCallState() != TelephonyManager.CALL_STATE_RINGING && pm.isScreenOn()) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(1);
            // getRunningTasks may return an empty list, and in that case the music is left
            // playing.
            if(!taskInfo.isEmpty()){
                ComponentName topActivity = taskInfo.get(0).topActivity;
                if(!topActivity.getPackageName().equals(this.getPackageName())){ //another app is opening
                    CarefulMediaPlayer.getInstance().pause(); //pause the music
                }
            }
        }
        else
            CarefulMediaPlayer.getInstance().pause(); //pause the music
        // super.onPause is called last, after the pause decision.
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Pairs with onPause: the music restarts whenever this screen comes back to the front,
        // whichever way it was paused.
        CarefulMediaPlayer.getInstance().start(); //start the music (it wasn't, if it was, that's okay)
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getSupportMenuInflater().inflate(R.menu.activity_ogre_damage, menu);
        return true;
    }

    /**
     * Handles only the action bar Up button and hands every other item to the superclass. This
     * path navigates up without calling setResult, unlike back and home.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rc;
        switch (item.getItemId()) {
            case android.R.id.home:
                // This is called when the Home (Up) button is pressed
                // in the Action Bar.
                NavUtils.navigateUpFromSameTask(this);
                rc = true;
                break;
            default:
                rc = super.onOptionsItemSelected(item);
        }
        return rc;
    }

    /**
     * Shows the one-time hint that a left swipe undoes a box. The flag is cleared in memory and
     * committed to preferences before the dialog is built, so later touches and later launches
     * skip it. The dialog cannot be cancelled from outside, and only OK closes it.
     */
    public void firstNotification()
    {
        this.firstUse = false;
        this.preferences.edit().putBoolean("firstUse", false).commit();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle("Swipe left to undo a check box.")
                .setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int id) {
                        // if this button is clicked, close the dialog
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Takes a View so it can act as a click handler. The view is never read, which lets
     * onBackPressed pass null. It returns the current Ogre and both positions under
     * OWN_ACTIVITY_ID.
     */
    public void back(View view)
    {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("ogreObject", this.myOgre);
        resultIntent.putExtra("ogrePosition", this.ogrePosition);
        resultIntent.putExtra("playerPosition", this.playerPosition);
        setResult(OgreDamageActivity.OWN_ACTIVITY_ID, resultIntent);

        finish();
    }

    /**
     * Same payload as back(), but tagged with HOME_ACTIVITY_ID so the caller can react
     * differently.
     */
    public void home(View view)
    {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("ogreObject", this.myOgre);
        resultIntent.putExtra("ogrePosition", this.ogrePosition);
        resultIntent.putExtra("playerPosition", this.playerPosition);
        setResult(HOME_ACTIVITY_ID, resultIntent);

        finish();
    }

    /**
     * Hands the Ogre to CalcActivity and expects it back in onActivityResult. isMiniature is the
     * inverse of isBoardGame.
     */
    public void calc(View view)
    {
        Intent intent = new Intent(this, CalcActivity.class);
        intent.putExtra("ogreObject", this.myOgre);
        intent.putExtra("ogrePosition", this.ogrePosition);
        intent.putExtra("playerPosition", this.playerPosition);
        intent.putExtra("isMiniature", !this.isBoardGame);
        startActivityForResult(intent, CALC_ACTIVITY_ID);
    }

    /**
     * Sends the hardware back key through back(), so leaving that way still sets the result with
     * the edited Ogre.
     */
    @Override
    public void onBackPressed() {
        this.back(null);
    }

    // Initialization commands
    private void initViews()
    {
        // The order matters. setViews fills the holders. initVisibility sets rows and spacers
        // before initChecks populates the boxes. initText reads the movement row count that
        // initVisibility set.
        this.setViews();
        this.initVisibility();
        this.initChecks();
        this.initText();
        this.initSwipes();
        // Replaces the VP text initText wrote from getTotalVP with the victoryPoints() value, in
        // the same format used after every touch.
        this.updateVP();
    }

    /**
     * Called once at setup and again on each ACTION_UP, so the VP line follows every hit or undo.
     */
    private void updateVP()
    {
        myViews.vp.setText("VP: " + this.myOgre.victoryPoints() + " / " + this.myOgre.getMaxVP());
    }

    /**
     * All seven frames share this activity as their listener. Frames hidden by initVisibility get
     * it too, but they cannot be touched while GONE.
     */
    private void initSwipes()
    {
        myViews.mainBattery.frame.setOnTouchListener(this);
        myViews.secondaryBattery.frame.setOnTouchListener(this);
        myViews.antipersonnel.frame.setOnTouchListener(this);
        myViews.missileRacks.frame.setOnTouchListener(this);
        myViews.missiles.frame.setOnTouchListener(this);
        myViews.internalMissiles.frame.setOnTouchListener(this);
        myViews.movement.frame.setOnTouchListener(this);
    }

    /**
     * The label branches use getOgreType(), while the type name is looked up in Ogre.Ogre_Types
     * through getType().
     */
    private void initText() {

        int ogre_type = this.myOgre.getOgreType();
        this.myViews.name.setText(this.myOgre.getName());
        this.myViews.type.setText(Ogre.Ogre_Types[this.myOgre.getType()]);
        this.myViews.vp.setText("VP: " + this.myOgre.getTotalVP() + "/" + this.myOgre.getMaxVP());
        this.myViews.thumbnail.setImageResource(this.myOgre.getOgreThumbnail());

        // type 8 has manipulator arms
        if (ogre_type == 8)
        {
            // Each title puts the unit count in front of a label. For example, a main battery
            // count of 2 gives "2 Manipulator Arms" for type 8.
            this.myViews.mainBattery.title.setText(this.myOgre.getMainBattery() + " Manipulator Arms");
        }
        // type 12 has main guns
        else if (ogre_type == 12)
        {
            this.myViews.mainBattery.title.setText(this.myOgre.getMainBattery() + " Main Guns");
        }
        // Regular Main Battery
        else
        {
            this.myViews.mainBattery.title.setText(this.myOgre.getMainBattery() + " Main Battery");
        }

        this.myViews.secondaryBattery.title.setText(this.myOgre.getSecondaryBattery() + " Secondary Battery");
        this.myViews.antipersonnel.title.setText(this.myOgre.getAntipersonnel() + " Antipersonnel");

        this.myViews.missileRacks.title.setText(this.myOgre.getMissileRacks() + " Missile Racks");

        // types 6 and 7 carry external missiles
        if(ogre_type == 6 || ogre_type == 7)
            this.myViews.missiles.title.setText(this.myOgre.getMissiles() + " Ext. Missiles");
        else
            this.myViews.missiles.title.setText(this.myOgre.getMissiles() + " Missiles");

        this.myViews.internalMissiles.title.setText(this.myOgre.getIntMissiles() + " Int. Missiles");

        // starting movement depends on the number of tread rows
        if(this.myViews.movement.checks.getRows() == 3)
        {
            // getRows() returns what initVisibility set: 4 for types 4, 7 and 8, otherwise 3. With
            // 3 rows the text reads M3 in board-game mode or 6" in miniature mode. With 4 rows it
            // reads M4 or 8".
            this.myViews.movement.details.setText( isBoardGame ? this.myOgre.getMovement() + " TREAD UNITS; MOVEMENT STARTS AT M3" : this.myOgre.getMovement() + " TREAD UNITS; MOVEMENT STARTS AT 6\"");
        }
        else
        {
            this.myViews.movement.details.setText( isBoardGame ? this.myOgre.getMovement() + " TREAD UNITS; MOVEMENT STARTS AT M4" : this.myOgre.getMovement() + " TREAD UNITS; MOVEMENT STARTS AT 8\"");
        }

        // ranges for the boxes
        if ( this.isBoardGame )
        {
            // manipulator arms use D2
            if (ogre_type == 8 )
            {
                this.myViews.mainBattery.details.setText("(D2)");
            }
            // main guns are not attacked separately
            else if (ogre_type == 12 )
            {
                this.myViews.mainBattery.details.setText("(3/3; NOT ATTACKED SEPARATELY)");
            }
            else
            {
                this.myViews.mainBattery.details.setText("(4/3; D4)");
            }
            this.myViews.secondaryBattery.details.setText("(3/2; D3)");

            // type 12 text is different
            if (ogre_type == 12)
            {
                this.myViews.antipersonnel.details.setText("(1/1; NOT ATTACKED SEPARATELY)");
            }
            else
            {
                this.myViews.antipersonnel.details.setText("(1/1 AGAINST INFANTRY OR CP; D1)");
            }

            this.myViews.missileRacks.details.setText("(D4)");

            // these types show no defense value for missiles
            if (ogre_type == 4 || ogre_type == 9 || ogre_type == 10 || ogre_type == 11)
            {
                this.myViews.missiles.details.setText("(6/5)");
            }
            else
            {
                this.myViews.missiles.details.setText("(6/5; D3)");
            }

            this.myViews.internalMissiles.details.setText("(6/5)");
        }
        else
        {
            // manipulator arms use D2
            if (ogre_type == 8 )
            {
                this.myViews.mainBattery.details.setText("(D2)");
            }
            // main guns are not attacked separately
            else if (ogre_type == 12 )
            {
                this.myViews.mainBattery.details.setText("(3/6\"; NOT ATTACKED SEPARATELY)");
            }
            else
            {
                this.myViews.mainBattery.details.setText("(4/6\"; D4)");
            }
            this.myViews.secondaryBattery.details.setText("(3/4\"; D3)");

            // type 12 text is different
            if (ogre_type == 12)
            {
                this.myViews.antipersonnel.details.setText("(1/2\"; NOT ATTACKED SEPARATELY)");
            }
            else
            {
                this.myViews.antipersonnel.details.setText("(1/2\" AGAINST INFANTRY OR CP; D1)");
            }

            this.myViews.missileRacks.details.setText("(D4)");

            // these types show no defense value for missiles
            if (ogre_type == 4 || ogre_type == 9 || ogre_type == 10 || ogre_type == 11)
            {
                this.myViews.missiles.details.setText("(6/10\")");

            }
            else
            {
                this.myViews.missiles.details.setText("(6/10\"; D3)");

            }
            this.myViews.internalMissiles.details.setText("(6/10\")");
        }

    }

    /**
     * Works in three passes. First it adds one box per unit of each system, so a count of zero
     * leaves that holder empty. Then it sets each holder's current mark count from the Ogre's
     * saved hits. Last it calls populate, after rows and spacers were set in initVisibility.
     */
    private void initChecks()
    {
        for (int i = 0; i < this.myOgre.getMainBattery(); i++)
            this.myViews.mainBattery.checks.addCheckBox();

        for (int i = 0; i < this.myOgre.getSecondaryBattery(); i++)
            this.myViews.secondaryBattery.checks.addCheckBox();

        for (int i = 0; i < this.myOgre.getAntipersonnel(); i++)
            this.myViews.antipersonnel.checks.addCheckBox();

        for (int i = 0; i < this.myOgre.getMissileRacks(); i++)
            this.myViews.missileRacks.checks.addCheckBox();

        for (int i = 0; i < this.myOgre.getMissiles(); i++)
            this.myViews.missiles.checks.addCheckBox();

        for (int i = 0; i < this.myOgre.getIntMissiles(); i++)
            this.myViews.internalMissiles.checks.addCheckBox();

        for (int i = 0; i < this.myOgre.getMovement(); i++)
            this.myViews.movement.checks.addCheckBox();

        // Restoring the hit counts from the Ogre means a sheet reopened with the same Ogre shows
        // its earlier damage.
        this.myViews.mainBattery.checks.setCurrent(this.myOgre.getMainBatteryHits());
        this.myViews.secondaryBattery.checks.setCurrent(this.myOgre.getSecondaryBatteryHits());
        this.myViews.antipersonnel.checks.setCurrent(this.myOgre.getAntipersonnelHits());
        this.myViews.missileRacks.checks.setCurrent(this.myOgre.getMissileRackHits());
        this.myViews.missiles.checks.setCurrent(this.myOgre.getMissileHits());
        this.myViews.internalMissiles.checks.setCurrent(this.myOgre.getIntMissileHits());
        this.myViews.movement.checks.setCurrent(this.myOgre.getMovementHits());

        this.myViews.mainBattery.checks.populate();
        this.myViews.secondaryBattery.checks.populate();
        this.myViews.antipersonnel.checks.populate();
        this.myViews.missileRacks.checks.populate();
        this.myViews.missiles.checks.populate();
        this.myViews.internalMissiles.checks.populate();
        this.myViews.movement.checks.populate();

        // The movement label is filled only after the movement boxes are populated, since it is
        // read from that holder.
        this.updateMovement();

    }

    /**
     * The movement label text comes from the movement BoxHolder, not from the Ogre, so it reflects
     * the boxes as shown.
     */
    private void updateMovement()
    {
        this.myViews.currentMovement.setText(this.myViews.movement.checks.getMovementLevel());
    }

    /**
     * Uses four switches on the Ogre type to tune the layout. Frames are set to GONE rather than
     * removed, so they still get boxes and listeners. Types 6 and 7 fall to the default case here
     * and keep every frame.
     */
    private void initVisibility()
    {
        int ogre_type = this.myOgre.getOgreType();

        // Hide the weapon frames each type doesn't have
        switch(ogre_type)
        {
            case 0:
            case 12:
                this.myViews.internalMissiles.frame.setVisibility(View.GONE);
                this.myViews.missileRacks.frame.setVisibility(View.GONE);
                this.myViews.missiles.frame.setVisibility(View.GONE);
                this.myViews.secondaryBattery.frame.setVisibility(View.GONE);
                break;
            case 1:
            case 8:
                this.myViews.internalMissiles.frame.setVisibility(View.GONE);
                this.myViews.missileRacks.frame.setVisibility(View.GONE);
                this.myViews.missiles.frame.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
            case 5:
                this.myViews.internalMissiles.frame.setVisibility(View.GONE);
                this.myViews.missileRacks.frame.setVisibility(View.GONE);
                break;
            case 4:
            case 11:
                this.myViews.internalMissiles.frame.setVisibility(View.GONE);
                break;
            case 9:
                this.myViews.mainBattery.frame.setVisibility(View.GONE);
                this.myViews.internalMissiles.frame.setVisibility(View.GONE);
                break;
            case 10:
                this.myViews.secondaryBattery.frame.setVisibility(View.GONE);
                this.myViews.internalMissiles.frame.setVisibility(View.GONE);
                break;
            default:
                break;

        }

        // Some types have 4 movement rows instead of 3
        switch(ogre_type)
        {
            case 4:
            case 7:
            case 8:
                this.myViews.movement.checks.setRows(4);
                break;
            default:
                this.myViews.movement.checks.setRows(3);
                break;

        }

        // Number of spacers in the movement boxes
        switch(ogre_type)
        {
            case 0:
            case 1:
            case 7:
            case 8:
                this.myViews.movement.checks.setSpacers(1);
                break;
            case 2:
            case 3:
            case 4:
                this.myViews.movement.checks.setSpacers(2);
                break;
            case 12:
                this.myViews.movement.checks.setSpacers(0);
                break;
            default:
                this.myViews.movement.checks.setSpacers(3);
                break;
        }

        // Some types lay out their missiles in 2 rows
        switch(ogre_type)
        {
            case 4:
            case 9:
            case 10:
            case 11:
                this.myViews.missiles.checks.setRows(2);
                break;
            default:
                break;
        }
    }

    /**
     * Each section's frame, title, detail text and box holder are looked up by id and cast to the
     * type its holder field declares.
     */
    private void setViews()
    {
        myViews.name = (TextView)findViewById(R.id.ogreName);
        myViews.type = (TextView)findViewById(R.id.ogreType);
        myViews.vp = (TextView)findViewById(R.id.ogreVP);
        myViews.currentMovement = (TextView)findViewById(R.id.currentMovement);
        myViews.thumbnail = (ImageView)findViewById(R.id.ogreThumbnail);

        myViews.mainBattery.frame = (FrameLayout)findViewById(R.id.MainBatteryFrame);
        myViews.mainBattery.title = (TextView)findViewById(R.id.MainBatteryText);
        myViews.mainBattery.details = (TextView)findViewById(R.id.MainBatteryDetail);
        myViews.mainBattery.checks = (BoxHolder)findViewById(R.id.MainBatteryBoxes);

        myViews.secondaryBattery.frame = (FrameLayout)findViewById(R.id.SecondaryBatteryFrame);
        myViews.secondaryBattery.title = (TextView)findViewById(R.id.SecondaryBatteryText);
        myViews.secondaryBattery.details = (TextView)findViewById(R.id.SecondaryBatteryDetail);
        myViews.secondaryBattery.checks = (BoxHolder)findViewById(R.id.SecondaryBatteryBoxes);

        myViews.antipersonnel.frame = (FrameLayout)findViewById(R.id.AntipersonnelFrame);
        myViews.antipersonnel.title = (TextView)findViewById(R.id.AntipersonnelText);
        myViews.antipersonnel.details = (TextView)findViewById(R.id.AntipersonnelDetail);
        myViews.antipersonnel.checks = (BoxHolder)findViewById(R.id.AntipersonnelBoxes);

        myViews.missileRacks.frame = (FrameLayout)findViewById(R.id.MissileRackFrame);
        myViews.missileRacks.title = (TextView)findViewById(R.id.MissileRackText);
        myViews.missileRacks.details = (TextView)findViewById(R.id.MissileRackDetail);
        myViews.missileRacks.checks = (BoxHolder)findViewById(R.id.MissileRackBoxes);

        myViews.missiles.frame = (FrameLayout)findViewById(R.id.MissileFrame);
        myViews.missiles.title = (TextView)findViewById(R.id.MissileText);
        myViews.missiles.details = (TextView)findViewById(R.id.MissileDetail);
        myViews.missiles.checks = (BoxHolder)findViewById(R.id.MissileBoxes);

        myViews.internalMissiles.frame = (FrameLayout)findViewById(R.id.InternalMissileFrame);
        myViews.internalMissiles.title = (TextView)findViewById(R.id.InternalMissileText);
        myViews.internalMissiles.details = (TextView)findViewById(R.id.InternalMissileDetail);
        myViews.internalMissiles.checks = (BoxHolder)findViewById(R.id.InternalMissileBoxes);

        myViews.movement.frame = (FrameLayout)findViewById(R.id.MovementFrame);
        myViews.movement.title = (TextView)findViewById(R.id.MovementText);
        myViews.movement.details = (TextView)findViewById(R.id.MovementDetail);
        myViews.movement.checks = (BoxHolder)findViewById(R.id.MovementBoxes);

        // The movement holder is given the game mode here, before initChecks populates it.
        myViews.movement.checks.setIsBoardGame(isBoardGame);
    }

    /**
     * X position of the most recent ACTION_DOWN. One field serves all frames because a single
     * listener handles them, and each UP is compared against the last DOWN.
     */
    float mLastX;

    /**
     * Returns true for every event so the frame keeps receiving the gesture through to ACTION_UP.
     * Without that, a press would never finish as a hit or undo.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        float currentX = event.getX();

        // Starts as the main battery holder, so an unmatched id falls back to it.
        BoxHolder holder = this.myViews.mainBattery.checks;
        int frame_id = v.getId();
        switch (frame_id)
        {
            case R.id.MainBatteryFrame: holder = this.myViews.mainBattery.checks; break;
            case R.id.SecondaryBatteryFrame: holder = this.myViews.secondaryBattery.checks; break;
            case R.id.AntipersonnelFrame: holder = this.myViews.antipersonnel.checks; break;
            case R.id.MissileRackFrame: holder = this.myViews.missileRacks.checks; break;
            case R.id.MissileFrame: holder = this.myViews.missiles.checks; break;
            case R.id.InternalMissileFrame: holder = this.myViews.internalMissiles.checks; break;
            case R.id.MovementFrame: holder = this.myViews.movement.checks; break;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = currentX;
                break;
            case MotionEvent.ACTION_UP:
                // a swipe left undoes a box, anything else checks one
                int direction;
                // The swipe threshold is a tenth of the frame width, using integer division. For
                // example, with a width of 480 the threshold is 48. A press at 300 released at 240
                // is below 252, so a box is undone. Released at 260 it is neither far left nor far
                // right, so it counts as a tap and adds a box.
                if (currentX < mLastX - (v.getWidth() / 10)) {
                    holder.decrease();
                    direction = -1;
                } else if (currentX > mLastX + (v.getWidth() / 10)) {
                    holder.increase();
                    direction = 1;
                } else {
                    holder.increase();
                    direction = 1;
                }

                // The same direction is passed to the Ogre's hit method for the touched frame, so
                // its counts follow the boxes: +1 for a hit, -1 for an undo.
                switch(frame_id)
                {
                    case R.id.MainBatteryFrame: this.myOgre.hitMainBattery(direction); break;
                    case R.id.SecondaryBatteryFrame: this.myOgre.hitSecondaryBattery(direction); break;
                    case R.id.AntipersonnelFrame: this.myOgre.hitAntipersonnel(direction); break;
                    case R.id.MissileRackFrame:

                        // A rack hit also uses up one missile: an internal one for types 6 and 7,
                        // otherwise an external one. This happens only on an increase and only
                        // while rack hits are below the rack count. The check runs before
                        // hitMissileRacks, so it sees the count before this hit. With 2 racks and
                        // 1 hit, 1 < 2 takes a missile. The next tap finds 2 < 2 false. A left
                        // swipe here undoes only the rack hit.
                        if(this.myOgre.getType() == 6 || this.myOgre.getType() == 7)
                        {
                            // only increase missile count if there are actually racks
                            if(direction > 0 && this.myOgre.getMissileRackHits() < this.myOgre.getMissileRacks()) { this.myViews.internalMissiles.checks.increase(); this.myOgre.hitIntMissiles(direction); }
                        }
                        else
                        {
                            // only increase missile count if there are actually racks
                            if(direction > 0 && this.myOgre.getMissileRackHits() < this.myOgre.getMissileRacks()) { this.myViews.missiles.checks.increase(); this.myOgre.hitMissiles(direction); }
                        }
                        this.myOgre.hitMissileRacks(direction);
                        break;
                    case R.id.MissileFrame: this.myOgre.hitMissiles(direction); break;
                    case R.id.InternalMissileFrame: this.myOgre.hitIntMissiles(direction); break;
                    case R.id.MovementFrame:
                        this.myOgre.hitMovement(direction);
                        // The movement label is refreshed only after a movement change, since no
                        // other section affects it.
                        this.updateMovement();
                        break;
                }
                // VP is refreshed after every release, whichever frame it was on.
                this.updateVP();
                break;
            default:
                break;
        }

        // See if we need to tell them what they're doing
        if(this.firstUse)
            this.firstNotification();

        return true;
    }

    /**
     * Only the calculator's result code is acted on. The returned Ogre and positions replace the
     * held ones and are what back and home send out later. The boxes already on screen are not
     * rebuilt here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == CALC_ACTIVITY_ID) { //the calculator sends back the updated ogre
            this.myOgre = (Ogre)data.getExtras().getSerializable("ogreObject"); //get the new info
            this.ogrePosition = data.getIntExtra("ogrePosition", 0);
            this.playerPosition = data.getIntExtra("playerPosition", 0);
        }
    }

    /**
     * Groups the four views of one damage section so setViews, initText and initChecks can treat
     * every section the same way.
     */
    static class Swipeable {
        FrameLayout frame;
        TextView title;
        TextView details;
        BoxHolder checks;
    }

    /**
     * Has the same four fields as Swipeable but is a separate type, used only for the movement
     * section.
     */
    static class MovementSwipeable {
        FrameLayout frame;
        TextView title;
        TextView details;
        BoxHolder checks;
    }

    /**
     * The nested section holders are created along with the ViewHolder, so setViews can assign
     * into them directly without creating them first.
     */
    static class ViewHolder {
        TextView name;
        TextView type;
        TextView vp;
        TextView currentMovement;
        ImageView thumbnail;

        Swipeable mainBattery = new Swipeable();
        Swipeable secondaryBattery = new Swipeable();
        Swipeable antipersonnel = new Swipeable();
        Swipeable missileRacks = new Swipeable();
        Swipeable missiles = new Swipeable();
        Swipeable internalMissiles = new Swipeable();

        MovementSwipeable movement = new MovementSwipeable();
    }
}
