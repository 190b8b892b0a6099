/*
 * Draws the main menu onto a SurfaceHolder in a loop and turns touch swipes, trackball motion and
 * keys into either a step between options or a selection. The run loop draws while paused is false
 * and sleeps a second at a time while it is true. The host activity sets paused and forwards input
 * only while running is true. Selecting Start or Options starts the matching activity and finishes
 * the host; selecting Quit only stops the loop. shutDown ends the loop and then drops the bitmaps
 * and paint, so draw depends on running having kept the loop alive.
 */
package com.daltevo.toyboxlite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Util;
import com.daltevo.toyboxlite.core.VibratorManager;

/**
 * Render loop and input handler for the main menu. currentMenuOption indexes both menuOptions and
 * menuClasses: 0 Start, 1 Options, 2 Quit.
 */
public class MainMenuThread extends Thread {

	Paint paint = new Paint();
	/**
	 * Trackball Y movement accumulated since the last step between options.
	 */
	float distance = 0;
	Bitmap[] menuOptions = new Bitmap[3];
	Class[] menuClasses = {ToyMenu.class, OptionsMenu.class, ToyMenu.class};
	/**
	 * Set once an option is chosen. After that onTouchEvent ignores every touch, though the
	 * trackball and key handlers do not check it.
	 */
	boolean optionSelected = false;
	/**
	 * Y of the last ACTION_DOWN, compared with the ACTION_UP Y to pick the swipe direction.
	 */
	float downY;
	public int currentMenuOption = 0;
	/**
	 * volatile because shutDown, called on the UI thread, changes it while run reads it on this
	 * thread.
	 */
	volatile boolean running = true;
	SurfaceHolder surfaceHolder;
	public volatile boolean paused = false;
	Activity context;

	Bitmap background;
	Bitmap highlight;
	float highlightX;
	float highlightY;
	
	float menuOptionX;
	float menuOptionY;
	
	public MainMenuThread(SurfaceHolder surfaceHolder, Activity context) {
		// Sounds are loaded here, which happens before the host calls themeStart.
		SoundManager.load(context);

		this.context = context;
		this.surfaceHolder = surfaceHolder;
		this.background = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.menu_main);		

		this.highlight = BitmapFactory.decodeResource(this.context.getResources(), 
				R.drawable.highlight);
		this.menuOptions[0] = BitmapFactory.decodeResource(this.context.getResources(), 
				R.drawable.words_start);
		this.menuOptions[1] = BitmapFactory.decodeResource(this.context.getResources(), 
				R.drawable.words_options);
		this.menuOptions[2] = BitmapFactory.decodeResource(this.context.getResources(), 
				R.drawable.words_quit);

		// getWidth returns int, so the halves use integer division before becoming float: a 481 px
		// background and a 200 px highlight give 240 - 100 = 140. The highlight sits 10 px above
		// the bottom edge.
		this.highlightX = this.background.getWidth()/2 - this.highlight.getWidth()/2;
		this.highlightY = this.background.getHeight() - this.highlight.getHeight()-10;
		
