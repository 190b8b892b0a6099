package com.daltevo.toyboxlite.weapon;

import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Sprite;

public class RaptorBite extends Weapon{
	public RaptorBite(){
		range = 7;
		v = 10;
		damage = 2.5f;
		aiRateOfFire = 10000;
	}
	
	@Override
	public
	void fire(){
		SoundManager.sword();
	}
	
	/**
	 * Spawns one projectile along toFacing and lunges the attacker 70 scaled units that way at
	 * speed 8. With every pooled projectile in use there is neither.
	 */
	@Override
	public void attack(Sprite attacker, Sprite defender, float toFacing){
		lastFired = System.currentTimeMillis();
		fire();
		
		Projectile p = Projectile.getProjectile();
		if(p == null) return;
		p.set(attacker, this, attacker.x, attacker.y, toFacing ,0);
		
		attacker.setMoveTo(true, (float)(attacker.x + 70 * GameMap.getScale(attacker.y) * Math.cos(toFacing)), (float)(attacker.y + 70 * GameMap.getScale(attacker.y) * Math.sin(toFacing) ));
		attacker.forcedToMove = true;
		attacker.v=8;
	}

}
