/*
 * A patrolling enemy with seven hit points and three weapons, whose animation frames are decoded
 * once into static arrays that every instance shares. load sets its stats, loads the frames on
 * first use, places the sprite and builds the weapon list. getAction picks a weapon index for each
 * decision, using shouldBlock to scan the shared projectile table. getBitmap picks and advances
 * the animation for the current status, and returns the sprite to STANDING when an action's frames
 * run out. setToNull clears the shared frame arrays, so the next load decodes them again.
 */
package com.daltevo.toyboxlite.toy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daltevo.toyboxlite.R;
import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.Sprite;
import com.daltevo.toyboxlite.core.Util;
import com.daltevo.toyboxlite.weapon.NinjaSmoke;
import com.daltevo.toyboxlite.weapon.Projectile;
import com.daltevo.toyboxlite.weapon.SamuraiBlock;
import com.daltevo.toyboxlite.weapon.SamuraiSwingingSword;
import com.daltevo.toyboxlite.weapon.SamuraiThrustingSword;
import com.daltevo.toyboxlite.weapon.Weapon;
import com.daltevo.toyboxlite.weapon.WitchTornadoSpell;

public class Samurai extends Sprite {
	/**
	 * Each walking array has seven frames. Frame 0 is the standing pose and frames 1 to 6 form the
	 * walk loop. Stab, spin and dying arrays are indexed the same way by animationSequence.
	 */
	public static Bitmap[] nmove = new Bitmap[7];
	public static Bitmap[] nemove = new Bitmap[7];
	public static Bitmap[] emove = new Bitmap[7];
	public static Bitmap[] semove = new Bitmap[7];
	public static Bitmap[] smove = new Bitmap[7];
	public static Bitmap[] swmove = new Bitmap[7];
	public static Bitmap[] wmove = new Bitmap[7];
	public static Bitmap[] nwmove = new Bitmap[7];
	public static Bitmap[] nstab = new Bitmap[3];
	public static Bitmap[] nestab = new Bitmap[3];
	public static Bitmap[] estab = new Bitmap[3];
	public static Bitmap[] sestab = new Bitmap[3];
	public static Bitmap[] sstab = new Bitmap[3];
	public static Bitmap[] swstab = new Bitmap[3];
	public static Bitmap[] wstab = new Bitmap[3];
	public static Bitmap[] nwstab = new Bitmap[3];
	/**
	 * Blocking has only four facings of two frames each, unlike the eight facings used for walking
	 * and stabbing.
	 */
	public static Bitmap[] nblock = new Bitmap[2];
	public static Bitmap[] eblock = new Bitmap[2];
	public static Bitmap[] sblock = new Bitmap[2];
	public static Bitmap[] wblock = new Bitmap[2];
	public static Bitmap[] spin = new Bitmap[3];
	public static Bitmap[] dying = new Bitmap[7];
	
	/**
	 * Holds the frame array picked most recently. It is the static array itself, not a copy. It
	 * starts as smove, and it keeps its old value when moveToAngle falls outside every band that
	 * getBitmap tests.
	 */
	public Bitmap[] last = smove;
	
	/**
	 * Must run before getBitmap or getAction, since it creates the weapons array they index and
	 * may load the frames. originalV keeps the starting speed so the end of a stab can restore v.
	 */
	public void load(Context c, float x, float y){
		hitPoints = 7;
		
		v = 2.8f;
		originalV = v;
		
		originalSolidWidth = 20;
		
		behavior = PATROLS;
		
		// Only nmove[0] is checked as the marker that the frames are loaded. After setToNull
		// empties the arrays, the next load decodes everything again.
		if(nmove[0] == null){
			loadBitmaps(c);
		}
		
		//Sprite position adjusted for perspective scale
		float perspectiveScale = GameMap.getScale(y);
		// Shifts the given point by half of the south standing frame, scaled for depth. For
		// example, a 40-pixel-wide frame at scale 0.5 adds 10 to x. The cast truncates the offset.
		// This needs smove[0], so it must follow loadBitmaps.
		this.x = x + (int) ((smove[0].getWidth() * perspectiveScale) / 2);
		this.y = y + (int) ((smove[0].getHeight() * perspectiveScale) / 2);
		// The move target starts at the sprite's own position, so it does not walk anywhere until
		// a new target is set.
		moveToX = this.x;
		moveToY = this.y;
		
		//Weapons
		weapons = new Weapon[3];
		// The array order sets the indices that getAction returns: 0 for thrust, 1 for swing and 2
		// for block.
		weapons[0] = new SamuraiThrustingSword();
		weapons[1] = new SamuraiSwingingSword();
		weapons[2] = new SamuraiBlock();
	}
	
