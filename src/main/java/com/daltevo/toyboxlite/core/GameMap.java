/*
 * Loads one level from a raw text resource picked by the "levelName" preference and keeps its
 * geometry, enemies and background bitmaps in static fields that the rest of the game reads
 * directly. The constructor has setUpLevel fill in the level's size, scale range and bitmap ids,
 * then parses the file into rectangle arrays, waypoints, wormholes and reflectively created
 * sprites. Each frame, drawBackground decodes the visible tenths of the level and drops the rest,
 * and drawLayers paints their overlays from the same cache. Static helpers answer nearest-sprite
 * and collision questions and push sprites out of overlaps. The constructor must run before those
 * helpers, because enemies and notWalkable stay null until it does and setToNull nulls enemies
 * again.
 */
package com.daltevo.toyboxlite.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.daltevo.toyboxlite.GameThread;
import com.daltevo.toyboxlite.R;
import com.daltevo.toyboxlite.toy.Caveman;
import com.daltevo.toyboxlite.toy.FlyingMonkey;
import com.daltevo.toyboxlite.toy.Ninja;
import com.daltevo.toyboxlite.toy.Pirate;
import com.daltevo.toyboxlite.toy.Raptor;
import com.daltevo.toyboxlite.toy.Samurai;
import com.daltevo.toyboxlite.toy.SkeletonPirate;
import com.daltevo.toyboxlite.toy.Witch;
import com.daltevo.toyboxlite.toy.Zombie;

import java.util.Vector;

public class GameMap {
	
	public static String levelName;
	/**
	 * Pixel width of one of the ten background segments; every branch of setUpLevel sets it to
	 * exactly width / 10.
	 */
	public static int segmentWidth;
	public static int width;
	/**
	 * Vertical range that getScale maps onto the scale range.
	 */
	public static int height = 320;
	/**
	 * screenX uses 240, half of this, as the point where the camera starts to follow.
	 */
	public static int screenWidth = 480;
	public static int screenHeight = 320;
	/**
	 * getScale interpolates linearly from smallestScale at the top of the map to largestScale at
	 * the bottom.
	 */
	public static float smallestScale;
	public static float largestScale;
	

	
	public static Rect solidRects[];
	public static Rect impassableRects[];
	public static Rect layerRects[];
	/**
	 * Solid rectangles followed by impassable ones. This is the wall set that both
	 * collisionDetected overloads test against.
	 */
	public static Rect notWalkable[];
	
	/**
	 * Holds every sprite from the level file plus those added by addEnemy, hostile and friendly
	 * alike; the helpers below filter on the friendly flag.
	 */
	public static Sprite enemies[];
	
	/**
	 * Holes are paired by wormHoleID; getOtherSideOfWormHole returns the first other hole with the
	 * same id.
	 */
	public static WormHole wormHoles[];
	
	public static Rect startRect;
	public static Rect endRect;
	
	/**
	 * Centres of rectangles whose name starts with "waypoint", in the order the lines appear in
	 * the file.
	 */
	public static Coords waypoints[];
	
	/**
	 * Together with the next two fields, this holds the Arena wave state used by
	 * doSpecialInstructions; these are instance fields, unlike most of the map state.
	 */
	public long arenaChallengeDelay;
	
	public int arenaChallengeCount = 0;
	
	public boolean arenaChallengeDelaySet = false;
	
	/**
	 * Drawable ids, one per segment; a layer id of -1 means that segment has no overlay. Only the
	 * Japan and Oz branches of setUpLevel fill these.
	 */
	public static int backgroundFiles[] = new int[10];
	
	public static int layerFiles[] = new int[10];
	
	/**
	 * Lazily decoded bitmaps, one per segment. drawBackground fills an entry when its segment
	 * scrolls into view and clears it when it leaves.
	 */
	public static Bitmap background[] = new Bitmap[10];
	public static Bitmap layers[] = new Bitmap[10];
	
	/**
	 * Per-frame marks of the segments drawn; they are reset at the start of each drawBackground.
	 */
	public static boolean usedBitmap[] = new boolean[10];
	
	Context context;
	
	/**
	 * Time of the last teleport. Because it starts at construction, no teleport can happen in the
	 * first 3 seconds of a map.
	 */
	long wormHoleTime = System.currentTimeMillis();
	
