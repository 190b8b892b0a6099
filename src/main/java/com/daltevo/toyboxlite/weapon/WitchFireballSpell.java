/*
 * Defines the witch's fireball, with speed 7, damage 2.5 and a 6-second AI cooldown. It is drawn
 * with a five-frame animation decoded once into a static array shared by all instances. getBitmap
 * steps the frame stored on the projectile, rotates the image to the heading and scales it for
 * depth. setToNull clears the frames so that the next constructor decodes them again.
 */
package com.daltevo.toyboxlite.weapon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daltevo.toyboxlite.R;
import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Util;

public class WitchFireballSpell extends Weapon {
	public static Bitmap projectileAnimations[];
	
	public WitchFireballSpell(Context context) {
		v = 7.0f;
		aiRateOfFire = 6000;
		damage = 2.5f;
		if(projectileAnimations == null || projectileAnimations[0] == null){
			projectileAnimations = new Bitmap[5];
			projectileAnimations[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.fireball0);
			projectileAnimations[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.fireball1);
			projectileAnimations[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.fireball2);
			projectileAnimations[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.fireball3);
			projectileAnimations[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.fireball4);
		}
	}
	public Bitmap getBitmap(Projectile projectile){
		if(projectileAnimations == null){
			return null;
		}
		float scale = GameMap.getScale(projectile.y);
		
		// Each frame is held for a little over 200 ms.
		if(projectile.animationTime + 200 < System.currentTimeMillis()){
			projectile.animationSequence++;
			projectile.animationTime = System.currentTimeMillis();
			
		}
		// Resetting to frame 2 lets frames 0 and 1 play once as a launch, after which frames 2, 3
		// and 4 repeat.
		if(projectile.animationSequence >= projectileAnimations.length){
			projectile.animationSequence = 2;
		}
		
		// The heading is converted to whole degrees for rotation: -1.57 rad is -89.95 degrees,
		// which truncates to -89.
		int angle = (int) Math.toDegrees(projectile.moveToAngle);
		
		return Util.rotateAndScale(projectileAnimations[projectile.animationSequence],angle,(int) (projectileAnimations[projectile.animationSequence].getWidth()*scale) ,(int) (projectileAnimations[projectile.animationSequence].getHeight()*scale) );
	}
	public void fire(){
		SoundManager.fireball();
	}
	public void setToNull(){
		super.setToNull();
		Util.nullArray(projectileAnimations);
	}
}
