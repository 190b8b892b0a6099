/*
 * Runs one level of play on its own thread. Each pass of the loop checks the map's win rules and
 * assigns every sprite a draw layer. It then renders the map, sprites and HUD to the SurfaceHolder
 * canvas and moves the player, projectiles, weapon effects, blood and enemies, applying hits along
 * the way. Touch and key handlers, called from outside the loop, set direction flags or start
 * attacks, and the loop acts on these on its next pass. Score counters and the sprites array are
 * static and are reset here; when the level ends they are saved to preferences, shutDown releases
 * the pooled objects, and the score activity starts.
 */
package com.daltevo.toyboxlite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.daltevo.toyboxlite.core.Arrow;
import com.daltevo.toyboxlite.core.BloodAndGore;
import com.daltevo.toyboxlite.core.Font;
import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.OnScreenButton;
import com.daltevo.toyboxlite.core.Player;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Sprite;
import com.daltevo.toyboxlite.core.Util;
import com.daltevo.toyboxlite.core.VibratorManager;
import com.daltevo.toyboxlite.toy.Frog;
import com.daltevo.toyboxlite.weapon.NinjaSmoke;
import com.daltevo.toyboxlite.weapon.PirateBomb;
import com.daltevo.toyboxlite.weapon.Projectile;
import com.daltevo.toyboxlite.weapon.WeaponEffect;
import com.daltevo.toyboxlite.weapon.WitchTornadoSpell;

public class GameThread extends Thread {
	
	/**
	 * One flat array of every drawable sprite: index 0 is the player, followed by enemies,
	 * projectiles, weapon effects and blood, in that order. It is filled once in the constructor
	 * from the static pools, so later changes to those arrays do not show up here.
	 */
	public static Sprite[] sprites;
		
	/**
	 * Ratio of the last pass time to the 40 ms budget, set by run: 1 when the pass is on time,
	 * capped at 2.
	 */
	public static float speedFactor = 1.0f;
	
	/**
	 * Score parts; run recomputes totalScore as kills+hits+timeBonus+hardBonus once a second, and
	 * timeBonus loses one point each second.
	 */
	public static int hits = 0;
	public static int timeBonus = 200;
	/**
	 * Set from difficulty in the constructor; a stored value matching none of the three levels
	 * leaves the previous static value in place.
	 */
	public static int hardBonus = 0;
	
	public static int kills = 0;
	public static int totalScore = 0;
	
	Frog frog;
	
	/**
	 * Shared paint whose resting state is a red 2-pixel stroke; drawUI and drawSprites put it back
	 * to that state after changing it.
	 */
	Paint paint = new Paint();
	/**
	 * Duration of the last pass in ms; loopTimes is a ring of the last 20 frames-per-second
	 * figures, shown only by drawDebug.
	 */
	public static long loopTime;
	long[] loopTimes = new long[20];
	Rect rect = new Rect();
	
	/**
	 * Index into GameMap.enemies of the auto-target, or -1 for none; run refreshes it once a
	 * second.
	 */
	int targetedEnemy = -1;
	/**
	 * Cached so the death message picked by getInsult stays the same on every frame.
	 */
	String insult = null;
	
	Bitmap hitAnimation[] = new Bitmap[4];
	
	boolean debug = false;	//////////////////////////////////DEBUG
	/**
	 * Volatile because another thread sets it; while it is set, run checks it once a second.
	 */
	volatile boolean paused = false;
	
	public boolean activityPaused = false;
	/**
	 * Time of the last retarget and score recompute in run.
	 */
	long autoTargetTime = System.currentTimeMillis();
	
	volatile boolean running = true;
	SurfaceHolder ourHolder;
	Activity c;
	RectF rectF = new RectF();
	
	/**
	 * Time of the last timeBonus decrement.
	 */
	public long calculateScoreTime = System.currentTimeMillis();
	
	/**
	 * Direction keys currently held, set by onKeyDown and onKeyUp and read by handleDPAD on each
	 * pass.
	 */
	boolean downDown = false, leftDown = false, rightDown = false, upDown = false;
	
