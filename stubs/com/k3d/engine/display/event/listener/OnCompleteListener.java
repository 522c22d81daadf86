/*
 * Stand-in for the engine's tween completion listener, which can't be had here.
 */
package com.k3d.engine.display.event.listener;

public interface OnCompleteListener {
    void onComplete();
}
