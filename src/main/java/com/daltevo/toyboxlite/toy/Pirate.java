/*
 * Defines a pirate enemy sprite that walks, swings a hook, fires a pistol, throws bombs and plays
 * a death animation. load sets the pirate's stats and places it, then equips three weapons; it
 * decodes the animation frames only when they are not already loaded. The frames live in static
 * arrays, so every Pirate instance shares one decoded set. On each draw, getBitmap uses the
 * current status and moveToAngle to pick a frame array, steps through it on a 200 ms timer, and
 * sends finished attack animations back to STANDING. getAction picks a weapon by priority.
 * setToNull runs each shared array through Util.nullArray, and a later load re-decodes all of them
 * once nmove[0] is null.
 */
package com.daltevo.toyboxlite.toy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daltevo.toyboxlite.R;
import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.Sprite;
import com.daltevo.toyboxlite.core.Util;
import com.daltevo.toyboxlite.weapon.PirateBomb;
import com.daltevo.toyboxlite.weapon.PirateHook;
import com.daltevo.toyboxlite.weapon.PiratePistol;
import com.daltevo.toyboxlite.weapon.Weapon;

/**
 * All frame arrays below are static and shared by every pirate; the only per-instance animation
 * state declared here is last, while status, moveToAngle, animationSequence and animationTime come
 * from Sprite.
 */
public class Pirate extends Sprite {
	//Bitmaps
	public static Bitmap[] nmove = new Bitmap[5];
	/**
	 * Each walking array holds five frames; getBitmap shows frame 0 while STANDING and loops
	 * frames 1 to 4 while MOVING.
	 */
	public static Bitmap[] nemove = new Bitmap[5];
	public static Bitmap[] emove = new Bitmap[5];
	public static Bitmap[] semove = new Bitmap[5];
	public static Bitmap[] smove = new Bitmap[5];
	public static Bitmap[] swmove = new Bitmap[5];
	public static Bitmap[] wmove = new Bitmap[5];
	public static Bitmap[] nwmove = new Bitmap[5];
	
	/**
	 * Shooting arrays hold seven frames. Slots 0 to 2 are the shot itself and slots 3 to 6
	 * alternate the two reload frames, so one shot lasts at least 7 ticks of 200 ms.
	 */
	public static Bitmap[] nshoot = new Bitmap[7];
	public static Bitmap[] neshoot = new Bitmap[7];
	public static Bitmap[] eshoot = new Bitmap[7];
	public static Bitmap[] seshoot = new Bitmap[7];
	public static Bitmap[] sshoot = new Bitmap[7];
	public static Bitmap[] swshoot = new Bitmap[7];
	public static Bitmap[] wshoot = new Bitmap[7];
	public static Bitmap[] nwshoot = new Bitmap[7];
	
	/**
	 * Hook frames exist for four directions only, so getBitmap maps every angle onto north, east,
	 * south or west for this action.
	 */
	public static Bitmap[] nhook = new Bitmap[3];
	public static Bitmap[] ehook = new Bitmap[3];
	public static Bitmap[] shook = new Bitmap[3];
	public static Bitmap[] whook = new Bitmap[3];
	
	/**
	 * Throw frames cover all eight directions with three frames each.
	 */
	public static Bitmap[] nthrow = new Bitmap[3];
	public static Bitmap[] nethrow = new Bitmap[3];
	public static Bitmap[] ethrow = new Bitmap[3];
	public static Bitmap[] sethrow = new Bitmap[3];
	public static Bitmap[] sthrow = new Bitmap[3];
	public static Bitmap[] swthrow = new Bitmap[3];
	public static Bitmap[] wthrow = new Bitmap[3];
	public static Bitmap[] nwthrow = new Bitmap[3];
	
	/**
	 * The six dying frames are decoded from south-facing resources and play whatever direction the
	 * pirate faced.
	 */
	public static Bitmap[] dying = new Bitmap[6];
	
	/**
	 * The reload frames are never selected alone; loadBitmaps copies their references into the
	 * tail of the shooting arrays.
	 */
	public static Bitmap[] sereload = new Bitmap[2];
	public static Bitmap[] swreload = new Bitmap[2];
	