	public GameThread(SurfaceHolder ourHolder, Activity c) 
	{
		this.c = c;
		this.ourHolder = ourHolder;
		
		// The counters are static, so a new level starts from zero only because the constructor
		// clears them here.
		totalScore = 0;
		kills = 0;
		hits = 0;
		timeBonus = 200;
		int difficultyLevel = Util.getIntPreference(c, "difficultyLevel", OptionsMenuThread.EASY);
		if(difficultyLevel == OptionsMenuThread.BADASS)	hardBonus = 200;
		if(difficultyLevel == OptionsMenuThread.MEDIUM)	hardBonus = 100;
		if(difficultyLevel == OptionsMenuThread.EASY)	hardBonus = 0;
		
		// The pools must be loaded before the sprites array below is sized from their lengths.
		BloodAndGore.load(c);
		Projectile.load();
		WeaponEffect.load();
		gameMap = new GameMap(c);
		
		// GameMap must be built first because the player starts at the centre of
		// GameMap.startRect; the buttons below then read weapons 1 and 2 from Player.sprite.
		player = new Player(c, Util.getRectCenterX(GameMap.startRect), Util.getRectCenterY(GameMap.startRect));
		SoundManager.load(c);
		SoundManager.themeStart(c, GameMap.levelName);
		
		Frog.load(c);
		
		healthBar = BitmapFactory.decodeResource(c.getResources(), R.drawable.healthbar);
		
		// Button 2 sits at (0,250) and button 3 at (80,250); each takes its weapon's icons and
		// player rate of fire.
		secondButton = new OnScreenButton(c, Player.sprite.weapons[1].iconup, Player.sprite.weapons[1].icondown, 0, 250, Player.sprite.weapons[1].playerRateOfFire);
		thirdButton = new OnScreenButton(c, Player.sprite.weapons[2].iconup, Player.sprite.weapons[2].icondown, 80, 250, Player.sprite.weapons[2].playerRateOfFire);
		
		hitAnimation[0] = BitmapFactory.decodeResource(c.getResources(), R.drawable.blood_s_0);
		hitAnimation[1] = BitmapFactory.decodeResource(c.getResources(), R.drawable.blood_s_1);
		hitAnimation[2] = BitmapFactory.decodeResource(c.getResources(), R.drawable.blood_s_2);
		hitAnimation[3] = BitmapFactory.decodeResource(c.getResources(), R.drawable.blood_s_3);
		
		paint.setColor(Color.RED);
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		
		
		// Example: 10 enemies, 20 projectiles, 5 effects and 30 blood pieces give 66 slots.
		// Projectiles then start at index 11, effects at 31 and blood at 36.
		int spriteCount = 1+GameMap.enemies.length+Projectile.projectiles.length+WeaponEffect.weaponEffects.length+BloodAndGore.bloodAndGore.length;
		sprites = new Sprite[spriteCount];
		sprites[0] = Player.sprite;
		for(int i = 0; i<GameMap.enemies.length; i++)
		{
			sprites[i+1] = GameMap.enemies[i];
		}
		for(int i = 0; i<Projectile.projectiles.length; i++)		//Projectiles
		{
			sprites[i+1+GameMap.enemies.length] = Projectile.projectiles[i];
		}
		for(int i = 0; i<WeaponEffect.weaponEffects.length; i++)		//WeaponEffects
		{
			sprites[i+1+GameMap.enemies.length+Projectile.projectiles.length] = WeaponEffect.weaponEffects[i];
		}
		for(int i = 0; i<BloodAndGore.bloodAndGore.length; i++)		//BloodAndGore
		{
			sprites[i+1+GameMap.enemies.length+Projectile.projectiles.length+WeaponEffect.weaponEffects.length] = BloodAndGore.bloodAndGore[i];
		}
		
		// The left arrow sits 50 px inside the map's right edge. The down arrow sits 12 px left of
		// and 100 px above the centre of the level's end rectangle.
		leftArrow = new Arrow(GameMap.width-50, 45, BitmapFactory.decodeResource(c.getResources(), R.drawable.left_arrow));
		downArrow = new Arrow(GameMap.endRect.centerX()-12, GameMap.endRect.centerY()-100, BitmapFactory.decodeResource(c.getResources(), R.drawable.down_arrow));
	}
	
	/**
	 * Converts world x to screen x and caches the result in sprite.screenX for later use. y is
	 * compared unchanged because the view scrolls only horizontally. The sprite counts as visible
	 * when its half-width span overlaps the screen horizontally, its y is above the screen bottom
	 * and y+halfHeight is below the top.
	 */
	public boolean onScreen(Sprite sprite)
	{
		int halfWidth = sprite.halfWidth;
		int halfHeight = sprite.halfHeight;
		
		int x = (int) screenX(sprite.x);
		sprite.screenX = x;
		float y = sprite.y;
		
		if(x+halfWidth>0 && x-halfWidth<GameMap.screenWidth && y<GameMap.screenHeight && y+halfHeight>0)
			return true;
		else
			return false;
	}
	
