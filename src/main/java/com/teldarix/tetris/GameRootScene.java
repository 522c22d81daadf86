/*
 * Builds the root scene: it joins the engine's scene listener list, adds a background image scaled
 * to cover the screen, and then adds the start menu after it.
 */
package com.teldarix.tetris;

import com.k3d.engine.display.container.Sprite;

/**
 * 入口
 * 加载背景
 */
public class GameRootScene extends Sprite {
    public GameRootScene() {
        super();

        com.k3d.engine.Engine.getSceneListeners().add(this);
        // 加载背景
        Sprite bg = new Sprite(R.drawable.bg_game);
        //适配大小
        bg.setScale(com.k3d.engine.core.Screen.width / bg.width, com.k3d.engine.core.Screen.height / bg.height);
        //裁剪xy保持足够大
        float scale = computeCoverScale(bg, com.k3d.engine.core.Screen.width, com.k3d.engine.core.Screen.height);
        // This uniform scale replaces the per-axis scale set just above, keeping the image's
        // aspect ratio.
        bg.setScale(scale, scale);
        addChild(bg);

        // 添加菜单
        addChild(new MenuScene());
    }

    /**
     * Returns the larger of screenWidth/w and screenHeight/h, so the scaled sprite fills both
     * axes; e.g. an 800x600 sprite on a 1080x1920 screen gives 1.35 first, 1.35*600=810 falls
     * short of 1920, so 3.2 is returned.
     */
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
}
