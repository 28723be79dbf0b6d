/*
 * Shows a level-complete screen with a banner built and scrolled the same way as in WinCanvas, a
 * centred picture, and, for level 0 or 1, a line suggesting a harder level. startAnim runs a
 * thread that repaints and then moves the banner one pixel per frame. stopAnim clears animThread
 * so the loop ends after its current frame. A tap or the FIRE key calls the owner's onExit.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class WonCanvas
  extends GameCanvas
  implements Runnable
{
  private GameScreen owner;
  /**
   * Only 0 and 1 select a hint line in paint; any other value draws none.
   */
  private int level;
  private Thread animThread;
  private int scrollX = 0;
  private int textWidth;
  private Image scrollImage;
  private Image wonImage;
  private static final int FRAME_DELAY_MS = 100;

  public WonCanvas(GameScreen owner,int level)
  {
    // Passing false keeps key events flowing to keyPressed.
    super(false);
    try
    {
      this.owner = owner;
      this.level=level;
      loadImages();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void loadImages()
    throws Exception
  {
    try
    {
      this.wonImage = Image.createImage("/res/img/won.png");
      Image textImage = Image.createImage("/res/img/cong.png");
      this.textWidth = textImage.getWidth();
      // The text sits between two blank screen-width margins, so every window from scrollX 0 to
      // width + textWidth stays inside the strip.
      this.scrollImage = Image.createImage(this.textWidth + 2 * getWidth(), textImage.getHeight());
      this.scrollImage.getGraphics().setColor(0);
      this.scrollImage.getGraphics().fillRect(0, 0, this.scrollImage.getWidth(), this.scrollImage.getHeight());
      this.scrollImage.getGraphics().drawImage(textImage, getWidth(), 0, 0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Runs even if loading failed, and starts the scroll with the text's left edge at the screen's
    // left edge.
    this.scrollX = getWidth();
  }

  synchronized void startAnim()
  {
    this.animThread = new Thread(this);
    this.animThread.start();
  }

  synchronized void stopAnim()
  {
    this.animThread = null;
  }

  public void run()
  {
    Thread thisThread = Thread.currentThread();
    try
    {
      while (thisThread == this.animThread)
      {
        long frameTime = System.currentTimeMillis();

        repaint();
        serviceRepaints();

        frameTime = System.currentTimeMillis() - frameTime;
        if (frameTime < FRAME_DELAY_MS)
        {
          synchronized (this)
          {
            // Waits 500 ms minus the draw time, for example 480 ms after a 20 ms frame, so the
            // banner moves about two pixels a second. Frames of 100 ms or more skip both the wait
            // and the scroll step.
            wait(500L - frameTime);

            this.scrollX += 1;
            if (this.scrollX > getWidth() + this.textWidth) {
              this.scrollX = 0;
            }
          }
        }
        else
        {
          Thread.yield();
        }
      }
    }
    catch (InterruptedException e) {}
  }

  public void paint(Graphics g)
  {
    g.setColor(0);

    g.fillRect(0, 0, getWidth(), getHeight());

    g.setColor(255, 255, 255);

    // The window cut at scrollX slides the text left as scrollX grows.
    Image banner = Image.createImage(this.scrollImage, this.scrollX, 0, getWidth(), this.scrollImage.getHeight(), 0);
    g.drawImage(banner, 0, 25, 0);
    g.drawImage(this.wonImage, (getWidth() - this.wonImage.getWidth()) / 2, 75, 0);
      
      g.setColor(0, 255, 255) ;
      // Level 0 suggests trying the Normal level, and level 1 suggests challenging the Hard level.
      if(level==0){
          g.drawString("您可以尝试[普通]级别", 5, 125, 0);
          
      }else if(level==1){
          g.drawString("您可以挑战[困难]级别", 5, 125, 0);
      }
  }

  protected void pointerPressed(int x, int y)
  {
    this.owner.onExit();
  }

  public void keyPressed(int keyCode)
  {
    if (getGameAction(keyCode) == Canvas.FIRE) {
      this.owner.onExit();
    }
  }
}