	/**
	 * Horizontal check only: y and halfHeight are accepted but not tested.
	 */
	public boolean onScreen(int x, int y, int halfWidth, int halfHeight)
	{
		x = screenX(x);
		if(x+halfWidth>0 && x-halfWidth<GameMap.screenWidth)
			return true;
		else
			return false;
	}	
	/**
	 * Picks the not-yet-drawn sprite in the given layer with the smallest bottom edge
	 * (y+halfHeight), so sprites lower on screen are drawn later and overlap those above. Ties go
	 * to the lower index because the comparison is strict. A bottom edge of 999 or more is never
	 * chosen. Returns -1 when none is left. Each call scans the whole array.
	 */
	public int getNextDrawIndex(int drawOrder)
	{
		float leastY = 999;
		int retIndex = -1;
		
		for(int i = 0, j=sprites.length; i<j; i++)
		{
			Sprite sprite = sprites[i];
			if(sprite.drawn) continue;
			
			if(sprite.drawOrder == drawOrder)
			{
				if(sprite.y+sprite.halfHeight<leastY)
				{
					leastY = sprite.y+sprite.halfHeight;
					retIndex = i;
				}
			}
		}
		return retIndex;
	}
	/**
	 * Resets drawn and recomputes layer and visibility for the player, for in-use pool entries and
	 * for every enemy, whatever its status. Projectiles waiting for their fireTime are skipped.
	 * Ballistic and tornado projectiles and all weapon effects are always put in layer 3, above
	 * the map layers.
	 */
	public void setDrawOrder()
	{
		Player.sprite.drawOrder = getDrawOrder(Player.sprite.getFullRect());
		Player.sprite.drawn = false;
		Player.sprite.onScreen = true;
		
		for(int i = 0, j = Projectile.projectiles.length; i<j; i++)
		{
			Projectile projectile = Projectile.projectiles[i];
			if(!projectile.inUse) continue;
			if(projectile.fireTime < System.currentTimeMillis())
			{
				projectile.onScreen = onScreen(projectile);
				if(projectile.weapon.isBallistic || projectile.weapon instanceof WitchTornadoSpell)
				{
					projectile.drawOrder = 3;
				}
				else
				{
					projectile.drawOrder = getDrawOrder(projectile.getRect());
				}
				projectile.drawn = false;
			}
		}
		for(int i = 0, j = WeaponEffect.weaponEffects.length; i<j; i++)
		{
			WeaponEffect weaponEffect = WeaponEffect.weaponEffects[i];
			if(!weaponEffect.inUse) continue;
			weaponEffect.onScreen = true;
			weaponEffect.drawOrder = 3;
			weaponEffect.drawn = false;
		}
		for(int i = 0, j = BloodAndGore.bloodAndGore.length; i<j; i++)
		{
			BloodAndGore bng = BloodAndGore.bloodAndGore[i];
			if(!bng.inUse) continue;
			bng.onScreen = onScreen(bng);
			bng.drawOrder = getDrawOrder(bng.getFullRect());
			bng.drawn = false;
		}
		for(Sprite sprite:GameMap.enemies)
		{
			sprite.onScreen = onScreen(sprite);
			sprite.drawOrder = getDrawOrder(sprite.getFullRect());
			sprite.drawn = false;
		}
	}

	public GameMap gameMap;
	public Player player;
	
	/**
	 * Paint order: background, layer 1 sprites, map layers, layer 3 sprites, HUD. Map layers
	 * therefore cover layer 1 sprites. If lockCanvas returns null the frame is skipped; the
	 * finally block sees a null canvas and posts nothing.
	 */
	public void draw()
	{
		Canvas canvas = null;
		try
		{
			canvas = ourHolder.lockCanvas(null);
			if (canvas == null) return;
			synchronized (ourHolder)
			{			
				gameMap.drawBackground(canvas, paint, Player.sprite.x);
				drawSprites(canvas, 1);
				gameMap.drawLayers(canvas, paint, Player.sprite.x);
				drawSprites(canvas, 3);
				drawUI(canvas);
				if(debug) drawDebug(canvas);			//////////////////////////////////////////DEBUG
				if(Player.sprite.status == Sprite.DEAD)
				{
					Font.drawFont(c, canvas, paint, 15, 140, getInsult());
					Font.drawFont(c, canvas, paint, 15, 170, "TOUCH SCREEN TO TRY AGAIN");
				}
			}
		}
		finally
		{
			//do this in a finally so that if an exception is thrown
			//during the above, we don't leave the Surface in an
			//inconsistent state
			if (canvas != null)
			{
				// Don't leave if in a state where the canvas was not returned
				ourHolder.unlockCanvasAndPost(canvas);
			}
		}
	}
	Bitmap healthBar;
	OnScreenButton secondButton, thirdButton;
	Arrow leftArrow, downArrow;
	
	/**
	 * Draws the HUD and animates the two guide arrows by one step per call, so their speed follows
	 * the frame rate.
	 */
	public void drawUI(Canvas canvas)
	{
		canvas.drawBitmap(healthBar, 5, 10, paint);
		canvas.drawBitmap(secondButton.getBitmap(), secondButton.x, secondButton.y, paint);
		canvas.drawBitmap(thirdButton.getBitmap(), thirdButton.x, thirdButton.y, paint);
		
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		int width = 187;
		// Ratio of current to original hit points; the bar's right edge is 10 plus 187 times this
		// ratio, and no bar is drawn once the player is dead.
		float fillWidth = Player.sprite.hitPoints/Player.sprite.originalHitPoints;
		if(Player.sprite.status != Sprite.DEAD)
			canvas.drawRect(10, 15, 10+width*fillWidth, 25, paint);
		
		/////DRAW ARROW
		if(onScreen((int)leftArrow.x, (int)leftArrow.y, 12, 20))
		{
			canvas.drawBitmap(leftArrow.bitmap, screenX(leftArrow.x), leftArrow.y, paint);
			// The arrow slides 2.5 px left per frame and snaps back once it is more than 50 px
			// from its start: after 20 frames it is 50 px away, and on the 21st it is 52.5 px away
			// and resets.
			leftArrow.x-=2.5f;
			float fromOrigX = Math.abs(leftArrow.x-leftArrow.originalX);
			if(fromOrigX > 50)
				leftArrow.x = leftArrow.originalX;
		}
		// The Arena level shows no down arrow; run also never ends the Arena level through
		// endRect.
		if(onScreen((int)downArrow.x, (int)downArrow.y, 12, 20) && !GameMap.levelName.equals("Arena"))
		{
			canvas.drawBitmap(downArrow.bitmap, screenX(downArrow.x), downArrow.y, paint);
			downArrow.y+=2.5f;
			float fromOrigY = Math.abs(downArrow.y-downArrow.originalY);
			if(fromOrigY > 50)
				downArrow.y = downArrow.originalY;
		}
		
		// Paints a black band from x 480 to 550 over everything drawn so far.
		paint.setColor(Color.BLACK);
		canvas.drawRect(480, 0, 550, 480, paint);
		
		// Restores the paint's resting red stroke for the next draw calls.
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
	}
	
