/*
 * Keeps a fixed pool of five reusable weapon-effect sprites. load must fill the pool before
 * getWeaponEffect can hand out the first effect not in use. set marks an effect as in use and
 * resets its state. getBitmap returns the weapon's image and also sizes the box that getRect
 * reports.
 */
package com.daltevo.toyboxlite.weapon;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.daltevo.toyboxlite.core.Sprite;
import com.daltevo.toyboxlite.core.Util;

public class WeaponEffect extends Sprite {
	public Sprite owner;
	public boolean inUse;
	public Weapon weapon;
	public int range;
	public int moves;
	public boolean effectApplied;
	
	public static WeaponEffect[] weaponEffects = new WeaponEffect[5];
	
	public WeaponEffect(){
		x = 0;
		y = 0;
		v = 0;
		moveToAngle = 0;
		inUse = false;
		weapon = null;
		moves =0;
	}
	public static void load(){
		for(int i = 0; i < weaponEffects.length; i++){
			weaponEffects[i] = new WeaponEffect();
		}
	}
	/**
	 * The size is reset to zero here, so getRect covers only a point until getBitmap has run.
	 */
	public void set(Sprite owner, Weapon weapon, float x, float y, float moveToAngle, long delay){
		this.owner = owner;
		this.x = x;
		this.y = y;
		z = 0;
		this.moveToAngle = moveToAngle;
		this.weapon = weapon;
		inUse = true;
		effectApplied = false;
		moves = 0;
		
		v = weapon.v;
		
		animationSequence = 0;
		animationTime = System.currentTimeMillis();
		width = 0;
		halfWidth = 0;
		height = 0;
		halfHeight = 0;
	}
	public Bitmap getBitmap(){
		Bitmap bitmap = null;
		// Without a weapon or an image, the effect gets a 2 by 2 box centred on its position.
		if(weapon == null || weapon.getBitmap(this) == null){
			width = 2;
			halfWidth = width/2;
			height = 2;
			halfHeight = height/2;
			return null;
		}
		bitmap = weapon.getBitmap(this);
		width = bitmap.getWidth();
		halfWidth = bitmap.getWidth()/2;
		height = bitmap.getHeight();
		halfHeight = bitmap.getHeight()/2;
		return bitmap;
	}
	public Rect getRect(){
		rect.set((int) x - halfWidth, (int) y - halfHeight, (int) x + halfWidth, (int) y + halfHeight);
		return rect;
	}
	public void setToNull(){
		weapon = null;
	}
	/**
	 * Returns null when all five effects are in use, so callers must check the result.
	 */
	public static WeaponEffect getWeaponEffect(){
		WeaponEffect weaponEffect;
		for(int i = 0; i < weaponEffects.length; i++){
			weaponEffect = weaponEffects[i];
			if(!weaponEffect.inUse){
				return weaponEffect;
			}
		}
		return null;
	}
	/**
	 * load must have filled the pool first, because each slot is dereferenced before the array is
	 * cleared.
	 */
	public static void setToNullStatic() {
		for(int i = 0; i < weaponEffects.length; i++){
			weaponEffects[i].setToNull();
		}
		Util.nullArray(weaponEffects);
	}
}
