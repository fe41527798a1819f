/*
 * Calls the rules of play directly: sweep collision and reflection, the custom atan2, range
 * checks, key sorting, slot labels, the squad's damage, healing, turning and members, weapon ammo,
 * text wrapping, an animation set, the scrolling caption and the level record. The program is
 * started once, and Game.initGame runs inside held before any test. The one test that sets
 * Game.invulnerable clears it in finally.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on: collision, sorting, labels, the squad, weapons, text and levels. */
public class RulesTest {

    @BeforeClass
    public static void startProgram() {
        GameHarness.start();
        GameHarness.held(Game::initGame);
    }

    private static final Vec2 ORIGIN = new Vec2(0, 0);
    private static final Vec2 END = new Vec2(4, 0);

    @Test
    public void sweepCollisionBeforePastAlongZeroLengthAndMiss() {
        // progress holds the squared distance to the segment: 9 for (2, 3) above its middle,
        // touching radius 3 exactly, and 2 for (-1, 1), measured to the start (0, 0).
        TransitionState along = Game.sweepCollision(ORIGIN, END, new Vec2(2, 3), 3);
        assertTrue(along.done);
        assertEquals(9, along.progress, 1e-5);
        assertEquals(2, along.start.x, 1e-5);
        assertEquals(0, along.start.y, 1e-5);
        assertEquals(3, along.end.y, 1e-5);

        TransitionState before = Game.sweepCollision(ORIGIN, END, new Vec2(-1, 1), 2);
        assertTrue(before.done);
        assertEquals(2, before.progress, 1e-5);
        assertEquals(-1, before.start.x, 1e-5);
        assertEquals(1, before.end.y, 1e-5);

        // Past the far end the squared distance is taken to the segment end.
        TransitionState past = Game.sweepCollision(ORIGIN, END, new Vec2(5, 1), 3);
        assertTrue(past.done);
        assertEquals(2, past.progress, 1e-5);
        assertTrue(Game.sweepCollision(ORIGIN, END, new Vec2(6, 0), 2.5F).done);

        // A zero-length segment reports no hit even though (0, 1) lies within 3, and (2, 5), 5
        // away, misses.
        assertFalse(Game.sweepCollision(ORIGIN, ORIGIN, new Vec2(0, 1), 3).done);
        assertFalse(Game.sweepCollision(ORIGIN, END, new Vec2(2, 5), 3).done);
    }

    @Test
    public void reflectRemovesTheComponentPushingIntoTheWall() {
        // Of (1, -1) against (0, 1), the part along (0, 1) goes, leaving (1, 0).
        Vec2 reflected = Game.reflect(new Vec2(0, 1), new Vec2(1, -1));
        assertEquals(1, reflected.x, 1e-5);
        assertEquals(0, reflected.y, 1e-5);
    }

    @Test
    public void atan2FollowsSteepDirectionsInEveryQuadrant() {
        // Directions with |y| > |x| must match Math.atan2 within 0.01 radians.
        assertEquals(Math.atan2(2, 1), Game.atan2(2, 1), 0.01);
        assertEquals(Math.atan2(2, -1), Game.atan2(2, -1), 0.01);
        assertEquals(Math.atan2(-2, 1), Game.atan2(-2, 1), 0.01);
    }

    @Test
    public void isWithinRangeExcludesBothBounds() {
        Vec2 five = new Vec2(3, 4);
        // (3, 4) lies 5 from the origin, so a bound of exactly 5 on either side excludes it;
        // distance 0 falls outside (0, 1) as well.
        assertFalse(Game.isWithinRange(ORIGIN, five, 5, 6));
        assertFalse(Game.isWithinRange(ORIGIN, five, 0, 5));
        assertTrue(Game.isWithinRange(ORIGIN, five, 4.9F, 5.1F));
        assertFalse(Game.isWithinRange(ORIGIN, ORIGIN, 0, 1));
    }

    @Test
    public void sortByKeysSortsAscendingKeepingPairs() {
        int[] keys = {3, 1, 25, 1, 5};
        String[] names = {"AVTOMAT", "NOG", "RobogunGun", "PISTOLET", "Plasma"};
        // Keys 3, 5 and 25 are unique, so only their names are checked after the sort; an already
        // sorted array stays as it is.
        Game.sortByKeys(keys, names);
        assertArrayEquals(new int[] {1, 1, 3, 5, 25}, keys);
        assertEquals("AVTOMAT", names[2]);
        int[] sorted = {1, 2, 3};
        Game.sortByKeys(sorted, new String[3]);
        assertArrayEquals(new int[] {1, 2, 3}, sorted);
        assertEquals("Plasma", names[3]);
        assertEquals("RobogunGun", names[4]);
    }

    @Test
    public void buildSlotNamesAdvancesGroupAfterEveryMultiple() {
        // With 3, group 1 takes slots 1 to 3, then groups 2 and 3 follow, nine labels in all.
        assertArrayEquals(new String[] {"YROVENb1:1", "YROVENb1:2", "YROVENb1:3", "YROVENb2:1", "YROVENb2:2",
                "YROVENb2:3", "YROVENb3:1", "YROVENb3:2", "YROVENb3:3"}, LevelLoader.buildSlotNames(3));
    }

