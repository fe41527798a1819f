/*
 * Plays level 1 in one running program, in name order. The tests cover new games from the three
 * difficulty rows, turning and walking into a wall, firing, pickups, a monster's attack, the
 * weapon keys and list, pausing, the star menu and death, then two checks that call arena and
 * monster code directly. playLevel1 keeps a level that a previous test left in play and restarts
 * it otherwise, so the order matters. Each test runs invulnerable, the After method clears that,
 * and game objects are changed inside GameHarness.held so the loop paints no frame meanwhile.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** New game and play on level 1, in one started program. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {

    @After
    public void armourOff() {
        GameHarness.held(() -> Game.invulnerable = false);
    }

    private static void playLevel1() {
        // Restarts when play is over: another state than 4, no player, the player gone after
        // death, or a cutscene running.
        if (GameView.state != 4 || Game.player == null || Game.player.isGone() || Game.inCutscene) {
            GameHarness.startLevel(1);
        }
        GameHarness.waitFor("the weapons to come up", 5000, () -> Game.playing);
        GameHarness.held(() -> Game.invulnerable = true);
    }

    @Test
    public void a_newGameStoresSpawnCountAndStartsLevel1() {
        // Each pass opens menu 2 from row 0 of the main menu; row d there stores 30 + 10 × d in
        // the score record (40 for row 1), and that value becomes the level's maxSpawns.
        for (int difficulty = 0; difficulty < 3; difficulty++) {
            GameHarness.toMainMenu();
            GameHarness.choose(0);
            assertEquals(2, Duke3d.gameScreen.menuId);
            GameHarness.choose(difficulty);
            assertEquals(30 + 10 * difficulty, LevelLoader.readRecord(LevelLoader.scoreRecordId));
            // Game.difficulty holds the level, 1, whatever row was chosen; state 2 comes before
            // the briefing, state 3, and five leaves the briefing for play, 4.
            assertEquals(1, Game.difficulty);
            assertEquals(2, GameView.state);
            GameHarness.waitFor("the briefing", 20000, () -> GameView.state == 3);
            assertEquals("KVARTAL 1", Game.arena.titleText);
            assertEquals(13, Game.arena.lines[0].pointCount);
            assertEquals(5, Game.arena.pointCount);
            assertEquals("PigCop", Game.arena.actors[0].name);
            assertEquals(30 + 10 * difficulty, Game.arena.maxSpawns);
            GameHarness.press('5');
            assertEquals(4, GameView.state);
        }
    }

    @Test
    public void b_playTurnsMovesAndWallsStopThePlayer() {
        playLevel1();
        // Both moves start from the same point, so their changes are measured against known
        // values.
        GameHarness.held(() -> Game.player.moveTo(new Vec2(-0.558827F, 34.1906F), 0));
        // '4' raises the heading and '6' lowers it.
        GameHarness.hold('4', 40);
        assertTrue(Game.player.heading > 0);
        float heading = Game.player.heading;
        GameHarness.hold('6', 20);
        assertTrue(Game.player.heading < heading);
        GameHarness.held(() -> Game.player.moveTo(new Vec2(-0.558827F, 34.1906F), 0));
        // '2' lowers y and '8' raises it.
        GameHarness.hold('2', 60);
        assertTrue(Game.player.position.y < 34.1906F);
        float y = Game.player.position.y;
        // The wall of the outline runs at y = 37.1 above the start; a second of walking meets it.
        GameHarness.hold('8', 1000);
        assertTrue(Game.player.position.y > y);
        assertTrue(Game.player.position.y < 37.06F);
    }

    @Test
    public void c_fireSpendsAmmoHurtsMonsterAndKillIsCounted() {
        playLevel1();
        Squad player = Game.player;
        // The pistol, so each five spends one round of the leader's value.
        GameHarness.held(() -> player.selectMember("PISTOLET"));
        Monster monster = Game.arena.actors[0];
        int health = monster.hitPoints;
        // Up to five shots, ending at the first one that lowers the hit points.
        for (int shot = 0; shot < 5 && monster.hitPoints == health; shot++) {
            // Shots fly against the facing vector.
            GameHarness.held(() -> monster.home.set(player.position.x - player.facingVector.x * 4,
                    player.position.y - player.facingVector.y * 4));
            int ammo = player.getLeaderValue();
            GameHarness.press('5');
            assertEquals(ammo - 1, player.getLeaderValue());
            // Lets the shot fly 300 ms before the hit is checked.
            GameHarness.sleep(300);
        }
        assertTrue(monster.hitPoints < health);
        int kills = Game.arena.killsDone;
        // 100 more finishes it; killsDone rises once the death is handled, and the kill leaves at
        // most one item.
        GameHarness.held(() -> monster.damage(100));
        GameHarness.waitFor("the kill to be counted", 10000, () -> Game.arena.killsDone == kills + 1);
        assertTrue(Game.arena.itemCount <= 1);
    }

    @Test
    public void d_walkingOntoLootCollectsIt() {
        // A fresh level: the loot of c's kill may lie in the arena or be collected already.
        GameHarness.startLevel(1);
        playLevel1();
        // Removes the monsters so only the pickups act on the player.
        GameHarness.held(Game.arena::clearActors);
        Squad player = Game.player;
        int members = player.memberCount;
        // Each drop lies half a unit beside the player, in reach; a weapon adds a member that
        // becomes leader and shows its name as the message.
        Pickup weapon = GameHarness.dropItem("AVTOMAT", Pickup.frameShadow, 0, 0, 25, new Vec2(player.position.x + 0.5F, player.position.y));
        GameHarness.waitFor("the weapon to be collected", 2000, () -> !GameHarness.inArena(weapon));
        assertEquals(members + 1, player.memberCount);
        assertEquals("AVTOMAT", player.members[player.leaderIndex].name);
        assertEquals(" AVTOMAT ", GameHarness.message());

        GameHarness.held(() -> {
            // Protection off so health can sit at 50; the medkit's 30 then gives 80.
            Game.invulnerable = false;
            player.health = 50;
        });
        Pickup medkit = GameHarness.dropItem("APTEZKA", Pickup.frameIdle, 30, 0, 0, new Vec2(player.position.x + 0.5F, player.position.y));
        GameHarness.waitFor("the medkit to be collected", 2000, () -> !GameHarness.inArena(medkit));
        assertEquals(80, player.health);

        GameHarness.held(() -> player.shield = 0);
        Pickup armour = GameHarness.dropItem("BRONEGILET", Pickup.frameSelected, 0, 30, 0, new Vec2(player.position.x + 0.5F, player.position.y));
        GameHarness.waitFor("the armour to be collected", 2000, () -> !GameHarness.inArena(armour));
        assertEquals(30, player.shield);

        int ammo = player.getLeaderValue();
        Pickup ammoBox = GameHarness.dropItem("PATRONm", Pickup.frameHalf, 0, 0, 25, new Vec2(player.position.x + 0.5F, player.position.y));
        GameHarness.waitFor("the ammo to be collected", 2000, () -> !GameHarness.inArena(ammoBox));
        assertEquals(ammo + 25, player.getLeaderValue());
    }

    @Test
    public void e_monsterInReachHurtsThePlayer() {
        playLevel1();
        Squad player = Game.player;
        Monster[] monster = new Monster[1];
        GameHarness.held(() -> {
            Game.arena.clearActors();
            // One fresh PigCop 5 units below the player in y, with armour and protection removed
            // so a hit shows in health.
            int index = Game.arena.createActor("PigCop", "PISTOLET", new Vec2(player.position.x, player.position.y - 5), true);
            monster[0] = Game.arena.actors[index];
            player.shield = 0;
            player.health = 100;
            Game.invulnerable = false;
        });
        // A new monster idles (mode 0) until arena.render has animated it through one cycle, and
        // only then turns to the player and attacks.
        GameHarness.waitFor("the monster to wake", 5000, () -> monster[0].mode != 0);
        GameHarness.waitFor("the monster to hurt the player", 10000, () -> player.health < 100);
        // Protection back on so the monster cannot kill the player before the next test.
        GameHarness.held(() -> Game.invulnerable = true);
    }

    @Test
    public void f_zeroChangesLeaderAndPoundListsWeaponsByPower() {
        playLevel1();
        Squad player = Game.player;
        GameHarness.held(() -> player.addMember("AVTOMAT"));
        int leader = player.leaderIndex;
        // '0' moves the leader to the next index, wrapping to 0 after the last member.
        GameHarness.press('0');
        assertEquals((leader + 1) % player.memberCount, player.leaderIndex);

        // '#' opens state 5, menu 9, with one row per member ordered by power, so the AVTOMAT is
        // last; choosing it makes it leader and resumes play.
        GameHarness.press(GameHarness.KEY_POUND);
        assertEquals(5, GameView.state);
        assertEquals(9, Duke3d.gameScreen.menuId);
        String[] rows = GameHarness.menuRows();
        assertEquals(player.memberCount, rows.length);
        assertEquals("AVTOMAT", rows[rows.length - 1]);
        GameHarness.choose(rows.length - 1);
        assertEquals(4, GameView.state);
        assertEquals("AVTOMAT", player.members[player.leaderIndex].name);
    }

    @Test
    public void g_pauseInPlayOpensMenu13AndFiveResumes() {
        playLevel1();
        // In play, hideNotify opens menu 13 rather than 12, and five resumes with no menu open.
        Duke3d.gameScreen.hideNotify();
        assertEquals(13, Duke3d.gameScreen.menuId);
        assertTrue(Duke3d.paused);
        GameHarness.press('5');
        assertEquals(4, GameView.state);
        assertFalse(Duke3d.paused);
        assertFalse(Duke3d.gameScreen.inMenu);
    }

    @Test
    public void h_starMenuResumesFlipsSoundAndReturnsToMainMenu() {
        playLevel1();
        // '*' opens three rows in state 6: row 1 resumes, row 2 flips sound and its record while
        // play goes on, and row 0 ends play for the main menu and drops the player.
        GameHarness.press(GameHarness.KEY_STAR);
        assertEquals(6, GameView.state);
        assertEquals(3, GameHarness.menuRows().length);
        GameHarness.choose(1);
        assertEquals(4, GameView.state);

        boolean sound = SoundManager.soundEnabled;
        GameHarness.press(GameHarness.KEY_STAR);
        GameHarness.choose(2);
        assertEquals(4, GameView.state);
        assertEquals(!sound, SoundManager.soundEnabled);
        assertEquals(sound ? 0 : 1, LevelLoader.readRecord(LevelLoader.configRecordId));

        GameHarness.press(GameHarness.KEY_STAR);
        GameHarness.choose(0);
        assertEquals(1, GameView.state);
        assertEquals(1, Duke3d.gameScreen.menuId);
        assertNull(Game.player);
    }

    @Test
    public void i_deathEndsPlayAndFiveReturnsAfterThreeSeconds() {
        playLevel1();
        GameHarness.held(() -> {
            Game.invulnerable = false;
            // Shield 0, so all 1000 goes to health, which stops at 0.
            Game.player.shield = 0;
            Game.player.damage(1000);
        });
        assertEquals(0, Game.player.health);
        // Five before the pause after death ends keeps state 4; after renderer.pauseDone it
        // returns to the main menu.
        GameHarness.waitFor("the player to be gone", 2000, () -> Game.player.isGone());
        GameHarness.press('5');
        assertEquals(4, GameView.state);
        GameHarness.waitFor("the pause after death", 5000, () -> Game.renderer.pauseDone);
        GameHarness.press('5');
        assertEquals(1, GameView.state);
        assertEquals(1, Duke3d.gameScreen.menuId);
    }

    @Test
    public void j_actorsDeflectOffEachOthersPathAndSplashReachesEveryActor() {
        playLevel1();
        // Works on a fresh LevelData put in Game.arena; the finally restores the level even when
        // an assert fails.
        GameHarness.held(() -> {
            LevelData level = Game.arena;
            LevelData arena = new LevelData();
            Game.arena = arena;
            try {
                // Only the second actor's movement path (its velocity) reaches the first one.
                arena.createActor("PigCop", "PISTOLET", new Vec2(0.5F, 0), true);
                arena.createActor("PigCop", "PISTOLET", new Vec2(0, 2), true);
                Monster first = arena.actors[0];
                Monster second = arena.actors[1];
                // The first actor steps -1 in x with range 1.5; the second moves at (0, -10) with
                // range 0.1.
                first.step.set(-1, 0);
                first.range = 1.5F;
                first.heading = 1.5707964F;
                second.velocity.set(0, -10);
                second.range = 0.1F;
                // resolveCollisions is private, so it is reached by reflection; the first actor's
                // x step must end at zero.
                java.lang.reflect.Method resolve = LevelData.class.getDeclaredMethod("resolveCollisions");
                resolve.setAccessible(true);
                resolve.invoke(arena);
                assertEquals(0, first.step.x, 1e-5);

                // A splash shot stopped by a wall hurts the first actor too.
                arena.addSector();
                arena.addLinePoint(-5, 3);
                arena.addLinePoint(5, 3);
                first.home.set(3, 2);
                second.home.set(-3, 2);
                int health = first.hitPoints;
                Weapon weapon = new Weapon();
                weapon.configure("ARBALET", 500, 1280, 32, 20, 1, true, true);
                // A shot from the origin at heading pi; update answers 2 while it goes on, and
                // must answer 4 within ten ticks.
                weapon.fire(new Vec2(0, 0), 3.1415927F);
                int result = 2;
                for (int tick = 0; tick < 10 && result == 2; tick++) {
                    result = weapon.update();
                }
                assertEquals(4, result);
                assertTrue(first.hitPoints < health);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            } finally {
                Game.arena = level;
            }
        });
    }

    @Test
    public void k_movingMonsterFacesByTheWrappedHeadingDifference() {
        playLevel1();
        GameHarness.held(() -> {
            Monster monster = Game.arena.actors[0];
            // With mode 2, animate picks the frame from the player's heading less the monster's.
            monster.mode = 2;
            monster.heading = -2.0F;
            Game.player.heading = 3.0F;
            monster.animate();
            // 3 - (-2) wraps to -1.28, which lies in the 66.5 to 111.5 degree sector.
            assertEquals(7, monster.animState);
            // The mirror case gives state 3 instead of 7.
            monster.heading = 2.0F;
            Game.player.heading = -3.0F;
            monster.animate();
            // -3 - 2 wraps to 1.28, in the 246.5 to 291.5 degree sector.
            assertEquals(3, monster.animState);
        });
    }
}
