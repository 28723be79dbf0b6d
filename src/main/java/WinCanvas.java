/*
 * Shows a full-screen victory screen with three parts: a banner scrolling leftwards, a centred
 * picture, and random coloured firework bursts, all animated by a background thread at about ten
 * frames per second. start launches the thread, and stop clears animThread so the loop ends after
 * its current frame. Each frame updates the particle list, paints synchronously, then waits out
 * the rest of 100 ms and moves the banner one pixel. A tap or the FIRE key hands control back to
 * the owner through onExit.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

class WinCanvas
  extends GameCanvas
  implements Runnable
{
  private static final int LEFT_SOFT_KEY = -6;
  private static final int RIGHT_SOFT_KEY = -7;
  private static final int FIRE_KEY = -5;
  private int scrollX;
  private int textWidth;
  private Image scrollImage;
  private Image wonImage;
  /**
   * Same value as the MIDP Canvas.FIRE game action, compared against getGameAction in keyPressed.
   */
  static final int FIRE_GAME_ACTION = 8;
  private static final int FRAME_DELAY_MS = 100;
  /**
   * When particles are present, a frame starts a new burst only if randomInt(5) returns 0, which
   * is about one frame in five.
   */
  private static final int BURST_CHANCE = 5;
  private static final int MAX_LIFE = 30;
  private static final int MAX_SPEED = 20;
  private static final int BURST_SIZE = 2;
  private static final int[] BURST_COLORS = { 0xFF0000, 0x00FF00, 0xFFFF00, 0xFF00FF, 0x00FFFF };
  private final GameScreen owner;
  private final boolean initialized;
  private final Random random;
  private final ItemList particles;
  /**
   * start and stop write this field on the caller's thread while the loop reads it on the
   * animation thread, so volatile makes a cleared value visible to the loop.
   */
  private volatile Thread animThread;
  /**
   * Quarter wave only; sinOf mirrors it for the other three quarters.
   */
  private static final int[] SIN_TABLE = { 0, 44, 88, 128, 165, 196, 222, 241, 252, 256 };

  WinCanvas(GameScreen owner)
  {
    // Passing false keeps key events flowing to keyPressed.
    super(false);
    this.initialized = true;
    this.random = new Random();
    this.particles = new ItemList();
    this.scrollX = 0;
    this.animThread = null;
    // Full-screen mode is set before the scroll strip is sized, so getWidth reports the
    // full-screen width.
    setFullScreenMode(true);
    this.owner = owner;
    try
    {
      this.wonImage = Image.createImage("/res/img/wonall.png");
      Image textImage = Image.createImage("/res/img/cong.png");
      this.textWidth = textImage.getWidth();
      // The strip is the text plus a blank screen width on each side. With a 240-pixel screen and
      // 300-pixel text it is 780 wide, and any 240-wide window from scrollX 0 to 540 stays inside
      // it.
      this.scrollImage = Image.createImage(this.textWidth + 2 * getWidth(), textImage.getHeight());
      this.scrollImage.getGraphics().setColor(0);
      this.scrollImage.getGraphics().fillRect(0, 0, this.scrollImage.getWidth(), this.scrollImage.getHeight());
      this.scrollImage.getGraphics().drawImage(textImage, getWidth(), 0, 0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Starting at one screen width puts the first window exactly at the text's left edge.
    this.scrollX = getWidth();
  }

  synchronized void start()
  {
    this.animThread = new Thread(this);
    this.animThread.start();
  }

  synchronized void stop()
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
        updateParticles();
        repaint(0, 0, getWidth(), getHeight());
        // serviceRepaints blocks until paint has run, so the measured frame time includes drawing.
        serviceRepaints();
        frameTime = System.currentTimeMillis() - frameTime;
        if (frameTime < FRAME_DELAY_MS) {
          synchronized (this)
          {
            // Waits only the remainder of the frame, for example 70 ms after a 30 ms frame; the
            // scroll advances only on frames that finished in time.
            wait(FRAME_DELAY_MS - frameTime);
            this.scrollX += 1;
            if (this.scrollX > getWidth() + this.textWidth) {
              // Past width + textWidth the window reaches the strip's right end, so it wraps to
              // the blank left margin and the text re-enters from the right.
              this.scrollX = 0;
            }
          }
        } else {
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
    g.setColor(0xFFFF00);
    Image banner = Image.createImage(this.scrollImage, this.scrollX, 0, getWidth(), this.scrollImage.getHeight(), 0);
    g.drawImage(banner, 0, 25, 0);
    g.drawImage(this.wonImage, (getWidth() - this.wonImage.getWidth()) / 2, 55, 0);
    drawParticles(g);
  }

  protected void pointerPressed(int x, int y)
  {
    this.owner.onExit();
  }

  public void keyPressed(int keyCode)
  {
    // FIRE exits, as any tap does.
    if (getGameAction(keyCode) == FIRE_GAME_ACTION) {
      this.owner.onExit();
    }
  }

  /**
   * Synchronized with drawParticles, so paint on the UI thread never walks the list while it is
   * being changed.
   */
  private synchronized void updateParticles()
  {
    Particle next;
    // Fetch the successor first, since an update may remove the particle
    for (Particle particle = (Particle)this.particles.getFirst();particle != null; particle = next) {
      next = (Particle)this.particles.getNext(particle);
      particle.update();
    }
    // An empty list always gets a burst, so fireworks restart as soon as the last particle is
    // gone.
    if ((this.particles.isEmpty()) || (randomInt(BURST_CHANCE) == 0)) {
      spawnBurst();
    }
  }

  private void spawnBurst()
  {
    int color = BURST_COLORS[randomInt(BURST_COLORS.length)];
    // The shift applies after the addition, so the centre lies in the middle half of the screen,
    // scaled by 256. On a 240-wide screen x is (0..119 + 60) << 8, which gives 15360 to 45824.
    int x = (randomInt(getWidth() / 2) + getWidth() / 4 << 8);
    int y = (randomInt(getHeight() / 2) + getHeight() / 4 << 8);
    for (int m = 0; m < 6; m++) {
      for (int n = 0; n < 6; n++)
      {
        // m picks a 30-degree sector and the random part jitters within it, so steps 0 to 17 cover
        // 0 to 170 degrees.
        int angle = m * 3 + randomInt(3);
        // Speed runs from 512 down to -504, and a negative speed sends the particle into the
        // opposite half-circle.
        int speed = 2 * cosOf(n * 3 + randomInt(3));
        // Shifting left 8 then right 16 divides the product of two 256-scaled values by 256. Speed
        // 512 at angle 0 gives 512 * 256 << 8 >> 16 = 512.
        int velX = speed * cosOf(angle) << 8 >> 16;
        int velY = speed * sinOf(angle) << 8 >> 16;
        int life = 30 + randomInt(30);
        this.particles.addFirst(new Particle(x, y, velX, velY, color, life));
      }
    }
  }

  private synchronized void drawParticles(Graphics g)
  {
    Particle next;
    for (Particle particle = (Particle)this.particles.getFirst(); particle != null; particle = next) {
      next = (Particle)this.particles.getNext(particle);
      particle.draw(g);
    }
  }

  // Non-negative random value below bound
  private int randomInt(int bound)
  {
    // Shifting left then unsigned right clears the sign bit, so the remainder is never negative.
    int value = this.random.nextInt() << 1 >>> 1;
    // bound must be positive; 0 throws ArithmeticException.
    return value % bound;
  }

  // Sine scaled by 256, in steps of 10 degrees
  private static int sinOf(int step)
  {
    // One step is 10 degrees, so 36 steps make a full turn; step must not be negative.
    int i = step % 36;
    // For example, step 13 reads SIN_TABLE[5] = 196, and step 20 gives -SIN_TABLE[2] = -88.
    if (i <= 9) {
      return SIN_TABLE[i];
    }
    if (i <= 18) {
      return SIN_TABLE[(18 - i)];
    }
    if (i <= 27) {
      return -SIN_TABLE[(i - 18)];
    }
    return -SIN_TABLE[(36 - i)];
  }

  private static int cosOf(int step)
  {
    // Nine steps make 90 degrees, so cosOf(0) = sinOf(9) = 256.
    return sinOf(step + 9);
  }
}
