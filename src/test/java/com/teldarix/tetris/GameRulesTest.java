package com.teldarix.tetris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    @Test
    public void everyShapeIsDrawnAPieceOffTheLeftEdgeDoesNotFitAndTheWebPageIsTheGivenPackages() throws Exception {
        Player player = new Player();
        GameScene game = player.startGame();
        Set<String> drawn = new HashSet<String>();
        for (int i = 0; i < 300; i++) {
            while (game.pieceLayer.getNumChildren() > 0) {
                game.pieceLayer.removeChildAt(0);
            }
            game.checkFinish();
            for (int j = 0; j < 3; j++) {
                drawn.add(Arrays.deepToString(((TetrominoPiece) game.pieceLayer.getChildAt(j)).shape));
            }
        }
        assertEquals(19, drawn.size());

        Field field = GameScene.class.getDeclaredField("grid");
        field.setAccessible(true);
        int[][] grid = (int[][]) field.get(game);
        for (int[] row : grid) {
            Arrays.fill(row, 1);
        }
        grid[0][0] = 0;
        grid[1][0] = 0;
        game.pieceLayer.removeChildAt(2);
        game.pieceLayer.removeChildAt(1);
        player.piece(new int[][]{{0, 1}, {1, 1}});
        assertFalse(game.checkFinish());

        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.game"),
                PauseScene.createMarketIntent(player.activity, "com.example.game").getData());
    }
}
