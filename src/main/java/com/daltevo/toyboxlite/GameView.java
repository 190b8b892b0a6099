package com.daltevo.toyboxlite;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Util;

class GameView extends SurfaceView implements SurfaceHolder.Callback {
	public GameThread gameThread;  // our main game thread
    Context context;
	public GameView(Context context) {
		super(context);
		SurfaceHolder surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        this.context=context;
	}
	@Override
	public void onWindowFocusChanged(boolean windowFocus) {
		// Losing focus, for example to the options menu, pauses both the thread and the theme
		// music.
		if (windowFocus) {
			gameThread.paused=false;
			SoundManager.themeResume();
		} else {
			gameThread.paused=true;
			SoundManager.themePause();
		}
		
	}
	 
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		//just ignore this
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		  // A Thread can be started only once. After that, a new surface only clears the paused
		  // flag.
		  if(!gameThread.isAlive()) {
		        // Game thread not running, start it
			  //if this is our first time playing the current toy on the first level, show toy help
			  String toy = Util.getStringPreference(context,"toyName");

			  	// A zero score for this toy on the first level means it has never been played
			  	// there, so help opens first. The thread still starts either way.
			  	int totalScore = Util.getIntPreference(context, Game.levelNames[0]+":"+toy);
			  	if (totalScore == 0) {
			  		//show toy screen
					Intent i = new Intent(context, ToyHelp.class);
					context.startActivity(i);	
			  	}
			  
				gameThread.start();
		  } else {
		        // game thread already running, just resume it
		    gameThread.paused=false;
		  }
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		System.out.println("surfaceDestroyed");
		Log.w(this.getClass().getName(), "surfaceDestroyed!!!!");
		// Only pauses. The thread is stopped by Game, not here.
		gameThread.paused=true;
	}
}
