/*
 * Shows the end-of-round score screen as a full-screen surface, with drawing and input handled by
 * a ScoreBreakDownThread that is created here and stored on the view. Lifecycle callbacks set or
 * clear that thread's paused flag. onDestroy or a menu choice calls its shutDown before leaving.
 * Touch and trackball events are forwarded to it only while it is still running.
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

public class ScoreBreakDown extends Activity {


	private ScoreBreakDownView scoreBreakDownView;
	/**
	 * Menu item ids that differ by one so onOptionsItemSelected can tell them apart; any other id
	 * falls through and returns false.
	 */
	public static final int MAIN_MENU = Menu.FIRST;
	public static final int TOY_MENU = Menu.FIRST + 1;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A window feature must be requested before setContentView, so title removal comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		scoreBreakDownView = new ScoreBreakDownView(this);
		setContentView(scoreBreakDownView);
		scoreBreakDownView.scoreBreakDownThread = new ScoreBreakDownThread(scoreBreakDownView.getHolder(), this);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onResume");
		scoreBreakDownView.scoreBreakDownThread.paused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("onPause");
		scoreBreakDownView.scoreBreakDownThread.paused = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		try{
			// Stopping only pauses the loop. The thread is ended in onDestroy, where shutDown's
			// running guard makes the call do nothing if a menu choice already stopped it.
			scoreBreakDownView.scoreBreakDownThread.paused = true;
		}catch(Exception e){
			Log.w(this.getClass().getName(), e);
		}
		System.gc();
	}

	@Override
	protected void onDestroy() {
		System.out.println("onDestroy");
		Log.w(this.getClass().getName(), "onDestroy!!!!");
		super.onDestroy();
		try{
			scoreBreakDownView.scoreBreakDownThread.shutDown();
		}catch(Exception e){
			Log.w(this.getClass().getName(), e);
		}
		System.gc();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(scoreBreakDownView.scoreBreakDownThread.running == true)
			scoreBreakDownView.scoreBreakDownThread.onTouchEvent(event);
		return true;
	}
	
	public boolean onTrackballEvent(MotionEvent event) {
		if(scoreBreakDownView.scoreBreakDownThread.running == true)
			scoreBreakDownView.scoreBreakDownThread.onTrackballEvent(event);
		return true;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MAIN_MENU, 0, "Main Menu");
		menu.add(0, TOY_MENU, 0, "Toy Menu");

		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retopts = false;
		Intent intent = null;
		switch(item.getItemId()) {
		case MAIN_MENU:
			// The thread is shut down before the next activity starts, and finish removes this
			// screen so it cannot be returned to.
			scoreBreakDownView.scoreBreakDownThread.shutDown();
			intent = new Intent(this, MainMenu.class);
			startActivity(intent);
			finish(); 
			retopts = true;
			break;

		case TOY_MENU:
			scoreBreakDownView.scoreBreakDownThread.shutDown();
			intent = new Intent(this, ToyMenu.class);
			startActivity(intent);
			finish(); 
			retopts = true;
			break;

		}
		return retopts;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = false;
		
		// the back key is swallowed on this screen
		if(keyCode == KeyEvent.KEYCODE_BACK){
			retVal = true;
			
			
		}else{
			// Keys other than back return false, which leaves them to the default handling.
			retVal = false;
		}         
		return retVal;
	}


}