	/**
	 * Prints the frames-per-second ring down the left edge, one value per 20 px starting at y 0.
	 */
	public void drawDebug(Canvas canvas)
	{
		paint.setStrokeWidth(1);
		paint.setColor(Color.BLACK);
		for(int i = 0, j = loopTimes.length; i<j; i++)
		{
			canvas.drawText(""+loopTimes[i], 5, i*20, paint);
		}
	}

	/**
	 * Draws one layer by picking sprites one at a time until getNextDrawIndex returns -1. Every
	 * sprite picked is marked drawn, whether it was painted, hidden or off-screen; without that
	 * mark it would be picked again forever. The continue for hidden sprites jumps to the while
	 * test, which repeats because the index is not -1.
	 */
	public void drawSprites(Canvas canvas, int drawOrder)
	{
		int nextDrawIndex = 0;
		
		do
		{
        	nextDrawIndex = getNextDrawIndex(drawOrder);
        	if(nextDrawIndex == -1) break;
			Sprite sprite = sprites[nextDrawIndex];
				int x = screenX(sprite.x);
				if(sprite.onScreen)
				{
					if(sprite.hidden)
					{
						sprite.drawn = true;
						continue;
					}
					
		        	// The auto-targeted enemy, while alive, gets a red oval under its feet in the
		        	// paint's resting colour.
		        	if(targetedEnemy != -1)
		        		if(GameMap.enemies[targetedEnemy] == sprite)
		        			if(GameMap.enemies[targetedEnemy].status!= Sprite.DEAD)
		        			{
		        				rectF.set(x-sprite.halfWidth, sprite.y+sprite.halfHeight/2, x+sprite.halfWidth, sprite.y+sprite.halfHeight+sprite.halfHeight/2);
		        				paint.setAntiAlias(true);
		        				canvas.drawOval(rectF, paint);
		        				paint.setAntiAlias(false);
		        			}

					// The player always gets a green oval; the paint is switched back to red
					// straight after.
					if(sprite == Player.sprite)
					{
						paint.setColor(Color.GREEN);
						rectF.set(x-sprite.halfWidth, sprite.y+sprite.halfHeight/2, x+sprite.halfWidth, sprite.y+sprite.halfHeight+sprite.halfHeight/2);
						paint.setAntiAlias(true);
						canvas.drawOval(rectF, paint);
						paint.setAntiAlias(false);
						paint.setColor(Color.RED);
					}
					Bitmap bitmap = sprite.getBitmap();
					if(bitmap!=null)
					{
						// Tornado bitmaps are placed with their bottom at y+z, and other sprites
						// are centred on y+z. Only non-projectiles get the hit-flash overlay,
						// which is centred on (x, y) and ignores z.
						if(sprite instanceof Projectile && ((Projectile)sprite).weapon instanceof WitchTornadoSpell)
							canvas.drawBitmap(bitmap, x-sprite.halfWidth, sprite.y+sprite.z-sprite.height, paint);
						else
						if(sprite instanceof Projectile)
							canvas.drawBitmap(bitmap, x-sprite.halfWidth, sprite.y+sprite.z-sprite.halfHeight, paint);
						else
						{
							canvas.drawBitmap(bitmap, x-sprite.halfWidth, sprite.y+sprite.z-sprite.halfHeight, paint);
					        Bitmap bmp = sprite.getHitBitmap(hitAnimation);
					        if(bmp != null)
								canvas.drawBitmap(bmp, x-bmp.getWidth()/2, sprite.y-bmp.getHeight()/2, paint);
						}
						if(debug)
						{
							Rect rect = sprite.getRect();
							canvas.drawRect(screenX(rect.left), rect.top, screenX(rect.right), rect.bottom, paint);
							canvas.drawCircle(screenX(sprite.x), sprite.y, 5, paint);
							if(sprite.moveToX != 0 && sprite.moveToY != 0)
								canvas.drawLine(screenX(sprite.x), sprite.y, screenX(sprite.moveToX), sprite.moveToY, paint);
						}
					}
					else
					{
						if(debug)
							canvas.drawCircle(screenX(sprite.x), sprite.y, 5, paint);
					}
				}
				sprite.drawn = true;
		} while(nextDrawIndex!=-1);
	}

