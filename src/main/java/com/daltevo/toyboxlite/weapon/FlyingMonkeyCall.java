/*
 * Summoning weapon that spawns a FlyingMonkey at the user's position and registers it in both
 * GameThread.sprites and GameMap.enemies. A player summon is marked friendly and is capped by a
 * count of live friendly sprites.
 */
package com.daltevo.toyboxlite.weapon;

import com.daltevo.toyboxlite.GameThread;
import com.daltevo.toyboxlite.R;
import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.Player;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Sprite;
import com.daltevo.toyboxlite.core.Util;
import com.daltevo.toyboxlite.toy.FlyingMonkey;

public class FlyingMonkeyCall extends Weapon {

	public FlyingMonkeyCall() {
		v = 5.0f;
		aiRateOfFire = 4000;
		damage = 1f;
		ammo = 2;
		iconup = R.drawable.icons_monkey_multiply0;
		icondown = R.drawable.icons_monkey_multiply1;
	}

	public void resolveSpecialEffect(float angle, Sprite enemy) {

	}
	
	public void attack(Sprite user, Sprite defender, float moveToAngle) {
		// the player may have no more than 2 friendly monkeys alive
		if (user == Player.sprite) {
			int count = 0;
			for (int i = 0; i < GameMap.enemies.length; i++) {
				Sprite s = GameMap.enemies[i];
				if (s.friendly == true && s.status != Sprite.DEAD) {
					count++;
				}
			}
			if (count >= 2) {
				return;
			}
		}

		ammo--;
		fire();
		FlyingMonkey monkey = new FlyingMonkey();
		monkey.load(null, user.x, user.y);
		// Zeroes the ammo of the new monkey's third weapon.
		monkey.weapons[2].ammo = 0;
		monkey.getBitmap();
		monkey.status = Sprite.APPEARING;
		// The monkey is kept inside the map and separated from obstacles before it is added to the
		// sprite lists.
		monkey.checkOutOfBounds();
		GameMap.doCollisionDetection(true, monkey, false);
		if (user == Player.sprite) {
			monkey.friendly = true;
		}
		GameThread.sprites = Util.addSprite(GameThread.sprites, monkey);
		GameMap.enemies = Util.addSprite(GameMap.enemies, monkey);
		lastFired = System.currentTimeMillis();
	}

	@Override
	public void fire() {
		SoundManager.fireball();
		
	}
	
	public void setToNull() {
		super.setToNull();
	}
}
