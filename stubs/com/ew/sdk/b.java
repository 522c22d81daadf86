/*
 * Stand-in for the ad SDK's exit listener, which can't be had here: a() runs when the player leaves.
 */
package com.ew.sdk;

public interface b {
    void a();
}
