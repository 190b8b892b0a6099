/*
 * Runs a patrolling enemy sprite with four hit points, speed 3.96 and three weapons: a sword, a
 * confuse spell and a raise-dead spell. getBitmap picks a frame set from the status and
 * moveToAngle, and moves one frame ahead per 200 ms. One-shot animations hand the sprite back to
 * STANDING, while the death animation ends on cachedBitmap. getAction turns distance and weapon
 * readiness into a weapon index, or -1. The frame arrays are static and so are shared by all
 * instances, and load calls loadBitmaps only while nmove[0] is null.
 */
package com.daltevo.toyboxlite.toy;

import android.content.Context;
import android.graphics.Bitmap;

import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.Sprite;
import com.daltevo.toyboxlite.core.Util;
import com.daltevo.toyboxlite.weapon.SkeletonPirateConfuseSpell;
import com.daltevo.toyboxlite.weapon.SkeletonPirateRaiseDeadSpell;
import com.daltevo.toyboxlite.weapon.SkeletonPirateSword;
import com.daltevo.toyboxlite.weapon.Weapon;

public class SkeletonPirate extends Sprite
{
	public static Bitmap[] nmove = new Bitmap[7];
	public static Bitmap[] nemove = new Bitmap[7];
	public static Bitmap[] emove = new Bitmap[7];
	public static Bitmap[] semove = new Bitmap[7];
	public static Bitmap[] smove = new Bitmap[7];
	public static Bitmap[] swmove = new Bitmap[7];
	public static Bitmap[] wmove = new Bitmap[7];
	public static Bitmap[] nwmove = new Bitmap[7];
	public static Bitmap[] dying = new Bitmap[4];
	public static Bitmap[] appearing = new Bitmap[4];
	public static Bitmap[] nthrow = new Bitmap[2];
	public static Bitmap[] ethrow = new Bitmap[2];
	public static Bitmap[] sthrow = new Bitmap[2];
	public static Bitmap[] wthrow = new Bitmap[2];
	public static Bitmap[] nslash = new Bitmap[3];
	public static Bitmap[] eslash = new Bitmap[3];
	public static Bitmap[] sslash = new Bitmap[3];
	public static Bitmap[] wslash = new Bitmap[3];
	public static Bitmap[] raising = new Bitmap[3];
	
	/**
	 * Frame set chosen by the latest getBitmap call; it is kept whenever no angle band matches.
	 */
	public Bitmap[] last = smove;

	public SkeletonPirate()
	{
		super();
	}

	public void load(Context context, float x, float y)
	{
		hitPoints = 4;
		v = 3.96f;
		originalV = v;
		bleeds = false;
		behavior = PATROLS;
		// The arrays are static, so loadBitmaps is skipped once the first instance has filled
		// nmove[0].
		if(nmove[0]==null)
			loadBitmaps(context);
		if(context!=null)
		{
			float scale = GameMap.getScale(y);
			// Shifts the spawn point by half the scaled frame size, which needs smove[0] to be
			// loaded; for example, width 40 at scale 0.5 gives x + 10, with the int cast
			// truncating.
			this.x = x+(int)((smove[0].getWidth()*scale)/2);
			this.y = y+(int)((smove[0].getHeight()*scale)/2);

		}
		else
		{
			this.x = x;
			this.y = y;
		}
		// The movement target starts at the spawn point, so the sprite has nowhere to move yet.
		moveToX = this.x;
		moveToY = this.y;
		// These indices are the action numbers that getAction returns.
		weapons = new Weapon[3];
		weapons[0] = new SkeletonPirateSword();
		weapons[1] = new SkeletonPirateConfuseSpell(context);
		weapons[2] = new SkeletonPirateRaiseDeadSpell(context);
	}

	public static void loadBitmaps(Context context)
	{
	}
	
