/*
 * Fires a skull projectile that does no damage and whose image follows its direction of travel. On
 * a hit, it leaves the target confused for three seconds. The constructor loads four two-frame
 * animation sets into static arrays shared by every instance. getBitmap picks a set from the
 * projectile's heading and steps its frame. setToNull clears all four sets so that a later
 * constructor decodes them again.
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

public class SkeletonPirateConfuseSpell extends Weapon {
	/**
	 * There is one two-frame animation per compass heading; the arrays are static, so they are
	 * decoded once and shared by all instances.
	 */
	public static Bitmap projectileAnimationsN[];
	public static Bitmap projectileAnimationsE[];
	public static Bitmap projectileAnimationsS[];
	public static Bitmap projectileAnimationsW[];
	
	public SkeletonPirateConfuseSpell(Context context) {
		v = 5.0f;
		aiRateOfFire = 6000;
		damage = 0;
		knockBack = 0;
		iconup = R.drawable.icons_skelpirate_skull0;
		icondown = R.drawable.icons_skelpirate_skull1;
		// Only the north array is checked, so all four sets are reloaded together when it is
		// missing or its first slot is empty.
		if(projectileAnimationsN == null || projectileAnimationsN[0] == null){
			projectileAnimationsN = new Bitmap[2];
			projectileAnimationsN[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.n_skull0);
			projectileAnimationsN[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.n_skull1);
			
			projectileAnimationsE = new Bitmap[2];
			projectileAnimationsE[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.e_skull0);
			projectileAnimationsE[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.e_skull1);
			
			projectileAnimationsS = new Bitmap[2];
			projectileAnimationsS[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.s_skull0);
			projectileAnimationsS[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.s_skull1);
			
			projectileAnimationsW = new Bitmap[2];
			projectileAnimationsW[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.w_skull0);
			projectileAnimationsW[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.w_skull1);
		}
	}
	/**
	 * Chooses the animation from moveToAngle in radians, with positive angles giving south and
	 * negative giving north. It then advances the frame and scales the image for depth using the
	 * projectile's y.
	 */
	public Bitmap getBitmap(Projectile projectile){
		float scale = GameMap.getScale(projectile.y);
		Bitmap[] projectileAnimation = projectileAnimationsE;
		// Each band is a quarter turn centred on an axis, and east is the default: for example
		// 1.57 falls in [0.785, 2.355) and gives south, while -1.57 gives north.
		if(projectile.moveToAngle >= 0 && projectile.moveToAngle < .785){
			projectileAnimation = projectileAnimationsE;
		}
		if(projectile.moveToAngle >= .785 && projectile.moveToAngle < 2.355){
			projectileAnimation = projectileAnimationsS;
		}
		if(projectile.moveToAngle >= 2.355 && projectile.moveToAngle < 3.15){
			projectileAnimation = projectileAnimationsW;
		}
		
		if(projectile.moveToAngle <= 0 && projectile.moveToAngle > -.785){
			projectileAnimation = projectileAnimationsE;
		}
		if(projectile.moveToAngle <= -.785 && projectile.moveToAngle > -2.355){
			projectileAnimation = projectileAnimationsN;
		}
		if(projectile.moveToAngle <= -2.355 && projectile.moveToAngle > -3.15){
			projectileAnimation = projectileAnimationsW;
		}
		
		// The frame advances only once more than 200 ms have passed since the last step, so the
		// two frames alternate roughly every fifth of a second.
		if(projectile.animationTime + 200 < System.currentTimeMillis()){
			projectile.animationSequence++;
			projectile.animationTime = System.currentTimeMillis();
			
		}
		if(projectile.animationSequence >= projectileAnimation.length){
			projectile.animationSequence = 0;
		}
		
		return Util.scale(projectileAnimation[projectile.animationSequence],(int) (projectileAnimation[projectile.animationSequence].getWidth()*scale) ,(int) (projectileAnimation[projectile.animationSequence].getHeight()*scale) );
	}
	/**
	 * Zero damage and zero knockBack leave this as the spell's only effect: the target is marked
	 * as having seen the player and stays confused until 3000 ms from now.
	 */
	public void resolveSpecialEffect(float angle, Sprite sprite){
		sprite.hasSeenPlayer = true;
		sprite.confusedTime = System.currentTimeMillis() + 3000;
	}
	public void fire(){
		SoundManager.fireball();
	}
	public void setToNull(){
		super.setToNull();
		Util.nullArray(projectileAnimationsN);
		Util.nullArray(projectileAnimationsE);
		Util.nullArray(projectileAnimationsS);
		Util.nullArray(projectileAnimationsW);
	}
}
