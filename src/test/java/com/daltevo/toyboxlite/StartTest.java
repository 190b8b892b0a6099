/*
 * Starts the launcher activity, checks that the screen's center shows the logo color, then follows
 * it to the main menu. The test also checks that at least 3000 ms passed on the way and that the
 * splash is finishing.
 */
package com.daltevo.toyboxlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the launcher activity shows the logo, then the main menu. Its screens are saved under
 * target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	Host host = new Host();

	@After
	public void tearDown() {
		host.finishAll();
	}

	@Test
	public void splashShowsTheLogoThenOpensTheMainMenu() {
		long start = System.currentTimeMillis();
		SplashScreen splash = host.start(SplashScreen.class);
		// The center pixel is read right after start, before the switch to the main menu.
		assertEquals(Color.rgb(0xF0, 0xD8, 0x70), host.pixel(240, 160));
		assertTrue(host.follow(8000) instanceof MainMenu);
		// The main menu must not appear sooner than 3000 ms after the start.
		assertTrue(System.currentTimeMillis() - start >= 3000);
		assertTrue(splash.isFinishing());
	}
}
