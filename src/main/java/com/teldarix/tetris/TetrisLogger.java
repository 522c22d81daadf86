/*
 * Writes info and error messages to the Android log under the tag "Tetris".
 */
package com.teldarix.tetris;

import android.util.Log;

/**
 * 打印日志
 */
public class TetrisLogger {
    public static void logInfo(String info) {
        Log.i("Tetris", info);
    }

    public static void logError(String error) {
        Log.e("Tetris", error);
    }
}
