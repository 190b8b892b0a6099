/*
 * Defines an enemy sprite that flies in eight directions, draws frames from a set shared by all
 * instances and chosen by status and heading, and picks one of three weapons each turn. load sets
 * its stats, fills the static frame arrays on first use, centres the spawn point and installs the
 * weapons whose indices getAction returns. getBitmap runs each frame: it advances the animation on
 * a 200 ms clock and can change status itself, turning a finished smoke-in or attack into
 * STANDING. setToNull works on the static arrays, so its effect reaches every instance.
 */
package com.daltevo.toyboxlite.toy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daltevo.toyboxlite.R;
import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.Sprite;
import com.daltevo.toyboxlite.core.Util;
import com.daltevo.toyboxlite.weapon.FlyingMonkeyBite;
import com.daltevo.toyboxlite.weapon.FlyingMonkeyCall;
import com.daltevo.toyboxlite.weapon.FlyingMonkeyDodge;
import com.daltevo.toyboxlite.weapon.Weapon;

public class FlyingMonkey extends Sprite {
    
    /**
     * Static frames shared by every FlyingMonkey: eight headings with four move frames and three
     * attack frames each, plus six death frames and four smoke frames played while the sprite
     * appears.
     */
    public static Bitmap[]
            nmove = new Bitmap[4],
            nemove = new Bitmap[4],
            emove = new Bitmap[4],
            semove = new Bitmap[4],
            smove = new Bitmap[4],
            swmove = new Bitmap[4],
            wmove = new Bitmap[4],
            nwmove = new Bitmap[4],
            
            nattack = new Bitmap[3],
            neattack = new Bitmap[3],
            eattack = new Bitmap[3],
            seattack = new Bitmap[3],
            sattack = new Bitmap[3],
            swattack = new Bitmap[3],
            wattack = new Bitmap[3],
            nwattack = new Bitmap[3],
            dying = new Bitmap[6],
            smoke = new Bitmap[4];
    /**
     * Frame set used on the previous call; it starts south-facing and keeps its value when no
     * heading band matches the angle.
     */
    Bitmap[] last = smove;
    
    @Override
    public void load(Context context, float incomingX, float incomingY) {
        v = 4.62f;
        originalV = 4.62f;
        originalSolidWidth = 25;
        behavior = PATROLS;
        hitPoints = 4;
        // nmove[0] acts as the loaded flag for the whole set, because loadBitmaps fills every
        // array in one pass; only a load that finds it null decodes resources.
        if (nmove[0] == null){
            loadBitmaps(context);
        }
        // The spawn point is shifted by half the scaled south-facing frame. With a 40-pixel-wide
        // frame at scale 0.5, x = incomingX + 10. The int cast drops any fraction before the add.
        float scale = GameMap.getScale(incomingY);
        x = incomingX + (int)((smove[0].getWidth()*scale)/2);
        y = incomingY + (int)((smove[0].getHeight()*scale)/2);
        // The move target equals the position, so the sprite starts with nowhere to go.
        moveToX = x;
        moveToY = y;
        // Order matters: getAction returns these indices, 0 for bite, 1 for dodge and 2 for call.
        weapons = new Weapon[3];
        weapons[0] = new FlyingMonkeyBite();
        weapons[1] = new FlyingMonkeyDodge();
        weapons[2] = new FlyingMonkeyCall();
    }
    
