/*
 * Hosts the level select screen: a full-screen LevelMenuView whose LevelMenuThread does all
 * drawing and selection. The activity toggles the thread's paused flag through the lifecycle and
 * forwards touch, trackball and key input while the thread runs. It stops the thread on destroy,
 * or when Back returns to the toy menu.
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

public class LevelMenu extends Activity {
	private LevelMenuView levelMenuView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		levelMenuView = new LevelMenuView (this);
		setContentView(levelMenuView);
		// The thread's constructor already reads preferences and decodes bitmaps, so that setup
		// cost falls inside onCreate.
		levelMenuView.levelMenuThread = new LevelMenuThread(levelMenuView.getHolder(),this);
	}
	@Override
	protected void onResume() {
	  super.onResume();
	  System.out.println("onResume");
	  levelMenuView.levelMenuThread.paused=false;
	}
	@Override
	protected void onPause() {
	  super.onPause();
	  System.out.println("onPause");
	  levelMenuView.levelMenuThread.paused=true;
	}
	@Override
	protected void onStop() {
	  System.out.println("STOPPING");
	  Log.w(this.getClass().getName(), "STOPPING!!!!");
	  super.onStop();
	   
	  try {
		  levelMenuView.levelMenuThread.paused=true;
		  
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
		  // Stops the drawing loop. Because shutDown sleeps about a second when the thread is
		  // still running, destruction blocks that long.
		  levelMenuView.levelMenuThread.shutDown();
	  } catch (java.lang.Exception e) {
		  Log.w(this.getClass().getName(), e);
	  }
	  
	  System.gc();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        if (levelMenuView.levelMenuThread.running) {
        	levelMenuView.levelMenuThread.onTouchEvent(event);
        }
        
        return true;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	// Returns true with no items added, so the options menu has nothing to show.
    	return true;
    }
	 /* Handles item selections */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            // Consumes any selection, since no items exist to select.
            return true;
    }
    
    @Override
    public boolean onTrackballEvent(MotionEvent event) {

		if (levelMenuView.levelMenuThread.running) {
			levelMenuView.levelMenuThread.onTrackballEvent(event);
    	} 
    	return true;
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	// Back stops the thread before opening ToyMenu and finishing this screen. shutDown
	    	// blocks for about a second here.
	    	levelMenuView.levelMenuThread.shutDown();
			Intent i = new Intent(this, ToyMenu.class);
			startActivity(i);
			finish();
	    	return true;
	    }
		// Other keys go to the thread. A false result from it lets Android apply its default
		// handling.
		return levelMenuView.levelMenuThread.onKeyDown(keyCode,event);
	}

  
 

}
