/*
 * Shows the cover for about two seconds, then a three-level menu, and launches the game board for
 * the chosen level. A thread started in the constructor counts down ticks and sets timeUp, which
 * switches paint from the cover to the menu. All drawing goes into the GameCanvas off-screen
 * buffer: drawLevelSelect draws the buttons with inner frames, and drawSelection draws the outer
 * highlight for selectedLevel, which keys and taps move. startGame builds the GameScreen, fills
 * its images and makes it current; pauseGame and resumeGame use gameStarted to decide whether to
 * bring it back.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class LevelSelectCanvas extends GameCanvas implements Runnable {
    /**
     * Width and height in pixels of the easy, normal and hard buttons and the title; only the
     * title's width is read. Layout and hit tests are derived from these, with the normal button
     * centred.
     */
    public int[][] levelSizes = {{36,14},{67,14},{38,14},{176,65}};
    private Display display;
    /**
     * Fixed to 176 by 208 in initDisplay instead of being read from the canvas; every coordinate
     * below assumes that size.
     */
    public int screenHeight,screenWidth;
    private MatchIt2 midlet;
    private GameScreen game;
    public boolean gameStarted;
    /**
     * Index 0 to 2 of the highlighted level; both input handlers keep it in that range.
     */
    private int selectedLevel;
    /**
     * Countdown for the cover: run() decrements it every 500 ms and sets timeUp once it reaches 0.
     */
    int ticks = 5;
    Thread thread;
    /**
     * Written by the countdown thread and read by paint on the UI thread; once true it stays true.
     */
    boolean timeUp = false;

    public LevelSelectCanvas(MatchIt2 midlet) {
        // false keeps key events flowing to keyPressed instead of suppressing them.
        super(false);
        setFullScreenMode(true);   //启动全屏模式
        /***多线程**/
        thread = new Thread(this);
        // The thread starts before midlet and display are assigned; run() uses neither, only
        // ticks, timeUp and repaint.
        thread.start();

        gameStarted = false;
        selectedLevel = 0;
        try {

            this.midlet = midlet;
            initDisplay();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initDisplay() throws Exception {
        screenHeight = 208;
        screenWidth = 176;
        display = Display.getDisplay(midlet);  //通过midlet来构造显示对象
    }

    protected void pointerPressed(int x, int y) {
        // middleLeft and middleRight are the left and right edges of the middle button:
        // (176-67)/2 = 54 and (176+67)/2 = 121.
        int middleLeft = (screenWidth - levelSizes[1][0]) / 2;
        int middleRight = (screenWidth + levelSizes[1][0]) / 2;
        int level = -1;

        // Exit zone is the bottom-right corner where drawLevelSelect draws the white X: x above
        // 166 and y above 198.
        if (x > (screenWidth - 10) && y > (screenHeight - 10)) {
            MatchIt2.exitApp();
            return;
        }   //判断是否是exit
        // Hit boxes match the outlines drawSelection draws, with strict bounds. For easy, the left
        // edge is 54-36-13 = 5 and the top is 208-111 = 97, so x 6..46 and y 98..115 hit; normal
        // covers x 52..123 and hard x 129..171. The boxes don't overlap, so at most one test sets
        // level.
        if (x > ((middleLeft - levelSizes[0][0]) - 13) && y > (screenHeight - 111))
            if (x < (((middleLeft - levelSizes[0][0]) - 13) + levelSizes[0][0] + 6) && y < ((screenHeight - 111) + levelSizes[0][1] + 5)) {
                level = 0;
            }     //如果选择第一个
        if (x > (middleLeft - 3) && y > (screenHeight - 111))
            if (x < ((middleLeft - 3) + levelSizes[1][0] + 6) && y < ((screenHeight - 111) + levelSizes[1][1] + 5)) {
                level = 1;
            }     //如果选择第二个
        if (x > (middleRight + 7) && y > (screenHeight - 111))
            if (x < ((middleRight + 7) + levelSizes[2][0] + 6) && y < ((screenHeight - 111) + levelSizes[2][1] + 5)) {
                level = 2;
            }    //如果选择第三个


        if (level < 0)
            return;        //如果选择之外

        // A tap on another level only moves the highlight; a second tap on the highlighted level
        // starts the game.
        if (level != selectedLevel) {
            selectedLevel = level;
            drawSelection();
            repaint();        //重绘
        } else {
            startGame();}           //开始游戏
    }

    protected void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        int oldSel = selectedLevel;
        switch (action) {
            case Canvas.UP:
            case Canvas.LEFT:
                selectedLevel--; break;
            case Canvas.DOWN:
            case Canvas.RIGHT:
                selectedLevel++; break;
        }

        // Wraps the index around the three levels, e.g. LEFT on easy (0) gives -1, which becomes
        // hard (2).
        if (selectedLevel == -1) selectedLevel = 2;
        if (selectedLevel == 3) selectedLevel = 0;

        if (oldSel != selectedLevel) {
            drawSelection();
            repaint();                //选择改变引起重绘
        }
        // FIRE leaves selectedLevel unchanged, so it starts the highlighted level, like a second
        // tap on it.
        if (action == Canvas.FIRE) {
            gameStarted = false;
            startGame();                 //点击确认开始游戏
        }
    }

    /**
     * Drawing goes to the GameCanvas buffer from getGraphics(), and super.paint(g) copies that
     * buffer onto g. The level list appears on the repaint that run() asks for when timeUp is set.
     */
    public void paint(Graphics g) {
        if(!timeUp){
            drawCover();
        }
        if(timeUp==true)
        {   drawLevelSelect();
            drawSelection();
        }
        super.paint(g);
    }

    Image coverImage;

    private void drawCover(){
        Graphics g = getGraphics();
        g.setColor(0, 0, 0);          //设为黑色
        g.fillRect(0, 0, screenWidth, screenHeight);       //再画出黑屏
        // The image is read from the jar again on each call, so on every paint before timeUp.
        try {
            //drawImage(Graphics g, Image img, int x, int y, int anchor) 锚点是绘制坐标锚点
            coverImage = Image.createImage("/res/img/cover.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        g.drawImage(coverImage, 0, 0, Graphics.LEFT|Graphics.TOP);

    }

    private void drawLevelSelect () {
        Graphics g = getGraphics();
        g.setColor(0, 0, 0);          //设为黑色
        g.fillRect(0, 0, screenWidth, screenHeight);       //再画出黑屏

        try {
            // The strip holds the three buttons stacked 15 pixels apart; each slice takes a
            // button's width by 14 pixels from the left edge, at rows 0, 15 and 30.
            Image levelStrip = Image.createImage("/res/img/lvl.png");
            Image easyButton = Image.createImage(levelStrip, 0, 0, levelSizes[0][0], levelSizes[0][1],Sprite.TRANS_NONE);
            Image normalButton = Image.createImage(levelStrip, 0, 15, levelSizes[1][0], levelSizes[1][1], Sprite.TRANS_NONE);
            Image hardButton = Image.createImage(levelStrip, 0, 30, levelSizes[2][0], levelSizes[2][1], Sprite.TRANS_NONE);

            int middleLeft = (screenWidth - levelSizes[1][0]) / 2;
            int middleRight = (screenWidth + levelSizes[1][0]) / 2;

            // All three buttons sit at y 100. With middleLeft 54 and middleRight 121, easy goes at
            // x 8, normal at 54 and hard at 131, each followed by a coloured frame;
            // drawSelection's outlines lie about two pixels further out.
            g.drawImage(easyButton, (middleLeft-levelSizes[0][0]-10), (screenHeight - 108), 0);
            g.setColor(0, 255, 0);
            g.drawRect((middleLeft-levelSizes[0][0]-11), (screenHeight - 109), levelSizes[0][0] + 2, levelSizes[0][1] + 1);
            g.drawImage(normalButton, middleLeft, (screenHeight - 108), 0);
            g.setColor(255, 255, 0);
            g.drawRect((middleLeft - 1), (screenHeight - 109), levelSizes[1][0] + 2, levelSizes[1][1] + 1);
            g.drawImage(hardButton, middleRight + 10, (screenHeight - 108), 0);
            g.setColor(255, 0, 0);
            g.drawRect((middleRight + 10), (screenHeight - 109), levelSizes[2][0] + 2, levelSizes[2][1] + 1);
            // Clearing the locals leaves the strip and slices unreferenced before the title image
            // is loaded.
            levelStrip = null;
            easyButton = null;
            normalButton = null;
            hardButton = null;

            Image title = Image.createImage("/res/img/select_lvl.png");
            // The title is centred on its 176-pixel width, which equals the screen width, so it
            // lands at x 0.
            g.drawImage(title, (screenWidth - levelSizes[3][0]) / 2, 5, 0);
            title = null;

            g.setColor(255, 255, 255);
            // White box with both diagonals, marking the corner that pointerPressed treats as
            // exit.
            g.drawRect((screenWidth-10), (screenHeight-10), 9,9);
            g.drawLine((screenWidth-10), (screenHeight-10), screenWidth,screenHeight);
            g.drawLine((screenWidth-10), screenHeight, screenWidth,(screenHeight-10));

        } catch (Exception e) {
            // One catch covers the whole layout, so a failed image load skips everything after it,
            // title and exit mark included.
            e.printStackTrace();
        }
    }

    private void drawSelection() {
        Graphics g = getGraphics();
        int middleLeft = (screenWidth - levelSizes[1][0]) / 2;
        int middleRight = (screenWidth + levelSizes[1][0]) / 2;

        // Every outline is redrawn on each call, in black when unselected, which erases the
        // previous highlight on the black background. For example, selectedLevel 1 draws yellow at
        // (51, 97), 73 by 19, and black over the other two.
        if (selectedLevel != 0)
            g.setColor(0, 0, 0);           //黑色
        else
            g.setColor(0, 255, 0);         //染绿
        g.drawRect(((middleLeft - levelSizes[0][0]) - 13), (screenHeight - 111), (levelSizes[0][0] + 6), (levelSizes[0][1] + 5));

        if (selectedLevel != 1)
            g.setColor(0, 0, 0);
        else
            g.setColor(255, 255, 0);      //染黄
        g.drawRect((middleLeft - 3), (screenHeight - 111), levelSizes[1][0] + 6, levelSizes[1][1] + 5);

        if (selectedLevel != 2)
            g.setColor(0, 0, 0);
        else
            g.setColor(255, 0, 0);        //染红
        g.drawRect((middleRight + 8), (screenHeight - 111), levelSizes[2][0] + 6, levelSizes[2][1] + 5);
    }

    private void startGame() {
        // Each start creates a fresh GameScreen, replacing any earlier one held in game.
        game = new GameScreen(midlet, this, selectedLevel);   //构造游戏主体
        // Must follow construction: loadGameImages reads figureCount, figureWidth, figureHeight
        // and hasSound from the new game.
        loadGameImages();     //装载游戏资源
        game.repaint();	//进行重绘
        Display.getDisplay(midlet).setCurrent(game);   //进入游戏主体
        game.repaint();	//进行重绘
    }

    private void loadGameImages() {

        game.figures = new Image[game.figureCount];
        try {
            Image figureStrip = Image.createImage("/res/img/figs.png");
            for (int i = 1; i <= game.figureCount; i++) {
                // Each figure is a mutable image 2 pixels smaller than figureWidth and
                // figureHeight. Drawing the strip shifted left by (i-1) tile widths puts tile i at
                // the origin, and the image clips the rest. With a tile width of 20, i = 3 draws
                // at x -40 and keeps strip columns 40..59.
                game.figures[i - 1] = Image.createImage(game.figureWidth - 2, game.figureHeight - 2);   //定义棋子实例
                game.figures[i - 1].getGraphics().drawImage(figureStrip, (1 - i) * (game.figureWidth - 2), 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (game.hasSound) {
            game.soundImages = new Image[5];         //定义音效实例
            for (int i = 0; i <= 4; i++) {
                // Each sound image has its own try, so a missing file leaves only that slot null.
                try {
                    game.soundImages[i] = Image.createImage("/res/img/sound" + i + ".png");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // These three share one try; if Hint fails to load, Shuffle and Pause are not loaded
        // either.
        try {
            game.hintImage = Image.createImage("/res/img/Hint.png");  //定义提示按钮实例
            game.shuffleImage = Image.createImage("/res/img/Shuffle.png");  //定义洗牌按钮实例
            game.pauseImage = Image.createImage("/res/img/pause.png");   //定义暂停按钮实例
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseGame() {
        // Before any game has started, pausing does nothing and gameStarted keeps its value.
        if (game != null) {
            game.pause();
            // Only this line sets gameStarted to true, and only while the board is on screen.
            gameStarted = display.getCurrent() == game;
        }
    }

    public void resumeGame() {
        // Only a board that was on screen when pauseGame ran is unpaused and shown again.
        if (gameStarted) {
            game.setPaused(false);
            Display.getDisplay(midlet).setCurrent(game);
        }
    }
    /******实现多线程以及计时器*******/
    public void run() {
        // The loop ends once timeUp is set, about 2 s in, after asking for the level list's repaint.
        while(!timeUp)  //若不停止
        {
            // Five decrements at 500 ms steps: ticks reaches 0 on the fifth pass, timeUp is set,
            // and the thread sleeps once more before the loop exits.
            ticks--;
            System.out.println("end="+ticks);
            if (ticks < 1){           ///////计时结束
                System.out.println("bool="+timeUp);
                timeUp=true;
                repaint();
            }
            try{
                // An interrupt only cuts one sleep short; the countdown carries on.
                Thread.sleep(500);
            }catch (  InterruptedException e){
            }

        }
    }
}