	/**
	 * Returns 3, drawn above the map layers, when the rectangle touches any layer rectangle;
	 * otherwise returns 1, drawn beneath them.
	 */
	public int getDrawOrder(Rect rect)
	{
		for(int i = 0, j = GameMap.layerRects.length; i<j; i++)
		{
			if(Rect.intersects(rect, GameMap.layerRects[i]))
				return 3;
		}
		return 1;
	}

	/**
	 * Moves the player while it is more than 5 px from its target. Action statuses are kept so an
	 * attack animation is not replaced by MOVING. On arrival, only a MOVING player becomes
	 * STANDING, gets its speed back to originalV and has forcedToMove cleared.
	 */
	public void moveTo()
	{

		float distance = Util.getDistanceBetweenTwoPoints(Player.sprite.x, Player.sprite.y, Player.sprite.moveToX, Player.sprite.moveToY);
		if(distance > 5)
		{
			Player.sprite.move();
			if(Player.sprite.status != Sprite.Action1 && Player.sprite.status != Sprite.Action2 && Player.sprite.status != Sprite.Action3)
				Player.sprite.status = Sprite.MOVING;
		}
		else
		{
			if(Player.sprite.status == Sprite.MOVING)
			{
				Player.sprite.forcedToMove = false;
				Player.sprite.v = Player.sprite.originalV;
				Player.sprite.status = Sprite.STANDING;
			}
		}
		
	}
	
	/**
	 * Rendering happens before movement, so each frame shows positions from the previous pass's
	 * updates.
	 */
	@Override
	public void run()
	{
		int p = 0;
		while (running)
		{
			// While paused the loop sleeps a full second per check, so resuming can lag by up to a
			// second.
			if(paused)
			{
				System.out.println(getClass().getSimpleName()+":PAUSED");
				Util.sleep(1000);
				continue;
			}
			long start = System.currentTimeMillis();
			
			// A win reported by the map ends the level with the arena cut scene. The break matters
			// because goToNextLevel has already nulled the objects the rest of the loop uses.
			boolean wonGame = gameMap.doSpecialInstructions(c);
			if(wonGame)
			{
				Util.putStringPreference(c, "cutSceneName", "ARENA");
				goToNextLevel();
				break;				
			}
			
			setDrawOrder();

			// Once a second: retarget the closest enemy and refresh totalScore.
			if(autoTargetTime+1000<System.currentTimeMillis())
			{
				targetedEnemy = GameMap.getIndexOfClosestEnemy();
				autoTargetTime = System.currentTimeMillis();
				totalScore = kills + hits + timeBonus + hardBonus;
			}
			if(calculateScoreTime+1000< System.currentTimeMillis())
			{
				timeBonus--;
				calculateScoreTime = System.currentTimeMillis();
			}
			draw();
			if(Player.sprite.status != Sprite.DEAD)
				moveTo();
			gameMap.checkWormHoles();
			if(Rect.intersects(Player.sprite.getRect(), GameMap.endRect) && !GameMap.levelName.equals("Arena")) 
			{ goToNextLevel(); break; }
			
			// Runs collision detection on the player and calls setMoveTo() on the player sprite
			// when the check returns true.
			if(GameMap.doCollisionDetection(false, Player.sprite, false)) Player.sprite.setMoveTo();
			player.setLastKnownPosition();
			moveProjectiles();
			resolveWeaponEffects();
			moveBloodAndGore();
			moveEnemies();
			handleDPAD();
						
			// Regeneration starts 5 s after the last hit and adds 0.05 per pass, about 1.25 per
			// second at the 25 passes a second the 40 ms budget allows.
			if(Player.sprite.hitPoints < Player.sprite.originalHitPoints && System.currentTimeMillis()-Player.sprite.lastHit>5000)
				Player.sprite.hitPoints+=.05;
			
			long end = System.currentTimeMillis();
			loopTime = end-start;
			// Stores frames per second; Math.max avoids dividing by zero when a pass takes under 1
			// ms.
			loopTimes[p] = 1000/Math.max(loopTime, 1);
			p++;
			if(p==loopTimes.length)
				p = 0;
			// Example: a 25 ms pass sleeps 15 ms with speedFactor 1. A 60 ms pass gives 1.5 and
			// sleeps 10 ms. A 100 ms pass would give 2.5, which is capped at 2.
			if(loopTime<40)
			{
				Util.sleep(40-loopTime);
				speedFactor = 1;
			}
			else
			{
				speedFactor = (float)loopTime/40;
				if(speedFactor > 2)
					speedFactor = 2;
				Util.sleep(10);
			}
		}
	}
	/**
	 * Saves the best score under the key "level:PlayerClass" and the score breakdown, then stores
	 * the next level name picked through Util.getSafeIndex. It then shuts the thread down and
	 * replaces this activity with ScoreBreakDown. It runs on the loop thread, so shutDown's
	 * one-second sleep delays the screen change.
	 */
	public void goToNextLevel()
	{
		int bestScore = Util.getIntPreference(c, GameMap.levelName+":"+Player.sprite.getClass().getSimpleName());
		if(totalScore>bestScore)
			Util.putIntPreference(c, GameMap.levelName+":"+Player.sprite.getClass().getSimpleName(), totalScore);

		Util.putIntPreference(c, "totalScore", totalScore);
		Util.putIntPreference(c, "kills", kills);
		Util.putIntPreference(c, "hits", hits);
		Util.putIntPreference(c, "timeBonus", timeBonus);
		Util.putIntPreference(c, "hardBonus", hardBonus);
		
		int index = Util.getIndex(Game.levelNames, GameMap.levelName);
		index = Util.getSafeIndex(Game.levelNames.length, index+1);
		
		Util.putStringPreference(c, "levelName", Game.levelNames[index]);
		shutDown();
		
		Intent i = new Intent(c, ScoreBreakDown.class);
		c.startActivity(i);
		c.finish();
	}
	
