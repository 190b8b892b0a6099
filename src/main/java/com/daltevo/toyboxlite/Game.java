/*
 * Hosts the gameplay screen: it builds a full-screen GameView, attaches a GameThread to its
 * surface, and routes Android lifecycle, touch, trackball, key and options-menu events into that
 * thread. Lifecycle callbacks only flip the thread's paused flag and pause or resume the theme
 * music. Each route that leaves for another screen and finishes this one calls shutDown on the
 * thread first, then starts the next activity, then calls finish.
 */
package com.daltevo.toyboxlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.Player;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Sprite;
import com.daltevo.toyboxlite.core.Util;
import com.daltevo.toyboxlite.core.VibratorManager;

public class Game extends Activity {
	private GameView gameView;
	/**
	 * Menu item ids start at Menu.FIRST and go up by one, so each option gets a distinct id for
	 * onOptionsItemSelected to switch on.
	 */
	public static final int	MAIN_MENU	= Menu.FIRST;
	public static final int	TOY_MENU  = Menu.FIRST + 1;
	public static final int	DEBUG  = Menu.FIRST + 2;
	public static final int	HELP  = Menu.FIRST + 3;
	public static final int	QUIT  = Menu.FIRST + 4;
    /**
     * Order matters here. Each name plus ':' plus the toy name is the key for a stored score, and
     * LevelMenuThread unlocks a level only when the one before it in this array has a non-zero
     * score.
     */
    public static String[] levelNames = {"Oz","Japan","House","Pirate","Jungle","Suburbs","Museum","Lava","Arena"};
	public static String[] toyNames = {"Ninja","Pirate","Samurai","Raptor","Witch","FlyingMonkey","SkeletonPirate","Caveman"};
	/**
	 * Runs parallel to toyNames: index i holds the portrait for toyNames[i], so the two arrays
	 * must be reordered together.
	 */
	public static int[] toyImages = {R.drawable.characterselect_ninja
		,R.drawable.characterselect_pirate
		,R.drawable.characterselect_samurai
		,R.drawable.characterselect_raptor
		,R.drawable.characterselect_witch
		,R.drawable.characterselect_monkey
		,R.drawable.characterselect_skelpirate
		,R.drawable.characterselect_caveman};
	
