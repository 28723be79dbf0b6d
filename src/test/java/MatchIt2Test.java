/*
 * Drives MatchIt2 from launch: the cover, the level list's keys and taps, the exit cross, and the
 * phone pausing and resuming. Colours are compared on the top-left pixel, either freshly painted
 * or as the emulator last showed it. The chosen level is told apart by its figureCount, 6 for the
 * easy level and 12 for the hard one.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MatchIt2Test extends EmulatorTest {

    private static int coverColour() throws Exception {
        int[] cover = new int[1];
        // The cover image's own top-left pixel is the colour expected while the cover shows.
        Image.createImage("/res/img/cover.png").getRGB(cover, 0, 1, 0, 0, 1, 1);
        return cover[0] & 0xffffff;
    }

    @Test
    public void startShowsTheCoverThenTheLevelListWithNoKey() throws Exception {
        LevelSelectCanvas list = (LevelSelectCanvas) shown(LevelSelectCanvas.class);
        assertEquals(coverColour(), cornerColour());
        // Polls for up to 4 s until the list reports timeUp and the emulator has drawn black.
        for (int i = 0; i < 200 && (!list.timeUp || screenColour() != 0); i++)
            Thread.sleep(20);
        assertEquals("the level list is drawn on black", 0, screenColour());
    }

    @Test
    public void keysWrapRoundAndFireStartsTheChosenLevel() throws Exception {
        shown(LevelSelectCanvas.class);
        // The test expects UP from the starting choice to wrap round to the hard level.
        press(Canvas.UP);
        press(Canvas.FIRE);
        GameScreen hard = (GameScreen) shown(GameScreen.class);
        assertEquals(12, hard.figureCount);
        hard.onExit();
        shown(LevelSelectCanvas.class);
        press(Canvas.RIGHT);
        press(Canvas.FIRE);
        assertEquals(6, ((GameScreen) shown(GameScreen.class)).figureCount);
    }

    @Test
    public void aTapSelectsASecondTapStartsAndTapsOutsideDoNothing() throws Exception {
        LevelSelectCanvas list = (LevelSelectCanvas) shown(LevelSelectCanvas.class);
        // The taps at (88, 60) and (88, 150) fall outside every choice. The first tap at (150,
        // 105) selects and the second starts the hard level.
        tap(88, 60);
        tap(150, 105);
        tap(88, 150);
        assertSame(list, shown(LevelSelectCanvas.class));
        tap(150, 105);
        assertEquals(12, ((GameScreen) shown(GameScreen.class)).figureCount);
    }

    @Test
    public void theExitCrossEndsTheMidlet() throws Exception {
        shown(LevelSelectCanvas.class);
        // The exit cross sits at the lower right corner of the 176 by 208 screen.
        device().pointerPressed(171, 203);
        for (int i = 0; i < 150 && MIDletBridge.getCurrentMIDlet() == midlet; i++)
            Thread.sleep(20);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void thePhonePausingAndResumingComesBackToTheGame() throws Exception {
        shown(LevelSelectCanvas.class);
        press(Canvas.FIRE);
        GameScreen game = (GameScreen) shown(GameScreen.class);
        // pauseApp and startApp are called through the emulator's MIDlet access, as the phone
        // would call them.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        assertTrue(game.paused);
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertFalse(game.paused);
        assertSame(game, shown(GameScreen.class));
        game.onExit();
        LevelSelectCanvas list = (LevelSelectCanvas) shown(LevelSelectCanvas.class);
        // After onExit the game has ended, so resuming must leave the level list current.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        settle();
        assertSame("a finished game is not brought back", list, shown(LevelSelectCanvas.class));
    }

    @Test
    public void coverCanvasPaintsTheCover() throws Exception {
        Display.getDisplay(midlet).setCurrent(new CoverCanvas(midlet));
        shown(CoverCanvas.class);
        assertEquals(coverColour(), cornerColour());
    }
}
