/*
 * Base for the emulator tests: before each test it starts MatchIt2 headless in MicroEmulator and
 * keeps the MIDlet. Input goes through the emulator's display access, as from the phone. Each
 * press or tap then waits in settle until the event thread has handled it, so a test can read game
 * fields right afterwards. cornerColour paints the current screen afresh, while screenColour reads
 * what the emulator last drew.
 */
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;

/** Starts MatchIt2 in MicroEmulator before each test, and presses keys and taps as the phone does. */
abstract class EmulatorTest {
    MatchIt2 midlet;

    @Before
    public void startMidlet() {
        Headless.main(new String[] {"--appclassloader", "system", "MatchIt2"});
        midlet = (MatchIt2) MIDletBridge.getCurrentMIDlet();
    }

    /** The screen shown once it is of the given type (screens change on the event thread), or after 3 s. */
    Displayable shown(Class type) throws InterruptedException {
        Display display = Display.getDisplay(midlet);
        // 150 polls of 20 ms make the 3 s limit; after a timeout the returned screen may be of
        // another type, and the caller's cast fails.
        for (int i = 0; i < 150 && !type.isInstance(display.getCurrent()); i++)
            Thread.sleep(20);
        return display.getCurrent();
    }

    DisplayAccess device() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Waits until the events sent before have been handled. */
    void settle() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after the events queued before it, so the latch opens only once they
        // are handled; the await gives up after 3 s.
        Display.getDisplay(midlet).callSerially(done::countDown);
        done.await(3, TimeUnit.SECONDS);
    }

    void press(int gameAction) throws InterruptedException {
        // The game action becomes a key code of the current screen, which must therefore be a
        // Canvas.
        device().keyPressed(((Canvas) Display.getDisplay(midlet).getCurrent()).getKeyCode(gameAction));
        settle();
    }

    void tap(int x, int y) throws InterruptedException {
        device().pointerPressed(x, y);
        settle();
    }

    /** The colour of the top-left pixel of the screen shown. */
    int cornerColour() {
        Image image = Image.createImage(176, 208);
        device().paint(image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** The colour of the top-left pixel as the emulator last painted it, without painting anew. */
    int screenColour() {
        int[] rgb = new int[1];
        ((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage().getRGB(rgb, 0, 1, 0, 0, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
