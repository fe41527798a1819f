/*
 * Drives the main menu's last row, 6, to its question in state 6: answer 1 goes back to main menu
 * 1, while answer 0 shows menu 11 holding only dots and destroys the MIDlet within 5 s.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExitTest {

    @Test
    public void exitSecondAnswerReturnsFirstShowsDotsAndDestroysTheMidlet() {
        GameHarness.toMainMenu();
        GameHarness.choose(6);
        assertEquals(6, GameView.state);
        GameHarness.choose(1);
        assertEquals(1, Duke3d.gameScreen.menuId);
        assertEquals(1, GameView.state);
        GameHarness.choose(6);
        GameHarness.choose(0);
        assertEquals(11, Duke3d.gameScreen.menuId);
        assertArrayEquals(new String[] {"..."}, GameHarness.menuRows());
        GameHarness.waitFor("the MIDlet to be destroyed", 5000, () -> !Duke3d.running);
    }
}
