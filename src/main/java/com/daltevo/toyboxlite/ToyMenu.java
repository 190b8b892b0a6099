/*
 * Hosts the toy selection screen, with drawing and input handled by a ToyMenuThread that is
 * created here and stored on the view. Lifecycle callbacks pause and resume that thread, and
 * onDestroy shuts it down. Touch and trackball events reach it only while it is running, and the
 * back key leaves for the main menu.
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

public class ToyMenu extends Activity {

	private ToyMenuView toyMenuView;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		toyMenuView = new ToyMenuView(this);
		setContentView(toyMenuView);
		toyMenuView.toyMenuThread = new ToyMenuThread(toyMenuView.getHolder(), this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onResume");
		toyMenuView.toyMenuThread.paused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("onPause");
		toyMenuView.toyMenuThread.paused = true;
	}

	@Override
	protected void onStop() {
		System.out.println("STOPPING");
		Log.w(this.getClass().getName(), "STOPPING!!!!");
		super.onStop();
		try{
			// Stopping only pauses the loop; the thread is ended in onDestroy, and shutDown's own
			// guard covers the case where back already stopped it.
			toyMenuView.toyMenuThread.paused = true;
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
			toyMenuView.toyMenuThread.shutDown();
		}catch(Exception e){
			Log.w(this.getClass().getName(), e);
		}
		System.gc();
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(toyMenuView.toyMenuThread.running == true)
			toyMenuView.toyMenuThread.onTouchEvent(event);
		return true;
	}


	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}


	public boolean onOptionsItemSelected(MenuItem item) {
		// No menu items are added, yet any selection is reported as handled.
		return true;
	}
	
	public boolean onTrackballEvent(MotionEvent event) {
		if(toyMenuView.toyMenuThread.running == true)
			toyMenuView.toyMenuThread.onTrackballEvent(event);
        return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("KEYCODE:" + keyCode);
		boolean retVal = false;
		
		// back returns to the main menu, other keys go to the menu thread
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The thread is shut down before the main menu starts, and returning true keeps the
			// default back action from also running.
			retVal = true;
			toyMenuView.toyMenuThread.shutDown();
			Intent intent = new Intent(this, MainMenu.class);
			startActivity(intent);
			finish(); 
			
		}else{
			// The thread's result is returned unchanged, so false lets the system handle the key.
			retVal = toyMenuView.toyMenuThread.onKeyDown(keyCode, event);
		}        
        return retVal;
	}


}
