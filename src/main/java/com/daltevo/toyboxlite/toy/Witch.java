/*
 * Defines an enemy sprite whose animation frames live in static arrays shared by every instance.
 * load sets its stats, centres it on the given point and gives it three spell weapons. It decodes
 * the frames only when the first north move frame is null. getBitmap is called per frame and reads
 * status and moveToAngle to pick a frame array and step through it on a timer. When a one-shot
 * action's frames run out, getBitmap sets status back to STANDING itself. getAction picks the
 * first weapon that can fire, and setToNull passes every shared array to Util.nullArray, so the
 * change reaches all instances.
 */
package com.daltevo.toyboxlite.toy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daltevo.toyboxlite.R;
import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.Sprite;
import com.daltevo.toyboxlite.core.Util;
import com.daltevo.toyboxlite.weapon.Weapon;
import com.daltevo.toyboxlite.weapon.WitchFireballSpell;
import com.daltevo.toyboxlite.weapon.WitchFrogSpell;
import com.daltevo.toyboxlite.weapon.WitchTornadoSpell;

/**
 * Subclass of Sprite that adds direction-based animation and a fixed spell priority, while Sprite
 * supplies position, status, timers and weapon fields.
 */
public class Witch extends Sprite{

    /**
     * Walk frames, four per compass direction. Index 0 is shown while standing and indexes 1 to 3
     * loop while moving.
     */
    public static Bitmap[] nmove = new Bitmap[4];
    public static Bitmap[] nemove = new Bitmap[4];
    public static Bitmap[] emove = new Bitmap[4];
    public static Bitmap[] semove = new Bitmap[4];
    public static Bitmap[] smove = new Bitmap[4];
    public static Bitmap[] swmove = new Bitmap[4];
    public static Bitmap[] wmove = new Bitmap[4];
    public static Bitmap[] nwmove = new Bitmap[4];

    /**
     * Casting frames used while status is Action1, three per direction, played once and then
     * dropped back to standing.
     */
    public static Bitmap[] nfire = new Bitmap[3];
    public static Bitmap[] nefire = new Bitmap[3];
    public static Bitmap[] efire = new Bitmap[3];
    public static Bitmap[] sefire = new Bitmap[3];
    public static Bitmap[] sfire = new Bitmap[3];
    public static Bitmap[] swfire = new Bitmap[3];
    public static Bitmap[] wfire = new Bitmap[3];
    public static Bitmap[] nwfire = new Bitmap[3];

    /**
     * Frames for status Action2, three per direction, played once like the fire set.
     */
    public static Bitmap[] nfrog = new Bitmap[3];
    public static Bitmap[] nefrog = new Bitmap[3];
    public static Bitmap[] efrog = new Bitmap[3];
    public static Bitmap[] sefrog = new Bitmap[3];
    public static Bitmap[] sfrog = new Bitmap[3];
    public static Bitmap[] swfrog = new Bitmap[3];
    public static Bitmap[] wfrog = new Bitmap[3];
    public static Bitmap[] nwfrog = new Bitmap[3];

    /**
     * Only one set of frames, used for Action3 whatever the facing angle.
     */
    public static Bitmap[] whirl = new Bitmap[3];

    /**
     * Death frames, stepped through once and then held via cachedBitmap.
     */
    public static Bitmap[] dying = new Bitmap[6];

    /**
     * The frame array chosen last. It persists between getBitmap calls, so an angle that fits no
     * band keeps the previous facing, and it starts as the south walk set.
     */
    Bitmap[] last = smove;

    /**
     * Sets the base stats, then loads the shared frames if needed before reading smove[0]. Reading
     * smove[0] first would fail with null arrays. The given x and y are treated as the top-left
     * corner, and the stored position is shifted by half the scaled first south frame.
     */
    public void load(Context c, float x, float y){
        originalSolidWidth = 25;
        v = 4.5f;
        originalV = 4.5f;
        hitPoints = 5;
        behavior = Sprite.PATROLS;

        // Only the first north walk frame is checked, so all arrays are reloaded or none are.
        if(nmove[0] == null){
            loadBitmaps(c);
        }

        // The scale depends on the y passed in, so the same frame gives a different offset at
        // different heights. For example, a 40 by 60 frame at scale 0.5 moves the point by 10 and
        // 15.
        float s = GameMap.getScale(y);
        this.x = (int)(smove[0].getWidth()*s/2) + x;
        this.y = (int)(smove[0].getHeight()*s/2) + y;
        // Setting the target to the current position means the sprite starts with no pending move.
        moveToX = this.x;
        moveToY = this.y;
        // The order here is the priority order getAction uses, and the index it returns refers to
        // this array.
        weapons = new Weapon[3];
        weapons[0] = new WitchFireballSpell(c);
        weapons[1] = new WitchTornadoSpell(c);
        weapons[2] = new WitchFrogSpell(c);
    }

    /**
     * Decodes every frame from the app's drawable resources into the static arrays, overwriting
     * whatever they held. The number of resources per set matches each array's length, which
     * getBitmap relies on when it compares animationSequence with last.length.
     */
    public static void loadBitmaps(Context c){
        nmove[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_n_move0);
        nmove[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_n_move1);
        nmove[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_n_move2);
        nmove[3] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_n_move3);

