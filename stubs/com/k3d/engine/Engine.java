/*
 * Stand-in for the game engine's entry point, which can't be had here. It records the Activity and
 * the display, holds the root sprite and the scene listeners, and runs the frames; it draws nothing.
 */
package com.k3d.engine;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.k3d.engine.core.Screen;
import com.k3d.engine.display.container.Sprite;
import com.k3d.engine.tween.Tween;

import java.util.ArrayList;

public class Engine {
    private static final ArrayList<Sprite> sceneListeners = new ArrayList<Sprite>();
    private static Activity activity;
    private static Sprite root;
    private static EngineView view;
    private static Handler handler;

    /**
     * The one start-up call, made by the launcher Activity: records the Activity and the display,
     * makes the root sprite and the view, and starts the frames.
     */
    public static void start(Activity activity) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        Engine.activity = activity;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        Screen.width = metrics.widthPixels;
        Screen.height = metrics.heightPixels;
        Device.density = metrics.density;
        sceneListeners.clear();
        Tween.stopAll();
        root = new Sprite();
        handler = new Handler(Looper.getMainLooper());
        view = new EngineView(activity);
        activity.setContentView(view);
        handler.post(view);
    }

    public static ArrayList<Sprite> getSceneListeners() {
        return sceneListeners;
    }

    public static Sprite getRoot() {
        return root;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static EngineView getRenderer() {
        return view;
    }

    public static Handler getHandler() {
        return handler;
    }

    /** The Activity's pause goes to the last scene listener, taken off the list first. */
    public static void onPause() {
        if (!sceneListeners.isEmpty()) {
            sceneListeners.remove(sceneListeners.size() - 1).onPause();
        }
    }

    /** The Activity's back goes to the last scene listener, taken off the list first. */
    public static void onBackPressed() {
        if (!sceneListeners.isEmpty()) {
            sceneListeners.remove(sceneListeners.size() - 1).onBackPressed();
        }
    }
}
