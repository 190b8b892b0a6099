/*
 * Plays short sound effects and one looping background track per map through Android MediaPlayer
 * objects kept in static fields, so every caller shares the same players. load reads the musicOn
 * and soundEffectsOn preferences and builds the effect players once. The effect methods call those
 * players directly, so they need load to have run first whenever effects are on. themeStart builds
 * a new theme player for a map title, and themePause, themeResume and themeStop act on whichever
 * player it built last. setToNull stops, releases and clears the effect players so that a later
 * load builds them again.
 */
package com.daltevo.toyboxlite.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.daltevo.toyboxlite.R;

public class SoundManager {

	static MediaPlayer sword;
	static MediaPlayer click;
	static MediaPlayer hit;
	static MediaPlayer pistol;
	static MediaPlayer explode;
	static MediaPlayer block;
	static MediaPlayer fireball;
	static MediaPlayer argh1;
	static MediaPlayer argh2;
	static MediaPlayer zombie1;
	static MediaPlayer zombie2;
	/**
	 * Holds the player from the latest themeStart call that matched a title; each match replaces
	 * it.
	 */
	static MediaPlayer theme;

	public static int NINJADANCE = 0;
	public static int PIRATEDANCE = 1;
	public static int RAPTORDANCE = 2;
	public static int OZDANCE = 3;
	public static int SPDANCE = 4;
	public static int CAVEMANDANCE = 5;
	
	/**
	 * Both flags start true and keep that value until load reads the stored preferences.
	 */
	public static boolean musicOn = true;
	public static boolean soundEffectsOn = true;
	
	public static void load(Context context) {
		
		// The preferences are stored as ints where 1 means on; a missing preference defaults to 1,
		// so sound is on unless it was switched off.
		musicOn = Util.getIntPreference(context, "musicOn", 1) == 1;
		soundEffectsOn = Util.getIntPreference(context, "soundEffectsOn", 1) == 1;		

		// sword stands in for all eleven effect players, because load creates them together and
		// setToNull clears them together.
		if (sword == null) {
			System.out.println("LOADING SOUNDS!!!");
			sword = MediaPlayer.create(context, R.raw.sword);
			sword.setVolume(1f, 1f);
			click = MediaPlayer.create(context, R.raw.click);
			click.setVolume(1f, 1f);
			hit = MediaPlayer.create(context, R.raw.hit);
			hit.setVolume(1f, 1f);
			pistol = MediaPlayer.create(context, R.raw.pistol);
			pistol.setVolume(1f, 1f);
			explode = MediaPlayer.create(context, R.raw.explode);
			explode.setVolume(1f, 1f);
			block = MediaPlayer.create(context, R.raw.block);
			block.setVolume(1f, 1f);
			fireball = MediaPlayer.create(context, R.raw.fireball);
			fireball.setVolume(1f, 1f);	
			argh1 = MediaPlayer.create(context, R.raw.argh1);
			argh1.setVolume(1f, 1f);
			argh2 = MediaPlayer.create(context, R.raw.argh2);
			argh2.setVolume(1f, 1f);
			zombie1 = MediaPlayer.create(context, R.raw.zombie1);
			zombie1.setVolume(1f, 1f);
			zombie2 = MediaPlayer.create(context, R.raw.zombie2);
			zombie2.setVolume(1f, 1f);	
		}
	}

	/**
	 * seekTo(0) before start makes each call play the clip from its beginning, even if an earlier
	 * play already ended or is still running.
	 */
	public static void sword() {
		if (soundEffectsOn) {
			sword.seekTo(0);
			sword.start();
		}
	}
	
	public static void click() {
		if (soundEffectsOn) {
			click.seekTo(0);
			click.start();
		}		
	}
	
	public static void hit() {
		if (soundEffectsOn) {
			hit.seekTo(0);
			hit.start();
		}		
	}
	
	public static void pistol() {
		if (soundEffectsOn) {
			pistol.seekTo(0);
			pistol.start();
		}		
	}
	
	public static void explode() {
		if (soundEffectsOn) {
			explode.seekTo(0);
			explode.start();
		}	
	}
	
	public static void block() {
		if (soundEffectsOn) {
			block.seekTo(0);
			block.start();
		}		
	}
	
	public static void fireball() {
		if (soundEffectsOn) {
			fireball.seekTo(0);
			fireball.start();
		}		
	}
	
	public static void argh1() {
		if (soundEffectsOn) {
			argh1.seekTo(0);
			argh1.start();
		}
	}
	
	public static void argh2() {
		if (soundEffectsOn) {
			argh2.seekTo(0);
			argh2.start();
		}
	}
	
	/**
	 * Math.random returns a value in [0, 1), so the second test always passes and each clip plays
	 * about half the time; for example, r = 0.3 plays zombie1 and r = 0.7 plays zombie2.
	 */
	public static void zombie() {
		if (soundEffectsOn) {
			double r = Math.random();
			if (r < .5) {
				zombie1.seekTo(0);
				zombie1.start();
			} else if (r < 1) {
				zombie2.seekTo(0);
				zombie2.start();
			}
		}
	}
	
