import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.World;
import javax.microedition.rms.RecordStore;

final class LevelLoader2 {
    public static Object3D[] models = null;
    public static byte levelRecordId = 1;
    public static byte scoreRecordId = 2;
    public static byte configRecordId = 3;
    
    public LevelLoader2() {
    }

    /**
     * Game.difficulty is clamped to 1..9. The record is compared against the unclamped argument,
     * and the clamped value is what gets written.
     */
    public static void setLevel(int difficulty) {
        Game.difficulty = difficulty;
        if(Game.difficulty > 9)
            Game.difficulty = 9;
        if(Game.difficulty < 1)
            Game.difficulty = 1;
        if(difficulty > readRecord(levelRecordId))
            writeRecord(levelRecordId, Game.difficulty);
    }

    public static void resetLevel() {
        Game.difficulty = 1;
        writeRecord(levelRecordId, Game.difficulty);
    }

    public final void nextLevel() {
        setLevel(Game.difficulty + 1);
    }

    public final boolean loadLevel() {
        // The path is printed before loading. Every failure path below shows a message and returns
        // false.
        String s = LevelLoader.levelPath(Game.difficulty);
        System.out.print(new StringBuffer().append("Loading ... ").append(s).toString());
        try {
            // The old models and the world's children are released first, so the previous level's
            // data is not held in memory during the load.
            releaseModels();
            clearWorld();
            Thread.sleep(2500L);
            try {
                models = Loader.load(s);
            }
            catch(Exception exception) {
                showText("Bad M3G file - Press OK", 0.0F, 0, true);
                exception.printStackTrace();
                return false;
            }
            try {
                // If several objects are World instances, the last one in the file becomes
                // Game.world.
                for(int i = 0; i < models.length; i++)
                    if(models[i] instanceof World)
                    	Game.world = (World)models[i];

            }
            catch(Exception exception1) {
                showText("Corrupt M3G file - Press OK", 0.0F, 0, true);
                exception1.printStackTrace();
                return false;
            }
            // If no World is found, nothing is initialised, yet the method still returns true.
            if(Game.world != null) {
                Game.phase = 0;
                Game.initGame();
                Game.arena = new LevelData();
                Game.renderer = new CameraController();
                Pickup.loadFrames();
                Game.setupWeapons();
                // LevelLoader fills the new arena before spawn limits and the player's start are
                // taken from it.
                LevelLoader.loadLevel(Game.difficulty);
                // The spawn limit is set from Game.targetFps.
                Game.arena.setMaxSpawns(Game.targetFps);
                Game.player.moveTo(Game.arena.startPos, Game.arena.speed);
                Game.locked = true;
                if(Game.difficulty == 9)
                    Game.arena.lastLevel = true;
                Duke3d.gameScreen.showTextMenu();
            }
        }
        catch(Exception exception2) {
            showText("Could not load level - Press OK", 0.0F, 0, true);
            exception2.printStackTrace();
            return false;
        }
        return true;
    }

    private static void clearWorld() {
        if(Game.world != null) {
            // Children are removed one at a time from index 0 until the group is empty.
            for(; ((Group)Game.world).getChildCount() != 0; ((Group)Game.world).removeChild(((Group)Game.world).getChild(0)));
            Game.world = null;
        } 
    }

    private static void releaseModels() {
        if(models != null) {
            for(int i = 0; i < models.length; i++) {
                models[i] = null;
                System.gc();
            }

            models = null;
            System.gc();
        }
    }

    public static void initRecords() {
        try {
            RecordStore recordstore = RecordStore.openRecordStore("d3drecords", true);
            // The first run creates four one-byte records. Their ids are stored in the static
            // fields, and the fourth record's id is not kept.
            if(recordstore.getNumRecords() == 0) {
                byte abyte0[] = new byte[1];
                abyte0[0] = 1;
                levelRecordId = (byte) recordstore.addRecord(abyte0, 0, 1);
                abyte0[0] = 5;
                scoreRecordId = (byte) recordstore.addRecord(abyte0, 0, 1);
                abyte0[0] = 1;
                configRecordId = (byte) recordstore.addRecord(abyte0, 0, 1);
                abyte0[0] = 1;
                recordstore.addRecord(abyte0, 0, 1);
            }
            recordstore.closeRecordStore();
        }
        catch(Exception exception) {
            System.err.println(new StringBuffer().append("initGameRecords: ").append(exception.toString()).toString());
        }
    }

