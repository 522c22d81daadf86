/*
 * Launch check with a best score of 4321 saved: the root scene's background must cover the screen,
 * the menu's start button must take touches, and the trophy label must show the saved number.
 */
package com.teldarix.tetris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.k3d.engine.display.container.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheMenuWithTheSavedTopScore() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
                .edit().putInt("topscore", 4321).commit();

        GameRootScene rootScene = (GameRootScene) new Player().top();

        Sprite background = (Sprite) rootScene.getChildAt(0);
        // Robolectric's default screen is 320 by 470 pixels, so the scaled background must be at
        // least that large on both sides.
        assertTrue(background.width * background.getScaleX() >= 320 && background.height * background.getScaleY() >= 470);
        MenuScene menu = (MenuScene) rootScene.getChildAt(1);
        assertTrue(((Sprite) menu.getChildAt(1)).touchable);
        assertEquals(GameJobsTest.textWidth("4321"), menu.trophyIcon.getChildAt(0).width, 0);
    }
}
