/*
 * A pooled projectile sprite. load fills a fixed array of 20 instances, getProjectile hands out
 * the first free one, set launches it for a weapon, and notInUse returns it to the pool. Drawing
 * and hit rectangles are delegated to the weapon, and exploded hands off to a pooled WeaponEffect.
 * load must run before getProjectile or setToNullStatic, since both read the slots.
 */
package com.daltevo.toyboxlite.weapon;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.daltevo.toyboxlite.core.Sprite;
import com.daltevo.toyboxlite.core.Util;

public class Projectile extends Sprite{
	
	/**
	 * The pool holds 20; once all are in use, getProjectile returns null and the attacking weapons
	 * spawn nothing.
	 */
	public static Projectile[] projectiles = new Projectile[20];

	public Sprite owner;
	public boolean inUse;
	public long fireTime;
	public Weapon weapon;
	public String reason = "";
	public int moves;
	public int angleOffset;
	public int range;
	public float launchAngle;
	public float zv;
	public final static float GRAVITY = .1f;
	
	public Projectile(){
		x = 0;
		y = 0;
		moveToAngle=0;
		inUse = false;
		fireTime = 0;
		weapon = null;
		moves = 0;
		angleOffset = 0;
	}
	
	public static void load(){
		for (int i=0; i<projectiles.length; i++){
			projectiles[i] = new Projectile();
		}
	}

	public void set(Sprite owner, Weapon weapon, float x, float y, float angle, long fireTimeDelay){
		this.x=x;
		this.y=y;
		this.z=0;
		moveToAngle = angle;
		this.weapon = weapon;
		angleOffset = 0;
		animationSequence = 0;
		animationTime = System.currentTimeMillis();
		// fireTimeDelay pushes fireTime into the future; with a delay of 0 it equals the launch
		// time.
		fireTime = System.currentTimeMillis() + fireTimeDelay;
		inUse = true;
		moves = 0;
		this.owner = owner;
		v = weapon.v;
		// The size starts at 2x2 until getBitmap measures the weapon's current frame.
		width = 2;
		halfWidth = 1;
		height = 2;
		halfHeight = 1;
		
		// These are recomputed from the new heading, because a reused slot still holds the
		// previous shot's values.
		cosOfMoveToAngle =(float) Math.cos(moveToAngle);
		sinOfMoveToAngle =(float) Math.sin(moveToAngle);
		reason = "";
	}
	
	@Override
	public Bitmap getBitmap(){
		Bitmap b = null;
		// With no weapon or no frame, the sprite falls back to 2x2 and draws nothing.
		if (weapon == null || weapon.getBitmap(this) == null){
			width = 2;
			halfWidth = 1;
			height = 2;
			halfHeight = 1;
			return null;
		}
		b = weapon.getBitmap(this);
		if (b != null){
			width = b.getWidth();
			halfWidth = b.getWidth() / 2;
			height = b.getHeight();
			halfHeight = b.getHeight() / 2;
		}
		return b;
	}

	@Override
	public Rect getRect(){
		weapon.getRect(this);
		return rect;
	}
	
	public void exploded(){
		weapon.explode();
		animationSequence = 0;
		// The explosion takes a pooled WeaponEffect, when one is free, at the projectile's last
		// position and heading.
		WeaponEffect weaponEffect = WeaponEffect.getWeaponEffect();
		if(weaponEffect != null) weaponEffect.set(owner, weapon,  x,  y,this.moveToAngle,0);
	}

	@Override
	public void setToNull(){
		owner = null;
		weapon = null;
	}

	public static Projectile getProjectile(){
		for (int i=0; i<projectiles.length; i++){
			if (!projectiles[i].inUse){
				return projectiles[i];
			}
		}
		return null;
	}

	public static void setToNullStatic(){
		for (int i=0; i<projectiles.length; i++){
			projectiles[i].setToNull();
		}
		Util.nullArray(projectiles);
	}

	public void notInUse() {
		inUse = false;
		// cachedBitmap is cleared together with the flag, so a reused slot starts without it.
		cachedBitmap = null;
	}
}
