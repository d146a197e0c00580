/*
 * Brings a PlanetsLWP engine through Android's lifecycle calls under Robolectric and reads its
 * frames back from the draw calls recorded on the shared surface canvas. Tests move looper time
 * with framesIn and then inspect the last frame or the engine's sprites.
 */
package com.valvovex.livewallpaper.planets;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * A PlanetsLWP engine attached as Android attaches one, drawing into Robolectric's one surface
 * canvas of the given size.
 */
class RunningEngine {
	final PlanetsLWP.PictureEngine engine;
	final SurfaceHolder holder;
	final Canvas canvas;

	RunningEngine(int width, int height) {
		PlanetsLWP service = Robolectric.setupService(PlanetsLWP.class);
		engine = (PlanetsLWP.PictureEngine) service.onCreateEngine();
		// Robolectric gives the engine no window; this lets its holder hand out the surface canvas.
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		holder = engine.getSurfaceHolder();
		// The canvas is sized before onCreate, so the engine's first lock sees the given width and
		// height.
		canvas = holder.lockCanvas();
		shadowOf(canvas).setWidth(width);
		shadowOf(canvas).setHeight(height);
		holder.unlockCanvasAndPost(canvas);
		// Created, then surface created, then changed, then visible, in the order Android calls
		// them.
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, width, height);
		engine.onVisibilityChanged(true);
	}

	/** Frames drawn over the next ms of main-looper time. */
	int framesIn(long ms) {
		// Clears earlier frames so that only this interval's frames are counted.
		shadowOf(canvas).resetCanvasHistory();
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
		// The -1 limit keeps empty trailing pieces, so the piece count is always one more than the
		// number of "draw color" calls.
		return shadowOf(canvas).getDescription().split("draw color", -1).length - 1;
	}

	/** The description of the last frame drawn. */
	String lastFrame() {
		String all = shadowOf(canvas).getDescription();
		// With no frame recorded, lastIndexOf gives -1 and substring throws, so at least one frame
		// must have been drawn.
		return all.substring(all.lastIndexOf("draw color"));
	}

	/** The number after "prefix" in the line of the last frame that names drawable. */
	int lastNumber(String drawable, String prefix) {
		String frame = lastFrame();
		// The prefix is searched only after the drawable's own name, so a match from another
		// sprite's line is skipped.
		int at = frame.indexOf(prefix, frame.indexOf("drawable/" + drawable + " ")) + prefix.length();
		// The number ends at the next comma, for example 240 in "Rect(240, 0 - ...".
		return Integer.parseInt(frame.substring(at, frame.indexOf(',', at)));
	}

	Sprite[] sprites() {
		// This is the engine's own array, so changing a sprite's speed here changes what the
		// engine draws.
		return ReflectionHelpers.getField(engine, "sprites");
	}
}
