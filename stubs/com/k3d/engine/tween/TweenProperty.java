/*
 * Stand-in for the engine's tween property, which can't be had here: a name and its end value.
 */
package com.k3d.engine.tween;

public class TweenProperty {
    final String name;
    final float value;

    public TweenProperty(String name, float value) {
        this.name = name;
        this.value = value;
    }
}
