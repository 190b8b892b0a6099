/*
 * Spinning club attack with knockBack 70 and multiDirectionalAttack set. It launches its hit as a
 * projectile from the attacker's own position instead of using the aimed angle.
 */
package com.daltevo.toyboxlite.weapon;

import com.daltevo.toyboxlite.R;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Sprite;

public class CavemanSwingingClub extends Weapon {

	public CavemanSwingingClub() {
		range = 6;
		v = 5.0f;
		knockBack = 70;
		damage = 1.5f;
		aiRateOfFire = 4000;
		multiDirectionalAttack = true;
		iconup = R.drawable.icons_caveman_spin0;
		icondown = R.drawable.icons_caveman_spin1;
	}

	@Override
	public void fire() {
		SoundManager.sword();
	}

	@Override
	public void attack(Sprite player, Sprite targetedEnemy, float moveToAngle) {
		// Sound and lastFired are updated before the pool is checked, so an empty pool still uses
		// up the cooldown.
		fire();
		lastFired = System.currentTimeMillis();
		// create a projectile
		Projectile p = Projectile.getProjectile();
		if (p == null) return;
		// The angle is fixed at 180 degrees (pi radians), whatever moveToAngle is passed.
		p.set(player, this, player.x, player.y, (float) Math.toRadians(180), 0);
		p.move(4);
	}
	
}
