package com.melrivio.ogrewarroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrivio.ogrewarroom.support.MusicService;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of running the app under Robolectric: media the player can open, the music
 * service created and bound, and results passed between screens as Android passes them.
 */
public class Host {

	/** Makes the raw media known and creates MusicService, bound as the launcher binds it. */
	public static MusicService start() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MusicService service = Robolectric.buildService(MusicService.class).create().get();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, MusicService.class), service.onBind(null));
		return service;
	}

	/** Starts the app as the launcher does: MainActivity, with the music service connected. */
	public static MainActivity launch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return main;
	}

	static Map<Activity, Integer> requestCodes = new HashMap<Activity, Integer>();

	/** Opens the screen from started for a result, with its extras parcelled as Android does. */
	public static <T extends Activity> T open(Activity from, Class<T> screen) {
		IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		T child = Robolectric.buildActivity(screen, parcel(started.intent)).setup().get();
		requestCodes.put(child, started.requestCode);
		return child;
	}

	/** Hands the finished screen's result back to the screen that started it. */
	public static void back(Activity child, Activity parent) {
		ShadowLooper.idleMainLooper();
		assertTrue(child.isFinishing());
		Intent data = shadowOf(child).getResultIntent();
		shadowOf(parent).callOnActivityResult(requestCodes.get(child), shadowOf(child).getResultCode(),
				data == null ? null : parcel(data));
		ShadowLooper.idleMainLooper();
	}

	static Intent parcel(Intent intent) {
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return copy;
	}

	/** Opens the game menu of a game being viewed and presses one of its buttons. */
	public static void gameMenu(PlayerActivity players, String button) {
		shadowOf(players).clickMenuItem(R.id.edit);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		withText(popup.getContentView(), button).performClick();
		assertFalse(popup.isShowing());
	}

	/** Presses the buttons of a screen by their labels. */
	public static void press(Activity screen, String... labels) {
		for (String label : labels) {
			withText(screen.findViewById(android.R.id.content), label).performClick();
		}
	}

	/** A finger put down at fromX and lifted at toX: a tap, or a swipe to either side. */
	public static void swipe(View view, float fromX, float toX) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 5, 0));
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Answers Yes in the dialog on screen. */
	public static void yes() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The first view under root that shows this text. */
	public static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The row of a list that shows this text. */
	public static View row(View list, String text) {
		for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
			if (withText(((ViewGroup) list).getChildAt(i), text) != null) {
				return ((ViewGroup) list).getChildAt(i);
			}
		}
		return null;
	}
}
