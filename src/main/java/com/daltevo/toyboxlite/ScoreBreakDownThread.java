/*
 * Renders the score breakdown and waits for the player to move on. The constructor loads the
 * background and the chosen toy's picture. run calls draw over and over while running and not
 * paused, and draw reads the kills, hits, time bonus and hard bonus preferences again on every
 * frame. A touch release after the start delay, or any trackball release, calls shutDown and
 * replaces the activity with the cut scene.
 */
package com.daltevo.toyboxlite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.daltevo.toyboxlite.core.Font;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Util;
import com.daltevo.toyboxlite.core.VibratorManager;

public class ScoreBreakDownThread extends Thread {

	volatile boolean running = true;
	Activity context;
	Paint paint = new Paint();
	SurfaceHolder surfaceHolder;
	Bitmap background;
	Bitmap toy;
	/**
	 * Touches are ignored until one second after construction. For example, if the thread is built
	 * at time 5000, a release at 5600 is dropped and one at 6200 leaves the screen.
	 */
	public long touchTime = System.currentTimeMillis() + 1000;
	public volatile boolean paused = false;


	public ScoreBreakDownThread(SurfaceHolder surfaceHolder, Activity context) {
		this.context = context;
		this.surfaceHolder = surfaceHolder;
		String toyName = Util.getStringPreference(context, "toyName");

		background = BitmapFactory.decodeResource(context.getResources(), R.drawable.score_breakdown);
		
		if(toyName.equals("Ninja")){
			toy = BitmapFactory.decodeResource(context.getResources(), R.drawable.characterselect_ninja);
		}		
		if(toyName.equals("Samurai")){
			toy = BitmapFactory.decodeResource(context.getResources(), R.drawable.characterselect_samurai);
		}
		if(toyName.equals("Pirate")){
			toy = BitmapFactory.decodeResource(context.getResources(), R.drawable.characterselect_pirate);
		}
		if(toyName.equals("SkeletonPirate")){
			toy = BitmapFactory.decodeResource(context.getResources(), R.drawable.characterselect_skelpirate);
		}
		if(toyName.equals("Caveman")){
			toy = BitmapFactory.decodeResource(context.getResources(), R.drawable.characterselect_caveman);
		}
		if(toyName.equals("Raptor")){
			toy = BitmapFactory.decodeResource(context.getResources(), R.drawable.characterselect_raptor);
		}
		if(toyName.equals("Witch")){
			toy = BitmapFactory.decodeResource(context.getResources(), R.drawable.characterselect_witch);
		}
		if(toyName.equals("FlyingMonkey")){
			toy = BitmapFactory.decodeResource(context.getResources(), R.drawable.characterselect_monkey);
		}
		// Halves both sides with truncation, so a 201 by 300 picture becomes 100 by 150.
		toy = Util.scale(toy, (int)(toy.getWidth()*0.5), (int)(toy.getHeight()*0.5));
	}

	public void draw() {

		Canvas c = null;
		try {
			c = surfaceHolder.lockCanvas(null);
			// lockCanvas gives null while the surface is not available, so the frame is skipped
			// and the finally block posts nothing.
			if (c == null) return;
			synchronized (surfaceHolder) {

				c.drawBitmap(background, 0, 0, paint);
				c.drawBitmap(toy, 240, 160, paint);
				Font.drawFont(context, c, paint, 30, 10, 10, "KILLS");
				Font.drawFont(context, c, paint, 30, 10, 50, "HITS TAKEN");
				Font.drawFont(context, c, paint, 30, 10, 90, "TIME BONUS");
				Font.drawFont(context, c, paint, 30, 10, 130, "HARD BONUS");
				
				// Each value is right-aligned at x 440 on the same y row as its label, and the
				// rows are 40 pixels apart.
				Font.drawFontAlignRight(context, c, paint, 30, 440, 10, Util.getIntPreference(context, "kills"));
				Font.drawFontAlignRight(context, c, paint, 30, 440, 50, Util.getIntPreference(context, "hits"));
				Font.drawFontAlignRight(context, c, paint, 30, 440, 90, Util.getIntPreference(context, "timeBonus"));
				Font.drawFontAlignRight(context, c, paint, 30, 440, 130, Util.getIntPreference(context, "hardBonus"));
				
				
				
				
				Font.drawFont(context, c, paint, 20, 10, 200, "TOUCH SCREEN");
				Font.drawFont(context, c, paint, 20, 10, 240, "  TO PARTY");
			}
		} finally {
			if (c != null)
				surfaceHolder.unlockCanvasAndPost(c);
		}
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		if(running == true){
		    // Only ACTION_UP acts, so a press that begins before the delay ends still leaves the
		    // screen if it is released after the delay.
		    if(touchTime <= System.currentTimeMillis()){
			    switch (event.getAction()) {

			    case MotionEvent.ACTION_UP: {
					shutDown();
					Intent intent = new Intent(context, CutScene.class);
					context.startActivity(intent);
					context.finish(); 
					break;
				}

			    }
		    }
		}
        return true;
	}
	
	/**
	 * Unlike touch, trackball input has no delay check here, so any release leaves the screen at
	 * once.
	 */
	public boolean onTrackballEvent(MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN: {
			break;
		}

		case MotionEvent.ACTION_UP: {
			shutDown();
			Intent intent = new Intent(context, CutScene.class);
			context.startActivity(intent);
			context.finish(); 
			break;
		}

		}
		return true;
	}


	@Override
	public void run() {

		// When unpaused, frames are drawn back to back with no sleep; when paused, the flag is
		// checked once a second.
		while (running == true) {
			if(paused){
				System.out.println(this.getClass().getSimpleName() + ":PAUSED");
				Util.sleep(1000);
			}else{
				draw();
			}
		}
	}

	public void shutDown(){
		try{
			// The running guard makes repeat calls, such as from a menu choice and then onDestroy,
			// do nothing. Clearing running lets run leave its loop, and the caller then blocks for
			// a second before paint is set to null.
			if(running){
				SoundManager.click();
				VibratorManager.vibrate(context, 100);
				Log.w(this.getClass().getName(), "SETTING TO NULL!!!!!!!!!!!!!");
				running = false;
				Util.sleep(1000);
				paint = null;
				System.gc();
			}
		}catch(Exception e){
			System.out.println(e);
		}
	}
}
