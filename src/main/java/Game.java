/*
 * Holds one game session as static state: the asset caches, the player squad, the level data, the
 * camera controller, the intro cutscene, camera shake and end-of-level stats. initGame sizes the
 * viewport from GameView, empties any existing caches through releaseResources and creates the
 * missing ones. setupWeapons then rebuilds the player squad. handleInput turns key state into
 * squad movement and then advances the camera, the arena and the squad. render draws the M3G world
 * and then the 2D overlays. Factory methods build weapons and monsters by name, small vector
 * helpers serve collision and angles, and updateStats with updateBonus format the finish time and
 * add to the running totals.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.World;

/**
 * Every member is static, so the session is one shared set of fields that callers read and change
 * directly. Most methods dereference the caches, arena, renderer or player without null checks, so
 * initGame, setupWeapons and level loading must have filled them first.
 */
final class Game {

    // ================================================================
    //  Core engine references
    // ================================================================

    public static World         world         = null;

    // Viewport dimensions (derived from GameView at init time)
    public static int           viewCenterX   = 0; // GameView.centerX
    /**
     * For a 320-pixel-high screen this is (320 - 32) / 2 = 144. It is recomputed on every initGame
     * call.
     */
    public static int           panelX        = 0; // (screenHeight - 32) / 2
    /**
     * render limits the 3D viewport to this height, so the bottom 40 rows lie outside the M3G
     * viewport and are left to the 2D drawing.
     */
    public static int           viewHeight    = 0; // render height  = screenHeight - 40
    public static int           viewWidth     = 0; // render width   = screenWidth

    // Asset caches
    public static TextureCache   stage         = null;
    /**
     * Like the other caches, this one is created once by initGame. releaseResources calls clear on
     * it but keeps the object.
     */
    public static AnimationCache spriteLoader  = null;
    /**
     * createWeapon and setupEnemyVisuals add buffers to it, and render calls resetAll on it after
     * every 3D pass.
     */
    public static BBManager      effectLoader  = null;
    public static SpriteBank     quads         = null;
    /**
     * Entries come from setupWeapons and from createWeapon through addEntry, so it must exist
     * before either one runs.
     */
    public static EntryTable     weaponSprites = null;

    // ================================================================
    //  Renderer / game-session objects
    // ================================================================

    public static CameraController renderer   = null;
    public static Squad    player     = null; // player-controlled entity
    public static LevelData     arena      = null; // level / arena state

    // ================================================================
    //  Game-state flags & counters
    // ================================================================

    public static long startTime  = 0L;
    /**
     * Created lazily on the first randomInt call.
     */
    private static Random random  = null;
    public static int    targetFps  = 30;
    public static long lastTick   = 0L;

    // ================================================================
    //  Intro cutscene state  (inCutscene == true while the outro path plays)
    // ================================================================

    public static boolean       playing    = false; // set once play starts; enables the extra movement keys
    /**
     * updateIntro increments it on entry and sets it back to 0 when it starts the cutscene, so its
     * calls alternate between the spawn branch and the cutscene branch.
     */
    public static int        phase      = 0;
    public static PathCaption cutscene   = null; // caption carrier for intro
    public static boolean       inCutscene = false; // true during intro camera path

    // ================================================================
    //  Skip / respawn flags
    // ================================================================

    public static boolean       respawnWeapon = false;

    // ================================================================
    //  Camera shake state
    // ================================================================

    private static boolean shakeActive   = false;
    /**
     * shakeX and shakeY are amplitudes that updateShake lowers by one on each render call.
     * shakeElapsed counts those calls against shakeDuration.
     */
    private static int  shakeX        = 0;
    private static int  shakeY        = 0;
    private static int  shakeDuration = 0;
    private static int  shakeElapsed  = 0;

    // ================================================================
    //  Miscellaneous
    // ================================================================

    public static boolean       invulnerable = false;

    // ================================================================
    //  Stats / bonus tracking
    // ================================================================

    public static boolean       locked      = false;
    /**
     * Picks the bonus tier in updateBonus: above 5 (9 has its own tier), above 2, or the lowest
     * tier otherwise.
     */
    public static int        difficulty  = 0;
    public static String killsText = null;
    public static String timeText  = null;
    /**
     * These running totals only grow in updateBonus and are never reset here, so they sum over
     * every finished level.
     */
    public  static int    totalBonus = 0;
    public  static long   totalTime  = 0L;
    public  static int    bonus      = 0;

