/*
 * Shows a white screen with the cover image at the top-left and a red start prompt centred
 * horizontally at y 250, printing marker lines to the console around each paint. The image is
 * loaded once, in the constructor. keyPressed maps each key to a game action but takes no action
 * for any of them.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CoverCanvas extends Canvas {
    Image coverImage;
    LevelSelectCanvas levelCanvas;
    Display display;
    MatchIt2 midlet;

    public CoverCanvas(MatchIt2 midlet) {
        this.midlet = midlet;
        try {

            coverImage = Image.createImage("/res/img/cover.png");
        }
        catch (IOException e) {
        }
        display = Display.getDisplay(this.midlet);
    }

    protected void keyPressed(int keyCode){
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                break;

            case Canvas.DOWN:
                break;
            case Canvas.FIRE:
            	break;
            case Canvas.GAME_B:
                break;
            default:
                break;
        }
        //这里有一个重要的方法是getKeyName（）用于返回按键名称可根据不同的手机返回不同值。
        //只建议调试是使用它。

    }


    protected void paint(Graphics g) {
        // Fills the whole canvas first so that every area outside the image is white on each
        // repaint.
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());

        System.out.println("====================");
        g.drawImage(coverImage, 0, 0, Graphics.LEFT|Graphics.TOP);
        g.setColor(0xff0000);
        String str="请按任意键开始";
        // The prompt is centred by its pixel width. Anchor 0 means top-left.
        g.drawString(str, (getWidth()-g.getFont().stringWidth(str))/2, 250, 0);
        System.out.println("+++++++++++++++++++++");
    }

}
