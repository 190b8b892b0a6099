/*
 * A lobbed bomb with an explosion effect, whose images live in static arrays shared by all
 * instances: one projectile frame and an eight-frame blast. getBitmap(Projectile) sizes the bomb
 * by its y, getBitmap(WeaponEffect) plays the blast once and then frees its effect, and
 * resolveWeaponEffect applies the blast's own damage to a sprite. setToNull clears both arrays,
 * and the next constructor reloads them.
 */
package com.daltevo.toyboxlite.weapon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daltevo.toyboxlite.R;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Sprite;
import com.daltevo.toyboxlite.core.Util;

public class PirateBomb extends Weapon{
	public static Bitmap[] projectileAnimations;
	public static Bitmap[] weaponEffectAnimations;
	
	Context context;
	
	public PirateBomb(Context context){
		v = 5;
		aiRateOfFire = 10000;
		// A player may fire this every 4000, against 10000 for the AI.
		playerRateOfFire = 4000;
		damage = 1;
		// The blast deals 4, while a direct bomb hit deals the damage of 1 set above.
		weaponEffectDamage = 4;
		isBallistic = true;
		range = 75;
		hasWeaponEffect = true;
		this.context = context;
		iconup=R.drawable.icons_pirate_bomb0;
		icondown=R.drawable.icons_pirate_bomb1;
		if (projectileAnimations == null || projectileAnimations[0] == null){
			projectileAnimations = new Bitmap[1];
			projectileAnimations[0]=BitmapFactory.decodeResource(context.getResources(), R.drawable.bomb2);
		}
		if (weaponEffectAnimations == null || weaponEffectAnimations[0] == null){
			weaponEffectAnimations = new Bitmap[8];
			weaponEffectAnimations[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.piratebomb0);
			weaponEffectAnimations[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.piratebomb1);
			weaponEffectAnimations[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.piratebomb2);
			weaponEffectAnimations[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.piratebomb3);
			weaponEffectAnimations[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.piratebomb4);
			weaponEffectAnimations[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.piratebomb5);
			weaponEffectAnimations[6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.piratebomb6);
			weaponEffectAnimations[7] = BitmapFactory.decodeResource(context.getResources(), R.drawable.piratebomb7);
		}
	}
	
	@Override
	public
	void fire(){
		SoundManager.argh1();
	}
	
	@Override
	public
	Bitmap getBitmap(Projectile proj){
		if (projectileAnimations == null){
			return null;
		}
		// The scale grows linearly with y: it is 0.4 at y=0 and 1.4 at y=504, so a bomb lower on
		// the map is drawn larger.
		float scale = proj.y / 504 + .4f;
		if(proj.animationTime+200<System.currentTimeMillis()){
			proj.animationSequence++;
			proj.animationTime=System.currentTimeMillis();
		}
		// There is only one frame, so the index returns to 0 after each 200 ms tick.
		if (proj.animationSequence >= projectileAnimations.length){
			proj.animationSequence = 0;
		}
		
		return Util.scale(projectileAnimations[proj.animationSequence], (int)(scale*projectileAnimations[proj.animationSequence].getWidth() ), (int)(scale*projectileAnimations[proj.animationSequence].getHeight()) );
	}
	
	@Override
	public Bitmap getBitmap(WeaponEffect weaponEffect) {
		
			if (weaponEffectAnimations == null){
				return null;
			}
			if(weaponEffect.animationTime+200<System.currentTimeMillis()){
				weaponEffect.animationSequence++;
				weaponEffect.animationTime=System.currentTimeMillis();
			}
			// Unlike projectile frames, the blast does not wrap: after frame 7 the index reaches
			// 8, the effect is marked free, and null is returned so it stops drawing.
			if (weaponEffect.animationSequence == weaponEffectAnimations.length){
				weaponEffect.inUse = false;
				return null;
			}else{
				return weaponEffectAnimations[weaponEffect.animationSequence];
			}

	}
	
	@Override
	public void setToNull(){
		super.setToNull();

		Util.nullArray(projectileAnimations);
		Util.nullArray(weaponEffectAnimations);
	}
	
	@Override
	public void resolveWeaponEffect(float angle,Sprite sprite){
		// This passes weaponEffectDamage (4) together with this weapon's knockBack, which this
		// constructor does not set.
		sprite.hit(angle,weaponEffectDamage,knockBack);

	}
}
