/*
 * Hosts the main menu screen. It makes the window full-screen, records two string preferences,
 * shows a MainMenuView and gives that view a MainMenuThread, which draws the menu and handles
 * input. Lifecycle callbacks toggle the thread's paused flag and the theme music, and onDestroy
 * stops the thread. Touch, trackball and key events reach the thread only while it is running.
 * When a touch or trackball selection of Quit stops the thread, this activity finishes itself.
 * When Util.isDebug is true, an options menu offers cut scene shortcuts and switches that unlock
 * or lock every level and toy.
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

import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Util;

public class MainMenu extends Activity {
	/**
	 * Item ids for the options menu. onOptionsItemSelected compares getItemId against them, so
	 * each value must stay distinct.
	 */
	public static final int NINJADANCE = 0;
	public static final int PIRATEDANCE = 1;
	public static final int RAPTORDANCE = 2;
	public static final int OZDANCE = 3;
	public static final int SPDANCE = 4;
	public static final int CAVEMANDANCE = 5;
	public static final int ARENA = 6;
	public static final int RANDOM = 7;
	public static final int UNLOCK = 8;
	public static final int LOCK = 9;
	
    private MainMenuView mainMenuView;

    @Override 
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        // requestWindowFeature must come before setContentView, because Android throws if a window
        // feature is requested after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
   
    	// Written on every launch, replacing whatever values these keys held before.
    	Util.putStringPreference(this, "version", "DEMO");
    	Util.putStringPreference(this, "mode", "PRODUCTION");
                
        mainMenuView = new MainMenuView(this);        
        setContentView(mainMenuView);	
        // The thread is built after setContentView and takes the view's surface holder. Its
        // constructor calls SoundManager.load, so sounds are loaded before themeStart on the next
        // line.
        mainMenuView.mainMenuThread = new MainMenuThread(mainMenuView.getHolder(), this);
        SoundManager.themeStart(this, "UBGOAT");

    }
    
    @Override
	protected void onResume() { 
		super.onResume();
		System.out.println("onResume");
		// The render loop polls this flag and sleeps 1000 ms per check while paused, so drawing
		// can resume up to about a second after this line runs.
		mainMenuView.mainMenuThread.paused = false;
         SoundManager.themeResume();
	}
    
    @Override
    protected void onPause() {       
    	super.onPause();
        System.out.println("onPause");
        mainMenuView.mainMenuThread.paused = true;
        SoundManager.themePause();
	}
     
    @Override
	protected void onStop() {
		System.out.println("STOPPING");
		Log.w(this.getClass().getName(), "STOPPING!!!!");
		super.onStop();
		// Failures are logged, not thrown, so the lifecycle call still completes.
		try{
			mainMenuView.mainMenuThread.paused = true; 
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
		// If the thread is still running, shutDown blocks this thread for about a second while the
		// render loop winds down.
		mainMenuView.mainMenuThread.shutDown(); 
		}catch(Exception e){
			Log.w(this.getClass().getName(), e);
		}
		System.gc();
	}


	@Override 
    public boolean onTouchEvent(MotionEvent event) { 
		// Once the thread has stopped, input is ignored here, but it is still reported as consumed
		// by returning true.
		if(mainMenuView.mainMenuThread.running){
			mainMenuView.mainMenuThread.onTouchEvent(event);
			
			// For Start and Options the thread has already launched the next activity and finished
			// this one, so only Quit (option 2) is finished here. The second shutDown does nothing
			// because running is already false.
			if(!mainMenuView.mainMenuThread.running){
				if(mainMenuView.mainMenuThread.currentMenuOption == 2){
					mainMenuView.mainMenuThread.shutDown();
					this.finish();
				}
			}
		}
        return true; 
    }
	
	@Override 
    public boolean onCreateOptionsMenu(Menu menu) {
		
		// Items are added only when Util.isDebug is true; otherwise the menu stays empty.
		if (Util.isDebug(this)) {
			menu.add(0, NINJADANCE, 0, "Ninja Dance");
			menu.add(0, PIRATEDANCE, 0, "Pirate Dance");
			menu.add(0, RAPTORDANCE, 0, "Raptor Dance");
			menu.add(0, OZDANCE, 0, "OZ Dance");
			menu.add(0, SPDANCE, 0, "SP Dance");
			menu.add(0, CAVEMANDANCE, 0, "Caveman Dance");
			menu.add(0, ARENA, 0, "Arena"); 
			menu.add(0, RANDOM, 0, "RANDOM"); 
			menu.add(0, UNLOCK, 0, "UNLOCK");
			menu.add(0, LOCK, 0, "LOCK");		
		}

        return true;
    }
	
	@Override 
    public boolean onOptionsItemSelected(MenuItem item) { 
        // Writes 1 under levelName + ":" + toyName for every pair; 3 level names and 2 toy names
        // give 6 writes. It returns without leaving the main menu, and LOCK below does the same
        // with 0.
        if(item.getItemId() == UNLOCK){
        	for(int i = 0; i < Game.toyNames.length; i++){
				for(int c = 0; c < Game.levelNames.length; c++){
					Util.putIntPreference(this, Game.levelNames[c] + ":" + Game.toyNames[i], 1);
				}
			}
        	return true;
        }else if(item.getItemId() == LOCK){
        	for(int i = 0; i < Game.toyNames.length; i++){
				for(int c = 0; c < Game.levelNames.length; c++){
					Util.putIntPreference(this, Game.levelNames[c] + ":" + Game.toyNames[i], 0);
				}
			}
        	return true;
        }else if(item.getItemId() == RANDOM){
			Util.putStringPreference(this, "cutSceneName", "");
        } else {       
	        if(item.getItemId() == NINJADANCE){
				Util.putStringPreference(this, "cutSceneName", "NINJADANCE");
	        }        
	        if(item.getItemId() == PIRATEDANCE){
				Util.putStringPreference(this, "cutSceneName", "PIRATEDANCE");
	        }
	        if(item.getItemId() == RAPTORDANCE){
				Util.putStringPreference(this, "cutSceneName", "RAPTORDANCE");
	        }
	        if(item.getItemId() == OZDANCE){
				Util.putStringPreference(this, "cutSceneName", "OZDANCE");
	        }
	        if(item.getItemId() == SPDANCE){
				Util.putStringPreference(this, "cutSceneName", "SPDANCE");
	        }
	        if(item.getItemId() == CAVEMANDANCE){
				Util.putStringPreference(this, "cutSceneName", "CAVEMANDANCE");
	        }
	        if(item.getItemId() == ARENA){
				Util.putStringPreference(this, "cutSceneName", "ARENA");
	        }
	        
			
        }

		// Every path except UNLOCK and LOCK ends here: the menu thread stops, CutScene starts and
		// this activity finishes.
		mainMenuView.mainMenuThread.shutDown();
		Intent i = new Intent(this, CutScene.class);
		startActivity(i);
		this.finish();
        return true;
    }

	@Override 
    public boolean onTrackballEvent(MotionEvent event) {
		
		if(mainMenuView.mainMenuThread.running){
			mainMenuView.mainMenuThread.onTrackballEvent(event);
			
			if(!mainMenuView.mainMenuThread.running){
				if(mainMenuView.mainMenuThread.currentMenuOption == 2){
					mainMenuView.mainMenuThread.shutDown();
					this.finish();
				}
			}
		}
        return true; 
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// While the thread runs, keys it does not handle return false, so the system applies its
		// default, such as for BACK. Once the thread has stopped, every key gets the default.
		if(mainMenuView.mainMenuThread.running){
			return mainMenuView.mainMenuThread.onKeyDown(keyCode, msg);
		}else{
			return false;
		}
	}
}