    /**
     * Empties each existing cache and the arena arrays, resets the camera and, when asked, the
     * squad members. It requests a garbage collection after each release so that memory can be
     * reclaimed step by step. initGame passes false, so the squad survives into setupWeapons,
     * which needs its health, shield and members.
     */
    public static void releaseResources(boolean clearPlayer) {
        if (stage != null) {
            stage.clear();
            System.gc();
        }
        if (spriteLoader != null) {
            spriteLoader.clear();
            System.gc();
        }
        if (effectLoader != null) {
            effectLoader.clear();
            System.gc();
        }
        if (quads != null) {
            quads.clear();
            System.gc();
        }
        if (weaponSprites != null) {
            weaponSprites.clear();
            System.gc();
        }
        if (arena != null) {
            arena.releaseArrays();
            System.gc();
        }
        if (renderer != null) {
            renderer.reset();
            System.gc();
        }
        if (clearPlayer && player != null) {
            player.clearMembers();
            System.gc();
        }
        System.gc();
    }

    /**
     * The squad is made before releaseResources runs, so setupWeapons always finds a player to
     * carry stats from. Viewport sizes are taken from GameView on every call, and any running
     * shake is cancelled.
     */
    public static void initGame() {
        if (player == null) {
            // These are the same arguments setupWeapons gives a fresh squad when it has nothing to
            // carry over.
            player = new Squad(100, 0, 2.0F, 1.0F);
        }
        releaseResources(false);
        viewCenterX   = GameView.centerX;
        panelX        = (GameView.screenHeight - 32) / 2;
        viewHeight    = GameView.screenHeight - 40;
        viewWidth     = GameView.screenWidth;
        shakeElapsed  = 0;
        shakeActive   = false;
        if (stage == null) {
            stage = new TextureCache();
        }
        System.gc();
        if (spriteLoader == null) {
            spriteLoader = new AnimationCache();
        }
        System.gc();
        if (effectLoader == null) {
            effectLoader = new BBManager();
        }
        System.gc();
        if (quads == null) {
            quads = new SpriteBank();
        }
        System.gc();
        if (weaponSprites == null) {
            weaponSprites = new EntryTable();
        }
        System.gc();
        // Leaves intro mode and movement mode off, so handleInput allows only turning until
        // playing is set again.
        inCutscene = false;
        playing    = false;
        lastTick   = 0L;
    }

    /**
     * Rebuilds the squad. Unless respawnWeapon is set, it carries over health, shield, each
     * member's name and ammo, and the leader index. With no members, the defaults are "NOG" with 0
     * ammo and "PISTOLET" with 100, with leader index 1; health and shield still carry over. For
     * example, a squad with three members is copied into three-element arrays and rebuilt with the
     * same members.
     */
    public static void setupWeapons() {
        String[] names = {"NOG", "PISTOLET"};
        int[] values = {0, 100};
        int health = 100;
        int shield = 0;
        int leaderIndex = 1;
        if (player != null && !respawnWeapon) {
            health = player.health;
            shield = player.shield;
            if (player.memberCount > 0) {
                names = new String[player.memberCount];
                values = new int[player.memberCount];
                for (int index = 0; index < player.memberCount; index++) {
                    names[index] = player.members[index].name;
                    values[index] = player.members[index].ammo;
                }
                leaderIndex = player.leaderIndex;
            }
            // The old squad is emptied and dropped, so the branch below always builds a new Squad
            // from the copied values.
            player.clearMembers();
            player = null;
            System.gc();
        }
        if (player == null) {
            player = new Squad(health, shield, 2.0F, 1.0F);
        } else {
            player.reset(health, shield, 2.0F, 1.0F);
        }
        for (int index = 0; index < names.length; index++) {
            // addMember returns the slot it used, and the ammo is written through that slot rather
            // than through the loop index.
            int memberIndex = player.addMember(names[index]);
            player.members[memberIndex].ammo = values[index];
        }
        player.leaderIndex = leaderIndex;
        // weaponSprites must already exist, which means initGame has to run before this method.
        player.announce(weaponSprites.addEntry("RedEffect", "/interface/red.png", AlignedImage.alignLeft));
        // A respawn forces 100 health and selects "PISTOLET" with 100 ammo, whatever members were
        // added above.
        if (respawnWeapon) {
            player.health = 100;
            player.selectMember("PISTOLET");
            player.setMemberValue("PISTOLET", 100);
        }
        // The flag is cleared here, so it affects only one rebuild.
        respawnWeapon = false;
    }

