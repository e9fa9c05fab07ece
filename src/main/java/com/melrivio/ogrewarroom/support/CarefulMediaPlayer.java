/*
 * Wraps a MediaPlayer for music and a SoundPool for short sound effects. The constructor takes the
 * player and the application context from a MusicService, reads the effects volume from the
 * default shared preferences, loads eight effect clips and stores itself in a static field.
 * getInstance therefore returns the most recently built instance, or null before any is built.
 * start and pause track isPlaying so that repeated calls do not repeat the player call, and music
 * starts only while this package's activity is on top. stop releases both the player and the pool.
 */
package com.melrivio.ogrewarroom.support;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import com.melrivio.ogrewarroom.R;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class CarefulMediaPlayer {
   final MediaPlayer mp;
   private boolean isPlaying = false;
   Context context;
   private HashMap mSoundPoolMap;
   final SoundPool mSoundPool;
   private static CarefulMediaPlayer instance;
   final SharedPreferences sp;
   private Random random;
   float volume;
   
   public CarefulMediaPlayer(MediaPlayer mp, MusicService service) {
      context = service.getApplicationContext();
      sp = PreferenceManager.getDefaultSharedPreferences(context);
      this.mp = mp;
      // Up to 8 effects can play at once on the music stream.
      mSoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC,0);
      instance = this;
      
      initMap();
      random=new Random();
   }
   
   private void initMap(){
	   // The preference holds a percentage, 80 by default, which becomes the 0–1 scale SoundPool
	   // uses (80 becomes 0.8).
	   volume=sp.getInt("sound_effects_volume", 80)/100.0f;
	   // Maps fixed keys 0–7 to the sound ids returned by load; the play methods cast each id back
	   // to Integer.
	   mSoundPoolMap = new HashMap();
	   //Click
	   mSoundPoolMap.put(0, mSoundPool.load(context, R.raw.click, 1)); 
	   
	   //Die Sound
	   mSoundPoolMap.put(1, mSoundPool.load(context, R.raw.dice1, 1)); 
	   mSoundPoolMap.put(2, mSoundPool.load(context, R.raw.dice2, 1)); 
	   
	   //Explosion Sound
	   mSoundPoolMap.put(3, mSoundPool.load(context, R.raw.distant_explosion, 1)); 
	   mSoundPoolMap.put(4, mSoundPool.load(context, R.raw.explosion_debris, 1)); 
	   mSoundPoolMap.put(5, mSoundPool.load(context, R.raw.explosion, 1)); 
	   
	   //Misses
	   mSoundPoolMap.put(6, mSoundPool.load(context, R.raw.bomb_whistle, 1)); 
	   
	   //Poof
	   mSoundPoolMap.put(7, mSoundPool.load(context, R.raw.poof, 1)); 
   }
   public static CarefulMediaPlayer getInstance() {
      return instance;
   }

   /**
    * Applied straight to the music player and not stored. The local volume shadows the field, so
    * effects keep their own level; 50 sets both channels to 0.5.
    */
   public void setMusicVolume(int i){
	   float volume=i/(float)(100);
	   mp.setVolume(volume, volume);
   }
   
   /**
    * Affects only effects played after this call.
    */
   public void setEffectsVolume(int i){
	   volume=i/(float)(100);
   }
   
   /**
    * Plays at the effects volume on both channels, with priority 1, no loop and normal speed; the
    * other play methods use the same settings.
    */
   public void playClick(){
	  mSoundPool.play((Integer) mSoundPoolMap.get(0), volume, volume, 1, 0, 1f);
   }
   
   /**
    * Picks one of the two dice clips with equal chance.
    */
   public void playDice(){
	   int sound=random.nextInt(2);
	   switch(sound){
	   case 0: mSoundPool.play((Integer) mSoundPoolMap.get(1), volume, volume, 1, 0, 1f); break;
	   case 1: mSoundPool.play((Integer) mSoundPoolMap.get(2), volume, volume, 1, 0, 1f); break; 
	   }
   }
   
   /**
    * Picks one of the three explosion clips with equal chance.
    */
   public void playExplosion(){
	   int sound=random.nextInt(3);
	   switch(sound){
	   case 0: mSoundPool.play((Integer) mSoundPoolMap.get(3), volume, volume, 1, 0, 1f); break;
	   case 1: mSoundPool.play((Integer) mSoundPoolMap.get(4), volume, volume, 1, 0, 1f); break;
	   case 2: mSoundPool.play((Integer) mSoundPoolMap.get(5), volume, volume, 1, 0, 1f); break;
	   }
   }
   
   public void playMiss(){
	   mSoundPool.play((Integer) mSoundPoolMap.get(6), volume, volume, 1, 0, 1f);
   }
   public void playPoof(){
	   mSoundPool.play((Integer) mSoundPoolMap.get(7), volume, volume, 1, 0, 1f);
   }
   
   /**
    * Does nothing if the music is already playing or the app is not in front; isPlaying is set
    * only once the player has actually started.
    */
   public void start() {
      if (!isPlaying && isForeground()) {
         mp.start();
         isPlaying = true;
      }
   }

   public void pause() {
      if (isPlaying) {
         mp.pause();
         isPlaying = false;
      }
   }
   
   /**
    * Compares the package of the top activity in the most recent task with this app's package. An
    * empty task list counts as being in the foreground.
    */
   public boolean isForeground(){
	   ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	   List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(1);
	   if(!taskInfo.isEmpty()){
	       ComponentName componentInfo = taskInfo.get(0).topActivity;
	       if(! componentInfo.getPackageName().equals(context.getPackageName()))
	    	   return false;
	   }
	   return true;
   }

   public void stop() {
      // isPlaying is cleared first so a later pause won't call the released player. Errors from
      // stop or release are ignored. The sound effects are released with the music.
      isPlaying = false;
      try {
         mp.stop();
         mp.release();
         mSoundPool.release();
      } catch (Exception e) {
      }
   }

   
}
