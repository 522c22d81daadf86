package com.teldarix.tetris;

import com.k3d.engine.c.c.a;

/**
 * 入口
 * 加载背景
 */
public class GameRootScene extends a {
    public GameRootScene() {
        super();

        com.k3d.engine.e_2.j().a(this);
        // 加载背景
        a bg = new a(R.drawable.bg_game);
        //适配大小
        bg.c(com.k3d.engine.core.k.a / bg.s, com.k3d.engine.core.k.b / bg.t);
        //裁剪xy保持足够大
        float scale = computeCoverScale(bg, com.k3d.engine.core.k.a, com.k3d.engine.core.k.b);
        bg.c(scale, scale);
        a(bg);

        // 添加菜单
        a(new MenuScene());
    }

    /**
     * Returns the smaller scale that still covers both screen sides, so the sprite is cropped
     * rather than letterboxed. Example: w 200, h 100 on 1080x1920 gives 1080/200 = 5.4, but
     * 5.4*100 = 540 < 1920, so the result is 1920/100 = 19.2.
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
}
