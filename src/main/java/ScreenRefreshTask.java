/*
 * Timer task that calls the game's refresh on each run unless the game is paused.
 */
import java.util.TimerTask;

public class ScreenRefreshTask extends TimerTask {
    private GameScreen game;

    public ScreenRefreshTask(GameScreen game){
        this.game = game;
    }

    public void run() {
        if (!game.paused)
            game.refresh();  //主要作用就是调用gameScreen中的refresh()函数
    }
}
