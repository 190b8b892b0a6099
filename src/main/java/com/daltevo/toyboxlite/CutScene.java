/*
 * Hosts a full-screen cut scene. onCreate builds a CutSceneView and attaches a CutSceneThread to
 * its surface holder. The lifecycle and input callbacks then drive that thread through its
 * volatile paused and running flags and its shutDown method. Touch and trackball input reach the
 * thread only while it is running. The options menu shuts the thread down before leaving for the
 * main or toy menu, and the back key is swallowed.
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

public class CutScene extends Activity {
	
	private CutSceneView cutSceneView;
	public static final int MAIN_MENU = Menu.FIRST;
	public static final int TOY_MENU = Menu.FIRST + 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // The title request has to come before setContentView, which is why the view is set only
	    // afterwards.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		cutSceneView = new CutSceneView(this);
		setContentView(cutSceneView);
		// The thread constructor reads preferences, starts the theme and decodes all of the
		// scene's bitmaps here on the UI thread.
		cutSceneView.cutSceneThread = new CutSceneThread(cutSceneView.getHolder(),this);
	}
	
	protected void onResume(){
		super.onResume();
		System.out.println("onResume");
		cutSceneView.cutSceneThread.paused = false;
	}
	
	protected void onPause(){
		super.onPause();
		System.out.println("onPause");
		// Pausing only makes the render loop poll once a second; the thread and its bitmaps stay
		// alive.
		cutSceneView.cutSceneThread.paused = true;
		
	}
	
	protected void onStop(){
		super.onStop();
		try{
			// shutDown acts only while the thread is still running, so the repeat call in
			// onDestroy, or one after a menu or scene exit, does nothing.
			cutSceneView.cutSceneThread.shutDown();
		}catch(Exception e){
			Log.w(this.getClass().getName(), e);
		}
		System.gc();
	}
	
	protected void onDestroy(){
		System.out.println("onDestroy");
		Log.w(this.getClass().getName(), "onDestroy!!!!");
		super.onDestroy();
		try{
			cutSceneView.cutSceneThread.shutDown();
		}catch(Exception e){
			Log.w(this.getClass().getName(), e);
		}
		System.gc();
	}

	/**
	 * Returns true whether or not the event was forwarded, so the activity always consumes it.
	 */
	public boolean onTouchEvent(MotionEvent event){
		if(cutSceneView.cutSceneThread.running){
			cutSceneView.cutSceneThread.onTouchEvent(event);
		}
		return true;
	}

	public boolean onTrackballEvent(MotionEvent event){
		if(cutSceneView.cutSceneThread.running){
			cutSceneView.cutSceneThread.onTrackballEvent(event);
		}
		return true;
	}
	
	
	public boolean onCreateOptionsMenu(Menu menu){
		menu.add(0, MAIN_MENU, 0, "Main Menu");
		menu.add(0, TOY_MENU, 0, "Toy Menu");
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()) {
		case MAIN_MENU:
			cutSceneView.cutSceneThread.shutDown();
			Intent mainMenuIntent = new Intent(this,MainMenu.class);
		    startActivity(mainMenuIntent);
		    finish();
			return true;
		case TOY_MENU:
			cutSceneView.cutSceneThread.shutDown();
			Intent toyMenuIntent = new Intent(this,ToyMenu.class);
		    startActivity(toyMenuIntent);
		    finish();
			return true;
		}
		return false;
	}
	

	/**
	 * Back is consumed and ignored, so the player cannot leave the scene with it; other keys are
	 * reported as unhandled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}else{
			return false;
		}	
	}
	
}
