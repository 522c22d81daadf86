/*
 * Rule checks that reach into GameScene: where a dragged shape fits at the grid edges, which
 * shapes the refill draws, checkFinish on a nearly full grid, the store web link, and
 * computeCoverScale's numbers.
 */
package com.teldarix.tetris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.net.Uri;

import com.k3d.engine.display.container.Sprite;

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
    public void piecesFitUpToTheGridEdgesAndNotPastThem() {
        Player player = new Player();
        GameScene game = player.startGame();
        // A two-tall column at row 9 would reach row 10. For {{0,1},{1,1}} the first block is at
        // shape column 1, so placing it at column 0 puts the second row at column -1, past the
        // left edge. Both drops are refused.
        player.drop(player.piece(new int[][]{{1}, {1}}), 0, 9);
        player.drop(player.piece(new int[][]{{0, 1}, {1, 1}}), 0, 3);
        assertEquals(0, game.scoreBoard.score);

        // One row up and one column right both fit, and the second gives (1,3), (0,4) and (1,4).
        player.drop(player.piece(new int[][]{{1}, {1}}), 0, 8);
        player.drop(player.piece(new int[][]{{0, 1}, {1, 1}}), 1, 3);
        assertEquals(Set.of("0,8", "0,9", "1,3", "0,4", "1,4"), GameJobsTest.cells(game));
    }

    @Test
    public void everyShapeIsDrawnAPieceOffTheLeftEdgeDoesNotFitAndTheWebPageIsTheGivenPackages() throws Exception {
        Player player = new Player();
        GameScene game = player.startGame();
        Set<String> drawn = new HashSet<String>();
        for (int i = 0; i < 300; i++) {
            // Emptying the layer and calling checkFinish draws three new pieces, so 300 rounds
            // give 900 draws, in which all 19 distinct shape arrays must appear.
            while (game.pieceLayer.getNumChildren() > 0) {
                game.pieceLayer.removeChildAt(0);
            }
            game.checkFinish();
            for (int j = 0; j < 3; j++) {
                drawn.add(Arrays.deepToString(((TetrominoPiece) game.pieceLayer.getChildAt(j)).shape));
            }
        }
        assertEquals(19, drawn.size());

        // The private grid is set to 1 everywhere except grid[0][0] and grid[1][0]. That leaves
        // two cells, so the remaining three-block piece has no placement wholly inside free cells.
        Field field = GameScene.class.getDeclaredField("grid");
        field.setAccessible(true);
        int[][] grid = (int[][]) field.get(game);
        for (int[] row : grid) {
            Arrays.fill(row, 1);
        }
        grid[0][0] = 0;
        grid[1][0] = 0;
        // Index 2 is removed before index 1 so the second removal still finds its child. The piece
        // left is then reshaped by player.piece.
        game.pieceLayer.removeChildAt(2);
        game.pieceLayer.removeChildAt(1);
        player.piece(new int[][]{{0, 1}, {1, 1}});
        assertFalse(game.checkFinish());

        // For a given package, the link is the Play web page with id set to that package.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.game"),
                PauseScene.createMarketIntent(player.activity, "com.example.game").getData());
    }

    @Test
    public void coverScaleFillsBothSidesOfTheScreen() {
        GameRootScene rootScene = (GameRootScene) new Player().top();
        // The scale is the larger of the screen-to-sprite ratios per side. For 200x100: 1080/200 =
        // 5.4 against 1920/100 = 19.2 gives 19.2, and 5.4 against 400/100 = 4 gives 5.4. For
        // 100x200: 10.8 against 9.6 gives 10.8, and 9 against 9.6 gives 9.6.
        assertEquals(19.2f, rootScene.computeCoverScale(new Sprite(200, 100, 1, 1), 1080, 1920), 0.001);
        assertEquals(5.4f, rootScene.computeCoverScale(new Sprite(200, 100, 1, 1), 1080, 400), 0.001);
        assertEquals(10.8f, rootScene.computeCoverScale(new Sprite(100, 200, 1, 1), 1080, 1920), 0.001);
        assertEquals(9.6f, rootScene.computeCoverScale(new Sprite(100, 200, 1, 1), 900, 1920), 0.001);
    }
}
