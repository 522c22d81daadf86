/*
 * Sprite for a waiting piece. shape is a grid of 0/1 blocks, and the piece goes back to origin
 * when a drop is refused.
 */
package com.teldarix.tetris;

import android.graphics.PointF;

import com.k3d.engine.display.container.Sprite;

/**
 * A preview piece: its shape, its color and the slot it goes back to.
 */
public class TetrominoPiece extends Sprite {
    int[][] shape;
    int colorIndex;
    PointF origin;
}
