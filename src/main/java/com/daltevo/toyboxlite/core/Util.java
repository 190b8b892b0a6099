package com.daltevo.toyboxlite.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers shared by the screens and the game: preferences, timing, array and bitmap
 * handling, and the geometry behind movement and line of sight.
 */
public class Util {

	/**
	 * Settings, scores and progress all live in this one preferences file.
	 */
	static final String PREFERENCES = "toyboxlite";

	static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static int getIntPreference(Context context, String name) {
		return getIntPreference(context, name, 0);
	}

	public static int getIntPreference(Context context, String name, int defaultValue) {
		return getPreferences(context).getInt(name, defaultValue);
	}

	public static void putIntPreference(Context context, String name, int value) {
		getPreferences(context).edit().putInt(name, value).commit();
	}

	/**
	 * A missing string reads as "".
	 */
	public static String getStringPreference(Context context, String name) {
		return getPreferences(context).getString(name, "");
	}

	public static void putStringPreference(Context context, String name, String value) {
		getPreferences(context).edit().putString(name, value).commit();
	}

	public static boolean isDemo(Context context) {
		return getStringPreference(context, "version").equals("DEMO");
	}

	public static boolean isDebug(Context context) {
		return getStringPreference(context, "mode").equals("DEBUG");
	}

	public static void sleep(long milliseconds) {
		try {
			Thread.sleep(milliseconds);
		} catch (InterruptedException e) {
			System.out.println(e);
		}
	}

	/**
	 * A null array is left alone: toys that never loaded have no weapons to clear.
	 */
	public static void nullArray(Object[] array) {
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length; i++) {
			array[i] = null;
		}
	}

	/**
	 * Wraps round: one past the end gives 0 and one below 0 gives the last index.
	 */
	public static int getSafeIndex(int length, int index) {
		if (index >= length) {
			return 0;
		}
		if (index < 0) {
			return length - 1;
		}
		return index;
	}

	/**
	 * The position of text in array, or -1.
	 */
	public static int getIndex(String[] array, String text) {
		for (int i = 0; i < array.length; i++) {
			if (array[i].equals(text)) {
				return i;
			}
		}
		return -1;
	}

	public static int getDistanceBetweenTwoPoints(float x1, float y1, float x2, float y2) {
		return (int) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
	}

	public static int getRectCenterX(Rect rect) {
		return (rect.left + rect.right) / 2;
	}

	public static int getRectCenterY(Rect rect) {
		return (rect.top + rect.bottom) / 2;
	}

	/**
	 * Where something part wide starts when centred in whole: 100 in 480 starts at 190.
	 */
	public static int getCenterOffset(int whole, int part) {
		return (whole - part) / 2;
	}

	public static Bitmap scale(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap rotateAndScale(Bitmap bitmap, float degrees, int width, int height) {
		Matrix matrix = new Matrix();
		matrix.postScale(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Moves the point distance along angle, in radians.
	 */
	public static void move(Coords coords, float distance, float angle) {
		coords.x += (int) (distance * Math.cos(angle));
		coords.y += (int) (distance * Math.sin(angle));
	}

	public static void move(Rect rect, float distance, float angle) {
		rect.offset((int) (distance * Math.cos(angle)), (int) (distance * Math.sin(angle)));
	}

	public static boolean lineIntersectsRectangle(Line line, Rect rect) {
		return lineIntersectsRectangle(rect.left, rect.top, rect.right, rect.bottom, line.x1, line.y1, line.x2, line.y2);
	}

	/**
	 * Whether the segment from (x1, y1) to (x2, y2) touches the rectangle. The segment is clipped
	 * against each side in turn; if any part of it is left, it meets the rectangle.
	 */
	public static boolean lineIntersectsRectangle(float left, float top, float right, float bottom, float x1, float y1, float x2, float y2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		float[] p = {-dx, dx, -dy, dy};
		float[] q = {x1 - left, right - x1, y1 - top, bottom - y1};
		float start = 0;
		float end = 1;
		for (int i = 0; i < 4; i++) {
			if (p[i] == 0) {
				// Parallel to this side: outside it means no contact at all.
				if (q[i] < 0) {
					return false;
				}
			} else {
				float t = q[i] / p[i];
				if (p[i] < 0) {
					start = Math.max(start, t);
				} else {
					end = Math.min(end, t);
				}
			}
		}
		return start <= end;
	}

	public static Sprite[] addSprite(Sprite[] sprites, Sprite sprite) {
		Sprite[] newSprites = new Sprite[sprites.length + 1];
		System.arraycopy(sprites, 0, newSprites, 0, sprites.length);
		newSprites[sprites.length] = sprite;
		return newSprites;
	}

	/**
	 * The whole raw resource as text, or what was read before an error.
	 */
	public static String openFile(Context context, int rawId) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = context.getResources().openRawResource(rawId);
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
		} catch (IOException e) {
			System.out.println(e);
		}
		return out.toString();
	}
}
