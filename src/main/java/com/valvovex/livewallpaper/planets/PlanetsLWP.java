/*
 * Runs a live wallpaper in which eight planet bitmaps orbit over a horizontally scrolling
 * background image. The service hands out PictureEngine instances. Each engine decodes its
 * bitmaps, builds the sprites and reads the speed preference in its constructor, then measures the
 * surface again in the surface callbacks. Launcher scrolling sets finalOffset, which shifts both
 * the background source window and every sprite. drawFrame draws one frame and, while mVisible is
 * true, posts mDrawFrame again on the shared handler, so frames keep coming at runSpeed per
 * second; hiding or destroying the surface removes the pending post and stops the loop.
 */
package com.valvovex.livewallpaper.planets;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.Random;

public class PlanetsLWP extends WallpaperService {
/**
 * Shared by every engine this service creates; each engine removes only its own mDrawFrame from
 * it.
 */
private final Handler mHandler = new Handler(); 
public static final String SHARED_PREFS_NAME="planetsettings";
	
 	@Override
	public void onCreate() 
	{
	 
	    super.onCreate();    
	}
 	
	@Override
	public void onDestroy() 
	{
	    
	    super.onDestroy();
	}
	
	@Override
	public Engine onCreateEngine() {
		return new PictureEngine();
	}
	
	/**
	 * Holds all per-wallpaper state and also listens to the settings file, so a speed change
	 * reaches the running animation.
	 */
	class PictureEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

		 
		private final Paint mPaint = new Paint();

		/**
		 * Must match the sprites array length, since every loop over sprites runs to spriteCount.
		 */
		private int spriteCount=8;
        /**
         * Horizontal scroll in background-image pixels, shared by the background source rectangle
         * and every sprite position.
         */
        private float finalOffset=0;
        private int canvasWidth=0;
		private int canvasHeight=0;
        /**
         * Frames per second; drawFrame waits 1000/runSpeed ms between frames, e.g. 40 ms at 25 or
         * 33 ms at 30 after integer division.
         */
        private int runSpeed=25;
        private float mCenterX,mCenterY;
        private Bitmap currentImage;
        /**
         * Image width minus canvas width, the scrollable span in image pixels; it is negative when
         * the image is narrower than the screen.
         */
        private float overDraw;
        private Sprite[] sprites;
        public Random random;
        private boolean mVisible;
        private int worldWidth, worldHeight;
        private long mStartTime;
	    private float mOffset;
     private SharedPreferences mPrefs;

		
		
		/**
		 * Order matters here: sprites and random must be filled before onSharedPreferenceChanged
		 * runs at the end, because it writes sprites[i].speed using random.
		 */
		PictureEngine() {
			// setup paint
            mPaint.setColor(0xffffffff);
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(2f);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStyle(Paint.Style.STROKE);
            
                      
            mStartTime = SystemClock.elapsedRealtime();
            // The background's size defines the world: its width bounds scrolling and its
            // half-sizes bound the random orbit radii.
            currentImage = BitmapFactory.decodeResource(getResources(),R.drawable.background);
            worldWidth=currentImage.getWidth();
            worldHeight=currentImage.getHeight();
			SurfaceHolder holder =getSurfaceHolder();
        	// If no canvas can be locked yet, canvasWidth and canvasHeight stay 0, so overDraw
        	// becomes the full image width until a surface callback measures again.
        	Canvas c = holder.lockCanvas();
			if (c != null) 
				canvasWidth =c.getWidth();
			if (c != null) 
				canvasHeight =c.getHeight();
            if (c != null) {
                    holder.unlockCanvasAndPost(c);
            }
            overDraw=currentImage.getWidth()-canvasWidth;
			sprites=new Sprite[spriteCount];
			random=new Random();
			random.setSeed(mStartTime);

			
					
			Bitmap tempFrame = BitmapFactory.decodeResource(getResources(),R.drawable.mercury);
			// Each planet starts at the image's horizontal centre with angle 0 and a 128x128 cell,
			// and its radii are random in [0, half the world size). nextInt needs a positive
			// bound, so the background must be at least 2 pixels wide and high. Directions
			// alternate between 1 and -1, and the initial speed of 4 or 5 is replaced by the
			// preference read below.
			sprites[0] = new Sprite(tempFrame,currentImage.getWidth()/2,canvasHeight/2,128,128,500,0,random.nextInt(worldWidth/2),random.nextInt(worldHeight/2),random.nextInt(2)+4,1);
			
			tempFrame = BitmapFactory.decodeResource(getResources(),R.drawable.venus);
			sprites[1] = new Sprite(tempFrame,currentImage.getWidth()/2,canvasHeight/2,128,128,500,0,random.nextInt(worldWidth/2),random.nextInt(worldHeight/2),random.nextInt(2)+4,-1);

			tempFrame = BitmapFactory.decodeResource(getResources(),R.drawable.earth);
			sprites[2] = new Sprite(tempFrame,currentImage.getWidth()/2,canvasHeight/2,128,128,500,0,random.nextInt(worldWidth/2),random.nextInt(worldHeight/2),random.nextInt(2)+4,1);

			tempFrame = BitmapFactory.decodeResource(getResources(),R.drawable.mars);
			sprites[3] = new Sprite(tempFrame,currentImage.getWidth()/2,canvasHeight/2,128,128,500,0,random.nextInt(worldWidth/2),random.nextInt(worldHeight/2),random.nextInt(2)+4,-1);

			tempFrame = BitmapFactory.decodeResource(getResources(),R.drawable.jupiter);
			sprites[4] = new Sprite(tempFrame,currentImage.getWidth()/2,canvasHeight/2,128,128,500,0,random.nextInt(worldWidth/2),random.nextInt(worldHeight/2),random.nextInt(2)+4,1);

			tempFrame = BitmapFactory.decodeResource(getResources(),R.drawable.saturn);
			sprites[5] = new Sprite(tempFrame,currentImage.getWidth()/2,canvasHeight/2,128,128,500,0,random.nextInt(worldWidth/2),random.nextInt(worldHeight/2),random.nextInt(2)+4,-1);

			tempFrame = BitmapFactory.decodeResource(getResources(),R.drawable.neptune);
			sprites[6] = new Sprite(tempFrame,currentImage.getWidth()/2,canvasHeight/2,128,128,500,0,random.nextInt(worldWidth/2),random.nextInt(worldHeight/2),random.nextInt(2)+4,1);

			tempFrame = BitmapFactory.decodeResource(getResources(),R.drawable.uranus);
			sprites[7] = new Sprite(tempFrame,currentImage.getWidth()/2,canvasHeight/2,128,128,500,0,random.nextInt(worldWidth/2),random.nextInt(worldHeight/2),random.nextInt(2)+4,-1);

			 mPrefs=PlanetsLWP.this.getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);

