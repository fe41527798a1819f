import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test JVM in MicroEmulator's Headless host, as the phone would, and
 * drives it by its keys.
 */
final class GameHarness {
    static final int KEY_STAR = 42;
    static final int KEY_POUND = 35;

    private GameHarness() {
    }

    static synchronized void start() {
        // Only the first caller launches the host; later test classes in the same JVM find
        // Duke3d.instance set and reuse the running program with whatever state it holds.
        if (Duke3d.instance == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad",
                    "src/main/resources/game.jad", "Duke3d"});
            // Up to 20 s for the host to create the MIDlet and its loop; both running and
            // gameScreen must be set before any key can be sent.
            waitFor("the game loop", 20000, () -> Duke3d.running && Duke3d.gameScreen != null);
        }
    }

    /**
     * Polls every 10 ms and fails with the awaited thing named. A condition already true returns
     * at once, and even with a zero timeout the condition is checked once.
     */
    static void waitFor(String what, long millis, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            sleep(10);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /**
     * Runs a change to the game's state while the loop paints no frame: it pauses the loop as
     * Duke3d.paused does, waits for the loop to sleep between frames, and then restores the flag.
     */
    static void held(Runnable change) {
        Thread loop = (Thread) field(Duke3d.instance, "gameThread");
        // The old flag is kept so a pause the game set itself, such as one from hideNotify,
        // survives the change.
        boolean paused = Duke3d.paused;
        Duke3d.paused = true;
        try {
            // A dead loop also counts as finished, so held still runs its change after the MIDlet
            // is destroyed instead of waiting out the 30 s.
            waitFor("the loop to end its frame", 30000, () -> !loop.isAlive() || betweenFrames(loop));
            change.run();
        } finally {
            Duke3d.paused = paused;
        }
    }

    /** True while the loop thread sleeps or yields in Duke3d.run itself, outside paintFrame. */
    private static boolean betweenFrames(Thread loop) {
        StackTraceElement[] stack = loop.getStackTrace();
        for (int i = 0; i < stack.length; i++) {
            // Frames of java.lang.Thread (sleep, yield) are skipped. The first other frame must be
            // Duke3d.run with at least one Thread frame above it, so the loop is parked in run and
            // not painting. An empty stack gives false.
            if (!stack[i].getClassName().equals("java.lang.Thread")) {
                return i > 0 && stack[i].getClassName().equals("Duke3d") && stack[i].getMethodName().equals("run");
            }
        }
        return false;
    }

    /** Presses and releases a key, then lets the loop paint a few frames. */
    static void press(int keyCode) {
        // Both events are sent from the test thread at once; the 60 ms sleep lets the loop see the
        // key and paint before the next check.
        Duke3d.gameScreen.keyPressed(keyCode);
        Duke3d.gameScreen.keyReleased(keyCode);
        sleep(60);
    }

    /** Holds a key down for the given time, as a player does to move or turn. */
    static void hold(int keyCode, long millis) {
        Duke3d.gameScreen.keyPressed(keyCode);
        sleep(millis);
        Duke3d.gameScreen.keyReleased(keyCode);
        sleep(40);
    }

    /** Opens the main menu from the intro slides: a key on each slide, the last one opens it. */
    static void toMainMenu() {
        start();
        if (GameView.state == 0) {
            // On the intro every '5' moves one slide on, and the last slide opens the menu.
            while (GameView.state == 0) {
                press('5');
            }
        } else {
            held(() -> {
                // From any other state the menu is forced under held, so no frame is painted
                // halfway through the switch.
                Duke3d.gameScreen.enterState(1);
                GameView.state = 1;
            });
        }
        waitFor("the main menu", 5000, () -> GameView.state == 1 && Duke3d.gameScreen.menuId == 1);
    }

    /** Loads a level as the level list does and plays from its briefing. */
    static void startLevel(int level) {
        toMainMenu();
        held(() -> {
            Game.respawnWeapon = true;
            LevelLoader.setLevel(level);
            Duke3d.gameScreen.enterState(10);
        });
        waitFor("the briefing", 20000, () -> GameView.state == 3);
        press('5');
        waitFor("play", 5000, () -> GameView.state == 4);
        waitFor("the weapons to come up", 5000, () -> Game.playing);
    }

    /** Moves the menu selection down to the given row and chooses it. */
    static void choose(int row) {
        // '8' moves the selection down and wraps from the last row to the first, so any row the
        // menu has is reached.
        while (menu().getSelected() != row) {
            press('8');
        }
        press('5');
    }

    /** The message the HUD shows. */
    static String message() {
        try {
            java.lang.reflect.Field field = GameView.class.getDeclaredField("message");
            field.setAccessible(true);
            // The field is static, hence the null owner.
            return (String) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Drops a pickup as a killed monster does (LevelData.addItem) and answers it. */
    static Pickup dropItem(String name, int frame, int heal, int shield, int value, Vec2 position) {
        // A one-element array carries the pickup out of the lambda, which cannot assign a local.
        Pickup[] dropped = new Pickup[1];
        held(() -> {
            try {
                java.lang.reflect.Method addItem = LevelData.class.getDeclaredMethod("addItem", String.class,
                        int.class, int.class, int.class, int.class, Vec2.class);
                addItem.setAccessible(true);
                int index = (Integer) addItem.invoke(Game.arena, name, frame, heal, shield, value, position);
                dropped[0] = Game.arena.items[index];
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        return dropped[0];
    }

    /** True while the pickup still lies in the arena. */
    static boolean inArena(Pickup pickup) {
        Pickup[] items = Game.arena.items;
        // A null item array counts as not in the arena. Items are compared by identity, not by
        // name.
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i] == pickup) {
                return true;
            }
        }
        return false;
    }

    /** Stands the player half a unit beside a point, inside the reach of things there. */
    static void stepBeside(Vec2 point) {
        held(() -> Game.player.position.set(point.x + 0.5F, point.y));
    }

    static ScrollMenu menu() {
        return (ScrollMenu) field(Duke3d.gameScreen, "menu");
    }

    /** The rows of the menu on screen. */
    static String[] menuRows() {
        MenuItem[] items = (MenuItem[]) field(menu(), "items");
        String[] rows = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            rows[i] = items[i].getText();
        }
        return rows;
    }

    static Object field(Object owner, String name) {
        try {
            // Only fields declared on the owner's own runtime class are found; an inherited field
            // fails the test.
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