	public int screenX(float x)
	{
		return screenX((int)x);
	}
	 
	/**
	 * Camera that keeps the player at screen x 240 except near the map ends. With map width 1000
	 * and screenWidth 480: a player at 100 leaves x unchanged. A player at 500 shifts x by 260, so
	 * world 500 maps to 240. A player past 760 pins the right map edge to screen 480.
	 */
	public int screenX(int x)
	{
		if(Player.sprite.x<240)
		{
			return x;
		} else
		{
			if(Player.sprite.x>(GameMap.width-240))
			{
				return (GameMap.screenWidth-((int)(GameMap.width-x) ));
			}
			else
			{
				if(Player.sprite.x >= 240)
					return x-((int)Player.sprite.x-240);
				else
					return 0;
			}				
		}
	}

	/**
	 * Projectiles queued with a future fireTime wait. Ballistic ones change height by
	 * 1.5*(zv-GRAVITY*moves) each step: z falls, meaning the projectile rises, while zv exceeds
	 * GRAVITY*moves, then grows until resolveProjectile sees z>0 as landing. Each projectile is
	 * retired after range+1 steps.
	 */
	public void moveProjectiles()
	{
		for(Projectile projectile: Projectile.projectiles)
		{
			if(!projectile.inUse) continue;
			boolean ballistic = projectile.weapon.isBallistic;
			
			if(projectile.fireTime < System.currentTimeMillis() && projectile.inUse)
			{
				projectile.move();
				if(ballistic) projectile.z-=1.5f*(projectile.zv-Projectile.GRAVITY*projectile.moves);
				resolveProjectile(projectile);
				projectile.moves++;
				
				if(projectile.moves>projectile.weapon.range)
					projectile.notInUse();
			}
		}
	}
	public void resolveProjectile(Projectile projectile)
	{
		// A ballistic projectile that has landed explodes if its weapon has an effect and is then
		// removed. Bombs ignore walls and bodies while airborne; other ballistic projectiles still
		// collide.
		if(projectile.weapon.isBallistic)
		{
			if(projectile.z>0) 
			{
				if(projectile.weapon.hasWeaponEffect) projectile.exploded();
				projectile.notInUse();
				return;
			}
			else
				if(projectile.weapon instanceof PirateBomb)
				{
					// bombs in flight hit nothing until they land
					return;
				}
		}
		
		/////// Projectile collision with walls
		Rect projectileRect = projectile.getRect();

		// Tornado and smoke pass through walls. Only projectiles near the ground, with z above
		// -10, hit walls or bodies.
		if(!(projectile.weapon instanceof WitchTornadoSpell || projectile.weapon instanceof NinjaSmoke))
		{
			Rect[] solidRects = GameMap.solidRects;
			for(Rect rect: solidRects)
			{
				if(Rect.intersects(projectileRect, rect) && projectile.z>-10)
				{
					projectile.notInUse();
					if(projectile.weapon.hasWeaponEffect) projectile.exploded();
					break;
				}
			}
		}
		
		Rect enemyRect = Player.sprite.getFullRect();
		// Hurts the player only when the projectile's owner is neither the player nor friendly.
		// Tornado and smoke survive the hit and can hit again on later passes, and they cannot be
		// blocked.
		if(projectile.owner != Player.sprite && !projectile.owner.friendly && Rect.intersects(projectileRect, enemyRect) && projectile.z>-10)
		{
			//////PLAYER OUCH!!
			if(!(projectile.weapon instanceof WitchTornadoSpell || projectile.weapon instanceof NinjaSmoke))
				projectile.notInUse();

	        VibratorManager.vibrate(c, 100);
	        if(Player.sprite.blocking && !(projectile.weapon instanceof WitchTornadoSpell || projectile.weapon instanceof NinjaSmoke))
	        {
	        	SoundManager.block();
	        	Player.sprite.knockedBack(projectile);
	        }
	        else
	        {
				Player.sprite.hit(projectile);
	        }
	      if(projectile.weapon.hasWeaponEffect) projectile.exploded();
		}
		
	    // Skips the owner and the dead, and lets a projectile hit only the opposite side: friendly
	    // sprites take shots only from hostile owners other than the player, and hostile sprites
	    // only from the player or friendly owners. The break limits a projectile to one enemy per
	    // pass, tornado and smoke included.
	    for(Sprite sprite: GameMap.enemies)
	    {
	    	enemyRect = sprite.getFullRect();
			if(sprite == projectile.owner)
			{
				continue;
			}
			if(sprite.status == Sprite.DEAD)
			{
				continue;
			}
			if(sprite.friendly && projectile.owner == Player.sprite)
			{
				continue;
			}
			if(sprite.friendly && projectile.owner.friendly)
			{
				continue;
			}
			if(!sprite.friendly && !projectile.owner.friendly)
			{
				continue;
			}
			if(Rect.intersects(projectileRect, enemyRect) && projectile.z>-10)
			{
				//////ENEMY OUCH
				if(!(projectile.weapon instanceof WitchTornadoSpell || projectile.weapon instanceof NinjaSmoke))
					projectile.notInUse();
				if(sprite.blocking && !(projectile.weapon instanceof WitchTornadoSpell || projectile.weapon instanceof NinjaSmoke))
				{
					SoundManager.block();
					sprite.knockedBack(projectile);
				}
				else
				{
					sprite.hit(projectile);
				}
			      if(projectile.weapon.hasWeaponEffect) projectile.exploded();
				break;
			}
	    }
	}
	public void moveEnemies()
	{
		for(Sprite sprite: GameMap.enemies)
		{
			sprite.performAI();
		}
	}
	/**
	 * Touch buttons fire weapons 2 and 3 only if the player is not already acting; the check runs
	 * once before both buttons are tested.
	 */
	public void checkButtons(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();

		if(!Player.sprite.performingAction())
		{
			if(secondButton.checkPushed(x, y))
			{
				Player.sprite.attack(Sprite.Action2, getTargetedEnemy());
			}
			if(thirdButton.checkPushed(x, y))
			{
				Player.sprite.attack(Sprite.Action3, getTargetedEnemy());
			}
		}
	}

