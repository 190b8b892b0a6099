/*
 * Defines a fast gun with speed 8, damage 2 and a 15-second AI cooldown. It has a single bullet
 * image kept in a static array shared by all instances, and getBitmap scales that image for the
 * projectile's depth.
 */
package com.daltevo.toyboxlite.weapon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daltevo.toyboxlite.R;
import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Sprite;
import com.daltevo.toyboxlite.core.Util;

public class TommyGun extends Weapon {
	public static Bitmap projectileAnimations[];
	public TommyGun(Context context) {
		v = 8f;
		aiRateOfFire = 15000;
		damage = 2;
		// The bullet is decoded only when the array is missing or its slot is empty, so later
		// instances reuse the first bitmap.
		if(projectileAnimations == null || projectileAnimations[0] == null){
			projectileAnimations = new Bitmap[1];
			projectileAnimations[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bullet);
		}
	}
	public Bitmap getBitmap(Projectile projectile){
		if(projectileAnimations == null){
			return null;
		}
		float scale = GameMap.getScale(projectile.y);
		
		if(projectile.animationTime + 200 < System.currentTimeMillis()){
			projectile.animationSequence++;
			projectile.animationTime = System.currentTimeMillis();
			
		}
		// With only one frame, the counter wraps back to 0 every time it advances, so the bullet
		// always shows the same image.
		if(projectile.animationSequence >= projectileAnimations.length){
			projectile.animationSequence = 0;
		}
		
		return Util.scale(projectileAnimations[projectile.animationSequence],(int) (projectileAnimations[projectile.animationSequence].getWidth()*scale) ,(int) (projectileAnimations[projectile.animationSequence].getHeight()*scale) );
	}
	public void attack(Sprite sprite, Sprite destination, float moveToAngle) {
		lastFired = System.currentTimeMillis();
	}
	public void fire(){
		SoundManager.pistol();
	}
	public void setToNull(){
		Util.nullArray(projectileAnimations);
	}
}
