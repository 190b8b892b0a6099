/*
 * An evasive move with no projectile: attack picks a sidestep angle and force-moves the attacker
 * 100 scaled units that way at speed 8. getDodgeAngle finds the nearest eligible projectile and
 * tests a 70-unit step to each side of its path against that path and against map collisions. When
 * both sides are clear it alternates between them using ziggedLast; when no side is clear or there
 * is no projectile, it reverses the attacker's current heading.
 */
package com.daltevo.toyboxlite.weapon;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.daltevo.toyboxlite.R;
import com.daltevo.toyboxlite.core.Coords;
import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.Line;
import com.daltevo.toyboxlite.core.Player;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Sprite;
import com.daltevo.toyboxlite.core.Util;

public class RaptorDodge extends Weapon{
	
	/**
	 * This records the side chosen last; starting at true makes the first choice between two clear
	 * sides go to angle minus 90.
	 */
	boolean ziggedLast = true;
	public RaptorDodge(){
		v = 0;
		aiRateOfFire = 3000;
		damage = 0;
		iconup=R.drawable.icons_raptor_dodge0;
		icondown=R.drawable.icons_raptor_dodge1;
	}
	

	
	@Override
	public
	void fire(){
		SoundManager.pistol();
	}
	
	@Override
	public
	Bitmap getBitmap(Projectile proj){
		return null;
	}
	@Override
	public void setToNull(){
	}

	@Override
	public void attack(Sprite attacker, Sprite defender, float toFacing) {
		lastFired = System.currentTimeMillis();
		float angle = getDodgeAngle(attacker);


		attacker.setMoveTo(false, (float)(attacker.x + 100 * GameMap.getScale(attacker.y) * Math.cos(angle)), (float)(attacker.y + 100 * GameMap.getScale(attacker.y) * Math.sin(angle) ));
		attacker.forcedToMove = true;
		attacker.v=8;
	}

	public static Projectile getClosestProjectile(Sprite attacker){
		Projectile closest = null;
		// A projectile 9999 or more away is never chosen.
		float closestDist = 9999;
		for (int i=0; i<Projectile.projectiles.length; i++){
			Projectile p = Projectile.projectiles[i];
			// Free slots and the attacker's own shots are skipped.
			if (p.inUse && p.owner != attacker ){
				float dist = 0;
				// only projectiles where the player is on one side count
				if (attacker != Player.sprite && p.owner != Player.sprite){
					continue;
				}
				dist = Util.getDistanceBetweenTwoPoints(p.x, p.y, attacker.x, attacker.y);
				if (
						dist < closestDist){
					closest = p;
					closestDist = dist;
				}
			}
		}
		return closest;
	}

	public float getDodgeAngle(Sprite attacker){
		Projectile proj = getClosestProjectile(attacker);

		if (proj != null){
			float angleDeg = (float)Math.toDegrees(proj.moveToAngle);
			
			Coords coords = new Coords(proj.x, proj.y);
			// The projectile's heading is extended 400 units ahead to form the path segment that
			// each sidestep is tested against.
			Util.move(coords, 400, proj.moveToAngle);
			Line line = new Line(proj.x, proj.y, coords.x, coords.y);
			Rect zig,zag = null;
			
			// Each side uses the full rect for the path test and the collision rect for the map
			// check, and both are shifted 70 scaled units perpendicular to the path.
			zig = new Rect(attacker.getFullRect());
			Rect zigCollisionRect = new Rect(attacker.getRect());
			Util.move(zig, 70 * GameMap.getScale(attacker.y), (float)Math.toRadians(angleDeg + 90) );
			Util.move(zigCollisionRect, 70 * GameMap.getScale(attacker.y), (float)Math.toRadians(angleDeg + 90) );
			
			boolean zigIsAvailable;
			if (Util.lineIntersectsRectangle(line, zig) || GameMap.collisionDetected(attacker, zigCollisionRect)){
				zigIsAvailable = false;
			}else{
				zigIsAvailable = true;
			}
			zig = new Rect(attacker.getFullRect());
			zag = new Rect(attacker.getRect());
			// zig is reused here for the full rect of the minus-90 side, while zag holds that
			// side's collision rect.
			Util.move(zig, 70 * GameMap.getScale(attacker.y), (float)Math.toRadians(angleDeg - 90) );
			Util.move(zag, 70 * GameMap.getScale(attacker.y), (float)Math.toRadians(angleDeg - 90) );
			boolean zagIsAvailable;
			if (Util.lineIntersectsRectangle(line, zig) || GameMap.collisionDetected(attacker, zag)){
				zagIsAvailable = false;
			}else{
				zagIsAvailable = true;
			}
			
			// For example, if the last choice between two clear sides was plus 90 (ziggedLast
			// true), this one returns the heading minus 90 and sets the flag to false.
			if (zigIsAvailable && zagIsAvailable){
				if (ziggedLast ){
					ziggedLast = false;

					return (float)Math.toRadians(angleDeg - 90);
				}else{
					ziggedLast = true;

					return (float)Math.toRadians(angleDeg + 90);
				}
			}else if (zigIsAvailable ){
				ziggedLast = true;

				return (float)Math.toRadians(angleDeg + 90) ;
			}else if (zagIsAvailable ){
				ziggedLast = false;

				return (float)Math.toRadians(angleDeg - 90) ;
			}
		}
		// The fallback turns the attacker around: a heading of 30 degrees gives 210, and 200 gives
		// 20.
		double toFacing = Math.toDegrees(attacker.moveToAngle);
		if (toFacing >= 180){
			toFacing-=180;
		}else{
			toFacing+=180;
		}
		return (float)Math.toRadians(toFacing);
	}
	
}