	/**
	 * Lines with five fields are name,left,top,right,bottom rectangles; every other line is
	 * name,x,y for a sprite. The x and y parsing sits outside the try, so a non-numeric coordinate
	 * or a line with fewer than three fields throws out of the constructor.
	 */
	public GameMap(Context context){
		this.context = context;
		Vector<Rect> solidRectVector = new Vector<Rect>();
		Vector<Rect> impassableRectVector = new Vector<Rect>();
		Vector<Rect> layerRectVector = new Vector<Rect>();
		Vector<Sprite> enemyVector = new Vector<Sprite>();
		Vector<WormHole> wormHoleVector = new Vector<WormHole>();
		Vector<Coords> waypointVector = new Vector<Coords>();
	
		  levelName = Util.getStringPreference(context, "levelName");
		  
		  // Sets width, segmentWidth, the scale range and the bitmap ids before any line is
		  // parsed, and returns the raw resource id to read (-1 for an unknown name).
		  int levelID = setUpLevel(levelName);
		  
		  String fileInput = Util.openFile(context, levelID);
		  
		  // Only CRLF line endings split the file; a file without them becomes a single line,
		  // which the loop below skips, leaving every array empty.
		  String[] lines = fileInput.split("\r\n");
		  
			// Index 0 is skipped, so the first line of every level file is never read.
			for (int count = 1; count < lines.length;count++) {
				String line = lines[count];
				System.out.println(line);
				String element[] = line.split(",");
				if (element.length == 5) {
					String name = element[0];
					int x1 = Integer.parseInt(element[1]);
					int y1 = Integer.parseInt(element[2]);
					int x2 = Integer.parseInt(element[3]);
					int y2 = Integer.parseInt(element[4]);
					Rect rectangle = new Rect(x1, y1, x2, y2);
					
					// The name tests are independent ifs and unknown names are ignored. Exact
					// names select the rectangle kinds, while prefixes let waypoint and wormhole
					// names carry suffixes.
					if (name.equals("solidRect")){
						solidRectVector.addElement(rectangle);
					}
					if (name.equals("impassableRect")){
						impassableRectVector.addElement(rectangle);
					}
					if (name.equals("layerRect")){
						layerRectVector.addElement(rectangle);
					}
					// A later startRect or endRect line overwrites an earlier one.
					if (name.equals("startRect")){
						System.out.println("startRect found");
						startRect = rectangle;
					}
					if (name.equals("endRect")){
						endRect = rectangle;
					}
					
					
					if (name.startsWith("waypoint")){
						int x = Util.getRectCenterX(rectangle);
						int y = Util.getRectCenterY(rectangle);
						Coords coords = new Coords(x, y);
						waypointVector.addElement(coords);
					}
					
					// A "wormHole0" prefix gives id 0 and a "wormHole1" prefix gives id 1; these
					// are the only two ids this parser assigns.
					if (name.startsWith("wormHole0")){
						WormHole wormHole = new WormHole (0, rectangle);
						wormHoleVector.addElement(wormHole);
					}
					if (name.startsWith("wormHole1")){
						WormHole wormHole = new WormHole (1, rectangle);
						wormHoleVector.addElement(wormHole);
					}
				}else {
					String name = element[0];
					int x = Integer.parseInt(element[1]);
					int y = Integer.parseInt(element[2]);
					
					try {
						// The name must be a simple class name in the toy package with a public
						// no-argument constructor and a Sprite type. Any failure, including in
						// load, is logged as a warning and that line is dropped.
						Sprite sprite = (Sprite) Class.forName("com.daltevo.toyboxlite.toy." + name).newInstance();
						sprite.load(context, x, y);
						enemyVector.addElement(sprite);
					} catch (Exception e) {
						Log.w(this.getClass().getName(), e);
					}
				}
			}
			solidRects = solidRectVector.toArray(new Rect[0]);
			impassableRects = impassableRectVector.toArray(new Rect[0]);
			layerRects = layerRectVector.toArray(new Rect[0]);
			// solidRects was copied just above, so adding the impassable rectangles here changes
			// only notWalkable.
			solidRectVector.addAll(impassableRectVector);
			notWalkable = solidRectVector.toArray(new Rect[0]);
			enemies = enemyVector.toArray(new Sprite[0]);
			waypoints = waypointVector.toArray(new Coords[0]);
			wormHoles = wormHoleVector.toArray(new WormHole[0]);
		}
		  
		  

	/**
	 * Hands every static rectangle and bitmap array to Util.nullArray, then clears each enemy, and
	 * finally nulls enemies, so no enemy query works until a new GameMap is built.
	 */
	public void setToNull() {
		Util.nullArray(background);
		Util.nullArray(layers);		
        Util.nullArray(solidRects);
        Util.nullArray(impassableRects);
        Util.nullArray(layerRects);
        Util.nullArray(notWalkable);
        Util.nullArray(wormHoles);
		startRect = null;
        endRect = null;
        
        for (int count = 0; count< enemies.length;count++){
        	Sprite enemy = enemies[count];
        	enemy.setToNull();
        	enemies[count] = null;
        }
        // Runs setToNull once for each of the nine toy types through a fresh instance, even for
        // types that this level never loaded.
        Ninja ninja = new Ninja();
        ninja.setToNull();
        Samurai samurai = new Samurai();
        samurai.setToNull();
        Witch witch = new Witch();
        witch.setToNull();
        FlyingMonkey flyingMonkey = new FlyingMonkey();
        flyingMonkey.setToNull();
        Raptor raptor = new Raptor();
        raptor.setToNull();
        Caveman caveman = new Caveman();
        caveman.setToNull();
        Pirate pirate = new Pirate();
        pirate.setToNull();
        SkeletonPirate skeletonPirate = new SkeletonPirate();
        skeletonPirate.setToNull();
        Zombie zombie = new Zombie();
        zombie.setToNull();
        // After this, every method that reads enemies.length throws a NullPointerException until
        // the constructor runs again.
        enemies = null;

	}

