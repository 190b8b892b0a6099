/*
 * Ballistic rock weapon with a one-frame projectile and a four-frame impact effect. The
 * constructor fills static bitmap arrays shared by all instances. Each getBitmap overload advances
 * the animation state stored on the projectile or effect it is given, on a 200 ms clock. On
 * impact, resolveWeaponEffect applies damage and knockBack to the enemy.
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

public class CavemanRock extends Weapon {
	public static Bitmap[] projectileAnimations;
	public static Bitmap[] weaponEffectAnimations;

	public CavemanRock(Context context) {
		v = 8;
		aiRateOfFire = 6000;
		damage = 2f;
		isBallistic = true;
		range = 100;
		hasWeaponEffect = true;
		delay = 400;
		iconup = R.drawable.icons_caveman_rock0;
		icondown = R.drawable.icons_caveman_rock1;

		// Also tests element 0, so arrays emptied by setToNull are decoded again the next time a
		// rock is constructed.
		if (projectileAnimations == null || projectileAnimations[0] == null) {
			projectileAnimations = new Bitmap[1];
			projectileAnimations[0] = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.rock0);
		}

		if (weaponEffectAnimations == null
				|| weaponEffectAnimations[0] == null) {
			weaponEffectAnimations = new Bitmap[4];
			weaponEffectAnimations[0] = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.rock1);
			weaponEffectAnimations[1] = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.rock2);
			weaponEffectAnimations[2] = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.rock3);
			weaponEffectAnimations[3] = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.rock4);
		}
	}

	public Bitmap getBitmap(Projectile projectile) {

		if (projectileAnimations == null) {
			return null;
		}

		// get the scale
		float scale = GameMap.getScale(projectile.y);

		if (projectile.animationTime + 200 < System.currentTimeMillis()) {
			projectile.animationSequence++;
			projectile.animationTime = System.currentTimeMillis();
		}

		// With a single frame, the sequence falls back to 0 on every advance.
		if (projectile.animationSequence >= projectileAnimations.length) {
			projectile.animationSequence = 0;
		}

		// The projectile is scaled to the map scale at its own y, while effect frames below are
		// returned unscaled.
		return Util
				.scale(
						projectileAnimations[projectile.animationSequence],
						(int) (projectileAnimations[projectile.animationSequence]
								.getWidth() * scale),
						(int) (projectileAnimations[projectile.animationSequence]
								.getHeight() * scale));
	}

	public Bitmap getBitmap(WeaponEffect weaponEffect) {

		if (weaponEffectAnimations == null) {
			return null;
		}

		if (weaponEffect.animationTime + 200 < System.currentTimeMillis()) {
			weaponEffect.animationSequence++;
			weaponEffect.animationTime = System.currentTimeMillis();
		}

		// The sequence grows by at most one per call, so it reaches 4 exactly. The effect then
		// ends after its fourth frame, roughly 800 ms, and is marked not in use.
		if (weaponEffect.animationSequence == weaponEffectAnimations.length) {
			weaponEffect.inUse = false;
			return null;
		}

		return weaponEffectAnimations[weaponEffect.animationSequence];
	}

	public void resolveWeaponEffect(float angle, Sprite enemy) {
		enemy.hit(angle, damage, knockBack);
	}

	@Override
	public void fire() {
		SoundManager.sword();
	}
	

	public void setToNull() {
		super.setToNull();
		Util.nullArray(projectileAnimations);
		Util.nullArray(weaponEffectAnimations);
	}
}