	/**
	 * The index is refreshed only once a second, so the returned enemy may have died since then.
	 */
	public Sprite getTargetedEnemy()
	{
		if(targetedEnemy == -1)
			return null;
		
		return  GameMap.enemies[targetedEnemy];
	}
	/**
	 * Blood pieces travel until they have made range moves and then stay in place while still in
	 * use. Collision detection keeps them out of walls.
	 */
	public void moveBloodAndGore()
	{
		for(int i = 0, j = BloodAndGore.bloodAndGore.length; i<j; i++)
		{
			BloodAndGore bng = BloodAndGore.bloodAndGore[i];
			if(!bng.inUse) continue;
			
			if(bng.moves < bng.range)
			{
				bng.move();
				GameMap.doCollisionDetection(false, bng, false);
				bng.moves++;
			}
		}
	}
	/**
	 * Each effect is applied once, on the first pass it is in use; effectApplied stops it from
	 * repeating on later passes.
	 */
	public void resolveWeaponEffects()
	{
		for(int i = 0, j = WeaponEffect.weaponEffects.length; i<j; i++)
		{
			WeaponEffect weaponEffect = WeaponEffect.weaponEffects[i];
			if(!weaponEffect.inUse) continue;
			if(!weaponEffect.effectApplied)
			{
				resolveWeaponEffect(weaponEffect);
				weaponEffect.effectApplied = true;
			}
		}
	}

