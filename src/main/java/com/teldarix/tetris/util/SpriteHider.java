/*
 * Hides a sprite through setVisible(false) without removing it from its parent.
 */
package com.teldarix.tetris.util;

import com.k3d.engine.display.container.Sprite;

public class SpriteHider {
    public static void hide(Sprite sprite) {
        sprite.setVisible(false);
    }
}
