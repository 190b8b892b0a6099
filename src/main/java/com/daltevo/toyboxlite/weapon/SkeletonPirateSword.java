/*
 * Short-range weapon with range 5, damage 2, a four-second AI cooldown and a sword sound.
 */
package com.daltevo.toyboxlite.weapon;

import com.daltevo.toyboxlite.core.SoundManager;

public class SkeletonPirateSword extends Weapon {
	public SkeletonPirateSword() {
		range = 5;
		v = 5.0f;
		damage = 2;
		aiRateOfFire = 4000;
	}
	public void fire(){
		SoundManager.sword();
	}
}
