package com.daltevo.toyboxlite.core;

import android.graphics.Rect;

/**
 * Pairs a Rect with a type tag held in rectType.
 */
public class ExtRect  {
	
	public static final int impassableRect = 0;
	public static final int solidRect = 0;
	public static final int specialRect = 0;
	public static final int layerRect = 0;
	
	public Rect rect;
	public int rectType;

}
