/*
 * Sprite for one settled block. The tests read row and column as grid coordinates and name an
 * occupied cell "column,row".
 */
package com.teldarix.tetris;

import com.k3d.engine.display.container.Sprite;

/**
 * A block settled on the grid, with the row and column it fills.
 */
public class GridCell extends Sprite {
    int row;
    int column;

    public GridCell(float width, float height, int segmentsW, int segmentsH) {
        super(width, height, segmentsW, segmentsH);
    }
}
