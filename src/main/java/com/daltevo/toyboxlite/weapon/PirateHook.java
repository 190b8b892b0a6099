/*
 * A short-range melee weapon dealing 2 damage; firing plays the second pirate shout.
 */
package com.daltevo.toyboxlite.weapon;

import com.daltevo.toyboxlite.core.SoundManager;

public class PirateHook extends Weapon{
	public PirateHook(){
		range = 5;
		v = 5;
		damage = 2;
	}
	
	@Override
	public
	void fire(){
		SoundManager.argh2();
	}

}
