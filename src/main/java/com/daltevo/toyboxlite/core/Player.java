package com.daltevo.toyboxlite.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.daltevo.toyboxlite.OptionsMenuThread;
import com.daltevo.toyboxlite.toy.Ninja;

public class Player {

	public static Sprite sprite;
	public int gameMapWidth;
	
	public static int currentPosition = -1;
	public static int recordedPositions = 0;
	public static long lastKnownPositionTime = System.currentTimeMillis();
	public static int fudgeY = 3;

	public static Coords[] lastKnownPositions = new Coords[10]; 
	
	/**
	 * Builds the player's sprite from the class named by the "toyName" preference in the toy
	 * package. Any failure (no such class, wrong type, no public no-arg constructor) falls back to
	 * Ninja.
	 */
	public Player(Context context,int x,int y) {
		int difficultyLevel = Util.getIntPreference(context, "difficultyLevel", OptionsMenuThread.EASY);
		try {
			String toyName = Util.getStringPreference(context, "toyName");
			Class<?> theClass = Class.forName("com.daltevo.toyboxlite.toy." + toyName);
			sprite = (Sprite)theClass.newInstance();
		} catch (Exception e) {
			sprite = new Ninja();
		}
	
		sprite.load(context,x,y);
		sprite.set(x,y);
		sprite.hidden = false;
		sprite.hasSeenPlayer = true;
		sprite.originalSolidWidth += 5;
		// Hit points scale with difficulty, which defaults to 4. For example, 10 base hit points
		// become 40, and originalHitPoints keeps that scaled value.
		sprite.hitPoints *= difficultyLevel; 
		sprite.originalHitPoints = sprite.hitPoints;
		sprite.friendly = true;
		
		// The ring is filled with Coords so setLastKnownPosition can write fields into every slot
		// without a null check.
		for (int i=0;i<lastKnownPositions.length;i++) {
			lastKnownPositions[i] = new Coords();
		}
		recordedPositions = 0;
		
	}

	public void setMoveTo(float x,float y) {
		setMoveTo(40,x,y);
	}
	
	/**
	 * Moves at most speed pixels per axis per call. With speed 40 and sprite.x 100, a target of
	 * 300 gives moveToX 140, while a target of 120 is reached directly.
	 */
	public void setMoveTo(int speed,float x, float y) {
		if (Math.abs(x-sprite.x) < speed) {
			sprite.moveToX = x;
		} else if (x > sprite.x) {
			sprite.moveToX = sprite.x + speed;
		} else {
			sprite.moveToX = sprite.x - speed;
		}
		
		if (Math.abs(y-sprite.y) < speed) {
			sprite.moveToY = y;
		} else if (y > sprite.y) {
			sprite.moveToY = sprite.y + speed;
		} else {
			sprite.moveToY = sprite.y - speed;
		}
		
		sprite.setMoveTo(true,sprite.moveToX,sprite.moveToY);
		sprite.status = Sprite.MOVING;
	}
	
	public void setMoveToScreen(float x, float y) {
		// screen x at which the player is drawn; shifts near the map edges
		int center = 240;
		// Near the right edge the center moves right. With gameMapWidth 1000 and sprite.x 900, the
		// result is 900+240-1000+240 = 380. Near the left edge, sprite.x 100 gives center 100.
		if ((sprite.x + 240.0f) > gameMapWidth) {
			center = (int) ((sprite.x + 240.0f) - gameMapWidth) + 240;
		}
		if ((sprite.x) < 240.0f) {
			center = 240 - (int) (240.0f-sprite.x); 
		}
		
		if (x < center) sprite.moveToX = sprite.x - (center - x);
		if (x > center) sprite.moveToX = sprite.x + (x - center);
		sprite.moveToY = y;
		sprite.moveToAngle = (float) Math.atan2(sprite.moveToY - sprite.y, sprite.moveToX - sprite.x);
	}
	
	public Bitmap getBitmap() {
		return sprite.getBitmap();
	}

	public void setLastKnownPosition() {
		// Samples at most once every 500 ms into a ring of 10 slots, so the history spans roughly
		// the last five seconds.
		if ((lastKnownPositionTime + 500) < System.currentTimeMillis()) {
			currentPosition++;
			if (currentPosition == lastKnownPositions.length) {
				currentPosition = 0;
			}
			
			lastKnownPositions[currentPosition].x = (int) sprite.x;
			lastKnownPositions[currentPosition].y = (int) sprite.y;
			lastKnownPositions[currentPosition].halfWidth = sprite.solidHalfWidth;
			lastKnownPositions[currentPosition].halfHeight = sprite.halfHeight;
			lastKnownPositions[currentPosition].scale = sprite.scale;
			lastKnownPositionTime = System.currentTimeMillis();
			if (recordedPositions < lastKnownPositions.length) recordedPositions++;
		}
	}
	
	/**
	 * Returns the newest recorded position that other can see without a notWalkable rectangle
	 * crossing the line, or null. Both ends of the line sit fudgeY above the bottom edge (y +
	 * halfHeight). Nothing is recorded while currentPosition is -1, and only the recordedPositions
	 * slots written since this Player was built are walked.
	 */
	public static Coords getLastKnownVisiblePosition(Sprite other) {
		boolean passed = true;
		Rect[] notWalkables = GameMap.notWalkable;
		int i = currentPosition;
		if (currentPosition == -1) return null;
		// walk back through the recorded positions, newest first
		for (int a=0;a<recordedPositions;a++) {
			Coords pos = lastKnownPositions[i];
			passed = true;
			int j;
			for (j=0;j<notWalkables.length;j++) {
				Rect r = notWalkables[j];
				if (Util.lineIntersectsRectangle(r.left,r.top,r.right,r.bottom,other.x,other.y+(other.halfHeight-fudgeY),pos.x,pos.y+(pos.halfHeight-fudgeY))) {
					passed = false;
					break;
				}
			}
			if (j == notWalkables.length) j--;
			if (passed) return pos;
			i--;
			if (i == lastKnownPositions.length) i = 0;
			// Stepping back from slot 0 wraps to the last slot, so each recorded slot is checked once.
			if (i == -1) i = lastKnownPositions.length - 1;
  		}
		return null;
	}
	
	public void setToNull() {
		System.out.println("PLAYER setToNull");
		sprite.setToNull();
		sprite = null;
		Util.nullArray(lastKnownPositions);
	}
	
}
