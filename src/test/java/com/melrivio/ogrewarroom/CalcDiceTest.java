package com.melrivio.ogrewarroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.widget.ImageView;

import com.melrivio.ogrewarroom.objects.Ogre;
import com.melrivio.ogrewarroom.support.CarefulMediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CalcDiceTest {

	@Before
	public void host() {
		Host.start();
	}

	static int image(Activity screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static int roll(Activity calc) {
		return Integer.parseInt(Host.text(calc, R.id.result_type_text).substring("Result: ".length()));
	}

	@Test
	public void oddsAndResults() {
		CalcActivity calc = Robolectric.buildActivity(CalcActivity.class).setup().get();
		assertEquals("-", Host.text(calc, R.id.calc_ratio_result));
		calc.findViewById(R.id.defense_3).performClick();
		Host.press(calc, "4", "4", "1");
		assertEquals("1(1) + 2(4)", Host.text(calc, R.id.calc_attack_numbers));
		assertEquals("9", Host.text(calc, R.id.calc_attack_total_cumulative));
		assertEquals("3-1", Host.text(calc, R.id.calc_ratio_result));
		Host.press(calc, "Clear", "4", "4");
		calc.findViewById(R.id.defense_3).performClick();
		assertEquals("2-1", Host.text(calc, R.id.calc_ratio_result));
		assertTrue(calc.findViewById(R.id.roll_button).isEnabled());

		calc.findViewById(R.id.x3).performClick();
		assertEquals("9", Host.text(calc, R.id.calc_defense_total));
		assertEquals("1-2", Host.text(calc, R.id.calc_ratio_result));
		calc.findViewById(R.id.defense_6).performClick();
		assertEquals("<1-2", Host.text(calc, R.id.calc_ratio_result));
		assertFalse(calc.findViewById(R.id.roll_button).isEnabled());
		assertEquals(View.VISIBLE, calc.findViewById(R.id.auto_result).getVisibility());
		assertEquals(R.drawable.ne, image(calc, R.id.auto_result_imageview));

		calc.findViewById(R.id.x1).performClick();
		calc.findViewById(R.id.defense_1).performClick();
		assertEquals("5-1", Host.text(calc, R.id.calc_ratio_result));
		assertEquals(R.drawable.x, image(calc, R.id.auto_result_imageview));

		Host.press(calc, "Clear", "2");
		assertEquals("2-1", Host.text(calc, R.id.calc_ratio_result));
		calc.findViewById(R.id.ninjabutton).performClick();
		Host.press(calc, "Roll");
		assertEquals(View.VISIBLE, calc.findViewById(R.id.roll_again_view).getVisibility());
		int roll = roll(calc);
		assertTrue(roll >= 1 && roll <= 5);
		int result = image(calc, R.id.result_image_view);
		assertEquals(roll <= 1 ? R.drawable.ne : roll <= 3 ? R.drawable.d : R.drawable.x, result);
		Host.press(calc, "Roll Again");
		shadowOf(calc).clickMenuItem(R.id.changetype);
		assertEquals(View.VISIBLE, calc.findViewById(R.id.roll_again_view).getVisibility());
	}

	@Test
	public void miniaturesAtFourToOne() {
		CalcActivity calc = Robolectric.buildActivity(CalcActivity.class).setup().get();
		shadowOf(calc).clickMenuItem(R.id.changetype);
		calc.findViewById(R.id.defense_1).performClick();
		Host.press(calc, "4", "Roll");
		assertEquals("4-1", Host.text(calc, R.id.calc_ratio_result));
		java.util.Set<Integer> seen = new java.util.HashSet<Integer>();
		while (seen.size() < 6) {
			int roll = roll(calc);
			seen.add(roll);
			assertEquals(roll == 1 ? R.drawable.d : roll == 2 ? R.drawable.x : R.drawable.xx,
					image(calc, R.id.result_image_view));
			Host.press(calc, "Roll Again");
		}
	}

	@Test
	public void calculatorFromDamageScreenReturnsTheOgre() {
		Ogre ogre = new Ogre(7);
		Intent i = new Intent().putExtra("ogreObject", ogre).putExtra("ogrePosition", 2).putExtra("playerPosition", 1)
				.putExtra("isBoardGame", false);
		OgreDamageActivity damage = Robolectric.buildActivity(OgreDamageActivity.class, i).setup().get();
		Host.press(damage, "Calc");
		CalcActivity calc = Host.open(damage, CalcActivity.class);
		Host.press(calc, "6", "6", "6", "6", "6");
		assertEquals("Attacks at 5-1 or better are an automatic XX", Host.text(calc, R.id.intro_text));
		shadowOf(calc).clickMenuItem(android.R.id.home);
		assertEquals(600, shadowOf(calc).getResultCode());
		Host.back(calc, damage);
		damage.onBackPressed();
		Intent result = shadowOf(damage).getResultIntent();
		assertEquals(301, shadowOf(damage).getResultCode());
		assertEquals(2, result.getIntExtra("ogrePosition", -1));
		assertEquals(1, result.getIntExtra("playerPosition", -1));
		assertEquals(ogre, result.getSerializableExtra("ogreObject"));
	}

	@Test
	public void diceShowsAFace() {
		DiceActivity dice = Robolectric.buildActivity(DiceActivity.class).setup().get();
		Host.press(dice, "Roll");
		assertEquals(View.VISIBLE, dice.findViewById(R.id.result_frame).getVisibility());
		int face = image(dice, R.id.result_image_view);
		assertTrue(java.util.Arrays.asList(R.drawable.d1, R.drawable.d2, R.drawable.d3, R.drawable.d4, R.drawable.d5,
				R.drawable.d6).contains(face));
		SoundPool sounds = ReflectionHelpers.getField(CarefulMediaPlayer.getInstance(), "mSoundPool");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.dice1) || shadowOf(sounds).wasResourcePlayed(R.raw.dice2));
	}
}
