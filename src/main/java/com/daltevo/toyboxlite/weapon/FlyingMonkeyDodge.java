/*
 * Evasive move that gives the flying monkey no projectile and no damage. attack sends the user 100
 * scaled units at a fast forced speed along an angle from getDodgeAngle. That angle sidesteps the
 * nearest threatening projectile at right angles to its path, preferring a side that is clear of
 * both the path and map collisions. If neither side is clear, or nothing is incoming, the user
 * reverses its heading.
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

public class FlyingMonkeyDodge extends Weapon {

	/**
	 * Per-instance state: when both sides are clear, the dodge alternates sides on each use.
	 */
	boolean ziggedLast = true;

	public FlyingMonkeyDodge() {
		v = 0.0f;
		aiRateOfFire = 3000;
		damage = 0f;
		iconup = R.drawable.icons_monkey_dodge0;
		icondown = R.drawable.icons_monkey_dodge1;
	}

	public Bitmap getBitmap(Projectile projectile) {
		return null;
	}

	public void attack(Sprite user, Sprite defender, float moveToAngle) {
		lastFired = System.currentTimeMillis();

		float dodgeAngle = getDodgeAngle(user);

		user.setMoveTo(false, (float) (user.x + 100f * GameMap.getScale(user.y) * Math.cos(dodgeAngle)), (float) (user.y + 100f * GameMap.getScale(user.y) * Math.sin(dodgeAngle)));
		user.forcedToMove = true;
		user.v = 8f;
	}

	/**
	 * Non-player users consider only projectiles the player owns, while the player considers all
	 * projectiles except its own. Projectiles 9999 or more units away are ignored, and null means
	 * no threat.
	 */
	public static Projectile getClosestProjectile(Sprite user) {
		// find the nearest projectile in flight that could hit us
		float dist = 9999;
		Projectile closest = null;
		for (int i = 0; i < Projectile.projectiles.length; i++) {
			Projectile p = Projectile.projectiles[i];
			if (p.inUse == true && p.owner != user) {
				if (user != Player.sprite && p.owner != Player.sprite) {
					continue;
				}
				float thisdist = Util.getDistanceBetweenTwoPoints(p.x, p.y, user.x, user.y);
				if (thisdist < dist) {
					dist = thisdist;
					closest = p;
				}
			}
		}
		return closest;
	}

	public float getDodgeAngle(Sprite user) {
		Projectile p = getClosestProjectile(user);
		if (p != null) {

			// get degrees
			float degrees = (float) Math.toDegrees(p.moveToAngle);

			// Create a line along the projectile's path
			Coords pcoords = new Coords(p.x, p.y);
			// The projectile's path is modelled as a segment 400 units long from its current
			// position.
			Util.move(pcoords, 400, p.moveToAngle);
			Line dodgeLine = new Line(p.x, p.y, pcoords.x, pcoords.y);

			// test a step at +90 degrees
			Rect urect = new Rect(user.getFullRect());
			Rect urectCollision = new Rect(user.getRect());
			// The full rect is tested against the path and the smaller collision rect against the
			// map, each shifted 70 scaled units sideways.
			Util.move(urect, 70f * GameMap.getScale(user.y), (float) Math.toRadians(degrees + 90));
			Util.move(urectCollision, 70f * GameMap.getScale(user.y), (float) Math.toRadians(degrees + 90));

			// see if we can zig
			boolean zig = false;
			if (!Util.lineIntersectsRectangle(dodgeLine, urect) && !GameMap.collisionDetected(user, urectCollision)) {
				zig = true;
			}

			// test a step at -90 degrees
			Rect lrect = new Rect(user.getFullRect());
			Rect lrectCollision = new Rect(user.getRect());
			Util.move(lrect, 70f * GameMap.getScale(user.y), (float) Math.toRadians(degrees - 90));
			Util.move(lrectCollision, 70f * GameMap.getScale(user.y), (float) Math.toRadians(degrees - 90));

			// see if we can zag
			boolean zag = false;
			if (!Util.lineIntersectsRectangle(dodgeLine, lrect) && !GameMap.collisionDetected(user, lrectCollision)) {
				zag = true;
			}

			// Example: if both sides are clear and ziggedLast is true, the result is the -90 side
			// and ziggedLast becomes false, so the next dodge goes +90.
			if (zig && zag) {
				if (ziggedLast) {
					ziggedLast = false;
					return (float) Math.toRadians(degrees - 90);
				} else {
					ziggedLast = true;
					return (float) Math.toRadians(degrees + 90);
				}
			} else if (zig) {
				ziggedLast = true;
				return (float) Math.toRadians(degrees + 90);
			} else if (zag) {
				ziggedLast = false;
				return (float) Math.toRadians(degrees - 90);
			}
		}

		// no dodge possible or needed, turn around
		double degrees = Math.toDegrees(user.moveToAngle);
		// Flips the heading by 180 degrees; 45 becomes 225, and -90 becomes 90.
		if (degrees >= 180) {
			degrees -= 180;
		} else {
			degrees += 180;
		}
		return (float) Math.toRadians(degrees);
	}

	@Override
	public void fire() {
		SoundManager.pistol();

	}

	public void setToNull() {
	}
}
