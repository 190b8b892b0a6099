/*
 * Provides a fixed pool of twenty gore sprites that share five static bitmaps. load must run
 * first: it decodes the bitmaps and fills the pool. After that getBloodAndGore hands out entries
 * in turn, and set launches one from a point in a direction. getBitmap returns a randomly rotated,
 * depth-scaled image until moves reaches range, then keeps returning the last one. setToNullStatic
 * clears both arrays.
 */
package com.daltevo.toyboxlite.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daltevo.toyboxlite.R;

public class BloodAndGore extends Sprite {
	
	/**
	 * Filled by load; selectedBitmap picks one of its five entries.
	 */
	public static Bitmap[] bitmaps;
	public static int bloodAndGoreIndex = 0;
	public int selectedBitmap = 0;
	/**
	 * Number of moves during which the image keeps spinning; after that it freezes.
	 */
	public int range = 10;
	public int rotationAngle = 0;
	
	boolean rotates = true;

	public static BloodAndGore[] bloodAndGore = new BloodAndGore[20];
	
	public boolean inUse;
	public int moves;
	
	public BloodAndGore (Context context)
	{
		x = 0;
		y = 0;
		v = 0;
		moveToAngle = 0;
		inUse = false;
		moves = 0;
	}
	
	
	public static void load (Context context)
	{
		bitmaps = new Bitmap[5];	
		
		bitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.limbs_zombie_leftarm);
		bitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.limbs_zombie_leftleg);
		bitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.limbs_zombie_head);
		bitmaps[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.limbs_zombie_ribs);
		bitmaps[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.blood_s_3);
		
		for (int i = 0; i < bloodAndGore.length; i++)
			bloodAndGore[i] = new BloodAndGore(context);
		
	}
	
	
	
	public Bitmap getBitmap() {
		

		// Once the sprite has made range moves, the image is no longer rebuilt.
		if (moves >= range)
		{
			return cachedBitmap;
		}
		
		// Picks a new random angle at most every 100 ms rather than on every call.
		if ((animationTime + 100 < System.currentTimeMillis()) && moves < range)
		{
			rotationAngle = (int)(Math.random()*360);
			animationTime = System.currentTimeMillis();
		}
		
		
		// The size depends on the sprite's y through GameMap.getScale.
		scale  = GameMap.getScale(y);

		Bitmap bitmap = bitmaps[selectedBitmap];
		
		if (rotates)
		{
			if (moves < range)
				cachedBitmap = Util.rotateAndScale(bitmap, rotationAngle, (int)(bitmap.getWidth()*scale), (int)(bitmap.getHeight()*scale));
		}
		else
		{
			cachedBitmap = Util.scale(bitmap, (int)(bitmap.getWidth()*scale), (int)(bitmap.getHeight()*scale));
		}
		

		
		return cachedBitmap;

	}
	
	public void set (int bitmap, float x, float y, float angle)
	{
		this.x = x;
		this.y = y;
		z = 0;
		selectedBitmap = bitmap;
		// Adds a random 0 to 1 radian to angle, so pieces from one hit fan out.
		moveToAngle = (float)Math.random()+angle;
		cosOfMoveToAngle = (float) Math.cos(moveToAngle);
		sinOfMoveToAngle = (float) Math.sin(moveToAngle);
		animationSequence = 0;
		animationTime = System.currentTimeMillis();
		
		inUse = true;
		moves = 0;
		
		// Starts at speed 10 with a 2x2 hit box.
		v = 10;
		width = 2;
		halfWidth = 1;
		height = 2;
		halfHeight = 1;
		
	}
	
	public static BloodAndGore getBloodAndGore ()
	{
		// Returns the entry at the current index and advances the index through getSafeIndex for
		// the next call.
		BloodAndGore bng = bloodAndGore[bloodAndGoreIndex];
		bloodAndGoreIndex++;
		bloodAndGoreIndex = Util.getSafeIndex(bloodAndGore.length, bloodAndGoreIndex);
		return bng;
	}
	
	public static void setToNullStatic ()
	{
		Util.nullArray(bitmaps);
		Util.nullArray(bloodAndGore);
	}
}
