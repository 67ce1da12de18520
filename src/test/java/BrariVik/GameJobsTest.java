/*
 * Checks each job of the game from start to end on a MIDlet that has just started. Each test acts
 * through the Host rule: it sends keys and touches to the emulator's display and then waits on the
 * static GameAssets.gameState or on fields of the canvas's assets. Host.between changes those
 * fields on the event thread between two frames, so the game's own code meets the change at a
 * known moment. The record stores start empty in every test, so any stored value was written
 * during that same test.
 */
package BrariVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Rule;
import org.junit.Test;

/*
 * One test for each thing the game does, each on a MIDlet that MicroEmulator has just started,
 * driven by keys and touches through the host's display.
 */
public class GameJobsTest {
	@Rule
	public final Host host = new Host();

	@Test
	public void startShowsLogoThenSplashThenMenuAndWritesFirstRun() throws Exception {
		// Keeps each state once in a row as a digit, so a run of 1,1,2,2,2,3 becomes "123": logo,
		// then splash, then menu, with no other state between them.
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
		// On a first run into empty stores, the game writes progress 1, level 1 and a score of 0.
		assertEquals(1, stores.readProgress());
		assertEquals(1, stores.readLevel());
		assertEquals(0, stores.readScore(1));

		// a reset clears a score already written, and an empty level store does not read as progress
		stores.writeScore(40, 1);
		stores.resetScores();
		assertEquals(0, stores.readScore(1));
		RecordStore.openRecordStore("LEVEL", false).deleteRecord(1);
		// A new RecordStorage reads the stores again, now with the LEVEL store empty.
		stores = new RecordStorage();
		assertEquals(1, stores.readProgress());
		assertEquals(0, stores.readLevel());
	}

	@Test
	public void menuKeysMoveTheZoomedHighlightAndFireActsTouchReleaseActs() throws Exception {
		host.state(3, "the main menu");
		// The point lies just outside the play button while it is not zoomed, so it shows the
		// background.
		int background = host.pixel(170, 125);
		host.gameKey(Canvas.DOWN);
		assertEquals(1, host.assets.selectedMenuItem);
		// the play button is 80 x 40 at 80, 80; zoomed it reaches past 160, 120
		assertEquals(Host.colour(host.assets.playButton[0], 0, 0), host.pixel(170, 125));
		host.gameKey(Canvas.RIGHT);
		assertEquals(2, host.assets.selectedMenuItem);
		// With item 2 highlighted, the play button is no longer zoomed and the point shows the
		// background again.
		assertEquals(background, host.pixel(170, 125));
		host.gameKey(Canvas.FIRE);
		host.state(10, "the high score screen");

		host.key(-7);
		host.state(3, "the main menu");
		host.touchDown(Host.HELP);
		assertEquals(4, host.assets.selectedMenuItem);
		assertEquals(3, GameAssets.gameState);
		host.touch(Host.HELP);
		host.state(6, "help");
	}

	@Test
	public void playScrollsTheLayersAndTheEnemyAndTheJeepSwitchesLanes() throws Exception {
		host.play();
		// Key codes are needed here because press and release are sent apart, and the lane changes
		// only while the key is held.
		int up = host.canvas.getKeyCode(Canvas.UP);
		host.press(up);
		Host.await("the upper lane", () -> host.assets.playerY == -0.42F);
		host.release(up);
		assertFalse(host.assets.moveUp);
		float enemyX = host.assets.enemyX;
		Host.await("the mine to scroll left", () -> host.assets.enemyX < enemyX);
		// The first mine has gone off screen, so spawnCount is 1, and the new enemy is again a
		// mine placed to the right of 1.5.
		Host.await("the first mine to pass", () -> host.assets.spawnCount == 1);
		assertTrue(host.assets.enemyX > 1.5F);
		assertEquals(1, host.assets.enemyType);
		assertTrue(host.assets.cloudX1 < 0 && host.assets.mountainX1 < 0 && host.assets.hillX1 < 0);
		// the ground has scrolled past a whole screen and wrapped, one screen from its partner
		assertEquals(1.0F, Math.abs(host.assets.groundX2 - host.assets.groundX1), 0.05F);
		assertNotEquals(0.0F, host.assets.groundX1, 0.05F);
		assertTrue(host.assets.distance > 0);
		assertEquals(1, host.assets.stage);
		// The stage-1 banner timer is still at its full duration.
		assertEquals(host.assets.bannerDuration, host.assets.bannerTimer1);

		// Holding the down button moves the jeep to the lower lane, and the touch also leaves
		// selectedMenuItem at 4.
		host.touchDown(Host.DOWN);
		Host.await("the lower lane", () -> host.assets.playerY == -0.62F);
		assertEquals(4, host.assets.selectedMenuItem);
	}

