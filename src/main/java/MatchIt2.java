/*
 * Creates the level list on the first startApp and makes it current. A later startApp, after the
 * phone paused the app, asks the list to resume the game, and pauseApp asks it to pause. The
 * static instance lets exitApp end the MIDlet without a reference.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the level list, and hands the phone's pause and resume on to the game.
 */
public class MatchIt2 extends MIDlet {
    private static MatchIt2 instance;
    private LevelSelectCanvas levelCanvas;

    public MatchIt2() {
        instance = this;
    }

    protected void startApp() {
        if (levelCanvas == null) {
            levelCanvas = new LevelSelectCanvas(this);
            Display.getDisplay(this).setCurrent(levelCanvas);
        } else {
            levelCanvas.resumeGame();   //暂停后继续游戏
        }
    }

    protected void pauseApp() {
        levelCanvas.pauseGame();
    }

    protected void destroyApp(boolean unconditional) {
    }

    /** Called by the exit cross of the level list. */
    public static void exitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