	/**
	 * Effects owned by the player act on living enemies they touch, and effects from any other
	 * owner act on the player. The angle is the direction from the struck sprite toward the
	 * effect's centre.
	 */
	public void resolveWeaponEffect(WeaponEffect weaponEffect)
	{
		Rect weaponEffectRect = weaponEffect.getRect();
		
		for(Sprite sprite: GameMap.enemies)
		{
			Rect spriteRect = sprite.getFullRect();
			if(sprite.status != Sprite.DEAD)
				if(Rect.intersects(weaponEffectRect, spriteRect))
				{
					if(weaponEffect.owner == Player.sprite)
					{
						float angle = (float)Math.atan2(weaponEffect.y - sprite.y,  weaponEffect.x - sprite.x);
						weaponEffect.weapon.resolveWeaponEffect(angle, sprite);
					}
				}
		}
		
		if(Rect.intersects(Player.sprite.getFullRect(), weaponEffectRect) && weaponEffect.owner != Player.sprite)
		{
			float angle = (float)Math.atan2(weaponEffect.y - Player.sprite.y,  weaponEffect.x - Player.sprite.x);
			weaponEffect.weapon.resolveWeaponEffect(angle, Player.sprite);
		}
	}
	/**
	 * The D-pad and the W, A, S and Z keys only set held flags that handleDPAD reads; the method
	 * returns true when the key was one of these.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean retVal = false;
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_DPAD_DOWN:
				downDown = true;
				retVal = true;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				leftDown = true;
				retVal = true;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				rightDown = true;
				retVal = true;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				upDown = true;
				retVal = true;
				break;
			case KeyEvent.KEYCODE_Z:
				downDown = true;
				retVal = true;
				break;
			case KeyEvent.KEYCODE_A:
				leftDown = true;
				retVal = true;
				break;
			case KeyEvent.KEYCODE_S:
				rightDown = true;
				retVal = true;
				break;
			case KeyEvent.KEYCODE_W:
				upDown = true;
				retVal = true;
				break;
			}
		return retVal;
	}
	
	/**
	 * Attacks fire on key release. J and D-pad centre use weapon 1; K and L fire weapons 2 and 3
	 * only when their button's checkPushed() allows it. Unlike checkButtons, none of these checks
	 * whether the player is already acting.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		System.out.println("KEY:"+keyCode+" "+event.getNumber());
		boolean retVal = false;
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_J:
			Player.sprite.attack(Sprite.Action1, getTargetedEnemy());
			retVal = true;
			break;
		case KeyEvent.KEYCODE_K:
			if(secondButton.checkPushed()) Player.sprite.attack(Sprite.Action2, getTargetedEnemy());
			retVal = true;
			break;
		case KeyEvent.KEYCODE_L:
			if(thirdButton.checkPushed()) Player.sprite.attack(Sprite.Action3, getTargetedEnemy());
			retVal = true;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			downDown = false;
			retVal = true;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			leftDown = false;
			retVal = true;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			rightDown = false;
			retVal = true;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			upDown = false;
			retVal = true;
			break;
		case KeyEvent.KEYCODE_Z:
			downDown = false;
			retVal = true;
			break;
		case KeyEvent.KEYCODE_A:
			leftDown = false;
			retVal = true;
			break;
		case KeyEvent.KEYCODE_S:
			rightDown = false;
			retVal = true;
			break;
		case KeyEvent.KEYCODE_W:
			upDown = false;
			retVal = true;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			Player.sprite.attack(Sprite.Action1, getTargetedEnemy());
			retVal = true;
			break;
		}
		return retVal;
	}
	
	/**
	 * Each held direction moves the target 20 px from the current target, not from the player, on
	 * every pass, so holding a key keeps the target ahead of the player. Two keys held together
	 * combine into a diagonal.
	 */
	public void handleDPAD()
	{
		if(Player.sprite.status == Sprite.MOVING || Player.sprite.status == Sprite.STANDING)
		{
			if(upDown)
				player.setMoveTo(Player.sprite.moveToX, Player.sprite.moveToY-20);
			if(downDown)
				player.setMoveTo(Player.sprite.moveToX, Player.sprite.moveToY+20);
			if(rightDown)
				player.setMoveTo(Player.sprite.moveToX+20, Player.sprite.moveToY);
			if(leftDown)
				player.setMoveTo(Player.sprite.moveToX-20, Player.sprite.moveToY);
		}
	}
	
	/**
	 * Runs its body only once, guarded by running. The one-second sleep gives a loop on another
	 * thread time to finish its pass before the objects it uses are released. Any exception is
	 * printed and swallowed, which can leave cleanup partly done.
	 */
	public void shutDown()
	{
		try
		{
			if(running)
			{
				Log.w(getClass().getName(), "SETTING TO NULL!!!!!!!!!!!!!");
				running = false;
				Util.sleep(1000);
				
				SoundManager.themeStop();
				player.setToNull();		player = null;
				gameMap.setToNull();	
				
				BloodAndGore.setToNullStatic();
				Projectile.setToNullStatic();
				WeaponEffect.setToNullStatic();

				gameMap = null;
				paint = null;
				rect = null;

				healthBar = null;
				secondButton.setToNull();	secondButton= null;
				thirdButton.setToNull();	thirdButton= null;
				
				Util.nullArray(sprites);
				hitAnimation = null;

				System.gc();
			}
		}
		catch(Exception e)
		{
			System.out.println(e);
		}
	}
	/**
	 * Search by identity, not equals; returns -1 when the sprite is not in the array.
	 */
	public static int getSpriteIndex(Sprite sprite)
	{
		for(int i = 0, j = sprites.length; i<j; i++)
		{
			if(sprite == sprites[i])
			{
				return i;
			}
		}
		return -1;
	}
	/**
	 * Picks one of ten messages from a random 0 to 9 value on first use; later calls return the
	 * same cached string.
	 */
	public String getInsult()
	{
		if(insult!=null)
			return insult;
		int i = (int) (Math.random()*10);
		switch(i)
		{
		case 0:
			insult = "YOU SUCK!"; 
			break;
		case 1:
			insult = "LET YOUR SISTER TRY!";
			break;
		case 2:
			insult = "YOU MAKE KITTIES CRY!";
			break;
		case 3:
			insult = "MAYBE YOU SHOULD GIVE UP!";
			break;
		case 4:
			insult = "WERE YOU DROPPED ON YOUR HEAD?";
			break;
		case 5:
			insult = "YOU ARE SUPER LAME!";
			break;
		case 6:
			insult = "MOMMAS BOY!";
			break;
		case 7:
			insult = "ARE YOU WEARING A HELMET?";
			break;
		case 8:
			insult = "WHATS THAT SUCKING SOUND?";
			break;
		case 9:
			insult = "ASS CLOWN!";
			break;
		}
		return insult;
	}
}
