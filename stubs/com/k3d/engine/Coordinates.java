/*
 * Stand-in for the engine's coordinates helper, which can't be had here: the last touch, and an
 * object's position relative to the screen centre.
 */
package com.k3d.engine;

import com.k3d.engine.display.object.Object2d;

public class Coordinates {
    /** Pixels from the top-left corner, set by touch moves. */
    public static float touchX;
    public static float touchY;

    public static float toGlobalX(Object2d object) {
        float x = object.getX();
        for (Object2d parent = object.parent; parent != null; parent = parent.parent) {
            x = parent.getX() + x * parent.getScaleX();
        }
        return x;
    }

    public static float toGlobalY(Object2d object) {
        float y = object.getY();
        for (Object2d parent = object.parent; parent != null; parent = parent.parent) {
            y = parent.getY() + y * parent.getScaleY();
        }
        return y;
    }
}
