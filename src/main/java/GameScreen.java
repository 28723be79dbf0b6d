/*
 * Runs one level of the pair-matching game on an 8x8 board whose cells hold figure indices or -1
 * for empty. The constructor deals the figures and starts a one-second timer whose task calls
 * refresh, which counts timeLeft down and calls onExit when it reaches zero. Taps and keys both
 * end in pick. Pick keeps the first choice in selRow and selCol. When canJoin accepts the second
 * choice, pick empties both cells, and once the board is bare it cancels the timer and shows the
 * level's end screen. joins and clear do the path search, and paint draws everything from the same
 * fields.
 */
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * The board of one level: 8x8 cells of 22 px under a toolbar 22 px high. The outer ring of cells
 * stays empty; two equal figures that a line of at most three straight segments over empty cells
 * joins are removed. LevelSelectCanvas fills the images after the constructor.
 */
public class GameScreen extends Canvas {
    static final int SIZE = 8;
    static final int TIME_LIMIT = 180;
    private static final int EMPTY = -1;

    public Image[] figures;
    public int figureCount;
    public int figureWidth = 22;
    public int figureHeight = 22;
    public boolean hasSound;
    public Image[] soundImages;
    public Image hintImage, shuffleImage, pauseImage;
    boolean paused;

    int[][] board = new int[SIZE][SIZE];
    /**
     * A selRow of -1 means nothing is selected; selCol is only read while selRow is 0 or more.
     */
    int selRow = -1, selCol;            //第一次选中的棋子
    int curRow = 1, curCol = 1;         //键盘光标
    int[] hint;                         //提示的一对棋子 {r1,c1,r2,c2}
    int timeLeft = TIME_LIMIT;
    /**
     * Ranges over 0 to 4: it indexes soundImages and scales the tone, and 0 is silent.
     */
    int volume = 2;
    private int level;
    private MatchIt2 midlet;
    private LevelSelectCanvas levelCanvas;
    private Timer timer;
    private Random random = new Random();
    private WonCanvas wonCanvas;
    private WinCanvas winCanvas;

    public GameScreen(MatchIt2 midlet, LevelSelectCanvas levelCanvas, int level) {
        setFullScreenMode(true);
        this.midlet = midlet;
        this.levelCanvas = levelCanvas;
        this.level = level;
        figureCount = 6 + 3 * level;     //简单6种,普通9种,困难12种
        try {
            // Probing for the Manager class tells whether the media API exists; without it the
            // tone and the sound button are skipped.
            Class.forName("javax.microedition.media.Manager");
            hasSound = true;
        } catch (ClassNotFoundException e) {
            hasSound = false;
        }
        deal();
        timer = new Timer();
        // The first tick comes after one second; levelCleared and onExit cancel the timer.
        timer.schedule(new ScreenRefreshTask(this), 1000, 1000);   //每秒计时
    }

    /** Pair k shows figure k mod figureCount; the 36 figures go to the inner 6x6 at random. */
    private void deal() {
        for (int i = 0; i < SIZE * SIZE; i++) {
            int r = i / SIZE, c = i % SIZE;
            boolean inner = r > 0 && r < SIZE - 1 && c > 0 && c < SIZE - 1;
            // Inner cells are numbered 0 to 35 row by row and each two consecutive numbers form a
            // pair, so every figure occurs an even number of times. At level 0, cells (1,1) and
            // (1,2) are pair 0 and get figure 0. Cell (6,6) is number 35, pair 17, and gets figure
            // 17 % 6 = 5.
            board[r][c] = inner ? ((r - 1) * (SIZE - 2) + c - 1) / 2 % figureCount : EMPTY;
        }
        // Without the shuffle each pair would lie side by side.
        shuffle();
    }

    /** Deals the remaining figures again at random over the cells they hold. */
    void shuffle() {
        // A Fisher-Yates pass from the last index down in which empty cells neither move nor are
        // drawn. The empty cells and the multiset of figures therefore stay the same.
        for (int i = SIZE * SIZE - 1; i > 0; i--) {
            int r = i / SIZE, c = i % SIZE;
            if (board[r][c] == EMPTY)
                continue;
            int j = random.nextInt(i + 1);
            // Draws again until j lands on a figure; cell i holds one, so a draw can always end.
            while (board[j / SIZE][j % SIZE] == EMPTY)
                j = random.nextInt(i + 1);
            int t = board[r][c];
            board[r][c] = board[j / SIZE][j % SIZE];
            board[j / SIZE][j % SIZE] = t;
        }
        // The old selection and hint name cells whose figures have moved.
        selRow = -1;
        hint = null;
        repaint();
    }

