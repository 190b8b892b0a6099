/*
 * A short-range melee weapon dealing 2.5 damage whose firing plays the sword sound.
 */
package com.daltevo.toyboxlite.weapon;

import com.daltevo.toyboxlite.core.SoundManager;

public class NinjaSword extends Weapon{
	public NinjaSword(){
		range = 5;
		v = 5;
		damage = 2.5f;
		aiRateOfFire = 4000;
	}
	
	@Override
	public
	void fire(){
		SoundManager.sword();
	}

}
