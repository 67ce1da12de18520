package BrariVik;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.rules.ExternalResource;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/*
 * Host
 *   Before each test, starts the MIDlet in MicroEmulator without a window (480 x 320, record stores
 *   in memory, so each test begins with empty stores), and ends it after the test. Drives it through
 *   the host's display: key and pointer events go into the host's event queue, and the host's event
 *   thread paints the canvas frame by frame whenever the game's own thread asks for a repaint.
 */
final class Host extends ExternalResource {
	// touch points at the middle of the buttons that the 480 x 320 layout draws
	static final int[] PLAY = { 120, 100 }, HIGHSCORE = { 360, 100 }, SOUND = { 120, 160 },
			HELP = { 360, 160 }, ABOUT = { 120, 220 }, EXIT = { 360, 220 },
			DOWN = { 30, 296 }, PAUSE = { 462, 12 }, FIRE = { 456, 188 }, RELOAD = { 240, 160 },
			LEFT_SOFT = { 20, 295 }, RIGHT_SOFT = { 430, 295 };
	// touch points near the lower right corner of the soft buttons
	static final int[] LEFT_SOFT_CORNER = { 76, 316 }, RIGHT_SOFT_CORNER = { 476, 316 };

	MIDletAccess midlet;
	GameCanvas canvas;
	GameAssets assets;

	protected void before() throws Exception {
		// The system class loader gives the MIDlet the test's own classes, so the static
		// GameAssets.gameState read here is the game's.
		Headless.main(new String[] { "--appclassloader", "system",
				"--resizableDevice", "480", "320", "BrariVik.BrariVik" });
		attach();
	}

	protected void after() {
		if (running()) {
			stop();
		}
	}

	private void attach() throws Exception {
		// Polls until the MIDlet has started and put its canvas on the display.
		await("the canvas on the display", () -> MIDletBridge.getCurrentMIDlet() instanceof BrariVik
				&& display().getCurrent() instanceof GameCanvas);
		midlet = MIDletBridge.getMIDletAccess();
		canvas = (GameCanvas) display().getCurrent();
		// The game's assets sit in a private field, read here by reflection.
		assets = (GameAssets) field(GameCanvas.class, "assets").get(canvas);
	}

	// ends the MIDlet and has the same host start it again, over the same record stores
	void restart() throws Exception {
		stop();
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		attach();
	}

	void stop() {
		try {
			midlet.destroyApp(true);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	boolean running() {
		// Once destroyApp has run, the current MIDlet is no longer this one.
		return MIDletBridge.getCurrentMIDlet() == midlet.midlet;
	}

	DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	Player player(String name) throws Exception {
		return (Player) field(GameAssets.class, name).get(assets);
	}

	// waits until the condition holds, while the host keeps painting
	static void await(String what, BooleanSupplier condition) throws InterruptedException {
		// Twenty seconds for any condition before the test fails.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(1);
		}
	}

	// runs the change on the host's event thread, between two frames, after the events before it
	void between(Runnable change) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// callSerially runs the change after the queued events and paints, so it sees the state
		// they left.
		Display.getDisplay(midlet.midlet).callSerially(() -> {
			change.run();
			done.countDown();
		});
		if (!done.await(20, TimeUnit.SECONDS)) {
			fail("the host's event thread did not run the change");
		}
	}

	// one more frame painted by the canvas, returned as the colour at x, y
	int pixel(int x, int y) throws InterruptedException {
		// Same size as the device, 480 x 320, so any x, y on the screen can be read.
		Image screen = Image.createImage(480, 320);
		between(() -> display().paint(screen.getGraphics()));
		return colour(screen, x, y);
	}

	static int colour(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops alpha, so colours compare as plain RGB.
		return rgb[0] & 0xFFFFFF;
	}

	void press(int keyCode) throws InterruptedException {
		display().keyPressed(keyCode);
		// The empty change waits until the event has been handled.
		between(() -> { });
	}

	void release(int keyCode) throws InterruptedException {
		display().keyReleased(keyCode);
		between(() -> { });
	}

	void key(int keyCode) throws InterruptedException {
		press(keyCode);
		release(keyCode);
	}

	void gameKey(int gameAction) throws InterruptedException {
		key(canvas.getKeyCode(gameAction));
	}

	void touchDown(int[] point) throws InterruptedException {
		display().pointerPressed(point[0], point[1]);
		between(() -> { });
	}

	void touch(int[] point) throws InterruptedException {
		touchDown(point);
		// The release is sent only after the press has been handled, so the two are never merged.
		display().pointerReleased(point[0], point[1]);
		between(() -> { });
	}

	void state(int state, String what) throws InterruptedException {
		await(what + " (state " + state + ")", () -> GameAssets.gameState == state);
	}

	// from the main menu into a new run by the play button
	void play() throws InterruptedException {
		state(3, "the main menu");
		touch(PLAY);
		state(4, "play");
	}
}