	/**
	 * The title is compared exactly and case-sensitively against each name. With no match, nothing
	 * plays and theme keeps its old player. Several titles share a track: Suburbs with SPDANCE,
	 * Museum with PIRATEDANCE, and OZDANCE with CAVEMANDANCE. mapTitle must be non-null while
	 * music is on.
	 */
	public static void themeStart(Context context, String mapTitle) {
		if (musicOn) {
			if (mapTitle.equals("Japan")) {
				theme = MediaPlayer.create(context, R.raw.japantheme);
				theme.setVolume(.3f, .3f);
				theme.seekTo(0);
				theme.setLooping(true);
				theme.start();			
			}
	
			if (mapTitle.equals("Pirate")) {
				theme = MediaPlayer.create(context, R.raw.piratetheme);
				theme.setVolume(.2f, .2f);
				theme.seekTo(0);
				theme.setLooping(true);
				theme.start();			
			}
	
			if (mapTitle.equals("Lava")) {
				theme = MediaPlayer.create(context, R.raw.lavatheme);
				// setVolume takes the left and then the right channel, so this track plays louder
				// on the right.
				theme.setVolume(.2f, .5f);
				theme.seekTo(0);
				theme.setLooping(true);
				theme.start();			
			}
	
			if (mapTitle.equals("Oz")) {
				theme = MediaPlayer.create(context, R.raw.oztheme);
				theme.setVolume(.2f, .2f);
				theme.seekTo(0);
				theme.setLooping(true);
				theme.start();			
			}
	
			if (mapTitle.equals("Jungle")) {
				theme = MediaPlayer.create(context, R.raw.jungletheme);
				theme.setVolume(.2f, .2f);
				theme.seekTo(0);
				theme.setLooping(true);
				theme.start();			
			}
	
			if (mapTitle.equals("Suburbs") || mapTitle.equals("SPDANCE")) {
				theme = MediaPlayer.create(context, R.raw.suburbstheme);
				theme.setVolume(.2f, .2f);
				theme.seekTo(0);
				theme.setLooping(true);
				theme.start();			
			}
	
			if (mapTitle.equals("House")) {
				theme = MediaPlayer.create(context, R.raw.housetheme);
				theme.setVolume(.2f, .2f);
				theme.seekTo(0);
				theme.setLooping(true);
				theme.start();			
			}
	
			if (mapTitle.equals("Museum")) {
				theme = MediaPlayer.create(context, R.raw.piratedance);
				theme.setVolume(.2f, .2f);
				theme.seekTo(0);
				theme.setLooping(true);
				theme.start();			
			}
	
			if (mapTitle.equals("Arena")) {
				theme = MediaPlayer.create(context, R.raw.arenatheme);
				theme.setVolume(.2f, .2f);
				theme.seekTo(0);
				theme.setLooping(true);
				theme.start();			
			}
			
			if (mapTitle.equals("NINJADANCE")) {
				theme = MediaPlayer.create(context, R.raw.ninjadance);
				theme.setVolume(.2f, .2f);
				theme.seekTo(0);
				theme.setLooping(true);
				theme.start();			
			}
	
			if (mapTitle.equals("RAPTORDANCE")) {
				theme = MediaPlayer.create(context, R.raw.raptordance);
				theme.setVolume(.2f, .2f);
				theme.seekTo(0);
				theme.setLooping(true);
				theme.start();			
			}
			
			if (mapTitle.equals("PIRATEDANCE")) {
				theme = MediaPlayer.create(context, R.raw.piratedance);
				theme.setVolume(.2f, .2f);
				theme.seekTo(0);
				theme.setLooping(true);
				theme.start();			
			}
			
			if (mapTitle.equals("OZDANCE") || mapTitle.equals("CAVEMANDANCE") ) {
				theme = MediaPlayer.create(context, R.raw.ozdance);
				theme.setVolume(.2f, .2f);
				theme.seekTo(0);
				theme.setLooping(true);
				theme.start();			
			}
	
			if (mapTitle.equals("UBGOAT")) {
				theme = MediaPlayer.create(context, R.raw.ubgoattheme);
				theme.setVolume(.2f, .2f);
				theme.seekTo(0);
				theme.setLooping(true);
				theme.start();			
			}		
		}
	}
	
	/**
	 * Errors from a player in the wrong state are printed and swallowed, so stopping cannot crash
	 * the caller; when music is off, the method does nothing at all.
	 */
	public static void themeStop() {
		if (musicOn) {
			try {		
				if (theme != null) {
					theme.stop();
					theme.release();					
				}
			} catch (Exception e) {
				System.out.println(e);
			}		
		}
	}

	public static void themePause() {
		if (musicOn) {
			try {		
				if (theme != null) {
					theme.pause();
				}
			} catch (Exception e) {
				System.out.println(e);
			}
		}
	}
	
	/**
	 * Calling start after pause continues from the paused position instead of restarting, because
	 * this method does not rewind.
	 */
	public static void themeResume() {
		if (musicOn) {
			try {		
				if (theme != null) {
					theme.start();
				}
			} catch (Exception e) {
				System.out.println(e);
			}		
		}
	}
	
	/**
	 * Needs load to have built the players, or the first stop call fails on null. The theme player
	 * is not touched here.
	 */
	public static void setToNull() {
		System.out.println("SOUNDMANAGER.setToNull");
		Log.w("SoundManager", "SOUNDMANAGER.setToNull!!!!");
		sword.stop();
		click.stop();
		hit.stop();
		pistol.stop();
		explode.stop();
		block.stop();
		fireball.stop();
		argh1.stop();
		argh2.stop();
		zombie1.stop();
		zombie2.stop();
		
		sword.release();
		click.release();
		hit.release();
		pistol.release();
		explode.release();
		block.release();
		fireball.release();		
		argh1.release();
		argh2.release();
		zombie1.release();
		zombie2.release();

		// Clearing the fields is what lets the null check in load rebuild every player on the next
		// call.
		sword = null;
		click = null;
		hit = null;
		pistol = null;
		explode = null;
		block = null;
		fireball = null;		
		argh1 = null;
		argh2 = null;
		zombie1 = null;
		zombie2 = null;
	
	}	
	
}
