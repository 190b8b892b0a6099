/*
 * Draws the options screen, with on/off switches for music, sound effects and vibration plus an
 * easy, medium or badass difficulty choice, and applies touches to those settings. The constructor
 * reads the four saved preferences. onTouchEvent hit-tests a release against fixed pixel
 * rectangles, then stores the new value, updates the matching SoundManager or VibratorManager
 * static flag and updates the field that draw reads. The loop redraws every 500 ms, so a change
 * appears within about half a second. A trackball release stops the thread and opens MainMenu.
 */
package com.daltevo.toyboxlite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.daltevo.toyboxlite.core.Font;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Util;
import com.daltevo.toyboxlite.core.VibratorManager;

public class OptionsMenuThread extends Thread {

	Paint paint = new Paint();
	volatile boolean running = true;
	SurfaceHolder surfaceHolder;
	public volatile boolean paused = false;
	Activity context;

	Bitmap background;	
	Bitmap circle;
	Bitmap bigCircle;
	
	/**
	 * Hit areas in screen pixels. Each rect's top-left matches where draw places the circle for
	 * that row (x 15 for On, x 70 for Off), so moving a control means changing both places.
	 */
	Rect musicOnRect = new Rect(15, 35, 55, 75);
	Rect musicOffRect = new Rect(70, 35, 110, 75);
	
	Rect soundEffectsOnRect = new Rect(15, 110, 55, 150);
	Rect soundEffectsOffRect = new Rect(70, 110, 110, 150);
	
	Rect vibrationsOnRect = new Rect(15, 185, 55, 225);
	Rect vibrationsOffRect = new Rect(70, 185, 110, 225);
	
	Rect difficultyEasyRect = new Rect(15, 270, 80, 310);
	Rect difficultyMediumRect = new Rect(100, 270, 160, 310);
	Rect difficultyBadAssRect = new Rect(200, 270, 260, 310);
	
	boolean musicOn;
	boolean soundEffectsOn;
	boolean vibrationsOn;
	int difficultyLevel;
	/**
	 * These values are stored as they are in the difficultyLevel preference, so changing a number
	 * changes the meaning of values already saved.
	 */
	public static final int BADASS = 2;
	public static final int MEDIUM = 3;
	public static final int EASY = 4;
	
	public OptionsMenuThread(SurfaceHolder surfaceHolder, Activity context) {
		this.context = context;
		this.surfaceHolder = surfaceHolder;
		this.background = BitmapFactory.decodeResource(this.context.getResources(), 
				R.drawable.menu_options);		

		this.circle = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.circle);
		// Scaled to 75 percent each way. The difficulty marker below is twice the width and 75
		// percent of the height, so a 40×40 source gives 30×30 here and 80×30 there.
		this.circle = Util.scale(this.circle,
				(int)(this.circle.getWidth() * 0.75),
				(int)(this.circle.getHeight() * 0.75));
		
