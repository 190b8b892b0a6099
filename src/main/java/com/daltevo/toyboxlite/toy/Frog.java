/*
 * Holds the frog frames as static arrays and draws a Sprite in frog form from that sprite's
 * status, heading and animation fields. load must fill the arrays before getBitmap reads them.
 * getBitmap reads and updates the sprite's animationSequence and animationTime and returns the
 * frame unscaled. setToNull passes each array to Util.nullArray.
 */
package com.daltevo.toyboxlite.toy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daltevo.toyboxlite.R;
import com.daltevo.toyboxlite.core.Sprite;
import com.daltevo.toyboxlite.core.Util;

public class Frog {

    /**
     * Each heading has three frames: frame 0 is the still pose and frames 1 and 2 form the walk
     * cycle; death has a single frame.
     */
    public static Bitmap[]
            nmove = new Bitmap[3],
            nemove = new Bitmap[3],
            emove = new Bitmap[3],
            semove = new Bitmap[3],
            smove = new Bitmap[3],
            swmove = new Bitmap[3],
            wmove = new Bitmap[3],
            nwmove = new Bitmap[3],
            dying = new Bitmap[1];

    /**
     * Unlike FlyingMonkey.load there is no loaded check, so each call decodes all 25 resources
     * again.
     */
    public static void load(Context context) {
        nmove[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_n_move0);
        nmove[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_n_move1);
        nmove[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_n_move2);
        nemove[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_ne_move0);
        nemove[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_ne_move1);
        nemove[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_ne_move2);
        emove[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_e_move0);
        emove[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_e_move1);
        emove[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_e_move2);
        semove[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_se_move0);
        semove[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_se_move1);
        semove[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_se_move2);
        smove[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_s_move0);
        smove[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_s_move1);
        smove[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_s_move2);
        swmove[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_sw_move0);
        swmove[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_sw_move1);
        swmove[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_sw_move2);
        wmove[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_w_move0);
        wmove[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_w_move1);
        wmove[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_w_move2);
        nwmove[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_nw_move0);
        nwmove[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_nw_move1);
        nwmove[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_nw_move2);
        dying[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.frog_se_die0);
    }

    /**
     * Returns the frame for the given sprite, advancing its animation clock in the same 200 ms
     * steps as the monkey.
     */
    public static Bitmap getBitmap(Sprite frog) {
        // North is the fallback for statuses other than moving, standing and dead.
        Bitmap[] last = nmove;

        if (frog.status == Sprite.MOVING || frog.status == Sprite.STANDING) {
            // Same heading bands as FlyingMonkey; for example an angle of 0.5 falls in [0.3925,
            // 1.1185) and picks semove.
            if (frog.moveToAngle >= 0 && frog.moveToAngle < .3925) {
                last = emove;
            }
            if (frog.moveToAngle >= .3925 && frog.moveToAngle < 1.1185) {
                last = semove;
            }
            if (frog.moveToAngle >= 1.1185 && frog.moveToAngle < 1.975) {
                last = smove;
            }
            if (frog.moveToAngle >= 1.975 && frog.moveToAngle < 2.765) {
                last = swmove;
            }
            if (frog.moveToAngle >= 2.765 && frog.moveToAngle < 3.15) {
                last = wmove;
            }


            if (frog.moveToAngle <= 0 && frog.moveToAngle > -.3925) {
                last = emove;
            }
            if (frog.moveToAngle <= -.3925 && frog.moveToAngle > -1.1185) {
                last = nemove;
            }
            if (frog.moveToAngle <= -1.1185 && frog.moveToAngle > -1.975) {
                last = nmove;
            }
            if (frog.moveToAngle <= -1.975 && frog.moveToAngle > -2.765) {
                last = nwmove;
            }
            if (frog.moveToAngle <= -2.765 && frog.moveToAngle > -3.15) {
                last = wmove;
            }
            if (frog.animationTime + 200 < System.currentTimeMillis()) {
                frog.animationSequence++;
                frog.animationTime = System.currentTimeMillis();
            }
            if (frog.animationSequence >= last.length) {
                frog.animationSequence = 1;//Loop from frame 1; frame 0 is the standing pose
            }
            // A standing frog always shows frame 0, overriding the advance above, while a walking
            // one cycles 1, 2, 1, 2.
            if (frog.status == Sprite.STANDING) {
                frog.animationSequence = 0;
            }
        }
        // Dead resets the index to 0, the only frame in dying.
        if (frog.status == Sprite.DEAD) {
            frog.animationSequence = 0;
            last = dying;
        }
        // Other statuses arrive with whatever index the sprite carried, so it goes through
        // Util.getSafeIndex with the chosen array's length before the lookup, and the result is
        // stored back on the sprite.
        frog.animationSequence = Util.getSafeIndex(last.length, frog.animationSequence);
        return last[frog.animationSequence];
    }

    /**
     * Frog keeps no instance state, so this only passes each static frame array to Util.nullArray.
     */
    public static void setToNull() {
        Util.nullArray(nmove);
        Util.nullArray(nemove);
        Util.nullArray(emove);
        Util.nullArray(semove);
        Util.nullArray(smove);
        Util.nullArray(swmove);
        Util.nullArray(wmove);
        Util.nullArray(nwmove);
        Util.nullArray(dying);
    }
}
