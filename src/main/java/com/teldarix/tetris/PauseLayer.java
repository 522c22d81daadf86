/*
 * Builds the pause overlay: a 70% black full-screen tint and a panel with play, home and sound
 * buttons, fading in over 0.5 s as a modal, touchable layer. Play removes the layer and, if a game
 * scene was given, adds it back to the engine's scene listeners; back press does the same. Home
 * removes the layer and the top child of the root, then adds a new MenuScene. The sound toggle
 * flips the shared "sound" preference together with SoundManager's flag.
 */
package com.teldarix.tetris;

import com.k3d.engine.display.container.Sprite;

public class PauseLayer extends Sprite {
    GameScene gameScene;
    Sprite soundToggle;
    public PauseLayer(GameScene gameScene){
        super();
        this.gameScene = gameScene;
        // 暂停界面，添加底部透明黑屏
        Sprite bg = new Sprite(com.k3d.engine.core.Screen.width, com.k3d.engine.core.Screen.height, 1, 1);
        bg.setColor(0, 0, 0);
        bg.alpha = 0.7f;
        addChild(bg);
        com.k3d.engine.Engine.getSceneListeners().add(this);
        // 添加背景
        Sprite pauseBg = new Sprite(R.drawable.bg_pause);
        addChild(pauseBg);
        // 添加开始按钮
        Sprite play = new Sprite(R.drawable.ic_play);
        pauseBg.addChild(play);
        play.touchable = true;
        play.setTouchListener(new Sprite.TouchListener() {
            @Override
            public void onClick() {
                // 销毁自身
                PauseLayer.this.removeFromParent();
                // 返回游戏界面
                if (PauseLayer.this.gameScene != null){
                    com.k3d.engine.Engine.getSceneListeners().add(PauseLayer.this.gameScene);
                }

                SoundManager.playSound(SoundManager.SOUND_BUTTON);
            }
        });
        // 添加主页按钮
        Sprite home = new Sprite(R.drawable.ic_home);
        pauseBg.addChild(home);
        home.touchable = true;
        // Home sits to the left of play and the toggle mirrors it on the right; e.g. play 100 wide
        // and home 80 gives x = -130 and +130.
        home.setX(-play.width / 2 - home.width);
        // After the layer removes itself, the last child of the root is removed, so this depends
        // on the game screen being the topmost root child at that point.
        home.setTouchListener(new Sprite.TouchListener() {
            @Override
            public void onClick() {
                // 销毁自身
                PauseLayer.this.removeFromParent();
                // 销毁游戏界面回到开始界面
                com.k3d.engine.Engine.getRoot().removeChildAt(com.k3d.engine.Engine.getRoot().getNumChildren() - 1);
                // 添加开始界面
                MenuScene menuScene = new MenuScene();
                com.k3d.engine.Engine.getRoot().addChild(menuScene);

                SoundManager.playSound(SoundManager.SOUND_BUTTON);
            }
        });
        // 添加音效调节
        soundToggle = new Sprite();
        Sprite soundOn = new Sprite(R.drawable.ic_sounds);
        Sprite soundOff = new Sprite(R.drawable.ic_nosounds);
        // Child order matters: updateSoundIcon treats child 0 as the on icon and child 1 as the
        // off icon.
        soundToggle.setSize(soundOn.width, soundOn.height);
        soundToggle.addChild(soundOn);
        soundToggle.addChild(soundOff);
        pauseBg.addChild(soundToggle);
        soundToggle.touchable = true;
        soundToggle.setX(play.width / 2 + home.width);
        soundToggle.setTouchListener(new Sprite.TouchListener() {
            @Override
            public void onClick() {
                if (com.k3d.engine.data.Preferences.getInstance().getBoolean("sound", true)){
                    com.k3d.engine.data.Preferences.getInstance().putBoolean("sound", false);
                    SoundManager.setSoundEnabled(false);
                }else {
                    com.k3d.engine.data.Preferences.getInstance().putBoolean("sound", true);
                    SoundManager.setSoundEnabled(true);
                }

                // The click sound plays after the flag changes, so it is heard when turning sound
                // on and stays silent when turning it off.
                SoundManager.playSound(SoundManager.SOUND_BUTTON);

                updateSoundIcon();
            }
        });
        // Sets the starting icon from the current flag before the layer fades in.
        updateSoundIcon();

        // 淡入进场动画
        touchable = true;
        modal = true;
        alpha = 0;
        com.k3d.engine.tween.Tween.to(this, 0.5f, new com.k3d.engine.tween.TweenProperty[]{new com.k3d.engine.tween.TweenProperty("alpha", 1.0F)});
    }

    public void updateSoundIcon(){
        if (SoundManager.isSoundEnabled()){
            soundToggle.getChildAt(0).setVisible(true);
            soundToggle.getChildAt(1).setVisible(false);
        }else {
            soundToggle.getChildAt(0).setVisible(false);
            soundToggle.getChildAt(1).setVisible(true);
        }
    }

    @Override
    public void onBackPressed() {
        // 销毁自身
        removeFromParent();
        // 返回游戏界面
        if (gameScene != null){
            com.k3d.engine.Engine.getSceneListeners().add(gameScene);
        }
    }
}
