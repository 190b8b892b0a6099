/*
 * Turns the nearest dead enemy back into a skeleton pirate instead of launching a projectile, with
 * a 30-second AI cooldown. attack swaps the corpse for a new SkeletonPirate in both
 * GameThread.sprites and GameMap.enemies. getBitmap supplies a rotated, depth-scaled fireball
 * animation for any projectile drawn with this weapon.
 */
package com.daltevo.toyboxlite.weapon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daltevo.toyboxlite.GameThread;
import com.daltevo.toyboxlite.R;
import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.Player;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Sprite;
import com.daltevo.toyboxlite.core.Util;
import com.daltevo.toyboxlite.toy.SkeletonPirate;

public class SkeletonPirateRaiseDeadSpell extends Weapon {
	public static Bitmap projectileAnimations[];
	public SkeletonPirateRaiseDeadSpell(Context context) {
		v = 5.0f;
		aiRateOfFire = 30000;
		damage = 1;
		
		iconup = R.drawable.icons_skelpirate_raise0;
		icondown = R.drawable.icons_skelpirate_raise1;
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
		
		if(projectile.animationTime + 200 < System.currentTimeMillis()){
			projectile.animationSequence++;
			projectile.animationTime = System.currentTimeMillis();
			
		}
		// Wrapping to frame 2 plays frames 0 and 1 once, then loops 2, 3 and 4.
		if(projectile.animationSequence >= projectileAnimations.length){
			projectile.animationSequence = 2;
		}
		
		// The heading becomes whole degrees by truncation: 0.785 rad is 44.98 degrees, which
		// becomes 44.
		int angle = (int) Math.toDegrees(projectile.moveToAngle);
		
		return Util.rotateAndScale(projectileAnimations[projectile.animationSequence],angle,(int) (projectileAnimations[projectile.animationSequence].getWidth()*scale) ,(int) (projectileAnimations[projectile.animationSequence].getHeight()*scale) );
	}
	public void resolveSpecialEffect(float angle, Sprite sprite){
	}
	/**
	 * Overrides the base attack, so no ammo is spent, no sound plays and no projectile is made.
	 */
	public void attack(Sprite sprite, Sprite destination, float moveToAngle) {
		// With more than two live friendly enemies, it returns without touching lastFired, so the
		// spell stays ready and is tried again on the next check.
		if(GameMap.getNumberLiveFriendlyEnemies() > 2){
			return;
		}
		int index = GameMap.getIndexOfClosestDeadEnemy();
		// Finding no corpse still restarts the cooldown, so the caster waits the full 30000 ms
		// before searching again.
		if(index == -1){
			lastFired = System.currentTimeMillis();
			return;
		}
		Sprite corpse = GameMap.enemies[index];
		SkeletonPirate newPirate = new SkeletonPirate();
		newPirate.load(null, corpse.x, corpse.y);
		newPirate.status = Sprite.APPEARING;
		// A pirate raised by the player's sprite fights on the player's side.
		if(sprite == Player.sprite){
			newPirate.friendly = true;
		}
		// The new pirate takes over the corpse's slot in both arrays, so the dead entry is
		// replaced rather than added.
		GameThread.sprites[GameThread.getSpriteIndex(corpse)] = newPirate;
		GameMap.enemies[index] = newPirate;
		lastFired = System.currentTimeMillis();
	}
	public void fire(){
		SoundManager.fireball();
	}
	public void setToNull(){
		super.setToNull();
		Util.nullArray(projectileAnimations);
	}
}
