/*
 * Runs the toy-selection screen on its own thread: run redraws the carousel until running goes
 * false, while the activity passes touch, trackball and key events to the handlers here. Those
 * handlers change currentToy and drawX, and draw reads them. The constructor loads the bitmaps and
 * builds lockedArray from stored arena scores, so a toy opens only when the toy before it has a
 * nonzero score. Choosing an unlocked toy with any input saves its name as the toyName preference
 * and calls shutDown, which stops the loop and drops the bitmaps. It then starts LevelMenu and
 * finishes the activity.
 */
package com.daltevo.toyboxlite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.daltevo.toyboxlite.core.Font;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Util;
import com.daltevo.toyboxlite.core.VibratorManager;

public class ToyMenuThread extends Thread {

	Activity context;
	SurfaceHolder surfaceHolder;
	/**
	 * Black; used for every bitmap and for the rectangle that masks the strip right of x=480.
	 */
	Paint paint = new Paint();
	Bitmap background, locked;
	Bitmap[] toys = new Bitmap[8];
	/**
	 * Indexed like Game.toyNames; true means the toy cannot be chosen.
	 */
	boolean[] lockedArray = new boolean[Game.toyNames.length];
	/**
	 * downX is where the last touch went down; drawX is the horizontal drag offset subtracted from
	 * every toy's x in draw, and is reset to 0 on release.
	 */
	float downX, drawX;
	/**
	 * Set once a toy is chosen; after that onTouchEvent ignores input.
	 */
	boolean toySelected = false;
	int currentToy = 0;
	/**
	 * Accumulated trackball x movement; one toy step is taken once it passes plus or minus 1.
	 */
	float distance = 0;
	volatile boolean running = true;
	/**
	 * Start of the 2500 ms window in which draw shows the title text instead of the toys.
	 */
	long startTime = System.currentTimeMillis();
	
	/**
	 * When true, run sleeps in one-second steps instead of drawing.
	 */
	public volatile boolean paused = false;
	
