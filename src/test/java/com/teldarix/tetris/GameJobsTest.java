/*
 * Robolectric tests that launch MainActivity through Player and play whole features by touches and
 * waits. They then check scene children, settled cells, the score, saved preferences, played
 * sounds, dialogs, toasts and started intents. The helpers read the grid as "column,row" strings,
 * measure expected labels by rendered width and reach SoundManager's SoundPool for its shadow.
 * Launching a second Player inside one test restarts the static Engine but keeps the same saved
 * preferences.
 */
package com.teldarix.tetris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Process;

import app.consent.ConsentManager;
import com.ew.sdk.SdkConfig;
import com.k3d.engine.Engine;
import com.k3d.engine.display.container.Sprite;
import com.k3d.engine.text.TextSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** What the game offers, each played from the launcher as a person plays them. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    /**
     * A one-row bar of five blocks: two bars side by side fill a 10-cell row, and the clearing
     * tests rely on that.
     */
    static final int[][] BAR = {{1, 1, 1, 1, 1}};

    /**
     * Occupied cells as "column,row" strings built from the GridCell children of gridSprite, so
     * tests compare sets regardless of child order.
     */
    static Set<String> cells(GameScene game) {
        Set<String> cells = new HashSet<String>();
        for (int i = 0; i < game.gridSprite.getNumChildren(); i++) {
            GridCell cell = (GridCell) game.gridSprite.getChildAt(i);
            cells.add(cell.column + "," + cell.row);
        }
        return cells;
    }

    /**
     * Width of a texture rendered for the given text. Assertions check which number a label shows
     * by comparing the label's width with this value, not its text.
     */
    static float textWidth(String text) {
        return TextSprite.createTexture(100, "", text, 0).getWidth();
    }

    /**
     * get(null) requires SoundManager's soundPool field to be static. Its Robolectric shadow
     * records which resources were played and at what volume.
     */
    static ShadowSoundPool sounds() throws Exception {
        Field soundPool = SoundManager.class.getDeclaredField("soundPool");
        soundPool.setAccessible(true);
        return shadowOf((SoundPool) soundPool.get(null));
    }

    @Test
    public void startAGameShowsBoardScoreAndPiecesWithTheHintOnlyTheFirstTime() {
        Player player = new Player();
        GameRootScene rootScene = (GameRootScene) player.top();
        GameScene game = player.pressStart();
        // The menu has left the root scene, which keeps only one child, while the game is added on
        // top of the Engine root.
        assertEquals(1, rootScene.getNumChildren());
        assertEquals(3, game.pieceLayer.getNumChildren());
        assertEquals(0, game.scoreBoard.score);
        assertTrue(((Sprite) game.getChildAt(3)).getChildAt(0) instanceof TetrominoPiece);

        // A second launch in this test shares the saved preferences, so the hint is not added
        // again and the game has only three children.
        assertEquals(3, new Player().pressStart().getNumChildren());
    }

    @Test
    public void aDraggedPieceSettlesOnFreeCellsOnlyAndScoresItsCells() {
        Player player = new Player();
        GameScene game = player.startGame();
        // Shape {{1,1},{1,0}} with its first block at column 4, row 4 fills (4,4), (5,4) and
        // (4,5). The shape's rows run down the grid and its columns across, and each block adds
        // one point.
        player.drop(player.piece(new int[][]{{1, 1}, {1, 0}}), 4, 4);
        assertEquals(Set.of("4,4", "5,4", "4,5"), cells(game));
        assertEquals(3, game.scoreBoard.score);

        // Cell (5,4) is already taken, so this one-block piece is refused.
        TetrominoPiece overFilled = player.piece(new int[][]{{1}});
        player.drop(overFilled, 5, 4);
        // The refused piece is still child 0, so piece() would hand it out again; the second
        // waiting piece is fetched directly instead.
        TetrominoPiece pastTheEdge = (TetrominoPiece) game.pieceLayer.getChildAt(1);
        // A two-block row at column 9 would need column 10, past the right edge of the 10-column
        // grid.
        pastTheEdge.shape = new int[][]{{1, 1}};
        player.drop(pastTheEdge, 9, 0);
        // A refused piece stays in the piece layer and goes back to its origin slot, and neither
        // refusal changes the score or the grid.
        for (TetrominoPiece piece : new TetrominoPiece[]{overFilled, pastTheEdge}) {
            assertSame(game.pieceLayer, piece.parent);
            assertEquals(piece.origin.x, piece.getX(), 0.01);
            assertEquals(piece.origin.y, piece.getY(), 0.01);
        }
        assertEquals(3, game.scoreBoard.score);
        assertEquals(3, cells(game).size());
    }

    @Test
    public void fullRowsAndColumnsClearAndTheirCellsAreFreeAgain() {
        Player player = new Player();
        GameScene game = player.startGame();
        // Row 9 gets columns 0-4, column 9 gets rows 0-4 and then 5-8, and the last bar fills row
        // 9 columns 5-9. Row 9 and column 9 are then full together, so their 10 + 10 - 1 = 19
        // cells, every block placed, clear at once. The fourth piece comes from the refill after
        // the first three are placed.
        player.drop(player.piece(BAR), 0, 9);
        player.drop(player.piece(new int[][]{{1}, {1}, {1}, {1}, {1}}), 9, 0);
        player.drop(player.piece(new int[][]{{1}, {1}, {1}, {1}}), 9, 5);
        player.drop(player.piece(BAR), 5, 9);
        assertEquals(0, game.gridSprite.getNumChildren());

        // The same bar fits again where row 9 was, so the cleared cells are free in the grid as
        // well as gone from the screen.
        player.drop(player.piece(BAR), 0, 9);
        assertEquals(Set.of("0,9", "1,9", "2,9", "3,9", "4,9"), cells(game));
    }

    @Test
    public void placingAllThreePiecesBringsThreeNewOnes() {
        Player player = new Player();
        GameScene game = player.startGame();
        // Single blocks go to (0,0), (2,0) and (4,0), and the placed pieces are kept to check that
        // none of them comes back.
        Set<Object> placed = new HashSet<Object>();
        for (int i = 0; i < 3; i++) {
            TetrominoPiece piece = player.piece(new int[][]{{1}});
            placed.add(piece);
            player.drop(piece, 2 * i, 0);
        }
        // Placing the third piece refills the layer with three new objects.
        assertEquals(3, game.pieceLayer.getNumChildren());
        for (int i = 0; i < 3; i++) {
            assertFalse(placed.contains(game.pieceLayer.getChildAt(i)));
        }
    }

    @Test
    public void gameOverShowsTheScoreAndReplayStartsAFreshGame() throws Exception {
        Player player = new Player();
        GameScene game = player.startGame();
        // Two bars fill row 0 and clear it, which leaves a score of 10, five per bar.
        player.drop(player.piece(BAR), 0, 0);
        player.drop(player.piece(BAR), 0, 5);
        PauseScene gameOver = player.loseGame();
        // Child 1 of the game-over scene is the board: its child 1 is the score label and its
        // first touchable child is the replay button.
        Sprite board = (Sprite) gameOver.getChildAt(1);
        assertEquals(textWidth("10"), ((TextSprite) board.getChildAt(1)).width, 0);
        assertTrue(sounds().wasResourcePlayed(R.raw.lose));

        player.tap(Player.button(board, 0));
        // The game-over scene and the old game are gone, so the Engine root holds only the root
        // scene and the new game.
        assertEquals(2, Engine.getRoot().getNumChildren());
        GameScene replay = (GameScene) player.top();
        assertNotSame(game, replay);
        assertEquals(0, replay.scoreBoard.score);
    }

    @Test
    public void aBeatenBestIsSavedShownAndOnTheNextMenu() {
        // Activity.getPreferences uses a file named after the activity's local class name,
        // "MainActivity", so this seeds the best score the game reads at launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
                .edit().putInt("topscore", 9).commit();
        Player player = new Player();
        GameScene game = player.startGame();
        player.drop(player.piece(BAR), 0, 0);
        // After the first bar the score is 5, below the saved 9, so the best label still shows 9.
        assertEquals(textWidth("9"), game.scoreBoard.bestScoreLabel.width, 0);
        player.drop(player.piece(BAR), 0, 5);
        // The clearing bar brings the score to 10, which beats 9 and is saved during play, before
        // any game over.
        assertEquals(10, player.activity.getPreferences(Context.MODE_PRIVATE).getInt("topscore", 0));
        assertEquals(textWidth("10"), game.scoreBoard.bestScoreLabel.width, 0);

        // The pause button on the score board, then the pause panel's second touchable button,
        // which leads home.
        player.tap(Player.button(game.scoreBoard, 0));
        player.tap(Player.button((Sprite) player.top().getChildAt(1), 1));
        MenuScene menu = (MenuScene) player.top();
        // The new menu reads the saved best, so its trophy's first child shows 10.
        assertEquals(textWidth("10"), menu.trophyIcon.getChildAt(0).width, 0);
    }

    @Test
    public void pauseMenuResumesGoesHomeAndTurnsSoundOffAndOn() {
        Player player = new Player();
        GameScene game = player.startGame();
        // The pause button, then the panel's first button, resume, which returns to the same game.
        player.tap(Player.button(game.scoreBoard, 0));
        Sprite panel = (Sprite) player.top().getChildAt(1);
        player.tap(Player.button(panel, 0));
        assertSame(game, player.top());

        // Pausing the Activity reaches Engine.onPause, which hands the pause to the last scene
        // listener, and that opens the pause scene too.
        player.controller.pause();
        panel = (Sprite) player.top().getChildAt(1);
        // The panel's third touchable button toggles sound: child 0 shows while sound is on and
        // child 1 while it is off.
        Sprite sound = Player.button(panel, 2);
        player.tap(sound);
        // The getBoolean defaults are the opposite of the expected value, so a key that was never
        // written fails the check.
        assertFalse(player.activity.getPreferences(Context.MODE_PRIVATE).getBoolean("sound", true));
        assertFalse(sound.getChildAt(0).isVisible());
        assertTrue(sound.getChildAt(1).isVisible());
        player.tap(sound);
        assertTrue(player.activity.getPreferences(Context.MODE_PRIVATE).getBoolean("sound", false));
        assertTrue(sound.getChildAt(0).isVisible());
        assertFalse(sound.getChildAt(1).isVisible());

        // Resume, then place a block: the score rising to 1 shows the game takes touches again.
        player.tap(Player.button(panel, 0));
        player.drop(player.piece(new int[][]{{1}}), 0, 0);
        assertEquals(1, game.scoreBoard.score);

        // The Activity is still paused from the earlier pause(), so it is resumed before it is
        // paused again.
        player.controller.resume().pause();
        // The panel's second button goes home: the menu is on top and the game has been detached.
        player.tap(Player.button((Sprite) player.top().getChildAt(1), 1));
        assertTrue(player.top() instanceof MenuScene);
        assertNull(game.parent);
    }

    @Test
    public void backResumesThePausedGameAndLeavesFromTheMenuThroughTheSdkExit() {
        Player player = new Player();
        GameScene game = player.startGame();
        // Pausing shows the pause scene, and back goes through Engine.onBackPressed to the last
        // scene listener, which here resumes the game.
        player.controller.pause();
        player.activity.onBackPressed();
        assertSame(game, player.top());
        player.drop(player.piece(new int[][]{{1}}), 0, 0);
        assertEquals(1, game.scoreBoard.score);
        // ShadowProcess records kills, and none has happened while a game was resumed.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // A fresh launch restarts the static Engine. Back on the menu goes through the SDK exit
        // prompt, whose stub answers leave at once, and the process is then killed.
        new Player().activity.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void ratingPromptComesOnTheThirdGameOverAndLoveItOpensTheStorePage() {
        Player player = new Player();
        player.startGame();
        // Two game overs, each followed by replay, show no prompt.
        for (int i = 0; i < 2; i++) {
            player.tap(Player.button((Sprite) player.loseGame().getChildAt(1), 0));
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        player.loseGame();
        // The third game over shows the prompt. With no store app installed, its positive button
        // opens a web page whose id is not the app's own package.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The short wait runs queued engine events and posted runnables on the main looper before
        // the started intent is read.
        player.idle(0.1f);
        Uri page = shadowOf(player.activity).getNextStartedActivity().getData();
        assertEquals("https", page.getScheme());
        assertFalse(player.activity.getPackageName().equals(page.getQueryParameter("id")));
    }

    /** Plays to a game over that shows the prompt, starts again, and presses one of the prompt's buttons. */
    static void rate(Player player, int button) {
        // Presetting opencount to 3 makes this game over show the prompt, as the third game over
        // does above. Replay is pressed before the dialog is answered, so the next call starts
        // from a fresh game.
        player.activity.getPreferences(Context.MODE_PRIVATE).edit().putInt("opencount", 3).commit();
        player.tap(Player.button((Sprite) player.loseGame().getChildAt(1), 0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        player.idle(0.1f);
    }

    /**
     * Registers a fake activity in the package with a filter for the action and data scheme, so
     * PackageManager resolution finds an app for, say, ACTION_VIEW with market: URIs.
     */
    static void install(Player player, String packageName, String action, String scheme) throws Exception {
        ComponentName app = new ComponentName(packageName, packageName + ".App");
        ShadowPackageManager packages = shadowOf(player.activity.getPackageManager());
        packages.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        filter.addDataScheme(scheme);
        packages.addIntentFilterForActivity(app, filter);
    }

    @Test
    public void ratingPromptClosesUsesAStoreAppAndSendsFeedbackByEmailOrSaysThereIsNoEmailApp() throws Exception {
        Player player = new Player();
        player.startGame();
        rate(player, AlertDialog.BUTTON_NEUTRAL);
        // The neutral button only closes the dialog, and nothing is started.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(player.activity).getNextStartedActivity());

        // Once the Play Store package handles market: links, the positive button targets that
        // package with a market URI instead of the web page.
        install(player, "com.android.vending", Intent.ACTION_VIEW, "market");
        rate(player, AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(player.activity).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("market", store.getData().getScheme());

        // No app handles mailto yet, so the negative button shows the no_email_client toast.
        rate(player, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(player.activity.getString(R.string.no_email_client), ShadowToast.getTextOfLatestToast());
        install(player, "com.example.mail", Intent.ACTION_SENDTO, "mailto");
        rate(player, AlertDialog.BUTTON_NEGATIVE);
        // With a mail app present, feedback goes through a chooser. The wrapped intent's subject
        // must name the app, 1.0, the device model, the SDK level and country-language, such as
        // US-en.
        Intent chooser = shadowOf(player.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String subject = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT);
        for (String part : new String[]{"tetris", "1.0", Build.MODEL, String.valueOf(Build.VERSION.SDK_INT),
                Locale.getDefault().getCountry() + "-" + Locale.getDefault().getLanguage()}) {
            assertTrue(subject, subject.contains(part));
        }
    }

    @Test
    public void consentTurnsTheSdkRestrictedModeOffAndOn() {
        // Launch pushes the initial consent, false, so the SDK starts restricted. Each setConsent
        // then reaches ConsentSync through the registered callback.
        new Player();
        assertTrue(SdkConfig.isConsentRestricted());
        ConsentManager.getInstance().setConsent(true);
        assertFalse(SdkConfig.isConsentRestricted());
        ConsentManager.getInstance().setConsent(false);
        assertTrue(SdkConfig.isConsentRestricted());
    }

    @Test
    public void aPlacedPiecePlaysTheMoveSoundAtTheMusicVolumeUnlessSoundIsOff() throws Exception {
        Player player = new Player();
        AudioManager audio = (AudioManager) player.activity.getSystemService(Context.AUDIO_SERVICE);
        // With the music stream at 5, the move sound is expected at 5 divided by the stream
        // maximum, for example 5/15 ≈ 0.333 if the maximum is 15.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        GameScene game = player.startGame();
        player.drop(player.piece(new int[][]{{1}}), 0, 0);
        float volume = 5f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(1, sounds().getResourcePlaybacks(R.raw.move).size());
        assertEquals(volume, sounds().getResourcePlaybacks(R.raw.move).get(0).leftVolume, 0.001);

        // Pause, turn sound off with the third button, then resume with the first.
        player.tap(Player.button(game.scoreBoard, 0));
        player.tap(Player.button((Sprite) player.top().getChildAt(1), 2));
        player.tap(Player.button((Sprite) player.top().getChildAt(1), 0));
        player.drop(player.piece(new int[][]{{1}}), 2, 0);
        // The block still scores, but no second playback is recorded while sound is off.
        assertEquals(2, game.scoreBoard.score);
        assertEquals(1, sounds().getResourcePlaybacks(R.raw.move).size());
    }
}
