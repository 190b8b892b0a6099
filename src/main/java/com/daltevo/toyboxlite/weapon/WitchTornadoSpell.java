/*
 * A zero-damage knockback weapon whose projectile is drawn as a three-frame looping animation
 * shared by all instances. The constructor sets the stats and decodes the frames once into a
 * static array. getBitmap advances the frame every 200 ms and scales it by the map scale at the
 * projectile's y. It also stores the scaled size on the projectile, and getRect builds the hit box
 * from those stored halves, so getBitmap must run before getRect.
 */
package com.daltevo.toyboxlite.weapon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daltevo.toyboxlite.R;
import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Util;

public class WitchTornadoSpell extends Weapon {
	public static Bitmap[] projectileAnimations;
	private static final int PROJECTILE_KEYFRAME_DELAY = 200;

	public WitchTornadoSpell(Context context) {
		v = 6;
		knockBack = 20;
		aiRateOfFire = 6000;
		damage = 0;
		iconup = R.drawable.icons_witch_tornado0;
		icondown = R.drawable.icons_witch_tornado1;

		// The frames are static, so once the first frame exists later instances skip decoding them
		// again.
		if (projectileAnimations != null && projectileAnimations[0] != null)
			return;

		projectileAnimations = new Bitmap[3];
		projectileAnimations[0] = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.tornado0);
		projectileAnimations[1] = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.tornado1);
		projectileAnimations[2] = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.tornado2);
	}

	@Override
	public Bitmap getBitmap(Projectile projectileObject) {
		if (projectileAnimations == null)
			return null;

		float sf = GameMap.getScale(projectileObject.y);

		// The frame advances only after more than 200 ms since the last switch, and the reset
		// timestamp holds each frame at least that long.
		if (projectileObject.animationTime
				+ PROJECTILE_KEYFRAME_DELAY < System.currentTimeMillis()) {
			projectileObject.animationSequence++;
			projectileObject.animationTime = System.currentTimeMillis();
		}

		// This wraps index 3 back to 0, so the frames cycle 0, 1, 2, 0.
		if (projectileObject.animationSequence >= projectileAnimations.length)
			projectileObject.animationSequence = 0;

		Bitmap bitmap = Util.scale(
				projectileAnimations[projectileObject.animationSequence],
				(int) (projectileAnimations[projectileObject.animationSequence]
						.getWidth() * sf),
				(int) (projectileAnimations[projectileObject.animationSequence]
						.getHeight() * sf));
		projectileObject.width = bitmap.getWidth();
		projectileObject.height = bitmap.getHeight();
		// A nonzero originalSolidWidth narrows the hit box, e.g. 40 at scale 0.5 gives a
		// solidHalfWidth of 10.
		if (projectileObject.originalSolidWidth != 0)
			projectileObject.solidHalfWidth = (int) (sf
					* projectileObject.originalSolidWidth * 0.5);
		projectileObject.halfWidth = (int) (bitmap.getWidth() * 0.5);
		projectileObject.halfHeight = (int) (bitmap.getHeight() * 0.5); // Get a 1/2 of the size
		
		return bitmap;
	}

	public void getRect(Projectile projectileObject) {
		int offset = projectileObject.halfWidth;
		if (projectileObject.originalSolidWidth != 0)
			offset = projectileObject.solidHalfWidth;
		// The bottom edge is y itself and the box extends halfHeight upward, so y marks the
		// projectile's base.
		projectileObject.rect.set((int) (projectileObject.x - offset),
				(int) projectileObject.y - projectileObject.halfHeight,
				(int) (projectileObject.x + offset), (int) projectileObject.y);
	}

	public void fire() {
		SoundManager.fireball();
	}

	@Override
	public void setToNull() {
		super.setToNull();

		Util.nullArray(projectileAnimations);
	}

}
