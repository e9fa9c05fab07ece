/*
 * Opens a saved game in play mode, at list position 3, whose only Ogre, "Old Guard" (type 2),
 * already has one main battery hit. Tests record damage on the damage screen, use the game menu,
 * and check the victory points shown in the list and the game or Ogre sent back. checked counts
 * ticked boxes in a view tree, so on-screen boxes can be compared with stored hit counts.
 */
package com.melrivio.ogrewarroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.melrivio.ogrewarroom.objects.Game;
import com.melrivio.ogrewarroom.objects.Ogre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A saved game opened from the list: damage on its Ogres and the game menu.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayingTest {

	PlayerActivity players;

	@Before
	public void openGame() {
		Host.start();
		Game game = new Game("Test", true);
		game.addPlayer("Ann");
		Ogre ogre = new Ogre(2);
		ogre.setName("Old Guard");
		ogre.hitMainBattery(1);
		game.addOgre(ogre, 0);
		// No "editing" extra here; gamePosition 3 must come back unchanged in the result, as
		// resetClearsHits checks.
		Intent i = new Intent().putExtra("gameObject", game).putExtra("gamePosition", 3);
		players = Robolectric.buildActivity(PlayerActivity.class, i).setup().get();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Counts the view itself when it is a checked CheckBox, then adds the count of every child
	 * when it is a ViewGroup; any other view gives 0. A frame holding three checked boxes and one
	 * unchecked returns 3.
	 */
	static int checked(View view) {
		int count = view instanceof CheckBox && ((CheckBox) view).isChecked() ? 1 : 0;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				count += checked(((ViewGroup) view).getChildAt(i));
			}
		}
		return count;
	}

	@Test
	public void recordDamage() {
		// "8" is the points for one main battery hit on a type 2 Ogre, matching
		// RulesTest.victoryPoints.
		assertNotNull(Host.withText(players.findViewById(R.id.listView), "8"));
		Host.row(players.findViewById(R.id.listView), "Old Guard").performClick();
		OgreDamageActivity damage = Host.open(players, OgreDamageActivity.class);
		assertEquals("VP: 8 / 100", Host.text(damage, R.id.ogreVP));

		View secondary = damage.findViewById(R.id.SecondaryBatteryFrame);
		// Swipes at 10,10 add a hit and at 200,10 remove one: at 4 points per secondary hit, VP
		// goes 8 to 12, then 16 after the second, back to 12 after the undo. The first swipe also
		// shows the hint dialog.
		Host.swipe(secondary, 10, 10);
		assertEquals("Swipe left to undo a check box.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		Host.swipe(secondary, 10, 10);
		assertEquals("VP: 16 / 100", Host.text(damage, R.id.ogreVP));
		Host.swipe(secondary, 200, 10);
		assertEquals("VP: 12 / 100", Host.text(damage, R.id.ogreVP));
		assertEquals(1, checked(damage.findViewById(R.id.SecondaryBatteryBoxes)));

		View movement = damage.findViewById(R.id.MovementFrame);
		assertEquals("M3", Host.text(damage, R.id.currentMovement));
		// Fifteen movement hits are needed to drop M3 to M2; one undo leaves 14 and M3 again.
		for (int i = 0; i < 15; i++) {
			Host.swipe(movement, 10, 10);
		}
		assertEquals("M2", Host.text(damage, R.id.currentMovement));
		Host.swipe(movement, 200, 10);
		assertEquals("M3", Host.text(damage, R.id.currentMovement));

		damage.onBackPressed();
		Host.back(damage, players);
		// 26 is 8 for the main battery, 4 for one secondary hit and 1 for each of the 14 movement
		// hits.
		assertNotNull(Host.withText(players.findViewById(R.id.listView), "26"));
	}

	@Test
	public void resetClearsHits() {
		// Host.yes confirms the reset; the list then shows 0 points.
		Host.gameMenu(players, "Reset");
		Host.yes();
		assertNotNull(Host.withText(players.findViewById(R.id.listView), "0"));
		// Home ends the screen with result code 500, giving back the position and the cleared
		// game.
		shadowOf(players).clickMenuItem(android.R.id.home);
		assertEquals(500, shadowOf(players).getResultCode());
		assertTrue(players.isFinishing());
		assertEquals(3, shadowOf(players).getResultIntent().getIntExtra("gamePosition", -1));
		Game game = (Game) shadowOf(players).getResultIntent().getSerializableExtra("gameObject");
		assertEquals(0, game.getOgres(0).get(0).victoryPoints());
	}

	@Test
	public void rackHitMarksAMissile() {
		// Each type gets its own damage screen, built straight from the "ogreObject" and
		// "isBoardGame" extras rather than from the player list.
		for (int type : new int[] {4, 6}) {
			Intent i = new Intent().putExtra("ogreObject", new Ogre(type)).putExtra("isBoardGame", true);
			OgreDamageActivity damage = Robolectric.buildActivity(OgreDamageActivity.class, i).setup().get();
			View racks = damage.findViewById(R.id.MissileRackFrame);
			for (int n = 0; n < 4; n++) {
				// Four adds and one undo; the test expects three missile boxes and two rack boxes
				// checked afterwards.
				Host.swipe(racks, 10, 10);
			}
			Host.swipe(racks, 200, 10);
			int missiles = type == 6 ? R.id.InternalMissileBoxes : R.id.MissileBoxes;
			assertEquals(3, checked(damage.findViewById(missiles)));
			assertEquals(2, checked(racks));
			damage.onBackPressed();
			Ogre ogre = (Ogre) shadowOf(damage).getResultIntent().getSerializableExtra("ogreObject");
			assertEquals(3, type == 6 ? ogre.getIntMissileHits() : ogre.getMissileHits());
			// 11 points, written as 2 × 4 + 3.
			assertEquals(2 * 4 + 3, ogre.victoryPoints());
		}
	}
}