	/**
	 * Holds the array chosen by the most recent getBitmap call, so an angle that matches no sector
	 * keeps the previous direction; it starts on the south walk frames.
	 */
	public Bitmap[] last = smove;
	
	/**
	 * Does no setup; callers must call load before the sprite is drawn or asked for an action.
	 */
	public Pirate(){

	}
	
	@Override
	public void load(Context context, float x, float y) {
		this.hitPoints = 3.3f;
		this.v = 3.3f;
		this.originalV = 5f;
		behavior = PATROLS;
		// A null nmove[0] stands for the whole set, because loadBitmaps fills every array in one
		// pass; this check must run before the smove[0] size reads below.
		if(nmove[0] == null)
			loadBitmaps(context);
		
		// The position is moved by half the scaled size of the first south walk frame, with the
		// offset truncated to int. For example, a 60-pixel-wide frame at scale 0.5 adds 15 to x.
		float scale = GameMap.getScale(y);
		this.x = x + (int)(smove[0].getWidth()*scale/2.0f);
		this.y = y + (int)(smove[0].getHeight()*scale/2.0f);
		// Setting the move target to the adjusted position leaves the pirate with no distance to
		// travel when it spawns.
		moveToX = this.x;
		moveToY = this.y;

		// The slot order is fixed: getAction returns 0 for the hook, 1 for the pistol and 2 for
		// the bomb, so reordering these lines changes which weapon each index fires.
		weapons = new Weapon[3];
		weapons[0] = new PirateHook();
		weapons[1] = new PiratePistol(context);
		weapons[2] = new PirateBomb(context);
	}
	
