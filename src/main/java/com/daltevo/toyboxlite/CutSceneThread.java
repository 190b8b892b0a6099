/*
 * Plays one cut scene on a SurfaceHolder. The constructor picks the scene, either a name stored in
 * the cutSceneName preference, which is cleared once read, or a random dance, and loads its theme
 * and frames; run then draws until running goes false. Dance scenes cycle frames with the score on
 * top and leave after 5 seconds or a tap. The ARENA scene shows pages of ending text that taps or
 * trackball clicks turn. The activity sets the volatile paused flag, input callbacks and run share
 * animationSequence, and shutDown clears running before it releases the bitmaps and paint.
 */
package com.daltevo.toyboxlite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.daltevo.toyboxlite.core.Font;
import com.daltevo.toyboxlite.core.SoundManager;
import com.daltevo.toyboxlite.core.Util;
import com.daltevo.toyboxlite.core.VibratorManager;

public class CutSceneThread extends Thread{

	SurfaceHolder surfaceHolder;

	Paint paint = new Paint();

	Activity context;

	String cutSceneName;

	/**
	 * Index into bitmaps of the frame or page being drawn; dances advance it by time, ARENA by
	 * input.
	 */
	public int animationSequence = 0;

	Bitmap[] bitmaps;

	/**
	 * Time of the last frame change; a frame advances once animationInterval ms have passed since
	 * it.
	 */
	public long animationTime = System.currentTimeMillis();

	public long animationInterval;

	String[] messagesLine1;

	String[] messagesLine2;

	Bitmap toy;

	volatile boolean running = true;

	/**
	 * Earliest time a touch is accepted; ARENA pushes it 2000 ms ahead after each page turn.
	 */
	public long touchTime = System.currentTimeMillis();

	int totalScore = 0;
	
	/**
	 * Written from the activity lifecycle and read by run on this thread, hence volatile.
	 */
	public volatile boolean paused = false;

