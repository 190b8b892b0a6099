/*
 * A block ability with no range, speed or damage. Its attack only stamps lastFired, restarting the
 * cooldown, and it spawns no projectile and does not call fire.
 */
package com.daltevo.toyboxlite.weapon;

import com.daltevo.toyboxlite.R;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Sprite;

public class SamuraiBlock extends Weapon{
	public SamuraiBlock(){
		range = 0;
		v = 0;
		damage = 0;
		iconup=R.drawable.icons_samurai_block0;
		icondown=R.drawable.icons_samurai_block1;
	}
	
	@Override
	public
	void fire(){
		SoundManager.sword();
	}
	
	@Override
	public void attack(Sprite attacker, Sprite defender, float toFacing){
		lastFired = System.currentTimeMillis();
	}
}