	/**
	 * Each known name sets width, a segmentWidth of one tenth of it and a scale range. Every name
	 * except Arena picks one of five layout files at random, each with a 0.2 chance.
	 */
	public int setUpLevel(String levelName) {
		if (levelName.equals("Japan")){
			System.out.println("LOADING JAPAN");
			segmentWidth = 190;
			width = 1900;
			smallestScale = .4f;
			largestScale = 1.0f;
			
			backgroundFiles[0] = R.drawable.japan0;
			backgroundFiles[1] = R.drawable.japan1;
			backgroundFiles[2] = R.drawable.japan2;
			backgroundFiles[3] = R.drawable.japan3;
			backgroundFiles[4] = R.drawable.japan4;
			backgroundFiles[5] = R.drawable.japan5;
			backgroundFiles[6] = R.drawable.japan6;
			backgroundFiles[7] = R.drawable.japan7;
			backgroundFiles[8] = R.drawable.japan8;
			backgroundFiles[9] = R.drawable.japan9;
			
			layerFiles[0] = R.drawable.japanlayer0;
			layerFiles[1] = R.drawable.japanlayer1;
			layerFiles[2] = R.drawable.japanlayer2;
			layerFiles[3] = R.drawable.japanlayer3;
			layerFiles[4] = R.drawable.japanlayer4;
			layerFiles[5] = R.drawable.japanlayer5;
			layerFiles[6] = R.drawable.japanlayer6;
			layerFiles[7] = R.drawable.japanlayer7;
	    	layerFiles[8] = R.drawable.japanlayer8;
			layerFiles[9] = R.drawable.japanlayer9;
	    	
			
			
			// Math.random is in [0, 1), so the last test always passes; for example, r = 0.53
			// fails the first two tests and returns the third file.
			double r = Math.random();
	    	if (r <.2)
	    		return R.raw.japan1;
	    	else if (r < .4)
	    		return R.raw.japan2;
	    	else if (r < .6)
	    		return R.raw.japan3;
	    	else if (r < .8)
	    		return R.raw.japan4;
	    	else if (r < 1)
	    		return R.raw.japan5;
		}
		
		if (levelName.equals("Pirate")){
			System.out.println("LOADING PIRATE");
			segmentWidth = 270;
			width = 2700;
			smallestScale = 0.4f;
			largestScale = 1.0f;

	    	
	    	double r = Math.random();
	    	if (r <.2)
	    		return R.raw.pirate1;
	    	else if (r < .4)
	    		return R.raw.pirate2;
	    	else if (r < .6)
	    		return R.raw.pirate3;
	    	else if (r < .8)
	    		return R.raw.pirate4;
	    	else if (r < 1)
	    		return R.raw.pirate5;
		}
    	
		if (levelName.equals("Suburbs")){
			System.out.println("LOADING SUBURBS");
			segmentWidth = 210;
			width = 2100;
			smallestScale = 0.2f;
			largestScale = 1.0f;

	    	
	    	double r = Math.random();
	    	if (r <.2)
	    		return R.raw.suburbs1;
	    	else if (r < .4)
	    		return R.raw.suburbs2;
	    	else if (r < .6)
	    		return R.raw.suburbs3;
	    	else if (r < .8)
	    		return R.raw.suburbs4;
	    	else if (r < 1)
	    		return R.raw.suburbs5;
		}
		
		if (levelName.equals("Arena")){
			System.out.println("LOADING ARENA");
			segmentWidth = 130;
			width = 1300;
			smallestScale = 0.8f;
			largestScale = 1.0f;
	    	
	    	return R.raw.arena;

		}
		
		if (levelName.equals("Jungle")){
			System.out.println("LOADING JUNGLE");
			segmentWidth = 220;
			width = 2200;
			smallestScale = 0.7f;
			largestScale = 1.0f;
	    	
	    	double r = Math.random();
	    	if (r <.2)
	    		return R.raw.jungle1;
	    	else if (r < .4)
	    		return R.raw.jungle2;
	    	else if (r < .6)
	    		return R.raw.jungle3;
	    	else if (r < .8)
	    		return R.raw.jungle4;
	    	else if (r < 1)
	    		return R.raw.jungle5;

		}
		
		if (levelName.equals("Oz")){
			System.out.println("LOADING OZ");
			segmentWidth = 240;
			width = 2400;
			smallestScale = 0.4f;
			largestScale = 1.0f;
			
			backgroundFiles[0] = R.drawable.oz0;
			backgroundFiles[1] = R.drawable.oz1;
			backgroundFiles[2] = R.drawable.oz2;
			backgroundFiles[3] = R.drawable.oz3;
			backgroundFiles[4] = R.drawable.oz4;
			backgroundFiles[5] = R.drawable.oz5;
			backgroundFiles[6] = R.drawable.oz6;
			backgroundFiles[7] = R.drawable.oz7;
			backgroundFiles[8] = R.drawable.oz8;
			backgroundFiles[9] = R.drawable.oz9;
			
			// Segments 0 and 9 have no overlay; drawBackground skips decoding them, so drawLayers
			// finds null and draws nothing there.
			layerFiles[0] = -1;
			layerFiles[1] = R.drawable.ozlayer1;
			layerFiles[2] = R.drawable.ozlayer2;
			layerFiles[3] = R.drawable.ozlayer3;
			layerFiles[4] = R.drawable.ozlayer4;
			layerFiles[5] = R.drawable.ozlayer5;
			layerFiles[6] = R.drawable.ozlayer6;
			layerFiles[7] = R.drawable.ozlayer7;
			layerFiles[8] = R.drawable.ozlayer8;
			layerFiles[9] = -1;

	    	
	    	double r = Math.random();
	    	if (r <.2)
	    		return R.raw.oz1;
	    	else if (r < .4)
	    		return R.raw.oz2;
	    	else if (r < .6)
	    		return R.raw.oz3;
	    	else if (r < .8)
	    		return R.raw.oz4;
	    	else if (r < 1)
	    		return R.raw.oz5;

		}
		
		if (levelName.equals("Lava")){
			System.out.println("LOADING LAVA");
			segmentWidth = 220;
			width = 2200;
			smallestScale = 0.6f;
			largestScale = 1.0f;
	    	
	    	double r = Math.random();
	    	if (r <.2)
	    		return R.raw.lava1;
	    	else if (r < .4)
	    		return R.raw.lava2;
	    	else if (r < .6)
	    		return R.raw.lava3;
	    	else if (r < .8)
	    		return R.raw.lava4;
	    	else if (r < 1)
	    		return R.raw.lava5;

		}
		
		if (levelName.equals("Museum")){
			System.out.println("LOADING MUSEUM");
			segmentWidth = 240;
			width = 2400;
			smallestScale = 0.8f;
			largestScale = 1.0f;

	    	
	    	double r = Math.random();
	    	if (r <.2)
	    		return R.raw.museum1;
	    	else if (r < .4)
	    		return R.raw.museum2;
	    	else if (r < .6)
	    		return R.raw.museum3;
	    	else if (r < .8)
	    		return R.raw.museum4;
	    	else if (r < 1)
	    		return R.raw.museum5;

		}
		
		if (levelName.equals("House")){
			System.out.println("LOADING HOUSE");
			segmentWidth = 210;
			width = 2100;
			smallestScale = 1.0f;
			largestScale = 1.5f;

	    	
	    	double r = Math.random();
	    	if (r <.2)
	    		return R.raw.house1;
	    	else if (r < .4)
	    		return R.raw.house2;
	    	else if (r < .6)
	    		return R.raw.house3;
	    	else if (r < .8)
	    		return R.raw.house4;
	    	else if (r < 1)
	    		return R.raw.house5;

		}
		// Reached only for unrecognised names, and the constructor passes this -1 straight to
		// Util.openFile.
		return -1;
	}
	  
