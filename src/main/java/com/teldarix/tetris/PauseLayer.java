package com.teldarix.tetris;

import com.k3d.engine.c.c.a;

public class PauseLayer extends a {
    GameScene gameScene;
    a soundToggle;
    public PauseLayer(GameScene gameScene){
        super();
        this.gameScene = gameScene;
        // 暂停界面，添加底部透明黑屏
        a bg = new a(com.k3d.engine.core.k.a, com.k3d.engine.core.k.b, 1, 1);
        bg.a(0, 0, 0);
        bg.U = 0.7f;
        a(bg);
        com.k3d.engine.e_2.j().a(this);
        // 添加背景
        a pauseBg = new a(R.drawable.bg_pause);
        a(pauseBg);
        // 添加开始按钮
        a play = new a(R.drawable.ic_play);
        pauseBg.a(play);
        play.W = true;
        // Resumes the game. gameScene is null when this layer is opened from ScoreBoard, so the
        // scene is re-registered only when one was passed in.
        play.a(new com.k3d.engine.c.a.a.a.a_2() {
            @Override
            public void b() {
                // 销毁自身
                PauseLayer.this.I();
                // 返回游戏界面
                if (PauseLayer.this.gameScene != null){
                    com.k3d.engine.e_2.j().a(PauseLayer.this.gameScene);
                }

                SoundManager.playSound(SoundManager.SOUND_BUTTON);
            }
        });
        // 添加主页按钮
        a home = new a(R.drawable.ic_home);
        pauseBg.a(home);
        home.W = true;
        home.a(-play.s / 2 - home.s);
        home.a(new com.k3d.engine.c.a.a.a.a_2() {
            @Override
            public void b() {
                // 销毁自身
                PauseLayer.this.I();
                // 销毁游戏界面回到开始界面
                com.k3d.engine.e_2.d().a(com.k3d.engine.e_2.d().Q() - 1);
                // 添加开始界面
                MenuScene menuScene = new MenuScene();
                com.k3d.engine.e_2.d().a(menuScene);

                SoundManager.playSound(SoundManager.SOUND_BUTTON);
            }
        });
        // 添加音效调节
        soundToggle = new a();
        // Child order matters: updateSoundIcon takes index 0 as the sound-on icon and index 1 as
        // the sound-off icon.
        a soundI = new a(R.drawable.ic_sounds);
        a soundO = new a(R.drawable.ic_nosounds);
        soundToggle.a(soundI.s, soundI.t);
        soundToggle.a(soundI);
        soundToggle.a(soundO);
        pauseBg.a(soundToggle);
        soundToggle.W = true;
        soundToggle.a(play.s / 2 + home.s);
        soundToggle.a(new com.k3d.engine.c.a.a.a.a_2() {
            @Override
            public void b() {
                // The stored "sound" flag defaults to true. It is flipped together with
                // SoundManager's flag so both stay in step.
                if (com.k3d.engine.a.c.a().a("sound", true)){
                    com.k3d.engine.a.c.a().b("sound", false);
                    SoundManager.setSoundEnabled(false);
                }else {
                    com.k3d.engine.a.c.a().b("sound", true);
                    SoundManager.setSoundEnabled(true);
                }

                // This plays after the flag changes, so the click is heard only when sound has
                // just been turned on.
                SoundManager.playSound(SoundManager.SOUND_BUTTON);

                updateSoundIcon();
            }
        });
        // Sync the icon with the current state once at build time. Later, clicks call this again.
        updateSoundIcon();

        // 淡入进场动画
        W = true;
        X = true;
        // Starts fully transparent and fades to alpha 1.0 over 0.5 seconds.
        U = 0;
        com.k3d.engine.h.k.a(this, 0.5f, new com.k3d.engine.h.j[]{new com.k3d.engine.h.j("alpha", 1.0F)});
    }

    public void updateSoundIcon(){
        if (SoundManager.isSoundEnabled()){
            soundToggle.b(0).a(true);
            soundToggle.b(1).a(false);
        }else {
            soundToggle.b(0).a(false);
            soundToggle.b(1).a(true);
        }
    }

    /**
     * Does the same as the play button, but plays no click sound.
     */
    @Override
    public void a() {
        // 销毁自身
        I();
        // 返回游戏界面
        if (gameScene != null){
            com.k3d.engine.e_2.j().a(gameScene);
        }
    }
}