	@Override
	public Bitmap getBitmap()
	{
		if(status == APPEARING)
		{
			last = appearing;
			// Frames move on only when getBitmap is called, and by at most one frame per call.
			if(animationTime + 200 < System.currentTimeMillis())
			{
				animationSequence++;
				animationTime = System.currentTimeMillis();
			}
			if(animationSequence >= last.length)
			{
				animationSequence = 0;
				// Because the status checks below are separate ifs, the STANDING block runs in
				// this same call, picks a move set and sets the frame to 0.
				status = STANDING;
			}
		}
		if(status == Action1)
		{
			// Angle bands: 1.0 falls in [.785, 2.355) and gives sslash, and -1.0 gives nslash.
			// Exactly 0 matches both east tests, and angles at or beyond ±3.15 match none, so last
			// stays as it was.
			if(moveToAngle >= 0f && moveToAngle < .785)
				last = eslash;
			if(moveToAngle >= .785 && moveToAngle < 2.355)
				last = sslash;
			if(moveToAngle >= 2.355 && moveToAngle < 3.15)
				last = wslash;
			if(moveToAngle <= 0f && moveToAngle > -.785)
				last = eslash;
			if(moveToAngle <= -.785 && moveToAngle > -2.355)
				last = nslash;
			if(moveToAngle <= -2.355 && moveToAngle > -3.15)
				last = wslash;
			if(animationTime + 200 < System.currentTimeMillis())
			{
				animationSequence++;
				animationTime = System.currentTimeMillis();
			}
			if(animationSequence >= last.length)
			{
				animationSequence = 0;
				status = STANDING;
			}
		}
		if(status == Action2)
		{
			if(moveToAngle >= 0f && moveToAngle < .785)
				last = ethrow;
			if(moveToAngle >= .785 && moveToAngle < 2.355)
				last = sthrow;
			if(moveToAngle >= 2.355 && moveToAngle < 3.15)
				last = wthrow;
			if(moveToAngle <= 0f && moveToAngle > -.785)
				last = ethrow;
			if(moveToAngle <= -.785 && moveToAngle > -2.355)
				last = nthrow;
			if(moveToAngle <= -2.355 && moveToAngle > -3.15)
				last = wthrow;
			if(animationTime + 200 < System.currentTimeMillis())
			{
				animationSequence++;
				animationTime = System.currentTimeMillis();
			}
			if(animationSequence >= last.length)
			{
				animationSequence = 0;
				status = STANDING;
			}
		}
		if(status == Action3)
		{
			last = raising;
			if(animationTime + 200 < System.currentTimeMillis())
			{
				animationSequence++;
				animationTime = System.currentTimeMillis();
			}
			if(animationSequence >= last.length)
			{
				animationSequence = 0;
				status = STANDING;
			}
		}
		if(status == MOVING || status == STANDING)
		{
			
			// Eight bands; for example, 0.5 lies in [.3925, 1.1185) and selects semove.
			if (moveToAngle >= 0f && moveToAngle < .3925)
				last = emove;
			if (moveToAngle >= .3925 && moveToAngle < 1.1185)
				last = semove;
			if (moveToAngle >= 1.1185 && moveToAngle < 1.975)
				last = smove;
			if (moveToAngle >= 1.975 && moveToAngle < 2.765)
				last = swmove;
			if (moveToAngle >= 2.765 && moveToAngle < 3.15)
				last = wmove;
			if (moveToAngle <= 0f && moveToAngle > -.3925)
				last = emove;
			if (moveToAngle <= -.3925 && moveToAngle > -1.1185)
				last = nemove;
			if (moveToAngle <= -1.1185 && moveToAngle > -1.975)
				last = nmove;
			if (moveToAngle <= -1.975 && moveToAngle > -2.765)
				last = nwmove;
			if (moveToAngle <= -2.765 && moveToAngle > -3.15)
				last = wmove;
			if(animationTime + 200 < System.currentTimeMillis())
			{
				animationSequence++;
				animationTime = System.currentTimeMillis();
			}
			if(animationSequence >= last.length)
			{
				// Walking loops back to frame 1, not 0, so frame 0 shows only while standing.
				animationSequence = 1;
			}
			if(status == STANDING)
				animationSequence = 0;
		}
		if(status == DEAD)
		{
			last = dying;
			if(animationTime + 200 < System.currentTimeMillis())
			{
				animationSequence++;
				animationTime = System.currentTimeMillis();
			}
			// Clamps the frame index and returns cachedBitmap, so last is never indexed past its
			// end.
			if(animationSequence >= last.length)
			{
				animationSequence = last.length;
				return cachedBitmap;
			}
		}
		return scaleAndRecord(last[animationSequence]);
	}
	
	/**
	 * Returns -1 when no action is taken. The sword wins whenever it is ready and in range. Only
	 * non-friendly sprites cast spells: confuse when it is ready, otherwise raise-dead, but only
	 * if GameMap reports a closest dead enemy index other than -1.
	 */
	public int getAction(Sprite enemy)
	{
		int action = -1;
		if(isFrog())
			return action;
		float distance = Util.getDistanceBetweenTwoPoints(x, y, enemy.x, enemy.y);
		if(weapons[0].canFire() && weapons[0].inRange(y, distance))
			action = 0;
		else if(!friendly)
		{
			if(weapons[1].canFire())
				action = 1;
			else if(weapons[2].canFire() && GameMap.getIndexOfClosestDeadEnemy() != -1)
				action = 2;
		}
		return action;
	}
	
	/**
	 * The arrays passed here are static, so this affects every SkeletonPirate, not just this one.
	 */
	public void setToNull()
	{
		super.setToNull();
		Util.nullArray(nmove);
		Util.nullArray(nemove);
		Util.nullArray(emove);
		Util.nullArray(semove);
		Util.nullArray(smove);
		Util.nullArray(swmove);
		Util.nullArray(wmove);
		Util.nullArray(nwmove);
		Util.nullArray(dying);
		Util.nullArray(last);
	}
}
