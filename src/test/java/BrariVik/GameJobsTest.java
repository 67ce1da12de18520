package BrariVik;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/*
 * One test a job of the game, each on a MIDlet that MicroEmulator has just started.
 */
public class GameJobsTest {
	private Host host;

	@After
	public void stopMidlet() throws Exception {
		if (host != null) {
			host.stop();
		}
	}

	@Test
	public void startShowsLogoThenSplashThenMenuAndWritesFirstRun() throws Exception {
		host = new Host();
		StringBuffer states = new StringBuffer();
		Host.await("the main menu", () -> {
			char state = (char) ('0' + GameAssets.gameState);
			if (states.length() == 0 || states.charAt(states.length() - 1) != state) {
				states.append(state);
			}
			return state == '3';
		});
		assertEquals("123", states.toString());
		assertEquals(30, host.assets.logoTimer);
		assertEquals(30, host.assets.splashTimer);
		RecordStorage stores = new RecordStorage();
		assertEquals(1, stores.readProgress());
		assertEquals(1, stores.readLevel());
		assertEquals(0, stores.readScore(1));
	}
}