	/**
	 * Decodes every pirate frame from app resources into the static arrays. Each call decodes
	 * fresh Bitmaps and overwrites what was there.
	 */
	public static void loadBitmaps(Context context){
		nmove[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_n_move0);
		nmove[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_n_move1);
		nmove[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_n_move2);
		nmove[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_n_move3);
		nmove[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_n_move4);
		nemove[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_ne_move0);
		nemove[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_ne_move1);
		nemove[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_ne_move2);
		nemove[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_ne_move3);
		nemove[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_ne_move4);
		emove[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_e_move0);
		emove[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_e_move1);
		emove[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_e_move2);
		emove[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_e_move3);
		emove[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_e_move4);
		semove[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_se_move0);
		semove[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_se_move1);
		semove[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_se_move2);
		semove[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_se_move3);
		semove[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_se_move4);
		smove[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_s_move0);
		smove[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_s_move1);
		smove[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_s_move2);
		smove[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_s_move3);
		smove[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_s_move4);
		swmove[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_sw_move0);
		swmove[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_sw_move1);
		swmove[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_sw_move2);
		swmove[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_sw_move3);
		swmove[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_sw_move4);
		wmove[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_w_move0);
		wmove[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_w_move1);
		wmove[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_w_move2);
		wmove[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_w_move3);
		wmove[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_w_move4);
		nwmove[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_nw_move0);
		nwmove[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_nw_move1);
		nwmove[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_nw_move2);
		nwmove[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_nw_move3);
		nwmove[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_nw_move4);

		// The reload frames must be decoded before any shooting array, because slots 3 to 6 of
		// those arrays copy these references; moving this block lower would leave those slots
		// null.
		sereload[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_se_reload0);
		sereload[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_se_reload1);
		
		swreload[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_sw_reload0);
		swreload[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_sw_reload1);
		
		nshoot[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_n_shoot0);
		nshoot[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_n_shoot1);
		nshoot[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_n_shoot2);
		// North through south shooting reuse the southeast reload frames, while southwest, west
		// and northwest reuse the southwest ones, so the same Bitmap objects appear in several
		// arrays.
		nshoot[3] = sereload[0];
		nshoot[4] = sereload[1];
		nshoot[5] = sereload[0];
		nshoot[6] = sereload[1];
		
		neshoot[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_ne_shoot0);
		neshoot[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_ne_shoot1);
		neshoot[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_ne_shoot2);
		neshoot[3] = sereload[0];
		neshoot[4] = sereload[1];
		neshoot[5] = sereload[0];
		neshoot[6] = sereload[1];
		
		eshoot[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_e_shoot0);
		eshoot[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_e_shoot1);
		eshoot[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_e_shoot2);
		eshoot[3] = sereload[0];
		eshoot[4] = sereload[1];
		eshoot[5] = sereload[0];
		eshoot[6] = sereload[1];

		seshoot[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_se_shoot0);
		seshoot[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_se_shoot1);
		seshoot[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_se_shoot2);
		seshoot[3] =sereload[0];
		seshoot[4] =sereload[1];
		seshoot[5] =sereload[0];
		seshoot[6] =sereload[1];
		
		sshoot[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_s_shoot0);
		sshoot[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_s_shoot1);
		sshoot[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_s_shoot2);
		sshoot[3] =sereload[0];
		sshoot[4] =sereload[1];
		sshoot[5] =sereload[0];
		sshoot[6] =sereload[1];
		
		swshoot[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_sw_shoot0);
		swshoot[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_sw_shoot1);
		swshoot[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_sw_shoot2);
		swshoot[3] =swreload[0];
		swshoot[4] =swreload[1];
		swshoot[5] =swreload[0];
		swshoot[6] =swreload[1];
		
		wshoot[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_w_shoot0);
		wshoot[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_w_shoot1);
		wshoot[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_w_shoot2);
		wshoot[3] =swreload[0];
		wshoot[4] =swreload[1];
		wshoot[5] =swreload[0];
		wshoot[6] =swreload[1];
		
		nwshoot[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_nw_shoot0);
		nwshoot[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_nw_shoot1);
		nwshoot[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_nw_shoot2);
		nwshoot[3] =swreload[0];
		nwshoot[4] =swreload[1];
		nwshoot[5] =swreload[0];
		nwshoot[6] =swreload[1];
		
		nhook[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_n_hook0);
		nhook[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_n_hook1);
		nhook[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_n_hook2);
		
		ehook[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_e_hook0);
		ehook[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_e_hook1);
		ehook[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_e_hook2);
		
		shook[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_s_hook0);
		shook[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_s_hook1);
		shook[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_s_hook2);
		
		whook[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_w_hook0);
		whook[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_w_hook1);
		whook[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_w_hook2);
		
		nthrow[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_n_throw0);
		nthrow[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_n_throw1);
		nthrow[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_n_throw2);
		
		nethrow[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_ne_throw0);
		nethrow[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_ne_throw1);
		nethrow[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_ne_throw2);
		
		ethrow[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_e_throw0);
		ethrow[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_e_throw1);
		ethrow[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_e_throw2);
		
		sethrow[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_se_throw0);
		sethrow[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_se_throw1);
		sethrow[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_se_throw2);
		
		sthrow[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_s_throw0);
		sthrow[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_s_throw1);
		sthrow[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_s_throw2);
		
		swthrow[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_sw_throw0);
		swthrow[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_sw_throw1);
		swthrow[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_sw_throw2);
		
		wthrow[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_w_throw0);
		wthrow[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_w_throw1);
		wthrow[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_w_throw2);
		
		nwthrow[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_nw_throw0);
		nwthrow[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_nw_throw1);
		nwthrow[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_nw_throw2);
		
		dying[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_s_die0);
		dying[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_s_die1);
		dying[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_s_die2);
		dying[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_s_die3);
		dying[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_s_die4);
		dying[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_s_die5);
	}

