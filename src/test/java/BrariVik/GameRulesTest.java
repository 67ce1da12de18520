/*
 * Checks the rules that the game's jobs rest on: menu wrapping, ammo and reload limits, which
 * enemies crash, chapter changes, locked levels, host pauses and the stored best. Like the tests
 * of the game's jobs, it sets fields with Host.between and then paints a frame with pixel or waits
 * on a field. That way the game's update has run once on the change before the assertions read it.
 */
package BrariVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Rule;
import org.junit.Test;

/*
 * The rules that the game rests on, each on a MIDlet that MicroEmulator has just started.
 */
public class GameRulesTest {
	@Rule
	public final Host host = new Host();

	@Test
	public void menuHighlightWrapsBothWays() throws Exception {
		host.state(3, "the main menu");
		host.gameKey(Canvas.DOWN);
		assertEquals(1, host.assets.selectedMenuItem);
		host.gameKey(Canvas.UP);
		// UP from item 1 wraps to 6, and DOWN from 6 wraps back to 1, so the menu has six items.
		assertEquals(6, host.assets.selectedMenuItem);
		host.gameKey(Canvas.DOWN);
		assertEquals(1, host.assets.selectedMenuItem);
		host.gameKey(Canvas.LEFT);
		assertEquals(6, host.assets.selectedMenuItem);
		host.gameKey(Canvas.RIGHT);
		assertEquals(1, host.assets.selectedMenuItem);
	}

	@Test
	public void noAmmoShootsNothingAndTheLeftSoftKeyReloadsOnlyWhenAmmoIsSpent() throws Exception {
		host.play();
		host.gameKey(Canvas.UP);
		// With no ammo, neither the FIRE key nor the fire button starts a shot.
		host.between(() -> host.assets.ammo = 0);
		host.gameKey(Canvas.FIRE);
		host.touch(Host.FIRE);
		assertFalse(host.assets.highShotActive || host.assets.lowShotActive);

		host.between(() -> host.assets.ammo = 5);
		// With 5 shots left, neither -6 nor the reload button refills; they refill only when ammo
		// is 0.
		host.key(-6);
		host.pixel(0, 0);
		assertEquals(5, host.assets.ammo);
		host.touch(Host.RELOAD);
		host.pixel(0, 0);
		assertEquals(5, host.assets.ammo);

		host.between(() -> host.assets.ammo = 0);
		host.key(-6);
		host.pixel(0, 0);
		assertEquals(10, host.assets.ammo);
	}

	@Test
	public void onlyMinesJeepsAndTanksInThePlayersLaneCrash() throws Exception {
		host.play();
		// a soldier in the player's lane, its hostage already far behind
		host.between(() -> {
			host.assets.enemyType = 2;
			host.assets.soldierLane = 2;
			host.assets.soldierY = -0.6F;
			host.assets.enemyX = 0.0F;
			// The hostage offset puts the soldier's hostage far behind, so only the soldier itself
			// meets the jeep.
			host.assets.hostageOffset = -1.5F;
		});
		Host.await("the soldier to pass", () -> host.assets.spawnCount == 1);
		// an enemy jeep in the other lane
		host.between(() -> {
			host.assets.enemyType = 3;
			host.assets.jeepLane = 1;
			host.assets.enemyJeepY = -0.4F;
			host.assets.enemyX = 0.0F;
		});
		Host.await("the jeep to pass", () -> host.assets.spawnCount == 2);
		assertEquals(4, GameAssets.gameState);
		// a tank in the player's lane
		host.between(() -> {
			host.assets.enemyType = 4;
			host.assets.tankLane = 2;
			host.assets.tankY = -0.6F;
			host.assets.enemyX = 0.0F;
			host.assets.hostageOffset = -1.5F;
		});
		// A tank in the player's lane ends the run as a crash.
		host.state(8, "game over");
		assertTrue(host.assets.playerCrashed);
	}

	@Test
	public void eachChapterStartsWithMinesAndFullCountsOpenTheNextChapter() throws Exception {
		host.play();
		host.gameKey(Canvas.UP);
		host.between(() -> {
			host.assets.spawnCount = 3;
			host.assets.enemyType = 2;
			// An x of -2.1 is past the left edge, so the next spawn comes: the count goes from 3
			// to 4, and it is a mine.
			host.assets.enemyX = -2.1F;
		});
		host.pixel(0, 0);
		assertEquals(4, host.assets.spawnCount);
		assertEquals(1, host.assets.enemyType);

		host.between(() -> {
			// With all counts full, the chapter goes up to 2 and the stage to 5, and both
			// spawnCount and tankCount start again.
			host.assets.spawnCount = 40;
			host.assets.soldierCount = 11;
			host.assets.jeepCount = 11;
			host.assets.tankCount = 11;
			host.assets.enemyX = -2.1F;
		});
		host.pixel(0, 0);
		assertEquals(2, host.assets.chapter);
		assertEquals(5, host.assets.stage);
		assertEquals(1, host.assets.spawnCount);
		assertEquals(0, host.assets.tankCount);
		assertEquals(1, host.assets.enemyType);
	}

	@Test
	public void aReleaseOnTheLevelScreenStartsAnUnlockedLevelAndGoesToTheMenuForALockedOne() throws Exception {
		host.state(3, "the main menu");
		// State 11 with item 1 starts play; item 2 is above the first-run progress of 1, so the
		// release goes to the menu.
		host.between(() -> {
			GameAssets.gameState = 11;
			host.assets.selectedMenuItem = 1;
		});
		host.touch(Host.PLAY);
		assertEquals(4, GameAssets.gameState);
		host.between(() -> {
			GameAssets.gameState = 11;
			host.assets.selectedMenuItem = 2;
		});
		host.touch(Host.PLAY);
		assertEquals(3, GameAssets.gameState);
	}

	@Test
	public void hostPauseLeavesEveryStateButPlayAsItIs() throws Exception {
		host.state(3, "the main menu");
		// A host pause in the menu or after game over leaves the state as it is.
		host.midlet.pauseApp();
		assertEquals(3, GameAssets.gameState);
		host.midlet.startApp();
		host.play();
		host.state(8, "game over");
		host.midlet.pauseApp();
		assertEquals(8, GameAssets.gameState);
	}

	@Test
	public void theBestDistanceIsReadBackAfterARestartAndALowerOneDoesNotReplaceIt() throws Exception {
		host.play();
		host.between(() -> host.assets.distance = 40);
		host.state(8, "game over");
		int best = host.assets.distance;
		Host.await("the best stored", () -> new RecordStorage().readScore(1) == best);

		// The restart runs over the same record stores, so the best of 40 or more is read back; a
		// later, shorter run keeps that best.
		host.restart();
		host.state(3, "the main menu");
		assertEquals(best, host.assets.highScore);
		host.play();
		host.state(8, "game over");
		host.pixel(0, 0);
		assertTrue(host.assets.distance < best);
		assertEquals(best, host.assets.highScore);
		assertEquals(best, new RecordStorage().readScore(1));
	}
}