    /** True when the two cells hold the same figure and a line with at most two turns joins them. */
    boolean canJoin(int r1, int c1, int r2, int c2) {
        // Rejects the same cell twice, an empty first cell and different figures; the second cell
        // is then never empty either.
        if ((r1 == r2 && c1 == c2) || board[r1][c1] == EMPTY || board[r1][c1] != board[r2][c2])
            return false;
        return joins(r1, c1, r2, c2, 2);
    }

    private boolean joins(int r1, int c1, int r2, int c2, int turns) {
        // A straight clear segment ends the path. Take (1,1) to (1,4) with (1,2) and (1,3) filled:
        // the straight check fails, so the search turns at the empty (0,1). It then turns again at
        // (0,4), and the last call finds (0,4) directly above (1,4). That is two turns.
        if ((r1 == r2 || c1 == c2) && clear(r1, c1, r2, c2))
            return true;
        if (turns == 0)
            return false;
        // Every empty cell in the current row or column that a clear segment reaches is tried as a
        // corner, spending one turn.
        for (int i = 0; i < SIZE; i++) {
            if (board[r1][i] == EMPTY && clear(r1, c1, r1, i) && joins(r1, i, r2, c2, turns - 1))
                return true;
            if (board[i][c1] == EMPTY && clear(r1, c1, i, c1) && joins(i, c1, r2, c2, turns - 1))
                return true;
        }
        return false;
    }

    /** True when every cell strictly between two cells of one row or column is empty. */
    private boolean clear(int r1, int c1, int r2, int c2) {
        // Unit steps toward the second cell, which must share a row or column with the first. For
        // one and the same cell both steps are 0 and the loop does not run.
        int dr = r2 > r1 ? 1 : (r2 < r1 ? -1 : 0);
        int dc = c2 > c1 ? 1 : (c2 < c1 ? -1 : 0);
        for (int r = r1 + dr, c = c1 + dc; r != r2 || c != c2; r += dr, c += dc)
            if (board[r][c] != EMPTY)
                return false;
        return true;
    }

    /** Returns a joinable pair as {r1,c1,r2,c2}, or null when none is left. */
    int[] findPair() {
        // Pairs are tried in row-major order, so one board always yields the same hint.
        for (int a = 0; a < SIZE * SIZE; a++)
            for (int b = a + 1; b < SIZE * SIZE; b++)
                if (canJoin(a / SIZE, a % SIZE, b / SIZE, b % SIZE))
                    return new int[] {a / SIZE, a % SIZE, b / SIZE, b % SIZE};
        return null;
    }

    /** The first pick is framed; a second pick that joins it removes both. */
    void pick(int r, int c) {
        // The cursor can rest on the outer ring or a removed cell; picking there does nothing.
        if (board[r][c] == EMPTY)
            return;
        // Picking the selected cell again, or one that does not join it, moves the selection to
        // the new cell.
        if (selRow >= 0 && canJoin(selRow, selCol, r, c)) {
            board[selRow][selCol] = EMPTY;
            board[r][c] = EMPTY;
            selRow = -1;
            // The hint may name a cell just removed.
            hint = null;
            playTone();
            if (cleared()) {
                levelCleared();
                // Returns without a repaint because levelCleared shows another screen.
                return;
            }
        } else {
            selRow = r;
            selCol = c;
        }
        repaint();
    }

    private boolean cleared() {
        for (int i = 0; i < SIZE * SIZE; i++)
            if (board[i / SIZE][i % SIZE] != EMPTY)
                return false;
        return true;
    }

    private void playTone() {
        if (hasSound && volume > 0) {
            try {
                // Volume 1 to 4 gives 25 to 100 on the 0 to 100 scale of playTone; a
                // MediaException only skips the sound.
                Manager.playTone(72, 100, volume * 25);   //消除音效
            } catch (MediaException e) {
            }
        }
    }

    private void levelCleared() {
        timer.cancel();
        // Levels 0 and 1 end on WonCanvas, level 2 on WinCanvas. The canvas is kept in a field so
        // that onExit can stop it.
        if (level < 2) {
            wonCanvas = new WonCanvas(this, level);
            Display.getDisplay(midlet).setCurrent(wonCanvas);
            wonCanvas.startAnim();
        } else {
            winCanvas = new WinCanvas(this);
            Display.getDisplay(midlet).setCurrent(winCanvas);
            winCanvas.start();
        }
    }

