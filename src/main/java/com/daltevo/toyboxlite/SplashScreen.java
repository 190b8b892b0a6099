/*
 * Shows the splash logo full screen. Timing and the move to the main menu are handled by a
 * SplashScreenThread stored on the view. Lifecycle callbacks pause, resume or shut down that
 * thread. Touch, trackball and menu input are all consumed without effect.
 */
package com.daltevo.toyboxlite;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class SplashScreen extends Activity {

	private SplashScreenView splashScreenView;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		splashScreenView = new SplashScreenView(this);
		setContentView(splashScreenView);
		splashScreenView.splashScreenThread = new SplashScreenThread(splashScreenView.getHolder(), this);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onResume");
		splashScreenView.splashScreenThread.paused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("onPause");
		splashScreenView.splashScreenThread.paused = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping ends the thread outright rather than just pausing it. shutDown's running check
		// makes the later call from onDestroy a no-op.
		try{
			splashScreenView.splashScreenThread.shutDown();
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
			splashScreenView.splashScreenThread.shutDown();
		}catch(Exception e){
			Log.w(this.getClass().getName(), e);
		}
		System.gc();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumed, so touching the logo does nothing.
		return true;
	}
	
	public boolean onTrackballEvent(MotionEvent event) {
		return true;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves every key, back included, to the default handling.
		return false;
	}


}