    /**
     * Decodes every drawable into the static arrays; death always uses the south-west frames,
     * whatever the heading.
     */
    public static void loadBitmaps(Context context){
        nmove[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_n_move0);
        nmove[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_n_move1);
        nmove[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_n_move2);
        nmove[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_n_move3);
        nemove[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_ne_move0);
        nemove[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_ne_move1);
        nemove[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_ne_move2);
        nemove[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_ne_move3);
        emove[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_e_move0);
        emove[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_e_move1);
        emove[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_e_move2);
        emove[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_e_move3);
        semove[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_se_move0);
        semove[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_se_move1);
        semove[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_se_move2);
        semove[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_se_move3);
        smove[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_s_move0);
        smove[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_s_move1);
        smove[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_s_move2);
        smove[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_s_move3);
        swmove[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_sw_move0);
        swmove[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_sw_move1);
        swmove[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_sw_move2);
        swmove[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_sw_move3);
        wmove[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_w_move0);
        wmove[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_w_move1);
        wmove[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_w_move2);
        wmove[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_w_move3);
        nwmove[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_nw_move0);
        nwmove[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_nw_move1);
        nwmove[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_nw_move2);
        nwmove[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_nw_move3);
        nattack[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_n_attack0);
        nattack[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_n_attack1);
        nattack[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_n_attack2);
        neattack[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_ne_attack0);
        neattack[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_ne_attack1);
        neattack[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_ne_attack2);
        eattack[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_e_attack0);
        eattack[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_e_attack1);
        eattack[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_e_attack2);
        seattack[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_se_attack0);
        seattack[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_se_attack1);
        seattack[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_se_attack2);
        sattack[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_s_attack0);
        sattack[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_s_attack1);
        sattack[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_s_attack2);
        swattack[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_sw_attack0);
        swattack[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_sw_attack1);
        swattack[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_sw_attack2);
        wattack[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_w_attack0);
        wattack[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_w_attack1);
        wattack[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_w_attack2);
        nwattack[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_nw_attack0);
        nwattack[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_nw_attack1);
        nwattack[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_nw_attack2);
        dying[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_sw_die0);
        dying[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_sw_die1);
        dying[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_sw_die2);
        dying[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_sw_die3);
        dying[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_sw_die4);
        dying[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_sw_die5);
        smoke[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkeysmoke0);
        smoke[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkeysmoke1);
        smoke[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkeysmoke2);
        smoke[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkeysmoke3);
    }
    
