/*
 * A short-range weapon dealing 2 damage, with a 4000 AI fire interval, that plays the zombie
 * sound.
 */
package com.daltevo.toyboxlite.weapon;

import com.daltevo.toyboxlite.core.SoundManager;

public class ZombieBite extends Weapon {
	public ZombieBite() {
		range = 5;
		v = 5;
		damage = 2;
		aiRateOfFire = 4000;
	}

	@Override
	public void fire() {
		SoundManager.zombie();
	}
}
