/*
 * Robolectric tests that walk through what comes after a level, driven by Host as the phone: the
 * demo's two-level run back to the main menu, the score breakdown's one-second wait and its menu,
 * cut scenes chosen from a stored name, debug-only menu items, and the arena ending. State passes
 * through shared preferences and static game fields, so each test writes what it needs first and
 * tearDown finishes every activity left on Host's stack.
 */
package com.daltevo.toyboxlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.daltevo.toyboxlite.core.GameMap;
import com.daltevo.toyboxlite.core.Player;
import com.daltevo.toyboxlite.core.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

/**
 * ScreenShadow backs each surface with a bitmap, and native graphics makes real drawing land in
 * it, so pixels can be read and screens saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AfterLevelTest {
	Host host = new Host();
	Context app = Host.app();

	@After
	public void tearDown() {
		host.finishAll();
	}

	/**
	 * Precondition: a Game is on top. It places the player 30 pixels left of endRect at its
	 * vertical centre and presses right once, then taps past the breakdown, leaving the cut scene
	 * on top.
	 */
	void playToTheEnd() {
		assertTrue(host.top() instanceof Game);
		// The score is worked out once a second of play.
		Host.waitFor(() -> false, 1200);
		Player.sprite.set(GameMap.endRect.left - 30, GameMap.endRect.centerY());
		host.top().onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue(host.follow(10000) instanceof ScoreBreakDown);
		// The breakdown ignores touches during its first second, so this tap comes after it.
		Host.waitFor(() -> false, 1100);
		host.tap(240, 160);
		assertTrue(host.follow(3000) instanceof CutScene);
	}

	@Test
	public void theDemoPlaysOzThenJapanAndEndsInTheMainMenu() {
		host.start(MainMenu.class);
		host.key(KeyEvent.KEYCODE_S);
		host.follow(3000);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		host.follow(3000);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		host.follow(3000);
		// As GameTest shows, a toy's first game opens its help over the game, and this follow
		// reaches it. The tap and the next follow bring the game back.
		host.follow(3000);
		host.tap(240, 160);
		host.follow(3000);
		playToTheEnd();
		// A tap ends the Oz scene and starts Japan. After Japan's scene the demo returns to the
		// main menu.
		host.tap(240, 160);
		assertTrue(host.follow(3000) instanceof Game);
		assertEquals("Japan", GameMap.levelName);
		playToTheEnd();
		host.tap(240, 160);
		assertTrue(host.follow(3000) instanceof MainMenu);

		host.key(KeyEvent.KEYCODE_S);
		host.follow(3000);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		host.follow(3000);
		// Back in the level menu, finishing Oz has unlocked the second level while the third stays
		// locked. Both scores are stored under level:toy keys.
		LevelMenuThread levels = host.<LevelMenuView>view().levelMenuThread;
		assertFalse(levels.lockedArray[1]);
		assertTrue(levels.lockedArray[2]);
		assertTrue(Util.getIntPreference(app, "Oz:Ninja") > 0);
		assertTrue(Util.getIntPreference(app, "Japan:Ninja") > 0);
	}

	/**
	 * Seeds the toy and kill count the breakdown shows, opens it without waiting for a first
	 * frame, and returns its thread.
	 */
	ScoreBreakDownThread scores() {
		Util.putStringPreference(app, "toyName", "Pirate");
		Util.putIntPreference(app, "kills", 150);
		host.open(ScoreBreakDown.class);
		return host.<ScoreBreakDownView>view().scoreBreakDownThread;
	}

	@Test
	public void theBreakdownWaitsASecondAndStaysOnBack() {
		scores();
		host.menu(ScoreBreakDown.MAIN_MENU);
		assertTrue(host.follow(3000) instanceof MainMenu);
		host.finishAll();
		scores();
		host.menu(ScoreBreakDown.TOY_MENU);
		assertTrue(host.follow(3000) instanceof ToyMenu);
		host.finishAll();

		// The first start warmed the graphics up, so this touch comes well inside the first second.
		ScoreBreakDownThread scores = scores();
		host.tap(240, 160);
		// Leaving and returning inside that first second must leave the breakdown drawing.
		host.leaveAndComeBack();
		// Back is consumed: the press counts as handled, and the activity keeps running rather
		// than finishing.
		assertTrue(host.key(KeyEvent.KEYCODE_BACK));
		assertTrue(scores.running && !host.top().isFinishing());
		Host.waitFor(() -> false, 1000);
		// Once the second has passed, a trackball release moves on to the cut scene.
		host.trackball(MotionEvent.ACTION_UP, 0, 0);
		assertTrue(host.follow(3000) instanceof CutScene);
	}

	@Test
	public void aSavedDanceIsUsedOnceAndTheSceneMovesOnAfterFiveSeconds() {
		// A stored cutSceneName is used once. The thread reads it, the preference is cleared, and
		// this dance's 17 frames load.
		Util.putStringPreference(app, "cutSceneName", "PIRATEDANCE");
		Util.putStringPreference(app, "levelName", "Japan");
		Util.putStringPreference(app, "toyName", "Pirate");
		Util.putIntPreference(app, "totalScore", 420);
		host.start(CutScene.class);
		CutSceneThread scene = host.<CutSceneView>view().cutSceneThread;
		assertEquals("PIRATEDANCE", scene.cutSceneName);
		assertEquals("", Util.getStringPreference(app, "cutSceneName"));
		assertEquals(17, scene.bitmaps.length);
		assertTrue(Host.sound("theme").isPlaying());
		assertTrue(host.key(KeyEvent.KEYCODE_BACK));
		// Back is handled, and the scene then moves on by itself to a Game on the stored level.
		assertTrue(host.follow(8000) instanceof Game);
		assertEquals("Japan", GameMap.levelName);
		host.finishAll();

		// With the name now cleared, a second start still loads frames for some scene.
		host.start(CutScene.class);
		assertTrue(host.<CutSceneView>view().cutSceneThread.bitmaps.length > 0);
		host.menu(CutScene.TOY_MENU);
		assertTrue(host.follow(3000) instanceof ToyMenu);
	}

	@Test
	public void debugOptionsOnlyWhileTheModeIsDebug() {
		MainMenu menu = host.start(MainMenu.class);
		RoboMenu items = new RoboMenu(app);
		menu.onCreateOptionsMenu(items);
		// Outside debug mode the main menu's options menu is empty. With mode DEBUG it holds ten
		// items.
		assertEquals(0, items.size());

		Util.putStringPreference(app, "mode", "DEBUG");
		menu.onCreateOptionsMenu(items);
		assertEquals(10, items.size());
		// UNLOCK and LOCK write level:toy scores of 1 and 0, checked here on one key each.
		host.menu(MainMenu.UNLOCK);
		assertEquals(1, Util.getIntPreference(app, "Arena:Caveman"));
		host.menu(MainMenu.LOCK);
		assertEquals(0, Util.getIntPreference(app, "Museum:Ninja"));
		host.menu(MainMenu.SPDANCE);
		assertTrue(host.follow(3000) instanceof CutScene);
		assertEquals("SPDANCE", host.<CutSceneView>view().cutSceneThread.cutSceneName);
		host.finishAll();

		Util.putStringPreference(app, "toyName", "Ninja");
		Util.putStringPreference(app, "levelName", "Oz");
		// A stored score for this level and toy is the same preset GameTest uses before starting
		// Game directly.
		Util.putIntPreference(app, "Oz:Ninja", 300);
		Util.putStringPreference(app, "mode", "DEBUG");
		host.start(Game.class);
		items = new RoboMenu(app);
		host.top().onCreateOptionsMenu(items);
		// In debug mode the game's own menu has five items, and DEBUG sets the thread's debug
		// flag.
		assertEquals(5, items.size());
		host.menu(Game.DEBUG);
		assertTrue(host.<GameView>view().gameThread.debug);
	}

	@Test
	public void theArenaEndingIsTappedThroughToTheToyMenu() {
		host.start(MainMenu.class);
		// The mode is set only after the main menu has started, and the ARENA item still opens the
		// arena scene.
		Util.putStringPreference(app, "mode", "DEBUG");
		Util.putStringPreference(app, "toyName", "Witch");
		host.menu(MainMenu.ARENA);
		assertTrue(host.follow(3000) instanceof CutScene);
		CutSceneThread scene = host.<CutSceneView>view().cutSceneThread;
		assertEquals("ARENA", scene.cutSceneName);
		// The page keeps drawing: its background where neither the toy nor the text is.
		Host.waitFor(() -> false, 1000);
		host.nextFrames();
		assertTrue(scene.isAlive());
		assertEquals(Color.rgb(0x3A, 0x2A, 0x14), host.pixel(20, 300));
		host.save("ArenaEnding");
		// The first release turns to the next page, so animationSequence becomes 1.
		host.touch(MotionEvent.ACTION_UP, 240, 160);
		assertEquals(1, scene.animationSequence);
		// Zeroing touchTime makes the previous touch look long past, so the next release is taken
		// at once and ends in the toy menu.
		scene.touchTime = 0;
		host.touch(MotionEvent.ACTION_UP, 240, 160);
		assertTrue(host.follow(3000) instanceof ToyMenu);
		host.finishAll();

		// A toy with no picture of its own ends on its pages alone.
		Util.putStringPreference(app, "toyName", "Caveman");
		Util.putStringPreference(app, "cutSceneName", "ARENA");
		host.start(CutScene.class);
		host.nextFrames();
		// The thread staying alive after frames are drawn shows that a missing picture does not
		// stop it.
		assertTrue(host.<CutSceneView>view().cutSceneThread.isAlive());
	}
}
