package com.teldarix.tetris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.k3d.engine.Engine;
import com.k3d.engine.display.container.Sprite;
import com.k3d.engine.text.TextSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheMenuWithTheSavedTopScore() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
                .edit().putInt("topscore", 4321).commit();

        Robolectric.setupActivity(MainActivity.class);

        GameRootScene rootScene = (GameRootScene) Engine.getRoot().getChildAt(0);
        Sprite background = (Sprite) rootScene.getChildAt(0);
        assertTrue(background.width * background.getScaleX() >= 320 && background.height * background.getScaleY() >= 470);
        MenuScene menu = (MenuScene) rootScene.getChildAt(1);
        Sprite startButton = (Sprite) menu.getChildAt(1);
        assertTrue(startButton.touchable);
        TextSprite topScore = (TextSprite) menu.trophyIcon.getChildAt(0);
        assertEquals(TextSprite.createTexture(100, "", "4321", 0).getWidth(), topScore.width, 0);
    }
}
