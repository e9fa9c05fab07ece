/*
 * Drives the settings screen: choose clicks the preference row showing a title and returns the
 * dialog it opens, and setVolume moves that dialog's seek bar and confirms it. The tests then
 * check the stored values and their effect on other parts: the calculator's default game type, and
 * the volumes used by the media player after Host.start runs again.
 */
package com.melrivio.ogrewarroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.SeekBar;

import com.melrivio.ogrewarroom.support.CarefulMediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	SettingsActivity settings;

	@Before
	public void openSettings() {
		Host.start();
		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Only rows currently laid out are searched; if none matches, nothing is clicked and the
	 * latest dialog from before, or null, is returned.
	 */
	AlertDialog choose(String title) {
		ListView list = settings.getListView();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Host.withText(list.getChildAt(i), title) != null) {
				list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
			}
		}
		ShadowLooper.idleMainLooper();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	void setVolume(String title, int volume) {
		AlertDialog dialog = choose(title);
		((SeekBar) shadowOf(dialog).getView()).setProgress(volume);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void miniaturesIsTheCalculatorsDefault() {
		AlertDialog dialog = choose("Default game type");
		// Item 1 of the game type list is the miniatures choice, as the test name states.
		dialog.getListView().performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();

		CalcActivity calc = Robolectric.buildActivity(CalcActivity.class).setup().get();
		Host.press(calc, "6", "6", "6", "6", "6");
		assertEquals("Attacks at 5-1 or better are an automatic XX", Host.text(calc, R.id.intro_text));
	}

	@Test
	public void volumesAreStoredAndUsedByTheNextMusicService() {
		setVolume("Music volume", 30);
		setVolume("Sound effects volume", 60);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
		// The -1 default shows whether a key was written at all.
		assertEquals(30, prefs.getInt("music_volume", -1));
		assertEquals(60, prefs.getInt("sound_effects_volume", -1));

		// Starting again makes the music player read the newly stored volumes.
		Host.start();
		MediaPlayer music = ReflectionHelpers.getField(CarefulMediaPlayer.getInstance(), "mp");
		// A stored 30 is expected as 0.3 on the player, the setting over 100; the sound effect at
		// 60 becomes 0.6 the same way.
		assertEquals(0.3f, shadowOf(music).getLeftVolume(), 0.001f);
		assertEquals(true, music.isPlaying());
		CarefulMediaPlayer.getInstance().playClick();
		SoundPool effects = ReflectionHelpers.getField(CarefulMediaPlayer.getInstance(), "mSoundPool");
		assertEquals(0.6f, shadowOf(effects).getResourcePlaybacks(R.raw.click).get(0).leftVolume, 0.001f);
	}
}
