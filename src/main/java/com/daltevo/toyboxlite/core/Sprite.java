/*
 * Base game entity holding position, movement target, health, animation frame and a status code,
 * plus the AI that drives it each frame. performAI picks an enemy through GameMap, steers with
 * setMoveTo, steps with move, and attacks through the weapons array once canAttack's cooldown and
 * line-of-sight test pass. hit applies knockback, damage, score changes and death. setMoveTo and
 * attack cache the cosine and sine of the travel angle, and move reads those cached values.
 * scaleAndRecord rescales the bitmap by map depth and refreshes the sizes that getRect and the
 * sight tests read. Timed states such as confusion, frog form and cooldowns compare
 * System.currentTimeMillis against stored timestamps.
 */
package com.daltevo.toyboxlite.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.daltevo.toyboxlite.GameThread;
import com.daltevo.toyboxlite.toy.Frog;
import com.daltevo.toyboxlite.toy.Zombie;
import com.daltevo.toyboxlite.weapon.Projectile;
import com.daltevo.toyboxlite.weapon.Weapon;

public class Sprite {
    /**
     * Status codes share one integer space: DEAD -1, Action1 to Action3 as 0 to 2, STANDING 3,
     * MOVING 4, APPEARING 5. attack also uses the action values 0 to 2 directly as indices into
     * weapons.
     */
    public static int DEAD = -1;
    public static int Action1 = 0;
    public static int Action2 = 1;
    public static int Action3 = 2;
    public static int STANDING = 3;
    public static int MOVING = 4;
    public static int APPEARING = 5;
    /**
     * Behavior codes are read only in performAI, for a hostile sprite chasing the player with no
     * last known position. STANDS matches no branch there, so such a sprite keeps its current
     * target.
     */
    public static int STANDS = 1;
    public static int PATROLS = 2;
    public static int IMMEDIATELYATTACKS = 3;
    public long attackTime;
    public int cacheCount;
    public boolean canBeKnockedBack;
    public boolean drawn;
    public int height;
    public boolean onScreen;
    public float scale;
    public float x;
    public float y;
    boolean useCachedBitmap;
    public Bitmap cachedBitmap;
    public long confusedTime;
    public int drawOrder;
    public boolean friendly;
    public long frogTime;
    public long lastHit;
    public long lastSearch;
    public Weapon[] weapons;
    public int width;
    public float z;
    public boolean bleeds;
    public long hitAnimationTime;
    public boolean blocking;
    public float moveToX;
    public float moveToY;
    public float originalHitPoints;
    public float screenX;
    public boolean forcedToMove;
    public boolean hidden;
    public int behavior;
    public int hitAnimationSequence;
    public int lastAnimationSequence;
    public int lastStatus;
    public float hitPoints;
    public float moveToAngle;
    public long stuckCheck;
    public float lastX;
    public float lastY;
    public int halfWidth;
    public int halfHeight;
    public int animationSequence;
    /**
     * One Rect shared by getRect and getFullRect, so each call overwrites the box the other
     * returned; copy it if both are needed at once.
     */
    public Rect rect;
    /**
     * When nonzero, getRect uses solidHalfWidth, recomputed from this value in scaleAndRecord;
     * when zero it falls back to the bitmap's halfWidth.
     */
    public int originalSolidWidth;
    public int solidHalfWidth;
    public boolean hasSeenPlayer;
    public long animationTime;
    public int status;
    public boolean hit;
    public float v;
    public float originalV;
    /**
     * Unit direction cached by setMoveTo and attack so move needs no trig per step. It can point
     * another way than moveToAngle when setMoveTo is called without changing facing.
     */
    public float cosOfMoveToAngle;
    public float sinOfMoveToAngle;


