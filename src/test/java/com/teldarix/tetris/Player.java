/*
 * Drives MainActivity as a person would under Robolectric. setup() runs the launch, and touches
 * given from the screen centre are dispatched to the engine's content view. idle advances the
 * paused main looper, so the engine's 16 ms frames, tweens and queued events run. Helpers find the
 * top scene on the Engine root, the nth touchable button and the first waiting piece, and drop
 * turns a grid cell into a touch position. Tests idle after touches so animations and replies
 * finish before checks.
 */
package com.teldarix.tetris;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.k3d.engine.Coordinates;
import com.k3d.engine.Engine;
import com.k3d.engine.core.Screen;
import com.k3d.engine.display.container.Sprite;
import com.k3d.engine.display.object.Object2d;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Plays the game as a person does: launches MainActivity, touches the engine's view, lets frames run. */
class Player {
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity activity = controller.get();
    /**
     * Engine.start sets the engine view as the content view, so it is the content frame's only
     * child.
     */
    private final View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

    void idle(float seconds) {
        // The paused looper advances its clock and runs the runnables due in that time, including
        // the engine frame that re-posts itself every 16 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** x and y from the screen centre. */
    void touch(int action, float x, float y) {
        // Adding half the screen turns centre-based positions into view pixels, and EngineView
        // subtracts it again.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + Screen.width / 2, y + Screen.height / 2, 0));
    }

    void tap(Object2d sprite) {
        // A down and an up on the same point give onTouchDown, onTouchUp and onClick in
        // EngineView, and then a second passes.
        touch(MotionEvent.ACTION_DOWN, Coordinates.toGlobalX(sprite), Coordinates.toGlobalY(sprite));
        touch(MotionEvent.ACTION_UP, Coordinates.toGlobalX(sprite), Coordinates.toGlobalY(sprite));
        idle(1);
    }

    /** The touchable child of a sprite, such as a button on a panel. */
    static Sprite button(Sprite parent, int index) {
        for (int i = 0; i < parent.getNumChildren(); i++) {
            // index counts down only on touchable children, so index 1 is the second touchable
            // child. For [label, buttonA, icon, buttonB] it gives buttonB, and it gives null when
            // there are too few.
            if (((Sprite) parent.getChildAt(i)).touchable && index-- == 0) {
                return (Sprite) parent.getChildAt(i);
            }
        }
        return null;
    }

    Sprite top() {
        return (Sprite) Engine.getRoot().getChildAt(Engine.getRoot().getNumChildren() - 1);
    }

    /** Presses Start and waits until the game is shown. */
    GameScene pressStart() {
        // Right after launch the top is GameRootScene with the menu at child 1, but after going
        // home the menu itself is on top. The menu's child 1 is the start button.
        MenuScene menu = top() instanceof MenuScene ? (MenuScene) top() : (MenuScene) top().getChildAt(1);
        tap(menu.getChildAt(1));
        return (GameScene) top();
    }

    /** Starts a game and waits the first game's hint out. */
    GameScene startGame() {
        GameScene game = pressStart();
        idle(2);
        return game;
    }

    /** The first piece left, given a known shape (its first block stays where it is). */
    TetrominoPiece piece(int[][] shape) {
        TetrominoPiece piece = (TetrominoPiece) ((GameScene) top()).pieceLayer.getChildAt(0);
        // Only the shape array changes; the block sprites stay as they were, so drops are aimed by
        // the first block's sprite.
        piece.shape = shape;
        return piece;
    }

    /** Leaves only pieces that fit nowhere, then presses and releases one, as a drop that ends the game. */
    PauseScene loseGame() {
        Sprite pieces = ((GameScene) top()).pieceLayer;
        for (int i = 0; i < pieces.getNumChildren(); i++) {
            ((TetrominoPiece) pieces.getChildAt(i)).shape = new int[][]{{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1}};
        }
        tap(pieces.getChildAt(0));
        return (PauseScene) top();
    }

    /** Presses the piece, drags it so that its first block is over the cell, and releases it. */
    void drop(TetrominoPiece piece, int column, int row) {
        touch(MotionEvent.ACTION_DOWN, Coordinates.toGlobalX(piece), Coordinates.toGlobalY(piece));
        idle(0.6f);
        // A cell is a tenth of 80% of the screen width, and column c's centre lies (c - 4.5) cells
        // from the screen centre. For example, width 320 gives 25.6 per cell and puts column 0 at
        // -115.2.
        float cell = Screen.width * 0.8f / 10;
        Object2d first = piece.getChildAt(0);
        // Subtracting the first block's offset puts that block, not the piece's centre, over the
        // cell.
        float x = (column - 4.5f) * cell - first.getX();
        // Rows use the same formula, and the touch is sent two thirds of the piece's height lower
        // than the cell, an offset the test relies on the game to apply while dragging.
        float y = (row - 4.5f) * cell - first.getY() + piece.height * 2 / 3;
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // A second lets the placement or the return to origin finish.
        idle(1);
    }
}
