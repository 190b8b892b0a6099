/*
 * Drives the menu activities through a Host that starts activities, sends touches, keys and
 * trackball events, and follows each change of screen, while ScreenShadow gives every SurfaceView
 * a bitmap screen. Helper methods start MainMenu and press the inputs that lead on to one screen,
 * then return that screen's thread so a test can assert its cursor and lock fields. Tests also
 * read the saved preferences and static sound and vibration flags. Each test instance has its own
 * Host, and tearDown finishes every activity so none carries into the next test.
 */
package com.daltevo.toyboxlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Util;
import com.daltevo.toyboxlite.core.VibratorManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
	Host host = new Host();

	@After
	public void tearDown() {
		host.finishAll();
	}

	MainMenuThread mainMenu() {
		host.start(MainMenu.class);
		// The thread is taken from the view so tests can read its cursor and running state
		// directly.
		return host.<MainMenuView>view().mainMenuThread;
	}

	@Test
	public void mainMenuMovesByEveryInputWrappingAndPlaysItsTheme() {
		MainMenuThread menu = mainMenu();
		assertTrue(Host.sound("theme").isPlaying());
		// An upward drag moves the cursor from option 0 to 1; the two downward drags after it step
		// back through 0 and wrap round to 2.
		host.touch(MotionEvent.ACTION_DOWN, 100, 200);
		host.touch(MotionEvent.ACTION_UP, 100, 100);
		assertEquals(1, menu.currentMenuOption);
		host.touch(MotionEvent.ACTION_DOWN, 100, 100);
		host.touch(MotionEvent.ACTION_UP, 100, 200);
		host.touch(MotionEvent.ACTION_DOWN, 100, 100);
		host.touch(MotionEvent.ACTION_UP, 100, 200);
		assertEquals(2, menu.currentMenuOption);
		// DPAD_DOWN from the last option wraps to 0; W, Z and DPAD_UP then together leave the
		// cursor on 2.
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(0, menu.currentMenuOption);
		host.key(KeyEvent.KEYCODE_W);
		host.key(KeyEvent.KEYCODE_Z);
		host.key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(2, menu.currentMenuOption);
		// Two trackball moves of 0.6 together take the cursor from 2 round to 0.
		host.trackball(MotionEvent.ACTION_MOVE, 0, 0.6f);
		host.trackball(MotionEvent.ACTION_MOVE, 0, 0.6f);
		assertEquals(0, menu.currentMenuOption);
		host.leaveAndComeBack();
	}

	@Test
	public void mainMenuOpensItsChoices() {
		mainMenu();
		Activity menu = host.top();
		// From option 0, S opens the toy menu, and the main menu must be destroyed rather than
		// left behind it.
		host.key(KeyEvent.KEYCODE_S);
		assertTrue(host.follow(3000) instanceof ToyMenu);
		assertTrue(host.destroyed.contains(menu));
		host.finishAll();

		mainMenu();
		// Z moves to the options entry, and a tap near the bottom middle selects it.
		host.key(KeyEvent.KEYCODE_Z);
		host.tap(240, 300);
		assertTrue(host.follow(3000) instanceof OptionsMenu);
		host.finishAll();

		Activity quit = host.start(MainMenu.class);
		// DPAD_UP from 0 wraps to the last entry, and a trackball release selects it, which
		// finishes the activity.
		host.key(KeyEvent.KEYCODE_DPAD_UP);
		host.trackball(MotionEvent.ACTION_UP, 0, 0);
		assertTrue(quit.isFinishing());
	}

	OptionsMenuThread options() {
		mainMenu();
		// Z moves to the options entry and S selects it, as in the test above.
		host.key(KeyEvent.KEYCODE_Z);
		host.key(KeyEvent.KEYCODE_S);
		host.follow(3000);
		return host.<OptionsMenuView>view().optionsMenuThread;
	}

	@Test
	public void optionsAreSavedAndTakeEffectAtOnce() {
		OptionsMenuThread options = options();
		host.leaveAndComeBack();
		// The three taps at x 90 switch music, sound effects and vibrations off, and the tap at
		// (230, 290) picks BADASS, stored as difficulty 2. Each change must show at once in the
		// static managers, the thread fields and the preferences.
		host.tap(90, 55);
		host.tap(90, 130);
		host.tap(90, 205);
		host.tap(230, 290);
		assertFalse(SoundManager.musicOn || SoundManager.soundEffectsOn || VibratorManager.vibrationsOn);
		assertFalse(options.musicOn || options.soundEffectsOn || options.vibrationsOn);
		assertEquals(OptionsMenuThread.BADASS, options.difficultyLevel);
		assertEquals(0, Util.getIntPreference(Host.app(), "musicOn"));
		assertEquals(0, Util.getIntPreference(Host.app(), "soundEffectsOn"));
		assertEquals(0, Util.getIntPreference(Host.app(), "vibrationsOn"));
		assertEquals(2, Util.getIntPreference(Host.app(), "difficultyLevel"));
		host.nextFrames();
		host.save("OptionsOff");

		// With effects off no click plays; with vibrations off leaving does not vibrate; with
		// music off the main menu starts no theme.
		Host.sound("click").pause();
		// The pause above clears any earlier click, so the check below sees only what this release
		// would start.
		host.trackball(MotionEvent.ACTION_UP, 0, 0);
		assertFalse(Host.sound("click").isPlaying());
		assertFalse(host.vibrating());
		assertTrue(host.follow(3000) instanceof MainMenu);
		assertFalse(Host.sound("theme").isPlaying());

		host.key(KeyEvent.KEYCODE_Z);
		host.key(KeyEvent.KEYCODE_S);
		options = host.follow(3000) instanceof OptionsMenu ? host.<OptionsMenuView>view().optionsMenuThread : null;
		// Taps further left turn music and vibrations back on, and (40, 290) picks EASY.
		host.tap(30, 55);
		host.tap(30, 205);
		host.tap(40, 290);
		assertTrue(SoundManager.musicOn && VibratorManager.vibrationsOn && options.musicOn);
		assertEquals(OptionsMenuThread.EASY, Util.getIntPreference(Host.app(), "difficultyLevel"));
		// With vibrations back on, BACK must vibrate as it returns to the main menu.
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.vibrating());
		assertTrue(host.follow(3000) instanceof MainMenu);
	}

	@Test
	public void optionsMenuItemsOpenTheirScreens() {
		options();
		Activity options = host.top();
		// Each menu item leaves the options screen for its own target, and the options activity is
		// destroyed.
		host.menu(OptionsMenu.TOY_MENU);
		assertTrue(host.follow(3000) instanceof ToyMenu);
		assertTrue(host.destroyed.contains(options));
		host.finishAll();
		options();
		host.menu(OptionsMenu.MAIN_MENU);
		assertTrue(host.follow(3000) instanceof MainMenu);
	}

	ToyMenuThread toyMenu() {
		mainMenu();
		// DPAD_CENTER selects option 0, the toy menu.
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		host.follow(3000);
		return host.<ToyMenuView>view().toyMenuThread;
	}

	@Test
	public void toyMenuPicksOnlyOpenToys() {
		ToyMenuThread menu = toyMenu();
		host.leaveAndComeBack();
		// D and DPAD_RIGHT each step right, from toy 0 to 2; toy 2 is locked here, so tapping it
		// leaves the menu running.
		host.key(KeyEvent.KEYCODE_D);
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(2, menu.currentToy);
		host.tap(240, 160);
		assertTrue(menu.running);
		// A leftward drag steps on to toy 3; the rightward drag, A and the two -0.6 trackball
		// moves then bring it back to 0.
		host.touch(MotionEvent.ACTION_DOWN, 450, 300);
		host.touch(MotionEvent.ACTION_UP, 50, 300);
		assertEquals(3, menu.currentToy);
		host.touch(MotionEvent.ACTION_DOWN, 50, 300);
		host.touch(MotionEvent.ACTION_UP, 450, 300);
		host.key(KeyEvent.KEYCODE_A);
		host.trackball(MotionEvent.ACTION_MOVE, -0.6f, 0);
		host.trackball(MotionEvent.ACTION_MOVE, -0.6f, 0);
		assertEquals(0, menu.currentToy);
		// A -1.5 trackball move wraps from toy 0 to the last one, 7.
		host.trackball(MotionEvent.ACTION_MOVE, -1.5f, 0);
		assertEquals(7, menu.currentToy);
		// The condition never holds, so the wait runs its full 2600 before the screen is saved.
		Host.waitFor(() -> false, 2600);
		host.save("ToyMenuToys");
		// Two D steps wrap from 7 to 0 and on to 1, the Pirate, which is open and so leads to the
		// level menu.
		host.key(KeyEvent.KEYCODE_D);
		host.key(KeyEvent.KEYCODE_D);
		host.tap(240, 160);
		assertEquals("Pirate", Util.getStringPreference(Host.app(), "toyName"));
		assertTrue(host.follow(3000) instanceof LevelMenu);
	}

	@Test
	public void toysPastTheDemoPairOpenWithThePreviousToysArenaScore() {
		// An Arena score of 300 for the Pirate unlocks toy 2 past the demo pair 0 and 1, while 3
		// and 7 stay locked.
		Util.putIntPreference(Host.app(), "Arena:Pirate", 300);
		ToyMenuThread menu = toyMenu();
		assertFalse(menu.lockedArray[0] || menu.lockedArray[1] || menu.lockedArray[2]);
		assertTrue(menu.lockedArray[3] && menu.lockedArray[7]);
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.follow(3000) instanceof MainMenu);
	}

	LevelMenuThread levelMenu(String toy) {
		Util.putStringPreference(Host.app(), "toyName", toy);
		toyMenu();
		// For Pirate, one D step moves the cursor on before the trackball release picks the toy.
		if (toy.equals("Pirate")) {
			host.key(KeyEvent.KEYCODE_D);
		}
		host.trackball(MotionEvent.ACTION_UP, 0, 0);
		host.follow(3000);
		return host.<LevelMenuView>view().levelMenuThread;
	}

	@Test
	public void levelMenuOpensOzThenJapanAndKeepsTheDemoLocks() {
		LevelMenuThread menu = levelMenu("Ninja");
		host.leaveAndComeBack();
		// For Ninja only level 0 is open; DPAD_DOWN and S on the locked level 1 leave the menu
		// running.
		assertFalse(menu.lockedArray[0]);
		assertTrue(menu.lockedArray[1] && menu.lockedArray[2]);
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		host.key(KeyEvent.KEYCODE_S);
		assertTrue(menu.running);
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.follow(3000) instanceof ToyMenu);
		host.finishAll();

		// Scores of 250 in Oz and Japan for the Pirate open level 1, while level 2 stays locked.
		Util.putIntPreference(Host.app(), "Oz:Pirate", 250);
		Util.putIntPreference(Host.app(), "Japan:Pirate", 250);
		menu = levelMenu("Pirate");
		assertFalse(menu.lockedArray[0] || menu.lockedArray[1]);
		assertTrue(menu.lockedArray[2]);
		host.save("LevelMenuPirate");
		// A 1.5 trackball move steps to level 1, Japan, and the trackball press picks it, storing
		// its name and starting the game.
		host.trackball(MotionEvent.ACTION_MOVE, 0, 1.5f);
		host.trackball(MotionEvent.ACTION_DOWN, 0, 0);
		assertEquals("Japan", Util.getStringPreference(Host.app(), "levelName"));
		assertTrue(host.follow(3000) instanceof Game);
	}
}