	/**
	 * A segment is visible when its screen x lies strictly between -segmentWidth and screenWidth.
	 * For Japan (segment 190 px) at gameX 1000, the shift is 760, so segments 4, 5 and 6 land at
	 * 0, 190 and 380 and are drawn. Segment 3 lands at -190 and segment 7 at 570, so both are
	 * skipped.
	 */
	public void drawBackground(Canvas canvas, Paint paint, float gameX){
		
		for (int count = 0; count<usedBitmap.length; count++){
			usedBitmap[count] = false;
		}
		for (int count = 0; count<background.length; count++){
			int startX = segmentWidth*count;
			startX = screenX(gameX, startX);
			if (startX>-segmentWidth&&startX<screenWidth){
				// The overlay is decoded only together with its background, so a layer is reloaded
				// only when the background for that segment was missing.
				if (background[count]==null){
					background[count] = BitmapFactory.decodeResource(context.getResources(), backgroundFiles[count]);
					if (layerFiles[count] != -1) {
						System.out.println("LOADING:"+count);
						layers[count] = BitmapFactory.decodeResource(context.getResources(), layerFiles[count]);
					}
				}
				usedBitmap[count] = true;
				canvas.drawBitmap(background[count], startX, 0, paint);
			}
		}
		// Segments not drawn this frame lose both bitmaps and are decoded again when they scroll
		// back, so the cache holds only what is on screen.
		for (int count = 0; count<usedBitmap.length; count++){
			if (!usedBitmap[count]) {
				background[count]= null;
				layers[count]= null;
			}
		}
	}
	