	public CutSceneThread(SurfaceHolder surfaceHolder, Activity context) {

		totalScore = Util.getIntPreference(context, "totalScore"); 

		this.context = context;

		this.surfaceHolder = surfaceHolder;

		// A non-empty stored name is used once and then cleared below, so a later scene with no
		// stored name falls back to a random dance.
		if(Util.getStringPreference(context,"cutSceneName").equals("")){
			//random dance!
			double i = Math.random();
			System.out.println("RANDOM DANCE:"+i);
			// Five dances take 0.16 of the range each and CAVEMANDANCE the remaining 0.20; for
			// example i = 0.5 fails the .48 test but passes .64, giving OZDANCE.
			if(i < .16){
				cutSceneName = "NINJADANCE";	
			}else if(i < .32){
				cutSceneName = "PIRATEDANCE";
			}else if(i < .48){
				cutSceneName = "RAPTORDANCE";
			}else if(i < .64){
				cutSceneName = "OZDANCE";
			}else if(i < .80){
				cutSceneName = "SPDANCE";
			}else{
				cutSceneName = "CAVEMANDANCE";
			}
		}else{

			cutSceneName = Util.getStringPreference(context,"cutSceneName");
			Util.putStringPreference(context, "cutSceneName", "");
		}

		SoundManager.load(context);
		SoundManager.themeStart(context, cutSceneName);

		// Each dance sets its own starting frame delay in ms and its frame list; only the block
		// matching cutSceneName runs.
		if(cutSceneName.equals("NINJADANCE")){
			animationInterval = 150;
			bitmaps = new Bitmap[12];
			bitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ninja_dance0);
			bitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ninja_dance1);
			bitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ninja_dance2);
			bitmaps[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ninja_dance3);
			bitmaps[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ninja_dance4);
			bitmaps[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ninja_dance5);
			bitmaps[6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ninja_dance6);
			bitmaps[7] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ninja_dance7);
			bitmaps[8] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ninja_dance8);
			bitmaps[9] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ninja_dance9);
			bitmaps[10] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ninja_dance10);
			bitmaps[11] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ninja_dance11);
		}
		if(cutSceneName.equals("RAPTORDANCE")){
			animationInterval = 150;
			bitmaps = new Bitmap[5];
			bitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.raptor_dance0);
			bitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.raptor_dance1);
			bitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.raptor_dance2);
			bitmaps[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.raptor_dance3);
			bitmaps[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.raptor_dance4);
		}
		if(cutSceneName.equals("CAVEMANDANCE")){
			animationInterval = 200;
			bitmaps = new Bitmap[8];
			bitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.caveman_dance0);
			bitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.caveman_dance1);
			bitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.caveman_dance2);
			bitmaps[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.caveman_dance3);
			bitmaps[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.caveman_dance4);
			bitmaps[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.caveman_dance5);
			bitmaps[6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.caveman_dance6);
			bitmaps[7] = BitmapFactory.decodeResource(context.getResources(), R.drawable.caveman_dance7);
		}
		if(cutSceneName.equals("SPDANCE")){
			animationInterval = 200;
			bitmaps = new Bitmap[4];
			bitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.sp_dance0);
			bitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.sp_dance1);
			// Slot 2 reuses frame 0, so the cycle shows 0, 1, 0, 2 from three decoded images.
			bitmaps[2] = bitmaps[0];
			bitmaps[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.sp_dance2);
		}
		if(cutSceneName.equals("OZDANCE")){
			animationInterval = 150;
			bitmaps = new Bitmap[6];
			bitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.oz_dance0);
			bitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.oz_dance1);
			bitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.oz_dance2);
			bitmaps[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.oz_dance3);
			bitmaps[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.oz_dance4);
			bitmaps[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.oz_dance5);
		}
		if(cutSceneName.equals("PIRATEDANCE")){
			animationInterval = 150;
			// 17 slots from eight decoded images: frames 0-3 play twice with a return to 0, then
			// frames 4-7 play twice; drawDance changes the delay partway through.
			bitmaps = new Bitmap[17];
			bitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_dance0);
			bitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_dance1);
			bitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_dance2);
			bitmaps[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_dance3);
			bitmaps[4] = bitmaps[0];
			bitmaps[5] = bitmaps[1];
			bitmaps[6] = bitmaps[2];
			bitmaps[7] = bitmaps[3];
			bitmaps[8] = bitmaps[0];
			bitmaps[9] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_dance4);
			bitmaps[10] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_dance5);
			bitmaps[11] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_dance6);
			bitmaps[12] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_dance7);
			bitmaps[13] = bitmaps[9];
			bitmaps[14] = bitmaps[10];
			bitmaps[15] = bitmaps[11];
			bitmaps[16] = bitmaps[12];
		}

		// ARENA is the ending: the toyName preference selects the pages' text and, for some toys,
		// a picture, and the length of the bitmaps array sets the page count.
		if(cutSceneName.equals("ARENA")){
			String toyName = Util.getStringPreference(context, "toyName");

			if(toyName.equals("Ninja")){
				toy = BitmapFactory.decodeResource(context.getResources(), R.drawable.ninja_end);
				bitmaps = new Bitmap[2];
				messagesLine1 = new String[2];
				messagesLine2 = new String[2];
				messagesLine1[0] = "The Ninja killed everyone...";
				messagesLine2[0] = "";
				messagesLine1[1] = "With no one to kill he was out of a job,";
				messagesLine2[1] = "so he moved into his moms basement.";
			}
			if(toyName.equals("Samurai")){
				toy = BitmapFactory.decodeResource(context.getResources(), R.drawable.samurai_end);
				bitmaps = new Bitmap[2];
				messagesLine1 = new String[2];
				messagesLine2 = new String[2];
				messagesLine1[0] = "The Samurai became the unrivaled";
				messagesLine2[0] = "badass of the world...";
				messagesLine1[1] = "He moved to a cloud and lived in the";
				messagesLine2[1] = "stars with the other great warriors.";
			}
			if(toyName.equals("Pirate")){
				toy = BitmapFactory.decodeResource(context.getResources(), R.drawable.pirate_end);
				bitmaps = new Bitmap[2];
				messagesLine1 = new String[2];
				messagesLine2 = new String[2];
				messagesLine1[0] = "The pirate pillaged and collected";
				messagesLine2[0] = "lots of booty...";
				messagesLine1[1] = "Which he used to open the...";
				messagesLine2[1] = "";
			}
			if(toyName.equals("SkeletonPirate")){
				bitmaps = new Bitmap[2];
				messagesLine1 = new String[2];
				messagesLine2 = new String[2];
				messagesLine1[0] = "The skeleton, having turned everyone,";
				messagesLine2[0] = "into undead lost meaning in life...";
				messagesLine1[1] = "So he created Skeletology.";
				messagesLine2[1] = "";
			}
			// Three pages here, the last with both lines empty.
			if(toyName.equals("Caveman")){
				bitmaps = new Bitmap[3];
				messagesLine1 = new String[3];
				messagesLine2 = new String[3];
				messagesLine1[0] = "What should we do with the";
				messagesLine2[0] = "Caveman ending?";
				messagesLine1[1] = "How about something about how its";
				messagesLine2[1] = "so easy a caveman can do it?";
				messagesLine1[2] = "";
				messagesLine2[2] = "";
			}
			if(toyName.equals("Raptor")){
				bitmaps = new Bitmap[2];
				messagesLine1 = new String[2];
				messagesLine2 = new String[2];
				messagesLine1[0] = "The raptor flipped out and ";
				messagesLine2[0] = "killed everybody...";
				messagesLine1[1] = "He went to space to find something";
				messagesLine2[1] = "else to kill.";
			}
			if(toyName.equals("Witch")){
				toy = BitmapFactory.decodeResource(context.getResources(), R.drawable.witch_end);
				bitmaps = new Bitmap[2];
				messagesLine1 = new String[2];
				messagesLine2 = new String[2];
				messagesLine1[0] = "The witch was to powerful for";
				messagesLine2[0] = "anyone to defeat...";
				messagesLine1[1] = "But she was just in it for the soup.";
				messagesLine2[1] = "Yummy!";
			}
			if(toyName.equals("FlyingMonkey")){
				toy = BitmapFactory.decodeResource(context.getResources(), R.drawable.monkey_end);
				bitmaps = new Bitmap[2];
				messagesLine1 = new String[2];
				messagesLine2 = new String[2];
				messagesLine1[0] = "The monkey took over the world...";
				messagesLine2[0] = "";
				messagesLine1[1] = "And all humans became banana servers!";
				messagesLine2[1] = "";
			}
			// Every page shares one decoded background, as the dances share frames.
			Bitmap page = BitmapFactory.decodeResource(context.getResources(), R.drawable.end_page);
			for(int i = 0; i < bitmaps.length; i++){
				bitmaps[i] = page;
			}
		}
	}

	/**
	 * Draws the current frame at 0,0 with the points total at 40,20, then steps to the next frame
	 * once animationInterval ms have passed.
	 */
	public void drawDance(Canvas c){

		c.drawBitmap(bitmaps[animationSequence],0,0,paint);

		Font.drawFont(context, c, paint, 40, 20, "POINTS:"+totalScore);

		if((animationTime + animationInterval) < System.currentTimeMillis()){
			animationSequence++;
			animationTime = System.currentTimeMillis();
			// PIRATEDANCE changes speed by position: after stepping to indices 1-8 the next delay
			// is 200 ms, and from 9 on it is 100 ms. Stepping to 17 also sets 100 before the wrap,
			// so frame 0 then shows for 100 ms.
			if(cutSceneName.equals("PIRATEDANCE")){
				if(animationSequence < 9){
					animationInterval = 200;
				}else{
					animationInterval = 100;
				}
			}
		}

		// Wrapping after the increment keeps the index valid for the next draw; for example the 12
		// ninja frames go 11, 12, 0.
		if(animationSequence >= bitmaps.length){
			animationSequence = 0;
		}
	}

	/**
	 * Pages draw no score; each page's two text lines come from the message arrays at the same
	 * index as the background, upper-cased at x 12, y 20 and 40.
	 */
	public void drawEnd(Canvas c){

		c.drawBitmap(bitmaps[animationSequence],0,0,paint);
		// The toy picture appears only on the first page, for the toys that have one.
		if(animationSequence == 0 && toy != null){
			// x comes from Util.getCenterOffset with 480 and the image width; y is fixed at 30.
			c.drawBitmap(toy,Util.getCenterOffset(480, toy.getWidth()),30,paint);
		}

		Font.drawFont(context, c, paint, 12, 20, messagesLine1[animationSequence].toUpperCase());
		Font.drawFont(context, c, paint, 12, 40, messagesLine2[animationSequence].toUpperCase());

	}

	public void draw(){

		Canvas c = null;
		try{
			// lockCanvas can return null while the surface is not ready; then nothing is drawn, and
			// the finally only posts a canvas it actually got.
			c = surfaceHolder.lockCanvas(null);
			if (c == null) return;

			// The drawing runs while holding the holder's monitor, so other code synchronizing on
			// the same holder waits for it.
			synchronized (surfaceHolder){

				if(cutSceneName.equals("ARENA")){
					drawEnd(c);
				}else{
					drawDance(c);
				}

			}
		}finally {
			// do this in a finally so that if an exception is thrown
			// during the above, we don't leave the Surface in an
			// inconsistent state
			if (c != null) {
				surfaceHolder.unlockCanvasAndPost(c);
			}			
		}
	}	


	public boolean onTouchEvent(MotionEvent event){
		// Only actions other than MOVE and DOWN, such as UP, count, and only once touchTime has
		// passed; dance scenes never move touchTime, so there the time check always holds.
		if(running && touchTime <= System.currentTimeMillis() && event.getAction() != MotionEvent.ACTION_MOVE && event.getAction() != MotionEvent.ACTION_DOWN){
			if(cutSceneName.equals("ARENA")){
				// A page turn at time t blocks further touches until t + 2000 ms.
				touchTime = System.currentTimeMillis() + 2000;
				SoundManager.click();
				VibratorManager.vibrate(context,100);
				// Past the last page: leave for the toy menu. The index never steps past the last
				// page, so a draw still in flight indexes a valid page.
				if(animationSequence + 1 >= bitmaps.length){
					shutDown();
					Intent toyMenuIntent = new Intent(context,ToyMenu.class); 
					context.startActivity(toyMenuIntent);
					context.finish();
				}else{
					animationSequence++;
				}
			}else{
				SoundManager.click();
				VibratorManager.vibrate(context,100);
				// Any accepted tap in a dance ends it: in demo mode on the level
				// Game.levelNames[2] the player goes to the main menu, otherwise to Game.
				shutDown();
				if(Util.isDemo(context) && Util.getStringPreference(context, "levelName").equals(Game.levelNames[2])){
					Intent mainMenuIntent = new Intent(context,MainMenu.class); 
					context.startActivity(mainMenuIntent);
					context.finish();
				}else{
					Intent gameIntent = new Intent(context,Game.class); 
					context.startActivity(gameIntent);
					context.finish();
				}
			}
		}
		return true;
	}

	/**
	 * Mirrors onTouchEvent without the touchTime check or vibration; its ARENA page turns still
	 * push touchTime, which delays the next touch.
	 */
	public boolean onTrackballEvent(MotionEvent event){
		// Fires on ACTION_UP only, while the scene is running.
		if(running && event.getAction() == MotionEvent.ACTION_UP){
			SoundManager.click();
			if(cutSceneName.equals("ARENA")){
				touchTime = System.currentTimeMillis() + 2000;
				if(animationSequence + 1 >= bitmaps.length){
					shutDown();
					Intent toyMenuIntent = new Intent(context,ToyMenu.class); 
					context.startActivity(toyMenuIntent);
					context.finish();
				}else{
					animationSequence++;
				}
			}else{
				shutDown();

				if(Util.isDemo(context) && Util.getStringPreference(context, "levelName").equals(Game.levelNames[2])){
					Intent mainMenuIntent = new Intent(context,MainMenu.class); 
					context.startActivity(mainMenuIntent);
					context.finish();
				}else{
					Intent gameIntent = new Intent(context,Game.class); 
					context.startActivity(gameIntent);
					context.finish();
				}
			}

		}
		return true;
	}


	/**
	 * Draws as fast as draw returns, with no frame delay; animation speed comes only from the
	 * timestamps in drawDance.
	 */
	public void run(){
		long startTime = System.currentTimeMillis();
		while(running){
			// While paused, the loop draws nothing and checks again each second.
			if(paused){
				System.out.println(
						this.getClass().getSimpleName()+":PAUSED"
				);
				Util.sleep(1000);
				continue;
			}
			draw();
			if(!cutSceneName.equals("ARENA")){
				// startTime is set once when run begins, so paused time counts toward the 5000 ms;
				// only dances time out, while ARENA waits for input.
				if((startTime + 5000) < System.currentTimeMillis()){
					shutDown();
					if(Util.isDemo(context) && Util.getStringPreference(context, "levelName").equals(Game.levelNames[2])){
						Intent mainMenuIntent = new Intent(context,MainMenu.class); 
						context.startActivity(mainMenuIntent);
						context.finish();
					}else{
						Intent gameIntent = new Intent(context,Game.class); 
						context.startActivity(gameIntent);
						context.finish();
					}
				}
			}
		}
	}

	/**
	 * Does its work once, guarded by running, so calls from the activity, from input or from run
	 * itself after the first are no-ops.
	 */
	public void shutDown() {
		try{
			if(running){
				Log.w(this.getClass().getName(), "SETTING TO NULL!!!!!!!!!!!!!");
				// Clearing running first lets the loop stop before the frames are released; the
				// 1000 ms sleep gives a draw in progress time to end before bitmaps and paint are
				// cleared.
				this.running = false;
				Util.sleep(1000);
				SoundManager.themeStop();
				Util.nullArray(bitmaps);
				paint = null;
				System.gc();
			}
		}catch(Exception e){
			System.out.println(e);
		}
	}
}
