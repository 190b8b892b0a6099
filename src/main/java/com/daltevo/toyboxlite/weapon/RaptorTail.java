package com.daltevo.toyboxlite.weapon;

import com.daltevo.toyboxlite.R;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Sprite;

/**
 * A spinning tail sweep with a knockback of 50 that hits all four directions at once.
 */
public class RaptorTail extends Weapon{
	public RaptorTail(){
		range = 5;
		v = 5;
		knockBack = 50;
		damage = 1;
		aiRateOfFire = 4000;
		multiDirectionalAttack  = true;
		iconup=R.drawable.icons_raptor_tail0;
		icondown=R.drawable.icons_raptor_tail1;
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
		int degrees = 0;
		// Spawns four projectiles at 0, 90, 180 and 270 degrees, each advanced four moves out from
		// the attacker before the next frame; fewer when the pool runs out.
		for(int i=0; i<4; i++){
			Projectile p = Projectile.getProjectile();
			if(p == null) break;
			p.set(attacker, this, attacker.x, attacker.y, (float)Math.toRadians(degrees) ,0);
			p.move();
			p.move();
			p.move();
			p.move();
			degrees += 90;
		}

	}

}