             mPrefs.registerOnSharedPreferenceChangeListener(this);
             // A null key forces the first read of the speed setting; the method never looks at
             // the key.
             onSharedPreferenceChanged(mPrefs, null);

			
		}
		
		/**
		 * runSpeed is frames per second; sprite speed is degrees per frame. veryslow gives 1
		 * (nextInt(1) is always 0), slow 1–2, normal 2–3, fast and veryfast 3–4 at 30 fps. An
		 * unknown value only resets the frame rate, leaving sprites at their current speeds.
		 */
		@Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                // A missing setting is treated as slow.
                String speed = prefs.getString("speed","slow");
                if ((speed.compareTo("veryslow"))==0)
                {
                	runSpeed=20;
                	for (int i=0; i<spriteCount;i++)
                	{
                		sprites[i].speed=random.nextInt(1)+1;
                	}
                }else if ((speed.compareTo("slow"))==0)
                {	
                	runSpeed=25;                	
                	for (int i=0; i<spriteCount;i++)
                	{
                		sprites[i].speed=random.nextInt(2)+1;
                	}
                }else if ((speed.compareTo("normal"))==0)
                {
                	runSpeed=25;	
                	for (int i=0; i<spriteCount;i++)
                	{
                		sprites[i].speed=random.nextInt(2)+2;
                	}
                }else if ((speed.compareTo("fast"))==0)
                {
                	runSpeed=25;	
                	for (int i=0; i<spriteCount;i++)
                	{
                		sprites[i].speed=random.nextInt(2)+3;
                	}

                }else if ((speed.compareTo("veryfast"))==0)
                {
                	
                	for (int i=0; i<spriteCount;i++)
                	{
                		sprites[i].speed=random.nextInt(2)+3;
                	}
                	runSpeed=30;
                }else
                {
                	runSpeed=25;
                }
                Log.d("change to", Integer.toString(runSpeed));
                	
                
        }
		
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			
			// Touch is turned off; the animation reacts only to offsets, visibility and surface
			// changes.
			setTouchEventsEnabled(false);
		
			Canvas c = surfaceHolder.lockCanvas();
			if (c != null) 
				canvasWidth =c.getWidth();
			if (c != null) 
				canvasHeight =c.getHeight();
            if (c != null) {
                   surfaceHolder.unlockCanvasAndPost(c);
            }
            // Recomputed from the freshly measured width; finalOffset keeps its old value until
            // the next offset or surface change.
            overDraw=currentImage.getWidth()-canvasWidth;

			
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Removing the pending frame and unregistering keep a destroyed engine from drawing or
			// reacting to settings changes.
			mHandler.removeCallbacks(mDrawFrame);
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// mVisible gates rescheduling in drawFrame, so drawing once here restarts the loop,
			// while hiding removes the queued frame and lets the loop lapse.
			mVisible = visible;
			if (visible) {
				 drawFrame();
			} else {
				mHandler.removeCallbacks(mDrawFrame);
			}
		}

		 @Override
	        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	            super.onSurfaceChanged(holder, format, width, height);
	            // drawImage translates the canvas by this centre, so all drawing rectangles are
	            // relative to the middle of the surface.
	            mCenterX =  width/2.0f;
	            mCenterY =  height/2.0f;
	            Canvas c = holder.lockCanvas();
				if (c != null) 
					canvasWidth =c.getWidth();
				if (c != null) 
					canvasHeight =c.getHeight();
	            if (c != null) {
	                    holder.unlockCanvasAndPost(c);
	            }
	            // finalOffset follows the new overDraw, e.g. after a rotation, as in onOffsetsChanged.
	            overDraw=currentImage.getWidth()-canvasWidth;
	            finalOffset= overDraw * mOffset;
	            // A negative overDraw, from an image narrower than the screen, clamps to 0 so the
	            // source rectangle starts at the image's left edge.
	            if (finalOffset<0)
	        	    finalOffset=0;

            
	            drawFrame();
	        }
		 
		 @Override
			public void onSurfaceCreated(SurfaceHolder holder) {
				Canvas c = holder.lockCanvas();
				if (c != null) 
					canvasWidth =c.getWidth();
				if (c != null) 
					canvasHeight =c.getHeight();
	            if (c != null) {
	                    holder.unlockCanvasAndPost(c);
	            }
	            overDraw=currentImage.getWidth()-canvasWidth;
				super.onSurfaceCreated(holder);
				
			}
		 
		 @Override
			public void onSurfaceDestroyed(SurfaceHolder holder) {
				super.onSurfaceDestroyed(holder);
				// Clearing mVisible as well stops a frame that is already running from posting the
				// next one.
				mVisible = false;
				mHandler.removeCallbacks(mDrawFrame);
			}

	        @Override
	        public void onOffsetsChanged(float xOffset, float yOffset,float xOffsetStep, float yOffsetStep,int xPixelOffset, int yPixelOffset) {
	           
	        	// xOffset runs from 0 to 1 across the launcher's pages; with a 1200-pixel image on
	        	// a 480-pixel canvas, overDraw is 720 and xOffset 0.5 gives finalOffset 360.
	        	mOffset=xOffset;
	           finalOffset= overDraw * mOffset;
	           if (finalOffset<0)
	        	   finalOffset=0;
	            
	            drawFrame();
            } 

		
		/*
		 * Draws the next frame of the animation. drawFrame() posts this
		 * Runnable with a delay while the wallpaper is visible.
		 */
		private final Runnable mDrawFrame = new Runnable() {
			public void run() {
				drawFrame();
			}
		};

		void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();

			Canvas c = null;
			try {
				// lockCanvas returns null when the surface is not ready; the frame is then skipped
				// but rescheduling below still happens, and the finally block posts the canvas
				// even if drawing throws.
				c = holder.lockCanvas();
				if (c != null) {
					drawImage(c);
				}
				
			} finally {
				if (c != null) holder.unlockCanvasAndPost(c);
			}

			// Reschedule the next redraw
			mHandler.removeCallbacks(mDrawFrame);
			// Because the pending frame is removed just above, calls from offset, visibility and
			// surface callbacks never stack a second timed frame; only a visible engine posts the
			// next one.
			if (mVisible) {
				mHandler.postDelayed(mDrawFrame, 1000 / runSpeed);
			}
		}

		void drawImage(Canvas c) {
		 
			
			// The restore at the end undoes the translation applied below.
			c.save();
			// Destination rectangles below are in centre-origin coordinates; the source is in image pixels.
			c.translate(mCenterX, mCenterY);
			c.drawColor(0xff6b8cff);
			

			int destTop,imageHeight;
			
			// The background is drawn at its native height and aligned to the bottom of the
			// surface: with an 800-pixel canvas and a 600-pixel image, destTop is 400 - 600 =
			// -200, so it fills the lower 600 rows; a taller image is cut off at the top.
			destTop=c.getHeight()/2;
			imageHeight=currentImage.getHeight();
						
			destTop=destTop-imageHeight;

			
			// The source window is as wide as the canvas and starts at finalOffset, so the
			// background scrolls without horizontal scaling.
			Rect SourceRect = new Rect((int)finalOffset, 0,(int)finalOffset+c.getWidth(), imageHeight );
			Rect DestRect = new Rect((-c.getWidth()/2),destTop, c.getWidth()/2, c.getHeight()/2 );

			c.drawBitmap(currentImage, SourceRect, DestRect, mPaint);
		
			
			
			// Sprites are drawn after the background in array order, and each one advances its
			// orbit by one step per frame.
			for (int i=0;i<spriteCount;i++)
				sprites[i].drawFrame(c,mPaint,finalOffset);


	        
			c.restore();
		}
	}
}
