/*
 * Smoke-cloud weapon that does no damage or knockback, so a hit only confuses the defender. The
 * constructor decodes four smoke frames into a static array shared by all instances. getBitmap
 * plays those frames on the projectile, rotated to its flight angle and scaled for its y position.
 * The projectile is retired after the last frame.
 */
package com.daltevo.toyboxlite.weapon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daltevo.toyboxlite.R;
import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Sprite;
import com.daltevo.toyboxlite.core.Util;

public class NinjaSmoke extends Weapon {
	public static Bitmap[] projectileAnimations;
	Bitmap cachedBitmap;
	Context context;

	public NinjaSmoke(Context context) {
		v = 5;
		aiRateOfFire = 5000;
		damage = 0f;
		isBallistic = false;
		range = 100;
		hasWeaponEffect = false;
		this.context = context;
		knockBack = 0;
		iconup = R.drawable.icons_ninja_smoke0;
		icondown = R.drawable.icons_ninja_smoke1;
		
		// Also tests element 0, so frames cleared by setToNull are decoded again by the next
		// constructor.
		if (projectileAnimations == null || projectileAnimations[0] == null) {
			projectileAnimations = new Bitmap[4];
			projectileAnimations[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.smoke0);
			projectileAnimations[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.smoke1);
			projectileAnimations[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.smoke2);
			projectileAnimations[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.smoke3);
		}
	}

	@Override
	public void fire() {
		SoundManager.sword();
	}

	public Bitmap getBitmap(Projectile projectile) {

		if (projectileAnimations == null) {
			return null;
		}

		// get the scale
		float scale = GameMap.getScale(projectile.y);

		// Frames advance at most once per call, after more than 200 ms.
		if (projectile.animationTime + 200 < System.currentTimeMillis()) {
			projectile.animationSequence++;
			projectile.animationTime = System.currentTimeMillis();
		}

		// Past the last frame, the sequence is clamped to frame 3 so the draw below stays in
		// bounds, and the projectile is released. The cloud therefore lasts about four ticks.
		if (projectile.animationSequence >= projectileAnimations.length) {
			projectile.animationSequence = projectileAnimations.length - 1;
			projectile.notInUse();
		}

		// get angle in degrees
		int degrees = (int) Math.toDegrees(projectile.moveToAngle);

		return Util.rotateAndScale(projectileAnimations[projectile.animationSequence], degrees, (int) (projectileAnimations[projectile.animationSequence].getWidth() * scale),
				(int) (projectileAnimations[projectile.animationSequence].getHeight() * scale));
	}

	public void resolveSpecialEffect(float angle, Sprite closestDefender) {
		closestDefender.hasSeenPlayer = true;
		// The defender notices the player and stays confused until 3000 ms from now.
		closestDefender.confusedTime = System.currentTimeMillis() + 3000;
	}
	

	public void setToNull() {
		super.setToNull();
		
		Util.nullArray(projectileAnimations);
	}
}
