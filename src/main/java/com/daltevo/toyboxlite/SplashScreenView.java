/*
 * Starts a splash-screen thread when this view's surface is first created, and only clears its
 * paused flag on later surfaces. Destroying the surface sets that flag, and surface changes are
 * ignored.
 */
package com.daltevo.toyboxlite;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class SplashScreenView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Assigned by the owner after construction. It must be present before the first surface
	 * arrives, or surfaceCreated fails.
	 */
	public SplashScreenThread splashScreenThread;
	public SplashScreenView(Context context) {
		super(context);
		SurfaceHolder surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A Thread can be started only once; a later surface only clears the paused flag.
		if(!splashScreenThread.isAlive()) {
			splashScreenThread.start();
		} else {
			splashScreenThread.paused=false;
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		splashScreenThread.paused=true;
	}
}
