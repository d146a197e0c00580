/*
 * Checks that the settings screen offers the speed list and that each stored speed retunes a
 * running engine's frame rate and the range of its sprites' speeds. One test goes through the real
 * preference screen; the other writes the shared preferences file directly and reads runSpeed by
 * reflection.
 */
package com.valvovex.livewallpaper.planets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.ListPreference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlanetsSettingsTest {

	@Test
	public void choosingASpeedOnTheScreenRetunesTheRunningEngine() {
		RunningEngine running = new RunningEngine(480, 800);
		// setup() runs onCreate, so the list is inflated and bound to the wallpaper's preferences
		// file.
		ListPreference speed = (ListPreference) Robolectric.buildActivity(PlanetsSettings.class)
				.setup().get().findPreference("speed");
		assertEquals("Speed", speed.getTitle());
		assertArrayEquals(new CharSequence[] {"veryslow", "slow", "normal", "fast", "veryfast"},
				speed.getEntryValues());

		// after the frame already queued, one every 1000/30 = 33 ms, then every 1000/20 = 50 ms
		speed.setValue("veryfast");
		// Skips the frame already queued at the old rate, so the next count uses only the new
		// interval.
		running.framesIn(100);
		// Every 33 ms over 3300 ms gives 3300 / 33 = 100 frames.
		assertEquals(100, running.framesIn(3300));
		assertSpeeds(running, 3, 4);
		speed.setValue("veryslow");
		running.framesIn(100);
		// Every 50 ms gives 3300 / 50 = 66 frames.
		assertEquals(66, running.framesIn(3300));
		assertSpeeds(running, 1, 1);
	}

	@Test
	public void eachSpeedSetsItsFrameRateAndSpriteSpeeds() {
		RunningEngine running = new RunningEngine(480, 800);
		String[] names = {"veryslow", "slow", "normal", "fast", "veryfast"};
		// Each row is the frame rate, then the lowest and highest speed a sprite may have after
		// that setting.
		int[][] expected = {{20, 1, 1}, {25, 1, 2}, {25, 2, 3}, {25, 3, 4}, {30, 3, 4}};
		for (int i = 0; i < names.length; i++) {
			store(names[i]);
			assertEquals(names[i], expected[i][0], (int) ReflectionHelpers.getField(running.engine, "runSpeed"));
			assertSpeeds(running, expected[i][1], expected[i][2]);
		}
		// an unknown value resets the frame rate and leaves the sprites' speeds alone
		store("veryslow");
		// Coming after veryslow, this shows the frame rate going back from 20 to 25 while the
		// sprites keep speed 1.
		store("warp");
		assertEquals(25, (int) ReflectionHelpers.getField(running.engine, "runSpeed"));
		assertSpeeds(running, 1, 1);
	}

	private static void store(String speed) {
		// commit() writes synchronously, so the engine has reacted to the change before the next
		// assertion reads it.
		RuntimeEnvironment.getApplication()
				.getSharedPreferences(PlanetsLWP.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putString("speed", speed).commit();
	}

	private static void assertSpeeds(RunningEngine running, int lowest, int highest) {
		// Each sprite is checked on its own, so a single one outside the range fails the test.
		for (Sprite sprite : running.sprites())
			assertTrue(sprite.speed + " in " + lowest + ".." + highest,
					sprite.speed >= lowest && sprite.speed <= highest);
	}
}
