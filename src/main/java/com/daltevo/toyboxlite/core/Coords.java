package com.daltevo.toyboxlite.core;

/**
 * A point on the map. halfWidth, halfHeight and scale are filled only for the player's recorded
 * positions.
 */
public class Coords {
	public int x, y;
	public int halfWidth, halfHeight;
	public float scale;

	public Coords() {
	}

	public Coords(float x, float y) {
		this.x = (int) x;
		this.y = (int) y;
	}
}
