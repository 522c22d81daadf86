package com.teldarix.tetris;

import android.graphics.Color;

import com.k3d.engine.c.c.a;

public class ScoreBoard extends a {
    int topScore = 0;
    int score = 0;
    a trophyIcon;
    com.k3d.engine.f.a bestScoreLabel;
    com.k3d.engine.f.a scoreLabel;

    int pointsScale = 100;
    float panelHeight;

    public ScoreBoard(GameScene gameScene, float panelHeight){
        super();
        this.panelHeight = panelHeight;
        // 添加奖杯
        trophyIcon = new a(R.drawable.icon_trophy);
        trophyIcon.b(-com.k3d.engine.core.k.b / 2.0F + this.panelHeight / 2);
        a(trophyIcon);
        // 最高分
        topScore = com.k3d.engine.a.c.a().a("topscore", 0);
        // 初始分数
        addScore(0);
        // 添加暂停按钮
        a onPause = new a(R.drawable.btn_onpause);
        a(onPause);
        onPause.a(-com.k3d.engine.core.k.a / 2.0F + onPause.s / 2);
        onPause.b(-com.k3d.engine.core.k.b / 2.0F + onPause.t / 2);
        onPause.W = true;
        onPause.a(new com.k3d.engine.c.a.a.a.a_2() {
            @Override
            public void b() {
                // 添加暂停界面
                PauseLayer pauseLayer = new PauseLayer(null);
                // Passes null, so the pause layer's resume path does not re-register any game
                // scene.
                com.k3d.engine.e_2.d().a(pauseLayer);

                SoundManager.playSound(SoundManager.SOUND_BUTTON);
            }
        });
    }

    /**
     * Each call destroys and rebuilds both labels rather than updating their text. Passing 0 only
     * redraws them.
     */
    public void addScore(int score){
        this.score += score;
        // 销毁老的分数
        if (scoreLabel != null){
            scoreLabel.I();
        }
        // 添加新的分数
        scoreLabel = new com.k3d.engine.f.a(com.k3d.engine.f.a.b((int)(pointsScale * com.k3d.engine.a_2.e), "", String.valueOf(this.score), Color.argb(0xff, 0xff, 0xc5, 0x2e)));
        a(scoreLabel);
        scoreLabel.a(-trophyIcon.s - scoreLabel.s);
        scoreLabel.b(-com.k3d.engine.core.k.b / 2.0F + this.panelHeight / 2);

        // 是否为最高分
        if (this.score > topScore){
            // topscore
            if (bestScoreLabel != null){
                bestScoreLabel.I();
            }
            bestScoreLabel = new com.k3d.engine.f.a(com.k3d.engine.f.a.b((int)(pointsScale * com.k3d.engine.a_2.e), "", String.valueOf(this.score), Color.argb(0xff, 0xff, 0xc5, 0x2e)));
            a(bestScoreLabel);
            bestScoreLabel.a(trophyIcon.s + bestScoreLabel.s);
            bestScoreLabel.b(-com.k3d.engine.core.k.b / 2.0F + this.panelHeight / 2);

            // 保存
            com.k3d.engine.a.c.a().b("topscore", this.score);
        }else{
            if (bestScoreLabel != null){
                bestScoreLabel.I();
            }
            bestScoreLabel = new com.k3d.engine.f.a(com.k3d.engine.f.a.b((int)(pointsScale * com.k3d.engine.a_2.e), "", String.valueOf(this.topScore), Color.argb(0xff, 0xff, 0xc5, 0x2e)));
            a(bestScoreLabel);
            bestScoreLabel.a(trophyIcon.s + bestScoreLabel.s);
            bestScoreLabel.b(-com.k3d.engine.core.k.b / 2.0F + this.panelHeight / 2);
        }
    }
}