    public Sprite() {
        this.z = 0;
        this.drawn = false;
        this.cacheCount = 0;

        this.solidHalfWidth = 20;
        this.originalSolidWidth = 20;

        this.v = .5f;
        this.originalV = .5f;
        this.rect = new Rect();
        this.animationSequence = 0;
        // animationSequence starts at 0 and this at -1, so the first non-null bitmap passed to
        // scaleAndRecord is always scaled and cached.
        this.lastAnimationSequence = -1;

        this.lastStatus = -1;
        this.status = MOVING;
        this.hit = false;

        this.hitAnimationSequence = 0;

        // Stamped at creation, so the first path search waits 500 ms and the first stuck check
        // 5000 ms.
        this.lastSearch = System.currentTimeMillis();

        this.hidden = false;
        this.blocking = false;
        this.forcedToMove = false; //If the sprite is forced to move, e.g. when knocked back
        this.bleeds = true;
        this.canBeKnockedBack = true;
        this.useCachedBitmap = false;

        this.behavior = STANDS;
        this.hasSeenPlayer = false;

        this.confusedTime = 0;
        this.friendly = false;


        this.stuckCheck = System.currentTimeMillis();
        this.canBeKnockedBack = true;

        this.lastHit = 0;
        this.cacheCount = 0;


        // Set to now, so canAttack's cooldown test passes on the first check after creation.
        this.attackTime = System.currentTimeMillis();


    }

    public void load(Context c, float x, float y) {
        //Do nothing.
    }

    public Bitmap getBitmap() {
        return null;
    }

    /**
     * Advances one frame each time more than 100 ms have passed since hitAnimationTime. Once past
     * the last frame it resets to 0, clears hit and returns null. With 3 frames and a hit at t=0:
     * frame 0 shows until about 100 ms, then frame 1, then frame 2, and after about 300 ms null.
     * Each returned frame is rescaled by the current scale.
     */
    public Bitmap getHitBitmap(Bitmap[] hitAnimation) {
        //If it's not dead and hit is true, set the correct animation frame
        if (hitAnimationTime + 100 < System.currentTimeMillis()) {
            hitAnimationSequence++;
            hitAnimationTime = System.currentTimeMillis();
        }

        if (hitAnimationSequence >= hitAnimation.length) {
            hitAnimationSequence = 0;
            hit = false;
        }

        if (hit == true) {
            return Util.scale(hitAnimation[hitAnimationSequence], (int) (hitAnimation[hitAnimationSequence].getWidth() * scale), (int) (hitAnimation[hitAnimationSequence].getHeight() * scale));
        }

        return null;
    }

    public void hit(Projectile projectile) {
        // The special effect is resolved before damage, with the projectile's angle and this
        // sprite, then knockback and damage follow the same angle.
        projectile.weapon.resolveSpecialEffect(projectile.moveToAngle, this);
        hit(projectile.moveToAngle, projectile.weapon.damage, projectile.weapon.knockBack);
    }

    /**
     * Pushes the sprite away without damage or hit state. Push distance is knockBack times the
     * depth scale at the sprite's y.
     */
    public void knockedBack(Projectile projectile) {
        //Knock this sprite back
        if (canBeKnockedBack) {
            // Passing false keeps the current facing while cos and sin point along the push;
            // forcedToMove makes performAI keep moving until a collision or arrival.
            setMoveTo(false, (float) (this.x + (projectile.weapon.knockBack * GameMap.getScale(this.y)) * Math.cos(projectile.moveToAngle)), (float) (this.y + (projectile.weapon.knockBack * GameMap.getScale(this.y)) * Math.sin(projectile.moveToAngle)));
            forcedToMove = true;
        }
    }

