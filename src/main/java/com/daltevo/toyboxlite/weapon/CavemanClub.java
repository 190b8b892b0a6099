/*
 * Melee club: range 5, damage 3, aiRateOfFire 4000; firing only plays the sword sound.
 */
package com.daltevo.toyboxlite.weapon;

import com.daltevo.toyboxlite.core.SoundManager;

public class CavemanClub extends Weapon {

	public CavemanClub() {
		range = 5;
		v = 5.0f;
		damage = 3f;
		aiRateOfFire = 4000;
	}

	@Override
	public void fire() {
		SoundManager.sword();
	}

}
