/*
 * Defines a patrolling enemy sprite that picks its animation frames from its status and facing
 * angle, and picks one of three weapons by distance to a target. The frame arrays are static, so
 * every Caveman shares them: load fills them when the first array is empty, and setToNull clears
 * them for all instances. getBitmap runs each frame: it advances the animation on a timer, fires
 * the sweeping attack's projectiles, and returns the status to STANDING when an attack sequence
 * ends. getAction returns the weapon index that the caller is expected to turn into an attack
 * status.
 */
package com.daltevo.toyboxlite.toy;

import android.content.Context;
import android.graphics.Bitmap;

import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.Sprite;
import com.daltevo.toyboxlite.core.Util;
import com.daltevo.toyboxlite.weapon.CavemanClub;
import com.daltevo.toyboxlite.weapon.CavemanRock;
import com.daltevo.toyboxlite.weapon.CavemanSwingingClub;
import com.daltevo.toyboxlite.weapon.Projectile;
import com.daltevo.toyboxlite.weapon.Weapon;

public class Caveman extends Sprite {
    /**
     * Walk frames for eight compass directions; in getBitmap, frame 0 is the standing pose and
     * frames 1 to 4 are the walk loop.
     */
    public static Bitmap [] nmove = new Bitmap [5], nemove = new Bitmap [5], emove = new Bitmap [5], semove = new Bitmap[5], smove = new Bitmap[5], swmove = new Bitmap[5], wmove = new Bitmap[5], nwmove = new Bitmap[5];
    /**
     * Three-frame melee attack sequences per direction, shown while status is Action1.
     */
    public static Bitmap [] nclub = new Bitmap [3], neclub = new Bitmap [3], eclub = new Bitmap [3], seclub = new Bitmap[3], sclub = new Bitmap[3], swclub = new Bitmap[3], wclub = new Bitmap[3], nwclub = new Bitmap[3];
    public static Bitmap [] nthrow = new Bitmap [3], nethrow = new Bitmap [3], ethrow = new Bitmap [3], sethrow = new Bitmap[3], sthrow = new Bitmap[3], swthrow = new Bitmap[3], wthrow = new Bitmap[3], nwthrow = new Bitmap[3];

    /**
     * Four frames for the sweeping attack; frames 1 to 3 each launch a projectile.
     */
    public static Bitmap [] swing = new Bitmap [4];
    public static Bitmap [] dying = new Bitmap [4];
    
    /**
     * Holds the frame array chosen most recently, so an angle outside every tested range keeps the
     * previous direction.
     */
    Bitmap [] last = smove;
    public void load(Context c, float startX, float startY) {
		this.v = 2.64f;
        this.originalV = 2.64f;
		this.hitPoints = 8;
	    behavior = PATROLS;
		canBeKnockedBack = false;

        // The static arrays are shared, so bitmaps are loaded only when the first slot is still
        // empty, for example on the first load or after setToNull.
        if (nmove[0]==null) loadBitmaps(c);

        //Scale bitmap
        float scale = GameMap.getScale(startY);
        // Offsets the start point by half the scaled frame size, using the south walk frame as the
        // reference size.
        x =  startX + (int) (smove[0].getWidth()*scale/2);
        y =  startY + (int) (smove[0].getHeight()*scale/2);
        // The move target equals the start point, so the sprite does not move until a new target
        // is set.
        this.moveToX = x;
        this.moveToY = y;
        
		// The weapon order must match the indices that getAction returns and that getBitmap uses
		// for the sweep.
		weapons = new Weapon[3];
		weapons[0] = new CavemanClub();
		weapons[1] = new CavemanRock(c);
        weapons[2] = new CavemanSwingingClub();

    }
    
    public static void loadBitmaps(Context c) {

	}
    