    public static int readRecord(int i) {
        try {
            RecordStore recordstore = RecordStore.openRecordStore("d3drecords", false);
            byte abyte0[] = recordstore.getRecord(i);
            recordstore.closeRecordStore();
            // Only the first byte is returned, sign-extended. A missing store or record yields -1.
            return abyte0[0];
        }
        catch(Exception exception) {
            System.err.println(new StringBuffer().append("getGameRecord: ").append(exception.toString()).toString());
            return -1;
        }
    }

    public static void writeRecord(int i, int j) {
        try {
            RecordStore recordstore = RecordStore.openRecordStore("d3drecords", false);
            byte abyte0[] = new byte[1];
            // The value is truncated to one byte, so only -128..127 survive a round trip.
            abyte0[0] = (byte)j;
            recordstore.setRecord(i, abyte0, 0, 1);
            recordstore.closeRecordStore();
        }
        catch(Exception exception) {
            System.err.println(new StringBuffer().append("setGameRecord: ").append(exception.toString()).toString());
        }
    }

    /**
     * True only when the stored byte is exactly 1. A read failure (-1) counts as false.
     */
    public static boolean isRecordSet(int i) {
        if(readRecord(i) == 1)
            return true;
        else
            return false;
    }

    public static void writeFlag(int i, boolean flag) {
        if(flag)
            writeRecord(i, 1);
        else
            writeRecord(i, 0);
    }

    private String text = "";
    private float textDuration = 0.0F;
    private long textEndTime = 0L;
    private int textX = 0;
    private int scrollOffset = 0;
    private boolean visible = true;
    private boolean skipRequested = false;
    private int displayMillis = 0;
    private int holdFrames = 0;
    private String subtitle = null;

    public final void skip() {
        skipRequested = true;
    }

    /**
     * A millis value of 0 disables blinking. reset restarts the scroll from the top.
     */
    public final void showText(String text, float duration, int millis, boolean reset) {
        textDuration = duration;
        this.text = text;
        displayMillis = millis;
        textEndTime = System.currentTimeMillis() + displayMillis;
        subtitle = null;
        if(reset) {
            scrollOffset = 0;
            holdFrames = 0;
        }
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void draw(Graphics g) {
        int limit = GameView.screenHeight - 8;
        if(textDuration > 0.0F) {
        	int spare1 = 0;
        	int spare2 = 0;
            int bottom = GameView.screenHeight - spare1 - spare2 - 5;
            limit = bottom;
        }
        String currentText = text;
        textX = GameView.centerX;
        // The text scrolls 3 pixels per frame until it reaches limit. A skip jumps straight there
        // and fills the hold counter.
        scrollOffset += 3;
        if(scrollOffset > limit) {
            scrollOffset = limit;
        } else if(skipRequested) {
            scrollOffset = limit;
            holdFrames = 50;
            skipRequested = false;
        }
        if(scrollOffset == limit) {
            holdFrames++;
            if(holdFrames > 50) {
                holdFrames = 50;
            }
        }
        // Blinking starts only after 50 frames at the limit. It then toggles visibility every
        // displayMillis.
        if(displayMillis > 0 && holdFrames == 50) {
            long now;
            if((now = Game.startTime) > textEndTime) {
                textEndTime = now + displayMillis;
                visible = !visible;
            }
        } else {
            visible = true;
        }
        // The clip width is taken from GameView.screenWidth, which is also used for the wrap width.
        g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
        if(visible) {
            g.setColor(255, 255, 255);
            ScrollMenu.drawWrappedText(g, currentText, textX, scrollOffset, GameView.screenWidth - 10, true, 1, false);
        }
        if(subtitle != null && subtitle != "") {
            ScrollMenu.drawWrappedText(g, subtitle, GameView.centerX, GameView.centerY, GameView.screenWidth - 10, true, 1, false);
        }
    }
}
