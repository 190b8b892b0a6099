/*
 * Holds a bitmap with its current position and, in originalX and originalY, the position it was
 * created at.
 */
package com.daltevo.toyboxlite.core;

import android.graphics.Bitmap;

public class Arrow {
		
	public float x, y;
	public float originalX, originalY;
	public Bitmap bitmap;
	
	public Arrow (float x, float y, Bitmap bitmap)
	{
		this.x = x;
		this.y = y;
		
		originalX = x;
		originalY = y;
		
		this.bitmap = bitmap;
	}
	
}
