/*
 * Defines the witch's frog spell, an orb projectile that does no damage but starts the target's
 * frog timer for five seconds on a hit. Three orb frames are decoded once into a static array
 * shared by all instances. getBitmap cycles the frames on the projectile and scales them for
 * depth. setToNull clears the frames so that a later constructor reloads them.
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

public class WitchFrogSpell extends Weapon {
	public static Bitmap projectileAnimations[];
	
	public WitchFrogSpell(Context context) {
		v = 5.0f;
		aiRateOfFire = 6000;
		// Damage is zero, but knockBack keeps the inherited value of 35, so the base
		// resolveWeaponEffect still passes a push to hit.
		damage = 0;
		iconup = R.drawable.icons_witch_frog0;
		icondown = R.drawable.icons_witch_frog1;
		if(projectileAnimations == null || projectileAnimations[0] == null){
			projectileAnimations = new Bitmap[3];
			projectileAnimations[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.orb0);
			projectileAnimations[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.orb1);
			projectileAnimations[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.orb2);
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
		// The frames loop 0, 1, 2 and back to 0, each held for a little over 200 ms.
		if(projectile.animationSequence >= projectileAnimations.length){
			projectile.animationSequence = 0;
		}
		
		return Util.scale(projectileAnimations[projectile.animationSequence],(int) (projectileAnimations[projectile.animationSequence].getWidth()*scale) ,(int) (projectileAnimations[projectile.animationSequence].getHeight()*scale) );
	}
	/**
	 * The frog state lasts until 5000 ms after the moment of the hit.
	 */
	public void resolveSpecialEffect(float angle, Sprite sprite){
		sprite.frogTime = System.currentTimeMillis() + 5000;
	}
	public void fire(){
		SoundManager.fireball();
	}
	public void setToNull(){
		super.setToNull();
		Util.nullArray(projectileAnimations);
	}
}