    float lastX = 0;
    boolean ignoreNext = false;
    long lastTouch = System.currentTimeMillis();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		gameView = new GameView (this);
		setContentView(gameView);
		gameView.setFocusable(true);
		// The thread must exist before the surface appears, because GameView.surfaceCreated starts
		// it and onWindowFocusChanged writes its paused flag. It is given the surface holder to
		// draw into and this activity.
		gameView.gameThread = new GameThread(gameView.getHolder(),this);
	}
	@Override
	protected void onResume() {
	  super.onResume();
	  SoundManager.themeResume();
	  gameView.gameThread.paused=false;
	  
	  
	}
	@Override
	protected void onPause() {
	  super.onPause();
	  SoundManager.themePause();
	  gameView.gameThread.paused=true;
	  
	}
	@Override
	protected void onStop() {
	  Log.w(this.getClass().getName(), "STOPPING!!!!!!!!!!!!!");
	  super.onStop();
	   
	  try {
		  gameView.gameThread.paused=true;
	   
	  } catch (java.lang.Exception e) {
		  Log.w(this.getClass().getName(), e);
	  }
	  
	  System.gc();
	  
	}
	
	@Override
	protected void onDestroy() {
	  System.out.println("onDestroy");
	  Log.w(this.getClass().getName(), "onDestroy!!!!");
	  super.onDestroy();
	  
	  try {
		  // Exceptions are logged and swallowed so the rest of destruction still proceeds.
		  gameView.gameThread.shutDown();
	  } catch (java.lang.Exception e) {
		  Log.w(this.getClass().getName(), e);
	  }
	  
	  System.gc();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		//when we die restart the game
		if (gameView.gameThread.running) {
			// A tap after the player dies restarts the game: the old thread is stopped, a fresh
			// Game activity is launched, and this one is finished.
			if (Player.sprite.status == Sprite.DEAD) {
				SoundManager.click();
				VibratorManager.vibrate(this,100);
				gameView.gameThread.shutDown();
				Intent i = new Intent(this, Game.class);
				startActivity(i);	
				finish();
			}	
		}
		
		
        // Either the screen is pressed down
        // or finger is dragging on the screen
        if (gameView.gameThread.running) {
        	// Touches are passed to the thread's on-screen button check only while it runs.
        	// Returning true consumes every touch either way.
        	gameView.gameThread.checkButtons(event);
        }
        
        return true;
	}
	   /* Creates the menu items */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// The DEBUG entry is added only when Util.isDebug is true, so the DEBUG case below can
    	// only be reached then.
    	if (Util.isDebug(this)) {
    		menu.add(0, DEBUG, 0, "DEBUG");
    	}
        menu.add(0, QUIT, 0, "Quit");
        menu.add(0, MAIN_MENU, 0, "Main Menu");
        menu.add(0, TOY_MENU, 0, "Toy Menu");
        menu.add(0, HELP, 0, "Help");
        return true;
    }
	 /* Handles item selections */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case MAIN_MENU:
        	gameView.gameThread.shutDown();
        	Intent i = new Intent(this, MainMenu.class);
        	startActivity(i);	
        	finish();
            return true;
        case TOY_MENU:
        	gameView.gameThread.shutDown();
            Intent in = new Intent(this, ToyMenu.class);
			startActivity(in);	
			finish();
            return true;
        case DEBUG:
        	// Toggles the thread's debug flag in place, and the game keeps running.
        	gameView.gameThread.debug=!gameView.gameThread.debug;
        	return true;
        case HELP:
        	// Help opens on top without stopping the thread or finishing, so Back comes back here.
        	// Meanwhile onPause pauses the thread.
        	Intent h = new Intent(this, ToyHelp.class);
			startActivity(h);
			return true;
        case QUIT:
        	gameView.gameThread.shutDown();
        	finish();
            return true;
        }
        return false;
    }
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
		if (gameView.gameThread.running) {
			// Trackball up events are ignored. A press attacks the thread's targeted enemy, and
			// any other action nudges the move target.
			if (event.getAction() != MotionEvent.ACTION_UP) {
				Sprite s = Player.sprite;
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					s.attack(Sprite.Action1,gameView.gameThread.getTargetedEnemy());
				} else {
					if (s.status == Sprite.MOVING || s.status == Sprite.STANDING) {
						// Trackball x and y are relative motion. They are scaled by 20 and by the
						// map's largest scale, then added to the current move target. For example,
						// y 0.5 with largestScale 1.5 shifts moveToY by 15. This applies only
						// while the player is moving or standing.
						float dx = (event.getX() * 20*GameMap.largestScale) ;
						float dy = (event.getY() * 20*GameMap.largestScale) ;
						float newMoveX  = s.moveToX + dx;
						float newMoveY  = s.moveToY + dy;
						gameView.gameThread.player.setMoveTo(newMoveX, newMoveY);
					}
				}
			}
    	} 
    	return true;
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("KEY:"+keyCode+" "+event.getNumber());
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	gameView.gameThread.shutDown();
			Intent i = new Intent(this, LevelMenu.class);
			startActivity(i);	
			finish();
	    	return true;
	    }
	    // Home and Search are swallowed here so they never reach the game thread.
	    if ((keyCode == KeyEvent.KEYCODE_HOME) || (keyCode == KeyEvent.KEYCODE_SEARCH )) {
	    	return true;
	    }
		// Every other key goes to the thread, and its return value tells Android whether the key
		// was handled.
		return gameView.gameThread.onKeyDown(keyCode,event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return gameView.gameThread.onKeyUp(keyCode,event);
	}
 

}