	public ToyMenuThread(SurfaceHolder surfaceHolder, Activity activity) {
		context = activity;
		this.surfaceHolder = surfaceHolder;
		SoundManager.load(context);
		background = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.characterselect);
		locked = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.characterselect_locked);
		
		toys[0] = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.characterselect_ninja);
		toys[1] = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.characterselect_samurai);
		toys[2] = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.characterselect_pirate);
		toys[3] = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.characterselect_skelpirate);
		toys[4] = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.characterselect_caveman);
		toys[5] = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.characterselect_raptor);
		toys[6] = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.characterselect_witch);
		toys[7] = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.characterselect_monkey);
		
		for (int i = 0; i < toys.length; i++)
			toys[i] = BitmapFactory.decodeResource(activity.getResources(),
					Game.toyImages[i]);
		
		// First index whose lock depends on a score; the demo build unlocks two toys up front, the
		// full build only the first.
		int startingIndex = 1;
		paint.setColor(Color.BLACK);
		if (Util.isDemo(activity))
		{
			startingIndex = 2;
			lockedArray[0] = false;
			lockedArray[1] = false;
		}
		else
		{
			lockedArray[0] = false;
		}
		
		// A toy is unlocked once the previous toy has an arena score
		for (int i = startingIndex; i < Game.toyNames.length; i++)
		{
			// Example: if toy 0 has a stored arena score of 0, toy 1 stays locked; any other score
			// opens it.
			int score = Util.getIntPreference(activity, "Arena:"+Game.toyNames[i-1]);
			if (score == 0)
				lockedArray[i] = true;
			else
				lockedArray[i] = false;
		}
	
	}
	
	public void draw() {
		Canvas c = null;

		try 
		{
			// lockCanvas returns null when the surface is not ready, so the frame is skipped and
			// the finally block has nothing to unlock.
			c = surfaceHolder.lockCanvas(null);
			if (c == null) return;
			synchronized (surfaceHolder) 
			{
				c.drawBitmap(background, 0, 0, paint);
				
				// For the first 2.5 s after construction only the centered title is drawn.
				if (startTime + 2500 > System.currentTimeMillis())
				{
					Font.drawFont(context, c, paint, 25, "CHOOSE YOUR TOY");
				}
				else
				{
					// Previous, current and next toys are drawn 480 px apart and shifted by the
					// drag offset drawX. The input handlers change currentToy on another thread, so
					// it is read once into current. At either end current-1 or +1 is outside the
					// array, so those go through getSafeIndex.
					int current = Util.getSafeIndex(toys.length, currentToy);
					// Example: mid-drag with drawX=100, the previous toy sits at x=-580, the
					// current one at -100 and the next at 380, so the next one slides into view.
					c.drawBitmap(toys[Util.getSafeIndex(toys.length,current-1)], -480-drawX, 0, paint);
					if (lockedArray[Util.getSafeIndex(toys.length,current-1)])
						c.drawBitmap(locked, -480-drawX, 0, paint);
					
					c.drawBitmap(toys[current], -drawX, 0, paint);
					if (lockedArray[current])
						c.drawBitmap(locked, -drawX, 0, paint);
					
					c.drawBitmap(toys[Util.getSafeIndex(toys.length,current+1)], 480-drawX, 0, paint);
					if (lockedArray[Util.getSafeIndex(toys.length,current+1)])
						c.drawBitmap(locked, 480-drawX, 0, paint);
				}
				
				//Content beyond 480x320 is not visible
				c.drawRect(480, 0, 550, 320, paint);
				
				
				
			}
		} 
		finally 
		{
			// do this in a finally so that if an exception is thrown
			// during the above, we don't leave the Surface in an
			// inconsistent state
			if (c != null) {
				surfaceHolder.unlockCanvasAndPost(c);
			}
		}
	}

	
	public boolean onTouchEvent(MotionEvent event) {
		
		// After a selection the screen is shutting down, so events are consumed without effect.
		if (toySelected)
			return true;
		
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float currentX = event.getX();
			// Positive when the finger moved left, which shifts every toy left in draw.
			drawX = downX - currentX;
		}
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			float downY = event.getY();
			
			// Tapping the 80x120 box in the middle of the screen selects the current toy if it is
			// unlocked; taps elsewhere only record downX for the swipe.
			if (downX >= 200 && downX <= 280 && downY >= 100 && downY <= 220) {
				if (!lockedArray[currentToy]) {
					System.out.println(Game.toyNames[currentToy]+":"+currentToy);
					Util.putStringPreference(context, "toyName", Game.toyNames[currentToy]);
					SoundManager.click();
					VibratorManager.vibrate(context, 100);
					toySelected = true;
					shutDown();
					Intent i = new Intent(context, LevelMenu.class);
					context.startActivity(i);
					context.finish();
					
				}
			}
			
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float upX = event.getX();
			
			// A drag shorter than 320 px snaps back without changing toy. Example: down at 400 and
			// up at 50 gives 350, and since downX > upX the next toy is shown.
			if (Math.abs(downX - upX) < 320) {
				drawX = 0;
				return true;
			}

			
			if (downX > upX) {
				currentToy = currentToy + 1;
			} else {
				currentToy = currentToy - 1;
			}
			
			SoundManager.click();
			// Passed through getSafeIndex so that the new value can index toys and lockedArray.
			currentToy = Util.getSafeIndex(toys.length, currentToy);
		
			drawX = 0;
		}

		return true;
	}
	
	public void run() {
		
		// Draws frames back to back with no delay; running is volatile, so shutDown on another
		// thread ends the loop.
		while (running) {
			
			if (paused)
			{
				System.out.println(getClass().getSimpleName()+":PAUSED");
				Util.sleep(1000);

			}
			else
			{
				draw();
			}
		}

	}
	
	public boolean onTrackballEvent(MotionEvent event) {
		
		// A trackball press does nothing; the release selects.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (!lockedArray[currentToy]) {
				Util.putStringPreference(context, "toyName", Game.toyNames[currentToy]);
				SoundManager.click();
				toySelected = true;
				shutDown();
				Intent i = new Intent(context, LevelMenu.class);
				context.startActivity(i);
				context.finish();
			}
		} else {
			// Other actions, such as moves, add their x motion; e.g. two moves of 0.6 reach 1.2,
			// which steps to the next toy, and distance starts again at 0.
			distance = distance + event.getX();
			if (distance > 1) {
				SoundManager.click();
				currentToy = currentToy + 1;
				distance = 0;
			}
			if (distance < -1) {
				SoundManager.click();
				currentToy = currentToy - 1;
				distance = 0;
			}
			currentToy = Util.getSafeIndex(toys.length, currentToy);
		}

		return true;
	}
	
	/**
	 * Left/A and Right/D step through the toys and Center/S selects; these return true, and other
	 * keys return false so the caller can handle them.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_A) {
			currentToy = currentToy - 1;
			
			SoundManager.click();
			currentToy = Util.getSafeIndex(toys.length, currentToy);
			return true;

		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_D) {
			SoundManager.click();
			currentToy = currentToy + 1;
			currentToy = Util.getSafeIndex(toys.length, currentToy);
			return true;
			
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_S) {
			
			if (!lockedArray[currentToy]) {
				Util.putStringPreference(context, "toyName", Game.toyNames[currentToy]);
				SoundManager.click();
				toySelected = true;
				shutDown();
				Intent i = new Intent(context, LevelMenu.class);
				context.startActivity(i);
				context.finish();
			}
			// Consumed even when the current toy is locked.
			return true;
		}

		return false;
	}
	
	public void shutDown() {
		
		try {
			
			// The running check makes every call after the first do nothing.
			if (running)
			{
				Log.w(getClass().getName(), "SETTING TO NULL!!!!!!!!!!!!!");
				running = false;
				// Gives the run loop a second to see running false and leave draw before the
				// bitmaps and paint it uses are cleared.
				Util.sleep(1000);
				Util.nullArray(toys);
	
				background = null;
				locked = null;
				paint = null;
				
				
				System.gc();
			}

		} catch (Exception e) {
			System.out.println(e);
		}

	}

}