        nemove[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_ne_move0);
        nemove[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_ne_move1);
        nemove[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_ne_move2);
        nemove[3] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_ne_move3);

        emove[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_e_move0);
        emove[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_e_move1);
        emove[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_e_move2);
        emove[3] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_e_move3);

        semove[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_se_move0);
        semove[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_se_move1);
        semove[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_se_move2);
        semove[3] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_se_move3);

        smove[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_s_move0);
        smove[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_s_move1);
        smove[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_s_move2);
        smove[3] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_s_move3);

        swmove[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_sw_move0);
        swmove[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_sw_move1);
        swmove[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_sw_move2);
        swmove[3] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_sw_move3);

        wmove[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_w_move0);
        wmove[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_w_move1);
        wmove[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_w_move2);
        wmove[3] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_w_move3);

        nwmove[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_nw_move0);
        nwmove[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_nw_move1);
        nwmove[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_nw_move2);
        nwmove[3] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_nw_move3);

        nfrog[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_n_frog0);
        nfrog[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_n_frog1);
        nfrog[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_n_frog2);

        nefrog[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_ne_frog0);
        nefrog[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_ne_frog1);
        nefrog[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_ne_frog2);

        efrog[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_e_frog0);
        efrog[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_e_frog1);
        efrog[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_e_frog2);

        sefrog[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_se_frog0);
        sefrog[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_se_frog1);
        sefrog[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_se_frog2);

        sfrog[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_s_frog0);
        sfrog[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_s_frog1);
        sfrog[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_s_frog2);

        swfrog[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_sw_frog0);
        swfrog[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_sw_frog1);
        swfrog[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_sw_frog2);

        wfrog[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_w_frog0);
        wfrog[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_w_frog1);
        wfrog[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_w_frog2);

        nwfrog[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_nw_frog0);
        nwfrog[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_nw_frog1);
        nwfrog[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_nw_frog2);

        whirl[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_s_whirl0);
        whirl[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_s_whirl1);
        whirl[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_s_whirl2);

        nfire[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_n_fire0);
        nfire[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_n_fire1);
        nfire[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_n_fire2);

        nefire[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_ne_fire0);
        nefire[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_ne_fire1);
        nefire[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_ne_fire2);

        efire[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_e_fire0);
        efire[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_e_fire1);
        efire[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_e_fire2);

        sefire[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_se_fire0);
        sefire[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_se_fire1);
        sefire[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_se_fire2);

        sfire[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_s_fire0);
        sfire[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_s_fire1);
        sfire[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_s_fire2);

        swfire[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_sw_fire0);
        swfire[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_sw_fire1);
        swfire[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_sw_fire2);

        wfire[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_w_fire0);
        wfire[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_w_fire1);
        wfire[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_w_fire2);

        nwfire[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_nw_fire0);
        nwfire[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_nw_fire1);
        nwfire[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_nw_fire2);

        dying[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_s_die0);
        dying[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_s_die1);
        dying[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_s_die2);
        dying[3] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_s_die3);
        dying[4] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_s_die4);
        dying[5] = BitmapFactory.decodeResource(c.getResources(), R.drawable.witch_s_die5);
    }

    /**
     * Checks status against each block in turn and changes status inside the action blocks, so one
     * call can pass through more than one block. The returned frame is the one indexed in last
     * when the call ends.
     */
    public Bitmap getBitmap() {
        // frames are chosen by facing direction, from moveToAngle in radians
        if(status == Action1){
            // The bands split the range from -3.15 to 3.15 radians into ten parts, and positive
            // angles pick southern frames. For example, 1.5 falls between 1.1185 and 1.975 and
            // picks sfire, while -2.0 picks nwfire. An angle outside plus or minus 3.15 matches
            // nothing and keeps the previous last.
            if(moveToAngle >= 0 && moveToAngle < 0.3925){
                last = efire;
            }
            if(moveToAngle >= 0.3925 && moveToAngle < 1.1185){
                last = sefire;
            }
            if(moveToAngle >= 1.1185 && moveToAngle < 1.975){
                last = sfire;
            }
            if(moveToAngle >= 1.975 && moveToAngle < 2.765){
                last = swfire;
            }
            if(moveToAngle >= 2.765 && moveToAngle < 3.15){
                last = wfire;
            }
            // An angle of 0 matches here as well as the first band. Both pick east.
            if(moveToAngle <= 0 && moveToAngle > -0.3925){
                last = efire;
            }
            if(moveToAngle <= -0.3925 && moveToAngle > -1.1185){
                last = nefire;
            }
            if(moveToAngle <= -1.1185 && moveToAngle > -1.975){
                last = nfire;
            }
            if(moveToAngle <= -1.975 && moveToAngle > -2.765){
                last = nwfire;
            }
            if(moveToAngle <= -2.765 && moveToAngle > -3.15){
                last = wfire;
            }

            // Moves on at most one frame per call once more than 400 ms have passed, even if
            // several intervals have gone by.
            if(animationTime + 400 < System.currentTimeMillis()){
                animationSequence += 1;
                animationTime = System.currentTimeMillis();
            }

            // With three frames, a sequence of 3 ends the cast. Because status becomes STANDING
            // here, the walk block below runs in the same call and returns standing frame 0 for
            // the current angle.
            if(animationSequence >= last.length){
                animationSequence = 0;
                status = STANDING;
            }
        }

        // Uses the same angle bands and 400 ms timing as Action1, but with the frog frame sets.
        if(status == Action2){
            if(moveToAngle >= 0 && moveToAngle < 0.3925){
                last = efrog;
            }
            if(moveToAngle >= 0.3925 && moveToAngle < 1.1185){
                last = sefrog;
            }
            if(moveToAngle >= 1.1185 && moveToAngle < 1.975){
                last = sfrog;
            }
            if(moveToAngle >= 1.975 && moveToAngle < 2.765){
                last = swfrog;
            }
            if(moveToAngle >= 2.765 && moveToAngle < 3.15){
                last = wfrog;
            }
            if(moveToAngle <= 0 && moveToAngle > -0.3925){
                last = efrog;
            }
            if(moveToAngle <= -0.3925 && moveToAngle > -1.1185){
                last = nefrog;
            }
            if(moveToAngle <= -1.1185 && moveToAngle > -1.975){
                last = nfrog;
            }
            if(moveToAngle <= -1.975 && moveToAngle > -2.765){
                last = nwfrog;
            }
            if(moveToAngle <= -2.765 && moveToAngle > -3.15){
                last = wfrog;
            }

            if(animationTime + 400 < System.currentTimeMillis()){
                animationSequence += 1;
                animationTime = System.currentTimeMillis();
            }

            if(animationSequence >= last.length){
                animationSequence = 0;
                status = STANDING;
            }
        }

        // Uses the same one-shot timing and the same hand-off to STANDING, without looking at the
        // angle.
        if(status == Action3){
            last = whirl;

            if(animationTime + 400 < System.currentTimeMillis()){
                animationSequence += 1;
                animationTime = System.currentTimeMillis();
            }

            if(animationSequence >= last.length){
                animationSequence = 0;
                status = STANDING;
            }
        }

        // Walk frames step every 200 ms, twice as fast as the action frames, and use the same
        // angle bands.
        if(status == MOVING || status == STANDING){
            if(moveToAngle >= 0 && moveToAngle < 0.3925){
                last = emove;
            }
            if(moveToAngle >= 0.3925 && moveToAngle < 1.1185){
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
            if(moveToAngle <= 0 && moveToAngle > -0.3925){
                last = emove;
            }
            if(moveToAngle <= -0.3925 && moveToAngle > -1.1185){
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
                animationSequence += 1;
                animationTime = System.currentTimeMillis();
            }

            // Wraps to 1, not 0, so a moving cycle runs 1, 2, 3, 1 and never shows the standing
            // frame.
            if(animationSequence >= last.length){
                animationSequence = 1;
            }

            // Runs after the timer step, so a standing sprite always shows frame 0 however much
            // time has passed.
            if(status == STANDING){
                animationSequence = 0;
            }
        }

        // Six frames at 200 ms each take just over 1.2 seconds before the animation holds.
        if(status == DEAD){
            last = dying;
            if(animationTime + 200 < System.currentTimeMillis()){
                animationSequence += 1;
                animationTime = System.currentTimeMillis();
            }

            // Pins the sequence at the length and returns cachedBitmap so last is never indexed
            // past its end on later calls.
            if(animationSequence >= last.length){
                animationSequence = last.length;
                return cachedBitmap;
            }
        }

        // A status matched by none of the blocks reuses the previous last and sequence unchanged.
        return scaleAndRecord(last[animationSequence]);
    }

    /**
     * While isFrog is true it returns -1 without checking the weapons. Otherwise it returns the
     * index of the first weapon whose canFire is true, checking in order 0, 1, 2, and returns -1
     * if none can fire.
     */
    public int getAction(Sprite player) {
        if(isFrog()){
            return -1;
        }
        else if(weapons[0].canFire()){
            return 0;
        }
        else if(weapons[1].canFire()){
            return 1;
        }
        else if(weapons[2].canFire()){
            return 2;
        }
        else{
            return -1;
        }
    }

    /**
     * After the base class teardown, this passes each static frame array to Util.nullArray.
     * Because the arrays are shared, the effect reaches every instance and not just this one.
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

        Util.nullArray(nfire);
        Util.nullArray(nefire);
        Util.nullArray(efire);
        Util.nullArray(sefire);
        Util.nullArray(sfire);
        Util.nullArray(swfire);
        Util.nullArray(wfire);
        Util.nullArray(nwfire);

        Util.nullArray(nfrog);
        Util.nullArray(nefrog);
        Util.nullArray(efrog);
        Util.nullArray(sefrog);
        Util.nullArray(sfrog);
        Util.nullArray(swfrog);
        Util.nullArray(wfrog);
        Util.nullArray(nwfrog);

        Util.nullArray(whirl);

        Util.nullArray(dying);

        Util.nullArray(last);
    }

}
