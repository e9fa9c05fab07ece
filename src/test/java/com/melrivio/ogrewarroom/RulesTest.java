/*
 * Checks game rules without screens: hit clamping and victory points on Ogre, movement levels in
 * BoxHolder, Game's player summary, and DBLoader saving and loading. Each test builds its own
 * objects; BoxHolder and DBLoader take the Robolectric application as their context.
 */
package com.melrivio.ogrewarroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melrivio.ogrewarroom.database.DBLoader;
import com.melrivio.ogrewarroom.objects.Game;
import com.melrivio.ogrewarroom.objects.Ogre;
import com.melrivio.ogrewarroom.support.BoxHolder;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void hitsClampToTheComponentCount() {
		Ogre ogre = new Ogre(2);
		// A type 2 Ogre has 4 secondary batteries, so 6 hits clamp to 4 and -9 clamps to 0; a
		// missile rack hit stays 0 for this type.
		ogre.hitSecondaryBattery(6);
		assertEquals(4, ogre.getSecondaryBatteryHits());
		ogre.hitSecondaryBattery(-9);
		assertEquals(0, ogre.getSecondaryBatteryHits());
		ogre.hitMissileRacks(1);
		assertEquals(0, ogre.getMissileRackHits());
	}

	@Test
	public void victoryPoints() {
		Ogre mk3 = new Ogre(2);
		mk3.hitMainBattery(1);
		mk3.hitSecondaryBattery(2);
		mk3.hitMovement(3);
		// For type 2: 8 per main battery hit, 4 per secondary hit and 1 per movement hit, so 8 + 8
		// + 3 = 19.
		assertEquals(8 + 2 * 4 + 3, mk3.victoryPoints());
		Ogre mk1 = new Ogre(0);
		mk1.hitMainBattery(1);
		mk1.hitAntipersonnel(4);
		mk1.hitMovement(17);
		assertEquals(25, mk1.victoryPoints());

		Ogre vulcan = new Ogre(8);
		vulcan.hitMainBattery(2);
		// Type 8 scores 3 per main battery hit (2 hits give 6), and type 12 scores 3 for one hit.
		assertEquals(6, vulcan.victoryPoints());
		Ogre superheavy = new Ogre(12);
		superheavy.hitMainBattery(1);
		assertEquals(3, superheavy.victoryPoints());

		superheavy.hitMainBattery(1);
		superheavy.hitAntipersonnel(2);
		superheavy.hitMovement(18);
		assertTrue(superheavy.isDestroyed());
		assertEquals(18, superheavy.victoryPoints());
		// resetOgre clears the destroyed state as well as every hit, so points drop to 0.
		superheavy.resetOgre();
		assertFalse(superheavy.isDestroyed());
		assertEquals(0, superheavy.victoryPoints());
	}

	/**
	 * Sets the mode and row count, adds count boxes, then calls populate last; every movement test
	 * goes through this order.
	 */
	BoxHolder boxes(int rows, int count, boolean boardGame) {
		Context context = RuntimeEnvironment.getApplication();
		BoxHolder holder = new BoxHolder(context, Robolectric.buildAttributeSet().build());
		holder.setIsBoardGame(boardGame);
		holder.setRows(rows);
		for (int i = 0; i < count; i++) {
			holder.addCheckBox();
		}
		holder.populate();
		return holder;
	}

	@Test
	public void movementLevelFollowsTheLostRows() {
		// 12 boxes in 4 rows is 3 per row: 6 lost boxes take two rows, giving M2. setCurrent(99)
		// yields M0, and one decrease yields M1, so the count is held at 12 and drops to 11.
		BoxHolder board = boxes(4, 12, true);
		assertEquals("M4", board.getMovementLevel());
		board.setCurrent(6);
		assertEquals("M2", board.getMovementLevel());
		board.setCurrent(99);
		assertEquals("M0", board.getMovementLevel());
		board.decrease();
		assertEquals("M1", board.getMovementLevel());

		// Miniatures use inches: 45 boxes in 3 rows is 15 per row, and losing one row takes 6" to
		// 4".
		BoxHolder miniatures = boxes(3, 45, false);
		assertEquals("6\"", miniatures.getMovementLevel());
		miniatures.setCurrent(15);
		assertEquals("4\"", miniatures.getMovementLevel());
	}

	@Test
	public void printPlayers() {
		Game game = new Game("G", true);
		// The word stays "Players" even for 0 and 1.
		assertEquals("0 Players", game.printPlayers());
		game.addPlayer("A");
		game.addPlayer("B");
		assertEquals("2 Players: A, B", game.printPlayers());
		game.removeLastPlayer();
		// After B is removed, index 1 renames A to C, so this index counts from 1.
		game.setPlayerName(1, "C");
		assertEquals("1 Players: C", game.printPlayers());
	}

	@Test
	public void gamesSaveAndLoadInOrder() {
		DBLoader loader = new DBLoader(RuntimeEnvironment.getApplication());
		ArrayList<Game> games = new ArrayList<Game>();
		for (String name : new String[] {"One", "Two", "Three"}) {
			Game game = new Game(name, name.equals("Two"));
			game.addPlayer("P");
			game.addOgre(new Ogre(4), 0);
			games.add(game);
		}
		games.get(2).getOgres(0).get(0).hitMissiles(5);
		loader.saveGames(games);
		games.remove(0);
		loader.saveGames(games);

		ArrayList<Game> loaded = loader.loadGames();
		assertEquals(2, loaded.size());
		assertEquals("Two", loaded.get(0).getName());
		assertTrue(loaded.get(0).isBoardGame());
		assertEquals("Three", loaded.get(1).getName());
		assertEquals(5, loaded.get(1).getOgres(0).get(0).getMissileHits());
	}
}
