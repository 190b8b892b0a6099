/*
 * Ties a score-breakdown thread to this view's surface. Its creation starts or unpauses the
 * thread, its destruction pauses the thread through the shared flag, and size or format changes
 * are not handled.
 */
package com.daltevo.toyboxlite;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class ScoreBreakDownView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * This has to be assigned before the surface is created. surfaceCreated and surfaceDestroyed
	 * both read it unchecked.
	 */
	public ScoreBreakDownThread scoreBreakDownThread;
	public ScoreBreakDownView(Context context) {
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
		if(!scoreBreakDownThread.isAlive()) {
			scoreBreakDownThread.start();
		} else {
			scoreBreakDownThread.paused=false;
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		scoreBreakDownThread.paused=true;
	}
}
