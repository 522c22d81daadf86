/*
 * Holds one shared SoundPool and the loaded sound ids for the button, lose and move effects. init
 * must run first, since it creates the pool, reads the "sound" preference (default on) that
 * PauseLayer also toggles, and loads each resource; playSound then plays an effect only while
 * sound is enabled.
 */
package com.teldarix.tetris;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.ArrayList;

public class SoundManager {

    private static SoundPool soundPool;
    private static boolean soundEnabled;
    /**
     * These indexes match the positions in SOUND_RESOURCES and in soundIds, which is filled in the
     * same order.
     */
    public static int SOUND_BUTTON = 0;
    public static int SOUND_LOSE = 1;
    public static int SOUND_MOVE = 2;

    private static ArrayList<Integer> soundIds;
    private static final int[] SOUND_RESOURCES = new int[] {R.raw.button, R.raw.lose, R.raw.move};
    private static int streamCounter = 0;

    public static void init(){
        // From API 21 the pool is built through SoundPool.Builder with up to 4 streams; older
        // versions use the deprecated constructor with 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            SoundPool.Builder builder=new SoundPool.Builder();
            //传入音频数量
            builder.setMaxStreams(4);
            //AudioAttributes是一个封装音频各种属性的方法
            AudioAttributes.Builder attrBuilder=new AudioAttributes.Builder();
            //设置音频流的合适属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool=builder.build();
            TetrisLogger.logError("21212121212121212121eeeeeeeeee");
        } else {
            /**
             * 第一个参数：int maxStreams：SoundPool对象的最大并发流数
             * 第二个参数：int streamType：AudioManager中描述的音频流类型
             *第三个参数：int srcQuality：采样率转化质量，当前无效果，使用0作为默认值
             */
            TetrisLogger.logError("21212121212121212121ffffffffff");
            soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 100);
        }

        soundEnabled = com.k3d.engine.data.Preferences.getInstance().getBoolean("sound", true);

        soundIds = new ArrayList<Integer>();
        for (int i = 0; i < SOUND_RESOURCES.length; i++) {
            soundIds.add(soundPool.load(com.k3d.engine.Engine.getActivity(), SOUND_RESOURCES[i], 1));
        }
    }

    public static void playSound(int index) {
        if (soundEnabled){
            AudioManager mgr = (AudioManager) com.k3d.engine.Engine.getActivity().getSystemService(Context.AUDIO_SERVICE);
            float streamMaxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Volume is the music stream's current level over its maximum, e.g. 9 of 15 gives 0.6,
            // used for both channels.
            streamVolume = streamVolume / streamMaxVolume;

            // Priority 0, no loop, normal rate.
            soundPool.play(soundIds.get(index), streamVolume, streamVolume, 0, 0, 1f);
        }
    }

    public static void setSoundEnabled(boolean enabled){
        soundEnabled = enabled;
    }

    public static boolean isSoundEnabled(){
        return soundEnabled;
    }
}
