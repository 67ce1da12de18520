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

	private GameCanvas gameCanvas;

	public void startApp() {
		// Free un-referenced memory before starting the game.
		System.gc();

		// startApp runs again after every resume, so each call builds a new canvas and starts
		// another game thread while the earlier thread is left running.
		gameCanvas = new GameCanvas(this);
		Display.getDisplay(this).setCurrent(gameCanvas);

		Thread gameThread = new Thread(gameCanvas);
		gameThread.start();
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
