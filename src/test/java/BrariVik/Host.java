package BrariVik;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/*
 * Host
 *   Starts the MIDlet in MicroEmulator without a window (480 x 320, record stores in memory, so each
 *   start begins with empty stores) and drives it through the host's display. The host's event
 *   thread paints the canvas frame by frame whenever the game's thread asks for a repaint.
 */
final class Host {
	GameCanvas canvas;
	GameAssets assets;

	Host() throws Exception {
		Headless.main(new String[] { "--appclassloader", "system",
				"--resizableDevice", "480", "320", "BrariVik.BrariVik" });
		await("the canvas on the display", () -> display().getCurrent() != null);
		canvas = (GameCanvas) display().getCurrent();
		Field field = GameCanvas.class.getDeclaredField("assets");
		field.setAccessible(true);
		assets = (GameAssets) field.get(canvas);
	}

	static MIDletAccess midlet() {
		return MIDletBridge.getMIDletAccess();
	}

	static DisplayAccess display() {
		return midlet().getDisplayAccess();
	}

	// waits until the condition holds, while the host keeps painting
	static void await(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(1);
		}
	}

	// runs the change on the host's event thread, between two frames
	void between(Runnable change) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(midlet().midlet).callSerially(() -> {
			change.run();
			done.countDown();
		});
		done.await();
	}

	void gameKey(int gameAction) {
		key(canvas.getKeyCode(gameAction));
	}

	void key(int keyCode) {
		display().keyPressed(keyCode);
		display().keyReleased(keyCode);
	}

	void touch(int x, int y) {
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
	}

	void stop() throws Exception {
		midlet().destroyApp(true);
	}
}