	/**
	 * Uses the same visibility test as drawBackground but decodes nothing, so it draws only
	 * overlays that drawBackground has already cached this frame.
	 */
	public void drawLayers(Canvas canvas, Paint paint, float gameX){
			
		for (int count = 0; count<background.length; count++){
			int startX = segmentWidth*count;
			startX = screenX(gameX, startX);
			if (startX>-segmentWidth&&startX<screenWidth&&layers[count] != null){
				canvas.drawBitmap(layers[count], startX, 0, paint);

			}
		}
	}
	
	/**
	 * Turns a world x into screen x for a camera that keeps gameX at screen x 240 and is clamped
	 * at both ends. Japan at gameX 1800 exceeds 1900 - 240, so the shift is 1900 - 480 = 1420 and
	 * segment 9 (world 1710) lands at 290.
	 */
	public int screenX(float gameX, int startX){
	
		if (gameX<240)
			return startX;
		// Checked before the centred case so that the right-edge clamp wins whenever both
		// conditions hold.
		if (gameX > width-240)
			return startX-(width-screenWidth);
		if (gameX >= 240)
			return startX-((int)gameX-240);
		// Reached only when gameX is NaN, since every comparison above is then false.
		return 0;
	}
	
	/**
	 * Not clamped: with Japan's 0.4 to 1.0, y = 160 gives 0.4 + 0.5 * 0.6 = 0.7, while y above 320
	 * gives more than 1.0.
	 */
	public static float getScale(float y){
		return smallestScale + ((y/height)*(largestScale-smallestScale));
	}

	//normal movement
	
	public static int getIndexOfClosestEnemy() {
		// Returns the index in enemies of the nearest living, on-screen, unhidden, hostile sprite
		// to the player, or -1. Distances of 9999 or more never qualify, and with the strict < a
		// tie keeps the earlier index.
		Sprite sprites[] = GameMap.enemies;
		int indexOfClosest = -1;
		int distanceOfClosest = 9999;
		for (int count = 0; count < sprites.length; count ++) {
			Sprite gameSprite = sprites[count];
			if (gameSprite.status != Sprite.DEAD&&gameSprite.onScreen&&gameSprite.hidden==false&&!gameSprite.friendly) {
				int distance = Util.getDistanceBetweenTwoPoints(gameSprite.x, gameSprite.y, Player.sprite.x, Player.sprite.y);
				if (distance<distanceOfClosest) {
					indexOfClosest = count;
					distanceOfClosest = distance;
				}
			}		
		}
		return indexOfClosest;
	}
	
	//friendly unit behavior
	
	
	public static Sprite getClosestFriendlySprite(Sprite spriteClosestTo) {
		// Only friendlies that have seen the player count. The player is returned unless such a
		// friendly is strictly closer to spriteClosestTo than the player is, so the result is
		// never null; for example, a friendly at 50 beats a player at 80, and a tie goes to the
		// player.
		Sprite sprites[] = GameMap.enemies;
		int indexOfClosest = -1;
		int distanceOfClosest = 9999;
		for (int count = 0; count < sprites.length; count ++) {
			Sprite gameSprite = sprites[count];
			if (gameSprite.friendly&&gameSprite.status != Sprite.DEAD&&gameSprite.onScreen&&gameSprite.hidden==false&&gameSprite.hasSeenPlayer) {
				int distance = Util.getDistanceBetweenTwoPoints(gameSprite.x, gameSprite.y, spriteClosestTo.x, spriteClosestTo.y);
				if (distance<distanceOfClosest) {
					indexOfClosest = count;
					distanceOfClosest = distance;
				}
			}
		}
		Sprite sprite;
		if (indexOfClosest == -1) {
			sprite = Player.sprite;
		} else {
			int distanceToPlayer = Util.getDistanceBetweenTwoPoints(spriteClosestTo.x, spriteClosestTo.y, Player.sprite.x, Player.sprite.y);
			if (distanceOfClosest < distanceToPlayer) {
				sprite = sprites[indexOfClosest];
			} else {
				sprite = Player.sprite;
			}
		}
		return sprite;
	}
	