	/**
	 * Decodes every frame from the app resources into the static arrays. Because the arrays are
	 * static, one call serves all Samurai until setToNull clears them.
	 */
	public static void loadBitmaps(Context c){
		//North move
		nmove[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_n_move0);
		nmove[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_n_move1);
		nmove[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_n_move2);
		// Slots 3 and 6 both decode move5, so by resource suffix the walk loop shows 1, 2, 5, 3,
		// 4, 5.
		nmove[3] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_n_move5);
		nmove[4] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_n_move3);
		nmove[5] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_n_move4);
		nmove[6] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_n_move5);
		//Northeast move
		nemove[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_ne_move0);
		nemove[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_ne_move1);
		nemove[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_ne_move2);
		nemove[3] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_ne_move5);
		nemove[4] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_ne_move3);
		nemove[5] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_ne_move4);
		nemove[6] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_ne_move5);
		//East move
		emove[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_e_move0);
		emove[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_e_move1);
		emove[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_e_move2);
		emove[3] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_e_move5);
		emove[4] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_e_move3);
		emove[5] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_e_move4);
		emove[6] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_e_move5);
		//Southeast move
		semove[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_se_move0);
		semove[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_se_move1);
		semove[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_se_move2);
		semove[3] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_se_move5);
		semove[4] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_se_move3);
		semove[5] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_se_move4);
		semove[6] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_se_move5);
		//South move
		smove[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_s_move0);
		smove[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_s_move1);
		smove[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_s_move2);
		smove[3] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_s_move5);
		smove[4] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_s_move3);
		smove[5] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_s_move4);
		smove[6] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_s_move5);
		//Southwest move
		swmove[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_sw_move0);
		swmove[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_sw_move1);
		swmove[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_sw_move2);
		swmove[3] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_sw_move5);
		swmove[4] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_sw_move3);
		swmove[5] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_sw_move4);
		swmove[6] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_sw_move5);
		//West move
		wmove[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_w_move0);
		wmove[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_w_move1);
		wmove[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_w_move2);
		wmove[3] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_w_move5);
		wmove[4] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_w_move3);
		wmove[5] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_w_move4);
		wmove[6] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_w_move5);
		//Northwest move
		nwmove[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_nw_move0);
		nwmove[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_nw_move1);
		nwmove[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_nw_move2);
		nwmove[3] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_nw_move5);
		nwmove[4] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_nw_move3);
		nwmove[5] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_nw_move4);
		nwmove[6] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_nw_move5);
		//North stab
		nstab[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_n_stab0);
		nstab[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_n_stab1);
		nstab[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_n_stab2);
		//Northeast stab
		nestab[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_ne_stab0);
		nestab[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_ne_stab1);
		nestab[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_ne_stab2);
		//East stab
		estab[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_e_stab0);
		estab[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_e_stab1);
		estab[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_e_stab2);
		//Southeast stab
		sestab[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_se_stab0);
		sestab[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_se_stab1);
		sestab[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_se_stab2);
		//South stab
		sstab[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_s_stab0);
		sstab[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_s_stab1);
		sstab[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_s_stab2);
		//Southwest stab
		swstab[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_sw_stab0);
		swstab[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_sw_stab1);
		swstab[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_sw_stab2);
		//West stab
		wstab[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_w_stab0);
		wstab[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_w_stab1);
		wstab[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_w_stab2);
		//Northwest stab
		nwstab[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_nw_stab0);
		nwstab[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_nw_stab1);
		nwstab[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_nw_stab2);
		//Spin
		spin[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_spin0);
		spin[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_spin1);
		spin[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_spin2);
		//North block
		nblock[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_n_block0);
		nblock[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_n_block1);
		//East block
		eblock[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_e_block0);
		eblock[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_e_block1);
		//South block
		sblock[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_s_block0);
		sblock[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_s_block1);
		//West block
		wblock[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_w_block0);
		wblock[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_w_block1);
		//Dying
		dying[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_hara0);
		dying[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_hara1);
		dying[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_hara2);
		dying[3] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_hara3);
		dying[4] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_hara4);
		dying[5] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_hara5);
		dying[6] = BitmapFactory.decodeResource(c.getResources(), R.drawable.samurai_hara6);
	}
	
	/**
	 * The sections are tested in order: spin, stab, block, walk/stand, dying. When an action runs
	 * out of frames it sets status to STANDING. The later walk/stand block then runs in the same
	 * call and picks a valid standing frame, so last[animationSequence] is never read past the end
	 * of a finished action.
	 */
	public Bitmap getBitmap(){
		//Spin
		if(status == Action2){
			last = spin;
			// Advances one frame once more than 200 ms have passed since the last advance. For
			// example, the three-frame spin lasts about 600 ms before the sprite stands.
			if(animationTime + 200 < System.currentTimeMillis()){
				animationSequence++;
				animationTime = System.currentTimeMillis();
			}
			if(animationSequence >= last.length){
				animationSequence = 0;
				status = STANDING;
			}
		}
		//Stab
		if(status == Action1){
			// moveToAngle is treated as radians in the range of about minus pi to pi. Positive
			// angles pick south-facing frames and negative angles pick north-facing ones. The
			// bands are not even: east covers ±0.3925, and south covers 1.1185 to 1.975. The 3.15
			// bound goes a little past pi so that pi itself maps to west. At exactly 0, two tests
			// match, and both give east.
			if(moveToAngle >= 0 && moveToAngle < .3925){
				last = estab;
			}
			if(moveToAngle >= .3925 && moveToAngle < 1.1185){
				last = sestab;
			}
			if(moveToAngle >= 1.1185 && moveToAngle < 1.975){
				last = sstab;
			}
			if(moveToAngle >= 1.975 && moveToAngle < 2.765){
				last = swstab;
			}
			if(moveToAngle >= 2.765 && moveToAngle < 3.15){
				last = wstab;
			}
			if(moveToAngle <= 0 && moveToAngle > -.3925){
				last = estab;
			}
			if(moveToAngle <= -.3925 && moveToAngle > -1.1185){
				last = nestab;
			}
			if(moveToAngle <= -1.1185 && moveToAngle > -1.975){
				last = nstab;
			}
			if(moveToAngle <= -1.975 && moveToAngle > -2.765){
				last = nwstab;
			}
			if(moveToAngle <= -2.765 && moveToAngle > -3.15){
				last = wstab;
			}
			
			if(animationTime + 200 < System.currentTimeMillis()){
				animationSequence++;
				animationTime = System.currentTimeMillis();
			}
			// At the end of a stab, the sprite is released from forced movement and gets back the
			// speed saved in load before returning to STANDING.
			if(animationSequence >= last.length){
				forcedToMove = false;
				v = originalV;
				animationSequence = 0;
				status = STANDING;
			}
		}
		
		//Block
		if(status == Action3){
			// blocking is set on every call while status is Action3, and it is cleared only when
			// the block frames run out.
			blocking = true;
			// Blocks use four bands split at about 45 degrees (0.785) and 135 degrees (2.355).
			// Anything between them maps to south (positive angles) or north (negative angles).
			if(moveToAngle >= 0 && moveToAngle < .785){
				last = eblock;
			}
			if(moveToAngle >= .785 && moveToAngle < 2.355){
				last = sblock;
			}
			if(moveToAngle >= 2.355 && moveToAngle < 3.15){
				last = wblock;
			}
			if(moveToAngle <= 0 && moveToAngle > -.785){
				last = eblock;
			}
			if(moveToAngle <= -.785 && moveToAngle > -2.355){
				last = nblock;
			}
			if(moveToAngle <= -2.355 && moveToAngle > -3.15){
				last = wblock;
			}
			
			// Block frames advance every 500 ms, so the two-frame block lasts about one second.
			if(animationTime + 500 < System.currentTimeMillis()){
				animationSequence++;
				animationTime = System.currentTimeMillis();
			}
			if(animationSequence >= last.length){
				animationSequence = 0;
				status = STANDING;
				blocking = false;
			}
		}
		
		
		//Moving or standing
		if(status == MOVING || status == STANDING){
			// Uses the same eight angle bands as the stab section, so walking and stabbing face
			// the same way for a given angle.
			if(moveToAngle >= 0 && moveToAngle < .3925){
				last = emove;
			}
			if(moveToAngle >= .3925 && moveToAngle < 1.1185){
				last = semove;
			}
			if(moveToAngle >= 1.1185 && moveToAngle < 1.975){
				last = smove;
			}
			if(moveToAngle >= 1.975 && moveToAngle < 2.765){
				last = swmove;
			}
			if(moveToAngle >= 2.765 && moveToAngle < 3.15){
				last = wmove;
			}
			if(moveToAngle <= 0 && moveToAngle > -.3925){
				last = emove;
			}
			if(moveToAngle <= -.3925 && moveToAngle > -1.1185){
				last = nemove;
			}
			if(moveToAngle <= -1.1185 && moveToAngle > -1.975){
				last = nmove;
			}
			if(moveToAngle <= -1.975 && moveToAngle > -2.765){
				last = nwmove;
			}
			if(moveToAngle <= -2.765 && moveToAngle > -3.15){
				last = wmove;
			}
			
			if(animationTime + 200 < System.currentTimeMillis()){
				animationSequence++;
				animationTime = System.currentTimeMillis();
			}
			// The walk cycle wraps to 1 rather than 0, so the standing frame never shows up in
			// mid-stride. For example, after frame 6 the next frame is 1.
			if(animationSequence >= last.length){
				animationSequence = 1;
			}
			// STANDING always shows frame 0, whatever value the timer reached.
			if(status == STANDING){
				animationSequence = 0;
			}
		}
		
		//Dying
		if(status == DEAD){
			last = dying;
			if(animationTime + 200 < System.currentTimeMillis()){
				animationSequence++;
				animationTime = System.currentTimeMillis();
			}
			// Once all seven dying frames have played, the sequence is held at the array length
			// and cachedBitmap is returned instead of indexing past the end. Every later call
			// takes this same path.
			if(animationSequence >= last.length){
				animationSequence = last.length;
				return cachedBitmap;
			}
		}
		
		//Current frame, scaled
		return scaleAndRecord(last[animationSequence]);
	}
	
	/**
	 * Returns the index of the weapon to use, or -1 for none. Blocking is checked first, then the
	 * swing, then the thrust. For example, if both swords are ready and in range, the result is 1.
	 * A frog never acts.
	 */
	public int getAction(Sprite player){
		float distance = Util.getDistanceBetweenTwoPoints(x, y, player.x, player.y);
		if(isFrog()){
			return -1;
		}
		//Check whether to block
		if(weapons[2].canFire() && shouldBlock(player)){
			return 2;
		}
		//Check swing attack
		if(weapons[1].canFire() && weapons[1].inRange(y, distance)){
			return 1;
		}
		//Check thrust attack
		if(weapons[0].canFire() && weapons[0].inRange(y, distance)){
			return 0;
		}
		return -1;
	}
	
	/**
	 * Returns true only when the samurai is not confused and some in-use projectile owned by the
	 * player lies within 60 pixels scaled for the samurai's depth. For example, at scale 0.5 the
	 * limit is 30. Projectiles from SamuraiBlock, WitchTornadoSpell and NinjaSmoke never trigger a
	 * block. The whole projectile pool is read, and each slot's inUse is accessed directly.
	 */
	public boolean shouldBlock(Sprite player){
		if(!isConfused()){
			//Check to see if in danger of being hit
			for(int i = 0; i < Projectile.projectiles.length; i++){
				Projectile p = Projectile.projectiles[i];
				if(p.inUse && player == p.owner){
					if(!(p.weapon instanceof SamuraiBlock) && !(p.weapon instanceof WitchTornadoSpell) && !(p.weapon instanceof NinjaSmoke)){
						float distance = Util.getDistanceBetweenTwoPoints(x, y, p.x, p.y);
						if(distance < 60 * GameMap.getScale(y)){
							return true;
						}
					}
				}
			}
			return false;
		} else {
			return false;
		}
	}
	
	/**
	 * Clears the static frame arrays that all Samurai share, so it affects every instance, not
	 * just this one. Because nmove is cleared, the next load decodes the frames again. last refers
	 * to one of these same static arrays, so the final call works on an array that was already
	 * cleared above.
	 */
	public void setToNull(){
		super.setToNull();
		Util.nullArray(nmove);
		Util.nullArray(nemove);
		Util.nullArray(emove);
		Util.nullArray(semove);
		Util.nullArray(smove);
		Util.nullArray(swmove);
		Util.nullArray(wmove);
		Util.nullArray(nwmove);
		Util.nullArray(nstab);
		Util.nullArray(nestab);
		Util.nullArray(estab);
		Util.nullArray(sestab);
		Util.nullArray(sstab);
		Util.nullArray(swstab);
		Util.nullArray(wstab);
		Util.nullArray(nwstab);
		Util.nullArray(nblock);
		Util.nullArray(eblock);
		Util.nullArray(sblock);
		Util.nullArray(wblock);
		Util.nullArray(spin);
		Util.nullArray(dying);
		Util.nullArray(last);
	}
}
