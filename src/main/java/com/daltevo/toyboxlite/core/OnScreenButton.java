/*
 * Holds a button's up and down images and a hit rectangle sized from the up image. A successful
 * push plays a click and records lastPushed; the button then shows the down image and ignores
 * pushes until timeDown ms have passed.
 */
package com.daltevo.toyboxlite.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

public class OnScreenButton {
	
	public Rect rect, pushedRect = new Rect();
	public int x, y;
	public Bitmap up, down;
	public long lastPushed, timeDown;
	
	public OnScreenButton (Context context, int upBitmap, int downBitmap, int x, int y, long timeDown)
	{
		this.up = BitmapFactory.decodeResource(context.getResources(), upBitmap);
		this.down = BitmapFactory.decodeResource(context.getResources(), downBitmap);
		this.x = x;
		this.y = y;
		this.timeDown = timeDown;
		this.rect = new Rect(x, y, x+up.getWidth(), y+up.getHeight());
	}
	
	public boolean isUp ()
	{
		// lastPushed starts at 0, so a new button is up; e.g. with timeDown 200, a button pushed
		// at time t stays down until t+200.
		if (System.currentTimeMillis() >= lastPushed+timeDown)
			return true;
		else
			return false;
	}
	
	public Bitmap getBitmap ()
	{
		if (isUp())
			return up;
		else
			return down;
	}
	
	public boolean checkPushed (float x, float y)
	{
		if (isUp())
		{
			// The touch becomes a 20x20 square, so a touch up to 10 px outside the image still
			// counts.
			pushedRect.set((int)x-10, (int)y-10, (int)x+10, (int)y+10);
			if (Rect.intersects(rect, pushedRect))
			{
				SoundManager.click();
				lastPushed = System.currentTimeMillis();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same as the method above, without the position test.
	 */
	public boolean checkPushed ()
	{
		if (isUp())
		{
			SoundManager.click();
			lastPushed = System.currentTimeMillis();
			return true;
		}
		
		return false;
	}

	public void setToNull ()
	{
		up = null;
		down = null;
		rect = null;
		pushedRect = null;
	}
	
}