	/**
	 * Same filter as the no-argument version, but it measures from the given sprite and skips that
	 * sprite itself.
	 */
	public static int getIndexOfClosestEnemy(Sprite sprite) {
		Sprite sprites[] = GameMap.enemies;
		int indexOfClosest = -1;
		int distanceOfClosest = 9999;
		for (int count = 0; count < sprites.length; count ++) {
			Sprite gameSprite = sprites[count];
			if (gameSprite != sprite&&!gameSprite.friendly&&gameSprite.status != Sprite.DEAD&&gameSprite.onScreen&&gameSprite.hidden==false) {
				int distance = Util.getDistanceBetweenTwoPoints(gameSprite.x, gameSprite.y, sprite.x, sprite.y);
				if (distance<distanceOfClosest) {
					indexOfClosest = count;
					distanceOfClosest = distance;
				}
			}		
		}
		return indexOfClosest;
	}
	
	/**
	 * Nearest dead, on-screen, unhidden sprite to the player, friendly or not, apart from the two
	 * excluded types; returns -1 if there is none.
	 */
	public static int getIndexOfClosestDeadEnemy() {
		Sprite sprites[] = GameMap.enemies;
		int indexOfClosest = -1;
		int distanceOfClosest = 9999;
		for (int count = 0; count < sprites.length; count ++) {
			Sprite gameSprite = sprites[count];
			//don't revive me (skeleton pirate)
			if (gameSprite.status == Sprite.DEAD&&gameSprite.onScreen&&gameSprite.hidden==false && !(gameSprite instanceof SkeletonPirate)) {
				//dont revive me friendly monkey smoke cloud 
				if (gameSprite instanceof FlyingMonkey&&gameSprite.friendly) {
					
				} else {
					int distance = Util.getDistanceBetweenTwoPoints(gameSprite.x, gameSprite.y, Player.sprite.x, Player.sprite.y);
					if (distance<distanceOfClosest) {
						indexOfClosest = count;
						distanceOfClosest = distance;					
					}
				}
			}
		}
		return indexOfClosest;
	}
	
	
	/**
	 * Returns true whenever the first test hit something, even though the sprite has moved by the
	 * time it returns. With avoidOtherCharacters, the sprite is pushed clear of everything;
	 * otherwise it is pushed clear of only the rectangle that was hit.
	 */
	public static boolean doCollisionDetection(boolean avoidOtherCharacters, Sprite sprite, boolean spritesOnly) {
		Rect rect = collisionDetected(sprite, spritesOnly);
		if (rect != null) {
			if (avoidOtherCharacters) {
				moveToSafePosition (sprite, null, spritesOnly);
			} else {
				moveToSafePosition (sprite, rect, spritesOnly);
				// Leaving one rectangle can push the player into another, so a second hit sends
				// the player back to lastX and lastY.
				if (sprite == Player.sprite) {
					rect = collisionDetected (sprite, spritesOnly);
					if (rect != null) {
						System.out.println ("MOVING BACK TO LAST");
						sprite.x = sprite.lastX;
						sprite.y = sprite.lastY;
					}
				}
			}
			return true;
		}
		return false;
	}

	
	/**
	 * Tests in order: the player (unless object is the player), then living, unhidden enemies
	 * other than object, then walls unless spritesOnly. It returns the first rectangle hit, or
	 * null. Android's Rect.intersects needs shared area, so edges that only touch do not count.
	 */
	public static Rect collisionDetected(Sprite object, boolean spritesOnly) {
			
		Rect objectRect = object.getRect();
		
		Rect objectRects[] = notWalkable;
		
		if (object != Player.sprite) {
			Rect playerRect = Player.sprite.getRect();
			if (Rect.intersects(playerRect, objectRect)){
				return playerRect;
			}
		}
		for (int count = 0; count< enemies.length;count++){
			Sprite spriteObject = enemies[count];
			
			if (object == spriteObject) {
				
			} else if (spriteObject.status == Sprite.DEAD || spriteObject.hidden){
				
			} else {
				Rect spriteObjectRect = spriteObject.getRect();
				
				if (Rect.intersects(objectRect, spriteObjectRect)) {
					return spriteObjectRect;
				}
			}
		}
		if (!spritesOnly) {
			
			for (int count = 0; count<objectRects.length ; count++){
				Rect objectRectObject = objectRects[count];
				if (Rect.intersects(objectRect, objectRectObject)) {
					
					return objectRectObject;
				}
			}
		}
		return null;
	}
	