    /**
     * Does nothing during the cutscene. A gone player still gets a camera update so the view keeps
     * tracking it. Otherwise the order is movement, then turning, then the camera, the arena,
     * player.retire and the crop update.
     */
    public static void handleInput(int keyMask, int keyCode) {
        if (inCutscene) {
            return;
        }
        if (player.isGone()) {
            renderer.update(player);
            return;
        }
        // The forward and back projections run only when playing is set; the soft keys move
        // sideways.
        if (playing) {
            // Up or key 2 takes priority: when up and down are both held, only the -0.8 projection
            // is applied. Soft-left likewise wins over soft-right below.
            if ((keyMask & GameCanvas.UP_PRESSED) == 0 && keyCode != Canvas.KEY_NUM2) {
                if ((keyMask & GameCanvas.DOWN_PRESSED) != 0 || keyCode == Canvas.KEY_NUM8) {
                    player.projectFacing(0.8F);
                }
            } else {
                player.projectFacing(-0.8F);
            }
            if (GameView.softKeyLeftHeld) {
                player.projectSideways(-0.8F);
            } else if (GameView.softKeyRightHeld) {
                player.projectSideways(0.8F);
            }
        }
        // Left or key 4 turns by +0.075 and right or key 6 by -0.075. Left wins when both are
        // held. Turning works even when playing is false.
        if ((keyMask & GameCanvas.LEFT_PRESSED) == 0 && keyCode != Canvas.KEY_NUM4) {
            if ((keyMask & GameCanvas.RIGHT_PRESSED) != 0 || keyCode == Canvas.KEY_NUM6) {
                player.turn(-0.075F);
            }
        } else {
            player.turn(0.075F);
        }
        // The camera update comes after all movement, so it sees the position from this call.
        renderer.update(player);
        arena.update();
        player.retire();
        LevelLoader.updateCrop();
    }

