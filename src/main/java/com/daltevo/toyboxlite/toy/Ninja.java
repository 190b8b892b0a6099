/*
 * Represents the Ninja enemy sprite, with animation frames for walking, sword slashes, throws and
 * dying, and its choice of weapon. Call load before anything else: it decodes the shared static
 * frame arrays once, places the sprite, and creates the three weapons that getAction indexes.
 * getBitmap runs on each draw. It picks a frame array from status and moveToAngle and steps
 * through it on a 200 ms timer. When a slash or throw ends, it sets status back to STANDING.
 * setToNull clears the static arrays that every Ninja shares.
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
import com.daltevo.toyboxlite.weapon.NinjaStar;
import com.daltevo.toyboxlite.weapon.NinjaSword;
import com.daltevo.toyboxlite.weapon.Weapon;

/**
 * Monster class with animation and actions particular to the Ninja
 *
 */
public class Ninja extends Sprite {
	/**
	 * Walking frames for eight directions, seven frames each. They are static, so every Ninja
	 * shares one set, which loadBitmaps fills.
	 */
	public static Bitmap[]	nmove = new Bitmap[7];
	public static Bitmap[]	nemove = new Bitmap[7];
	public static Bitmap[]	emove = new Bitmap[7];
	public static Bitmap[]	semove = new Bitmap[7];
	public static Bitmap[]	smove = new Bitmap[7];
	public static Bitmap[]	swmove = new Bitmap[7];
	public static Bitmap[]	wmove = new Bitmap[7];
	public static Bitmap[]	nwmove = new Bitmap[7];

	/**
	 * Slash frames exist for only four directions, so getBitmap maps each slash angle onto one of
	 * four quarter-circle sectors.
	 */
	public static Bitmap[]	nslash = new Bitmap[3];
	public static Bitmap[]	eslash = new Bitmap[3];
	public static Bitmap[]	sslash = new Bitmap[3];
	public static Bitmap[]	wslash = new Bitmap[3];
	
	/**
	 * Throw frames for eight directions, shared by Action2 and Action3.
	 */
	public static Bitmap[]	nthrow = new Bitmap[3];
	public static Bitmap[]	nethrow = new Bitmap[3];
	public static Bitmap[]	ethrow = new Bitmap[3];
	public static Bitmap[]	sethrow = new Bitmap[3];
	public static Bitmap[]	sthrow = new Bitmap[3];
	public static Bitmap[]	swthrow = new Bitmap[3];
	public static Bitmap[]	wthrow = new Bitmap[3];
	public static Bitmap[]	nwthrow = new Bitmap[3];
	
	/**
	 * Death frames are used whatever the facing direction.
	 */
	public static Bitmap[]	dying = new Bitmap[6];
	
	/**
	 * Holds the frame array picked last and keeps it between calls. If an angle matches no sector,
	 * the previous direction is reused. It starts as the south walking frames.
	 */
	Bitmap[] last = smove;
	
	/**
	 * Creates an empty Ninja that load must set up before getBitmap or getAction is called,
	 * because weapons and position are assigned only there.
	 */
	public Ninja(){
		
	}
	
	public void load(Context context, float currentX, float currentY){
		// Base speed is 0.06 * 77 = 4.62. It is also recorded in originalV.
		v = (float) (0.06 * 77);
		originalV = v;
		originalSolidWidth = 20;
		hidden = true;
		
		// A Ninja starts with 5 hit points.
		hitPoints = 5;
		
		// If the bitmaps have not been loaded, do so
		if (nmove[0] == null){
			// loadBitmaps fills every array in one pass, so an empty nmove[0] stands in for the
			// whole set being unloaded.
			loadBitmaps(context);
		}
		// Scale depends on the row (currentY). The offsets below shift the given corner to the
		// sprite centre. For example, a 40-pixel-wide frame at scale 0.5 with currentX 100 gives x
		// = (int)10 + 100 = 110.
		float scale = GameMap.getScale(currentY);
		x = (int)(smove[0].getWidth()*scale/2) + currentX;
		y = (int)(smove[0].getHeight()*scale/2) + currentY;

		// Setting the target to the current position means the sprite starts with no pending
		// movement.
		moveToX = x;
		moveToY = y;
		
		// The order matters: getAction returns these indexes, with 0 for the sword, 1 for the star
		// and 2 for the smoke.
		weapons = new Weapon[3];
		weapons[0] = new NinjaSword();
		weapons[1] = new NinjaStar(context);
		weapons[2] = new NinjaSmoke(context);
	}
	
