/*
 * MIDlet entry point that loads fonts, menu images, level records and sounds, shows the GameView
 * and starts a thread that repaints it while running stays true. Static fields carry state between
 * that thread, the pause and resume calls and destroyApp. paused skips painting but keeps the loop
 * alive, and sleepDelay sets the wait between frames.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Duke3d extends MIDlet implements Runnable {
    public static GameView gameScreen = null;
    public static LevelLoader assets = null;
    public static Display display;
    public static boolean running = false;
    public static boolean paused = false;
    private Thread gameThread;
    public static Duke3d instance = null;
    public static int sleepDelay = 8;

    public Duke3d() {
        instance = this;
        try {
            ScrollMenu.loadFonts("/interface/font_base.png", "/interface/font_red.png");
            ScrollMenu.loadImages();
            assets = new LevelLoader();
            LevelLoader.initRecords();
            // Sound follows whether the config record is set, so the records must be initialised
            // before this line.
            SoundManager.soundEnabled = LevelLoader.isRecordSet(LevelLoader.configRecordId);
            SoundManager.loadSounds();
            display = Display.getDisplay(this);
            gameScreen = new GameView();
            gameScreen.loadImages();
            display.setCurrent(gameScreen);
            paused = false;
            running = true;
            gameThread = new Thread(this);
            gameThread.start();
            return;
        }
        catch (Exception error) {
            error.printStackTrace();
            return;
        }
    }
    public final String getProperty(String s) {
        return getAppProperty(s);
    }
    public final void run() {
        while (running) {
            try {
                if (!paused) {
                    // The start time is stamped just before each frame's paint.
                    Game.startTime = System.currentTimeMillis();
                    gameScreen.paintFrame();
                }
                // The sleep also runs while paused, so the loop idles instead of spinning; any
                // exception, including an interruption, is swallowed and the loop goes on.
                Thread.sleep(sleepDelay);
                Thread.yield();
            } catch (Exception e) {}
        }
    }
    public final void pauseApp() {}

    public final void startApp() {}

    public static void pauseGame() {
        paused = true;
        if (gameScreen != null) {
            // Pausing raises the delay to 20 ms and paints one more frame with paused already set.
            sleepDelay = 20;
            gameScreen.paintFrame();
            try {
                Thread.sleep(sleepDelay);
                Thread.yield();
            } catch (Exception e) {}
        }
    }
    public static void resumeGame() {
        paused = false;
        // Resuming uses 5 ms, shorter than the starting delay of 8.
        sleepDelay = 5;
    }
    public final void destroyApp(boolean unconditional) {
        // The loop stops first. The menu is released before the screen reference is dropped,
        // since gameScreen is null afterwards or when loading failed.
        running = false;
        if (gameScreen != null) {
            gameScreen.releaseMenu();
        }
        gameScreen = null;
        notifyDestroyed();
    }
}
