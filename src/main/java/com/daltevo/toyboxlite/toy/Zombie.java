/*
 * Zombie enemy sprite that walks toward a heading and bites, drawing its frame from
 * eight-direction move and bite sets held in static arrays shared by every instance. load sets
 * stats, position and a single ZombieBite weapon. getBitmap runs once per draw: it picks a
 * direction set from moveToAngle, advances the frame on a 200 ms clock, and returns null once
 * dead. getAction reports weapon 0 when the target is close enough and the bite is ready, and
 * setToNull clears the shared arrays.
 */
package com.daltevo.toyboxlite.toy;

import android.content.Context;
import android.graphics.Bitmap;

import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.Sprite;
import com.daltevo.toyboxlite.core.Util;
import com.daltevo.toyboxlite.weapon.Weapon;
import com.daltevo.toyboxlite.weapon.ZombieBite;

public class Zombie extends Sprite {
	public static Bitmap[] nmove = new Bitmap[5];
	public static Bitmap[] nemove = new Bitmap[5];
	public static Bitmap[] emove = new Bitmap[5];
	public static Bitmap[] semove = new Bitmap[5];
	public static Bitmap[] smove = new Bitmap[5];
	public static Bitmap[] swmove = new Bitmap[5];
	public static Bitmap[] wmove = new Bitmap[5];
	public static Bitmap[] nwmove = new Bitmap[5];
	
	public static Bitmap[] nbite = new Bitmap[3];
	public static Bitmap[] nebite = new Bitmap[3];
	public static Bitmap[] ebite = new Bitmap[3];
	public static Bitmap[] sebite = new Bitmap[3];
	public static Bitmap[] sbite = new Bitmap[3];
	public static Bitmap[] swbite = new Bitmap[3];
	public static Bitmap[] wbite = new Bitmap[3];
	public static Bitmap[] nwbite = new Bitmap[3];
	
	/**
	 * Always points at one of the static sets, and keeps its previous set whenever moveToAngle
	 * falls outside every range tested in getBitmap.
	 */
	public Bitmap[] last = smove;

	public void load(Context context, float x, float y) {
		hitPoints = 4f;
		v = 1.5f;
		originalV = 1.5f;
		behavior = PATROLS;
		

		// load is called a lot so we want to make sure we just load the
		// bitmaps one time
		if (nmove[0] == null) {
			loadBitmaps(context);
		}

		// x and y are given in terms of the world, so the sprite must be scaled
		// depending on where it is standing
		float scale = GameMap.getScale(y);

		// offset by half the scaled bitmap size so the sprite is centered
		this.x = (int) ((smove[0].getWidth() * scale) / 2) + x;
		// The offset is half the scaled bitmap size; for example, a 40 px wide frame at scale 0.5
		// adds 10 to x.
		this.y = (int) ((smove[0].getHeight() * scale) / 2) + y;
		// Setting the move target to the spawn point means the zombie starts with no pending
		// movement.
		moveToY = this.y;
		moveToX = this.x;

		// getAction reads weapons[0], so the bite must stay at index 0.
		weapons = new Weapon[1];
		weapons[0] = new ZombieBite();
	}

	// -----------------------------

	public static void loadBitmaps(Context context) {
	}

	// ---------------------------

