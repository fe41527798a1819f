/*
 * Plays levels in one running program to check how they end. The last kill drops a key card, and
 * the exit then shows results and loads the next level. Force fields open on contact or only with
 * the card, level 9's gate brings a boss and then the ending path, and bonuses follow the level.
 * Each test makes the player invulnerable, and the After method undoes it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Ending levels, the force fields and the last level, in one started program. */
public class LevelFlowTest {

    @After
    public void armourOff() {
        GameHarness.held(() -> Game.invulnerable = false);
    }

    private static void play(int level) {
        GameHarness.startLevel(level);
        GameHarness.held(() -> Game.invulnerable = true);
    }

    /**
     * Answers the last line with tag 1, scanning from the end of the array; a level with none
     * fails the test.
     */
    private static Polyline field() {
        for (int i = Game.arena.lineCount - 1; i >= 0; i--) {
            if (Game.arena.lines[i].tag == 1) {
                return Game.arena.lines[i];
            }
        }
        throw new AssertionError("no force field");
    }

    /** Kills the monster as the last target and walks onto the key card it drops. */
    private static void takeKeyCardFrom(Monster monster) {
        // killCount below is set against totalTargets, so that total must be counted first.
        GameHarness.waitFor("the targets to be counted", 2000, () -> Game.arena.statsDone);
        GameHarness.held(() -> {
            // One short of the total, so this death is the last target and the card drops.
            Game.arena.killCount = Game.arena.totalTargets - 1;
            // Repeats the hit until hit points reach zero, whatever one hit takes off.
            while (monster.hitPoints > 0) {
                monster.damage(1000);
            }
        });
        GameHarness.waitFor("the key card", 10000, () -> {
            Pickup[] items = Game.arena.items;
            return items != null && items.length == 1 && items[0] != null;
        });
        assertEquals("KLUZ-KARTA", Game.arena.items[0].name);
        GameHarness.stepBeside(Game.arena.items[0].position);
        GameHarness.waitFor("the key card to be taken", 2000, () -> Game.player.hasTarget);
    }

    @Test
    public void finishingALevelShowsResultsAndFiveLoadsTheNext() {
        // Lowers the level record first, so reading 2 after the results proves the advance.
        GameHarness.held(LevelLoader::resetLevel);
        play(1);
        takeKeyCardFrom(Game.arena.actors[0]);
        // Beside the exit wall of level 1.
        GameHarness.held(() -> Game.player.position.set(-16.0F, -45.9F));
        GameHarness.hold('2', 60);
        GameHarness.waitFor("the results", 2000, () -> Duke3d.gameScreen.menuId == 7);
        String[] rows = GameHarness.menuRows();
        assertTrue(rows[0], rows[0].startsWith("VREMw00:0"));
        assertEquals("YBITO1", rows[1]);
        // Five writes record 2 at once, before the next level's briefing loads.
        GameHarness.press('5');
        assertEquals(2, LevelLoader.readRecord(LevelLoader.levelRecordId));
        GameHarness.waitFor("the briefing", 20000, () -> GameView.state == 3);
        assertEquals("KVARTAL 2", Game.arena.titleText);
    }

    @Test
    public void levelsKeepTheirOuterOutlineAndTheirOwnBackground() {
        play(1);
        Object night = LevelLoader.backgroundImage;
        play(4);
        // Level 4 gets its own background image, and its first two lines keep five points each.
        assertNotSame(night, LevelLoader.backgroundImage);
        assertEquals(5, Game.arena.lines[0].pointCount);
        assertEquals(5, Game.arena.lines[1].pointCount);
    }

    @Test
    public void forceFieldsOpenOnContactOrWithTheKeyCard() {
        play(3);
        Polyline field = field();
        assertFalse(field.active);
        // On level 3 the field starts inactive, and standing beside its cursor opens it.
        GameHarness.stepBeside(field.cursor);
        GameHarness.waitFor("the field to open", 2000, () -> !field.visible);
        assertEquals("SILOVOE POLE VmKL.", GameHarness.message());

        // On level 9, contact without the card only shows a message.
        play(9);
        Polyline lastField = field();
        GameHarness.stepBeside(lastField.cursor);
        GameHarness.waitFor("the message", 2000, () -> "NYGNA KLUZ-KARTA".equals(GameHarness.message()));
        GameHarness.sleep(200);
        assertTrue(lastField.visible);
        GameHarness.held(() -> Game.player.hasTarget = true);
        GameHarness.waitFor("the field to open", 2000, () -> !lastField.visible);
    }

    @Test
    public void lastLevelBringsTheBossThenTheEndingPath() {
        play(9);
        // With the card held, reaching the gate replaces the actors with the single boss, keeps
        // the field shut and takes the card away.
        GameHarness.held(() -> Game.player.hasTarget = true);
        Vec2 gate = new Vec2(field().cursor);
        GameHarness.stepBeside(gate);
        GameHarness.waitFor("the boss", 2000, () -> {
            Monster[] actors = Game.arena.actors;
            return actors != null && actors.length == 1 && actors[0] != null && "Mut".equals(actors[0].name);
        });
        assertTrue(field().visible);
        assertFalse(Game.player.hasTarget);

        GameHarness.held(() -> Game.player.position.set(0, 0));
        // Killing the boss as the last target drops a new card; taking it back to the gate starts
        // the ending path at phase 0.
        takeKeyCardFrom(Game.arena.actors[0]);
        GameHarness.stepBeside(gate);
        GameHarness.waitFor("the ending path", 2000, () -> Game.inCutscene && Game.cutscene != null && Game.phase == 0);
        assertTrue(Game.cutscene.text.startsWith("RON POZYV"));
        // Five during the path keeps play; once the path is done, five leads to the main menu.
        GameHarness.press('5');
        assertEquals(4, GameView.state);
        GameHarness.waitFor("the end of the path", 60000, () -> Game.cutscene.done);
        GameHarness.press('5');
        assertEquals(1, GameView.state);
        assertEquals(1, Duke3d.gameScreen.menuId);
    }

    @Test
    public void bonusBandsFollowTheLevel() {
        play(1);
        // Each pair is a level and the bonus it gives once 400 s have gone, which is the band's
        // base alone.
        int[][] bands = {{1, 1200}, {4, 1500}, {7, 2000}, {9, 3000}};
        for (int[] band : bands) {
            GameHarness.held(() -> {
                Game.difficulty = band[0];
                // Backdating the arena's start by 400000 ms makes updateStats count 400 s of play.
                Game.arena.startTime = Game.startTime - 400000L;
                Game.updateStats();
            });
            assertEquals(band[1], Game.bonus);
        }
        GameHarness.held(() -> {
            Game.difficulty = 1;
            Game.arena.startTime = Game.startTime - 60000L;
            Game.updateStats();
        });
        // 60 s of the 120 s allowed: (120000 - 60000) / 20 + 1200, less a frame or two.
        assertTrue(String.valueOf(Game.bonus), Game.bonus > 4150 && Game.bonus <= 4200);
        assertEquals(7, Duke3d.gameScreen.menuId);
    }
}