    @Test
    public void squadDamageShieldFirstThenHealthUntilDead() {
        Squad squad = new Squad(100, 5, 2, 1);
        // The first 20 leaves health at 100 and shield at 0; then 30 takes health to 70, and 80
        // takes it to 0 and the dead state, after which heal adds nothing.
        squad.damage(20);
        assertEquals(0, squad.shield);
        assertEquals(100, squad.health);
        squad.damage(30);
        assertEquals(70, squad.health);
        squad.damage(80);
        assertEquals(0, squad.health);
        assertEquals(Squad.STATE_DEAD, squad.state);
        squad.heal(50);
        assertEquals(0, squad.health);

        Game.invulnerable = true;
        try {
            Squad armoured = new Squad(40, 0, 2, 1);
            // Under Game.invulnerable, damage sets health and shield to 100 even for a squad made
            // with 40.
            armoured.damage(10);
            assertEquals(100, armoured.health);
            assertEquals(100, armoured.shield);
        } finally {
            Game.invulnerable = false;
        }
    }

    @Test
    public void squadTurnWrapsTheHeadingBy2Pi() {
        Squad squad = new Squad(100, 0, 2, 1);
        // 3.1 + 0.1 = 3.2 passes pi and wraps to 3.2 − 2pi, about −3.08.
        squad.heading = 3.1F;
        squad.turn(0.1F);
        assertEquals(3.2 - 2 * Math.PI, squad.heading, 1e-4);
    }

    @Test
    public void squadHealClampsAtHundred() {
        Squad squad = new Squad(90, 0, 2, 1);
        squad.heal(30);
        assertEquals(100, squad.health);
    }

    @Test
    public void squadAddMemberLeadsWithNewOrStrongerMembers() {
        Squad squad = new Squad(100, 0, 2, 1);
        // addMember answers the index: a new member leads, and AVTOMAT starts with 20 rounds.
        assertEquals(0, squad.addMember("PISTOLET"));
        assertEquals(1, squad.addMember("AVTOMAT"));
        assertEquals(1, squad.leaderIndex);
        assertEquals(20, squad.members[1].ammo);
        squad.leaderIndex = 0;
        // AVTOMAT again: 20 + 15 = 35, and it takes the lead back from row 0.
        assertEquals(1, squad.addMember("AVTOMAT", 15));
        assertEquals(1, squad.leaderIndex);
        assertEquals(35, squad.members[1].ammo);
        // A weaker member already held does not lead, but takes the ammo.
        assertEquals(0, squad.addMember("PISTOLET", 15));
        assertEquals(1, squad.leaderIndex);
        assertEquals(115, squad.members[0].ammo);
        assertEquals(2, squad.memberCount);
    }

    @Test
    public void weaponWithNoAmmoLeftRefusesToFire() {
        Weapon weapon = Game.createWeapon("AVTOMAT");
        weapon.ammo = 1;
        // With one round, fire answers 2 and spends it; with none it answers 1 and leaves the
        // weapon inactive.
        assertEquals(2, weapon.fire(new Vec2(), 0));
        assertEquals(0, weapon.ammo);
        assertTrue(weapon.active);
        assertEquals(1, weapon.fire(new Vec2(), 0));
        assertEquals(0, weapon.ammo);
        assertFalse(weapon.active);
    }

    @Test
    public void wrapTextBreaksAtLineEndsAndWidth() {
        // CR LF breaks the line; at width 40 two words split at the space, while width 200 keeps a
        // sixteen-character line whole, and three words give three lines.
        String[] lines = ScrollMenu.wrapText("AB CD\r\nEF", 200, 8);
        assertEquals(2, lines.length);
        assertEquals("AB CD", lines[0]);
        assertEquals("EF", lines[1].trim());
        String[] wrapped = ScrollMenu.wrapText("AAAA BBBB", 40, 8);
        assertEquals(2, wrapped.length);
        assertEquals("AAAA", wrapped[0].trim());
        assertEquals("BBBB", wrapped[1].trim());
        assertArrayEquals(new String[] {"NYGNO YBITb VSEH"}, ScrollMenu.wrapText("NYGNO YBITb VSEH", 200, 8));
        String[] three = ScrollMenu.wrapText("AAAA BBBB CCCC", 40, 8);
        assertEquals(3, three.length);
        assertEquals("BBBB", three[1].trim());
        assertEquals("CCCC", three[2].trim());
    }

    @Test
    public void aComIdlesOnOneFrameAndWalksOnTwo() {
        AnimationSet set = AnimationLoader.buildSet("ACom", 100);
        // ACom's getLastIndex is 0 for 9 and 1 for 5: one idle frame and two walking ones.
        assertEquals(0, set.getLastIndex(9));
        assertEquals(1, set.getLastIndex(5));
    }

    @Test
    public void captionScrollsFullyOffAndResetDropsThePath() {
        PathCaption caption = new PathCaption(0.2F, false);
        caption.setCaption("AB", 2, 40);
        javax.microedition.lcdui.Graphics graphics = javax.microedition.lcdui.Image.createImage(8, 8).getGraphics();
        int frames = 0;
        while (!caption.done) {
            caption.paint(graphics);
            frames++;
        }
        // The count is (2 × 8 + screenWidth) / 2 + 1; on a screen 176 wide that is 97 frames.
        assertEquals((2 * 8 + GameView.screenWidth) / 2 + 1, frames);

        caption.addWaypoint(0, 0);
        caption.addWaypoint(1, 1);
        // reset drops both waypoints, so the first update finds no path and sets done.
        caption.reset();
        caption.update();
        assertTrue(caption.done);
    }

    @Test
    public void setLevelClampsAndOnlyRaisesTheRecord() {
        LevelLoader.resetLevel();
        // 16 clamps to 9 and raises the record to 9; 0 clamps to 1 but leaves the record at 9.
        LevelLoader.setLevel(16);
        assertEquals(9, Game.difficulty);
        assertEquals(9, LevelLoader.readRecord(LevelLoader.levelRecordId));
        LevelLoader.setLevel(0);
        assertEquals(1, Game.difficulty);
        assertEquals(9, LevelLoader.readRecord(LevelLoader.levelRecordId));
    }
}
