/*
 * Builds the start menu: a background that tweens in from double size to a screen-covering scale,
 * a start button, and a trophy with the stored best score. Tapping start fades and shrinks
 * everything, then, when the button's tween ends, removes the menu and adds a new GameScene to the
 * engine root. The menu joins the engine's scene listener list and overrides onBackPressed.
 */
package com.teldarix.tetris;

import android.graphics.Color;

import com.teldarix.tetris.util.SpriteHider;
import com.k3d.engine.display.container.Sprite;

/**
 * 开始界面
 * 添加开始按钮、最高分
 */
public class MenuScene extends Sprite {
    private long lastUpdateTime = -1;

    Sprite trophyIcon;
    Sprite background;

    public MenuScene() {
        super();

        com.k3d.engine.Engine.getSceneListeners().add(this);

        //background bg-square
        background = new Sprite(R.drawable.bg_square);
        // The cover scale is only the tween's end value; the sprite itself starts at scale 2 and
        // over 0.75 s tweens to this scale and full alpha.
        float scale = computeCoverScale(background, com.k3d.engine.core.Screen.width, com.k3d.engine.core.Screen.height);

        addChild(background);
        background.setScale(2, 2);

        com.k3d.engine.tween.Tween.to(background, 0.75f, new com.k3d.engine.tween.TweenProperty[]{new com.k3d.engine.tween.TweenProperty("alpha", 1.0F),
                new com.k3d.engine.tween.TweenProperty("scaleX", scale), new com.k3d.engine.tween.TweenProperty("scaleY", scale)});

        // 开始按钮
        Sprite startBg;
        startBg = new Sprite(R.drawable.btn_start);
        startBg.touchable = true;
        addChild(startBg);
        startBg.setTouchListener(new Sprite.TouchListener() {
            @Override
            public boolean onTouchDown() {
                SpriteHider.hide(startBg);
                return false;
            }

            @Override
            public void onClick() {
                // 消失动画
                trophyIcon.setVisible(false);
                // The trophy field is read at click time, after the constructor has set it; this
                // background tween reverses the entrance.
                com.k3d.engine.tween.Tween.to(background, 0.75f, new com.k3d.engine.tween.TweenProperty[]{new com.k3d.engine.tween.TweenProperty("alpha", 0.0F),
                        new com.k3d.engine.tween.TweenProperty("scaleX", 2.0F), new com.k3d.engine.tween.TweenProperty("scaleY", 2.0F)});
                // Only the button's 0.5 s tween carries the completion callback, so the menu is
                // removed and the game scene added while the 0.75 s background tween may still be
                // running.
                com.k3d.engine.tween.Tween.to(startBg, 0.5f, new com.k3d.engine.tween.TweenProperty[]{new com.k3d.engine.tween.TweenProperty("alpha", 0.0F),
                        new com.k3d.engine.tween.TweenProperty("scaleX", 0.0F), new com.k3d.engine.tween.TweenProperty("scaleY", 0.0F)})
                        .setOnCompleteListener(new com.k3d.engine.display.event.listener.OnCompleteListener() {
                            @Override
                            public void onComplete() {
                                // 销毁自身
                                MenuScene.this.removeFromParent();
                                // 创建游戏界面
                                com.k3d.engine.Engine.getRoot().addChild(new GameScene());
                            }
                        });

                // 播放点击按钮
                SoundManager.playSound(SoundManager.SOUND_BUTTON);
            }
        });

        // 最高分
        trophyIcon = new Sprite(R.drawable.icon_trophy);
        // Offsets the trophy on y by minus the button height and its own height, e.g. -(120+80) =
        // -200.
        trophyIcon.setY(-startBg.height - trophyIcon.height);
        addChild(trophyIcon);
        // 最高分数
        int topScore = com.k3d.engine.data.Preferences.getInstance().getInt("topscore", 0);
        // Text size is 100 times device density, e.g. 200 at density 2; the score is read from the
        // "topscore" key that ScoreBoard saves.
        int pointsScale = 100;
        com.k3d.engine.text.TextSprite scoreLabel = new com.k3d.engine.text.TextSprite(com.k3d.engine.text.TextSprite.createTexture((int)(pointsScale * com.k3d.engine.Device.density), "", String.valueOf(topScore), Color.argb(0xff, 0xff, 0xc5, 0x2e)));
        trophyIcon.addChild(scoreLabel);
        scoreLabel.setY(trophyIcon.height / 2 + scoreLabel.height / 2);
    }

    public float computeCoverScale(Sprite sprite, float screenWidth, float screenHeight){
        float w = sprite.width;
        float h = sprite.height;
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
    public void onBackPressed() {
        // The callback's method calls c.b with the activity and then kills this app's own process,
        // so nothing after it in that callback runs.
        com.ew.sdk.c.a(com.k3d.engine.Engine.getActivity(), new com.ew.sdk.b() {
            @Override
            public void a() {
                com.ew.sdk.c.b(com.k3d.engine.Engine.getActivity());
                // 结束进程
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });


        // Adds the menu to the scene listener list again, as PauseLayer does for the game scene
        // when it closes.
        com.k3d.engine.Engine.getSceneListeners().add(this);
    }
}
