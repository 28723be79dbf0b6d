/*
 * Checks GameScreen through the emulator. Each test opens a level from the level list, overwrites
 * the board with lay, and then taps or presses as a player would. Afterwards it reads the board,
 * selection, hint and clock fields.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameScreenTest extends EmulatorTest {
    private GameScreen game;

    /** Starts the level from the level list, as a player does. */
    private void play(int level) throws Exception {
        shown(LevelSelectCanvas.class);
        for (int i = 0; i < level; i++)
            press(Canvas.DOWN);
        press(Canvas.FIRE);
        game = (GameScreen) shown(GameScreen.class);
    }

    /** Lays the rows on the board, '.' for an empty cell and a digit for a figure. */
    private void lay(String... rows) {
        for (int r = 0; r < 8; r++)
            for (int c = 0; c < 8; c++)
                game.board[r][c] = r < rows.length && c < rows[r].length() && rows[r].charAt(c) != '.' ? rows[r].charAt(c) - '0' : -1;
    }

    private void tapCell(int r, int c) throws Exception {
        // Rows are drawn one row lower, under the toolbar, so cell (1,1) is tapped at (33, 55).
        tap(c * 22 + 11, (r + 1) * 22 + 11);
    }

    private void tapTool(int slot) throws Exception {
        tap(slot * 22 + 11, 11);
    }

    @Test
    public void figuresJoinByALineWithAtMostTwoTurnsOverEmptyCells() throws Exception {
        play(0);
        lay("........",
            ".0340...",
            ".5555...",
            ".1..2.2.",
            "...1....");
        // Both cells hold 2, with only the empty (3,5) between them.
        assertTrue("straight", game.canJoin(3, 4, 3, 6));
        // From (3,1) the path goes down to the empty (4,1), then right over (4,2) to the 1 at
        // (4,3).
        assertTrue("one turn", game.canJoin(3, 1, 4, 3));
        // Row 1 is blocked between the two 0s, so the path rises to row 0, runs along it and comes
        // down.
        assertTrue("two turns round the outer ring", game.canJoin(1, 1, 1, 4));
        assertFalse("different figures", game.canJoin(1, 2, 1, 3));
        lay("55555555",
            "50..5555",
            "555.5555",
            "555...55",
            "55555.55",
            "55555055",
            "51515555",
            "55555555");
        // The only empty route from (1,1) to (5,5) goes right, down, right and down again, which
        // is three turns.
        assertFalse("three turns", game.canJoin(1, 1, 5, 5));
        // A 5 lies between the two 1s, and no empty cell is next to either.
        assertFalse("blocked", game.canJoin(6, 1, 6, 3));
    }

    @Test
    public void twoPicksOfAJoinablePairRemoveIt() throws Exception {
        play(0);
        lay("........",
            ".00.....",
            ".1......",
            ".21.....",
            ".2......");
        tapCell(1, 1);
        tapCell(1, 2);
        assertEquals(-1, game.board[1][1]);
        assertEquals(-1, game.board[1][2]);
        tapCell(2, 1);
        tapCell(3, 1);
        // (2,1) holds 1 and (3,1) holds 2, so the second pick replaces the first.
        assertEquals("a second pick that does not join is framed instead", 3, game.selRow);
        // The cursor starts at (1,1); three DOWN presses bring it to (4,1), whose 2 joins the
        // selected (3,1).
        press(Canvas.DOWN);
        press(Canvas.DOWN);
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        assertEquals(-1, game.board[3][1]);
        assertEquals(-1, game.board[4][1]);
    }

    @Test
    public void theHintMarksAJoinablePairOrNothing() throws Exception {
        play(1);
        tapTool(0);
        assertTrue(game.canJoin(game.hint[0], game.hint[1], game.hint[2], game.hint[3]));
        lay("........",
            ".01.....");
        tapTool(0);
        // 0 and 1 differ, so no pair is left and the hint becomes null.
        assertNull(game.hint);
    }

    @Test
    public void aShuffleKeepsTheFiguresAndTheEmptyCells() throws Exception {
        play(2);
        lay("........",
            ".0.12...",
            "..3.3..7",
            ".8.....8");
        int[][] before = new int[8][];
        for (int r = 0; r < 8; r++)
            before[r] = game.board[r].clone();
        // Empty cells are compared cell by cell and figures as sorted multisets.
        tapTool(1);
        int[] figuresBefore = new int[64], figuresAfter = new int[64];
        for (int i = 0; i < 64; i++) {
            assertEquals(before[i / 8][i % 8] == -1, game.board[i / 8][i % 8] == -1);
            figuresBefore[i] = before[i / 8][i % 8];
            figuresAfter[i] = game.board[i / 8][i % 8];
        }
        Arrays.sort(figuresBefore);
        Arrays.sort(figuresAfter);
        assertArrayEquals(figuresBefore, figuresAfter);
    }

    @Test
    public void theSoundButtonStepsTheVolumeRound() throws Exception {
        play(0);
        game.volume = 4;
        // The step only happens when the emulator offers the media API.
        tapTool(3);
        assertEquals(0, game.volume);
        tapTool(3);
        assertEquals(1, game.volume);
    }

    @Test
    public void theClockStopsWhilePausedAndTheLevelListComesBackWhenTimeRunsOut() throws Exception {
        play(0);
        tapTool(2);
        int left = game.timeLeft;
        // One and a half seconds would include a timer tick if the clock were running.
        Thread.sleep(1500);
        assertEquals(left, game.timeLeft);
        tapCell(1, 1);
        assertEquals("picks are ignored while paused", -1, game.selRow);
        tapTool(2);
        // The next tick after resuming brings time to 0, and onExit brings back the level list.
        game.timeLeft = 1;
        assertTrue(shown(LevelSelectCanvas.class) instanceof LevelSelectCanvas);
        assertEquals(0, game.timeLeft);
    }

    @Test
    public void clearingAnEasyLevelShowsWonCanvasAndFireGoesBack() throws Exception {
        play(0);
        lay("........",
            ".00.....");
        tapCell(1, 1);
        tapCell(1, 2);
        shown(WonCanvas.class);
        press(Canvas.FIRE);
        assertTrue(shown(LevelSelectCanvas.class) instanceof LevelSelectCanvas);
    }

    @Test
    public void clearingTheHardLevelShowsWinCanvasAndATapGoesBack() throws Exception {
        play(2);
        lay("........",
            ".0......",
            ".0......");
        tapCell(1, 1);
        tapCell(2, 1);
        shown(WinCanvas.class);
        tap(88, 100);
        assertTrue(shown(LevelSelectCanvas.class) instanceof LevelSelectCanvas);
    }
}
