/*
 * Launches the game. It starts the engine before anything that uses it, then loads the sounds,
 * wires consent changes to ConsentSync and adds the root scene. Pause and back are handed to the
 * engine.
 */
package com.teldarix.tetris;

import android.app.Activity;
import android.os.Bundle;

import app.consent.ConsentManager;
import app.consent.ConsentSync;
import com.k3d.engine.Engine;

/**
 * Launcher: starts the engine, the sounds and the consent sync, then shows the game's root scene.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Engine.start(this);
        SoundManager.init();
        ConsentSync consentSync = new ConsentSync();
        ConsentManager.getInstance().registerCallback(consentSync);
        // registerCallback does not call back, so the first sync is made here and pushes the
        // current consent (false until set) out at launch.
        consentSync.updateConsent();
        Engine.getRoot().addChild(new GameRootScene());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Engine.onPause();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the Activity is not finished here and the engine handles back.
        Engine.onBackPressed();
    }
}
