package com.melrivio.ogrewarroom.support;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.melrivio.ogrewarroom.R;

/**
 * Support class to play music in the background. Uses a "Careful Media Player".
 */
public class MusicService extends Service {
	private final IBinder mBinder = new LocalBinder();

	/**
	 * Static, so every instance shares one player, and each onCreate replaces it.
	 */
	private static CarefulMediaPlayer mPlayer = null;

	// Binder class
	public class LocalBinder extends Binder {
		/**
		 * Works only for clients in the same process.
		 */
		public MusicService getService() {
			// Return this instance of MusicService so clients can call public
			// methods
			return MusicService.this;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		MediaPlayer tmp = MediaPlayer.create(this, R.raw.ogre_loop);
        // Looping makes the single track repeat until stopped.
        tmp.setLooping(true);
        mPlayer = new CarefulMediaPlayer(tmp, this);
        
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		// Defaults of 50 and 80 apply when the settings were never saved.
		int music_volume = settings.getInt("music_volume", 50);
		int sound_effects_volume = settings.getInt("sound_effects_volume", 80);
		mPlayer.setMusicVolume(music_volume);
		mPlayer.setEffectsVolume(sound_effects_volume);
		
		// Music starts as soon as the service is created, before any client calls.
		musicStart();
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		mPlayer.stop();
		super.onDestroy();
	}
	
	/**
	 * Start the music.
	 */
	public void musicStart() {
		mPlayer.start();
	}

	/**
	 * Stop the music.
	 */
	public void musicStop() {
		mPlayer.stop();
	}
	
	/**
	 * Pause the music.
	 */
	public void musicPause() {
		mPlayer.pause();
	}


	/* (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
}
