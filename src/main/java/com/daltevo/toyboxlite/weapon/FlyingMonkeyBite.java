/*
 * Bite for the flying monkey that spawns a hit projectile along the aim angle and lunges the
 * attacker after it.
 */
package com.daltevo.toyboxlite.weapon;

import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Sprite;

public class FlyingMonkeyBite extends Weapon {

	public FlyingMonkeyBite() {
		range = 5;
		v = 10.0f;
		damage = 2f;
		aiRateOfFire = 4000;
	}

	@Override
	public void fire() {
		SoundManager.sword();
	}
	
	public void attack(Sprite attacker, Sprite defender, float moveToAngle) {
		lastFired = System.currentTimeMillis();
		fire();
		
		// create projectile
		Projectile p = Projectile.getProjectile();
		// With no free projectile, the method returns before the lunge, although the cooldown has
		// already been recorded.
		if (p == null) return;
		p.set(attacker, this, attacker.x, attacker.y, moveToAngle, 0);
		
		// move the sprite in the direction of the projectile
		attacker.setMoveTo(true, (float) (attacker.x + 50f * GameMap.getScale(attacker.y) * Math.cos(moveToAngle)), (float) (attacker.y + 50f * GameMap.getScale(attacker.y) * Math.sin(moveToAngle)));
		attacker.forcedToMove = true;
		attacker.v = 8f;
	}

}
