/*
 * Checks a PictureEngine attached through RunningEngine as a running wallpaper: what one frame
 * draws, how often frames come, when drawing stops, and how scroll offsets move the background and
 * planets. Each test reads frames back from the text the canvas shadow records of its draw calls.
 */
package com.valvovex.livewallpaper.planets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlanetsLWPTest {
	private static final String[] PLANETS =
			{"mercury", "venus", "earth", "mars", "jupiter", "saturn", "neptune", "uranus"};

	@Test
	public void visibleEngineAnimatesTheSkyAndStopsWhenHiddenOrGone() {
		// The engine is already visible here, so a frame is drawn at once.
		RunningEngine running = new RunningEngine(480, 800);
		String first = running.lastFrame();
		assertTrue(first.startsWith("draw color " + 0xff6b8cff));
		// the whole 800 px image height, unscaled, to the screen's bottom edge
		assertTrue(first.contains("drawable/background at (-240,-400) with height=800 and width=480"
				+ " taken from Rect(0, 0 - 480, 800)"));
		for (String planet : PLANETS)
			assertTrue(planet, first.contains("drawable/" + planet + " "));

		// 25 frames a second at the default "slow" speed
		assertEquals(5, running.framesIn(200));
		// The sprites have moved between frames, so the later description differs.
		assertNotEquals(first, running.lastFrame());

		running.engine.onVisibilityChanged(false);
		// Hidden, it queues no more frames.
		assertEquals(0, running.framesIn(1000));

		running.engine.onVisibilityChanged(true);
		assertEquals(5, running.framesIn(200));
		// The engine is still visible, yet losing the surface alone stops drawing.
		running.engine.onSurfaceDestroyed(running.holder);
		assertEquals(0, running.framesIn(1000));

		running.engine.onVisibilityChanged(true);
		// Made visible again and then destroyed, it still draws nothing, so destruction wins over
		// visibility.
		running.engine.onDestroy();
		assertEquals(0, running.framesIn(1000));
	}

	@Test
	public void offsetsScrollTheBackgroundAndPlanetsAcrossTheWiderImage() {
		// the 960 px background on a 480 px screen leaves 480 px to scroll
		RunningEngine running = new RunningEngine(480, 800);
		running.sprites()[1].speed = 0; // venus then keeps its angle (and, off 0°, its radii)
		int[] venusAt = new int[3];
		for (int step = 0; step <= 2; step++) {
			// With x offsets of 0, 0.5 and 1 at a 0.5 step, the source rect starts at 0, 240 and
			// 480 px of the 480 px margin.
			running.engine.onOffsetsChanged(step / 2f, 0, 0.5f, 0, 0, 0);
			assertEquals(240 * step, running.lastNumber("background", "taken from Rect("));
			venusAt[step] = running.lastNumber("venus", "at (");
		}
		// Venus moves left by exactly the background's shift, 240 px per step, so the planets
		// scroll with it.
		assertEquals(240, venusAt[0] - venusAt[1]);
		assertEquals(480, venusAt[0] - venusAt[2]);

		RunningEngine wide = new RunningEngine(1200, 800);
		// At 1200 px the screen is wider than the 960 px image, so even the far offset leaves the
		// source rect at 0.
		wide.engine.onOffsetsChanged(1, 0, 0.5f, 0, 0, 0);
		assertEquals(0, wide.lastNumber("background", "taken from Rect("));
	}
}
