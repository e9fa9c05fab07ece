/*
 * Drives the player screen in editing mode under Robolectric: each test starts from a game whose
 * only player, Ann, owns one Ogre named "Old Guard", then adds, renames or deletes Ogres through
 * the type and personalize screens. Each test checks the visible list and, through savedGame, the
 * game the screen hands back. savedGame clicks Save and reads the returned game, so it must run
 * after the edits have reached the player screen.
 */
package com.melrivio.ogrewarroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.melrivio.ogrewarroom.objects.Game;
import com.melrivio.ogrewarroom.objects.Ogre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlayerEditingTest {

	/**
	 * Rebuilt before every test by startEditing, so no test sees another's edits.
	 */
	PlayerActivity players;

	@Before
	public void startEditing() {
		// Host.start runs before any activity is built, as in every set-up in this package.
		Host.start();
		Game game = new Game("Test", true);
		game.addPlayer("Ann");
		Ogre ogre = new Ogre(2);
		ogre.setName("Old Guard");
		// Index 0 is Ann, the only player, which is why every test reads her Ogres with
		// getOgres(0).
		game.addOgre(ogre, 0);
		Intent i = new Intent().putExtra("gameObject", game).putExtra("editing", true);
		players = Robolectric.buildActivity(PlayerActivity.class, i).setup().get();
		// Runs the tasks queued during setup so the list rows exist before a test searches them.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Expects Save to finish with result code 100 and the game under "gameObject"; any other
	 * result code fails the calling test here.
	 */
	Game savedGame() {
		shadowOf(players).clickMenuItem(R.id.save);
		assertEquals(100, shadowOf(players).getResultCode());
		return (Game) shadowOf(players).getResultIntent().getSerializableExtra("gameObject");
	}

	@Test
	public void addOgre() {
		Host.withText(players.findViewById(R.id.listView), "Add Ogre").performClick();
		NewOgreActivity types = Host.open(players, NewOgreActivity.class);
		types.findViewById(R.id.vulcan).performClick();
		OgrePersonalizeActivity personalize = Host.open(types, OgrePersonalizeActivity.class);
		((TextView) personalize.findViewById(R.id.ogreName)).setText("Smasher");
		personalize.findViewById(R.id.blue).performClick();
		Host.press(personalize, "Save");
		// Each Host.back is given the finished child and its parent, walking back through
		// personalize, types and players in that order.
		Host.back(personalize, types);
		Host.back(types, players);

		assertNotNull(Host.withText(players.findViewById(R.id.listView), "Smasher"));
		assertNotNull(Host.withText(players.findViewById(R.id.listView), "Ogre Vulcan"));
		// Old Guard stays at index 0, so the new Ogre is read at index 1.
		Ogre ogre = savedGame().getOgres(0).get(1);
		// The Vulcan button is expected to give type 8, and the blue button colour 1.
		assertEquals(8, ogre.getType());
		assertEquals(1, ogre.getColor());
	}

	@Test
	public void backGoesBackToTheNamesOnly() {
		players.onBackPressed();
		assertTrue(players.isFinishing());
		assertNull(shadowOf(players).getNextStartedActivity());
	}

	OgrePersonalizeActivity editFirstOgre() {
		// findViewById returns the first matching edit button, Old Guard's, since it is the only
		// Ogre in the list.
		players.findViewById(R.id.row_edit_ogre).performClick();
		return Host.open(players, OgrePersonalizeActivity.class);
	}

	@Test
	public void editAndDeleteOgre() {
		OgrePersonalizeActivity personalize = editFirstOgre();
		assertEquals("Old Guard", Host.text(personalize, R.id.ogreName));
		((TextView) personalize.findViewById(R.id.ogreName)).setText("New Guard");
		Host.press(personalize, "Save");
		Host.back(personalize, players);
		assertNotNull(Host.withText(players.findViewById(R.id.listView), "New Guard"));

		personalize = editFirstOgre();
		personalize.findViewById(R.id.deleteOgre).performClick();
		// Host.yes answers the delete confirmation; the Ogre is removed only after it.
		Host.yes();
		Host.back(personalize, players);
		assertNull(Host.withText(players.findViewById(R.id.listView), "New Guard"));
		assertEquals(0, savedGame().getOgres(0).size());
	}
}