	@Test
	public void fireShootsInTheLaneAHitBlowsUpAMissCostsAmmoAndReloadRefills() throws Exception {
		host.play();
		// Puts a soldier in lane 2 at x 0.8 between frames, so the next update moves it from
		// there.
		host.between(() -> {
			host.assets.enemyType = 2;
			host.assets.soldierLane = 2;
			host.assets.soldierY = -0.6F;
			host.assets.enemyX = 0.8F;
		});
		host.gameKey(Canvas.FIRE);
		assertTrue(host.assets.lowShotActive);
		Host.await("the soldier hit", () -> host.assets.enemyHit);
		Host.await("the soldier blown off the road", () -> host.assets.enemyX < -1.4F);
		// A shot that hits costs no ammo: the count stays at 10.
		assertEquals(10, host.assets.ammo);

		// A mine in the other lane at x 2.0 is out of reach, so the shot leaves the screen and the
		// ammo drops from 10 to 9.
		host.between(() -> {
			host.assets.enemyType = 1;
			host.assets.mineLane = 1;
			host.assets.mineY = -0.52F;
			host.assets.enemyX = 2.0F;
		});
		host.touch(Host.FIRE);
		Host.await("a shot off the screen", () -> host.assets.ammo == 9);

		// With no ammo the reload button blinks, and touching it refills the ammo to 10.
		host.between(() -> host.assets.ammo = 0);
		Host.await("the reload button to blink", () -> host.assets.reloadFrame == 1);
		host.touch(Host.RELOAD);
		Host.await("ten shots again", () -> host.assets.ammo == 10);
	}

	@Test
	public void aMineInThePlayersLaneEndsTheRun() throws Exception {
		// With no input, the first mine comes in lane 2, the player's lane; the crash ends the run
		// and leaves rescueProgress at 22.
		host.play();
		assertEquals(2, host.assets.mineLane);
		host.state(8, "game over");
		assertTrue(host.assets.playerCrashed);
		assertEquals(22.0F, host.assets.rescueProgress, 0.0F);
	}

	@Test
	public void hostagesFillTheProgressBarAndAt22TheRunEnds() throws Exception {
		host.play();
		host.between(() -> {
			host.assets.enemyType = 2;
			host.assets.soldierLane = 2;
			host.assets.soldierY = -0.6F;
			host.assets.soldierHostageY = -0.5F;
			host.assets.enemyX = 0.8F;
		});
		// Picking up a soldier's hostage adds 4 (0 to 4), and the run goes on in state 4.
		Host.await("a soldier's hostage picked up", () -> host.assets.rescueProgress == 4.0F);
		assertEquals(4, GameAssets.gameState);

		host.between(() -> {
			// Starting from 17, picking up the tank's hostage takes the bar to 22, which ends the
			// run without a crash.
			host.assets.rescueProgress = 17.0F;
			host.assets.enemyType = 4;
			host.assets.tankLane = 2;
			host.assets.tankY = -0.6F;
			host.assets.tankHostageY = -0.55F;
			host.assets.enemyX = 1.0F;
			host.assets.hostageOffset = -0.6F;
		});
		host.state(8, "game over");
		assertEquals(22.0F, host.assets.rescueProgress, 0.0F);
		assertFalse(host.assets.playerCrashed);
	}

	@Test
	public void pauseAndResumeByKeysAndButtonsAndLeaveToTheMenu() throws Exception {
		host.play();
		host.gameKey(Canvas.UP);
		Host.await("some distance", () -> host.assets.distance > 0);
		// A press of -7 still leaves the game in play; only the release pauses it (state 7).
		host.press(-7);
		assertEquals(4, GameAssets.gameState);
		host.release(-7);
		assertEquals(7, GameAssets.gameState);
		int distance = host.assets.distance;
		// Resuming keeps the distance already covered.
		host.key(-7);
		assertEquals(4, GameAssets.gameState);
		assertTrue(host.assets.distance >= distance);
		host.touch(Host.PAUSE);
		assertEquals(7, GameAssets.gameState);
		// Both the middle and the corner of the right soft button resume play; the left soft
		// corner leaves for the menu.
		host.touch(Host.RIGHT_SOFT);
		assertEquals(4, GameAssets.gameState);
		host.touch(Host.PAUSE);
		host.touch(Host.RIGHT_SOFT_CORNER);
		assertEquals(4, GameAssets.gameState);
		host.touch(Host.PAUSE);
		host.touch(Host.LEFT_SOFT_CORNER);
		assertEquals(3, GameAssets.gameState);
		host.play();
		host.key(-7);
		// In the pause screen, LEFT highlights item 1 and FIRE on it goes to the menu.
		host.gameKey(Canvas.LEFT);
		assertEquals(1, host.assets.selectedMenuItem);
		host.gameKey(Canvas.FIRE);
		assertEquals(3, GameAssets.gameState);
	}