    /**
     * Order is knockback, then damage, then the death check. Example: knockBack 30 at scale 0.5
     * sets a target 15 px along attackAngle. With zero damage the sprite is still pushed and
     * lastHit updated, but hit stays false and no sound plays.
     */
    public void hit(float attackAngle, float damage, int knockBack) {
        //Hurl this in the attack angle
        this.lastHit = System.currentTimeMillis();

        if (canBeKnockedBack) {
            setMoveTo(false, (float) (this.x + (knockBack * GameMap.getScale(this.y)) * Math.cos(attackAngle)), (float) (this.y + (knockBack * GameMap.getScale(this.y)) * Math.sin(attackAngle)));
            forcedToMove = true;
        }

        if (damage > 0) {
            hit = true;
            if (bleeds) {
                hitAnimationSequence = 0;
                hitAnimationTime = System.currentTimeMillis();
            }

            if (this == Player.sprite) {
                GameThread.hits = GameThread.hits - 5;
            }

            SoundManager.hit();

            hitPoints = hitPoints - damage;

        }

        // This check sits outside the damage branch, so it runs on any call while hitPoints is at
        // or below zero. Non-friendly deaths add 50 to GameThread.kills.
        if (hitPoints <= 0) {
            if (!friendly) {
                GameThread.kills = GameThread.kills + 50;
            }
            status = DEAD;
            animationSequence = 0;
            animationTime = System.currentTimeMillis();

            //Blood
            if (this instanceof Zombie) {
                // A dying Zombie gets five BloodAndGore pieces, indices 0 to 4, at its position
                // and along the attack angle; only the last gets moves set to 5 and rotation
                // turned off.
                BloodAndGore bng;
                bng = BloodAndGore.getBloodAndGore();
                bng.set(0, x, y, attackAngle);
                bng = BloodAndGore.getBloodAndGore();
                bng.set(1, x, y, attackAngle);
                bng = BloodAndGore.getBloodAndGore();
                bng.set(2, x, y, attackAngle);
                bng = BloodAndGore.getBloodAndGore();
                bng.set(3, x, y, attackAngle);
                bng = BloodAndGore.getBloodAndGore();
                bng.set(4, x, y, attackAngle);
                bng.moves = 5;
                bng.rotates = false;
            }
        }
    }

    /**
     * Collision box is a strip at the sprite's feet from y+halfHeight-5 to y+halfHeight. Example:
     * y=100 and halfHeight=20 give top 115 and bottom 120, with a width of 2*solidHalfWidth when
     * originalSolidWidth is nonzero.
     */
    public Rect getRect() {
        int modHeight = halfHeight - 5;
        int hw = halfWidth;
        if (originalSolidWidth != 0) {
            hw = solidHalfWidth;
        }
        rect.set((int) (x - hw), (int) y + modHeight, (int) (x + hw), (int) (y + halfHeight));
        return rect;
    }

    /**
     * Full bitmap bounds centred on x,y, using the sizes last set by scaleAndRecord.
     */
    public Rect getFullRect() {
        rect.set((int) x - halfWidth, (int) y - halfHeight, (int) (x + halfWidth), (int) (y + halfHeight));
        return rect;
    }

    /**
     * Ignored while already in an action, dead or in frog form. stop freezes the target, and
     * status takes the action value, which also indexes weapons, so only 0 to 2 with a non-null
     * weapon fit. A null enemy keeps the previous angle. When confused, the aim becomes random
     * within (-PI, PI).
     */
    public void attack(int action, Sprite enemy) {
        if (this.status != Action1 && this.status != Action2 && this.status != Action3 && this.status != DEAD && !isFrog()) {
            stop();

            this.status = action;

            animationSequence = 0;
            animationTime = System.currentTimeMillis();

            if (enemy != null) {
                moveToAngle = (float) Math.atan2(enemy.y - y, enemy.x - x);
                cosOfMoveToAngle = (float) Math.cos(moveToAngle);
                sinOfMoveToAngle = (float) Math.sin(moveToAngle);
            }

            if (isConfused()) {
                moveToAngle = (float) (Math.PI * Math.random()) * (Math.random() > .5 ? 1 : -1);
                cosOfMoveToAngle = (float) Math.cos(moveToAngle);
                sinOfMoveToAngle = (float) Math.sin(moveToAngle);
            }

            weapons[action].attack(this, enemy, moveToAngle);
        }
    }

    public void stop() {
        moveToX = x;
        moveToY = y;

        status = STANDING;
    }

    public int getAction(Sprite player) {
        return -1;
    }

    /**
     * Arrival radius scales with depth: at scale 0.5 the sprite counts as arrived within 5 px.
     * closeTo uses twice this radius.
     */
    public boolean atDestination() {
        int distance = Util.getDistanceBetweenTwoPoints(x, y, moveToX, moveToY);

        if (distance < 10 * scale) {
            return true;
        } else {
            return false;
        }
    }