		// All three option words are drawn at this one spot, which is computed only from the Start
		// bitmap's size and sits 40 px above the bottom.
		this.menuOptionX = this.background.getWidth()/2 - this.menuOptions[0].getWidth()/2;
		this.menuOptionY = this.background.getHeight() - this.menuOptions[0].getHeight()-40;
		
	}

	public void draw() {
		// Read once and normalized into a local before indexing, because the input handlers change
		// the index on another thread while this loop draws.
		int option = Util.getSafeIndex(this.menuOptions.length, 
				this.currentMenuOption);
		Canvas c = null;
		try{
			// lockCanvas can return null when the surface is unavailable, and then nothing is
			// drawn. The finally block posts the canvas only when one was locked.
			c = this.surfaceHolder.lockCanvas(null);
			if(c==null) return;
			synchronized(this.surfaceHolder){
				c.drawBitmap(this.background, 0, 0, paint);	
								
				c.drawBitmap(this.highlight, this.highlightX, this.highlightY, paint);
				c.drawBitmap(this.menuOptions[option], this.menuOptionX, this.menuOptionY, paint);				
			}
		}finally{
			if(c!=null){
				surfaceHolder.unlockCanvasAndPost(c);
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		if(!this.optionSelected){
			if(event.getAction()!=MotionEvent.ACTION_MOVE){
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					this.downY = event.getY();
					float x = event.getX();

					// Selecting needs a press inside a fixed pixel box, x from 200 to 280 and y
					// greater than 260, that is not derived from the bitmap positions. Any other
					// press only records downY.
					if(x >= 200 && x <= 280 && downY > 260){
						SoundManager.click();

						VibratorManager.vibrate(this.context, 100);

						this.optionSelected = true;
						// For Quit (index 2) this only stops the loop; MainMenu.onTouchEvent then
						// sees running is false and finishes the activity.
						if(this.currentMenuOption!=2){
						Class selectedClass = this.menuClasses[this.currentMenuOption];
						// shutDown runs before the next activity starts, so the theme music stops
						// and the loop halts first, after a pause of about one second.
						shutDown();
						Intent intent = new Intent(this.context, selectedClass);
						this.context.startActivity(intent);
						this.context.finish();
						}else{
							shutDown();
						}
					}
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					float upY = event.getY();		
					SoundManager.click();

					// A finger moving up (down at y 300, up at y 200) steps forward. Any other
					// release, including a tap with no movement, steps back, and the index then
					// goes through getSafeIndex for the three options.
					if(this.downY > upY){
						this.currentMenuOption++;
					}else{
						this.currentMenuOption--;
					}

					this.currentMenuOption = Util.getSafeIndex(this.menuOptions.length, this.currentMenuOption);
				}
			}
		}

		return true;
	}

	public boolean onTrackballEvent(MotionEvent event) {
		// ACTION_DOWN is ignored. ACTION_UP, the release of a trackball press, selects the current
		// option the same way a touch does.
		if(event.getAction()!=MotionEvent.ACTION_DOWN){
			if(event.getAction()==MotionEvent.ACTION_UP){
				SoundManager.click();

				this.optionSelected = true;
				if(this.currentMenuOption!=2){
					Class selectedClass = this.menuClasses[this.currentMenuOption];
					shutDown();
					Intent intent = new Intent(this.context, selectedClass);
					this.context.startActivity(intent);
					this.context.finish();
				}else{
					shutDown();
				}
			}

			// Trackball getY reports relative movement, so small rolls add up: 0.6 and then 0.6
			// reach 1.2, which passes 1, steps forward one option and resets distance to 0.
			this.distance += event.getY();

			if(this.distance > 1){
				SoundManager.click();
				this.currentMenuOption++;
				this.distance=0;
			}

			if(this.distance < -1){
				SoundManager.click();
				this.currentMenuOption--;
				this.distance=0;
			}

			this.currentMenuOption = Util.getSafeIndex(this.menuOptions.length, this.currentMenuOption);
		}
		return true;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// W and Z act like D-pad up and down, and S acts like D-pad centre.
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_W) {
			SoundManager.click();
			this.currentMenuOption--;
			this.currentMenuOption = Util.getSafeIndex(this.menuOptions.length, this.currentMenuOption);
			return true;
		}else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_Z) {
			SoundManager.click();
			this.currentMenuOption++;
			this.currentMenuOption = Util.getSafeIndex(this.menuOptions.length, this.currentMenuOption);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_S) {
			SoundManager.click();
			this.optionSelected = true;
			if(this.currentMenuOption!=2){
				Class selectedClass = this.menuClasses[this.currentMenuOption];
				shutDown();
				Intent intent = new Intent(this.context, selectedClass);
				this.context.startActivity(intent);
				this.context.finish();
			}else{
				// Unlike the touch and trackball paths, the key path finishes the activity itself,
				// because MainMenu.onKeyDown only returns this method's result.
				shutDown();
				this.context.finish();
			}
			return true;
		}
		return false;
	}
	
	@Override
	public void run() {
		// When not paused, the loop draws frame after frame with no sleep between them.
		while (running){
			if(this.paused){
				System.out.println(getClass().getSimpleName() + ":PAUSED");
				Util.sleep(1000);
			}else{
				draw();
			}
		}
	}

	public void shutDown(){
		try{
			// The running check makes repeat calls do nothing. MainMenu relies on this when it
			// calls shutDown again after the thread has already stopped.
			if(this.running){
				Log.w(this.getClass().getName(), "SETTING TO NULL!!!!!!!!!!!!!");
				SoundManager.themeStop();
				this.running = false;
				// This one-second sleep on the caller's thread gives the loop time to finish its
				// current draw before the bitmaps and paint it uses are cleared.
				Util.sleep(1000);
				Log.w(this.getClass().getName(), "SETTING TO NULL!!!!!!!!!!!!!");
				this.background = null;
				this.highlight = null;
				this.paint = null;
				Util.nullArray(this.menuOptions);
				 Util.nullArray(this.menuClasses);
				
				System.gc();
			}
		}catch(Exception e){
			System.out.println(e);
		}
	}
}
