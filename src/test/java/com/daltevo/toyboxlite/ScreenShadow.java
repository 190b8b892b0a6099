package com.daltevo.toyboxlite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Host's part: the phone's screen. Each SurfaceView's holder draws on a 480x320 bitmap, the
 * picture the screen shows.
 */
@Implements(SurfaceView.class)
public class ScreenShadow extends ShadowSurfaceView {

	public static class Screen extends FakeSurfaceHolder {
		public final Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		public volatile int frames;
		/** Between destroy and create there is no surface, and lockCanvas gives null. */
		volatile boolean shown;

		@Override
		public Canvas lockCanvas() {
			return shown ? new Canvas(bitmap) : null;
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frames++;
		}

		/** What the phone does when the window shows. */
		public void create() {
			shown = true;
			for (SurfaceHolder.Callback callback : getCallbacks()) {
				callback.surfaceCreated(this);
			}
		}

		public void destroy() {
			shown = false;
			for (SurfaceHolder.Callback callback : getCallbacks()) {
				callback.surfaceDestroyed(this);
			}
		}
	}

	private final Screen screen = new Screen();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return screen;
	}
}