	@Test
	public void gameOverShowsTheDistanceStoresANewBestAndReplaysOrGoesToTheMenu() throws Exception {
		host.play();
		host.state(8, "game over");
		int distance = host.assets.distance;
		assertTrue(distance > 0);
		// The first game over in empty stores is always a new best, and it is stored as score 1.
		Host.await("the new best stored", () -> new RecordStorage().readScore(1) == distance);
		assertEquals(distance, host.assets.highScore);

		host.key(-7);
		assertEquals(4, GameAssets.gameState);
		// A replay starts a new run with rescueProgress at 2.
		assertEquals(2.0F, host.assets.rescueProgress, 0.0F);
		host.state(8, "game over");
		host.key(-6);
		assertEquals(3, GameAssets.gameState);

		// the buttons' middles, then their lower right corners
		for (int[][] buttons : new int[][][] { { Host.RIGHT_SOFT, Host.LEFT_SOFT },
				{ Host.RIGHT_SOFT_CORNER, Host.LEFT_SOFT_CORNER } }) {
			host.play();
			host.state(8, "game over");
			// In both passes, the right soft button replays and the left soft button goes to the
			// menu.
			host.touch(buttons[0]);
			assertEquals(4, GameAssets.gameState);
			host.state(8, "game over");
			host.touch(buttons[1]);
			assertEquals(3, GameAssets.gameState);
		}
	}

	@Test
	public void highScoreScreenShowsTheStoredBest() throws Exception {
		host.play();
		host.state(8, "game over");
		host.key(-6);
		host.touch(Host.HIGHSCORE);
		host.state(10, "the high score screen");
		assertEquals(new RecordStorage().readScore(1), host.assets.highScore);
		assertTrue(host.assets.highScore > 0);
		host.touch(Host.RIGHT_SOFT);
		assertEquals(3, GameAssets.gameState);
	}

	@Test
	public void helpAndAboutShowTheirPictureAndBackReturns() throws Exception {
		host.state(3, "the main menu");
		host.touch(Host.HELP);
		host.state(6, "help");
		assertEquals(Host.colour(host.assets.helpImage, 10, 10), host.pixel(10, 10));
		host.key(-7);
		assertEquals(3, GameAssets.gameState);
		host.touch(Host.ABOUT);
		host.state(5, "about");
		assertEquals(Host.colour(host.assets.aboutImage, 10, 10), host.pixel(10, 10));
		host.touch(Host.RIGHT_SOFT);
		assertEquals(3, GameAssets.gameState);
	}

	@Test
	public void soundButtonTogglesTheImageAndThePlayers() throws Exception {
		host.state(3, "the main menu");
		assertFalse(host.assets.soundOn);
		host.touch(Host.SOUND);
		assertTrue(host.assets.soundOn);
		// While sound is on, the button shows the first image of soundButton; when sound is off,
		// it shows the second.
		assertEquals(Host.colour(host.assets.soundButton[0], 0, 0), host.pixel(120, 160));
		host.play();
		Host.await("the music", () -> state("bgMusicPlayer") == Player.STARTED);
		host.gameKey(Canvas.FIRE);
		Host.await("the bullet sound", () -> state("bulletSoundPlayer") == Player.STARTED);
		host.state(8, "game over");
		Host.await("the game-over sound", () -> state("goSoundPlayer") == Player.STARTED);
		host.between(() -> assertNotEquals(Player.STARTED, state("collideSoundPlayer")));

		host.key(-6);
		host.touch(Host.SOUND);
		assertFalse(host.assets.soundOn);
		assertEquals(Host.colour(host.assets.soundButton[1], 0, 0), host.pixel(120, 160));
		host.play();
		host.gameKey(Canvas.FIRE);
		// Painting one frame lets the game act on the FIRE key before the players are read.
		host.pixel(0, 0);
		// between two frames, every player is stopped
		int[] states = new int[4];
		host.between(() -> {
			states[0] = state("bgMusicPlayer");
			states[1] = state("bulletSoundPlayer");
			states[2] = state("goSoundPlayer");
			states[3] = state("collideSoundPlayer");
		});
		for (int state : states) {
			assertNotEquals(Player.STARTED, state);
		}
	}

	/**
	 * Reads a player field by reflection and turns failures into AssertionError, so the lambdas
	 * can use it.
	 */
	private int state(String player) {
		try {
			return host.player(player).getState();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		host.state(3, "the main menu");
		host.touchDown(Host.EXIT);
		// The release goes straight to the display without between, and await then polls until the
		// MIDlet is no longer current.
		host.display().pointerReleased(Host.EXIT[0], Host.EXIT[1]);
		Host.await("the MIDlet to end", () -> !host.running());
	}

	@Test
	public void hostPauseKeepsTheRunPausedAndTheNextStartShowsTheSameCanvas() throws Exception {
		host.play();
		host.gameKey(Canvas.UP);
		// The empty between calls wait until the event thread has handled everything before them.
		host.midlet.pauseApp();
		host.between(() -> { });
		assertEquals(7, GameAssets.gameState);
		int distance = host.assets.distance;
		host.midlet.startApp();
		host.between(() -> { });
		// Starting again keeps the same canvas on the display and the run still paused, with its
		// distance unchanged.
		assertSame(host.canvas, host.display().getCurrent());
		assertEquals(7, GameAssets.gameState);
		assertEquals(distance, host.assets.distance);
		host.key(-7);
		assertEquals(4, GameAssets.gameState);
		host.stop();
		assertFalse(host.running());
	}
}