    @Override
	public Bitmap getBitmap() {
		if (status == Action1) {
    		// Angles are radians split into eight sectors of about 0.79 each, centred on multiples
    		// of π/4; for example, 1.5 lies in [1.1185, 1.975) and picks the south frames.
    		if (moveToAngle >= 0 && moveToAngle < 0.3925) last= eclub; 
        	if (moveToAngle >= 0.3925 && moveToAngle < 1.1185) last =seclub;
        	if (moveToAngle >= 1.1185 && moveToAngle < 1.975) last =sclub;
        	if (moveToAngle >= 1.975 && moveToAngle < 2.765) last =swclub;
        	if (moveToAngle >= 2.765 && moveToAngle < 3.15) last =wclub;
        	if (moveToAngle <= 0 && moveToAngle >-0.3925) last=eclub; 
        	if (moveToAngle <= -0.3925 && moveToAngle >-1.1185) last =neclub;
        	if (moveToAngle <= -1.1185 && moveToAngle >-1.975) last =nclub;
        	if (moveToAngle <= -1.975 && moveToAngle >-2.765) last =nwclub;
        	if (moveToAngle <= -2.765 && moveToAngle >-3.15) last =wclub;
			// Steps one frame every 200 ms; once the index passes the last of the 3 frames, the
			// attack ends and the sprite stands.
			if (animationTime+200 < System.currentTimeMillis()) {
				animationSequence++;
				animationTime = System.currentTimeMillis();
			}
			if (animationSequence >= last.length) {
				animationSequence = 0;
				status = STANDING;
			}
		}
		
		if (status == Action3) {
			last = swing;
			if (animationTime+300 < System.currentTimeMillis()) {
				animationSequence++;
				animationTime = System.currentTimeMillis();
				// Each of the three frame changes fires one projectile from weapons[2] in a
				// different direction (90°, 0°, then 270°), and each projectile is moved 4 units
				// before it is drawn. Frame 0 fires nothing.
				if (animationSequence == 1) {
					Projectile p = Projectile.getProjectile();
					if (p != null) p.set(this, weapons[2], x,y, (float) Math.toRadians(90),0);
					if (p != null) p.move(4);
				}
				if (animationSequence == 2) {
					Projectile p = Projectile.getProjectile();
					if (p != null) p.set(this, weapons[2], x,y, (float) Math.toRadians(0),0);
					if (p != null) p.move(4);
				}
				if (animationSequence == 3) {
					Projectile p = Projectile.getProjectile();
					if (p != null) p.set(this, weapons[2], x,y, (float) Math.toRadians(270),0);
					if (p != null) p.move(4);
				}
			}
			// After the fourth 300 ms step, the index reaches 4 and the sweep ends.
			if (animationSequence >= last.length) {
				animationSequence = 0;
				status = STANDING;
			}
		}
		
		if (status == Action2) {
    		if (moveToAngle >= 0 && moveToAngle < 0.3925) last=ethrow; 
        	if (moveToAngle >= 0.3925 && moveToAngle < 1.1185) last =sethrow;
        	if (moveToAngle >= 1.1185 && moveToAngle < 1.975) last =sthrow;
        	if (moveToAngle >= 1.975 && moveToAngle < 2.765) last =swthrow;
        	if (moveToAngle >= 2.765 && moveToAngle < 3.15) last =wthrow;
        	if (moveToAngle <= 0 && moveToAngle >-0.3925) last=ethrow; 
        	if (moveToAngle <= -0.3925 && moveToAngle >-1.1185) last =nethrow;
        	if (moveToAngle <= -1.1185 && moveToAngle >-1.975) last =nthrow;
        	if (moveToAngle <= -1.975 && moveToAngle >-2.765) last =nwthrow;
        	if (moveToAngle <= -2.765 && moveToAngle >-3.15) last =wthrow;
			if (animationTime+200 < System.currentTimeMillis()) {
				animationSequence++;
				animationTime = System.currentTimeMillis();
			}
			if (animationSequence >= last.length) {
				animationSequence = 0;
				status = STANDING;
			}
		}
		
        if (status == MOVING || status == STANDING) {
        	if (moveToAngle >= 0 && moveToAngle < 0.3925) last=emove; 
        	if (moveToAngle >= 0.3925 && moveToAngle < 1.1185) last =semove;
        	if (moveToAngle >= 1.1185 && moveToAngle < 1.975) last =smove;
        	if (moveToAngle >= 1.975 && moveToAngle < 2.765) last =swmove;
        	if (moveToAngle >= 2.765 && moveToAngle < 3.15) last =wmove;
        	if (moveToAngle <= 0 && moveToAngle >-0.3925) last=emove; 
        	if (moveToAngle <= -0.3925 && moveToAngle >-1.1185) last =nemove;
        	if (moveToAngle <= -1.1185 && moveToAngle >-1.975) last =nmove;
        	if (moveToAngle <= -1.975 && moveToAngle >-2.765) last =nwmove;
        	if (moveToAngle <= -2.765 && moveToAngle >-3.15) last =wmove;
        	
 	        if (animationTime+200 < System.currentTimeMillis()) {
	        	animationSequence++; 
	        	animationTime = System.currentTimeMillis();
	        }
	        // Wrapping to 1 rather than 0 keeps the standing frame out of the walk cycle.
	        if (animationSequence >= last.length) {
	        	animationSequence = 1;
	        }
        	// A standing sprite always shows frame 0, whatever the timer has advanced.
        	if (status == STANDING) {
        		animationSequence = 0;
        	}
        }
        
        if (status == DEAD) {
	        last = dying;
 	        if (animationTime+200 < System.currentTimeMillis()) {
	        	animationSequence++; 
	        	animationTime = System.currentTimeMillis();
	        }
	        // Clamps at the end of the death animation and keeps returning the cached image
	        // instead of indexing past the array.
	        if (animationSequence >= last.length) {
	        	animationSequence = last.length;
	            return cachedBitmap;
	        }
        }
        return scaleAndRecord(last[animationSequence]);
	}

    
    @Override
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
		
		Util.nullArray(nclub);
		Util.nullArray(neclub);
		Util.nullArray(eclub);
		Util.nullArray(seclub);
		Util.nullArray(sclub);
		Util.nullArray(swclub);
		Util.nullArray(wclub);
		Util.nullArray(nwclub);

		Util.nullArray(nthrow);
		Util.nullArray(nethrow);
		Util.nullArray(ethrow);
		Util.nullArray(sethrow);
		Util.nullArray(sthrow);
		Util.nullArray(swthrow);
		Util.nullArray(wthrow);
		Util.nullArray(nwthrow);
		
		Util.nullArray(swing);
		Util.nullArray(dying);
		
		// last refers to one of the shared arrays above.
		Util.nullArray(last);
	}

    
    @Override
	public int getAction (Sprite s) {
        if (this.isFrog()) return -1;
    	float distance = Util.getDistanceBetweenTwoPoints(x, y, s.x, s.y);
		if (weapons[0].canFire() && weapons[0].inRange(y, distance)) {
			return 0;
		}
		else if (weapons[1].canFire() && distance>100) {
			return 1;
		}
		else if (weapons[2].canFire() && weapons[2].inRange(y, distance)) {
			return 2;
		}
		return -1;

    }
}