	/**
	 * Decodes every Ninja frame from drawable resources into the static arrays. Each index holds
	 * its own decoded Bitmap, even where two indexes share a resource.
	 */
	public static void loadBitmaps(Context context){
		// In each walking array, indexes 3 and 6 both decode the move5 resource. Walking frames 1
		// to 6 therefore show resources 1, 2, 5, 3, 4, 5.
		nmove[0] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_n_move0);
		nmove[1] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_n_move1);
		nmove[2] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_n_move2);
		nmove[3] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_n_move5);
		nmove[4] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_n_move3);
		nmove[5] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_n_move4);
		nmove[6] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_n_move5);
		
		nemove[0] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_ne_move0);
		nemove[1] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_ne_move1);
		nemove[2] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_ne_move2);
		nemove[3] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_ne_move5);
		nemove[4] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_ne_move3);
		nemove[5] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_ne_move4);
		nemove[6] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_ne_move5);
		
		emove[0] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_e_move0);
		emove[1] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_e_move1);
		emove[2] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_e_move2);
		emove[3] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_e_move5);
		emove[4] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_e_move3);
		emove[5] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_e_move4);
		emove[6] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_e_move5);
		
		semove[0] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_se_move0);
		semove[1] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_se_move1);
		semove[2] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_se_move2);
		semove[3] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_se_move5);
		semove[4] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_se_move3);
		semove[5] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_se_move4);
		semove[6] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_se_move5);

		smove[0] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_s_move0);
		smove[1] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_s_move1);
		smove[2] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_s_move2);
		smove[3] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_s_move5);
		smove[4] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_s_move3);
		smove[5] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_s_move4);
		smove[6] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_s_move5);
		
		swmove[0] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_sw_move0);
		swmove[1] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_sw_move1);
		swmove[2] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_sw_move2);
		swmove[3] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_sw_move5);
		swmove[4] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_sw_move3);
		swmove[5] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_sw_move4);
		swmove[6] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_sw_move5);
		
		wmove[0] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_w_move0);
		wmove[1] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_w_move1);
		wmove[2] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_w_move2);
		wmove[3] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_w_move5);
		wmove[4] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_w_move3);
		wmove[5] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_w_move4);
		wmove[6] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_w_move5);
		
		nwmove[0] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_nw_move0);
		nwmove[1] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_nw_move1);
		nwmove[2] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_nw_move2);
		nwmove[3] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_nw_move5);
		nwmove[4] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_nw_move3);
		nwmove[5] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_nw_move4);
		nwmove[6] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_nw_move5);
		
		nslash[0] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_n_slash0);
		nslash[1] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_n_slash1);
		nslash[2] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_n_slash2);
		
		eslash[0] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_e_slash0);
		eslash[1] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_e_slash1);
		eslash[2] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_e_slash2);
		
		sslash[0] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_s_slash0);
		sslash[1] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_s_slash1);
		sslash[2] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_s_slash2);
		
		wslash[0] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_w_slash0);
		wslash[1] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_w_slash1);
		wslash[2] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_w_slash2);

		nthrow[0] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_n_throw0);
		nthrow[1] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_n_throw1);
		nthrow[2] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_n_throw2);
		
		nethrow[0] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_ne_throw0);
		nethrow[1] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_ne_throw1);
		nethrow[2] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_ne_throw2);
		
		ethrow[0] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_e_throw0);
		ethrow[1] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_e_throw1);
		ethrow[2] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_e_throw2);
		
		sethrow[0] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_se_throw0);
		sethrow[1] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_se_throw1);
		sethrow[2] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_se_throw2);
		
		sthrow[0] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_s_throw0);
		sthrow[1] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_s_throw1);
		sthrow[2] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_s_throw2);
		
		swthrow[0] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_sw_throw0);
		swthrow[1] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_sw_throw1);
		swthrow[2] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_sw_throw2);
		
		wthrow[0] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_w_throw0);
		wthrow[1] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_w_throw1);
		wthrow[2] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_w_throw2);
		
		nwthrow[0] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_nw_throw0);
		nwthrow[1] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_nw_throw1);
		nwthrow[2] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_nw_throw2);
		
		// The dying sequence decodes decap0 to decap4 and then decap6, all facing east.
		dying[0] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_e_decap0);
		dying[1] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_e_decap1);
		dying[2] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_e_decap2);
		dying[3] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_e_decap3);
		dying[4] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_e_decap4);
		dying[5] = BitmapFactory.decodeResource(context.getResources(),R.drawable.ninja_e_decap6);
	}
	
	/**
	 * Picks the frame for this draw call. The status blocks are separate if statements run in
	 * order, so a status set in an earlier block is handled by a later block in the same call. The
	 * chosen frame goes through scaleAndRecord.
	 */
	public Bitmap getBitmap(){
		// Each frame is shown for more than 200 ms. A three-frame slash or throw therefore lasts
		// about 600 ms.
		long animationTimeElapsed = 200;

		// Action 1, or Sword Slash
		if (status == Action1){
			// Direction math
			if (moveToAngle >= 0 && moveToAngle < 0.785){
				// moveToAngle is split into four sectors at ±0.785 and ±2.355. Positive angles map
				// to south, so y grows downward. For example, 1.0 gives sslash and -1.0 gives
				// nslash. Angle 0 matches both east tests, which agree.
				last = eslash;
			} 
			if (moveToAngle >= 0.785 && moveToAngle < 2.355){
				last = sslash;
			} 
			if (moveToAngle >= 2.355 && moveToAngle < 3.15){
				last = wslash;
			}
			if (moveToAngle <= 0 && moveToAngle > -0.785){
				last = eslash;
			} 
			if (moveToAngle <= -0.785 && moveToAngle > -2.355){
				last = nslash;
			}
			if (moveToAngle <= -2.355 && moveToAngle > -3.15){
				last = wslash;
			}
			// The counter advances at most one frame per call, and only once 200 ms have passed
			// since the last step. Slow draw calls therefore slow the animation rather than skip
			// frames.
			if (animationTime + animationTimeElapsed < System.currentTimeMillis()){
				animationSequence++;
				animationTime = System.currentTimeMillis();
			}

			// If slash is over
			if (animationSequence >= last.length){
				// Once the slash passes its last frame, status drops to STANDING. The walking
				// block below then runs in this same call, so a valid walking frame is returned at
				// once.
				animationSequence = 0;
				status = STANDING;
			}
		}
		
		// Action 2 or 3, or throwing
		if (status == Action2 || status == Action3){
			// Direction math
			if (moveToAngle >= 0 && moveToAngle < 0.3925){
				// Throws use eight sectors with edges at ±0.3925, ±1.1185, ±1.975 and ±2.765. For
				// example, 2.0 gives swthrow and -1.5 gives nthrow. The 3.15 bound lets an angle
				// of exactly π fall in the west sector.
				last = ethrow;
			} 
			if (moveToAngle >= 0.3925 && moveToAngle < 1.1185){
				last = sethrow;
			}
			if (moveToAngle >= 1.1185 && moveToAngle < 1.975){
				last = sthrow;
			}
			if (moveToAngle >= 1.975 && moveToAngle < 2.765){
				last = swthrow;
			}
			if (moveToAngle >= 2.765 && moveToAngle < 3.15){
				last = wthrow;
			}
			if (moveToAngle <= 0 && moveToAngle > -0.3925){
				last = ethrow;
			} 
			if (moveToAngle <= -0.3925 && moveToAngle > -1.1185){
				last = nethrow;
			}
			if (moveToAngle <= -1.1185 && moveToAngle > -1.975){
				last = nthrow;
			}
			if (moveToAngle <= -1.975 && moveToAngle > -2.765){
				last = nwthrow;
			}
			if (moveToAngle <= -2.765 && moveToAngle > -3.15){
				last = wthrow;
			}
			if (animationTime + animationTimeElapsed < System.currentTimeMillis()){
				animationSequence++;
				animationTime = System.currentTimeMillis();
			}

			// If throw is over
			if (animationSequence >= last.length){
				// Ends the throw the same way as a slash, handing control to the walking block in
				// the same call.
				animationSequence = 0;
				status = STANDING;
			}
		}
		
		// Uses the same eight sectors as the throw block. This block also catches a Ninja whose
		// action just finished earlier in this call.
		if (status == MOVING || status == STANDING){
			// First, check the angle if we aren't slashing
			if (moveToAngle >= 0 && moveToAngle < 0.3925){
				last = emove;
			} 
			if (moveToAngle >= 0.3925 && moveToAngle < 1.1185){
				last = semove;
			}
			if (moveToAngle >= 1.1185 && moveToAngle < 1.975){
				last = smove;
			}
			if (moveToAngle >= 1.975 && moveToAngle < 2.765){
				last = swmove;
			}
			if (moveToAngle >= 2.765 && moveToAngle < 3.15){
				last = wmove;
			}
			if (moveToAngle <= 0 && moveToAngle > -0.3925){
				last = emove;
			} 
			if (moveToAngle <= -0.3925 && moveToAngle > -1.1185){
				last = nemove;
			}
			if (moveToAngle <= -1.1185 && moveToAngle > -1.975){
				last = nmove;
			}
			if (moveToAngle <= -1.975 && moveToAngle > -2.765){
				last = nwmove;
			}
			if (moveToAngle <= -2.765 && moveToAngle > -3.15){
				last = wmove;
			}
			if (animationTime + animationTimeElapsed < System.currentTimeMillis()){
				animationSequence++;
				animationTime = System.currentTimeMillis();
			}

			// Reset the animation when it's over. Also ignore the first frame since that's just pointing (starting) frame.
			if (animationSequence >= last.length){
				// With seven frames, index 7 wraps to 1, so walking cycles through indexes 1 to 6.
				animationSequence = 1;
			}
			if (status == STANDING){
				// This runs after the timer step, so a standing Ninja always shows frame 0 of its
				// facing direction.
				animationSequence = 0;
			}
		}
		
		if (status == DEAD){
			// Death uses one sequence whatever the facing direction.
			last = dying;
			if (animationTime + animationTimeElapsed < System.currentTimeMillis()){
				animationSequence++;
				animationTime = System.currentTimeMillis();
			}

			// Ninja stays dead
			if (animationSequence >= last.length){
				// The index is held at last.length so this branch stays taken on later calls.
				// Returning cachedBitmap avoids reading past the six-frame array.
				animationSequence = last.length;
				return cachedBitmap;
			}
		}
		
		// The checks above keep animationSequence below last.length for every status they handle.
		return scaleAndRecord(last[animationSequence]);
	}
	
	/**
	 * Returns the index of a ready weapon to use against player, or -1 when the Ninja is a frog or
	 * no weapon is ready. The sword is tried first, then the smoke, both only if ready and in
	 * range. The star is the fallback.
	 */
	public int getAction(Sprite player){
		// Determine which weapon
		int action = -1;
		if (!isFrog()){
			// inRange receives this straight-line pixel distance together with the Ninja's own y.
			float pixelDistance = Util.getDistanceBetweenTwoPoints(x, y, player.x, player.y);
			
			// Find a range where they can fire
			if (weapons[0].canFire() && weapons[0].inRange(y, pixelDistance))
				action = 0;
			else if (weapons[2].canFire() && weapons[2].inRange(y, pixelDistance))
				action = 2;
			else if (weapons[1].canFire()){
				// The star is chosen whenever it is ready, with no range check, so it covers any
				// distance the other two do not.
				action = 1;
			}
		}
		
		return action;
	}
	
	@Override
	public void setToNull(){
		// The superclass is cleared first, then this class's frame arrays.
		super.setToNull();
		// These arrays are static, so this affects every Ninja, not just this one. load checks
		// nmove[0] against null to decide whether to decode the frames again.
		Util.nullArray(nmove);
		Util.nullArray(nemove);
		Util.nullArray(emove);
		Util.nullArray(semove);
		Util.nullArray(smove);
		Util.nullArray(swmove);
		Util.nullArray(wmove);
		Util.nullArray(nwmove);
		Util.nullArray(nslash);
		Util.nullArray(eslash);
		Util.nullArray(sslash);
		Util.nullArray(wslash);
		Util.nullArray(nthrow);
		Util.nullArray(nethrow);
		Util.nullArray(ethrow);
		Util.nullArray(sethrow);
		Util.nullArray(sthrow);
		Util.nullArray(swthrow);
		Util.nullArray(wthrow);
		Util.nullArray(nwthrow);
		Util.nullArray(dying);
		// last points to one of the static arrays above rather than a separate copy.
		Util.nullArray(last);
	}
	
}
