package com.daltevo.toyboxlite.weapon;

import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Sprite;

public class SamuraiThrustingSword extends Weapon{
	public SamuraiThrustingSword(){
		range = 5;
		v = 10;
		damage = 3;
		aiRateOfFire = 10000;
	}
	
	@Override
	public
	void fire(){
		SoundManager.sword();
	}
	
	/**
	 * One projectile along toFacing, with a forced lunge of 50 scaled units at speed 5, shorter
	 * and slower than the raptor bite. With every pooled projectile in use there is neither.
	 */
	@Override
	public void attack(Sprite attacker, Sprite defender, float toFacing){
		lastFired = System.currentTimeMillis();
		fire();
		
		Projectile p = Projectile.getProjectile();
		if(p == null) return;
		p.set(attacker, this, attacker.x, attacker.y, toFacing ,0);
		
		attacker.setMoveTo(true, (float)(attacker.x + 50 * GameMap.getScale(attacker.y) * Math.cos(toFacing)), (float)(attacker.y + 50 * GameMap.getScale(attacker.y) * Math.sin(toFacing) ));
		attacker.forcedToMove = true;
		attacker.v=5;
	}
	
}
