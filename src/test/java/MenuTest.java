import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The intro and the main menu's screens, in one started program. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    /**
     * slideIndex is private to the screen, hence reflection.
     */
    private static int slide() {
        return (Integer) GameHarness.field(Duke3d.gameScreen, "slideIndex");
    }

    @Test
    public void a_introSlidesAdvanceOnTimerAndKeyThenOpenMainMenu() {
        GameHarness.start();
        assertEquals(0, GameView.state);
        // The first slide comes by itself and the second by the timer, with no key.
        GameHarness.waitFor("the first slide", 2000, () -> slide() == 1);
        GameHarness.waitFor("the timer to advance a slide", 5000, () -> slide() == 2);
        // From then on each five moves one slide, and five on slide 4 opens the seven-row main
        // menu.
        GameHarness.press('5');
        assertEquals(3, slide());
        GameHarness.press('5');
        assertEquals(4, slide());
        assertEquals(0, GameView.state);
        GameHarness.press('5');
        assertEquals(1, GameView.state);
        assertEquals(1, Duke3d.gameScreen.menuId);
        assertEquals(7, GameHarness.menuRows().length);
    }

    @Test
    public void b_mainMenuSelectionWrapsAndFiveOpensTheChosenScreen() {
        GameHarness.toMainMenu();
        ScrollMenu menu = GameHarness.menu();
        assertEquals(0, menu.getSelected());
        // Selection wraps both ways: '2' from row 0 reaches the last row, 6, and '8' from 6
        // returns to 0.
        GameHarness.press('2');
        assertEquals(6, menu.getSelected());
        GameHarness.press('8');
        assertEquals(0, menu.getSelected());
        GameHarness.press('8');
        assertEquals(1, menu.getSelected());
        GameHarness.choose(3);
        assertEquals(4, Duke3d.gameScreen.menuId);
    }

    @Test
    public void c_resetProgressFirstAnswerResetsSecondKeeps() {
        GameHarness.toMainMenu();
        LevelLoader.writeRecord(LevelLoader.levelRecordId, 5);
        // Row 2 asks in state 6; answer 1 keeps the record at 5, answer 0 writes 1, and both
        // return to menu 1.
        GameHarness.choose(2);
        assertEquals(6, GameView.state);
        GameHarness.choose(1);
        assertEquals(1, Duke3d.gameScreen.menuId);
        assertEquals(5, LevelLoader.readRecord(LevelLoader.levelRecordId));
        GameHarness.choose(2);
        GameHarness.choose(0);
        assertEquals(1, Duke3d.gameScreen.menuId);
        assertEquals(1, LevelLoader.readRecord(LevelLoader.levelRecordId));
    }

    @Test
    public void d_optionsSoundRowFlipsSettingLabelAndRecord() {
        GameHarness.toMainMenu();
        GameHarness.choose(3);
        // Works from either setting: each choice of row 0 flips the flag, the row's label and the
        // config record, 1 for on and 0 for off.
        boolean before = SoundManager.soundEnabled;
        GameHarness.choose(0);
        assertEquals(!before, SoundManager.soundEnabled);
        assertEquals(before ? "oVYK (VmKL.)" : "oVYK (VKL.)", GameHarness.menuRows()[0]);
        assertEquals(before ? 0 : 1, LevelLoader.readRecord(LevelLoader.configRecordId));
        GameHarness.choose(0);
        assertEquals(before, SoundManager.soundEnabled);
        assertEquals(before ? "oVYK (VKL.)" : "oVYK (VmKL.)", GameHarness.menuRows()[0]);
        assertEquals(before ? 1 : 0, LevelLoader.readRecord(LevelLoader.configRecordId));
    }

    @Test
    public void e_aboutShowsJadNameVersionThenAboutText() {
        GameHarness.toMainMenu();
        // Row 4 opens menu 5; its rows are the JAD's name and version, then the about text.
        GameHarness.choose(4);
        assertEquals(5, Duke3d.gameScreen.menuId);
        assertEquals("ABOUT", GameHarness.menu().caption);
        assertArrayEquals(new String[] {"M3G SHOOTER", "1.0.0", "A 3D SHOOTER FOR", "MIDP 2.0 PHONES"},
                GameHarness.menuRows());
    }

    @Test
    public void f_helpShowsHelpTextAndFiveGoesBack() {
        GameHarness.toMainMenu();
        // Row 5 opens menu 6 with one row per key; five goes back to menu 1.
        GameHarness.choose(5);
        assertEquals(6, Duke3d.gameScreen.menuId);
        assertEquals("HELP", GameHarness.menu().caption);
        assertArrayEquals(new String[] {"2 8 MOVE", "4 6 TURN", "1 3 SIDE STEP", "5 FIRE", "0 NEXT WEAPON",
                "# WEAPON LIST", "* MENU"}, GameHarness.menuRows());
        GameHarness.press('5');
        assertEquals(1, Duke3d.gameScreen.menuId);
    }

    @Test
    public void g_pauseOutsidePlayOpensMenu12AndFiveRebuildsTheMenu() throws Exception {
        GameHarness.toMainMenu();
        // The pause is taken from the options menu, 4, so five must rebuild that menu.
        GameHarness.choose(3);
        // Kept to restore at the end, as the sound setting is forced on below.
        boolean sound = SoundManager.soundEnabled;
        // Music loops and an effect plays before the pause. The test host finds no sound files
        // through Object's class, so the test hands the players in.
        Player music = Manager.createPlayer(new ByteArrayInputStream(new byte[1]), "audio/wav");
        Player effect = Manager.createPlayer(new ByteArrayInputStream(new byte[1]), "audio/amr");
        music.start();
        // The sound fields are swapped inside held so no frame uses them halfway.
        GameHarness.held(() -> {
            SoundManager.soundEnabled = true;
            SoundManager.musicPlayers = new Player[] {music, null};
            SoundManager.musicPlaying = true;
            SoundManager.sfxPlayers[4] = effect;
            SoundManager.playSound(4);
        });
        // As when the phone hides the screen, hideNotify pauses the loop, opens menu 12 and closes
        // the music player.
        Duke3d.gameScreen.hideNotify();
        assertEquals(12, Duke3d.gameScreen.menuId);
        assertTrue(Duke3d.paused);
        assertEquals(Player.CLOSED, music.getState());
        GameHarness.press('5');
        assertEquals(4, Duke3d.gameScreen.menuId);
        assertEquals(1, GameView.state);
        assertFalse(Duke3d.paused);
        assertTrue(SoundManager.soundEnabled);
        GameHarness.held(() -> {
            SoundManager.sfxPlayers[4] = null;
            SoundManager.soundEnabled = sound;
        });
    }

    @Test
    public void h_loadLevelListsRecordedLevelsAndLoadsTheChosenOne() {
        GameHarness.toMainMenu();
        // With record 3 the load menu, 3, has four rows.
        LevelLoader.writeRecord(LevelLoader.levelRecordId, 3);
        GameHarness.choose(1);
        assertEquals(3, Duke3d.gameScreen.menuId);
        assertEquals(4, GameHarness.menuRows().length);
        // Row 1 loads level 2: Game.difficulty becomes 2 and its title shows in the briefing.
        GameHarness.choose(1);
        assertEquals(2, Game.difficulty);
        GameHarness.waitFor("the briefing", 20000, () -> GameView.state == 3);
        assertEquals("KVARTAL 2", Game.arena.titleText);
        // A pause during the briefing returns to it.
        Duke3d.gameScreen.hideNotify();
        // Five on the pause menu returns to the briefing, state 3, whose menu 8 carries the title
        // as caption.
        GameHarness.press('5');
        assertEquals(3, GameView.state);
        assertEquals(8, Duke3d.gameScreen.menuId);
        assertEquals("KVARTAL 2", GameHarness.menu().caption);
    }

    @Test
    public void i_pressingOneThreeTimesOutsidePlayUnlocksEveryLevel() {
        GameHarness.toMainMenu();
        // Two presses of '1' leave the main menu as it is; the third writes record 9 and opens the
        // load menu with ten rows.
        GameHarness.press('1');
        GameHarness.press('1');
        assertEquals(1, Duke3d.gameScreen.menuId);
        GameHarness.press('1');
        assertEquals(9, LevelLoader.readRecord(LevelLoader.levelRecordId));
        assertEquals(3, Duke3d.gameScreen.menuId);
        assertEquals(10, GameHarness.menuRows().length);
    }
}
