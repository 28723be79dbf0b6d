import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Level-complete screen; level chooses which next-level hint is drawn.
 */
public class WonCanvas
  extends GameCanvas
  implements Runnable
{
  private GameScreen owner;
  private int level;
  private Thread animThread;
  private int scrollX = 0;
  private int imageWidth;
  private Image scrollImage;
  private Image wonImage;
  private static final int FRAME_DELAY_MS = 100;

  public WonCanvas(GameScreen p,int flag)
  {
    super(false);
    try
    {
      this.owner = p;
      this.level=flag;
      loadImages();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  private void loadImages()
    throws Exception
  {
    try
    {
      this.wonImage = Image.createImage("/res/img/won.png");
      Image localImage = Image.createImage("/res/img/cong.png");
      this.imageWidth = localImage.getWidth();
      // Same padding as the win screen: one screen width of black on each side of the text keeps
      // every crop inside the image.
      this.scrollImage = Image.createImage(this.imageWidth + 2 * getWidth(), localImage.getHeight());
      this.scrollImage.getGraphics().setColor(0);
      this.scrollImage.getGraphics().fillRect(0, 0, this.scrollImage.getWidth(), this.scrollImage.getHeight());
      this.scrollImage.getGraphics().drawImage(localImage, getWidth(), 0, 0);
      localImage = null;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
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
    Thread localThread = Thread.currentThread();
    try
    {
      while (localThread == this.animThread)
      {
        long l = System.currentTimeMillis();

        repaint();
        serviceRepaints();

        l = System.currentTimeMillis() - l;
        // Fast frames then wait out the rest of 500 ms, so the banner moves 1 pixel about every
        // half second.
        if (l < 100L)
        {
          synchronized (this)
          {
            wait(500L - l);

            this.scrollX += 1;
            if (this.scrollX > getWidth() + this.imageWidth) {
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
    catch (InterruptedException localInterruptedException) {}
  }

  public void paint(Graphics paramGraphics)
  {
    paramGraphics.setColor(0);

    paramGraphics.fillRect(0, 0, getWidth(), getHeight());

    paramGraphics.setColor(255, 255, 255);

    Image localImage = Image.createImage(this.scrollImage, this.scrollX, 0, getWidth(), this.scrollImage.getHeight(), 0);
    paramGraphics.drawImage(localImage, 0, 25, 0);
    localImage = null;
    paramGraphics.drawImage(this.wonImage, (getWidth() - this.wonImage.getWidth()) / 2, 75, 0);
      
      paramGraphics.setColor(0, 255, 255) ;
      // Level 0 suggests trying the normal level, level 1 suggests the hard level; level 2 shows
      // no hint.
      if(level==0){
          paramGraphics.drawString("您可以尝试[普通]级别", 5, 125, 0);
          
      }else if(level==1){
          paramGraphics.drawString("您可以挑战[困难]级别", 5, 125, 0);
      }
  }

  protected void pointerPressed(int paramInt1, int paramInt2)
  {
    this.owner.onExit();
  }

  public void keyPressed(int paramInt)
  {
    if (getGameAction(paramInt) == 8) {
      this.owner.onExit();
    }
  }
}
