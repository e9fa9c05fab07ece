package com.melrivio.ogrewarroom;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, the Android host, as the launcher does: mvn test -Dtest=Start
 * (not one of the tests: surefire runs only the *Test classes by default).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void app() {
		Host.start();
		MainActivity main = Host.launch();
		ListView games = (ListView) main.findViewById(R.id.gameList);
		System.out.println("MainActivity started, listing " + games.getCount() + " saved games");
	}
}