		this.bigCircle = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.circle);
		this.bigCircle = Util.scale(this.bigCircle,
				(int)(this.bigCircle.getWidth() * 2.0),
				(int)(this.bigCircle.getHeight() * 0.75));
		
		// A missing preference counts as on (1), and any stored value other than 1 counts as off.
		// Difficulty defaults to EASY.
		this.musicOn = Util.getIntPreference(this.context, "musicOn", 1) == 1;
		this.soundEffectsOn = Util.getIntPreference(this.context, "soundEffectsOn", 1) == 1;
		this.vibrationsOn = Util.getIntPreference(this.context, "vibrationsOn", 1) == 1;
		this.difficultyLevel = Util.getIntPreference(this.context, "difficultyLevel", EASY);
	}

	public void draw() {
		Canvas c = null;
		try{
			c = this.surfaceHolder.lockCanvas(null);
			if(c==null) return;
			synchronized(this.surfaceHolder){
				c.drawBitmap(this.background, 0, 0, paint);	
				
				Font.drawFont(this.context, c, paint, 25, 10, 10, "MUSIC");
				Font.drawFont(this.context, c, paint, 15, 10, 45, " ON OFF");
				c.drawBitmap(this.circle, (this.musicOn) ? 15 : 70, 35, paint);
				
				Font.drawFont(this.context, c, paint, 25, 10, 85, "SOUND EFFECTS");
				Font.drawFont(this.context, c, paint, 15, 10, 120, " ON OFF");
				c.drawBitmap(this.circle, (this.soundEffectsOn) ? 15 : 70, 110, paint);
				
				Font.drawFont(this.context, c, paint, 25, 10, 160, "VIBRATIONS");
				Font.drawFont(this.context, c, paint, 15, 10, 195, " ON OFF");
				c.drawBitmap(this.circle, (this.vibrationsOn) ? 15 : 70, 185, paint);
				
				Font.drawFont(this.context, c, paint, 25, 10, 235, "DIFFICULTY");
				Font.drawFont(this.context, c, paint, 15, 10, 270, " EASY MEDIUM BADASS");
				// A stored difficulty other than the three constants leaves x at 0, so the marker
				// is drawn at the left edge.
				int x = 0;
				if(this.difficultyLevel == EASY)x = 15;
				if(this.difficultyLevel == MEDIUM)x = 100;
				if(this.difficultyLevel == BADASS)x = 200;
				c.drawBitmap(this.bigCircle, x, 265, paint);
				
				
			}
		}finally{
			if(c!=null){
				surfaceHolder.unlockCanvasAndPost(c);
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		if(this.running){
			// Only ACTION_UP changes settings; presses and moves are ignored.
			if(event.getAction()==MotionEvent.ACTION_UP){
				int x = (int)event.getX();
				int y = (int)event.getY();
				// A 15 px square reaching 5 px up and left and 10 px down and right of the touch.
				// A release at (20, 40) gives (15, 35, 30, 50), which overlaps musicOnRect.
				// Rect.intersects needs real overlap, so a release at x 60 spans 55 to 70, only
				// meets the edges of both music rects and hits neither.
				Rect touchRect = new Rect(x-5, y-5, x+10, y+10);
				
				// The else-if chain stops at the first overlap, so at most one setting changes per
				// release.
				if(Rect.intersects(this.musicOnRect, touchRect)){
					this.musicOn = true;
					// The static flag makes the change take effect in SoundManager at once. The
					// preference is what this constructor reads the next time the screen opens.
					SoundManager.musicOn = true;
					Util.putIntPreference(this.context, "musicOn", 1);
					SoundManager.click();
				}else if(Rect.intersects(this.musicOffRect, touchRect)){
					this.musicOn = false;
					SoundManager.musicOn = false;
					Util.putIntPreference(this.context, "musicOn", 0);
					SoundManager.click();
				}else if(Rect.intersects(this.soundEffectsOnRect, touchRect)){
					this.soundEffectsOn = true;
					SoundManager.soundEffectsOn = true;
					Util.putIntPreference(this.context, "soundEffectsOn", 1);
					SoundManager.click();
				}else if(Rect.intersects(this.soundEffectsOffRect, touchRect)){
					this.soundEffectsOn = false;
					SoundManager.soundEffectsOn = false;
					Util.putIntPreference(this.context, "soundEffectsOn", 0);
					SoundManager.click();
				}else if(Rect.intersects(this.vibrationsOnRect, touchRect)){
					this.vibrationsOn = true;
					VibratorManager.vibrationsOn = true;
					VibratorManager.preferenceLoaded = true;
					Util.putIntPreference(this.context, "vibrationsOn", 1);
					SoundManager.click();
				}else if(Rect.intersects(this.vibrationsOffRect, touchRect)){
					this.vibrationsOn = false;
					VibratorManager.vibrationsOn = false;
					VibratorManager.preferenceLoaded = true;
					Util.putIntPreference(this.context, "vibrationsOn", 0);
					SoundManager.click();
				}else if(Rect.intersects(this.difficultyEasyRect, touchRect)){
					// Difficulty changes only the preference and this field; no static flag is
					// updated.
					Util.putIntPreference(this.context, "difficultyLevel", EASY);
					this.difficultyLevel = EASY;
					SoundManager.click();
				}else if(Rect.intersects(this.difficultyMediumRect, touchRect)){
					Util.putIntPreference(this.context, "difficultyLevel", MEDIUM);
					this.difficultyLevel = MEDIUM;
					SoundManager.click();
				}else if(Rect.intersects(this.difficultyBadAssRect, touchRect)){
					Util.putIntPreference(this.context, "difficultyLevel", BADASS);
					this.difficultyLevel = BADASS;
					SoundManager.click();
				}
			}			
		}		

		return true;
	}

	public boolean onTrackballEvent(MotionEvent event) {
		// Only a trackball release acts: it stops the thread and starts a new MainMenu. Rolls are
		// ignored.
		if(event.getAction()!=MotionEvent.ACTION_DOWN){
			if(event.getAction()==MotionEvent.ACTION_UP){
				shutDown();
				Intent i = new Intent(this.context, MainMenu.class);
				this.context.startActivity(i);
				this.context.finish();
			}
		}
		return true;
	}
	
	@Override
	public void run() {
		while (running){
			if(this.paused){
				System.out.println(getClass().getSimpleName() + ":PAUSED");
				Util.sleep(1000);
			}else{
				draw();
				// The 500 ms sleep limits redraws to about two per second.
				Util.sleep(500);
			}
		}
	}

	public void shutDown(){
		try{
			// Repeat calls do nothing. A thread that is still running clicks and vibrates on the
			// way out, including when onDestroy is the caller.
			if(this.running){
				SoundManager.click();
				VibratorManager.vibrate(this.context, 100);
				Log.w(this.getClass().getName(), "SETTING TO NULL!!!!!!!!!!!!!");
				this.running = false;
				// Only paint is cleared after the one-second wait; the bitmaps stay referenced.
				Util.sleep(1000);
				this.paint = null;
				
				System.gc();
			}
		}catch(Exception e){
			System.out.println(e);
		}
	}
}