	/**
	 * Picks the frame array from status and moveToAngle, advances the frame index, and returns the
	 * scaled frame. The status checks are separate ifs rather than else-ifs on purpose: when an
	 * attack finishes and sets STANDING, the walking block below runs in the same call and resets
	 * the index to 0. That keeps the final index inside the walking array.
	 */
	@Override
	public Bitmap getBitmap() {
		if(status==Action1){
			// Positive angles select south-side frames and negative angles select north-side ones;
			// an angle of exactly 0 meets both east tests. For example, 1.0 falls in the .785 to
			// 2.355 band and picks shook.
			if(moveToAngle>=0 && moveToAngle<.785)
				last = ehook;
			if(moveToAngle>=.785 && moveToAngle<2.355)
				last = shook;
			if(moveToAngle>=2.355 && moveToAngle<3.150)
				last = whook;
			if(moveToAngle<=0 && moveToAngle>-.785)
				last = ehook;
			if(moveToAngle<=-.785 && moveToAngle>-2.355)
				last = nhook;
			if(moveToAngle<=-2.355 && moveToAngle>-3.150)
				last = whook;

			// The frame advances by at most one step per call, and only after more than 200 ms.
			// With animationTime at 1000, a call at 1200 keeps the frame and a call at 1201
			// advances it.
			if(animationTime + 200 < System.currentTimeMillis()){
				animationSequence++;
				animationTime = System.currentTimeMillis();
			}

			// Once the three hook frames have played, the index resets and the pirate returns to
			// STANDING.
			if(animationSequence >= last.length){
				animationSequence = 0;
				status = STANDING;
			}
		}
		
		if(status==Action2){
			// Eight sectors on each side of zero. For example, an angle of 1.0 is below 1.1185 and
			// picks seshoot, while -1.5 lies between -1.1185 and -1.9750 and picks nshoot.
			if(moveToAngle>=0 && moveToAngle<.3925)
				last = eshoot;
			if(moveToAngle>=.3925 && moveToAngle<1.1185)
				last = seshoot;
			if(moveToAngle>=1.1185 && moveToAngle<1.9750)
				last = sshoot;
			if(moveToAngle>=1.9750 && moveToAngle<2.7650)
				last = swshoot;
			if(moveToAngle>=2.7650 && moveToAngle<3.150)
				last = wshoot;
			
			if(moveToAngle<=0 && moveToAngle>-.3925)
				last = eshoot;
			if(moveToAngle<=-.3925 && moveToAngle>-1.1185)
				last = neshoot;
			if(moveToAngle<=-1.1185 && moveToAngle>-1.9750)
				last = nshoot;
			if(moveToAngle<=-1.9750 && moveToAngle>-2.7650)
				last = nwshoot;
			if(moveToAngle<=-2.7650 && moveToAngle>-3.150)
				last = wshoot;

			if(animationTime + 200 < System.currentTimeMillis()){
				animationSequence++;
				animationTime = System.currentTimeMillis();
			}

			// The seven-frame shot, including its reload tail, must finish before the pirate
			// stands again.
			if(animationSequence >= last.length){
				animationSequence = 0;
				status = STANDING;
			}
		}
		
		if(status==Action3){
			// Throwing uses the same eight sector bounds as shooting, just with the throw frames.
			if(moveToAngle>=0 && moveToAngle<.3925)
				last = ethrow;
			if(moveToAngle>=.3925 && moveToAngle<1.1185)
				last = sethrow;
			if(moveToAngle>=1.1185 && moveToAngle<1.9750)
				last = sthrow;
			if(moveToAngle>=1.9750 && moveToAngle<2.7650)
				last = swthrow;
			if(moveToAngle>=2.7650 && moveToAngle<3.150)
				last = wthrow;
			
			if(moveToAngle<=0 && moveToAngle>-.3925)
				last = ethrow;
			if(moveToAngle<=-.3925 && moveToAngle>-1.1185)
				last = nethrow;
			if(moveToAngle<=-1.1185 && moveToAngle>-1.9750)
				last = nthrow;
			if(moveToAngle<=-1.9750 && moveToAngle>-2.7650)
				last = nwthrow;
			if(moveToAngle<=-2.7650 && moveToAngle>-3.150)
				last = wthrow;

			if(animationTime + 200 < System.currentTimeMillis()){
				animationSequence++;
				animationTime = System.currentTimeMillis();
			}

			if(animationSequence >= last.length){
				animationSequence = 0;
				status = STANDING;
			}
		}

		// Walking and standing share the eight-direction sector table. When an attack ended
		// earlier in this call, this block also replaces its array with a walking one.
		if(status==MOVING || status==STANDING){
			if(moveToAngle>=0 && moveToAngle<.3925)
				last = emove;
			if(moveToAngle>=.3925 && moveToAngle<1.1185)
				last = semove;
			if(moveToAngle>=1.1185 && moveToAngle<1.9750)
				last = smove;
			if(moveToAngle>=1.9750 && moveToAngle<2.7650)
				last = swmove;
			if(moveToAngle>=2.7650 && moveToAngle<3.150)
				last = wmove;
			
			if(moveToAngle<=0 && moveToAngle>-.3925)
				last = emove;
			if(moveToAngle<=-.3925 && moveToAngle>-1.1185)
				last = nemove;
			if(moveToAngle<=-1.1185 && moveToAngle>-1.9750)
				last = nmove;
			if(moveToAngle<=-1.9750 && moveToAngle>-2.7650)
				last = nwmove;
			if(moveToAngle<=-2.7650 && moveToAngle>-3.150)
				last = wmove;

			if(animationTime + 200 < System.currentTimeMillis()){
				animationSequence++;
				animationTime = System.currentTimeMillis();
			}

			// Wrapping goes to 1, not 0, so frame 0 is kept for standing. For example, with five
			// frames an index of 5 becomes 1.
			if(animationSequence >= last.length)
				animationSequence=1;
			// A standing pirate always shows frame 0, whatever the timer did above.
			if(status == STANDING)
				animationSequence=0;
		}
		
		// Dying ignores the angle and always plays the six shared frames.
		if(status==DEAD){
			last = dying;

			if(animationTime + 200 < System.currentTimeMillis()){
				animationSequence++;
				animationTime = System.currentTimeMillis();
			}

			// After the last dying frame the index is pinned at the array length, and cachedBitmap
			// is returned instead, because last[6] would be out of bounds.
			if(animationSequence >= last.length){
				animationSequence = last.length;
				return cachedBitmap;
			}
		}
		// Every path except the finished death animation ends here, so last and animationSequence
		// must form a valid index at this point.
		return this.scaleAndRecord(last[animationSequence]);
	}


