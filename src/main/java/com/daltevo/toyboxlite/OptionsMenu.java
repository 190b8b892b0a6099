/*
 * Hosts the options screen: a full-screen OptionsMenuView whose OptionsMenuThread draws the
 * settings and handles touches and trackball presses. Lifecycle callbacks pause and resume the
 * thread's drawing, and onDestroy stops it. Leaving by the options menu or the BACK key stops the
 * thread before starting MainMenu or ToyMenu and finishing this activity.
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

public class OptionsMenu extends Activity {
	private OptionsMenuView optionsMenuView;
	
	/**
	 * Options menu item ids, matched in onOptionsItemSelected.
	 */
	public static final int MAIN_MENU = 1;
	public static final int TOY_MENU = 2;
	
    @Override 
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);	
                
        this.optionsMenuView = new OptionsMenuView(this);        
        setContentView(this.optionsMenuView);	
        // The thread is created only after setContentView, from the view's surface holder.
        this.optionsMenuView.optionsMenuThread = new OptionsMenuThread(this.optionsMenuView.getHolder(), this);
    }
    
    @Override
	protected void onResume() { 
		super.onResume();
		System.out.println("onResume");
		// The loop checks this flag on each pass and sleeps 1000 ms between checks while paused.
		this.optionsMenuView.optionsMenuThread.paused = false;
	}
    
    @Override
    protected void onPause() {       
    	super.onPause();
        System.out.println("onPause");
        this.optionsMenuView.optionsMenuThread.paused = true;
	}
     
    @Override
	protected void onStop() {
		super.onStop();
		// Errors are logged, so onStop still completes.
		try{
			this.optionsMenuView.optionsMenuThread.paused = true; 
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
		// If the thread still runs, shutDown clicks, vibrates and blocks for about a second;
		// otherwise it does nothing.
		try{
		this.optionsMenuView.optionsMenuThread.shutDown(); 
		}catch(Exception e){
			Log.w(this.getClass().getName(), e);
		}
		System.gc();
	}

	@Override 
    public boolean onTouchEvent(MotionEvent event) { 
		// Touches are forwarded only while the thread runs, and are reported as handled either
		// way.
		if(this.optionsMenuView.optionsMenuThread.running){
			this.optionsMenuView.optionsMenuThread.onTouchEvent(event);
		}
        return true; 
    }
	
	@Override 
    public boolean onTrackballEvent(MotionEvent event) {
		if(this.optionsMenuView.optionsMenuThread.running){
			this.optionsMenuView.optionsMenuThread.onTrackballEvent(event);
		}
        return true; 
    }
	
	@Override 
    public boolean onCreateOptionsMenu(Menu menu) {
        
        menu.add(0, MAIN_MENU, 0, "Main Menu");
        menu.add(0, TOY_MENU, 0, "Toy Menu");
        return true;
    }
	
	@Override 
    public boolean onOptionsItemSelected(MenuItem item) {            
        switch (item.getItemId()) {
        case MAIN_MENU:
        	this.optionsMenuView.optionsMenuThread.shutDown();
    		Intent i = new Intent(this, MainMenu.class);
    		startActivity(i);
    		this.finish();
            return true;
        case TOY_MENU:
        	this.optionsMenuView.optionsMenuThread.shutDown();
    		i = new Intent(this, ToyMenu.class);
    		startActivity(i);
    		this.finish();
            return true;
        }
        // Any other id returns false and is left to default handling.
        return false;
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// MainMenu finished itself when it launched this screen, so BACK starts a new MainMenu
		// rather than returning to one. Other keys return false for default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			this.optionsMenuView.optionsMenuThread.shutDown();
			Intent i = new Intent(this, MainMenu.class);
			startActivity(i);
			this.finish();
			return true;
		}else{
			return false;
		}
	}
}