    /**
     * Chooses a frame array from status and moveToAngle, advances animationSequence by at most one
     * frame per call once 200 ms have passed, and returns the frame through scaleAndRecord. The
     * status checks run in order within one call, so a finished smoke or attack sequence sets
     * STANDING and then falls straight into the standing block, which picks a move array for the
     * current heading.
     */
    @Override
    public Bitmap getBitmap() {
        if (status == APPEARING){
            last = smoke;
            if (animationTime + 200 < System.currentTimeMillis()) {
                animationSequence++;
                animationTime = System.currentTimeMillis();
            }
            // After the fourth smoke frame the index reaches 4, is reset to 0 and the status
            // becomes STANDING.
            if (animationSequence >= last.length){
                animationSequence = 0;
                status = STANDING;
            }
        }
        if (status == Action1 || status == Action2 || status == Action3){
            
            // Positive angles select the southern headings and negative ones the northern, in
            // bands split at 0.3925, 1.1185, 1.975 and 2.765 with 3.15 as the outer limit; for
            // example 1.5 gives sattack and -1.5 gives nattack. Zero passes both east tests, which
            // pick the same array.
            if (moveToAngle >= 0 && moveToAngle < .3925){
                last = eattack;
            }
            if (moveToAngle >= .3925 && moveToAngle < 1.1185){
                last = seattack;
            }
            if (moveToAngle >= 1.1185 && moveToAngle < 1.975){
                last = sattack;
            }
            if (moveToAngle >= 1.975 && moveToAngle < 2.765){
                last = swattack;
            }
            if (moveToAngle >= 2.765 && moveToAngle < 3.15){
                last = wattack;
            }
            
            if (moveToAngle <= 0 && moveToAngle > -.3925){
                last = eattack;
            }
            if (moveToAngle <= -.3925 && moveToAngle > -1.1185){
                last = neattack;
            }
            if (moveToAngle <= -1.1185 && moveToAngle > -1.975){
                last = nattack;
            }
            if (moveToAngle <= -1.975 && moveToAngle > -2.765){
                last = nwattack;
            }
            if (moveToAngle <= -2.765 && moveToAngle > -3.15){
                last = wattack;
            }

            if (animationTime + 200 < System.currentTimeMillis()) {
                animationSequence++;
                animationTime = System.currentTimeMillis();
            }
            // The three attack frames play once; when the index reaches 3 the attack ends and the
            // standing block below takes over in this same call.
            if (animationSequence >= last.length){
                animationSequence = 0;
                status = Sprite.STANDING;
            }
        }
        if (status == MOVING || status == STANDING){
            // Same bands as the attack branch, mapped to the four-frame move arrays; an angle at
            // or beyond ±3.15 keeps the previous array.
            if (moveToAngle >= 0 && moveToAngle < .3925){
                last = emove;
            }
            if (moveToAngle >= .3925 && moveToAngle < 1.1185){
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
            
            
            if (moveToAngle <= 0 && moveToAngle > -.3925){
                last = emove;
            }
            if (moveToAngle <= -.3925 && moveToAngle > -1.1185){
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
            if (animationTime + 200 < System.currentTimeMillis()) {
                animationSequence++;
                animationTime = System.currentTimeMillis();
            }
            if (animationSequence >= last.length){
                animationSequence = 1;//Loop from frame 1; frame 0 is skipped after the first pass
            }
        }
        // Death plays its six frames once, at the same 200 ms pace.
        if (status == DEAD){
            last = dying;
            if (animationTime + 200 < System.currentTimeMillis()) {
                animationSequence++;
                animationTime = System.currentTimeMillis();
            }
            if (animationSequence >= last.length){
                // Holding the index at the array length sends every later call back into this
                // branch, so last is never indexed past its end; the Sprite field cachedBitmap is
                // returned instead.
                animationSequence = last.length;
                return cachedBitmap;//Pauses at the last animation instead of moving into stand
            }
        }
        // While APPEARING this returns the current smoke frame; a status not handled above indexes
        // whatever array last holds with the index it carries.
        return scaleAndRecord(last[animationSequence]);
    }

    /**
     * Clears the Sprite state, then the frame arrays; because they are static, this affects every
     * FlyingMonkey, not just this one.
     */
    @Override
    public void setToNull() {
        super.setToNull();
        Util.nullArray(nmove);
        Util.nullArray(nemove);
        Util.nullArray(emove);
        Util.nullArray(semove);
        Util.nullArray(smove);
        Util.nullArray(swmove);
        Util.nullArray(wmove);
        Util.nullArray(nwmove);
        
        Util.nullArray(nattack);
        Util.nullArray(neattack);
        Util.nullArray(eattack);
        Util.nullArray(seattack);
        Util.nullArray(sattack);
        Util.nullArray(swattack);
        Util.nullArray(wattack);
        Util.nullArray(nwattack);
        Util.nullArray(dying);
        Util.nullArray(smoke);
        Util.nullArray(last);
    }

    /**
     * Picks this turn's weapon index in priority order, bite, then dodge, then call, or -1 for
     * none.
     */
    @Override
    public int getAction(Sprite player) {
        // In frog form no weapon is used.
        if (isFrog()){
            return -1;
        }
        float distanceToPlayer = Util.getDistanceBetweenTwoPoints(x, y, player.x, player.y);
        // Bite needs the player within range; inRange takes the monkey's y as well as the
        // distance.
        if (weapons[0].canFire() && weapons[0].inRange(y, distanceToPlayer)){
            return 0;
        }
        // Dodge fires only when FlyingMonkeyDodge returns a closest projectile for this sprite.
        if (weapons[1].canFire() && FlyingMonkeyDodge.getClosestProjectile(this)!=null){
            return 1;
        }
        // Call is used only by a hostile monkey that has lost health: load starts it at 4 hit
        // points, so at 3, with bite and dodge not chosen, a ready call returns 2.
        if (!friendly && hitPoints < 4 && weapons[2].canFire()){
            return 2; 
        }
        return -1;
    }
}
