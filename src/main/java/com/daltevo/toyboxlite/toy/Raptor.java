/*
 * Defines a patrolling raptor enemy sprite: load sets its stats, position and three weapons,
 * getBitmap picks and advances an animation frame from its status and heading, and getAction picks
 * which weapon to use against the player. The frame arrays are static, so all raptors share them;
 * load fills them only while nmove[0] is still null, and setToNull clears them for every instance.
 * getBitmap also moves attacks and tail swipes back to STANDING once their frames run out, so it
 * must keep being called for those states to end. The index that getAction returns matches the
 * weapon order set in load.
 */
package com.daltevo.toyboxlite.toy;

import android.content.Context;
import android.graphics.Bitmap;

import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.Sprite;
import com.daltevo.toyboxlite.core.Util;
import com.daltevo.toyboxlite.weapon.RaptorBite;
import com.daltevo.toyboxlite.weapon.RaptorDodge;
import com.daltevo.toyboxlite.weapon.RaptorTail;
import com.daltevo.toyboxlite.weapon.Weapon;

public class Raptor extends Sprite{
	public static Bitmap[] nmove = new Bitmap[7]; 
	public static Bitmap[] nemove = new Bitmap[7]; 
	public static Bitmap[] emove = new Bitmap[7]; 
	public static Bitmap[] semove = new Bitmap[7]; 
	public static Bitmap[] smove = new Bitmap[7]; 
	public static Bitmap[] swmove = new Bitmap[7]; 
	public static Bitmap[] wmove = new Bitmap[7]; 
	public static Bitmap[] nwmove = new Bitmap[7]; 
	public static Bitmap[] nattack = new Bitmap[3]; 
	public static Bitmap[] neattack = new Bitmap[3]; 
	public static Bitmap[] eattack = new Bitmap[3]; 
	public static Bitmap[] seattack = new Bitmap[3]; 
	public static Bitmap[] sattack = new Bitmap[3]; 
	public static Bitmap[] swattack = new Bitmap[3]; 
	public static Bitmap[] wattack = new Bitmap[3]; 
	public static Bitmap[] nwattack = new Bitmap[3]; 
	public static Bitmap[] tailswipe = new Bitmap[3]; 
	public static Bitmap[] dying = new Bitmap[6];
	
	/**
	 * Starts aliased to the shared smove array rather than a copy; it keeps the last chosen set
	 * when the heading falls outside every angle band.
	 */
	public Bitmap[] last = smove;
	
	public void load(Context context, float currentX, float currentY){
		hitPoints = 6;
		v = 5.28f;
		originalV = v;
		behavior=Sprite.PATROLS;
		
		if(Raptor.nmove[0]==null)
			Raptor.loadBitmaps(context);
		
		float scale = GameMap.getScale(currentY);
		// Shifts the given point by half the scaled first-frame size, so x and y mark the sprite's
		// centre.
		x = currentX+((int)((smove[0].getWidth()*scale)/2.0f));
		y = currentY+((int)((smove[0].getHeight()*scale)/2.0f));
		
		moveToX = x;
		moveToY = y;
		
		// Order matters: getAction returns these indices, with 0 for bite, 1 for dodge and 2 for
		// tail.
		weapons = new Weapon[3];
		weapons[0] = new RaptorBite();
		weapons[1] = new RaptorDodge();
		weapons[2] = new RaptorTail();
	}

	public static void loadBitmaps(Context context) {
	}
	
