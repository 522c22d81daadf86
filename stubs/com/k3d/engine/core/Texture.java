/*
 * Stand-in for the engine's texture, which can't be had here: a size and a handle, nothing uploaded.
 */
package com.k3d.engine.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.k3d.engine.Engine;

public class Texture {
    private int handle;
    private int width;
    private int height;

    /** A drawable's texture, of the image's size. */
    public Texture(int resId, boolean mipmap) {
        Bitmap bitmap = BitmapFactory.decodeResource(Engine.getActivity().getResources(), resId);
        handle = resId;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    public Texture(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHandle() {
        return handle;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
