package BrariVik;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/*
 * BrariVik (MIDlet entry point)
 *
 * Responsibilities:
 *   - Creates the GameCanvas and registers it with the MIDlet Display.
 *   - Runs the GameCanvas on a dedicated background thread.
 *   - Handles pauseApp / destroyApp lifecycle hooks.
 */
public class BrariVik extends MIDlet {

	/**
	 * Stays null until the first startApp; while it is set, a resume neither builds a second
	 * canvas nor starts a second game thread.
	 */
	private GameCanvas gameCanvas;

	public void startApp() {
		// Free un-referenced memory before starting the game.
		System.gc();

		// startApp runs again after every resume, so the canvas and its game thread are built on
		// the first start only; a later start shows the same canvas, and the same run, again.
		if (gameCanvas == null) {
			gameCanvas = new GameCanvas(this);
			// The canvas is the Runnable, so its run loop drives the game on this thread, apart
			// from the lifecycle calls.
			Thread gameThread = new Thread(gameCanvas);
			gameThread.start();
		}
		Display.getDisplay(this).setCurrent(gameCanvas);
	}

	public void pauseApp() {
		try {
			// Only a running game, state 4, is moved to state 7 so it comes back paused; any other
			// state is kept as it is.
			if (GameAssets.gameState == 4) {
				GameAssets.gameState = 7;
			}
		} catch (Exception ex) {
			// Ignore any exception thrown when pausing.
		}
	}

	public void destroyApp(boolean unconditional) {
		// Free un-referenced memory before exiting.
		System.gc();
		// notifyDestroyed is called even when unconditional is false, so shutdown is never
		// refused.
		notifyDestroyed();
	}

}
