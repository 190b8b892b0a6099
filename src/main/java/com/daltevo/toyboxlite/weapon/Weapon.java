/*
 * Base weapon that holds firing stats and default behaviour; subclasses change the stats in their
 * constructors and override getBitmap, fire, attack or resolveSpecialEffect. canFire gates firing
 * by cooldown and ammo. attack launches a pooled Projectile, and resolveWeaponEffect applies
 * damage and knockBack to the sprite that was hit.
 */
package com.daltevo.toyboxlite.weapon;

import android.graphics.Bitmap;

import com.daltevo.toyboxlite.R;
import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Sprite;

public class Weapon {
	public int ammo = 1000;
	public int range = 1000;
	public float v;
	public long lastFired;
	/**
	 * Milliseconds that must pass after lastFired before canFire returns true.
	 */
	public long aiRateOfFire = 2000;
	public long playerRateOfFire = 1500;
	public int knockBack = 35;
	public float damage = 1;
	public float weaponEffectDamage = 0;
	public boolean shootsProjectiles = true;
	public boolean isBallistic = false;
	public boolean hasWeaponEffect = false;
	public boolean isRanged = false;
	public boolean multiDirectionalAttack = false;
	public int delay = 0;
	public long aiDelay = 200;
	public boolean aiDelaySet  = false;
	public long aiDelayTime;
	public int iconup = R.drawable.button1;
	public int icondown = R.drawable.button0;
	
	public Weapon(){
		
	}
	public Bitmap getBitmap(Projectile projectile){
		return null;
	}
	public Bitmap getBitmap(WeaponEffect weaponEffect){
		return null;
	}
	/**
	 * Each call spends one round, plays the weapon's sound and stamps lastFired, and only then
	 * asks the projectile pool for a free slot.
	 */
	public void attack(Sprite sprite, Sprite destination, float moveToAngle) {
		if(ammo > 0){
			ammo--;
			fire();
			lastFired = System.currentTimeMillis();
			Projectile projectile = Projectile.getProjectile();
			if(projectile == null) return;
			projectile.set(sprite, this, sprite.x, sprite.y, moveToAngle, delay);
			projectile.move(3);
			
			if(projectile.weapon.isBallistic){
				if(destination != null){
					// Ballistic shots aim at the straight-line distance to the target: a target 30
					// across and 40 down gives a range of 50.
					projectile.range = (int) Math.sqrt(Math.pow(destination.x - sprite.x,2) + Math.pow(destination.y - sprite.y,2));
				}else{
					projectile.range = 200;
				}
				if(this instanceof PirateBomb){
					projectile.range = 75;
				}
				
				// Inverts the range formula R = v*v*sin(2a)/g to find the launch angle a that
				// lands at the wanted range.
				projectile.launchAngle = (float) Math.asin((projectile.range * Projectile.GRAVITY/(projectile.weapon.v * projectile.weapon.v)))/2;	
				// out of reach: fall back to a fixed launch angle
				if(Float.isNaN(projectile.launchAngle)){
					// asin yields NaN when range*GRAVITY exceeds v*v; 0.7854 rad is 45 degrees,
					// the angle of greatest reach.
					projectile.launchAngle = 0.7854f;
				}
				// Splits the weapon speed into a vertical part, zv, and a horizontal part, v.
				projectile.zv = ((float) (Math.sin(projectile.launchAngle))) * projectile.weapon.v;
				projectile.v = ((float) (Math.cos(projectile.launchAngle))* projectile.weapon.v);
			}
		}
	}
	public void fire(){
	}
	public void explode( ){
		SoundManager.explode();
	}
	public boolean canFire(){
		if(lastFired + aiRateOfFire < System.currentTimeMillis() && ammo > 0 ){
			return true;
		}
		return false;
	}
	public void setToNull(){
		System.out.println(this.getClass() + " setToNull");
	}
	/**
	 * The allowed distance is range times speed times depth scale: a sword with range 5 and v 5 at
	 * scale 1 reaches 25.
	 */
	public boolean inRange(float y, float distance) {
		float scale = GameMap.getScale(y);
		float modifiedRange = range * v * scale;
		if(distance > modifiedRange){
			return false;
		}
		return true;
	}
	public void resolveSpecialEffect(float angle, Sprite sprite){
		
	}
	public void resolveWeaponEffect(float angle, Sprite sprite){
		sprite.hit(angle, damage, knockBack);
	}
	/**
	 * Builds the hit box centred on the projectile from its half-width and half-height.
	 */
	public void getRect(Projectile projectile){
		projectile.rect.set((int) projectile.x - projectile.halfWidth, (int) projectile.y - projectile.halfHeight, (int) projectile.x + projectile.halfWidth, (int) projectile.y + projectile.halfHeight);
	}
}
