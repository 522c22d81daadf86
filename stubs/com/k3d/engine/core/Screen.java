/*
 * Stand-in for the engine's screen size, which can't be had here: the display's pixels.
 */
package com.k3d.engine.core;

public class Screen {
    public static float width;
    public static float height;
}
