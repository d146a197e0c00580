/*
 * Moves one planet bitmap around an elliptical orbit, one step per drawFrame call, and changes its
 * drawn size with the angle. The angle in degrees indexes precomputed sine and cosine tables.
 * getConvertedRect turns the position and scroll offset into a centre-origin rectangle and stores
 * its width in size, which compareTo uses to order sprites.
 */
package com.valvovex.livewallpaper.planets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

public class Sprite{
	private Bitmap bFrames;
	private int frames;
	private long delay=1000;
	public int x=300;
	public int y=300;
	private int finalx=0;
	private int finaly=0;
	public int speedX=5;
	public int speedY=0;
	public int width, height;
	private int currentFrame=0;
	public boolean inJump = false;
	public int size = 128;
	public int speed;
	private int degrees;
	private int xradius;
	private int yradius;
	float DEG2RAD = 0.017453277f;
	private Random random;
	private int direction;
	

	private double[] sin;
	private double[] cos;
	
	Sprite(Bitmap frameResource, 
			int x,
			int y, 
			int width, 
			int height, 
			int delay, 
			int degrees, 
			int xradius, 
			int yradius,
			int speed,
			int direction)
	{
		this.bFrames = frameResource;
		this.width = width;
		this.height = height;
		this.delay = delay;
		this.degrees = degrees;
		this.xradius = xradius;
		this.yradius = yradius;
		this.speed = speed;
		this.x = x;
		this.y = y;
		this.direction = direction;
		random=new Random();
		
		// One entry per whole degree, so degrees must stay within 0..359.
		sin=new double[360];
		cos=new double[360];
		
		for (int i=0; i<360;i++)
		{
			sin[i]=Math.sin((i)*DEG2RAD);
			cos[i]=Math.cos((i)*DEG2RAD);
		}
	}

	void drawFrame(Canvas c, Paint mPaint,float worldOffset) 
	{
		// Past the end the angle resets to the opposite end rather than wrapping modulo 360: 357 +
		// 5 gives 362, which becomes 0.
		degrees=degrees+(direction*speed);
		if ((direction==1)&&(degrees>=359))
			degrees=0;
		if ((direction==-1)&&(degrees<=0))
			degrees=359;
			
		// Both radii then move 0–4 pixels in one shared direction; for direction 1 this happens on
		// the step after each wrap to 0.
		if ((degrees)==(speed))
		{
			if (random.nextInt(2)==1)
			{
				xradius=xradius+random.nextInt(5);
				yradius=yradius+random.nextInt(5);
			}else
			{
				xradius=xradius-random.nextInt(5);
				yradius=yradius-random.nextInt(5);
			}
		}
		finalx=x+(int)((cos[degrees])*xradius) ;
		// The vertical position comes only from the sine term; getConvertedRect negates it, so
		// positive sine draws above centre.
		finaly=0+(int)((sin[degrees])*yradius);

				
		// With currentFrame at 0 the source is the top-left width-by-height cell of the bitmap.
		Rect SourceRect = new Rect((width*currentFrame), 0,(width*currentFrame)+width, height );
		Rect DestRect = getConvertedRect(worldOffset,c,mPaint);

		c.drawBitmap(bFrames, SourceRect, DestRect, mPaint);

	}
	Rect getConvertedRect(float worldOffset, Canvas c , Paint mPaint)
	{
		
		
		// Subtracting the scroll and half the canvas width turns image pixels into the
		// centre-origin coordinates of drawImage's translated canvas.
		int dx = finalx - (int)worldOffset - (c.getWidth()/2);
		int dy = 0 - finaly;
		int finalW, finalH;
		
		// For a 128-pixel sprite with direction 1 the width is 128 at 0 degrees, 83 at 90 or 270,
		// and 38 at 180; with direction -1 it is 128 at 180 and 68 or 69 near 0 or 359.
		if (direction==1)
		{
				if (degrees>180)	
				{
					int diff= degrees-180;
					finalW = (width  - ((180-diff)/2));
					finalH = (height - ((180-diff)/2));
					
					
					
				}else
				{
					finalW = (width  - degrees/2);
					finalH = (height - degrees/2);

					
				}
		}
		else
		{
			if (degrees>180)	
			{
				int diff= degrees-180;
				finalW = (width  - (diff/3));
				finalH = (height - (diff/3));
				
				
				
			}else
			{
				finalW = (width  - ((180-degrees)/3));
				finalH = (height - ((180-degrees)/3));

				
			}
			
		}
		size=finalW;
		
		return new Rect(dx,dy, dx+finalW , dy+finalH  );
	}
	
	/**
	 * Orders sprites by the width from the latest getConvertedRect call, smaller first; a
	 * non-Sprite argument makes the cast throw.
	 */
	public int compareTo(Object obj) {
	
		Sprite tmp = (Sprite)obj;
        if (tmp.size> this.size) return -1;
        else if(tmp.size < this.size) return 1;
		return 0;
	}


}
