/*
 * A ranged throwing weapon whose projectile alternates between two frames held in a static array
 * that every instance shares. The constructor loads that array once, getBitmap advances and scales
 * the current frame for each projectile, and setToNull releases the array.
 */
package com.daltevo.toyboxlite.weapon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daltevo.toyboxlite.R;
import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Util;

public class NinjaStar extends Weapon{
	public static Bitmap[] projectileAnimations;

	public NinjaStar(Context context){
		v = 7;
		aiRateOfFire = 4000;
		damage = 1;
		isRanged = true;
		knockBack = 0;
		iconup=R.drawable.icons_ninja_star0;
		icondown=R.drawable.icons_ninja_star1;
		// Decoding happens only when the shared array is absent or its first slot has been
		// cleared, so later instances reuse the bitmaps already loaded.
		if (projectileAnimations == null || projectileAnimations[0] == null){
			projectileAnimations = new Bitmap[2];
			projectileAnimations[0]=BitmapFactory.decodeResource(context.getResources(), R.drawable.shuriken0);
			projectileAnimations[1]=BitmapFactory.decodeResource(context.getResources(), R.drawable.shuriken1);

		}
	}
	@Override
	public
	void fire(){
		SoundManager.sword();
	}
	
	@Override
	public
	Bitmap getBitmap(Projectile proj){
		if (projectileAnimations == null){
			return null;
		}
		
		float scale = GameMap.getScale(proj.y);
		
		// The frame advances once more than 200 ms have passed since the last change; index 1 plus
		// 1 gives 2, which the next check wraps to 0.
		if(proj.animationTime+200<System.currentTimeMillis()){
			proj.animationSequence++;
			proj.animationTime=System.currentTimeMillis();
		}
		if (proj.animationSequence >= projectileAnimations.length){
			proj.animationSequence = 0;
		}
		// Width and height are multiplied by the map scale at the projectile's y and truncated to
		// ints, so a scale of 0.5 on a 40-pixel frame gives 20.
		return Util.scale( projectileAnimations[proj.animationSequence], (int)(scale*projectileAnimations[proj.animationSequence].getWidth()), (int)(scale*projectileAnimations[proj.animationSequence].getHeight()));
	}
	@Override
	public void setToNull(){
		super.setToNull();
		Util.nullArray(projectileAnimations);
	}
	
}
