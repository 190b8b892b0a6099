package com.daltevo.toyboxlite.weapon;

import com.daltevo.toyboxlite.R;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Sprite;

/**
 * A spinning sword that hits all four directions at once, with a knockback of 50.
 */
public class SamuraiSwingingSword extends Weapon{
	public SamuraiSwingingSword(){
		range = 5;
		v = 5;
		knockBack = 50;
		damage = 1.5f;
		aiRateOfFire = 4000;
		multiDirectionalAttack  = true;
		iconup=R.drawable.icons_samurai_spin0;
		icondown=R.drawable.icons_samurai_spin1;
	}
	
	@Override
	public
	void fire(){
		SoundManager.sword();
	}
	
	
	@Override
	public void attack(Sprite attacker, Sprite defender, float toFacing){
		fire();
		lastFired = System.currentTimeMillis();
		int playerToFacing = 0;
		// Four projectiles at 0, 90, 180 and 270 degrees, each pushed four moves out from the
		// attacker's position; fewer when the pool runs out.
		for(int i=0; i<4; i++){
			Projectile p = Projectile.getProjectile();
			if(p == null) break;
			p.set(attacker, this, attacker.x, attacker.y, (float)Math.toRadians(playerToFacing) ,0);
			p.move();
			p.move();
			p.move();
			p.move();
			playerToFacing += 90;
		}

	}
}
