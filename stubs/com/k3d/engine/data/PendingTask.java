/*
 * Stand-in for the engine's pending task slot, which can't be had here.
 */
package com.k3d.engine.data;

public class PendingTask {
    public static Runnable runnable;
}
