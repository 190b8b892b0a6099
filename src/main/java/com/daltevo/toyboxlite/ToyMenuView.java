/*
 * Drives a toy-menu thread from this view's surface. Creating the surface starts the thread or
 * clears paused, destroying it sets paused, and resizing has no effect.
 */
package com.daltevo.toyboxlite;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class ToyMenuView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * The owner sets this before the surface exists, since surfaceCreated reads it without a null
	 * check.
	 */
	public ToyMenuThread toyMenuThread;
	public ToyMenuView(Context context) {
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
		if(!toyMenuThread.isAlive()) {
			toyMenuThread.start();
		} else {
			toyMenuThread.paused=false;
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		toyMenuThread.paused=true;
	}
}