    /** Called each second by ScreenRefreshTask while not paused. */
    public void refresh() {
        timeLeft--;
        repaint();
        if (timeLeft <= 0)
            onExit();     //时间到,回到选关
    }

    public void pause() {
        setPaused(true);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        repaint();
    }

    /** Stops the animation and the clock, and shows the level list again. */
    public void onExit() {
        // Both are null unless the level was cleared; cancelling the timer again after
        // levelCleared has no effect.
        if (wonCanvas != null)
            wonCanvas.stopAnim();
        if (winCanvas != null)
            winCanvas.stop();
        timer.cancel();
        Display.getDisplay(midlet).setCurrent(levelCanvas);
    }

    protected void pointerPressed(int x, int y) {
        // The top row of height figureHeight is the toolbar, with slot x / 22. Below it, a tap at
        // (33, 55) picks row 55 / 22 - 1 = 1, column 1. Board taps are ignored while paused,
        // toolbar taps are not.
        if (y < figureHeight) {
            pressTool(x / figureWidth);
        } else if (!paused && y < figureHeight * (SIZE + 1) && x < figureWidth * SIZE) {
            pick(y / figureHeight - 1, x / figureWidth);
        }
    }

    /** Toolbar slots, left to right: hint, shuffle, pause, sound. */
    private void pressTool(int slot) {
        // Pause is tested first so that it can also end a pause. Every other tool is ignored while
        // paused, and slots from 4 on lie under the time bar and do nothing.
        if (slot == 2) {
            setPaused(!paused);
        } else if (paused) {
            return;
        } else if (slot == 0) {
            hint = findPair();
            repaint();
        } else if (slot == 1) {
            shuffle();
        } else if (slot == 3 && hasSound) {
            // Steps from 4 back to 0, which mutes playTone.
            volume = (volume + 1) % 5;
            repaint();
        }
    }

    protected void keyPressed(int keyCode) {
        if (paused)
            return;
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                curRow = Math.max(0, curRow - 1); break;
            case Canvas.DOWN:
                curRow = Math.min(SIZE - 1, curRow + 1); break;
            case Canvas.LEFT:
                curCol = Math.max(0, curCol - 1); break;
            case Canvas.RIGHT:
                curCol = Math.min(SIZE - 1, curCol + 1); break;
            case Canvas.FIRE:
                // Returns because pick repaints itself when it needs to.
                pick(curRow, curCol); return;
        }
        repaint();
    }

    protected void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        drawTool(g, hintImage, 0);
        drawTool(g, shuffleImage, 1);
        drawTool(g, pauseImage, 2);
        if (hasSound)
            drawTool(g, soundImages[volume], 3);
        int barX = 4 * figureWidth;
        g.setColor(0, 255, 0);
        // With 22 px cells the bar spans 176 - 88 - 2 = 86 px at full time. With timeLeft 90 it is
        // 86 * 90 / 180 = 43 px. Multiplying before dividing keeps the integer width from
        // collapsing to 0.
        g.fillRect(barX, 6, (SIZE * figureWidth - barX - 2) * timeLeft / TIME_LIMIT, 10);   //剩余时间
        if (paused) {
            g.setColor(255, 255, 255);
            g.drawString("暂停", SIZE * figureWidth / 2, 100, Graphics.HCENTER | Graphics.TOP);
            // While paused the board is hidden.
            return;
        }
        for (int r = 0; r < SIZE; r++)
            for (int c = 0; c < SIZE; c++)
                if (board[r][c] != EMPTY && figures[board[r][c]] != null)
                    g.drawImage(figures[board[r][c]], c * figureWidth + 1, (r + 1) * figureHeight + 1, 0);
        if (hint != null) {
            drawFrame(g, hint[0], hint[1], 0x00ffff);
            drawFrame(g, hint[2], hint[3], 0x00ffff);
        }
        // The red selection frame is drawn after the cyan hint, so it shows when both mark one
        // cell.
        if (selRow >= 0)
            drawFrame(g, selRow, selCol, 0xff0000);
        g.setColor(255, 255, 255);
        g.drawRect(curCol * figureWidth + 2, (curRow + 1) * figureHeight + 2, figureWidth - 5, figureHeight - 5);   //光标
    }

    private void drawTool(Graphics g, Image image, int slot) {
        if (image != null)
            g.drawImage(image, slot * figureWidth + 1, 1, 0);
    }

    private void drawFrame(Graphics g, int r, int c, int color) {
        g.setColor(color);
        g.drawRect(c * figureWidth, (r + 1) * figureHeight, figureWidth - 1, figureHeight - 1);
    }
}
