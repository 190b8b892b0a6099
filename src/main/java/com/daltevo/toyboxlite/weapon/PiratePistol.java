/*
 * A ranged gun dealing 3 damage whose single bullet image is cached in a static array shared by
 * all instances. The constructor loads the image when it is absent or cleared, getBitmap scales it
 * by the map scale at the projectile's y, and setToNull clears it.
 */
package com.daltevo.toyboxlite.weapon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daltevo.toyboxlite.R;
import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Util;

public class PiratePistol extends Weapon{
	public static Bitmap[] projectileAnimations;

	public PiratePistol(Context context){
		v = 8;
		aiRateOfFire = 4000;
		damage = 3;
		iconup=R.drawable.icons_pirate_gun0;
		icondown=R.drawable.icons_pirate_gun1;
		if (projectileAnimations == null || projectileAnimations[0] == null){
			projectileAnimations = new Bitmap[1];
			projectileAnimations[0]=BitmapFactory.decodeResource(context.getResources(), R.drawable.bullet);
		}
	}
	@Override
	public
	void fire(){
		SoundManager.pistol();
	}
	
	@Override
	public Bitmap getBitmap(Projectile proj){
		if (projectileAnimations == null){
			return null;
		}
		// The frame index still ticks every 200 ms, but with a single frame it always wraps back
		// to 0.
		if(proj.animationTime+200<System.currentTimeMillis()){
			proj.animationSequence++;
			proj.animationTime=System.currentTimeMillis();
		}
		if (proj.animationSequence >= projectileAnimations.length){
			proj.animationSequence = 0;
		}
		// Both dimensions are multiplied by this scale and truncated, so a scale of 0.75 on a
		// 10-pixel bullet gives 7.
		float scale =  GameMap.getScale(proj.y);
		return Util.scale( projectileAnimations[proj.animationSequence],(int) (scale*projectileAnimations[proj.animationSequence].getWidth()),(int) (scale*projectileAnimations[proj.animationSequence].getHeight()) );
	}
	
	@Override
	public void setToNull(){
		super.setToNull();

		Util.nullArray(projectileAnimations);
	}
	
}
