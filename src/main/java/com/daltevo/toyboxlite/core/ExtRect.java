/*
 * Pairs an android Rect with a rectType holding one of the four type constants below.
 */
package com.daltevo.toyboxlite.core;

import android.graphics.Rect;

public class ExtRect  {
	
	public static final int impassableRect = 0;
	public static final int solidRect = 1;
	public static final int specialRect = 2;
	public static final int layerRect = 3;
	
	public Rect rect;
	public int rectType;

}
