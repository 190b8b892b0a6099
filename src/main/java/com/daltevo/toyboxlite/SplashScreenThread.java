/*
 * Draws the splash logo repeatedly. Once three seconds have passed since run began, the thread
 * shuts itself down and replaces the activity with the main menu.
 */
package com.daltevo.toyboxlite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.SurfaceHolder;

import com.daltevo.toyboxlite.core.Util;

public class SplashScreenThread extends Thread {

	volatile boolean running = true;
	Activity context;
	Paint paint = new Paint();
	SurfaceHolder surfaceHolder;
	Bitmap logo;
	public volatile boolean paused = false;


	public SplashScreenThread(SurfaceHolder surfaceHolder, Activity context) {
		this.context = context;
		this.surfaceHolder = surfaceHolder;
		logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.daltevo);
	}

	public void draw() {

		Canvas c = null;
		try {
			c = surfaceHolder.lockCanvas(null);
			synchronized (surfaceHolder) {
				c.drawBitmap(logo, 0, 0, paint);
				// Sleeping while the canvas is locked holds each frame for a second, so the loop
				// draws about once a second.
				Util.sleep(1000);
			}
		} finally {
			if (c != null)
				surfaceHolder.unlockCanvasAndPost(c);
		}
	}

	@Override
	public void run() {
		long startTime = System.currentTimeMillis();

		while (running == true) {
			if(paused){
				System.out.println(this.getClass().getSimpleName() + ":PAUSED");
				Util.sleep(1000);
			}else{
				draw();
				// startTime is wall-clock time, so time spent paused counts toward the three
				// seconds. Since each draw takes at least a second, the splash stays up for at
				// least three seconds.
				if(startTime + 3000 < System.currentTimeMillis()){
					// shutDown runs on this thread, so its one-second sleep delays the start of
					// the main menu.
					shutDown();
					Intent intent = new Intent(context, MainMenu.class);
					context.startActivity(intent);
					context.finish(); 
					break;
				}
			}
		}
	}

	public void shutDown(){
		try{
			if(running){
				Log.w(this.getClass().getName(), "SETTING TO NULL!!!!!!!!!!!!!");
				running = false;
				Util.sleep(1000);
				logo = null;
				paint = null;
				System.gc();
			}
		}catch(Exception e){
			System.out.println(e);
		}
	}
}