    /**
     * Runs the 3D pass into the given Graphics with a viewport of viewWidth by viewHeight. In the
     * cutscene it advances the caption path; otherwise it ticks the player before rendering. The
     * 2D drawing comes after: the caption alone in the cutscene, or the arena and player overlays
     * otherwise.
     */
    public static void render(Graphics graphics) {
        Graphics3D graphics3d = Graphics3D.getInstance();
        try {
            if (inCutscene) {
                cutscene.update();
                updateShake();
                graphics3d.bindTarget(graphics);
                graphics3d.setViewport(0, 0, viewWidth, viewHeight);
                graphics3d.render(world);
            } else {
                updateShake();
                graphics3d.bindTarget(graphics);
                graphics3d.setViewport(0, 0, viewWidth, viewHeight);
                player.tick();
                graphics3d.render(world);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // bindTarget must be paired with releaseTarget, and the finally block makes that
            // happen even when rendering throws.
            graphics3d.releaseTarget();
        }
        effectLoader.resetAll();
        if (inCutscene) {
            cutscene.paint(graphics);
            // In the cutscene the arena and player overlays are skipped.
            return;
        }
        arena.render();
        player.render(graphics);
        // Resets the clip to the full screen so later drawing on this Graphics is not limited by a
        // clip set during the overlay calls.
        graphics.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
    }

    /**
     * Tests whether a circle touches the segment from origin to segmentEnd using squared
     * distances. With toCenter = center - origin, p = toCenter·segment and L = |segment|², it uses
     * the distance to origin when p < 0, the distance to segmentEnd when p > L, and the
     * perpendicular distance c - p²/L otherwise. Example: origin (0,0), end (10,0), center (4,3),
     * radius 5 gives c = 25, p = 40, L = 100 and distSq = 25 - 16 = 9. That is a hit, with start
     * (4,0), end (0,3) and progress 9.
     */
    public static TransitionState sweepCollision(Vec2 origin, Vec2 segmentEnd, Vec2 center, float radius) {
        TransitionState result = new TransitionState();
        Vec2 nearest = new Vec2();
        Vec2 segment = segmentEnd.subtract(origin);
        Vec2 toCenter;
        float centerDistSq = (toCenter = center.subtract(origin)).dot(toCenter);
        float projection;
        float distSq;
        if ((projection = toCenter.dot(segment)) < 0.0F) {
            distSq = centerDistSq;
            nearest.copyFrom(origin);
        } else {
            float segmentLenSq = segment.dot(segment);
            // Past the far end of the segment the squared distance to segmentEnd is used:
            // |toCenter - segment|^2.
            if (projection > segmentLenSq) {
                distSq = centerDistSq - 2.0F * projection + segmentLenSq;
                nearest.copyFrom(origin);
            } else {
                // Only a zero-length segment reaches this case (p = 0 = L), and it is reported as
                // no hit. The negated test also treats NaN as no hit.
                if (!(segmentLenSq > 0.0F)) {
                    result.done = false;
                    return result;
                }
                distSq = centerDistSq - projection * projection / segmentLenSq;
                nearest.copyFrom(origin);
            }
        }
        if (distSq <= radius * radius) {
            segment.normalize();
            // start is the foot of the perpendicular on the infinite line through the segment. In
            // the two end cases it lies outside the segment. end is the vector from that point to
            // the center.
            result.start = Vec2.sum(nearest, Vec2.scaled(segment, toCenter.dot(segment)));
            result.progress = distSq;
            result.end = center.subtract(result.start);
            result.done = true;
        } else {
            result.done = false;
        }
        return result;
    }

    /**
     * Returns other + |other·n|·n, where n is base normalized. When other points against base,
     * this cancels its component along base: base (0,1) and other (3,-2) give (3,0). When other
     * points along base, that component doubles: (3,2) gives (3,4).
     */
    public static Vec2 reflect(Vec2 base, Vec2 other) {
        Vec2 reflected = base.normalized();
        reflected.scaleBy(Math.abs(other.dot(reflected)));
        reflected.add(other);
        return reflected;
    }

    /**
     * Compares squared distances to avoid a square root. Both bounds are strict, so with min 2 and
     * max 5 a distance of exactly 5 or exactly 2 returns false.
     */
    public static boolean isWithinRange(Vec2 from, Vec2 to, float min, float max) {
        float dx = from.x - to.x;
        float dy = from.y - to.y;
        float distSq;
        if ((distSq = dx * dx + dy * dy) > min * min && distSq < max * max) {
            return true;
        }
        return false;
    }

    /**
     * Builds an RGBA Image2D from a resource path. On an IOException it prints a message and
     * returns null, which callers must handle.
     */
    public static Image2D loadImage(String path) {
        try {
            return new Image2D(Image2D.RGBA, Image.createImage(path));
        } catch (IOException exception) {
            System.out.println("loadImage2D");
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Sorts keys in ascending order and applies every swap to names as well, so each name stays
     * paired with its key. names must be at least as long as keys. An empty array gives hi = -1
     * and returns at once.
     */
    public static void sortByKeys(int[] keys, String[] names) {
        quickSort(keys, names, 0, keys.length - 1);
    }

    /**
     * Partitions around the key at the middle index. left skips keys below the pivot and right
     * skips keys at or above it, and mismatched pairs are swapped. When the scans meet, every key
     * before left is below the pivot and every key after it is at or above it. Example [3,1,2]:
     * the pivot is 1, no swap happens, left stays at 0, the move below gives [1,3,2], and then
     * only [3,2] is sorted.
     */
    private static void quickSort(int[] keys, String[] names, int lo, int hi) {
        int left = lo;
        int right = hi;
        if (left >= right) {
            return;
        }
        int pivot = keys[(left + right) / 2];
        while (left < right) {
            for (; left < right && keys[left] < pivot; left++) {
            }
            for (; left < right && keys[right] >= pivot; right--) {
            }
            if (left < right) {
                int temp = keys[left];
                keys[left] = keys[right];
                keys[right] = temp;
                String tempName = names[left];
                names[left] = names[right];
                names[right] = tempName;
            }
        }
        if (right < left) {
            left = right;
        }
        // When left equals lo, no swap happened and the middle pivot is the smallest key, so it
        // moves to lo before the right call skips that slot.
        if (left == lo) {
            int middle = (lo + hi) / 2;
            int temp = keys[lo];
            keys[lo] = keys[middle];
            keys[middle] = temp;
            String tempName = names[lo];
            names[lo] = names[middle];
            names[middle] = tempName;
        }
        // The left call includes index left itself, and the right call starts past lo only when
        // the pivot was moved there.
        quickSort(keys, names, lo, left);
        quickSort(keys, names, left == lo ? left + 1 : left, hi);
    }

    /**
     * Approximates atan2 in radians within [-π, π]. It computes the first-quadrant angle from
     * |y/x| with r/(1 + 0.28r²), or π/2 minus |r|/(r² + 0.28) when |r| > 1, and then mirrors it
     * for negative x and negates it for negative y. Example: (1,1) gives 1/1.28 = 0.78125. (-1,-1)
     * gives π - 0.78125 = 2.3603, negated to -2.3603. x near zero yields ±π/2, and (0,0) yields
     * +π/2.
     */
    public static float atan2(float y, float x) {
        float angle;
        if (Math.abs(x) < 0.0001) {
            angle = 1.5707964F;
        } else {
            float ratio;
            // The absolute value drops the sign of the ratio. The quadrant is restored only by the
            // two sign tests below.
            if (Math.abs(ratio = y / x) <= 1.0F) {
                angle = Math.abs(ratio / (1.0F + 0.28F * (ratio * ratio)));
            } else {
                // When |ratio| > 1, the complementary form pi/2 - |r|/(r^2+0.28) is used instead.
                angle = Math.abs(1.5707964F - Math.abs(ratio) / (ratio * ratio + 0.28F));
            }
        }
        if (x < 0.0F) {
            angle = 3.1415927F - angle;
        }
        if (y < 0.0F) {
            angle = -angle;
        }
        return angle;
    }

    // ================================================================
    // Returns a pseudo-random integer in [0, max].
    // ================================================================
    public static int randomInt(int max) {
        if (random == null) {
            random = new Random();
        }
        // Masking the sign bit makes the remainder non-negative. For example, max 14 yields a
        // value from 0 to 14.
        return (random.nextInt() & 0x7fffffff) % (max + 1);
    }

    // ================================================================
    // Starts a camera shake.  Ignored if one is already active.
    // ================================================================
    public static void startShake(int x, int y, int duration) {
        // A running shake cannot be replaced or extended until updateShake clears shakeActive.
        if (!shakeActive) {
            shakeX        = x;
            shakeY        = y;
            shakeDuration = duration;
            shakeActive   = true;
        }
    }

    // ================================================================
    // Per-frame camera-shake update.  Decrements the shake amplitudes,
    // generates noise offsets via randomInt(), and deactivates when
    // the duration has elapsed.
    // ================================================================
    private static void updateShake() {
        if (shakeActive) {
            shakeX--;
            shakeY--;
            // Either amplitude falling below 2 ends the shake. For example, startShake(5, 10, 9)
            // ends on the fourth call, when shakeX reaches 1. Otherwise the elapsed count ends it
            // once it exceeds the duration.
            if (shakeX < 2 || shakeY < 2) {
                shakeActive = false;
            }
            int noiseX = randomInt(shakeX);
            int noiseY = randomInt(shakeY);
            shakeElapsed++;
            if (shakeElapsed > shakeDuration) {
                shakeActive = false;
            }
            if (!shakeActive) {
                // Resetting the counter here lets the next startShake run for its full duration.
                shakeElapsed = 0;
                shakeActive  = false;
            }
        }
    }

    /**
     * On every call it computes the spawn point farthest from the start position and clears all
     * actors. When phase becomes 1, it sets the maximum spawns to 0, places one "Mut" armed with
     * "Electric" at that point, adds a silo field and returns. On any other call it switches to
     * cutscene mode and builds a caption that moves along a fixed list of waypoints.
     */
    public static void updateIntro() {
        phase++;
        Vec2 spawnPoint = arena.farthestPoint(arena.startPos);
        arena.clearActors();
        if (phase == 1) {
            arena.setMaxSpawns(0);
            arena.createActor("Mut", "Electric", spawnPoint, false);
            arena.addSiloField(24, 21, 41, 21, 20, -1, new Vec2(-8.68F, -7.24F), true, false);
            return;
        }
        // While this flag is set, handleInput ignores keys and render advances and paints the
        // cutscene instead of the arena and the player.
        inCutscene = true;
        cutscene = new PathCaption(0.2F, true);
        cutscene.setCaption("RON POZYVSTVOVAL VIBRACIU I YSLmWAL WYM, KOTORmI STANOVILSw VSE GROMZE. KORABLb NAZAL DVIGATbSw. RON NE oNAET KYDA NAPRAVLwETSw xTA OJROMNAw MAHINA. PRODOLGENIE SLEDYET...", 2, 40);
        cutscene.setMessage(" ");
        // The waypoints are followed in the order they are added, here running from x ≈ 45 down to
        // x ≈ -10.
        cutscene.addWaypoint(45.4054F, -5.51472F);
        cutscene.addWaypoint(38.8085F, -7.47318F);
        cutscene.addWaypoint(34.6854F, -6.23626F);
        cutscene.addWaypoint(29.5316F, -5.51472F);
        cutscene.addWaypoint(25.4085F, -5.72087F);
        cutscene.addWaypoint(22.7285F, -3.86549F);
        cutscene.addWaypoint(18.9147F, -1.08242F);
        cutscene.addWaypoint(16.0285F, -0.773187F);
        cutscene.addWaypoint(14.1731F, -2.11319F);
        cutscene.addWaypoint(12.1116F, -2.52549F);
        cutscene.addWaypoint(10.3593F, -2.73165F);
        cutscene.addWaypoint(9.12236F, -3.65934F);
        cutscene.addWaypoint(7.88544F, -3.14395F);
        cutscene.addWaypoint(6.44237F, -1.5978F);
        cutscene.addWaypoint(4.79314F, -0.154727F);
        cutscene.addWaypoint(2.11314F, 0.154504F);
        cutscene.addWaypoint(1.08237F, -0.567034F);
        cutscene.addWaypoint(0.360835F, -0.979341F);
        cutscene.addWaypoint(-2.42224F, -0.567034F);
        cutscene.addWaypoint(-4.3807F, 0.360657F);
        cutscene.addWaypoint(-5.51454F, 0.463734F);
        cutscene.addWaypoint(-6.133F, -0.154727F);
        cutscene.addWaypoint(-7.88531F, 0.566811F);
        cutscene.addWaypoint(-8.70992F, 0.360657F);
        cutscene.addWaypoint(-9.94684F, 0.25758F);
        // Resets the counter so the next call takes the phase-1 branch again.
        phase = 0;
    }

    /**
     * Picks a configuration by exact, case-sensitive name match. Any name not listed, such as
     * "SHOTGUN", is configured and sprited as "PISTOLET". "Plasma", "Electric" and "Silent" get no
     * interface sprite, "Silent" also gets no effect frames, and only "AVTOMAT", "ARBALET", "NOG"
     * and the fallback set a sound id.
     */
    public static Weapon createWeapon(String name) {
        Weapon weapon = new Weapon();
        if (name.equals("AVTOMAT")) {
            weapon.configure(name, 7200.0F, 768.0F, 70.0F, 20, 3, false, true);
            weapon.setSprite(weaponSprites.addEntry(name, "/interface/shotgun.png", "/interface/shotgun_fire.png", AlignedImage.alignRight, true));
            weapon.setSoundId(2);
        } else if (name.equals("ARBALET")) {
            weapon.configure(name, 15000.0F, 1280.0F, 150.0F, 20, 15, true, true);
            weapon.setSprite(weaponSprites.addEntry("ARBALET", "/interface/rocket.png", "/interface/rocket_fire.png", AlignedImage.alignRight, true));
            weapon.setFrames(effectLoader.addBuffer("RocketEffect", 800, 800, 100), spriteLoader.load("RocketEffect", 100));
            weapon.setSoundId(3);
        } else if (name.equals("RobogunGun")) {
            weapon.configure(name, 6000.0F, 512.0F, 150.0F, 100, 25, false, true);
            // "RobogunGun" registers under the "ARBALET" sprite key and reuses the rocket effect,
            // but it sets no sound id.
            weapon.setSprite(weaponSprites.addEntry("ARBALET", "/interface/rocket.png", "/interface/rocket_fire.png", AlignedImage.alignRight, true));
            weapon.setFrames(effectLoader.addBuffer("RocketEffect", 800, 800, 100), spriteLoader.load("RocketEffect", 100));
        } else if (name.equals("Plasma")) {
            weapon.configure(name, 5000.0F, 512.0F, 150.0F, 100, 5, false, true);
            weapon.setFrames(effectLoader.addBuffer("PlasmaEffect", 800, 800, 100), spriteLoader.load("PlasmaEffect", 100));
        } else if (name.equals("Electric")) {
            weapon.configure(name, 5000.0F, 512.0F, 150.0F, 100, 5, false, true);
            weapon.setFrames(effectLoader.addBuffer("ElectricEffect", 800, 800, 100), spriteLoader.load("ElectricEffect", 100));
        } else if (name.equals("NOG")) {
            weapon.configure(name, 500.0F, 128.0F, 5.0F, 1, 1, false, false);
            weapon.setSprite(weaponSprites.addEntry(name, "/interface/kick.png", "/interface/kick_fire.png", AlignedImage.alignCenter, false));
            weapon.setSoundId(0);
        } else if (name.equals("Silent")) {
            weapon.configure("Silent", 2000.0F, 1024.0F, 50.0F, 100, 3, false, true);
        } else {
            weapon.configure("PISTOLET", 6000.0F, 512.0F, 50.0F, 100, 1, false, true);
            weapon.setSprite(weaponSprites.addEntry("PISTOLET", "/interface/pistol.png", "/interface/pistol_fire.png", AlignedImage.alignRight, true));
            weapon.setSoundId(1);
        }
        return weapon;
    }

    /**
     * Builds a monster without loading its sprite sequence or effect buffer, because isBoss is
     * passed as false.
     */
    public static Monster createEnemy(String name, String weaponName, Vec2 spawnPos, boolean isOverride) {
        return createEnemyFull(name, weaponName, spawnPos, isOverride, false);
    }

    /**
     * Sets stats per type name. Most types add a random spread through randomInt; for example,
     * CatGuy gets 54 plus 0 to 15, which is 54 to 69. Every branch copies isOverride into
     * provoked. Any unknown name becomes "PigCop". The home position is spawnPos, or a random
     * arena point when spawnPos is null. The destination is always a random arena point, and the
     * weapon is set by name.
     */
    public static Monster createEnemyFull(String name, String weaponName, Vec2 spawnPos, boolean isOverride, boolean isBoss) {
        Monster enemy = new Monster();
        if (name.equals("CatGuy")) {
            enemy.setup(name, 6000.0F, 54 + randomInt(15));
            enemy.hitPoints = 4;
            enemy.shieldPoints = 0;
            enemy.passive = false;
            enemy.alerted = false;
            enemy.provoked = isOverride;
        } else if (name.equals("Brain")) {
            enemy.setup(name, 4000.0F, 33 + randomInt(15));
            enemy.hitPoints = 5;
            enemy.shieldPoints = 0;
            enemy.passive = false;
            enemy.alerted = false;
            enemy.provoked = isOverride;
        } else if (name.equals("Mut")) {
            enemy.setup(name, 6000.0F, 50 + randomInt(30));
            enemy.hitPoints = 100;
            enemy.shieldPoints = 60;
            enemy.passive = false;
            enemy.alerted = false;
            enemy.provoked = isOverride;
        } else if (name.equals("Anni")) {
            enemy.setup(name, 4000.0F, 33 + randomInt(15));
            enemy.hitPoints = 200;
            enemy.shieldPoints = 0;
            enemy.passive = false;
            enemy.alerted = false;
            enemy.provoked = isOverride;
        } else if (name.equals("Robogun")) {
            // Robogun is the one type with a fixed third value and with enabled set to false.
            enemy.setup(name, 4000.0F, 54.0F);
            enemy.hitPoints = 200;
            enemy.shieldPoints = 100;
            enemy.passive = true;
            enemy.alerted = false;
            enemy.enabled = false;
            enemy.provoked = isOverride;
        } else if (name.equals("Dancer")) {
            enemy.setup(name, 10.0F, 33 + randomInt(20));
            enemy.hitPoints = 100;
            enemy.shieldPoints = 100;
            enemy.passive = true;
            enemy.alerted = true;
            enemy.provoked = isOverride;
        } else if (name.equals("Dancer2")) {
            enemy.setup(name, 10.0F, 33 + randomInt(20));
            enemy.hitPoints = 100;
            enemy.shieldPoints = 100;
            enemy.passive = true;
            enemy.alerted = true;
            enemy.provoked = isOverride;
        } else if (name.equals("Dancer3")) {
            enemy.setup(name, 10.0F, 30 + randomInt(20));
            enemy.hitPoints = 100;
            enemy.shieldPoints = 100;
            enemy.passive = true;
            enemy.alerted = true;
            enemy.provoked = isOverride;
        } else if (name.equals("Gigi")) {
            enemy.setup(name, 10.0F, 18 + randomInt(10));
            enemy.hitPoints = 100;
            enemy.shieldPoints = 100;
            enemy.passive = true;
            enemy.alerted = true;
            enemy.provoked = isOverride;
        } else if (name.equals("ACom")) {
            enemy.setup(name, 4000.0F, 33 + randomInt(15));
            enemy.hitPoints = 5;
            enemy.shieldPoints = 0;
            enemy.passive = false;
            enemy.alerted = false;
            enemy.provoked = isOverride;
        } else {
            // The fallback stores the name "PigCop", so setupEnemyVisuals later takes its PigCop
            // branch for these monsters.
            enemy.setup("PigCop", 6000.0F, 44 + randomInt(30));
            enemy.hitPoints = 2;
            enemy.shieldPoints = 0;
            enemy.passive = false;
            enemy.alerted = false;
            enemy.provoked = isOverride;
        }
        // Only this path fills typeIndex and spriteIndex; a plain createEnemy call leaves them
        // unchanged.
        if (isBoss) {
            setupEnemyVisuals(enemy);
        }
        if (spawnPos == null) {
            enemy.home.copyFrom(arena.randomPoint());
        } else {
            enemy.home.copyFrom(spawnPos);
        }
        enemy.destination.copyFrom(arena.randomPoint());
        enemy.setWeapon(weaponName);
        return enemy;
    }

    // Loads the sprite sequence and effect buffer matching the enemy's type.
    private static void setupEnemyVisuals(Monster enemy) {
        // Dancer2 and Dancer3 load the "Dancer" sequence but get buffers under their own names.
        // Dancer, Dancer2, Dancer3 and Gigi draw their load value from 100 to 200.
        String monsterName;
        if ((monsterName = enemy.name).equals("Robogun")) {
            enemy.typeIndex = spriteLoader.load(monsterName, 100);
            enemy.spriteIndex = effectLoader.addBuffer(monsterName, 600, 600, 0);
            return;
        }
        if (monsterName.equals("Dancer")) {
            enemy.typeIndex = spriteLoader.load(monsterName, 100 + randomInt(100));
            enemy.spriteIndex = effectLoader.addBuffer(monsterName, 700, 700, 250);
            return;
        }
        if (monsterName.equals("Dancer2")) {
            enemy.typeIndex = spriteLoader.load("Dancer", 100 + randomInt(100));
            enemy.spriteIndex = effectLoader.addBuffer(monsterName, 700, 700, 350);
            return;
        }
        if (monsterName.equals("Dancer3")) {
            enemy.typeIndex = spriteLoader.load("Dancer", 100 + randomInt(100));
            enemy.spriteIndex = effectLoader.addBuffer(monsterName, 700, 700, 0);
            return;
        }
        if (monsterName.equals("Gigi")) {
            enemy.typeIndex = spriteLoader.load(monsterName, 100 + randomInt(100));
            enemy.spriteIndex = effectLoader.addBuffer(monsterName, 700, 700, 250);
            return;
        }
        // Any name outside the listed types, including "PigCop" itself, loads the PigCop sequence
        // and buffer.
        if (!monsterName.equals("CatGuy") && !monsterName.equals("Brain") && !monsterName.equals("Mut") && !monsterName.equals("Anni") && !monsterName.equals("ACom")) {
            enemy.typeIndex = spriteLoader.load("PigCop", 100);
            enemy.spriteIndex = effectLoader.addBuffer("PigCop", 700, 700, 0);
            return;
        }
        // Anni loads with 150 and the other listed types with 100. Brain gets a 560 buffer, ACom
        // gets 700 with 350, and the rest get 700 with 0.
        if (monsterName.equals("Anni")) {
            enemy.typeIndex = spriteLoader.load(monsterName, 150);
        } else {
            enemy.typeIndex = spriteLoader.load(monsterName, 100);
        }
        if (monsterName.equals("ACom")) {
            enemy.spriteIndex = effectLoader.addBuffer(monsterName, 700, 700, 350);
            return;
        }
        if (monsterName.equals("Brain")) {
            enemy.spriteIndex = effectLoader.addBuffer(monsterName, 560, 560, 0);
            return;
        }
        enemy.spriteIndex = effectLoader.addBuffer(monsterName, 700, 700, 0);
    }

    /**
     * Formats the kill count and the elapsed time as text, adds the level bonus to the totals and
     * then switches the game screen state. The elapsed time is startTime - arena.startTime in
     * milliseconds. Example: 125000 ms gives 125 s, which is 2 minutes, leaving 5 seconds, shown
     * as "02:05". Minutes of three or more digits are not padded.
     */
    public static void updateStats() {
        killsText = new StringBuffer().append("YBITO").append(arena.killsDone).toString();
        long elapsed;
        int seconds;
        int minutes;
        // Seconds are reduced to 0-59 only when there is at least one full minute; otherwise they
        // are already below 60.
        if ((minutes = (seconds = (int)((elapsed = (int)(startTime - arena.startTime)) / 1000L)) / 60) > 0) {
            seconds -= minutes * 60;
        }
        String minutesText = new StringBuffer().append("").append(minutes).toString();
        String secondsText = new StringBuffer().append("").append(seconds).toString();
        if (minutesText.length() == 0) {
            minutesText = "00";
        } else if (minutesText.length() == 1) {
            minutesText = new StringBuffer().append("0").append(minutesText).toString();
        }
        if (secondsText.length() == 0) {
            secondsText = "00";
        } else if (secondsText.length() == 1) {
            secondsText = new StringBuffer().append("0").append(secondsText).toString();
        }
        timeText = new StringBuffer().append("VREMw").append(minutesText).append(":").append(secondsText).toString();
        updateBonus(elapsed);
        // The state change comes last, after killsText, timeText, bonus and the totals have been
        // set.
        Duke3d.gameScreen.enterState(7);
    }

    /**
     * Chooses a time limit and base bonus by difficulty: 0-2 give 120000/1200, 3-5 give
     * 150000/1500, 9 gives 300000/3000, and any other value above 5 gives 200000/2000. A finish
     * within the limit earns base + (limit - elapsed)/20. For example, difficulty 0 with 60000 ms
     * earns 1200 + 3000 = 4200. A slower finish earns only the base.
     */
    private static void updateBonus(long elapsed) {
        int limit = 120000;
        int baseBonus = 1200;
        if (difficulty > 5) {
            if (difficulty == 9) {
                limit = 300000;
                baseBonus = 3000;
            } else {
                limit = 200000;
                baseBonus = 2000;
            }
        } else if (difficulty > 2) {
            limit = 150000;
            baseBonus = 1500;
        }
        if (elapsed <= limit) {
            bonus = (int)((limit - elapsed) / 20L) + baseBonus;
        } else {
            bonus = baseBonus;
        }
        // Both totals are added to on every call and are never cleared in this class.
        totalTime += elapsed;
        totalBonus += bonus;
        new StringBuffer().append("OZKI:").append(bonus).toString();
        new StringBuffer().append("VSEJO").append(totalBonus).toString();
    }
}
