/*
 * Checks one Sprite's orbit step by step: how its angle wraps at both ends of the circle, how its
 * drawn size changes with the angle, and how compareTo orders sprites by drawn size. Each step
 * draws one frame at offset 0 and reads the rect the sprite reports in centre-origin coordinates.
 */
package com.valvovex.livewallpaper.planets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpriteTest {
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
	private final Paint paint = new Paint();

	/** A 128 px sprite circling (240, 0) with radius 100. */
	private Sprite sprite(int degrees, int speed, int direction) {
		return new Sprite(Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888),
				240, 0, 128, 128, 500, degrees, 100, 100, speed, direction);
	}

	/** Draws one frame and gives where the sprite was drawn, in centre-origin coordinates. */
	private Rect step(Sprite sprite) {
		// getConvertedRect is read after drawFrame, so the rect reflects the angle this frame
		// advanced to.
		sprite.drawFrame(canvas, paint, 0);
		return sprite.getConvertedRect(0, canvas, paint);
	}

	@Test
	public void angleWrapsAtBothEndsOfTheCircle() {
		// direction 1: 357 + 4 passes 359 and starts again at 0°, right of the centre
		assertEquals(new Rect(100, 0, 228, 128), step(sprite(357, 4, 1)));
		// direction -1: 3 - 5 passes 0 and starts again at 359°, just below 0°
		assertEquals(new Rect(99, 1, 168, 70), step(sprite(3, 5, -1)));
	}

	@Test
	public void drawnSizeShrinksAndGrowsWithTheAngle() {
		// direction 1: full at 0°, 83 px at 90°, smallest at 180°, full again by 359°
		assertEquals(83, step(sprite(85, 5, 1)).width());
		assertEquals(38, step(sprite(175, 5, 1)).width());
		assertEquals(126, step(sprite(350, 5, 1)).width());
		// direction -1: full at 180°, shrinking towards 0°, where 359° wraps in at 69 px
		assertEquals(128, step(sprite(185, 5, -1)).height());
		assertEquals(78, step(sprite(35, 5, -1)).height());
		assertEquals(69, step(sprite(6, 5, -1)).height());
	}

	@Test
	public void compareToOrdersSmallerDrawnSpritesFirst() {
		Sprite full = sprite(355, 5, 1);
		Sprite quarter = sprite(85, 5, 1);
		Sprite smallest = sprite(175, 5, 1);
		Sprite[] sprites = {full, quarter, smallest};
		for (Sprite sprite : sprites)
			step(sprite);
		assertEquals(0, full.compareTo(full));
		// compareTo sorts on drawn size, so the smallest sprite comes first in the array.
		Arrays.sort(sprites, (a, b) -> a.compareTo(b));
		assertArrayEquals(new Sprite[] {smallest, quarter, full}, sprites);
	}
}
