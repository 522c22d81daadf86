/*
 * Draws the in-game score bar: a trophy with the current score on one side and the best score on
 * the other, plus a corner pause button that opens a PauseLayer. addScore rebuilds both text
 * labels on every call and saves a new best to the "topscore" preference.
 */
package com.teldarix.tetris;

import android.graphics.Color;

import com.k3d.engine.display.container.Sprite;

public class ScoreBoard extends Sprite {
    int topScore = 0;
    int score = 0;
    Sprite trophyIcon;
    com.k3d.engine.text.TextSprite bestScoreLabel;
    com.k3d.engine.text.TextSprite scoreLabel;

    int pointsScale = 100;
    float panelHeight;

    public ScoreBoard(GameScene gameScene, float panelHeight){
        super();
        this.panelHeight = panelHeight;
        // 添加奖杯
        trophyIcon = new Sprite(R.drawable.icon_trophy);
        // The trophy must exist before addScore(0) runs, since that call places the labels by its
        // width; y here, e.g. screen 1920 high and panel 200, is -960 + 100 = -860, and the labels
        // reuse it.
        trophyIcon.setY(-com.k3d.engine.core.Screen.height / 2.0F + this.panelHeight / 2);
        addChild(trophyIcon);
        // 最高分
        topScore = com.k3d.engine.data.Preferences.getInstance().getInt("topscore", 0);
        // 初始分数
        addScore(0);
        // 添加暂停按钮
        Sprite pauseButton = new Sprite(R.drawable.btn_onpause);
        addChild(pauseButton);
        pauseButton.setX(-com.k3d.engine.core.Screen.width / 2.0F + pauseButton.width / 2);
        pauseButton.setY(-com.k3d.engine.core.Screen.height / 2.0F + pauseButton.height / 2);
        pauseButton.touchable = true;
        // Passes no game scene, so the layer's play button and back press only remove the layer.
        pauseButton.setTouchListener(new Sprite.TouchListener() {
            @Override
            public void onClick() {
                // 添加暂停界面
                PauseLayer pauseLayer = new PauseLayer(null);
                com.k3d.engine.Engine.getRoot().addChild(pauseLayer);

                SoundManager.playSound(SoundManager.SOUND_BUTTON);
            }
        });
    }

    public void addScore(int score){
        // Adds the delta to the running total; addScore(0) just draws the labels.
        this.score += score;
        // 销毁老的分数
        if (scoreLabel != null){
            scoreLabel.removeFromParent();
        }
        // 添加新的分数
        scoreLabel = new com.k3d.engine.text.TextSprite(com.k3d.engine.text.TextSprite.createTexture((int)(pointsScale * com.k3d.engine.Device.density), "", String.valueOf(this.score), Color.argb(0xff, 0xff, 0xc5, 0x2e)));
        addChild(scoreLabel);
        // Each call makes a fresh texture label and removes the old one; labels sit at minus and
        // plus (trophy width + label width), e.g. trophy 100 and label 150 give x = -250 and +250.
        scoreLabel.setX(-trophyIcon.width - scoreLabel.width);
        scoreLabel.setY(-com.k3d.engine.core.Screen.height / 2.0F + this.panelHeight / 2);

        // 是否为最高分
        if (this.score > topScore){
            // topscore
            if (bestScoreLabel != null){
                bestScoreLabel.removeFromParent();
            }
            // topScore keeps the value loaded in the constructor, so every call while the score is
            // above it shows the current score as best and writes it to the preference again.
            bestScoreLabel = new com.k3d.engine.text.TextSprite(com.k3d.engine.text.TextSprite.createTexture((int)(pointsScale * com.k3d.engine.Device.density), "", String.valueOf(this.score), Color.argb(0xff, 0xff, 0xc5, 0x2e)));
            addChild(bestScoreLabel);
            bestScoreLabel.setX(trophyIcon.width + bestScoreLabel.width);
            bestScoreLabel.setY(-com.k3d.engine.core.Screen.height / 2.0F + this.panelHeight / 2);

            // 保存
            com.k3d.engine.data.Preferences.getInstance().putInt("topscore", this.score);
        }else{
            if (bestScoreLabel != null){
                bestScoreLabel.removeFromParent();
            }
            bestScoreLabel = new com.k3d.engine.text.TextSprite(com.k3d.engine.text.TextSprite.createTexture((int)(pointsScale * com.k3d.engine.Device.density), "", String.valueOf(this.topScore), Color.argb(0xff, 0xff, 0xc5, 0x2e)));
            addChild(bestScoreLabel);
            bestScoreLabel.setX(trophyIcon.width + bestScoreLabel.width);
            bestScoreLabel.setY(-com.k3d.engine.core.Screen.height / 2.0F + this.panelHeight / 2);
        }
    }
}