	// Returns the index of the weapon to use, or -1 for none
	@Override
	public int getAction(Sprite p) {
		if(isFrog())
			return -1;
		int action = -1;
		// Weapon choice depends only on the straight-line distance to the target and on each
		// weapon's readiness.
		float d = Util.getDistanceBetweenTwoPoints(x, y, p.x, p.y);

			//Do hook
			if(weapons[0].canFire() && weapons[0].inRange(y, d)){
				// The hook wins whenever it is ready and its own range test passes; that test is
				// given this pirate's y as well as the distance.
				action = 0;
			}
			//Do bomb
			else if(weapons[2].canFire() && d > 20 && d < 100){
				// The bomb is chosen only for distances strictly between 20 and 100. For example,
				// at d = 50 with the hook out of range and the bomb ready, the result is 2.
				action = 2;
			}
			//Do bullet
			else if(weapons[1].canFire()){
				// The pistol has no distance test, so at d = 150 with the pistol ready the result
				// is 1. When no weapon can fire, action stays -1.
				action = 1;
			}
		return action;
	}
	
	/**
	 * Because the arrays are static, this affects every Pirate, not just this one; after it runs,
	 * the nmove[0] check in load makes the next load decode the frames again.
	 */
	@Override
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
		
		Util.nullArray(nshoot);
		Util.nullArray(neshoot);
		Util.nullArray(eshoot);
		Util.nullArray(seshoot);
		Util.nullArray(sshoot);
		Util.nullArray(swshoot);
		Util.nullArray(wshoot);
		Util.nullArray(nwshoot);
		
		Util.nullArray(nhook);
		Util.nullArray(ehook);
		Util.nullArray(shook);
		Util.nullArray(whook);

		Util.nullArray(nthrow);
		Util.nullArray(nethrow);
		Util.nullArray(ethrow);
		Util.nullArray(sethrow);
		Util.nullArray(sthrow);
		Util.nullArray(swthrow);
		Util.nullArray(wthrow);
		Util.nullArray(nwthrow);
		
		Util.nullArray(dying);
		Util.nullArray(last);
	}
	
}
