/*
 * Stand-in for the engine's tweens, which can't be had here: "x", "y", "scaleX", "scaleY" and
 * "alpha" go in a straight line from their value when the tween starts; "delay" waits first.
 */
package com.k3d.engine.tween;

import com.k3d.engine.display.event.listener.OnCompleteListener;
import com.k3d.engine.display.object.Object2d;

import java.util.ArrayList;

public class Tween {
    private static final ArrayList<Tween> running = new ArrayList<Tween>();
    public final Object2d target;
    private final float seconds;
    private final TweenProperty[] properties;
    private float delay;
    private float elapsed;
    private float[] from;
    private OnCompleteListener listener;

    private Tween(Object2d target, float seconds, TweenProperty[] properties) {
        this.target = target;
        this.seconds = seconds;
        this.properties = properties;
        for (TweenProperty property : properties) {
            if (property.name.equals("delay")) {
                delay = property.value;
            }
        }
    }

    public static Tween to(Object2d target, float seconds, TweenProperty[] properties) {
        Tween tween = new Tween(target, seconds, properties);
        running.add(tween);
        return tween;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    /** Advances every running tween by the time passed; a finished one calls onComplete() once. */
    public static void advanceAll(float seconds) {
        for (Tween tween : new ArrayList<Tween>(running)) {
            tween.advance(seconds);
        }
    }

    public static void stopAll() {
        running.clear();
    }

    private void advance(float passed) {
        elapsed += passed;
        if (elapsed < delay) {
            return;
        }
        if (from == null) {
            from = new float[properties.length];
            for (int i = 0; i < properties.length; i++) {
                from[i] = get(properties[i].name);
            }
        }
        float done = seconds <= 0 ? 1 : Math.min(1, (elapsed - delay) / seconds);
        for (int i = 0; i < properties.length; i++) {
            set(properties[i].name, from[i] + (properties[i].value - from[i]) * done);
        }
        if (done >= 1) {
            running.remove(this);
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    private float get(String name) {
        switch (name) {
            case "x": return target.getX();
            case "y": return target.getY();
            case "scaleX": return target.getScaleX();
            case "scaleY": return target.getScaleY();
            case "alpha": return target.alpha;
            default: return 0;
        }
    }

    private void set(String name, float value) {
        switch (name) {
            case "x": target.setX(value); break;
            case "y": target.setY(value); break;
            case "scaleX": target.setScale(value, target.getScaleY()); break;
            case "scaleY": target.setScale(target.getScaleX(), value); break;
            case "alpha": target.alpha = value; break;
        }
    }
}
