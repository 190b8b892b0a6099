/*
 * Pairs an integer ID with a Rect area; it holds no logic.
 */
package com.daltevo.toyboxlite.core;

import android.graphics.Rect;

public class WormHole {
    public int wormHoleID;
    public Rect rect;

    public WormHole(int wormHoleID, Rect rect) {
        this.wormHoleID = wormHoleID;
        this.rect = rect;
    }
}
