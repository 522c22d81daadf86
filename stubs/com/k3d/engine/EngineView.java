/*
 * Stand-in for the engine's view and renderer, which can't be had here. It draws nothing: it runs
 * the frames (tweens, then queued events) and hands presses, moves and releases to the sprites.
 */
package com.k3d.engine;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.k3d.engine.core.Screen;
import com.k3d.engine.display.container.Sprite;
import com.k3d.engine.display.object.Object2d;
import com.k3d.engine.tween.Tween;

import java.util.ArrayList;

public class EngineView extends View implements Runnable {
    private final ArrayList<Runnable> events = new ArrayList<Runnable>();
    private long lastFrame = SystemClock.uptimeMillis();
    private Sprite pressed;

    public EngineView(Context context) {
        super(context);
    }

    public void queueEvent(Runnable event) {
        events.add(event);
    }

    /** One frame: tweens advance by the time passed, then what was queued runs. */
    @Override
    public void run() {
        long now = SystemClock.uptimeMillis();
        Tween.advanceAll((now - lastFrame) / 1000f);
        lastFrame = now;
        ArrayList<Runnable> due = new ArrayList<Runnable>(events);
        events.clear();
        for (Runnable event : due) {
            event.run();
        }
        Engine.getHandler().postDelayed(this, 16);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - Screen.width / 2f;
        float y = event.getY() - Screen.height / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = find(Engine.getRoot(), x, y);
                if (pressed != null && pressed.getTouchListener() != null) {
                    pressed.getTouchListener().onTouchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Coordinates.touchX = event.getX();
                Coordinates.touchY = event.getY();
                if (!Engine.getSceneListeners().isEmpty()) {
                    Engine.getSceneListeners().get(Engine.getSceneListeners().size() - 1).onTouchMove();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressed != null && pressed.getTouchListener() != null) {
                    pressed.getTouchListener().onTouchUp(event.getX(), event.getY());
                    if (contains(pressed, x, y)) {
                        pressed.getTouchListener().onClick();
                    }
                }
                pressed = null;
                break;
        }
        return true;
    }

    /** The topmost visible touchable sprite under the point: children above their parent, later above earlier. */
    private static Sprite find(Sprite sprite, float x, float y) {
        if (!sprite.isVisible()) {
            return null;
        }
        for (int i = sprite.getNumChildren() - 1; i >= 0; i--) {
            Object2d child = sprite.getChildAt(i);
            Sprite found = child instanceof Sprite ? find((Sprite) child, x, y) : null;
            if (found != null) {
                return found;
            }
        }
        return sprite.touchable && (sprite.modal || contains(sprite, x, y)) ? sprite : null;
    }

    /** Whether the point lies in the sprite's width by height box, in its global position and scale. */
    private static boolean contains(Object2d object, float x, float y) {
        float scaleX = 1;
        float scaleY = 1;
        for (Object2d o = object; o != null; o = o.parent) {
            scaleX *= o.getScaleX();
            scaleY *= o.getScaleY();
        }
        return Math.abs(x - Coordinates.toGlobalX(object)) <= Math.abs(object.width * scaleX) / 2
                && Math.abs(y - Coordinates.toGlobalY(object)) <= Math.abs(object.height * scaleY) / 2;
    }
}
