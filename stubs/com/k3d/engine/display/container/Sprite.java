/*
 * Stand-in for the engine's sprite, which can't be had here: a display object with children, a
 * texture handle, a colour, touch settings and the scene callbacks; nothing is drawn.
 */
package com.k3d.engine.display.container;

import com.k3d.engine.Engine;
import com.k3d.engine.core.Texture;
import com.k3d.engine.display.object.Object2d;

import java.util.ArrayList;

public class Sprite extends Object2d {
    public boolean culling = true;
    public boolean touchable;
    public boolean modal;
    private final ArrayList<Object2d> children = new ArrayList<Object2d>();
    private TouchListener touchListener;
    private int texture;
    private float[] color = {1, 1, 1};

    public Sprite() {
    }

    /** A sprite of the drawable's size. */
    public Sprite(int resId) {
        this(new Texture(resId, true));
    }

    public Sprite(float width, float height, int segmentsW, int segmentsH) {
        setSize(width, height);
    }

    protected Sprite(Texture texture) {
        setSize(texture.getWidth(), texture.getHeight());
        setTexture(texture.getHandle());
    }

    public void addChild(Object2d child) {
        children.add(child);
        child.parent = this;
    }

    public Object2d getChildAt(int index) {
        return children.get(index);
    }

    public int getNumChildren() {
        return children.size();
    }

    /** A sprite taken out is told onDestroy() and leaves the scene-listener list. */
    public void removeChildAt(int index) {
        Object2d child = children.remove(index);
        child.parent = null;
        if (child instanceof Sprite) {
            Engine.getSceneListeners().remove(child);
            ((Sprite) child).onDestroy();
        }
    }

    public void removeChild(Object2d child) {
        removeChildAt(children.indexOf(child));
    }

    public void setTexture(int handle) {
        texture = handle;
    }

    public void setColor(float red, float green, float blue) {
        color = new float[]{red, green, blue};
    }

    public void setTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    public TouchListener getTouchListener() {
        return touchListener;
    }

    /** The Activity's pause; a scene that doesn't handle it keeps listening. */
    public void onPause() {
        Engine.getSceneListeners().add(this);
    }

    /** The back key; a scene that doesn't handle it keeps listening. */
    public void onBackPressed() {
        Engine.getSceneListeners().add(this);
    }

    public void onTouchMove() {
    }

    public void onDestroy() {
    }

    /** What a press on the sprite calls; each method does nothing unless overridden. */
    public static class TouchListener {
        public boolean onTouchDown() {
            return false;
        }

        public void onTouchUp(float x, float y) {
        }

        public void onClick() {
        }
    }
}