	public Bitmap getBitmap() {
		// pick the animation set from the heading (radians)
		if (status == Sprite.Action1 || status == Sprite.Action2) {
			// moveToAngle is in radians; the boundaries split roughly plus or minus pi into eight
			// sectors, for example 1.5 falls in 1.1185 to 1.975 and picks the south set. Exactly 0
			// matches both east tests, which pick the same set.
			if (moveToAngle >= 0 && moveToAngle < .3925) {
				last = ebite;
			}
			if (moveToAngle >= .3925 && moveToAngle < 1.1185) {
				last = sebite;
			}
			if (moveToAngle >= 1.1185 && moveToAngle < 1.975) {
				last = sbite;
			}
			if (moveToAngle >= 1.975 && moveToAngle < 2.765) {
				last = swbite;
			}
			if (moveToAngle >= 2.765 && moveToAngle < 3.15) {
				last = wbite;
			}
			if (moveToAngle <= 0 && moveToAngle > -.3925) {
				last = ebite;
			}
			if (moveToAngle <= -.3925 && moveToAngle > -1.1185) {
				last = nebite;
			}
			if (moveToAngle <= -1.1185 && moveToAngle > -1.975) {
				last = nbite;
			}
			if (moveToAngle <= -1.975 && moveToAngle > -2.765) {
				last = nwbite;
			}
			if (moveToAngle <= -2.765 && moveToAngle > -3.15) {
				last = wbite;
			}

			// At most one frame advance per call, and only after more than 200 ms have passed
			// since the last advance.
			if (animationTime + 200 < System.currentTimeMillis()) {
				animationSequence++;
				animationTime = System.currentTimeMillis();
			}
			// The bite plays once: when it runs past its last frame, status becomes STANDING.
			// Because the next block tests status afresh, the same call then selects the standing
			// move frame.
			if (animationSequence >= last.length) {
				animationSequence = 0;
				status = Sprite.STANDING;
			}
		}

		if (status == Sprite.MOVING || status == Sprite.STANDING) {
			if (moveToAngle >= 0 && moveToAngle < .3925) {
				last = emove;
			}
			if (moveToAngle >= .3925 && moveToAngle < 1.1185) {
				last = semove;
			}
			if (moveToAngle >= 1.1185 && moveToAngle < 1.975) {
				last = smove;
			}
			if (moveToAngle >= 1.975 && moveToAngle < 2.765) {
				last = swmove;
			}
			if (moveToAngle >= 2.765 && moveToAngle < 3.15) {
				last = wmove;
			}
			if (moveToAngle <= 0 && moveToAngle > -.3925) {
				last = emove;
			}
			if (moveToAngle <= -.3925 && moveToAngle > -1.1185) {
				last = nemove;
			}
			if (moveToAngle <= -1.1185 && moveToAngle > -1.975) {
				last = nmove;
			}
			if (moveToAngle <= -1.975 && moveToAngle > -2.765) {
				last = nwmove;
			}
			if (moveToAngle <= -2.765 && moveToAngle > -3.15) {
				last = wmove;
			}

			if (animationTime + 200 < System.currentTimeMillis()) {
				animationSequence++;
				animationTime = System.currentTimeMillis();
			}
			// Frame 0 is kept for standing, so walking loops over frames 1 onward; with five
			// frames, 4 advances to 5 and wraps to 1.
			if (animationSequence >= last.length) {
				animationSequence = 1;
			}

			if (status == Sprite.STANDING) {
				animationSequence = 0;
			}
		}

		if (status == DEAD) {
			return null;
		} else {
			return scaleAndRecord(last[animationSequence]);
		}
	}


	/**
	 * Returns -1 for no action, or 0 to use weapons[0]; a frog never acts. Positions are truncated
	 * to ints before measuring distance.
	 */
	public int getAction(Sprite player) {
		if (isFrog()) {
			return -1;
		}
		
		int distance = Util.getDistanceBetweenTwoPoints((int)x, (int)y, (int)player.x, (int)player.y);
		if (weapons[0].inRange(y, distance) && weapons[0].canFire()) {
			return 0;
		} else {
			return -1;
		}
	}

	
	/**
	 * The arrays are static, so this clears the frames for every zombie at once.
	 */
	public void setToNull() {
		super.setToNull();
		
		Util.nullArray(nmove);
		Util.nullArray(nemove);
		Util.nullArray(emove);
		Util.nullArray(semove);
		Util.nullArray(smove);
		Util.nullArray(swmove);
		Util.nullArray(wmove);
		Util.nullArray(nwmove);
		
		Util.nullArray(nbite);
		Util.nullArray(nebite);
		Util.nullArray(ebite);
		Util.nullArray(sebite);
		Util.nullArray(sbite);
		Util.nullArray(swbite);
		Util.nullArray(wbite);
		Util.nullArray(nwbite);
		
		// last aliases one of the static sets, so this clears that set a second time.
		Util.nullArray(last);
	}
}
