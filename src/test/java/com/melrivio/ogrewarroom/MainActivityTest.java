package com.melrivio.ogrewarroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import com.melrivio.ogrewarroom.database.DBLoader;
import com.melrivio.ogrewarroom.objects.Game;
import com.melrivio.ogrewarroom.objects.Ogre;
import com.melrivio.ogrewarroom.support.CarefulMediaPlayer;
import com.melrivio.ogrewarroom.support.MusicService;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app from its start: the saved games list and what the other screens hand back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void saveTwoGames() {
		Host.start();
		ArrayList<Game> games = new ArrayList<Game>();
		Game hex = new Game("Hex Fight", true);
		hex.addPlayer("Ann");
		Ogre ogre = new Ogre(2);
		ogre.setName("Old Guard");
		hex.addOgre(ogre, 0);
		games.add(hex);
		Game minis = new Game("Table Fight", false);
		minis.addPlayer("Bob");
		minis.addPlayer("Cid");
		games.add(minis);
		new DBLoader(RuntimeEnvironment.getApplication()).saveGames(games);
	}

	static View list(Activity main) {
		return main.findViewById(R.id.gameList);
	}

	static ArrayList<Game> saved() {
		return new DBLoader(RuntimeEnvironment.getApplication()).loadGames();
	}

	static PlayerActivity openGame(MainActivity main, String name) {
		Host.swipe(Host.row(list(main), name), 10, 10);
		return Host.open(main, PlayerActivity.class);
	}

	@Test
	public void startListsTheSavedGamesAndPlaysMusic() {
		MainActivity main = Host.launch();
		View row = Host.row(list(main), "Table Fight");
		assertNotNull(Host.withText(row, "A Miniatures Game"));
		assertNotNull(Host.withText(row, "2 Players: Bob, Cid"));
		row = Host.row(list(main), "Hex Fight");
		assertNotNull(Host.withText(row, "A Board Game"));
		assertNotNull(Host.withText(row, "1 Player: Ann"));
		MediaPlayer music = ReflectionHelpers.getField(CarefulMediaPlayer.getInstance(), "mp");
		assertTrue(music.isPlaying());
	}

	@Test
	public void musicPausesWhileTheScreenIsOffAndResumes() {
		ActivityController<DiceActivity> dice = Robolectric.buildActivity(DiceActivity.class).setup();
		MediaPlayer music = ReflectionHelpers.getField(CarefulMediaPlayer.getInstance(), "mp");
		PowerManager power = (PowerManager) dice.get().getSystemService(Context.POWER_SERVICE);
		shadowOf(power).setIsScreenOn(false);
		dice.pause();
		assertFalse(music.isPlaying());
		shadowOf(power).setIsScreenOn(true);
		dice.resume();
		assertTrue(music.isPlaying());
	}

	@Test
	public void musicStopsWhenItsServiceIsDestroyed() {
		MusicService service = Host.start();
		MediaPlayer music = ReflectionHelpers.getField(CarefulMediaPlayer.getInstance(), "mp");
		assertTrue(music.isPlaying());
		service.onDestroy();
		assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
	}

	@Test
	public void newGameIsListedAndKeptAfterARestart() {
		MainActivity main = Host.launch();
		shadowOf(main).clickMenuItem(R.id.new_game);
		NewGameActivity newGame = Host.open(main, NewGameActivity.class);
		((TextView) newGame.findViewById(R.id.newGameName)).setText("Battle");
		newGame.findViewById(R.id.miniatures).performClick();
		Host.press(newGame, "+");
		Host.press(newGame, "+");
		Host.press(newGame, "Next");
		NewPlayersActivity names = Host.open(newGame, NewPlayersActivity.class);
		assertEquals(View.GONE, names.findViewById(R.id.player4Name).getVisibility());
		((TextView) names.findViewById(R.id.player1Name)).setText("Ann");
		((TextView) names.findViewById(R.id.player3Name)).setText("Cid");
		Host.press(names, "Next");
		PlayerActivity players = Host.open(names, PlayerActivity.class);
		shadowOf(players).clickMenuItem(R.id.save);
		Host.back(players, names);
		Host.back(names, newGame);
		Host.back(newGame, main);

		View row = Host.row(list(main), "Battle");
		assertNotNull(Host.withText(row, "A Miniatures Game"));
		String playersLine = ((TextView) row.findViewById(R.id.rowPlayers)).getText().toString();
		assertTrue(playersLine, playersLine.startsWith("3 Players: Ann, "));
		Game game = saved().get(2);
		assertEquals("Battle", game.getName());
		assertNotEquals("", game.getAllPlayers().get(1).getName());
		assertEquals("Cid", game.getAllPlayers().get(2).getName());

		assertNotNull(Host.row(list(Host.launch()), "Battle"));
	}

	@Test
	public void blankGameNameGetsAGeneratedOneAndBackKeepsTheGame() {
		MainActivity main = Host.launch();
		shadowOf(main).clickMenuItem(R.id.new_game);
		NewGameActivity newGame = Host.open(main, NewGameActivity.class);
		Host.press(newGame, "-");
		assertEquals("1", Host.text(newGame, R.id.playerCount));
		Host.press(newGame, "Next");
		NewPlayersActivity names = Host.open(newGame, NewPlayersActivity.class);
		names.onBackPressed();
		Host.back(names, newGame);
		String name = Host.text(newGame, R.id.newGameName);
		assertEquals(2, name.split(" ").length);
		assertTrue(((android.widget.RadioButton) newGame.findViewById(R.id.boardGame)).isChecked());
	}

	@Test
	public void editReplacesTheGameAtItsPosition() {
		MainActivity main = Host.launch();
		PlayerActivity players = openGame(main, "Hex Fight");
		Host.gameMenu(players, "Edit");
		Host.back(players, main);
		NewGameActivity newGame = Host.open(main, NewGameActivity.class);
		assertEquals("Hex Fight", Host.text(newGame, R.id.newGameName));
		((TextView) newGame.findViewById(R.id.newGameName)).setText("Hex Rematch");
		Host.press(newGame, "+");
		Host.press(newGame, "Next");
		NewPlayersActivity names = Host.open(newGame, NewPlayersActivity.class);
		assertEquals("Ann", Host.text(names, R.id.player1Name));
		((TextView) names.findViewById(R.id.player2Name)).setText("Dan");
		Host.press(names, "Next");
		PlayerActivity editing = Host.open(names, PlayerActivity.class);
		shadowOf(editing).clickMenuItem(R.id.save);
		Host.back(editing, names);
		Host.back(names, newGame);
		Host.back(newGame, main);

		ArrayList<Game> games = saved();
		assertEquals(2, games.size());
		assertEquals("Hex Rematch", games.get(0).getName());
		assertEquals("2 Players: Ann, Dan", games.get(0).printPlayers());
		assertEquals("Old Guard", games.get(0).getOgres(0).get(0).getName());
		assertNull(Host.row(list(main), "Hex Fight"));
	}

	@Test
	public void deleteCloneAndUpFromAGame() {
		MainActivity main = Host.launch();
		PlayerActivity players = openGame(main, "Table Fight");
		Host.gameMenu(players, "Delete");
		Host.yes();
		Host.back(players, main);
		assertEquals(1, saved().size());

		players = openGame(main, "Hex Fight");
		Host.gameMenu(players, "Clone");
		Host.yes();
		Host.back(players, main);
		assertEquals(2, saved().size());

		players = openGame(main, "Hex Fight");
		Host.row(players.findViewById(R.id.listView), "Old Guard").performClick();
		OgreDamageActivity damage = Host.open(players, OgreDamageActivity.class);
		Host.swipe(damage.findViewById(R.id.MainBatteryFrame), 10, 10);
		Host.press(damage, "Back");
		Host.back(damage, players);
		shadowOf(players).clickMenuItem(android.R.id.home);
		Host.back(players, main);
		ArrayList<Game> games = saved();
		assertEquals(8, games.get(0).getOgres(0).get(0).victoryPoints());
		assertEquals(0, games.get(1).getOgres(0).get(0).victoryPoints());

		players = openGame(main, "Hex Fight");
		Host.row(players.findViewById(R.id.listView), "Old Guard").performClick();
		damage = Host.open(players, OgreDamageActivity.class);
		Host.swipe(damage.findViewById(R.id.MainBatteryFrame), 200, 10);
		Host.press(damage, "Home");
		Host.back(damage, players);
		Host.back(players, main);
		assertEquals(0, saved().get(0).getOgres(0).get(0).victoryPoints());
	}

	@Test
	public void swipeDeleteLastsAfterARestart() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		View row = Host.row(list(main), "Hex Fight");
		Host.swipe(row, 300, 10);
		assertEquals(View.VISIBLE, row.findViewById(R.id.deleteRow).getVisibility());
		Host.swipe(row, 10, 300);
		assertEquals(View.GONE, row.findViewById(R.id.deleteRow).getVisibility());
		Host.swipe(row, 300, 10);
		row.findViewById(R.id.deleteRow).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, row.findViewById(R.id.deleteRow).getVisibility());

		Host.swipe(row, 300, 10);
		row.findViewById(R.id.deleteRow).performClick();
		Host.yes();
		assertNull(Host.row(list(main), "Hex Fight"));
		controller.pause().stop();
		assertNull(Host.row(list(Host.launch()), "Hex Fight"));
		assertNotNull(Host.row(list(Host.launch()), "Table Fight"));
	}

	@Test
	public void menuOpensDiceCalculatorAndSettings() {
		MainActivity main = Host.launch();
		int[] items = {R.id.dice, R.id.calculator, R.id.settings};
		Class<?>[] screens = {DiceActivity.class, CalcActivity.class, SettingsActivity.class};
		for (int n = 0; n < items.length; n++) {
			shadowOf(main).clickMenuItem(items[n]);
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[n].getName(), started.getComponent().getClassName());
			assertNull(started.getExtras());
			Robolectric.buildActivity(screens[n].asSubclass(Activity.class), started).setup();
		}
	}
}
