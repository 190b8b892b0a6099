package com.daltevo.toyboxlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.VibratorManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Host's part, played as the phone would: it shows each started activity with its surface,
 * hands the media player something to play, passes input to the activity on top, and destroys
 * finished activities. Every screen shown is saved under target/screens.
 */
public class Host {
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** Activities whose onDestroy went on to the framework's own teardown. */
	final List<Activity> destroyed = new ArrayList<>();

	public Host() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		((Application) app()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) {}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
			public void onActivityDestroyed(Activity activity) {
				destroyed.add(activity);
			}
		});
		// The vibration setting is read once a process; every test is a fresh start.
		VibratorManager.preferenceLoaded = false;
	}

	public <T extends Activity> T start(Class<T> type) {
		return show(Robolectric.buildActivity(type, new Intent()));
	}

	/** Shows the activity without waiting for its first frame. */
	public <T extends Activity> T open(Class<T> type) {
		return open(Robolectric.buildActivity(type, new Intent()));
	}

	<T extends Activity> T open(ActivityController<T> controller) {
		stack.add(controller);
		controller.setup();
		screen().create();
		return controller.get();
	}

	<T extends Activity> T show(ActivityController<T> controller) {
		open(controller);
		waitFor(() -> screen().frames > 0 || top().isFinishing(), 5000);
		save(controller.get().getClass().getSimpleName());
		return controller.get();
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	public Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	public ScreenShadow.Screen screen() {
		ViewGroup content = top().findViewById(android.R.id.content);
		return (ScreenShadow.Screen) ((SurfaceView) content.getChildAt(0)).getHolder();
	}

	/** The top activity's view, which holds its screen thread. */
	@SuppressWarnings("unchecked")
	public <T> T view() {
		return (T) screen().getCallbacks().iterator().next();
	}

	/** One of SoundManager's players, by its field name. */
	public static MediaPlayer sound(String name) {
		try {
			Field field = SoundManager.class.getDeclaredField(name);
			field.setAccessible(true);
			return (MediaPlayer) field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public boolean vibrating() {
		return shadowOf((Vibrator) top().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	/**
	 * Waits for the top activity to start another or finish, and shows what is then on top.
	 */
	public Activity follow(long timeout) {
		Activity current = top();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null || current.isFinishing(), timeout);
		if (next[0] == null) {
			next[0] = shadowOf(current).getNextStartedActivity();
		}
		if (current.isFinishing()) {
			ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
			done.pause().stop().destroy();
		} else if (next[0] != null) {
			stack.get(stack.size() - 1).pause().stop();
			screen().destroy();
		}
		if (next[0] != null) {
			try {
				Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
				return show(Robolectric.buildActivity(type, next[0]));
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
		if (!stack.isEmpty()) {
			// The activity underneath comes back, with its window and surface.
			stack.get(stack.size() - 1).restart().resume().windowFocusChanged(true);
			screen().create();
			return top();
		}
		return null;
	}

	/**
	 * Home and back, as a phone does it: the activity resumes a while before its new surface is
	 * made, and its screen has to go on drawing after that.
	 */
	public void leaveAndComeBack() {
		ActivityController<? extends Activity> controller = stack.get(stack.size() - 1);
		controller.pause().stop();
		screen().destroy();
		controller.restart().resume();
		waitFor(() -> false, 1500);
		screen().create();
		int frames = screen().frames;
		waitFor(() -> screen().frames > frames + 1, 3000);
		if (screen().frames <= frames + 1) {
			throw new AssertionError(top().getClass().getSimpleName() + " draws nothing after coming back");
		}
	}

	public void finishAll() {
		while (!stack.isEmpty()) {
			ActivityController<? extends Activity> controller = stack.remove(stack.size() - 1);
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
	}

	public void touch(int action, float x, float y) {
		top().onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void trackball(int action, float x, float y) {
		top().onTrackballEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** A key pressed and let go; whether the press was handled. */
	public boolean key(int keyCode) {
		boolean handled = top().onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		top().onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		return handled;
	}

	public void focus(boolean hasFocus) {
		stack.get(stack.size() - 1).windowFocusChanged(hasFocus);
	}

	public void menu(int itemId) {
		top().onOptionsItemSelected(new RoboMenuItem(itemId));
	}

	/** The colour the screen shows at (x, y), read between frames. */
	public int pixel(int x, int y) {
		ScreenShadow.Screen screen = screen();
		synchronized (screen) {
			return screen.bitmap.getPixel(x, y);
		}
	}

	/** Waits until the screen has drawn what it shows now. */
	public void nextFrames() {
		int frames = screen().frames;
		waitFor(() -> screen().frames > frames + 1, 3000);
	}

	public void save(String name) {
		ScreenShadow.Screen screen = screen();
		File dir = new File("target/screens");
		dir.mkdirs();
		// Numbered across the whole run, whichever sandbox the test is in.
		int saved = Integer.getInteger("screens", 0) + 1;
		System.setProperty("screens", "" + saved);
		synchronized (screen) {
			try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%03d-%s.png", saved, name)))) {
				screen.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
	}

	public interface Condition {
		boolean holds();
	}

	public static void waitFor(Condition condition, long timeout) {
		long end = System.currentTimeMillis() + timeout;
		while (!condition.holds() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
