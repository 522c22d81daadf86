/*
 * Stand-in for the engine's text sprite, which can't be had here: sized by the text measured at the
 * given size; nothing is drawn.
 */
package com.k3d.engine.text;

import android.graphics.Paint;

import com.k3d.engine.core.Texture;
import com.k3d.engine.display.container.Sprite;

public class TextSprite extends Sprite {
    public TextSprite(Texture texture) {
        super(texture);
    }

    public static Texture createTexture(int size, String font, String text, int color) {
        Paint paint = new Paint();
        paint.setTextSize(size);
        return new Texture((int) Math.ceil(paint.measureText(text)), size);
    }
}
