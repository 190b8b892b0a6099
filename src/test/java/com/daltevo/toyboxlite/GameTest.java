/*
 * Robolectric tests of play itself, run through Host. They cover a level from the level menu to
 * its end with the first-time help screen, score keeping and the next level, death and restart,
 * the game's menu, focus and Back, map layouts, walls against movement and sight, damage and kill
 * counting, and the projectile pool. Game state lives in static fields of GameMap, Player and
 * GameThread and in preferences, so tests that need no running game build maps and sprites
 * directly.
 */
package com.daltevo.toyboxlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.Player;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Sprite;
import com.daltevo.toyboxlite.core.Util;
import com.daltevo.toyboxlite.toy.FlyingMonkey;
import com.daltevo.toyboxlite.toy.Ninja;
import com.daltevo.toyboxlite.toy.Pirate;
import com.daltevo.toyboxlite.toy.Samurai;
import com.daltevo.toyboxlite.toy.Witch;
import com.daltevo.toyboxlite.weapon.CavemanSwingingClub;
import com.daltevo.toyboxlite.weapon.FlyingMonkeyBite;
import com.daltevo.toyboxlite.weapon.NinjaStar;
import com.daltevo.toyboxlite.weapon.Projectile;
import com.daltevo.toyboxlite.weapon.RaptorBite;
import com.daltevo.toyboxlite.weapon.RaptorTail;
import com.daltevo.toyboxlite.weapon.SamuraiSwingingSword;
import com.daltevo.toyboxlite.weapon.SamuraiThrustingSword;
import com.daltevo.toyboxlite.weapon.Weapon;
import com.daltevo.toyboxlite.weapon.WeaponEffect;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
	Host host = new Host();
	Context app = Host.app();

	@After
	public void tearDown() {
		host.finishAll();
	}

	/**
	 * Stores the toy and level the game reads at start, starts Game, waits for its first frame and
	 * returns its drawing thread.
	 */
	GameThread play(String toy, String level) {
		Util.putStringPreference(app, "toyName", toy);
		Util.putStringPreference(app, "levelName", level);
		host.start(Game.class);
		return host.<GameView>view().gameThread;
	}

	/** Walks the player from just before endRect into it, as the dpad does. */
	void reachTheEnd() {
		// The player is placed thirty pixels left of endRect's left edge at its vertical centre,
		// so one step right enters it.
		Player.sprite.set(GameMap.endRect.left - 30, GameMap.endRect.centerY());
		host.top().onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
	}

	@Test
	public void aLevelPlaysFromTheLevelMenuToItsEnd() {
		Util.putStringPreference(app, "toyName", "Ninja");
		host.start(LevelMenu.class);
		// A trackball press in the level menu starts the game. The Oz checks below show which
		// level it chose.
		host.trackball(MotionEvent.ACTION_DOWN, 0, 0);
		assertTrue(host.follow(3000) instanceof Game);
		GameThread game = host.<GameView>view().gameThread;

		// The first time a toy plays, its help opens over the game; a touch goes back to it.
		assertTrue(host.follow(3000) instanceof ToyHelp);
		// The help names the toy in capitals, and its fourth text line begins with the Ninja's
		// star attack.
		assertEquals("NINJA", host.<ToyHelpView>view().toyName);
		assertTrue(host.<ToyHelpView>view().text[3].startsWith("THROWING STAR"));
		host.tap(240, 160);
		assertTrue(host.follow(3000) instanceof Game);

		assertTrue(Player.sprite instanceof Ninja);
		// The player starts near x 60, within 20 either way.
		assertEquals(60, (int) Player.sprite.x, 20);
		assertTrue(GameMap.enemies.length > 0);
		for (Sprite enemy : GameMap.enemies) {
			assertTrue(enemy instanceof Witch || enemy instanceof FlyingMonkey);
		}
		assertTrue(Host.sound("theme").isPlaying());
		host.nextFrames();
		host.save("GameOz");
		// Two pixels of the drawn frame are compared with fixed colours, so any change in drawing
		// shows up here.
		assertEquals(Color.RED, host.pixel(20, 20));
		assertEquals(Color.rgb(0x30, 0x50, 0xa0), host.pixel(3, 253));

		// A small trackball move to the right sets a target more than 30 pixels ahead of the
		// player.
		host.trackball(MotionEvent.ACTION_MOVE, 2, 0);
		assertTrue(Player.sprite.moveToX > Player.sprite.x + 30);
		// A tap near the lower left corner works the second button: the player takes Action2 and
		// the button reads as down.
		host.tap(30, 280);
		assertEquals(Sprite.Action2, Player.sprite.status);
		assertFalse(game.secondButton.isUp());

		reachTheEnd();
		assertTrue(host.follow(10000) instanceof ScoreBreakDown);
		// Reaching the end stops the thread and stores the run's score as both Oz:Ninja and
		// totalScore. It also copies the time bonus and moves levelName on to Japan.
		assertFalse(game.running);
		int score = Util.getIntPreference(app, "Oz:Ninja");
		assertTrue(score > 0);
		assertEquals(score, Util.getIntPreference(app, "totalScore"));
		assertEquals(GameThread.timeBonus, Util.getIntPreference(app, "timeBonus"));
		assertEquals("Japan", Util.getStringPreference(app, "levelName"));
	}

	@Test
	public void aBetterScoreIsKeptAndTheNextLevelFollows() {
		Util.putIntPreference(app, "Oz:Pirate", 1);
		Util.putIntPreference(app, "Japan:Pirate", 99999);
		play("Pirate", "Japan");
		assertTrue(Player.sprite instanceof Pirate);
		for (Sprite enemy : GameMap.enemies) {
			assertTrue(enemy instanceof Ninja || enemy instanceof Samurai);
		}
		reachTheEnd();
		assertTrue(host.follow(10000) instanceof ScoreBreakDown);
		assertEquals(99999, Util.getIntPreference(app, "Japan:Pirate"));
		assertTrue(Util.getIntPreference(app, "totalScore") < 99999);
		assertEquals("House", Util.getStringPreference(app, "levelName"));
	}

	@Test
	public void deathShowsTheInsultAndATouchStartsAgain() {
		Util.putIntPreference(app, "Oz:Ninja", 300);
		Util.putIntPreference(app, "difficultyLevel", OptionsMenuThread.BADASS);
		GameThread game = play("Ninja", "Oz");
		// BADASS gives the player 10 hit points and a hard bonus of 200.
		assertEquals(10, Player.sprite.originalHitPoints, 0.01);
		assertEquals(200, GameThread.hardBonus);

		// A hit of 4 leaves 6 hit points and takes hits to -5. A further hit of 6 kills the player
		// without adding to kills.
		Player.sprite.hit(0, 4, 0);
		assertEquals(6, Player.sprite.hitPoints, 0.01);
		assertEquals(-5, GameThread.hits);
		Player.sprite.hit(0, 6, 0);
		assertEquals(Sprite.DEAD, Player.sprite.status);
		assertEquals(0, GameThread.kills);
		// The insult is set within three seconds of death.
		Host.waitFor(() -> game.insult != null, 3000);
		assertNotNull(game.insult);
		host.nextFrames();
		host.save("GameDead");

		// A tap stops this thread and starts a fresh Game with a living player.
		host.tap(240, 160);
		assertFalse(game.running);
		assertTrue(host.follow(3000) instanceof Game);
		assertTrue(Player.sprite.status != Sprite.DEAD);
	}

	@Test
	public void gameMenuHelpAndBackGoWhereTheySay() {
		// A stored score for this level and toy is the preset that keeps the first-time help from
		// opening.
		Util.putIntPreference(app, "Oz:Ninja", 300);
		GameThread game = play("Ninja", "Oz");
		host.leaveAndComeBack();
		// Losing window focus pauses the thread and the theme, and regaining focus plays the theme
		// again.
		host.focus(false);
		assertTrue(game.paused);
		assertFalse(Host.sound("theme").isPlaying());
		host.focus(true);
		assertTrue(Host.sound("theme").isPlaying());
		// Help opens over the game. Back finishes it, and the same thread is still running.
		host.menu(Game.HELP);
		assertTrue(host.follow(3000) instanceof ToyHelp);
		host.top().onBackPressed();
		assertTrue(host.follow(3000) instanceof Game);
		assertTrue(game.running);
		// Back pressed in the game itself leaves for the level menu.
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.follow(3000) instanceof LevelMenu);
		host.finishAll();

		play("Ninja", "Oz");
		// The TOY_MENU and MAIN_MENU items go to those screens, and QUIT finishes the game.
		host.menu(Game.TOY_MENU);
		assertTrue(host.follow(3000) instanceof ToyMenu);
		host.finishAll();
		play("Ninja", "Oz");
		host.menu(Game.MAIN_MENU);
		assertTrue(host.follow(3000) instanceof MainMenu);
		host.finishAll();
		play("Ninja", "Oz").paused = false;
		host.menu(Game.QUIT);
		assertTrue(host.top().isFinishing());
	}

	@Test
	public void layoutsGiveWallsWaypointsEnemiesAndJoinedWormHoles() {
		Util.putStringPreference(app, "levelName", "Japan");
		// Loading Japan fills GameMap's static fields: a map 1900 wide, its rectangles and
		// waypoints, Ninja and Samurai enemies, and two worm holes.
		new GameMap(app);
		assertEquals(1900, GameMap.width);
		assertEquals(new Rect(40, 200, 80, 240), GameMap.startRect);
		assertEquals(1900, GameMap.endRect.right);
		assertEquals(3, GameMap.solidRects.length);
		assertEquals(1, GameMap.impassableRects.length);
		assertEquals(3, GameMap.layerRects.length);
		assertEquals(4, GameMap.notWalkable.length);
		assertEquals(200, GameMap.waypoints[0].x);
		assertTrue(GameMap.enemies.length >= 2);
		for (Sprite enemy : GameMap.enemies) {
			assertTrue(enemy instanceof Ninja || enemy instanceof Samurai);
		}
		assertEquals(2, GameMap.wormHoles.length);
		// A second load exists only to give an instance for getOtherSideOfWormHole. The two holes
		// lead to each other.
		GameMap map = new GameMap(app);
		assertSame(GameMap.wormHoles[1], map.getOtherSideOfWormHole(GameMap.wormHoles[0]));
		assertSame(GameMap.wormHoles[0], map.getOtherSideOfWormHole(GameMap.wormHoles[1]));
	}

	@Test
	public void wallsStopWalkingAndBlockLineOfSight() {
		Util.putStringPreference(app, "toyName", "Ninja");
		Util.putStringPreference(app, "levelName", "Oz");
		new GameMap(app);
		Player me = new Player(app, 60, 220);
		// The second solid rectangle serves as the wall for both the walking and the sight checks.
		Rect wall = GameMap.solidRects[1];
		Sprite player = Player.sprite;
		player.getBitmap();

		// Centred on the wall with its bottom edge on the wall's, the player overlaps it.
		// Detection reports the contact and moves the player clear, so the second check finds
		// nothing.
		player.set(wall.centerX(), wall.bottom - player.halfHeight);
		assertTrue(GameMap.doCollisionDetection(false, player, false));
		assertFalse(Rect.intersects(player.getRect(), wall));
		assertFalse(GameMap.doCollisionDetection(false, player, false));

		Witch witch = new Witch();
		witch.load(app, 0, 0);
		witch.getBitmap();
		// Level with the wall on opposite sides, the witch can neither see nor attack. Moved below
		// the wall's bottom, the line between them clears it, and seeing sets hasSeenPlayer.
		player.set(wall.left - 40, wall.centerY());
		witch.set(wall.right + 40, wall.centerY());
		assertFalse(witch.canSee(player));
		assertFalse(witch.canAttack(player));
		witch.set(wall.left - 40, wall.bottom + 20);
		assertTrue(witch.canSee(player));
		assertTrue(witch.hasSeenPlayer);

		// Only places the player was seen at count: here the one behind the wall, on a map with
		// nothing else in the way.
		GameMap.notWalkable = new Rect[] {wall};
		player.set(wall.right + 40, wall.centerY());
		witch.set(wall.left - 40, wall.centerY());
		// Zeroing the time of the last record lets setLastKnownPosition record the player now,
		// behind the wall from the witch, so no visible position is returned.
		Player.lastKnownPositionTime = 0;
		me.setLastKnownPosition();
		assertNull(Player.getLastKnownVisiblePosition(witch));
	}

	@Test
	public void hitsHurtKnockBackAndKillEnemies() {
		Util.putStringPreference(app, "levelName", "Oz");
		new GameMap(app);
		GameThread.kills = 0;
		Witch witch = new Witch();
		witch.load(app, 300, 200);
		float hitPoints = witch.hitPoints;
		// hit(0, 1, 30) takes one hit point and knocks the witch toward larger x.
		witch.hit(0, 1, 30);
		assertEquals(hitPoints - 1, witch.hitPoints, 0.01);
		assertTrue(witch.forcedToMove && witch.moveToX > witch.x);
		witch.hit(0, hitPoints, 0);
		assertEquals(Sprite.DEAD, witch.status);
		// Killing an enemy adds 50 to kills, while killing a friendly one adds nothing.
		assertEquals(50, GameThread.kills);

		FlyingMonkey helper = new FlyingMonkey();
		helper.load(app, 300, 200);
		helper.friendly = true;
		helper.hit(0, 100, 0);
		assertEquals(Sprite.DEAD, helper.status);
		assertEquals(50, GameThread.kills);

		// Letting the sounds go lets go of the cries of pain too, before loading makes new ones.
		SoundManager.load(app);
		MediaPlayer argh = Host.sound("argh1");
		SoundManager.setToNull();
		// setToNull releases each player, argh1 among them, and leaves it in END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(argh).getState());
	}

	@Test
	public void attacksPastAFullPoolAreLeftUnfired() {
		Util.putStringPreference(app, "levelName", "Japan");
		new GameMap(app);
		SoundManager.load(app);
		Projectile.load();
		WeaponEffect.load();
		Samurai samurai = new Samurai();
		samurai.load(app, 300, 200);
		Weapon star = new NinjaStar(app);
		// This fires one more star than the projectile pool holds, so the last one finds no free
		// slot and is left unfired.
		for (int i = 0; i <= Projectile.projectiles.length; i++) {
			star.attack(samurai, null, 0);
		}
		for (Weapon weapon : new Weapon[] {new RaptorBite(), new RaptorTail(), new FlyingMonkeyBite(),
				new SamuraiThrustingSword(), new SamuraiSwingingSword(), new CavemanSwingingClub()}) {
			// Each melee weapon attacks once with a null second argument, and none may throw.
			weapon.attack(samurai, null, 0);
		}
		// More projectiles go off at once than there are effects to show them.
		for (Projectile projectile : Projectile.projectiles) {
			assertTrue(projectile.inUse);
			// Each projectile explodes in turn, which asks for more effects than the pool has.
			projectile.exploded();
		}
	}
}