	public Bitmap getBitmap(){	
		// pick the frame set facing the direction of movement
		if(status==Action1){
			// The bands split the circle into sectors about 0.39 rad (pi/8) to 0.79 rad wide, and
			// positive angles face south. For example, 1.5 falls in 1.1185 to 1.975 and selects
			// sattack. At exactly 0, two branches both choose eattack.
			if(moveToAngle>=0&&moveToAngle<.3925)
				 last = eattack; 
			if(moveToAngle>=.3925&&moveToAngle<1.1185)
				 last = seattack; 
			if(moveToAngle>=1.1185&&moveToAngle<1.9750)
				last = sattack;
			if(moveToAngle>=1.9750&&moveToAngle<2.7650)
				last = swattack;
			if(moveToAngle>=2.7650&&moveToAngle<3.1500)
				last = wattack;
			if(moveToAngle<=0&&moveToAngle>-.3925)
				 last = eattack;
			if(moveToAngle<=-.3925&&moveToAngle>-1.1185)
				 last = neattack;
			if(moveToAngle<=-1.1185&&moveToAngle>-1.9750)
				last = nattack;
			if(moveToAngle<=-1.9750&&moveToAngle>-2.7650)
				last = nwattack;
			if(moveToAngle<=-2.7650&&moveToAngle>-3.1500)
				last = wattack;
			// Moves to the next frame once 200 ms have passed since the last step.
			if(animationTime+200<System.currentTimeMillis())
	      	{
				animationSequence++;
				animationTime = System.currentTimeMillis();
	      	}
			// When the attack frames run out, the raptor goes back to STANDING, so the movement
			// block below runs in this same call and returns its standing frame.
			if(animationSequence>=last.length)
			{
				forcedToMove = false;
				v=originalV;
				animationSequence = 0;
				status = Sprite.STANDING;
			}
		}
		if(status==Action2){
			// Dodge has no frames of its own; once it becomes MOVING, the movement block below
			// draws it in the same call.
			status = Sprite.MOVING;
		}
		if(status==Action3){
			last = tailswipe;
			if(animationTime+200<System.currentTimeMillis())
	      	{
				animationSequence++;
				animationTime = System.currentTimeMillis();
	      	}
			if(animationSequence>=last.length)
			{
				animationSequence = 0;
				status = Sprite.STANDING;
			}
		}
		if(status==Sprite.MOVING||status==Sprite.STANDING){
			if(moveToAngle>=0&&moveToAngle<.3925)
				 last = emove; 
			if(moveToAngle>=.3925&&moveToAngle<1.1185)
				 last = semove; 
			if(moveToAngle>=1.1185&&moveToAngle<1.9750)
				last = smove;
			if(moveToAngle>=1.9750&&moveToAngle<2.7650)
				last = swmove;
			if(moveToAngle>=2.7650&&moveToAngle<3.1500)
				last = wmove;
			if(moveToAngle<=0&&moveToAngle>-.3925)
				 last = emove;
			if(moveToAngle<=-.3925&&moveToAngle>-1.1185)
				 last = nemove;
			if(moveToAngle<=-1.1185&&moveToAngle>-1.9750)
				last = nmove;
			if(moveToAngle<=-1.9750&&moveToAngle>-2.7650)
				last = nwmove;
			if(moveToAngle<=-2.7650&&moveToAngle>-3.1500)
				last = wmove;
			if(animationTime+200<System.currentTimeMillis())
	      	{
				animationSequence++;
				animationTime = System.currentTimeMillis();
	      	}
			// The walk cycle wraps to 1, not 0, because frame 0 is kept for standing, as the next
			// check shows.
			if(animationSequence>=last.length)
				animationSequence = 1;
			if(status==Sprite.STANDING)
				animationSequence = 0;
		}
		
		if(status==Sprite.DEAD){
			last = dying;
			if(animationTime+200<System.currentTimeMillis())
	      	{
				animationSequence++;
				animationTime = System.currentTimeMillis();
	      	}
			if(animationSequence>=last.length)
			{
				// Pins the index past the end so later calls keep returning cachedBitmap instead
				// of reading out of bounds.
				animationSequence = last.length;
				return cachedBitmap;
			}
		}
	
        return scaleAndRecord(last[animationSequence]);
	}
	
	public int getAction(Sprite player){
		int use = -1;
		
		// A raptor for which isFrog is true never attacks.
		if(isFrog()==true)
		{
			use=-1;
		}
		else if(weapons[1].canFire()&&RaptorDodge.getClosestProjectile(this)!=null)
			use = 1;
		else{
			float distanceToEnemy = Util.getDistanceBetweenTwoPoints(x, y, player.x, player.y);
			if(weapons[0].canFire()&&weapons[0].inRange(y,distanceToEnemy))
				use = 0;
			else if(weapons[2].canFire()&&weapons[2].inRange(y,distanceToEnemy))
				use = 2;
			else use = -1;
		}
		return use;
	}
	
	public void setToNull(){
		// These arrays are static, so clearing them affects every raptor, and last clears
		// whichever shared array it currently points to.
		super.setToNull();
		Util.nullArray(nmove); 
		Util.nullArray(nemove); 
		Util.nullArray(emove); 
		Util.nullArray(semove); 
		Util.nullArray(smove); 
		Util.nullArray(swmove); 
		Util.nullArray(wmove); 
		Util.nullArray(nwmove); 
		Util.nullArray(nattack); 
		Util.nullArray(neattack); 
		Util.nullArray(eattack); 
		Util.nullArray(seattack); 
		Util.nullArray(sattack); 
		Util.nullArray(swattack); 
		Util.nullArray(wattack); 
		Util.nullArray(nwattack); 
		Util.nullArray(tailswipe); 
		Util.nullArray(dying);
		Util.nullArray(last);
	}
}