	/**
	 * Tests a given rectangle rather than the sprite's own. Unlike collisionDetected(Sprite,
	 * boolean), it always checks walls, counts hidden enemies, and scans everything without
	 * stopping at the first hit.
	 */
	public static boolean collisionDetected(Sprite object, Rect rect) {
			
		boolean result = false;
		
		Rect objectRect = rect;
		
		Rect objectRects[] = notWalkable;
		
		// A player testing a candidate rectangle is never blocked by its own current rectangle.
		if (object != Player.sprite) {
			Rect playerRect = Player.sprite.getRect();
			if (Rect.intersects(playerRect, objectRect)){
				result = true;
			}
		}
		for (int count = 0; count<objectRects.length ; count++){
			Rect objectRectObject = objectRects[count];

			if (Rect.intersects(objectRect, objectRectObject)) {

				result = true;
			} 
		}
		// Only the tested sprite itself and dead enemies are skipped here, and object is compared
		// by identity.
		for (int count = 0; count< enemies.length;count++){
			Sprite spriteObject = enemies[count];
			
			if (object == spriteObject) {
				
			} else if (spriteObject.status == Sprite.DEAD){
				
			} else {
				Rect spriteObjectRect = spriteObject.getRect();
				
				if (Rect.intersects(objectRect, spriteObjectRect)) {
					result = true;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Tries only the four axis directions, in the order left, up, down, right, stepping one pixel
	 * at a time until clear, and keeps the shortest. Needing 5 left, 12 up, 30 down and 20 right
	 * moves 5 left; with the strict <, ties go to the earlier direction.
	 */
	public static void moveToSafePosition(Sprite spriteToMove, Rect rectToAvoid, boolean spritesOnly){		
		float originalX = spriteToMove.x;
		float originalY = spriteToMove.y;
		// If every direction needs 100 or more steps, lowestX and lowestY stay 0 and the sprite
		// ends where it started.
		int lowest = 100;
		int lowestX = 0;
		int lowestY = 0;
		
		for (int i = -1; i<=1; i++) {
			for (int j = -1; j<=1; j++) {
				if ((j==0&&i==0)||(j==-1&&i==-1)||(j==1&&i==1)||(j==1&&i==-1)||(j==-1&&i==1)){
					//only straight directions are tried
				} else {
					int count = 0;
					do {
						
						count++;
						// The sprite's own x and y are moved during the search, because getRect
						// and collisionDetected read them; the two lines after the loop set the
						// final position.
						spriteToMove.x = count*i+ originalX;
						spriteToMove.y = count*j+ originalY;
						
						if (rectToAvoid != null) {
							Rect newRect = spriteToMove.getRect();
							if (!Rect.intersects(newRect, rectToAvoid)){
								if (count < lowest) {
									lowest = count;
									lowestX = i;
									lowestY = j;
								}
								break;	
							}
						} else if (collisionDetected(spriteToMove, spritesOnly) == null) {
							if (count < lowest) {
								lowest = count;
								lowestX = i;
								lowestY = j;
							}
							break;	
						}
						
				   } while (true); 
				}
			}
			
		}
		spriteToMove.x = originalX + lowest*lowestX;
		spriteToMove.y = originalY + lowest*lowestY;

    }
	
	/**
	 * After the 3 second cooldown, the first hole the player overlaps sends the player to the
	 * centre of its partner via Player.sprite.set. The timer restarts even for a hole with no
	 * partner, and only one hole is handled per call.
	 */
	public void checkWormHoles() {
		if (wormHoleTime + 3000 < System.currentTimeMillis()) {
			for (WormHole wormHole : wormHoles) {
				if (Rect.intersects(Player.sprite.getRect(), wormHole.rect)){
					WormHole otherSide = getOtherSideOfWormHole(wormHole);
					wormHoleTime = System.currentTimeMillis();
					if (otherSide != null) {
						Player.sprite.set(Util.getRectCenterX(otherSide.rect), Util.getRectCenterY(otherSide.rect));
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Returns null when no other hole shares the id.
	 */
	public WormHole getOtherSideOfWormHole(WormHole wormHole) {
		for (WormHole otherHole : wormHoles) {
			if (otherHole.wormHoleID == wormHole.wormHoleID) {
				if (wormHole!=otherHole) {
					return otherHole;
				}
			}
		}
		return null;
	}
	
	//special level instructions

    
	public boolean doSpecialInstructions(Context context) {
		// Only the Arena level uses this. Each time the hostile enemies are all dead, the first
		// call arms a delay and a later call after the delay spawns the next pair at (626, 36) and
		// (626, 41). Wave order: pirates, ninja and samurai, witch and monkey, caveman and raptor.
		if (levelName.equals("Arena")){
			if (!anyLiveEnemies()){
				if (!arenaChallengeDelaySet){
					arenaChallengeDelaySet = true;
					// By this point count 4 means the last wave is cleared, so the final wait is 2
					// seconds instead of 10.
					if (arenaChallengeCount == 4) {
						arenaChallengeDelay = System.currentTimeMillis()+ 2000;
					} else {
						arenaChallengeDelay = System.currentTimeMillis()+ 10000;
					}
				} else {
					if(arenaChallengeDelay < System.currentTimeMillis()){
						// Cleared before the branch so that the next empty arena arms a fresh
						// delay.
						arenaChallengeDelaySet = false;
						if (arenaChallengeCount == 0){
							Pirate pirate = new Pirate();
							addEnemy(context,pirate,626, 36);
							SkeletonPirate skeletonPirate = new SkeletonPirate();
							addEnemy(context,skeletonPirate,626, 41);
							arenaChallengeCount++;
						} else if (arenaChallengeCount == 1){
							
							// Clears the previous wave's toy types through fresh instances, except
							// the type the player is playing as.
							if (!(Player.sprite instanceof Pirate)) {
								Pirate pirate = new Pirate();
								pirate.setToNull();
							}
							if (!(Player.sprite instanceof SkeletonPirate)) {
								SkeletonPirate skeletonPirate = new SkeletonPirate();
								skeletonPirate.setToNull();
							}
							Ninja ninja = new Ninja();
							addEnemy(context,ninja,626, 36);
							Samurai samurai = new Samurai();
							addEnemy(context,samurai,626, 41);
							
							arenaChallengeCount++;
						} else if (arenaChallengeCount == 2){
							if (!(Player.sprite instanceof Ninja)) {
								Ninja ninja = new Ninja();
								ninja.setToNull();
							}
							if (!(Player.sprite instanceof Samurai)) {
								Samurai samurai = new Samurai();
								samurai.setToNull();
							}
							Witch witch = new Witch();
							addEnemy(context,witch,626, 36);
							FlyingMonkey flyingMonkey = new FlyingMonkey();
							addEnemy(context,flyingMonkey,626, 41);
							arenaChallengeCount++;
						} else if (arenaChallengeCount == 3){
							if (!(Player.sprite instanceof Witch)) {
								Witch witch = new Witch();
								witch.setToNull();
							}
							if (!(Player.sprite instanceof FlyingMonkey)) {
								FlyingMonkey flyingMonkey = new FlyingMonkey();
								flyingMonkey.setToNull();
							}
							Caveman caveman = new Caveman();
							addEnemy(context,caveman,626, 36);
							Raptor raptor = new Raptor();
							addEnemy(context,raptor,626, 41);
							arenaChallengeCount++;
						} else if (arenaChallengeCount == 4){
							if (!(Player.sprite instanceof Caveman)) {
								Caveman caveman = new Caveman();
								caveman.setToNull();
							}
							if (!(Player.sprite instanceof Raptor)) {
								Raptor raptor = new Raptor();
								raptor.setToNull();
							}
							// True only here, once the caveman and raptor wave is cleared and its
							// delay has passed.
							return true;
						}
					}
				}
			}
		}
		return false;
	}


	/**
	 * Places the sprite clear of every sprite and wall before it joins the arrays.
	 * Util.addSprite's result is assigned back, so both array fields end up referring to the grown
	 * arrays.
	 */
	public void addEnemy(Context context, Sprite sprite, int x, int y){
		sprite.load(context, x, y);
		
		sprite.getBitmap();
		sprite.checkOutOfBounds();
		doCollisionDetection(true, sprite, false);
		
		GameThread.sprites = Util.addSprite(GameThread.sprites,sprite);
		enemies = Util.addSprite(enemies,sprite);
	}
	
	/**
	 * Hostile enemies whose simple class name differs from the player's class are cleared, but
	 * their cachedBitmap reference is put back after setToNull. System.gc then asks the runtime to
	 * collect.
	 */
	public void unloadEnemies() {
		for (Sprite enemy : enemies) {
			if (!enemy.friendly && !enemy.getClass().getSimpleName().equals(Player.sprite.getClass().getSimpleName())) {
				Bitmap cachedBitmap = enemy.cachedBitmap;
				enemy.setToNull();
				enemy.cachedBitmap = cachedBitmap; 
			}
		}
		System.gc();
	}
	/**
	 * Hidden and off-screen sprites count as live; an empty enemies array gives false.
	 */
	public boolean anyLiveEnemies(){
		for (Sprite sprite: GameMap.enemies) {
			if (sprite.status != Sprite.DEAD){
				if (!sprite.friendly) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Counts friendly sprites that are not dead, whether or not they are on screen or hidden.
	 */
	public static int getNumberLiveFriendlyEnemies() {
		int count = 0;
		for (Sprite sprite: GameMap.enemies) {
			if (sprite.status != Sprite.DEAD){
				if (sprite.friendly) {
					count++;
				}
			}
		}
		return count;
	}
}
