/*
 * Stand-in for the engine's device facts, which can't be had here.
 */
package com.k3d.engine;

public class Device {
    public static float density = 1;
}
