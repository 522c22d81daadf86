/*
 * Stand-in for the engine's display object, which can't be had here: position relative to the
 * parent, scale, alpha, visibility and an unscaled size; nothing is drawn.
 */
package com.k3d.engine.display.object;

import com.k3d.engine.display.container.Sprite;

public class Object2d {
    public float alpha = 1;
    public float width;
    public float height;
    public Sprite parent;
    private float x;
    private float y;
    private float scaleX = 1;
    private float scaleY = 1;
    private boolean visible = true;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void removeFromParent() {
        if (parent != null) {
            parent.removeChild(this);
        }
    }
}