    public boolean closeTo(Sprite sprite) {
        int distance = Util.getDistanceBetweenTwoPoints(x, y, sprite.x, sprite.y);

        if (distance < 20 * scale) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * STANDING, MOVING and DEAD all count as not performing; only the three actions and APPEARING
     * block new AI decisions.
     */
    public boolean performingAction() {
        if (status == Action1 || status == Action2 || status == Action3 || status == APPEARING) {
            return true;
        } else {
            return false;
        }
    }

    public boolean notPerformingAction() {
        if (status == Action1 || status == Action2 || status == Action3 || status == APPEARING) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Projectiles leaving the map are released through notInUse. Other sprites are clamped and
     * their targets clamped with them, so they stop pushing past the edge. The bottom clamps to
     * height-1, while the right edge clamps to width itself.
     */
    public void checkOutOfBounds() {
        //Check if anything is out of bounds
        if (x < 0) {
            if (this instanceof Projectile) {
                Projectile projectile = (Projectile) this;
                projectile.notInUse();
            } else {
                x = 0;
                moveToX = 0;
            }
        }
        if (x > GameMap.width) {
            if (this instanceof Projectile) {
                Projectile projectile = (Projectile) this;
                projectile.notInUse();
            } else {
                x = GameMap.width;
                moveToX = GameMap.width;
            }

        }

        if (y < 0) {
            if (this instanceof Projectile) {
                Projectile projectile = (Projectile) this;
                projectile.notInUse();
            } else {
                y = 0;
                moveToY = 0;
            }
        }

        if (y > GameMap.height) {
            if (this instanceof Projectile) {
                Projectile projectile = (Projectile) this;
                projectile.notInUse();
            } else {
                y = GameMap.height - 1;
                moveToY = GameMap.height - 1;
            }
        }
    }

    public void move(int numMoves) {
        for (int count = 0; count < numMoves; count++) {
            move();
        }
    }

    /**
     * Step length is v, times speedFactor when that exceeds 1 (for projectiles only if their
     * weapon range exceeds 20), times the depth scale at y. It is halved for ordinary sprites that
     * haven't seen the player or are confused, then floored at 1 px. Example: v 0.5, speedFactor
     * 2, scale 0.8 gives 0.8, halved to 0.4, then raised to 1.
     */
    public void move() {
        //Move the guy
        float s = v;
        //If there was a speed change, apply here
        if (GameThread.speedFactor > 1) {

            if (this instanceof Projectile) {
                Projectile p = (Projectile) this;
                if (p.weapon.range > 20) {
                    s *= GameThread.speedFactor;
                }
            } else {
                s *= GameThread.speedFactor;
            }
        }

        s *= GameMap.getScale(y);

        if (!(this instanceof Projectile) && !(this instanceof BloodAndGore)) {
            if (!hasSeenPlayer || isConfused()) {
                s = s / 2f;
            }
        }

        if (s < 1) {
            s = 1;
        }
        // Position before the step is kept in lastX and lastY.
        lastX = x;
        lastY = y;
        x += cosOfMoveToAngle * s;
        y += sinOfMoveToAngle * s;

        //Check out of bounds
        checkOutOfBounds();
    }

    /**
     * Stores the target and recomputes the unit direction. With changeFacing false the old
     * moveToAngle is restored, so a knockback slides the sprite without turning it.
     */
    public void setMoveTo(boolean changeFacing, float moveToX, float moveToY) {        //Adds a new target for the guy to walk for
        this.moveToX = moveToX;
        this.moveToY = moveToY;
        float previousAngle = moveToAngle;
        moveToAngle = (float) Math.atan2(moveToY - y, moveToX - x);
        cosOfMoveToAngle = (float) Math.cos(moveToAngle);
        sinOfMoveToAngle = (float) Math.sin(moveToAngle);

        if (changeFacing == false) {
            moveToAngle = previousAngle;
        }
    }

    /**
     * Pulls the target 1 px toward the current position on each axis and recomputes direction;
     * when the target equals the position on an axis it moves 1 px in the positive direction
     * instead.
     */
    public void setMoveTo() {
        if (moveToX > x) {
            moveToX = moveToX - 1;
        } else {
            moveToX = moveToX + 1;
        }
        if (moveToY > y) {
            moveToY = moveToY - 1;
        } else {
            moveToY = moveToY + 1;
        }
        moveToAngle = (float) Math.atan2(moveToY - y, moveToX - x);
        cosOfMoveToAngle = (float) Math.cos(moveToAngle);
        sinOfMoveToAngle = (float) Math.sin(moveToAngle);
    }

    /**
     * Matching the target to the position cancels pending movement, so atDestination reports
     * arrival.
     */
    public void set() { //Same value as x,y.
        moveToX = x;
        moveToY = y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
        moveToX = x;
        moveToY = y;
    }

    /**
     * Releases each non-null weapon, then the array through Util.nullArray, then the cached
     * bitmap.
     */
    public void setToNull() {
        System.out.println(getClass() + " setToNull");
        if (weapons != null) {
            for (int count = 0; count < weapons.length; count++) {
                if (weapons[count] != null) {
                    weapons[count].setToNull();
                }
            }
        }
        Util.nullArray(weapons);
        cachedBitmap = null;
    }

    /**
     * In frog form the supplied bitmap is replaced by Frog.getBitmap. The cache key is only
     * animationSequence and status, so a depth change alone keeps the old size until the frame or
     * status changes. Example: a 100x80 bitmap at scale 0.5 becomes 50x40, halfWidth 25,
     * halfHeight 20, and originalSolidWidth 20 gives solidHalfWidth 5.
     */
    public Bitmap scaleAndRecord(Bitmap b) {
        if (isFrog()) {
            b = Frog.getBitmap(this);
        }

        //Scale the bitmap according to where it is on the map
        if (b == null) {
            //Fall back to the cached bitmap when there is no new bitmap.
            b = cachedBitmap;
        } else if (lastAnimationSequence == animationSequence && lastStatus == status) {
            //The game really doesn't have to rescale if nothing has changed.
            b = cachedBitmap;
        } else {
            //Otherwise scale it and cache it.
            lastAnimationSequence = animationSequence;
            lastStatus = status;

            scale = GameMap.getScale(y);
            b = Util.scale(b, (int) (b.getWidth() * scale), (int) (b.getHeight() * scale));

            width = b.getWidth();
            height = b.getHeight();

            if (originalSolidWidth != 0) {
                solidHalfWidth = (int) (originalSolidWidth * scale * .5);
            }
            halfWidth = (int) (b.getWidth() * .5);
            halfHeight = (int) (b.getHeight() * .5);
            cachedBitmap = b;
        }
        return b;
    }

    /**
     * confusedTime and frogTime are absolute millisecond deadlines, inclusive; the default 0 means
     * the state is off.
     */
    public boolean isConfused() {
        if (System.currentTimeMillis() <= confusedTime) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isFrog() {
        if (System.currentTimeMillis() <= frogTime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The 400 ms cooldown starts before the sight test, so a blocked check also delays the next
     * one. Hidden sprites never attack. Sight runs centre to centre against GameMap.solidRects,
     * unlike canSee, which measures from the feet against notWalkable.
     */
    public boolean canAttack(Sprite enemy) {
        //So they don't attack too quickly.
        if (attackTime > System.currentTimeMillis()) {
            return false;
        } else {
            attackTime = System.currentTimeMillis() + 400;
        }
        if (hidden) {
            return false;
        } else {
            //Line of sight test against the solid rects.
            for (Rect r : GameMap.solidRects) {
                boolean hit = Util.lineIntersectsRectangle(r.left, r.top, r.right, r.bottom, this.x, this.y, enemy.x, enemy.y);

                if (hit) {
                    //If this object is contacted, then it cannot attack.
                    return false;
                }
            }

            if (enemy == Player.sprite) {
                hidden = false;
                hasSeenPlayer = true;
            }
            return true;
        }
    }

    /**
     * Sight runs from 3 px above each sprite's bottom edge. Any notWalkable rectangle crossing
     * that line blocks it. Seeing the player sets hasSeenPlayer, which ends the half-speed penalty
     * in move.
     */
    public boolean canSee(Sprite sprite) {
        //Does a line-intersect test to see if there is a place between this and sprite that can influence line of sight.
        for (Rect r : GameMap.notWalkable) {
            boolean hit = Util.lineIntersectsRectangle(r.left, r.top, r.right, r.bottom, this.x, this.y + (halfHeight - 3), sprite.x, sprite.y + (sprite.halfHeight - 3));

            if (hit) {
                //If this object is contacted, then this sprite cannot see the other sprite.
                return false;
            }
        }
        if (sprite == Player.sprite) {
            hidden = false;
            hasSeenPlayer = true;
        }
        return true;
    }

    /**
     * Same feet-level test toward a fixed point, with no side effects on hidden or hasSeenPlayer.
     */
    public boolean canSee(Coords coords) {
        //Does a line-intersect test to see if there is a place between this and the coords that can influence line of sight.
        for (Rect r : GameMap.notWalkable) {
            boolean hit = Util.lineIntersectsRectangle(r.left, r.top, r.right, r.bottom, this.x, this.y + (halfHeight - 3), coords.x, coords.y);

            if (hit) {
                //If this object is contacted, then this sprite cannot see the coords.
                return false;
            }
        }

        return true;
    }

    /**
     * Friendly sprites target the closest enemy, falling back to the player when GameMap returns
     * -1. Hostile sprites target the closest friendly sprite.
     */
    public void performAI() {
        if (friendly) {
            //Choose the closest enemy
            int index = GameMap.getIndexOfClosestEnemy(this);
            if (index != -1) {
                Sprite enemy = GameMap.enemies[index];
                performAI(enemy);
            } else {
                performAI(Player.sprite);
            }
        } else {
            performAI(GameMap.getClosestFriendlySprite(this));
        }
    }

    /**
     * Dead and off-screen sprites are skipped, and all sprites stand once the player dies. A push
     * from hit or knockedBack overrides the AI until a collision or arrival, which restores v to
     * originalV and clears the target.
     */
    public void performAI(Sprite enemy) {
        if (status == DEAD) {
        } else if (Player.sprite.status == DEAD) {
            status = STANDING;
        } else if (!onScreen) {
        } else {
            checkIfStuck();

            if (forcedToMove == true) {
                move();

                boolean collide = GameMap.doCollisionDetection(false, this, false);

                if (collide || atDestination()) {
                    forcedToMove = false;
                    v = originalV;
                    set();
                }
            } else {
                // Retargeting happens at most every 500 ms and only outside actions. Frogs flee to
                // the farthest visible waypoint, and sprites with the enemy in sight head straight
                // for it.
                if (notPerformingAction() && (lastSearch + 500) < System.currentTimeMillis()) {
                    lastSearch = System.currentTimeMillis();
                    if (isFrog()) {
                        escapeToWaypoint();
                    } else {
                        if (canSee(enemy)) {
                            //If enemy is in sight, move to the target
                            setMoveTo(true, enemy.x, enemy.y);
                        } else if (friendly == true) {
                            // A friendly sprite that loses the player heads for the player's last
                            // known visible position, or else the waypoint nearest the player.
                            if (enemy == Player.sprite) {
                                Coords coords = Player.getLastKnownVisiblePosition(this);
                                if (coords != null) {
                                    setMoveTo(true, coords.x, coords.y);
                                } else {
                                    //If I can't see them, then move to the closest waypoint.
                                    moveToWaypoint(enemy);
                                }
                            } else {
                                //Move to a waypoint
                                moveToWaypoint(enemy);
                            }
                        } else if (hidden == false) {
                            //Some zombies will just patrol based on their behavior
                            if (enemy == Player.sprite) {
                                // A visible last known position counts as having seen the player.
                                // Without one, only sprites that have already seen the player or
                                // attack immediately head for a waypoint; patrollers roam. Hidden
                                // sprites wait in place.
                                Coords coords = Player.getLastKnownVisiblePosition(this);
                                if (coords != null) {
                                    hasSeenPlayer = true;
                                    setMoveTo(true, coords.x, coords.y);
                                } else {
                                    if (hasSeenPlayer || behavior == IMMEDIATELYATTACKS) {
                                        moveToWaypoint(enemy);
                                    } else if (behavior == PATROLS) {
                                        patrolToWaypoint();
                                    }
                                }
                            } else {
                                moveToWaypoint(enemy);
                            }
                        } else {
                            //Do nothing. Await player.
                        }
                    }
                }

                // Checked every frame; canAttack applies its own cooldown. A friendly sprite's
                // action against the player is forced to -1, so it never attacks the player.
                if (notPerformingAction()) {
                    if (canAttack(enemy)) {
                        //If enemy is in range, get the action and execute it.
                        int a = getAction(enemy);

                        if (friendly == true && enemy == Player.sprite) {
                            a = -1;
                        }

                        if (a != -1) {
                            attack(a, enemy);
                        }
                    }
                }

                //If the sprite is at its destination or close to the enemy, it goes into a standing position.

                if (atDestination() || closeTo(enemy)) {
                    if (notPerformingAction()) {
                        status = STANDING;
                    }
                } else {
                    if (notPerformingAction()) {
                        status = MOVING;
                    }

                    if (notPerformingAction()) {
                        move();
                        GameMap.doCollisionDetection(false, this, true);
                    }
                }
            }
        }
    }

    /**
     * Picks the visible waypoint closest to the enemy, or keeps the current target if none is
     * visible. Subtracting halfHeight-3 from y puts the sprite's feet, where canSee measures from,
     * on the waypoint.
     */
    public void moveToWaypoint(Sprite enemy) {
        //Go through all waypoints and choose the closest one to the enemy that is in your line of sight.
        Coords c = null;
        int closest = 0;
        for (Coords waypoint : GameMap.waypoints) {
            if (canSee(waypoint)) {
                int distance = Util.getDistanceBetweenTwoPoints((int) enemy.x, (int) enemy.y, waypoint.x, waypoint.y);
                if (c == null || distance < closest) {
                    c = waypoint;
                    closest = distance;
                }
            }
        }

        if (c != null) {
            setMoveTo(true, c.x, c.y - (halfHeight - 3));
        }
    }

    /**
     * Same feet alignment as moveToWaypoint, but picks the visible waypoint farthest from this
     * sprite.
     */
    public void escapeToWaypoint() {
        //Go through all waypoints and choose the farthest one from this sprite that is in your line of sight.
        Coords c = null;
        int farthest = 0;
        for (Coords waypoint : GameMap.waypoints) {
            if (canSee(waypoint)) {
                int distance = Util.getDistanceBetweenTwoPoints((int) x, (int) y, waypoint.x, waypoint.y);
                if (c == null || distance > farthest) {
                    c = waypoint;
                    farthest = distance;
                }
            }
        }

        if (c != null) {
            setMoveTo(true, c.x, c.y - (halfHeight - 3));
        }
    }


    /**
     * A new waypoint is chosen only within 20 unscaled px of the current target; otherwise the
     * patrol keeps its course.
     */
    public void patrolToWaypoint() {
        int dist = Util.getDistanceBetweenTwoPoints((int) x, (int) y, (int) moveToX, (int) moveToY);

        if (dist <= 20) {
            //Go through all waypoints and choose the farthest one from this sprite that is in your line of sight.
            Coords c = null;
            int farthest = 0;
            for (Coords waypoint : GameMap.waypoints) {
                if (canSee(waypoint)) {
                    int distance = Util.getDistanceBetweenTwoPoints((int) x, (int) y, waypoint.x, waypoint.y);
                    if (c == null || distance > farthest) {
                        c = waypoint;
                        farthest = distance;
                    }
                }
            }

            if (c != null) {
                setMoveTo(true, c.x, c.y - (halfHeight - 3));
            }
        }
    }

    /**
     * Every 5 seconds, runs GameMap.doCollisionDetection with its first argument true for this
     * sprite.
     */
    public void checkIfStuck() {
        if ((stuckCheck + 5000) < System.currentTimeMillis()) {
            stuckCheck = System.currentTimeMillis();

            GameMap.doCollisionDetection(true, this, false);
        }
    }
}
