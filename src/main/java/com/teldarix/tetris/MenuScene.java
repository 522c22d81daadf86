package com.teldarix.tetris;

import android.app.Activity;
import android.graphics.Color;

import com.teldarix.tetris.util.SpriteHider;
import com.k3d.engine.c.c.a;

/**
 * 开始界面
 * 添加开始按钮、最高分
 */
public class MenuScene extends a {
    private long lastUpdateTime = -1;

    a trophyIcon;
    a background;

    public MenuScene() {
        super();

        com.k3d.engine.e_2.j().a(this);

        //background bg-square
        background = new a(R.drawable.bg_square);
        // Target scale for the intro tween. The exit animation goes back to alpha 0 at scale 2.
        float scale = computeCoverScale(background, com.k3d.engine.core.k.a, com.k3d.engine.core.k.b);

        a(background);
        background.c(2, 2);

        com.k3d.engine.h.k.a(background, 0.75f, new com.k3d.engine.h.j[]{new com.k3d.engine.h.j("alpha", 1.0F),
                new com.k3d.engine.h.j("scaleX", scale), new com.k3d.engine.h.j("scaleY", scale)});

        // 开始按钮
        a startBg;
        startBg = new a(R.drawable.btn_start);
        startBg.W = true;
        a(startBg);
        startBg.a(new com.k3d.engine.c.a.a.a.a_2() {
            @Override
            public boolean a() {
                SpriteHider.hide(startBg);
                return false;
            }

            @Override
            public void b() {
                // 消失动画
                trophyIcon.a(false);
                // The trophy has been assigned by the time any click arrives, even though it is
                // set below the listener.
                com.k3d.engine.h.k.a(background, 0.75f, new com.k3d.engine.h.j[]{new com.k3d.engine.h.j("alpha", 0.0F),
                        new com.k3d.engine.h.j("scaleX", 2.0F), new com.k3d.engine.h.j("scaleY", 2.0F)});
                com.k3d.engine.h.k.a(startBg, 0.5f, new com.k3d.engine.h.j[]{new com.k3d.engine.h.j("alpha", 0.0F),
                        new com.k3d.engine.h.j("scaleX", 0.0F), new com.k3d.engine.h.j("scaleY", 0.0F)})
                        .a(new com.k3d.engine.c.b.a.b() {
                            // The menu is destroyed and the game scene created only once the start
                            // button's shrink tween ends, not when the click happens.
                            @Override
                            public void a() {
                                // 销毁自身
                                MenuScene.this.I();
                                // 创建游戏界面
                                com.k3d.engine.e_2.d().a(new GameScene());
                            }
                        });

                // 播放点击按钮
                SoundManager.playSound(SoundManager.SOUND_BUTTON);
            }
        });

        // 最高分
        trophyIcon = new a(R.drawable.icon_trophy);
        trophyIcon.b(-startBg.t - trophyIcon.t);
        a(trophyIcon);
        // 最高分数
        int topScore = com.k3d.engine.a.c.a().a("topscore", 0);
        int pointsScale = 100;
        com.k3d.engine.f.a scoreLabel = new com.k3d.engine.f.a(com.k3d.engine.f.a.b((int)(pointsScale * com.k3d.engine.a_2.e), "", String.valueOf(topScore), Color.argb(0xff, 0xff, 0xc5, 0x2e)));
        // The score label is a child of the trophy, so it moves and hides with it.
        trophyIcon.a(scoreLabel);
        scoreLabel.b(trophyIcon.t / 2 + scoreLabel.t / 2);
    }

    /**
     * Same cover rule as GameRootScene.computeCoverScale.
     */
    public float computeCoverScale(a sprite, float screenWidth, float screenHeight){
        float w = sprite.s;
        float h = sprite.t;
        float scale;
        if (w >= h){
            scale = screenWidth / w;
            if (scale * h < screenHeight){
                scale = screenHeight / h;
            }
        }else{
            scale = screenHeight / h;
            if (scale * w < screenWidth){
                scale = screenWidth / w;
            }
        }
        return scale;
    }


    @Override
    public void a() {
        com.ew.sdk.c.a((Activity) com.k3d.engine.e_2.e(), new com.ew.sdk.b() {
            @Override
            public void a() {
                com.ew.sdk.c.b(com.k3d.engine.e_2.e());
                // 结束进程
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });


        com.k3d.engine.e_2.j().a(this);
    }
}
