/*
 * Runs the level select screen on its own thread: a loop redraws the menu until stopped, and input
 * handlers called from the activity move a row cursor and launch the chosen level. The constructor
 * decodes bitmaps for the chosen toy and works out once which levels are locked, using stored
 * per-level scores. The running and paused flags are volatile because the activity writes them
 * from the main thread while run reads them here. Choosing an unlocked level saves its name, stops
 * the loop and starts Game in place of this activity.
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

import com.daltevo.toyboxlite.core.Font;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Util;

public class LevelMenuThread extends Thread{
	Paint paint = new Paint();
	Activity context;
	/**
	 * Holds one entry per level, in levelNames order. True hides the level's name and blocks its
	 * selection.
	 */
	boolean[] lockedArray = new boolean[Game.levelNames.length];
	boolean levelSelected = false;
	SurfaceHolder surfaceHolder;
	Bitmap levelselect0;
	Bitmap levelselect1;
	Bitmap arrow;
	Bitmap toy;
	volatile boolean running = true;
	long startTime = System.currentTimeMillis();
	/**
	 * Accumulated trackball y motion. It resets to zero each time it moves the cursor one row.
	 */
	float distance=0;
	/**
	 * Index into levelNames of the highlighted row.
	 */
	int currentLevel=0;
	public volatile boolean paused = false;
	public LevelMenuThread(SurfaceHolder holder, Activity context) {
		this.context = context;
		this.surfaceHolder = holder;
		SoundManager.load(context);
		levelselect0 = BitmapFactory.decodeResource(context.getResources(), R.drawable.levelselect0);
		levelselect1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.levelselect1);
		arrow = BitmapFactory.decodeResource(context.getResources(), R.drawable.levelselect_pointer);
		String toyName = Util.getStringPreference(context,"toyName");
		System.out.println("toyName:"+toyName);
		// The portrait is chosen from the toy name saved in preferences.
		if (toyName.equals("Ninja")) {toy = BitmapFactory.decodeResource(context.getResources(), R.drawable.characterselect_ninja);}
		if (toyName.equals("Samurai")) {toy = BitmapFactory.decodeResource(context.getResources(), R.drawable.characterselect_samurai);}
		if (toyName.equals("Pirate")) {toy = BitmapFactory.decodeResource(context.getResources(), R.drawable.characterselect_pirate);}
		if (toyName.equals("SkeletonPirate")) {toy = BitmapFactory.decodeResource(context.getResources(), R.drawable.characterselect_skelpirate);}
		if (toyName.equals("Caveman")) {toy = BitmapFactory.decodeResource(context.getResources(), R.drawable.characterselect_caveman);}
		if (toyName.equals("Raptor")) {toy = BitmapFactory.decodeResource(context.getResources(), R.drawable.characterselect_raptor);}
		if (toyName.equals("Witch")) {toy = BitmapFactory.decodeResource(context.getResources(), R.drawable.characterselect_witch);}		
		if (toyName.equals("FlyingMonkey")) {toy = BitmapFactory.decodeResource(context.getResources(), R.drawable.characterselect_monkey);}		
		
		//draw locks on levels
		//demo: every level after the 2nd one is locked
		//order is Oz Japan House ...
		
		lockedArray[0] = false;
		
		// Level i unlocks when the score saved under the previous level's name plus ':' plus the
		// toy is non-zero. For example, Oz:Ninja of 120 unlocks Japan for the Ninja, while
		// Japan:Ninja of 0 keeps House locked. In demo mode, index 2 and above stay locked
		// whatever the score.
		for (int i=1;i<Game.levelNames.length;i++) {
			int previousScore = Util.getIntPreference(context, Game.levelNames[i-1]+":"+toyName);
			if (Util.isDemo(context) && i >=2) {
				lockedArray[i] = true;
			} else {
				//unlock next level
				if (previousScore == 0) {
					lockedArray[i] = true;
				} else {
					lockedArray[i] = false;
				}
			}
		}
	}
	
	public void draw() {
		// The title is rebuilt from preferences on every frame, and the two joined toy names are
		// split into two words for display.
		String toyName = Util.getStringPreference(context,"toyName");
		String title = toyName.toUpperCase();
		if (title.equalsIgnoreCase("FLYINGMONKEY")) {
			title = "FLYING MONKEY";
		}
		if (title.equalsIgnoreCase("SKELETONPIRATE")) {
			title = "SKELETON PIRATE";
		}
		//toyName
		Canvas c = null;
        try {
            c = surfaceHolder.lockCanvas(null);
            // lockCanvas returns null when the surface is not available, so that frame is skipped.
            // The finally block posts only a canvas that was actually locked.
            if (c == null) return;
        	synchronized (surfaceHolder) {
                // Draw order sets the layering: levelselect0 first, then the toy, then
                // levelselect1 over both, then the text.
                c.drawBitmap(levelselect0, 0, 0, paint);
                c.drawBitmap(toy, 0, 0, paint);
                c.drawBitmap(levelselect1, 0, 0, paint);
                Font.drawFont(context,c, paint, 27, 10,title);
                
                //draw the selection arrow next to the current level
                c.drawBitmap(arrow, 2,70+ (currentLevel*25), paint);

                for (int i=0;i<Game.levelNames.length;i++) {
                	// Rows are 25 px apart starting at y 75. The arrow above is drawn at 70 plus
                	// 25 per row, which is 5 px above its row's text position. For example, row 2
                	// has text at 125 and the arrow at 120.
                	int y = 75 + (i * 25);
                	if (!lockedArray[i]) {
                    	Font.drawFont(context,c, paint, 15, 30,y,Game.levelNames[i].toUpperCase());
                	} else {
                    	Font.drawFont(context,c, paint, 15, 30,y,"?????????");
                	}
                	//draw the score
                	int score = Util.getIntPreference(context, Game.levelNames[i]+":"+toyName);
                	// Right-aligns the score by stepping left 15 px per digit from 445. For
                	// example, 120 has 3 digits and starts at 400. Locked levels still show their
                	// score.
                	Font.drawFont(context,c, paint, 15, 445 - (15*(""+score).length()),y,""+score);
                }
        	}
		} finally {
			if (c != null) {
				surfaceHolder.unlockCanvasAndPost(c);
			}
		}
	}
    
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
	
	@Override
	public void run() {
		// Loops until shutDown clears running. While paused it checks only once a second;
		// otherwise it draws frames back to back.
		while (running) {
			if (paused) {
				System.out.println(getClass().getSimpleName()+":PAUSED");
				Util.sleep(1000);
			} else {
				draw();
			}
		}
	}
	
    public boolean onTrackballEvent(MotionEvent event) {
    	// levelSelected blocks a second launch once a level has been chosen.
    	if (!levelSelected ) {
    		if (event.getAction() == MotionEvent.ACTION_DOWN) {
    			if (!lockedArray[currentLevel]) {
		        	// The chosen level is stored under 'levelName' before Game starts. shutDown
		        	// runs on the caller's thread and sleeps about a second before the launch.
		        	Util.putStringPreference(context, "levelName",Game.levelNames[currentLevel]);
					SoundManager.click();
	    			levelSelected = true;
	            	shutDown();
					Intent i = new Intent(context, Game.class);
					context.startActivity(i);
					context.finish();
    			}

    		} else {
    			// Small trackball motions add up until the total passes one unit either way, and
    			// then move one row. For example, three events of 0.4 reach 1.2 and step down
    			// once.
    			distance  += event.getY();
    			if (distance >1) {
    				SoundManager.click();
    				currentLevel++;
    				distance=0;
    			}
    			if (distance<-1) {
    				SoundManager.click();
    				currentLevel--;
    				distance=0;
    			}
        		// Util.getSafeIndex brings the index back within the number of levels after each
        		// step.
        		currentLevel = Util.getSafeIndex(Game.levelNames.length, currentLevel);
    		}
    	} 
    	return true;
    }
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
	    	keyCode == KeyEvent.KEYCODE_W) {
	    	SoundManager.click();
	    	currentLevel--;
			currentLevel = Util.getSafeIndex(Game.levelNames.length, currentLevel);
			return true;
	    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN  ||
	    		keyCode == KeyEvent.KEYCODE_Z) {
	    	SoundManager.click();
	    	currentLevel++;
			currentLevel = Util.getSafeIndex(Game.levelNames.length, currentLevel);
			return true;
	    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER  ||
	    		keyCode == KeyEvent.KEYCODE_S) {
    		// Center or S selects just like a trackball press. On a locked row the key is still
    		// consumed but nothing happens.
    		if (!lockedArray[currentLevel]) {
				Util.putStringPreference(context, "levelName",Game.levelNames[currentLevel]);
				SoundManager.click();
				levelSelected = true;
				shutDown();
				Intent i = new Intent(context, Game.class);
				context.startActivity(i);
				context.finish();
	    	
    		}
			return true;
	    }
	    // Keys not handled here return false, so the activity reports them as unhandled.
	    return false;
	}
	public void shutDown() {
		try {
			// The running check makes repeated calls do nothing. Running is cleared first, then a
			// one-second sleep lets any draw in progress finish before the bitmaps and paint it
			// uses are cleared.
			if (running) {
				Log.w(this.getClass().getName(), "SETTING TO NULL!!!!!!!!!!!!!");
				running = false;
				//give the drawing loop time to finish before releasing resources
				Util.sleep(1000);
				
				levelselect0 = null;
				levelselect1 = null;
				paint = null;
				System.gc();
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		
	}

}
