/*
 * Runs a two-lane side-scrolling shooting game on a full-screen canvas; the number in
 * GameAssets.gameState picks what paint draws and which handler gets each key or touch. Images and
 * game values live in one shared GameAssets object, and RecordStorage holds progress, the unlocked
 * level and the best distance. In state 4, paint is both the game step and the drawing pass: it
 * moves objects, tests hits and draws the scene, so play speed follows how often run requests
 * repaints. Handlers mostly set flags, highlights and states, which paint acts on at its next
 * call.
 */
package BrariVik;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Main game canvas: draws every screen and handles keys and touches.
 */
public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Kept only so the exit item, chosen by touch or by key, can call notifyDestroyed on the
     * application.
     */
    private BrariVik midlet;
    /**
     * Shared holder of images, sound controls and game values. The methods here keep no game state
     * of their own; they read and change its fields, so a value set by a handler is seen by the
     * next paint.
     */
    private GameAssets assets;
    /**
     * Persistent store read in the constructor for the unlocked level and best distance. Its score
     * slot 1 is written by the stage, game-over and highscore screens whenever the last distance
     * beats the stored best.
     */
    private RecordStorage records;

    /**
     * Builds the canvas in a fixed order: assets and full-screen mode first, then the stored
     * progress, then the screen size, and last the starting state and a gameplay reset, so the
     * fields the first screens read are set before the first paint.
     */
    GameCanvas(BrariVik midlet) {
        this.midlet = midlet;
        this.assets = new GameAssets();

        // Full-screen mode is set before the size is read further down, so screenWidth and
        // screenHeight describe the whole display that every layout formula is computed from.
        this.setFullScreenMode(true);
        // Every drawing state needs these images, and the gameplay step reads frame sizes for its
        // hit boxes, so loading comes before the state is set.
        assets.loadAssets();  // load resources

        this.records = new RecordStorage();
        // A stored progress value of 0 marks a store with nothing saved yet. The block writes the
        // marker 1 so later launches skip it, stores GameAssets' own starting unlockedLevel as
        // text, and clears the score table, so the reads below find values on the first launch
        // too.
        if (records.readProgress() == 0) {  // first run
            records.saveProgress("1");
            records.saveLevel(assets.unlockedLevel + "");
            records.resetScores();
        }
        // Both first and returning launches take the level and best distance from storage here;
        // slot 1 is the same slot the end screens write a new best to.
        assets.unlockedLevel = records.readLevel();
        assets.highScore = records.readScore(1);

        // Pixel size cached once; toScreenX, toScreenY and the layout formulas all divide or scale
        // these values, so they must be set before any drawing state is reached.
        assets.screenWidth = getWidth();
        assets.screenHeight = getHeight();

        // State 1 is the logo screen. resetGame then prepares the gameplay fields ahead of time;
        // it does not touch the state, so the logo still shows first.
        GameAssets.gameState = 1;
        resetGame();
    }

    /**
     * Gives back a full load of ten rounds and restarts the reload-button animation. The ten icon
     * x values step by 0.07 in the -1..1 space, which is 3.5% of the width: on a 240 pixel wide
     * screen icon 1 is centred at x 21 and icon 10 at x 97.
     */
    private void refillAmmo() {
        assets.reloadTick = 0;
        assets.reloadFrame = 0;
        assets.ammoIconX1 = -0.82F;
        assets.ammoIconX2 = -0.75F;
        assets.ammoIconX3 = -0.68F;
        assets.ammoIconX4 = -0.61F;
        assets.ammoIconX5 = -0.54F;
        assets.ammoIconX6 = -0.47F;
        assets.ammoIconX7 = -0.4F;
        assets.ammoIconX8 = -0.33F;
        assets.ammoIconX9 = -0.26F;
        assets.ammoIconX10 = -0.19F;
        // Ten rounds, one for each icon position above; paint draws icon n only while ammo is at
        // least n, so the count and the icons stay in step.
        assets.ammo = 10;
        // 0.93 sits near the top edge, because toScreenY counts from the top: on a 320 pixel high
        // screen it maps to y 11.
        assets.ammoIconY = 0.93F;
    }

    /**
     * Puts the run's values back to their starting point: ammo, progress, counters, positions,
     * lanes, animation frames, input flags and scroll offsets. It leaves gameState, lives,
     * highScore, soundOn and the unlocked level untouched, so each caller sets the next state
     * itself.
     */
    private void resetGame() {
        // The middle stage banner stays for 35 paints; each stage's own banner timer in
        // drawGameScene counts up to this value.
        assets.bannerDuration = 35;
        // An offset of 0 puts the hostage sprite on its enemy's x; drawGameScene slides it left
        // from there once the enemy is on screen.
        assets.hostageOffset = 0.0F;
        refillAmmo();
        // Every stage banner timer starts again, so each stage shows its centre banner in a new run.
        assets.bannerTimer1 = assets.bannerTimer2 = assets.bannerTimer3 = assets.bannerTimer4 =
                assets.bannerTimer5 = assets.bannerTimer6 = assets.bannerTimer7 = assets.bannerTimer8 =
                assets.bannerTimer9 = assets.bannerTimer10 = assets.bannerTimer11 = assets.bannerTimer12 =
                assets.bannerTimer13 = assets.bannerTimer14 = assets.bannerTimer15 = assets.bannerTimer16 =
                assets.bannerTimer17 = assets.bannerTimer18 = assets.bannerTimer19 = assets.bannerTimer20 =
                assets.bannerTimer21 = assets.bannerTimer22 = assets.bannerTimer23 = assets.bannerTimer24 =
                assets.bannerTimer25 = assets.bannerTimer26 = assets.bannerTimer27 = assets.bannerTimer28 =
                assets.bannerTimer29 = assets.bannerTimer30 = assets.bannerTimer31 = assets.bannerTimer32 =
                assets.bannerTimer33 = assets.bannerTimer34 = assets.bannerTimer35 = assets.bannerTimer36 =
                assets.bannerTimer37 = assets.bannerTimer38 = assets.bannerTimer39 = assets.bannerTimer40 =
                assets.bannerTimer41 = assets.bannerTimer42 = assets.bannerTimer43 = assets.bannerTimer44 =
                assets.bannerTimer45 = assets.bannerTimer46 = assets.bannerTimer47 = assets.bannerTimer48 = 0;
        // rescueProgress is both the horizontal stretch of the progress fill and the end test:
        // paint moves to game over when it reaches 22. Rescues add 2, 4 or 5, so from this start
        // of 2, ten soldier rescues (2 + 10 x 2 = 22) or four tank rescues (2 + 4 x 5 = 22) reach
        // it.
        assets.rescueProgress = 2.0F;
        // These counters decide both which enemy kind drawGameScene spawns and which stage number
        // and banner it shows, so they restart together.
        assets.spawnCount = 0;
        assets.soldierCount = 0;
        assets.jeepCount = 0;
        assets.tankCount = 0;
        // Encounter flags are cleared together so no crash, hit or rescue from an earlier run
        // carries into the first frames of this one.
        assets.enemyHit = false;
        assets.soldierHostageRescued = false;
        assets.playerCrashed = false;
        assets.jeepHostageRescued = false;
        assets.tankHostageRescued = false;
        // Both shots wait at x -0.3, which is also where a fired shot starts moving from; the two
        // heights put the low shot on the lower lane and the high shot on the upper lane.
        assets.lowShotX = -0.3F;
        assets.highShotX = -0.3F;
        assets.lowShotY = -0.5F;
        assets.highShotY = -0.3F;
        // The first enemy starts already on screen, at 90% of the width; later ones spawn at 2.0,
        // well past the right edge.
        assets.enemyX = 0.8F;
        // Matches the lower-lane mine height that drawGameScene sets for lane 2, the lane given to
        // the mine just below.
        assets.mineY = -0.7F;
        assets.touchX = 0.0F;
        assets.touchY = 0.0F;
        // Progress bar and banner positions in the -1..1 space; bannerTopY 0.9 lies near the top
        // edge and bannerMidY 0.1 just above the middle.
        assets.progressEndX = 0.58F;
        assets.progressBarY = 0.9F;
        assets.progressFillX = 0.93F;
        assets.progressFillY = 0.93F;
        assets.bannerTopY = 0.9F;
        assets.bannerMidY = 0.1F;
        // Each run begins at chapter 1, stage 1; drawGameScene raises both as the spawn counters
        // grow.
        assets.stage = 1;
        assets.soldierY = -0.6F;
        assets.enemyJeepY = -0.6F;
        assets.tankY = -0.6F;
        assets.soldierHostageY = -0.5F;
        assets.jeepHostageY = -0.5F;
        assets.tankHostageY = -0.55F;
        assets.chapter = 1;
        // The x for the stage digits is 420 for one-digit stages and 415 otherwise; with stage set
        // to 1 just above, 420 is the value taken here.
        if (assets.stage < 10) {
            assets.bannerNumberX = 420;
        } else {
            assets.bannerNumberX = 415;
        }
        // Pixel rows for the stage digits: 18 on the top banner and 210 on the middle one.
        assets.bannerNumberTopY = 18;
        assets.bannerNumberMidY = 210;
        // Type 1 is the mine, and lane 2 is the lower lane, the one the player starts in, so the
        // first enemy shares the player's lane.
        assets.enemyType = 1;
        assets.mineLane = 2;
        assets.soldierLane = 2;
        assets.jeepLane = 2;
        assets.tankLane = 2;
        // Each tick and frame pair restarts, so every sprite begins at its first image with a
        // fresh two-paint delay.
        assets.blastTick = 0;
        assets.blastFrame = 0;
        assets.mineTick = 0;
        assets.mineFrame = 0;
        assets.soldierTick = 0;
        assets.soldierFrame = 0;
        assets.jeepTick = 0;
        assets.jeepFrame = 0;
        assets.tankTick = 0;
        assets.tankFrame = 0;
        // distance is the score shown during play and compared with highScore on the end screens.
        assets.distance = 0;
        // Movement and shot flags are cleared so a key or touch still held when the last run ended
        // does not act on this one.
        assets.moveUp = false;
        assets.moveDown = false;
        assets.lowShotActive = false;
        assets.highShotActive = false;
        // The player starts in the lower lane at x -0.4, 30% of the way across. In this class
        // playerY only ever takes -0.62 or -0.42, which is why exact float comparisons work as
        // lane tests elsewhere.
        assets.playerX = -0.4F;
        assets.playerY = -0.62F;
        // A pixel x 25 beyond the right edge, taken from the cached width.
        assets.offscreenX = assets.screenWidth + 25;
        // The enemy moves by this amount in the -1..1 space on each paint, and each background
        // layer moves by a fraction of it.
        assets.scrollSpeed = -0.04F;
        // Each background layer is drawn twice, the second copy one screen width right of the
        // first, so the pair can scroll and swap ends without a gap.
        assets.groundX1 = 0.0F;
        assets.groundX2 = 1.0F;
        assets.cloudX1 = 0.0F;
        assets.cloudX2 = 1.0F;
        assets.mountainX1 = 0.0F;
        assets.mountainX2 = 1.0F;
        assets.hillX1 = 0.0F;
        assets.hillX2 = 1.0F;
        // The ten round flags and their counter all start cleared.
        assets.roundFlag1 = false;
        assets.roundFlag2 = false;
        assets.roundFlag3 = false;
        assets.roundFlag4 = false;
        assets.roundFlag5 = false;
        assets.roundFlag6 = false;
        assets.roundFlag7 = false;
        assets.roundFlag8 = false;
        assets.roundFlag9 = false;
        assets.roundFlag10 = false;
        assets.roundCounter = 0;
        assets.playerTick = 0;
        assets.playerFrame = 0;
        // Highlight 0 matches no button, so the first screen after a reset shows every button in
        // its plain image.
        assets.selectedMenuItem = 0;
    }

    /**
     * Called by the platform after each repaint request. Besides drawing, it is where the game
     * advances: in state 4 every call moves shots, enemy and background one step, runs the hit
     * tests and may switch the state, so one paint is one game tick.
     */
    protected final void paint(Graphics g) {
        // Asks the VM for a collection on each paint; gameplay and menu paints create new scaled
        // images through scaleImage.
        System.gc();
        // Screen states: 1 logo, 2 splash, 3 main menu, 4 gameplay, 5 about, 6 help, 7 paused, 8
        // game over, 9 drawStageSelect, 10 highscores, 11 drawLevelScreen. The pointer and key
        // dispatchers below use the same numbers.
        switch (GameAssets.gameState) {
            case 1: // Logo splash
                // The logo is shown for 30 paints counted in logoTimer. The 31st paint only
                // switches to state 2 and draws nothing, and since logoTimer is not reset in this
                // class the logo plays once per launch.
                if (assets.logoTimer < 30) {
                    g.drawImage(assets.logoImage, 0, 0, 0);
                    assets.logoTimer++;
                    break;
                }
                GameAssets.gameState = 2;
                break;
            case 2: // Splash screen
                // Same 30-paint timing as the logo, with its own splashTimer, before the main
                // menu.
                if (assets.splashTimer < 30) {
                    g.drawImage(assets.splashImage, 0, 0, 0);
                    assets.splashTimer++;
                    break;
                }
                GameAssets.gameState = 3;
                break;
            case 3: // Main menu
                drawMainMenu(g);
                break;
            case 4: // Gameplay
                // These calls run at the top of every gameplay paint, so music is requested each
                // frame and a collide or game-over sound started in one frame is asked to stop at
                // the start of the next.
                assets.playBgMusic();
                assets.stopCollideSound();
                assets.stopGameOverSound();
                // A crash ends play once its blast reaches frame 3. The case keeps running after
                // the state change, so this paint still updates and draws the scene; state 8 is
                // drawn from the next paint on.
                if (assets.blastFrame == 3 && assets.playerCrashed) {
                    GameAssets.gameState = 8;
                }
                // frameCounter cycles through 0..100. With the %15 test further down, distance
                // grows on the counter values 0, 15, 30, 45, 60, 75 and 90, which is 7 points for
                // every 101 paints.
                if (assets.frameCounter < 100) {
                    assets.frameCounter++;
                } else {
                    assets.frameCounter = 0;
                }
                // While a rescue is under way its hostage is pushed 1.5 to the left of its enemy.
                // On the first paint that finds blastFrame at 3 the flag is cleared in the same
                // step that adds the reward, so a flag adds its reward once: 2 for a soldier's
                // hostage here.
                if (assets.soldierHostageRescued) {
                    assets.hostageOffset = -1.5F;
                    if (assets.blastFrame == 3) {
                        assets.soldierHostageRescued = false;
                        assets.rescueProgress += 2.0F;
                    }
                }
                // Jeep hostage, same pattern with a reward of 4.
                if (assets.jeepHostageRescued) {
                    assets.hostageOffset = -1.5F;
                    if (assets.blastFrame == 3) {
                        assets.jeepHostageRescued = false;
                        assets.rescueProgress += 4.0F;
                    }
                }
                // Tank hostage, same pattern with a reward of 5.
                if (assets.tankHostageRescued) {
                    assets.hostageOffset = -1.5F;
                    if (assets.blastFrame == 3) {
                        assets.tankHostageRescued = false;
                        assets.rescueProgress += 5.0F;
                    }
                }
                // A crash moves the enemy out to the left and sets rescueProgress to the end
                // value, so the test right below moves to game over on this same paint, without
                // waiting for the blast check above.
                if (assets.playerCrashed) {
                    assets.enemyX = -1.5F;
                    assets.rescueProgress = 22.0F;
                }
                if (assets.rescueProgress >= 22.0F) {
                    GameAssets.gameState = 8;
                }
                // A hit cancels both shots and parks them at their start, so the shot that hit
                // takes no round from ammo; rounds are taken only when a shot crosses the right
                // edge.
                if (assets.enemyHit) {
                    assets.lowShotX = -0.3F;
                    assets.lowShotActive = false;
                    assets.highShotX = -0.3F;
                    assets.highShotActive = false;
                    // The enemy is moved away only once the blast reaches frame 3, so the blast
                    // first plays where the enemy was. From -1.5 it passes -2.0 about 13 paints
                    // later, and drawGameScene then spawns the next one.
                    if (assets.blastFrame == 3) {
                        assets.enemyX = -1.5F;
                    }
                }
                // Lane changes are instant jumps between the two heights: a set down flag puts the
                // player at -0.62 and a set up flag at -0.42. If a press and its release both
                // arrive between two paints, both flags are already false here and the lane does
                // not change.
                if (assets.moveDown && assets.playerY > -0.62F) {
                    assets.playerY = -0.62F;
                }
                if (assets.moveUp && assets.playerY < -0.42F) {
                    assets.playerY = -0.42F;
                }
                // An active low shot moves 0.05 per paint. From -0.3 it needs about 26 paints to
                // reach 1.0, the right edge, where one round is taken and the shot returns to its
                // start so it can be fired again.
                if (assets.lowShotActive) {
                    if (assets.lowShotX > -1.0F)
                        assets.lowShotX += 0.05F;
                    // The >= test means a value landing exactly on 1.0 already counts as leaving
                    // the screen.
                    if (assets.lowShotX >= 1.0F) {
                        assets.ammo--;
                        assets.lowShotActive = false;
                        assets.lowShotX = -0.3F;
                    }
                }
                // The high shot follows the same rule as the low shot, at the upper lane's height.
                if (assets.highShotActive) {
                    if (assets.highShotX > -1.0)
                        assets.highShotX += 0.05F;
                    if (assets.highShotX >= 1.0F) {
                        assets.ammo--;
                        assets.highShotActive = false;
                        assets.highShotX = -0.3F;
                    }
                }
                // The state test matters because this paint may already have switched to 8 above;
                // distance then stops growing from the frame the run ends.
                if (GameAssets.gameState == 4 && assets.frameCounter % 15 == 0) {
                    assets.distance++;
                }
                // player against a mine
                if (assets.enemyType == 1) {
                    // A mine can hit the player only in the same lane, so the lane pair is tested
                    // before the box test. Both boxes begin at their sprite centres in pixels and
                    // extend by half their image size to the right and down.
                    if (assets.mineLane == 1 && assets.playerY == -0.42F) {
                        // The player box uses the first player frame's size whichever frame is
                        // showing, and the mine box the first mine frame's size.
                        if (boxesOverlap(toScreenX(assets.playerX), toScreenY(assets.playerY),
                                assets.playerFrames[0].getWidth() / 2, assets.playerFrames[0].getHeight() / 2,
                                toScreenX(assets.enemyX), toScreenY(assets.mineY),
                                assets.mineFrames[0].getWidth() / 2, assets.mineFrames[0].getHeight() / 2)) {
                            // A crash clears enemyHit, plays the collide sound and stops the other
                            // sounds. paint acts on the crash at the top of its next call and
                            // moves to game over, unless a pickup test below clears it first.
                            assets.playerCrashed = true;
                            assets.enemyHit = false;
                            assets.playCollideSound(); assets.stopBgMusic();
                            assets.stopGameOverSound(); assets.stopBulletSound();
                        }
                    }
                    // Lower-lane version of the same mine test.
                    if (assets.mineLane == 2 && assets.playerY == -0.62F) {
                        if (boxesOverlap(toScreenX(assets.playerX), toScreenY(assets.playerY),
                                assets.playerFrames[0].getWidth() / 2, assets.playerFrames[0].getHeight() / 2,
                                toScreenX(assets.enemyX), toScreenY(assets.mineY),
                                assets.mineFrames[0].getWidth() / 2, assets.mineFrames[0].getHeight() / 2)) {
                            assets.playerCrashed = true;
                            assets.enemyHit = false;
                            assets.playCollideSound(); assets.stopBgMusic();
                            assets.stopGameOverSound(); assets.stopBulletSound();
                        }
                    }
                }
                // soldiers never crash the player
                if (assets.enemyType == 2) {
                    if (assets.soldierLane == 1 && assets.playerY == -0.42F) { }
                    if (assets.soldierLane == 2 && assets.playerY == -0.62F) { }
                }
                // Jeeps crash the player the same way as mines, with the jeep's height and the
                // size of its first frame.
                if (assets.enemyType == 3) {
                    if (assets.jeepLane == 1 && assets.playerY == -0.42F) {
                        if (boxesOverlap(toScreenX(assets.playerX), toScreenY(assets.playerY),
                                assets.playerFrames[0].getWidth() / 2, assets.playerFrames[0].getHeight() / 2,
                                toScreenX(assets.enemyX), toScreenY(assets.enemyJeepY),
                                assets.enemyJeepFrames[0].getWidth() / 2, assets.enemyJeepFrames[0].getHeight() / 2)) {
                            assets.playerCrashed = true;
                            assets.enemyHit = false;
                            assets.playCollideSound(); assets.stopBgMusic();
                            assets.stopGameOverSound(); assets.stopBulletSound();
                        }
                    }
                    if (assets.jeepLane == 2 && assets.playerY == -0.62F) {
                        if (boxesOverlap(toScreenX(assets.playerX), toScreenY(assets.playerY),
                                assets.playerFrames[0].getWidth() / 2, assets.playerFrames[0].getHeight() / 2,
                                toScreenX(assets.enemyX), toScreenY(assets.enemyJeepY),
                                assets.enemyJeepFrames[0].getWidth() / 2, assets.enemyJeepFrames[0].getHeight() / 2)) {
                            assets.playerCrashed = true;
                            assets.enemyHit = false;
                            assets.playCollideSound(); assets.stopBgMusic();
                            assets.stopGameOverSound(); assets.stopBulletSound();
                        }
                    }
                }
                // Tanks use the same crash test with the tank's height and first frame size.
                if (assets.enemyType == 4) {
                    if (assets.tankLane == 1 && assets.playerY == -0.42F) {
                        if (boxesOverlap(toScreenX(assets.playerX), toScreenY(assets.playerY),
                                assets.playerFrames[0].getWidth() / 2, assets.playerFrames[0].getHeight() / 2,
                                toScreenX(assets.enemyX), toScreenY(assets.tankY),
                                assets.tankFrames[0].getWidth() / 2, assets.tankFrames[0].getHeight() / 2)) {
                            assets.playerCrashed = true;
                            assets.enemyHit = false;
                            assets.playCollideSound(); assets.stopBgMusic();
                            assets.stopGameOverSound(); assets.stopBulletSound();
                        }
                    }
                    if (assets.tankLane == 2 && assets.playerY == -0.62F) {
                        if (boxesOverlap(toScreenX(assets.playerX), toScreenY(assets.playerY),
                                assets.playerFrames[0].getWidth() / 2, assets.playerFrames[0].getHeight() / 2,
                                toScreenX(assets.enemyX), toScreenY(assets.tankY),
                                assets.tankFrames[0].getWidth() / 2, assets.tankFrames[0].getHeight() / 2)) {
                            assets.playerCrashed = true;
                            assets.enemyHit = false;
                            assets.playCollideSound(); assets.stopBgMusic();
                            assets.stopGameOverSound(); assets.stopBulletSound();
                        }
                    }
                }
                // shots against enemies
                if (assets.enemyType == 2) {
                    // Only the high shot can hit an upper-lane enemy and only the low shot a
                    // lower-lane one. Unlike the crash tests, these boxes use full image sizes. A
                    // mine, type 1, has no shot test, so shots pass over it.
                    if (assets.soldierLane == 1 && assets.highShotActive) {
                        if (boxesOverlap(toScreenX(assets.highShotX), toScreenY(assets.highShotY),
                                assets.shotImages[1].getWidth(), assets.shotImages[1].getHeight(),
                                toScreenX(assets.enemyX), toScreenY(assets.soldierY),
                                assets.soldierFrames[0].getWidth(), assets.soldierFrames[0].getHeight())) {
                            // enemyHit makes drawGameScene draw the blast in place of the enemy,
                            // and the next paint parks both shots; the music stopped here is
                            // requested again by playBgMusic at the top of the next gameplay
                            // paint.
                            assets.enemyHit = true;
                            assets.playCollideSound(); assets.stopBgMusic();
                            assets.stopGameOverSound();
                        }
                    }
                    // Lower-lane soldier against the low shot, same box rule as the upper-lane
                    // test.
                    if (assets.soldierLane == 2 && assets.lowShotActive) {
                        if (boxesOverlap(toScreenX(assets.lowShotX), toScreenY(assets.lowShotY),
                                assets.shotImages[0].getWidth(), assets.shotImages[0].getHeight(),
                                toScreenX(assets.enemyX), toScreenY(assets.soldierY),
                                assets.soldierFrames[0].getWidth(), assets.soldierFrames[0].getHeight())) {
                            assets.enemyHit = true;
                            assets.playCollideSound(); assets.stopBgMusic();
                            assets.stopGameOverSound();
                        }
                    }
                }
                // Jeep shot tests, same lane pairing as for soldiers.
                if (assets.enemyType == 3) {
                    if (assets.jeepLane == 1 && assets.highShotActive) {
                        if (boxesOverlap(toScreenX(assets.highShotX), toScreenY(assets.highShotY),
                                assets.shotImages[1].getWidth(), assets.shotImages[1].getHeight(),
                                toScreenX(assets.enemyX), toScreenY(assets.enemyJeepY),
                                assets.enemyJeepFrames[0].getWidth(), assets.enemyJeepFrames[0].getHeight())) {
                            assets.enemyHit = true;
                            assets.playCollideSound(); assets.stopBgMusic();
                            assets.stopGameOverSound();
                        }
                    }
                    if (assets.jeepLane == 2 && assets.lowShotActive) {
                        if (boxesOverlap(toScreenX(assets.lowShotX), toScreenY(assets.lowShotY),
                                assets.shotImages[0].getWidth(), assets.shotImages[0].getHeight(),
                                toScreenX(assets.enemyX), toScreenY(assets.enemyJeepY),
                                assets.enemyJeepFrames[0].getWidth(), assets.enemyJeepFrames[0].getHeight())) {
                            assets.enemyHit = true;
                            assets.playCollideSound(); assets.stopBgMusic();
                            assets.stopGameOverSound();
                        }
                    }
                }
                // Tank shot tests, same lane pairing again.
                if (assets.enemyType == 4) {
                    if (assets.tankLane == 1 && assets.highShotActive) {
                        if (boxesOverlap(toScreenX(assets.highShotX), toScreenY(assets.highShotY),
                                assets.shotImages[1].getWidth(), assets.shotImages[1].getHeight(),
                                toScreenX(assets.enemyX), toScreenY(assets.tankY),
                                assets.tankFrames[0].getWidth(), assets.tankFrames[0].getHeight())) {
                            assets.enemyHit = true;
                            assets.playCollideSound(); assets.stopBgMusic();
                            assets.stopGameOverSound();
                        }
                    }
                    if (assets.tankLane == 2 && assets.lowShotActive) {
                        if (boxesOverlap(toScreenX(assets.lowShotX), toScreenY(assets.lowShotY),
                                assets.shotImages[0].getWidth(), assets.shotImages[0].getHeight(),
                                toScreenX(assets.enemyX), toScreenY(assets.tankY),
                                assets.tankFrames[0].getWidth(), assets.tankFrames[0].getHeight())) {
                            assets.enemyHit = true;
                            assets.playCollideSound(); assets.stopBgMusic();
                            assets.stopGameOverSound();
                        }
                    }
                }
                // player picking up a hostage
                if (assets.enemyType == 2) {
                    // The hostage is drawn at enemyX plus hostageOffset, so the box test uses that
                    // same x. A pickup sets only its own rescue flag and clears every other
                    // encounter flag.
                    if (assets.soldierLane == 1 && assets.playerY == -0.42F) {
                        if (boxesOverlap(toScreenX(assets.playerX), toScreenY(assets.playerY),
                                assets.playerFrames[0].getWidth(), assets.playerFrames[0].getHeight(),
                                toScreenX(assets.enemyX + assets.hostageOffset), toScreenY(assets.soldierHostageY),
                                assets.hostageImages[0].getWidth(), assets.hostageImages[0].getHeight())) {
                            // These pickup tests run after the crash tests, so a pickup found on
                            // the same paint clears a crash set above, and the rescue is what
                            // paint acts on next.
                            assets.soldierHostageRescued = true;
                            assets.playerCrashed = false;
                            assets.enemyHit = false;
                            assets.jeepHostageRescued = false;
                            assets.tankHostageRescued = false;
                            assets.playCollideSound(); assets.stopBgMusic();
                            assets.stopGameOverSound(); assets.stopBulletSound();
                        }
                    }
                    if (assets.soldierLane == 2 && assets.playerY == -0.62F) {
                        if (boxesOverlap(toScreenX(assets.playerX), toScreenY(assets.playerY),
                                assets.playerFrames[0].getWidth(), assets.playerFrames[0].getHeight(),
                                toScreenX(assets.enemyX + assets.hostageOffset), toScreenY(assets.soldierHostageY),
                                assets.hostageImages[0].getWidth(), assets.hostageImages[0].getHeight())) {
                            assets.soldierHostageRescued = true;
                            assets.playerCrashed = false;
                            assets.enemyHit = false;
                            assets.jeepHostageRescued = false;
                            assets.tankHostageRescued = false;
                            assets.playCollideSound(); assets.stopBgMusic();
                            assets.stopGameOverSound(); assets.stopBulletSound();
                        }
                    }
                }
                // Jeep hostages, same test at the jeep hostage's height.
                if (assets.enemyType == 3) {
                    if (assets.jeepLane == 1 && assets.playerY == -0.42F) {
                        if (boxesOverlap(toScreenX(assets.playerX), toScreenY(assets.playerY),
                                assets.playerFrames[0].getWidth(), assets.playerFrames[0].getHeight(),
                                toScreenX(assets.enemyX + assets.hostageOffset), toScreenY(assets.jeepHostageY),
                                assets.hostageImages[0].getWidth(), assets.hostageImages[0].getHeight())) {
                            assets.jeepHostageRescued = true;
                            assets.soldierHostageRescued = false;
                            assets.enemyHit = false;
                            assets.playerCrashed = false;
                            assets.tankHostageRescued = false;
                            assets.playCollideSound(); assets.stopBgMusic();
                            assets.stopGameOverSound(); assets.stopBulletSound();
                        }
                    }
                    if (assets.jeepLane == 2 && assets.playerY == -0.62F) {
                        if (boxesOverlap(toScreenX(assets.playerX), toScreenY(assets.playerY),
                                assets.playerFrames[0].getWidth(), assets.playerFrames[0].getHeight(),
                                toScreenX(assets.enemyX + assets.hostageOffset), toScreenY(assets.jeepHostageY),
                                assets.hostageImages[0].getWidth(), assets.hostageImages[0].getHeight())) {
                            assets.jeepHostageRescued = true;
                            assets.soldierHostageRescued = false;
                            assets.playerCrashed = false;
                            assets.enemyHit = false;
                            assets.tankHostageRescued = false;
                            assets.playCollideSound(); assets.stopBgMusic();
                            assets.stopGameOverSound(); assets.stopBulletSound();
                        }
                    }
                }
                // Tank hostages, same test at the tank hostage's height.
                if (assets.enemyType == 4) {
                    if (assets.tankLane == 1 && assets.playerY == -0.42F) {
                        if (boxesOverlap(toScreenX(assets.playerX), toScreenY(assets.playerY),
                                assets.playerFrames[0].getWidth(), assets.playerFrames[0].getHeight(),
                                toScreenX(assets.enemyX + assets.hostageOffset), toScreenY(assets.tankHostageY),
                                assets.hostageImages[0].getWidth(), assets.hostageImages[0].getHeight())) {
                            assets.tankHostageRescued = true;
                            assets.soldierHostageRescued = false;
                            assets.enemyHit = false;
                            assets.playerCrashed = false;
                            assets.jeepHostageRescued = false;
                            assets.playCollideSound(); assets.stopBgMusic();
                            assets.stopGameOverSound(); assets.stopBulletSound();
                        }
                    }
                    if (assets.tankLane == 2 && assets.playerY == -0.62F) {
                        if (boxesOverlap(toScreenX(assets.playerX), toScreenY(assets.playerY),
                                assets.playerFrames[0].getWidth(), assets.playerFrames[0].getHeight(),
                                toScreenX(assets.enemyX + assets.hostageOffset), toScreenY(assets.tankHostageY),
                                assets.hostageImages[0].getWidth(), assets.hostageImages[0].getHeight())) {
                            assets.tankHostageRescued = true;
                            assets.soldierHostageRescued = false;
                            assets.jeepHostageRescued = false;
                            assets.enemyHit = false;
                            assets.playerCrashed = false;
                            assets.playCollideSound(); assets.stopBgMusic();
                            assets.stopGameOverSound(); assets.stopBulletSound();
                        }
                    }
                }

                // A white fill wipes the previous frame before the layers are drawn back to front.
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, getWidth(), getHeight());

                // parallax layers, each pair scrolls at its own speed and wraps around
                g.drawImage(assets.cloudImages[0], (int)(assets.cloudX1 * assets.screenWidth), 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(assets.cloudImages[0], (int)(assets.cloudX2 * assets.screenWidth), 0, Graphics.TOP | Graphics.LEFT);
                // Layer x values are fractions of the screen width counted from the left edge, not
                // the -1..1 space. Clouds move 0.04 / 45, about 0.0009 of the width per paint, so
                // one cloud copy takes about 1125 paints to cross.
                assets.cloudX1 += assets.scrollSpeed / 45.0F;
                assets.cloudX2 += assets.scrollSpeed / 45.0F;
                // When a copy is more than one width off the left side it is placed one width
                // right of the other copy, keeping the pair touching. Example: copies at -1.001
                // and -0.001 become 0.999 and -0.001.
                if (assets.cloudX1 < -1.0F) {
                    assets.cloudX1 = assets.cloudX2 + 1.0F;
                }
                if (assets.cloudX2 < -1.0F) {
                    assets.cloudX2 = assets.cloudX1 + 1.0F;
                }

                g.drawImage(assets.mountainImages[0], (int)(assets.mountainX1 * assets.screenWidth), 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(assets.mountainImages[0], (int)(assets.mountainX2 * assets.screenWidth), 0, Graphics.TOP | Graphics.LEFT);
                // Mountains move 0.04 / 9 per paint, about one width every 225 paints.
                assets.mountainX1 += assets.scrollSpeed / 9.0F;
                assets.mountainX2 += assets.scrollSpeed / 9.0F;
                if (assets.mountainX1 < -1.0F) {
                    assets.mountainX1 = assets.mountainX2 + 1.0F;
                }
                if (assets.mountainX2 < -1.0F) {
                    assets.mountainX2 = assets.mountainX1 + 1.0F;
                }

                g.drawImage(assets.hillImages[0], (int)(assets.hillX1 * assets.screenWidth), 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(assets.hillImages[0], (int)(assets.hillX2 * assets.screenWidth), 0, Graphics.TOP | Graphics.LEFT);
                // Hills move 0.04 / 6 per paint, about one width every 150 paints.
                assets.hillX1 += assets.scrollSpeed / 6.0F;
                assets.hillX2 += assets.scrollSpeed / 6.0F;
                if (assets.hillX1 < -1.0F) {
                    assets.hillX1 = assets.hillX2 + 1.0F;
                }
                if (assets.hillX2 < -1.0F) {
                    assets.hillX2 = assets.hillX1 + 1.0F;
                }

                g.drawImage(assets.groundImages[0], (int)(assets.groundX1 * assets.screenWidth), 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(assets.groundImages[0], (int)(assets.groundX2 * assets.screenWidth), 0, Graphics.TOP | Graphics.LEFT);
                // The ground moves 0.02 of the width per paint, the same pixel speed as the
                // enemy's 0.04 in the -1..1 space, which spans two widths, so enemies stay still
                // against the ground.
                assets.groundX1 += assets.scrollSpeed / 2.0F;
                assets.groundX2 += assets.scrollSpeed / 2.0F;
                if (assets.groundX1 < -1.0F) {
                    assets.groundX1 = assets.groundX2 + 1.0F;
                }
                if (assets.groundX2 < -1.0F) {
                    assets.groundX2 = assets.groundX1 + 1.0F;
                }

                // The scene goes over the background; the ammo icons, distance and buttons drawn
                // below go over the scene.
                drawGameScene(g);

                // out of ammo: animate the reload button
                if (assets.ammo <= 0) {
                    // reloadFrame moves on every second paint; the inner test stops it at 2, and
                    // it goes back to 0 only from the last index of reloadFrames.
                    if (assets.reloadTick > 1) {
                        if (assets.reloadFrame < assets.reloadFrames.length - 1) {
                            if (assets.reloadFrame < 2) {
                                assets.reloadFrame++;
                            }
                        } else {
                            assets.reloadFrame = 0;
                        }
                        assets.reloadTick = 0;
                    }
                    assets.reloadTick++;
                    // Drawn at reloadX and reloadY, the same centre onGamePointer uses for its
                    // reload box, so the touch area follows the drawn button.
                    drawAt(g, assets.reloadFrames[assets.reloadFrame], assets.reloadX, assets.reloadY);
                }

                // A reload request from the soft key or from a touch is carried out here, during
                // drawing, which refills ammo to 10 through refillAmmo.
                if (assets.reloadRequested) {
                    // The flag is cleared before refilling, so one request gives one refill.
                    assets.reloadRequested = false;
                    refillAmmo();
                }
                // One icon per remaining round. Icon 10 sits furthest right and goes first as ammo
                // drops; with ammo 7, icons 1 to 7 are drawn from x -0.82 to -0.40.
                if (assets.ammo >= 10) {
                    drawAt(g, assets.shotImages[0], assets.ammoIconX10, assets.ammoIconY);
                }
                if (assets.ammo >= 9)
                    drawAt(g, assets.shotImages[0], assets.ammoIconX9, assets.ammoIconY);
                if (assets.ammo >= 8)
                    drawAt(g, assets.shotImages[0], assets.ammoIconX8, assets.ammoIconY);
                if (assets.ammo >= 7)
                    drawAt(g, assets.shotImages[0], assets.ammoIconX7, assets.ammoIconY);
                if (assets.ammo >= 6)
                    drawAt(g, assets.shotImages[0], assets.ammoIconX6, assets.ammoIconY);
                if (assets.ammo >= 5)
                    drawAt(g, assets.shotImages[0], assets.ammoIconX5, assets.ammoIconY);
                if (assets.ammo >= 4)
                    drawAt(g, assets.shotImages[0], assets.ammoIconX4, assets.ammoIconY);
                if (assets.ammo >= 3)
                    drawAt(g, assets.shotImages[0], assets.ammoIconX3, assets.ammoIconY);
                if (assets.ammo >= 2)
                    drawAt(g, assets.shotImages[0], assets.ammoIconX2, assets.ammoIconY);
                if (assets.ammo > 0)
                    drawAt(g, assets.shotImages[0], assets.ammoIconX1, assets.ammoIconY);

                // The distance is drawn at row 80, and its start x moves left as the number gets
                // longer. On a 640 pixel wide screen one digit starts at 42, two at 37, three at
                // 30 and four or more at 24.
                g.drawImage(assets.kmImage, 2, 55, Graphics.TOP | Graphics.LEFT);
                if (assets.distance < 10) {
                    assets.drawLargeNumber(g, assets.distance, assets.screenWidth / 15, 80);
                } else if (assets.distance >= 10 && assets.distance <= 99) {
                    assets.drawLargeNumber(g, assets.distance, assets.screenWidth / 17, 80);
                } else if (assets.distance >= 100 && assets.distance <= 999) {
                    assets.drawLargeNumber(g, assets.distance, assets.screenWidth / 21, 80);
                } else if (assets.distance >= 1000) {
                    assets.drawLargeNumber(g, assets.distance, assets.screenWidth / 26, 80);
                }

                // During play, selectedMenuItem marks the touched button: 3 up, 4 down, 5 pause, 6
                // fire. A touch release sets it to 2, which matches none of them, so all buttons
                // go back to their plain image.
                if (assets.selectedMenuItem == 3) {
                    g.drawImage(assets.upButtonPressed,
                            assets.screenWidth / 4 - assets.upButton.getWidth() * 3,
                            (int)(assets.screenHeight / 2 + assets.upButton.getHeight() * 0.2F),
                            0);
                } else {
                    g.drawImage(assets.upButton,
                            assets.screenWidth / 4 - assets.upButton.getWidth() * 3,
                            (int)(assets.screenHeight / 2 + assets.upButton.getHeight() * 0.2F),
                            0);
                }

                // The down button uses the same x formula as the up button and sits 3.3 button
                // heights below the middle.
                if (assets.selectedMenuItem == 4) {
                    g.drawImage(assets.downButtonPressed,
                            assets.screenWidth / 4 - assets.downButton.getWidth() * 3,
                            (int)(assets.screenHeight / 2 + assets.downButton.getHeight() * 3.3F),
                            0);
                } else {
                    g.drawImage(assets.downButton,
                            assets.screenWidth / 4 - assets.downButton.getWidth() * 3,
                            (int)(assets.screenHeight / 2 + assets.downButton.getHeight() * 3.3F),
                            0);
                }

                // The pressed pause image is drawn over the plain one, not in its place.
                if (assets.selectedMenuItem == 5) {
                    g.drawImage(assets.pauseButton[0],
                            assets.screenWidth - assets.pauseButton[0].getWidth() - 5,
                            assets.screenHeight / 10 - assets.pauseButton[0].getHeight(),
                            0);
                    g.drawImage(assets.pauseButton[1],
                            assets.screenWidth - assets.pauseButton[0].getWidth() - 5,
                            assets.screenHeight / 10 - assets.pauseButton[0].getHeight(),
                            0);
                } else {
                    g.drawImage(assets.pauseButton[0],
                            assets.screenWidth - assets.pauseButton[0].getWidth() - 5,
                            assets.screenHeight / 10 - assets.pauseButton[0].getHeight(),
                            0);
                }

                // The fire button's left edge is at width / 1.1, about 91% across: x 581 on a 640
                // pixel screen.
                if (assets.selectedMenuItem == 6) {
                    g.drawImage(assets.fireButton[1],
                            (int)(assets.screenWidth / 1.1F),
                            (int)(assets.screenHeight / 2 + assets.fireButton[1].getHeight() * 0.2F),
                            0);
                } else {
                    g.drawImage(assets.fireButton[0],
                            (int)(assets.screenWidth / 1.1F),
                            (int)(assets.screenHeight / 2 + assets.fireButton[0].getHeight() * 0.2F),
                            0);
                }
                break;

            // About screen. The back button is highlighted when selectedMenuItem is 1, which
            // handleCoverKey sets on any key press and onCoverPointer on a press over the button.
            case 5:
                g.drawImage(assets.aboutImage, 0, 0, 0);
                // When highlighted, the pressed back image is drawn over the plain one at the
                // bottom-right corner.
                if (assets.selectedMenuItem == 1) {
                    g.drawImage(assets.backButton[0],
                            assets.screenWidth - assets.backButton[0].getWidth(),
                            assets.screenHeight - assets.backButton[0].getHeight(),
                            0);
                    g.drawImage(assets.backButton[1],
                            assets.screenWidth - assets.backButton[0].getWidth(),
                            assets.screenHeight - assets.backButton[0].getHeight(),
                            0);
                } else {
                    g.drawImage(assets.backButton[0],
                            assets.screenWidth - assets.backButton[0].getWidth(),
                            assets.screenHeight - assets.backButton[0].getHeight(),
                            0);
                }
                break;

            case 6: // Help
                drawHelpScreen(g);
                break;
            case 7: // Paused
                drawPauseScreen(g);
                break;
            case 8: // Game over
                drawGameOverScreen(g);
                break;
            case 9:
                drawStageSelect(g);
                break;
            case 10: // Highscores
                drawHighscoreScreen(g);
                break;
            case 11:
                drawLevelScreen(g);
                break;
            default:
                break;
        }

        // This runs after the switch, so while sound is off the music that the gameplay case
        // requested in this same paint is stopped before the frame ends.
        if (!assets.soundOn) {
            assets.stopBgMusic();
            assets.stopCollideSound();
            assets.stopGameOverSound();
            assets.stopBulletSound();
        }
    }

    /**
     * Returns a random integer from 1 to max - 1 when max is above 1. Example: randomBelow(1, 3)
     * yields 1 or 2, which is why lanes are always 1 or 2. randomBelow(1, 5) yields an enemy type
     * from 1 to 4. The first argument is not read.
     */
    private static int randomBelow(int value, int max) {
        if (1 < max) {
            return 1 + new Random().nextInt(Math.abs(max - 1));
        }
        return 1 - new Random().nextInt(Math.abs(max - 1));
    }

    /**
     * Returns the player image to draw and advances the animation: the index moves on every second
     * call, goes back to 0 from the last index, and the < 8 test holds it at 8 if there are more
     * than nine images. During a crash or rescue in the upper lane drawGameScene calls this twice
     * per paint, which doubles the animation speed.
     */
    private Image nextPlayerFrame() {
        // Trace from a reset: calls 1 and 2 show frame 0, call 3 moves to frame 1, and from then
        // on the index moves on every second call.
        if (assets.playerTick > 1) {
            if (assets.playerFrame < assets.playerFrames.length - 1) {
                if (assets.playerFrame < 8) {
                    assets.playerFrame++;
                }
            } else {
                assets.playerFrame = 0;
            }
            assets.playerTick = 0;
        }
        assets.playerTick++;
        return assets.playerFrames[assets.playerFrame];
    }

    /**
     * Returns the blast image with the same two-call timing. paint's checks look for frame 3,
     * reached on the seventh call after a reset. Reaching frame 4 clears the crash, hit and all
     * three rescue flags, so drawGameScene stops calling this until a new encounter sets a flag.
     */
    private Image nextBlastFrame() {
        if (assets.blastTick > 1) {
            if (assets.blastFrame < assets.blastFrames.length - 1) {
                if (assets.blastFrame < 5) {
                    assets.blastFrame++;
                }
                if (assets.blastFrame == 4) {
                    assets.playerCrashed = false;
                    assets.soldierHostageRescued = false;
                    assets.enemyHit = false;
                    assets.jeepHostageRescued = false;
                    assets.tankHostageRescued = false;
                }
            } else {
                assets.blastFrame = 0;
            }
            assets.blastTick = 0;
        }
        assets.blastTick++;
        return assets.blastFrames[assets.blastFrame];
    }

    /**
     * Mine animation with the same timing; the < 2 test holds the index at 2 when there are more
     * than three images.
     */
    private Image nextMineFrame() {
        if (assets.mineTick > 1) {
            if (assets.mineFrame < assets.mineFrames.length - 1) {
                if (assets.mineFrame < 2) {
                    assets.mineFrame++;
                }
            } else {
                assets.mineFrame = 0;
            }
            assets.mineTick = 0;
        }
        assets.mineTick++;
        return assets.mineFrames[assets.mineFrame];
    }

    /**
     * Soldier animation, same timing and the same hold at index 2.
     */
    private Image nextSoldierFrame() {
        if (assets.soldierTick > 1) {
            if (assets.soldierFrame < assets.soldierFrames.length - 1) {
                if (assets.soldierFrame < 2) {
                    assets.soldierFrame++;
                }
            } else {
                assets.soldierFrame = 0;
            }
            assets.soldierTick = 0;
        }
        assets.soldierTick++;
        return assets.soldierFrames[assets.soldierFrame];
    }

    /**
     * Jeep animation, same timing; the index is held at 4 at most.
     */
    private Image nextEnemyJeepFrame() {
        if (assets.jeepTick > 1) {
            if (assets.jeepFrame < assets.enemyJeepFrames.length - 1) {
                if (assets.jeepFrame < 4) {
                    assets.jeepFrame++;
                }
            } else {
                assets.jeepFrame = 0;
            }
            assets.jeepTick = 0;
        }
        assets.jeepTick++;
        return assets.enemyJeepFrames[assets.jeepFrame];
    }

    /**
     * Tank animation, same timing and the same hold at index 4.
     */
    private Image nextTankFrame() {
        if (assets.tankTick > 1) {
            if (assets.tankFrame < assets.tankFrames.length - 1) {
                if (assets.tankFrame < 4) {
                    assets.tankFrame++;
                }
            } else {
                assets.tankFrame = 0;
            }
            assets.tankTick = 0;
        }
        assets.tankTick++;
        return assets.tankFrames[assets.tankFrame];
    }

    /**
     * Moves the current enemy, spawns the next one once it has left, then draws shots, progress
     * bar, stage banners, player and enemy. The player is drawn before the enemy in the upper lane
     * and after it in the lower lane, so the enemy covers an upper-lane player and a lower-lane
     * player covers the enemy.
     */
    private void drawGameScene(Graphics g) {
        // At 0.04 per paint an enemy spawned at 2.0 takes 25 paints to reach the right edge at 1.0
        // and about 100 paints to pass -2.0 and be replaced.
        assets.enemyX += assets.scrollSpeed;
        // enemy left the screen: pick the next enemy type and lanes
        if (assets.enemyX < -2.0F) {
            // After the first ten spawns of a chapter, the kind counters decide the mix. A counter
            // grows only when the enemy that just left is of its kind, and each counter opens the
            // next kind once it passes 10.
            if (assets.spawnCount >= 10) {
                // A soldier leaving counts toward the total whichever way it went: shot, passed or
                // with its hostage rescued.
                if (assets.enemyType == 2) {
                    assets.soldierCount++;
                }
                // While fewer than 10 soldiers are counted, randomBelow(1, 3) gives 1 or 2: a mine
                // or a soldier.
                if (assets.soldierCount < 10) {
                    assets.enemyType = randomBelow(1, 3);
                }
                // With more than 10 soldiers counted, a leaving jeep is counted; any other kind is
                // replaced by a pick from 1 to 3 while fewer than 10 jeeps are counted.
                if (assets.soldierCount > 10) {
                    if (assets.enemyType == 3) {
                        assets.jeepCount++;
                    } else if (assets.jeepCount < 10) {
                        assets.enemyType = randomBelow(1, 4);
                    }
                }
                // With more than 10 jeeps counted, leaving tanks are counted and each new enemy is
                // picked from all four kinds.
                if (assets.jeepCount > 10) {
                    if (assets.enemyType == 4) {
                        assets.tankCount++;
                    }
                    assets.enemyType = randomBelow(1, 5);
                }
            }
            // More than 10 tanks ends the chapter: the counters restart and chapter grows by one,
            // which moves the banner code below to the next four stages.
            if (assets.tankCount > 10) {
                assets.spawnCount = 0;
                assets.soldierCount = 0;
                assets.jeepCount = 0;
                assets.tankCount = 0;
                assets.chapter++;
            }
            // The first ten spawns of each chapter are mines: spawnCount is 0 to 9 at this test
            // for them, and it grows by one just below for every spawn.
            if (assets.spawnCount < 10) {
                assets.enemyType = 1;
            }
            // Lanes are drawn for every enemy kind at each spawn, even though only the current
            // type's lane is used. randomBelow keeps them at 1 or 2.
            assets.mineLane = randomBelow(1, 3);
            assets.soldierLane = randomBelow(1, 3);
            assets.jeepLane = randomBelow(1, 3);
            assets.tankLane = randomBelow(1, 3);
            // The new enemy starts at 2.0, half a screen width past the right edge (pixel 1.5 x
            // width), with its hostage on the same x and no crash, hit or soldier rescue left set.
            assets.hostageOffset = 0.0F;
            assets.enemyX = 2.0F;
            assets.spawnCount++;
            assets.soldierHostageRescued = false;
            assets.playerCrashed = false;
            assets.enemyHit = false;

            // Mine heights: -0.52 for lane 1 and -0.7 for lane 2. Lane 1 is higher on screen
            // because larger y values map nearer the top.
            switch (assets.mineLane) {
                case 1:
                    assets.mineY = -0.52F;
                    break;
                case 2:
                    assets.mineY = -0.7F;
                    break;
            }
            // Each hostage height sits above its enemy's, by 0.05 to 0.11, and the lane 1 soldier
            // is at -0.42, the player's upper-lane height.
            switch (assets.soldierLane) {
                case 1:
                    assets.soldierY = -0.42F;
                    assets.soldierHostageY = -0.33F;
                    break;
                case 2:
                    assets.soldierY = -0.6F;
                    assets.soldierHostageY = -0.5F;
                    break;
            }
            switch (assets.jeepLane) {
                case 1:
                    assets.enemyJeepY = -0.4F;
                    assets.jeepHostageY = -0.29F;
                    break;
                case 2:
                    assets.enemyJeepY = -0.6F;
                    assets.jeepHostageY = -0.5F;
                    break;
            }
            switch (assets.tankLane) {
                case 1:
                    assets.tankY = -0.4F;
                    assets.tankHostageY = -0.35F;
                    break;
                case 2:
                    assets.tankY = -0.6F;
                    assets.tankHostageY = -0.55F;
                    break;
            }
        }

        // Shots are drawn before the player and enemy, so those sprites cover a shot where they
        // overlap.
        if (assets.lowShotActive) {
            drawAt(g, assets.shotImages[0], assets.lowShotX, assets.lowShotY);
        }
        if (assets.highShotActive) {
            drawAt(g, assets.shotImages[1], assets.highShotX, assets.highShotY);
        }

        // rescue progress bar
        // Progress bar: a fixed start cap, a fill stretched horizontally by rescueProgress, and an
        // end cap. Example: a 10 pixel fill image at the starting 2.0 is drawn 20 pixels wide.
        drawAt(g, assets.progressBarImages[0], 0.0F, assets.progressBarY);
        // A new stretched fill image is built on every paint from the current rescueProgress.
        drawAt(g, scaleImage(assets.progressBarImages[1], assets.rescueProgress, 1.0),
                assets.progressFillX, assets.progressFillY);
        // The end cap stays at progressEndX 0.58 whatever the fill's length.
        drawAt(g, assets.progressBarImages[2], assets.progressEndX, assets.progressBarY);

        // stage banner: shown at the top, and for a short while in the middle
        if (assets.chapter == 1) {
            // Stage 1 is not assigned in this branch; stage keeps the 1 set by resetGame.
            if (assets.spawnCount <= 10) {
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                // The middle banner shows while this stage's timer is below bannerDuration, so for
                // 35 paints, and both banner images are rebuilt by scaleImage at 70% size on each
                // of those paints.
                if (assets.bannerTimer1 < assets.bannerDuration) {
                    assets.bannerTimer1++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.soldierCount <= 10) {
                assets.stage = 2;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                // While stage 2 shows, stage 1's timer is held at 0 on every paint.
                assets.bannerTimer1 = 0;
                if (assets.bannerTimer2 < assets.bannerDuration) {
                    assets.bannerTimer2++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.jeepCount <= 10) {
                assets.stage = 3;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer2 = 0;
                if (assets.bannerTimer3 < assets.bannerDuration) {
                    assets.bannerTimer3++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.tankCount <= 10) {
                assets.stage = 4;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer3 = 0;
                if (assets.bannerTimer4 < assets.bannerDuration) {
                    assets.bannerTimer4++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            }
        }
        if (assets.chapter == 2) {
            // Chapter 2 sets stage 5 before its tests, so stage 5 also stands on a paint where
            // none of the branches matches.
            assets.stage = 5;
            if (assets.spawnCount <= 10) {
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                // The first stage of chapter 2 holds stage 4's timer at 0, carrying the timer
                // chain across the chapter boundary; each later chapter does the same with the
                // stage before it.
                assets.bannerTimer4 = 0;
                if (assets.bannerTimer5 < assets.bannerDuration) {
                    assets.bannerTimer5++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.soldierCount <= 10) {
                assets.stage = 6;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer5 = 0;
                if (assets.bannerTimer6 < assets.bannerDuration) {
                    assets.bannerTimer6++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.jeepCount <= 10) {
                assets.stage = 7;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer6 = 0;
                if (assets.bannerTimer7 < assets.bannerDuration) {
                    assets.bannerTimer7++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.tankCount <= 10) {
                assets.stage = 8;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer7 = 0;
                if (assets.bannerTimer8 < assets.bannerDuration) {
                    assets.bannerTimer8++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            }
        }
        // Chapter 3 holds stages 9 to 12, laid out like the chapters before; stage 9 holds
        // bannerTimer8 at 0.
        if (assets.chapter == 3) {
            if (assets.spawnCount <= 10) {
                assets.stage = 9;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer8 = 0;
                if (assets.bannerTimer9 < assets.bannerDuration) {
                    assets.bannerTimer9++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.soldierCount <= 10) {
                assets.stage = 10;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer9 = 0;
                if (assets.bannerTimer10 < assets.bannerDuration) {
                    assets.bannerTimer10++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.jeepCount <= 10) {
                assets.stage = 11;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer10 = 0;
                if (assets.bannerTimer11 < assets.bannerDuration) {
                    assets.bannerTimer11++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.tankCount <= 10) {
                assets.stage = 12;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer11 = 0;
                if (assets.bannerTimer12 < assets.bannerDuration) {
                    assets.bannerTimer12++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            }
        }
        // Chapter 4 holds stages 13 to 16; stage 13 holds bannerTimer12 at 0.
        if (assets.chapter == 4) {
            if (assets.spawnCount <= 10) {
                assets.stage = 13;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer12 = 0;
                if (assets.bannerTimer13 < assets.bannerDuration) {
                    assets.bannerTimer13++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.soldierCount <= 10) {
                assets.stage = 14;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer13 = 0;
                if (assets.bannerTimer14 < assets.bannerDuration) {
                    assets.bannerTimer14++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.jeepCount <= 10) {
                assets.stage = 15;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer14 = 0;
                if (assets.bannerTimer15 < assets.bannerDuration) {
                    assets.bannerTimer15++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.tankCount <= 10) {
                assets.stage = 16;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer15 = 0;
                if (assets.bannerTimer16 < assets.bannerDuration) {
                    assets.bannerTimer16++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            }
        }
        // Chapter 5 holds stages 17 to 20; stage 17 holds bannerTimer16 at 0.
        if (assets.chapter == 5) {
            if (assets.spawnCount <= 10) {
                assets.stage = 17;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer16 = 0;
                if (assets.bannerTimer17 < assets.bannerDuration) {
                    assets.bannerTimer17++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.soldierCount <= 10) {
                assets.stage = 18;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer17 = 0;
                if (assets.bannerTimer18 < assets.bannerDuration) {
                    assets.bannerTimer18++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.jeepCount <= 10) {
                assets.stage = 19;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer18 = 0;
                if (assets.bannerTimer19 < assets.bannerDuration) {
                    assets.bannerTimer19++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.tankCount <= 10) {
                assets.stage = 20;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer19 = 0;
                if (assets.bannerTimer20 < assets.bannerDuration) {
                    assets.bannerTimer20++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            }
        }
        // Chapter 6 holds stages 21 to 24; stage 21 holds bannerTimer20 at 0.
        if (assets.chapter == 6) {
            if (assets.spawnCount <= 10) {
                assets.stage = 21;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer20 = 0;
                if (assets.bannerTimer21 < assets.bannerDuration) {
                    assets.bannerTimer21++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.soldierCount <= 10) {
                assets.stage = 22;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer21 = 0;
                if (assets.bannerTimer22 < assets.bannerDuration) {
                    assets.bannerTimer22++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.jeepCount <= 10) {
                assets.stage = 23;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer22 = 0;
                if (assets.bannerTimer23 < assets.bannerDuration) {
                    assets.bannerTimer23++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.tankCount <= 10) {
                assets.stage = 24;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer23 = 0;
                if (assets.bannerTimer24 < assets.bannerDuration) {
                    assets.bannerTimer24++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            }
        }
        // Chapter 7 holds stages 25 to 28; stage 25 holds bannerTimer24 at 0.
        if (assets.chapter == 7) {
            if (assets.spawnCount <= 10) {
                assets.stage = 25;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer24 = 0;
                if (assets.bannerTimer25 < assets.bannerDuration) {
                    assets.bannerTimer25++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.soldierCount <= 10) {
                assets.stage = 26;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer25 = 0;
                if (assets.bannerTimer26 < assets.bannerDuration) {
                    assets.bannerTimer26++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.jeepCount <= 10) {
                assets.stage = 27;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer26 = 0;
                if (assets.bannerTimer27 < assets.bannerDuration) {
                    assets.bannerTimer27++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.tankCount <= 10) {
                assets.stage = 28;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer27 = 0;
                if (assets.bannerTimer28 < assets.bannerDuration) {
                    assets.bannerTimer28++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            }
        }
        // Chapter 8 holds stages 29 to 32; stage 29 holds bannerTimer28 at 0.
        if (assets.chapter == 8) {
            if (assets.spawnCount <= 10) {
                assets.stage = 29;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer28 = 0;
                if (assets.bannerTimer29 < assets.bannerDuration) {
                    assets.bannerTimer29++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.soldierCount <= 10) {
                assets.stage = 30;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer29 = 0;
                if (assets.bannerTimer30 < assets.bannerDuration) {
                    assets.bannerTimer30++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.jeepCount <= 10) {
                assets.stage = 31;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer30 = 0;
                if (assets.bannerTimer31 < assets.bannerDuration) {
                    assets.bannerTimer31++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.tankCount <= 10) {
                assets.stage = 32;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer31 = 0;
                if (assets.bannerTimer32 < assets.bannerDuration) {
                    assets.bannerTimer32++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            }
        }
        // Chapter 9 holds stages 33 to 36; stage 33 holds bannerTimer32 at 0.
        if (assets.chapter == 9) {
            if (assets.spawnCount <= 10) {
                assets.stage = 33;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer32 = 0;
                if (assets.bannerTimer33 < assets.bannerDuration) {
                    assets.bannerTimer33++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.soldierCount <= 10) {
                assets.stage = 34;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer33 = 0;
                if (assets.bannerTimer34 < assets.bannerDuration) {
                    assets.bannerTimer34++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.jeepCount <= 10) {
                assets.stage = 35;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer34 = 0;
                if (assets.bannerTimer35 < assets.bannerDuration) {
                    assets.bannerTimer35++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.tankCount <= 10) {
                assets.stage = 36;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer35 = 0;
                if (assets.bannerTimer36 < assets.bannerDuration) {
                    assets.bannerTimer36++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            }
        }
        // Chapter 10 holds stages 37 to 40; stage 37 holds bannerTimer36 at 0.
        if (assets.chapter == 10) {
            if (assets.spawnCount <= 10) {
                assets.stage = 37;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer36 = 0;
                if (assets.bannerTimer37 < assets.bannerDuration) {
                    assets.bannerTimer37++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.soldierCount <= 10) {
                assets.stage = 38;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer37 = 0;
                if (assets.bannerTimer38 < assets.bannerDuration) {
                    assets.bannerTimer38++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.jeepCount <= 10) {
                assets.stage = 39;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer38 = 0;
                if (assets.bannerTimer39 < assets.bannerDuration) {
                    assets.bannerTimer39++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.tankCount <= 10) {
                assets.stage = 40;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer39 = 0;
                if (assets.bannerTimer40 < assets.bannerDuration) {
                    assets.bannerTimer40++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            }
        }
        // Chapter 11 holds stages 41 to 44; stage 41 holds bannerTimer40 at 0.
        if (assets.chapter == 11) {
            if (assets.spawnCount <= 10) {
                assets.stage = 41;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer40 = 0;
                if (assets.bannerTimer41 < assets.bannerDuration) {
                    assets.bannerTimer41++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.soldierCount <= 10) {
                assets.stage = 42;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer41 = 0;
                if (assets.bannerTimer42 < assets.bannerDuration) {
                    assets.bannerTimer42++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.jeepCount <= 10) {
                assets.stage = 43;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer42 = 0;
                if (assets.bannerTimer43 < assets.bannerDuration) {
                    assets.bannerTimer43++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.tankCount <= 10) {
                assets.stage = 44;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer43 = 0;
                if (assets.bannerTimer44 < assets.bannerDuration) {
                    assets.bannerTimer44++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            }
        }

        // Chapter 12 holds stages 45 to 48. For a chapter above 12 none of these blocks runs, so
        // no banner is drawn and stage keeps its last value.
        if (assets.chapter == 12) {
            if (assets.spawnCount <= 10) {
                assets.stage = 45;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer44 = 0;
                if (assets.bannerTimer45 < assets.bannerDuration) {
                    assets.bannerTimer45++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.soldierCount <= 10) {
                assets.stage = 46;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer45 = 0;
                if (assets.bannerTimer46 < assets.bannerDuration) {
                    assets.bannerTimer46++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.jeepCount <= 10) {
                assets.stage = 47;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer46 = 0;
                if (assets.bannerTimer47 < assets.bannerDuration) {
                    assets.bannerTimer47++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            } else if (assets.tankCount <= 10) {
                // Stage 48 is the highest number assigned, matching the 48 timers resetGame
                // clears.
                assets.stage = 48;
                Image banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                drawAt(g, banner, 0.0F, assets.bannerTopY);
                assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberTopY);
                assets.bannerTimer47 = 0;
                if (assets.bannerTimer48 < assets.bannerDuration) {
                    assets.bannerTimer48++;
                    banner = scaleImage(assets.levelBannerImages[0], 0.7, 0.7);
                    drawAt(g, banner, 0.0F, assets.bannerMidY);
                    assets.drawSmallNumber(g, assets.stage, assets.bannerNumberX, assets.bannerNumberMidY);
                }
            }
        }

        // An upper-lane player is drawn here, before the enemy; a lower-lane player is drawn at
        // the end, after it.
        if (assets.playerY == -0.42F) {
            drawAt(g, nextPlayerFrame(), assets.playerX, assets.playerY);
        }

        // The mine case draws the mine whatever enemyHit holds; the other three kinds switch to
        // the blast while it is set.
        switch (assets.enemyType) {
            case 1:
                drawAt(g, nextMineFrame(), assets.enemyX, assets.mineY);
                break;
            // While enemyHit is set the blast replaces the soldier; nextBlastFrame clears enemyHit
            // at frame 4, which ends it.
            case 2:
                if (assets.enemyHit) {
                    drawAt(g, nextBlastFrame(), assets.enemyX, assets.soldierY);
                } else {
                    drawAt(g, nextSoldierFrame(), assets.enemyX, assets.soldierY);
                }
                // The hostage appears once its enemy reaches x 1.0, the right edge, and then
                // slides left 0.05 per paint on top of the enemy's own 0.04. Example: 10 paints
                // after appearing it is 0.5 left of its enemy, a quarter of the screen width.
                if (assets.enemyX <= 1.0) {
                    if (assets.hostageOffset < 1.0) {
                        assets.hostageOffset -= 0.05F;
                    }
                    // The hostage x uses the same enemyX + hostageOffset sum as the pickup test in
                    // paint, so what is drawn is what can be picked up.
                    drawAt(g, assets.hostageImages[0], assets.enemyX + assets.hostageOffset, assets.soldierHostageY);
                }
                break;
            case 3:
                if (assets.enemyHit) {
                    drawAt(g, nextBlastFrame(), assets.enemyX, assets.enemyJeepY);
                } else {
                    drawAt(g, nextEnemyJeepFrame(), assets.enemyX, assets.enemyJeepY);
                }
                if (assets.enemyX <= 1.0) {
                    if (assets.hostageOffset < 1.0) {
                        assets.hostageOffset -= 0.05F;
                    }
                    drawAt(g, assets.hostageImages[0], assets.enemyX + assets.hostageOffset, assets.jeepHostageY);
                }
                break;
            case 4:
                if (assets.enemyHit) {
                    drawAt(g, nextBlastFrame(), assets.enemyX, assets.tankY);
                } else {
                    drawAt(g, nextTankFrame(), assets.enemyX, assets.tankY);
                }
                // Tank hostages appear earlier, from enemyX 1.5, while the tank itself is still
                // off screen to the right.
                if (assets.enemyX <= 1.5) {
                    if (assets.hostageOffset < 1.0) {
                        assets.hostageOffset -= 0.05F;
                    }
                    drawAt(g, assets.hostageImages[0], assets.enemyX + assets.hostageOffset, assets.tankHostageY);
                }
                break;
        }

        // During a crash or a rescue the player is drawn with the blast over it, in either lane;
        // otherwise only a lower-lane player is drawn here, the upper one having been drawn before
        // the enemy.
        if (assets.playerCrashed || assets.soldierHostageRescued || assets.jeepHostageRescued || assets.tankHostageRescued) {
            drawAt(g, nextPlayerFrame(), assets.playerX, assets.playerY);
            drawAt(g, nextBlastFrame(), assets.playerX, assets.playerY);
        } else if (assets.playerY == -0.62F) {
            drawAt(g, nextPlayerFrame(), assets.playerX, assets.playerY);
        }
    }

    /**
     * Drives the game loop: it requests repaints back to back with no delay, so paint, and with it
     * gameplay, runs as often as the platform serves those requests. An interrupt is printed and
     * the loop carries on, so this method does not return.
     */
    public final void run() {
        while (true) {
            try {
                while (true) {
                    Thread.sleep(0);
                    repaint();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * State 9 screen: background and left soft button, highlighted when selectedMenuItem is 1. It
     * also saves a new best distance, the same check the game-over and highscore screens make.
     */
    private void drawStageSelect(Graphics g) {
        g.drawImage(assets.menuBackgroundImage, 0, 0, 0);
        // The soft button is anchored to the bottom-left corner by its own height.
        g.drawImage(assets.leftSoftButton[0], 0, assets.screenHeight - assets.leftSoftButton[0].getHeight(), 0);
        switch (assets.selectedMenuItem) {
            case 1:
                g.drawImage(assets.leftSoftButton[1], 0, assets.screenHeight - assets.leftSoftButton[0].getHeight(), 0);
                break;
            case 2:
                break;
        }
        // A distance above the stored best replaces it in memory and in slot 1. The check runs on
        // every paint, but after one write the two values are equal, so the write is not repeated.
        if (assets.highScore < assets.distance) {
            assets.highScore = assets.distance;
            records.writeScore(assets.highScore, 1);
        }
    }

    /**
     * Touch handler for state 9; eventType 0 is a press and 1 a release, as passed by
     * pointerPressed and pointerReleased.
     */
    private boolean onIntroPointer(int eventType, int x, int y) {
        // A press highlights item 2, then item 1 when it falls in the left soft button's box. That
        // box is centred half a button in from the bottom-left corner with the button's half
        // sizes, so it covers the drawn button.
        if (eventType == 0) {
            assets.selectedMenuItem = 2;
            if (pointInRect(assets.leftSoftButton[0].getWidth() / 2,
                    assets.screenHeight - assets.leftSoftButton[0].getHeight() / 2,
                    assets.leftSoftButton[0].getWidth() / 2,
                    assets.leftSoftButton[0].getHeight() / 2,
                    x, y, 0.0F)) {
                assets.selectedMenuItem = 1;
            }
        }

        // A release first starts play, wherever it lands; only a release inside the left soft
        // button box then replaces that with the main menu. Either way lives is set to 3, the run
        // is reset and the collide sound stopped.
        if (eventType == 1) {
            GameAssets.gameState = 4;
            assets.lives = 3;
            resetGame();
            assets.stopCollideSound();

            if (pointInRect(assets.leftSoftButton[0].getWidth() / 2,
                    assets.screenHeight - assets.leftSoftButton[0].getHeight() / 2,
                    assets.leftSoftButton[0].getWidth() / 2,
                    assets.leftSoftButton[0].getHeight() / 2,
                    x, y, 0.0F)) {
                GameAssets.gameState = 3;
                assets.lives = 3;
                resetGame();
                assets.stopCollideSound();
            }

            // The highlight returns to 0 after any release on this screen.
            assets.selectedMenuItem = 0;
        }

        return true;
    }

    /**
     * Key handler for state 9. handleGameKey and handleCoverKey take (action, keyCode), while this
     * and the pause and game-over key handlers take (keyCode, action); action 0 is a press and 1 a
     * release.
     */
    private void handleStageKey(int keyCode, int action) {
        int gameAction = getGameAction(keyCode);
        if (action == 0) {
            // On a press, LEFT and RIGHT step the highlight, wrapping from 1 to 2 and from 2 to 1;
            // key code -6 then selects 1 and -7 selects 2.
            switch (gameAction) {
                case LEFT:
                    if (assets.selectedMenuItem != 1) {
                        assets.selectedMenuItem--;
                        break;
                    }
                    assets.selectedMenuItem = 2;
                    break;
                case RIGHT:
                    if (assets.selectedMenuItem != 2) {
                        assets.selectedMenuItem++;
                        break;
                    }
                    assets.selectedMenuItem = 1;
                    break;
            }

            if (keyCode == -6) {
                assets.selectedMenuItem = 1;
            }

            if (keyCode == -7) {
                assets.selectedMenuItem = 2;
            }
        }

        // On release, FIRE acts on the highlight: 1 goes to the menu, 2 starts a new run. Key
        // codes -6 and -7 do the same directly, without the highlight.
        if (action == 1) {
            switch (gameAction) {
                case FIRE:
                    switch (assets.selectedMenuItem) {
                        case 1:
                            GameAssets.gameState = 3;
                            assets.lives = 3;
                            resetGame();
                            assets.stopCollideSound();
                            break;
                        case 2:
                            assets.lives = 3;
                            GameAssets.gameState = 4;
                            resetGame();
                            assets.stopCollideSound();
                            break;
                    }
                    break;
            }

            if (keyCode == -6) {
                GameAssets.gameState = 3;
                assets.lives = 3;
                resetGame();
                assets.stopCollideSound();
            }

            if (keyCode == -7) {
                assets.lives = 3;
                GameAssets.gameState = 4;
                resetGame();
                assets.stopCollideSound();
            }
        }
    }

    /**
     * Paused screen. Every sound is stopped on each paint, so nothing plays while paused; the left
     * and right soft buttons sit in the bottom corners.
     */
    private void drawPauseScreen(Graphics g) {
        assets.stopBgMusic();
        assets.stopCollideSound();
        assets.stopGameOverSound();
        assets.stopBulletSound();
        g.drawImage(assets.menuBackgroundImage, 0, 0, 0);
        // Centred across; its bottom edge lies on the vertical middle.
        g.drawImage(assets.pauseTitle, assets.screenWidth / 2 - assets.pauseTitle.getWidth() / 2,
                assets.screenHeight / 2 - assets.pauseTitle.getHeight(), 0);
        g.drawImage(assets.leftSoftButton[0], 0, assets.screenHeight - assets.leftSoftButton[0].getHeight(), 0);
        g.drawImage(assets.rightSoftButton[0], assets.screenWidth - assets.rightSoftButton[0].getWidth(),
                assets.screenHeight - assets.rightSoftButton[0].getHeight(), 0);
        // Highlight 1 overlays the pressed left button and 2 the pressed right one; any other
        // value leaves both plain.
        switch (assets.selectedMenuItem) {
            case 1:
                g.drawImage(assets.leftSoftButton[1], 0, assets.screenHeight - assets.leftSoftButton[0].getHeight(), 0);
                return;
            case 2:
                g.drawImage(assets.rightSoftButton[1], assets.screenWidth - assets.rightSoftButton[0].getWidth(),
                        assets.screenHeight - assets.rightSoftButton[0].getHeight(), 0);
                break;
            default:
                break;
        }
    }

    /**
     * Pause keys. A release of FIRE with item 2, or of key code -7, resumes state 4 without a
     * reset; item 1 or key code -6 goes to the menu with lives 3 and a reset.
     */
    private void handlePauseKey(int keyCode, int action) {
        int gameAction = getGameAction(keyCode);
        if (action == 1) {
            switch (gameAction) {
                case FIRE:
                    switch (assets.selectedMenuItem) {
                        case 1:
                            GameAssets.gameState = 3;
                            assets.lives = 3;
                            resetGame();
                            break;
                        case 2:
                            // Resuming does not call resetGame, so the run continues where it was
                            // paused, and the next gameplay paint requests the music again.
                            GameAssets.gameState = 4;
                            break;
                    }
                    break;
            }
        }
        if (action == 1) {
            if (keyCode == -6) {
                GameAssets.gameState = 3;
                assets.lives = 3;
                resetGame();
            }
            if (keyCode == -7) {
                GameAssets.gameState = 4;
            }
        }
        // On a press, -6 and -7 set the highlight first, then LEFT and RIGHT step it with wrap
        // between 1 and 2.
        if (action == 0) {
            if (keyCode == -6) {
                assets.selectedMenuItem = 1;
            }
            if (keyCode == -7) {
                assets.selectedMenuItem = 2;
            }
            switch (gameAction) {
                case LEFT:
                    if (assets.selectedMenuItem != 1) {
                        assets.selectedMenuItem--;
                        return;
                    }
                    assets.selectedMenuItem = 2;
                    return;
                case RIGHT:
                    if (assets.selectedMenuItem != 2) {
                        assets.selectedMenuItem++;
                        return;
                    }
                    assets.selectedMenuItem = 1;
                    break;
            }
        }
    }

    /**
     * Pause touch: a press over a soft button highlights it; a release over the right one resumes,
     * over the left one quits to the menu with a reset. Any release clears the highlight, and the
     * boxes get no extra margin.
     */
    private boolean onPausePointer(int eventType, int x, int y) {
        if (eventType == 0) {
            if (pointInRect(assets.screenWidth - assets.rightSoftButton[0].getWidth() / 2,
                    assets.screenHeight - assets.rightSoftButton[0].getHeight() / 2,
                    assets.rightSoftButton[0].getWidth() / 2, assets.rightSoftButton[0].getHeight() / 2, x, y, 0.0F)) {
                assets.selectedMenuItem = 2;
            }
            if (pointInRect(assets.leftSoftButton[0].getWidth() / 2,
                    assets.screenHeight - assets.leftSoftButton[0].getHeight() / 2,
                    assets.leftSoftButton[0].getWidth() / 2, assets.leftSoftButton[0].getHeight() / 2, x, y, 0.0F)) {
                assets.selectedMenuItem = 1;
            }
        }
        if (eventType == 1) {
            if (pointInRect(assets.screenWidth - assets.rightSoftButton[0].getWidth() / 2,
                    assets.screenHeight - assets.rightSoftButton[0].getHeight() / 2,
                    assets.rightSoftButton[0].getWidth() / 2, assets.rightSoftButton[0].getHeight() / 2, x, y, 0.0F)) {
                GameAssets.gameState = 4;
            }
            if (pointInRect(assets.leftSoftButton[0].getWidth() / 2,
                    assets.screenHeight - assets.leftSoftButton[0].getHeight() / 2,
                    assets.leftSoftButton[0].getWidth() / 2, assets.leftSoftButton[0].getHeight() / 2, x, y, 0.0F)) {
                GameAssets.gameState = 3;
                assets.lives = 3;
                resetGame();
            }
            assets.selectedMenuItem = 0;
        }
        return true;
    }

    /**
     * Help screen, with the same back-button layout and highlight rule as the about screen.
     */
    private void drawHelpScreen(Graphics g) {
        g.drawImage(assets.helpImage, 0, 0, 0);
        if (assets.selectedMenuItem == 1) {
            g.drawImage(assets.backButton[0], assets.screenWidth - assets.backButton[0].getWidth(),
                    assets.screenHeight - assets.backButton[0].getHeight(), 0);
            g.drawImage(assets.backButton[1], assets.screenWidth - assets.backButton[0].getWidth(),
                    assets.screenHeight - assets.backButton[0].getHeight(), 0);
            // Returning here keeps the plain image from being drawn over the pressed one.
            return;
        }
        g.drawImage(assets.backButton[0], assets.screenWidth - assets.backButton[0].getWidth(),
                assets.screenHeight - assets.backButton[0].getHeight(), 0);
    }

    /**
     * Shared touch handler for the about, help and highscore screens, which all draw the back
     * button in the bottom-right corner. The box gets a 1 pixel margin, and only a release inside
     * it returns to the menu and clears the highlight.
     */
    private boolean onCoverPointer(int eventType, int x, int y) {
        if (eventType == 0 && pointInRect(assets.screenWidth - assets.backButton[0].getWidth() / 2,
                assets.screenHeight - assets.backButton[0].getHeight() / 2,
                assets.backButton[0].getWidth() / 2, assets.backButton[0].getHeight() / 2, x, y, 1.0F)) {
            assets.selectedMenuItem = 1;
        }
        if (eventType == 1 && pointInRect(assets.screenWidth - assets.backButton[0].getWidth() / 2,
                assets.screenHeight - assets.backButton[0].getHeight() / 2,
                assets.backButton[0].getWidth() / 2, assets.backButton[0].getHeight() / 2, x, y, 1.0F)) {
            GameAssets.gameState = 3;
            assets.selectedMenuItem = 0;
        }
        return true;
    }

    /**
     * Game over screen. The game-over sound is requested on every paint while music and the
     * collide sound are stopped; the handlers that leave this state stop it.
     */
    private void drawGameOverScreen(Graphics g) {
        assets.playGameOverSound();
        assets.stopBgMusic();
        assets.stopCollideSound();
        g.drawImage(assets.menuBackgroundImage, 0, 0, 0);
        // The title's y uses pauseTitle's height, so changing that image moves this title too.
        g.drawImage(assets.gameOverTitle, assets.screenWidth / 2 - assets.gameOverTitle.getWidth() / 2,
                assets.screenHeight / 2 - assets.pauseTitle.getHeight(), 0);
        g.drawImage(assets.leftSoftButton[0], 0, assets.screenHeight - assets.leftSoftButton[0].getHeight(), 0);
        g.drawImage(assets.rightSoftButton[0], assets.screenWidth - assets.rightSoftButton[0].getWidth(),
                assets.screenHeight - assets.rightSoftButton[0].getHeight(), 0);
        switch (assets.selectedMenuItem) {
            case 1:
                g.drawImage(assets.leftSoftButton[1], 0, assets.screenHeight - assets.leftSoftButton[0].getHeight(), 0);
                break;
            case 2:
                g.drawImage(assets.rightSoftButton[1], assets.screenWidth - assets.rightSoftButton[0].getWidth(),
                        assets.screenHeight - assets.rightSoftButton[0].getHeight(), 0);
                break;
            default:
                break;
        }
        // The finished run's distance is drawn with the digit strip, starting half a back-button
        // width left of centre.
        drawNumber(g, assets.distance, assets.screenWidth / 2 - assets.backButton[0].getWidth() / 2,
                assets.screenHeight - assets.gameOverTitle.getHeight());
        // New best check; once written, the values are equal and the write is not repeated on
        // later paints.
        if (assets.highScore < assets.distance) {
            assets.highScore = assets.distance;
            records.writeScore(assets.highScore, 1);
        }
    }

    /**
     * Game over touch: a press highlights; a release over the right soft button starts a new run
     * and over the left one returns to the menu with lives 3. Both stop the game-over sound, and
     * the boxes get a 1 pixel margin.
     */
    private boolean onGameOverPointer(int eventType, int x, int y) {
        if (eventType == 0) {
            if (pointInRect(assets.screenWidth - assets.rightSoftButton[0].getWidth() / 2,
                    assets.screenHeight - assets.rightSoftButton[0].getHeight() / 2,
                    assets.rightSoftButton[0].getWidth() / 2, assets.rightSoftButton[0].getHeight() / 2, x, y, 1.0F)) {
                assets.selectedMenuItem = 2;
            }
            if (pointInRect(assets.leftSoftButton[0].getWidth() / 2,
                    assets.screenHeight - assets.leftSoftButton[0].getHeight() / 2,
                    assets.leftSoftButton[0].getWidth() / 2, assets.leftSoftButton[0].getHeight() / 2, x, y, 1.0F)) {
                assets.selectedMenuItem = 1;
            }
        }
        if (eventType == 1) {
            if (pointInRect(assets.screenWidth - assets.rightSoftButton[0].getWidth() / 2,
                    assets.screenHeight - assets.rightSoftButton[0].getHeight() / 2,
                    assets.rightSoftButton[0].getWidth() / 2, assets.rightSoftButton[0].getHeight() / 2, x, y, 1.0F)) {
                GameAssets.gameState = 4;
                resetGame();
                assets.stopGameOverSound();
            }
            if (pointInRect(assets.leftSoftButton[0].getWidth() / 2,
                    assets.screenHeight - assets.leftSoftButton[0].getHeight() / 2,
                    assets.leftSoftButton[0].getWidth() / 2, assets.leftSoftButton[0].getHeight() / 2, x, y, 1.0F)) {
                GameAssets.gameState = 3;
                assets.lives = 3;
                resetGame();
                assets.stopGameOverSound();
            }
            assets.selectedMenuItem = 0;
        }
        return true;
    }

    /**
     * Game-over keys follow the pause layout: on release, FIRE acts on highlight 1 (menu) or 2
     * (new run) and -6 or -7 act directly; on press, LEFT and RIGHT wrap the highlight and -6 or
     * -7 set it.
     */
    private void handleGameOverKey(int keyCode, int action) {
        int gameAction = getGameAction(keyCode);
        if (action == 1) {
            switch (gameAction) {
                case FIRE:
                    switch (assets.selectedMenuItem) {
                        case 1:
                            GameAssets.gameState = 3;
                            assets.lives = 3;
                            resetGame();
                            assets.selectedMenuItem = 0;
                            assets.stopGameOverSound();
                            break;
                        case 2:
                            GameAssets.gameState = 4;
                            assets.lives = 3;
                            resetGame();
                            assets.selectedMenuItem = 0;
                            assets.stopGameOverSound();
                            break;
                    }
                    break;
            }
            if (keyCode == -6) {
                GameAssets.gameState = 3;
                assets.lives = 3;
                resetGame();
                assets.selectedMenuItem = 0;
                assets.stopGameOverSound();
            }
            if (keyCode == -7) {
                GameAssets.gameState = 4;
                resetGame();
                assets.selectedMenuItem = 0;
                assets.stopGameOverSound();
            }
        }
        if (action == 0) {
            switch (gameAction) {
                case LEFT:
                    if (assets.selectedMenuItem != 1) {
                        assets.selectedMenuItem--;
                        break;
                    }
                    assets.selectedMenuItem = 2;
                    break;
                case RIGHT:
                    if (assets.selectedMenuItem != 2) {
                        assets.selectedMenuItem++;
                        break;
                    }
                    assets.selectedMenuItem = 1;
                    break;
            }
            if (keyCode == -6) {
                assets.selectedMenuItem = 1;
            }
            if (keyCode == -7) {
                assets.selectedMenuItem = 2;
            }
        }
    }

    /**
     * Highscore screen: the stored best is drawn where the game-over screen draws the last
     * distance, with the same back button.
     */
    private void drawHighscoreScreen(Graphics g) {
        g.drawImage(assets.menuBackgroundImage, 0, 0, 0);
        g.drawImage(assets.highscoreTitle, assets.screenWidth / 2 - assets.highscoreTitle.getWidth() / 2,
                assets.screenHeight / 2 - assets.highscoreTitle.getHeight(), 0);
        if (assets.selectedMenuItem == 1) {
            g.drawImage(assets.backButton[0], assets.screenWidth - assets.backButton[0].getWidth(),
                    assets.screenHeight - assets.backButton[0].getHeight(), 0);
            g.drawImage(assets.backButton[1], assets.screenWidth - assets.backButton[0].getWidth(),
                    assets.screenHeight - assets.backButton[0].getHeight(), 0);
        } else {
            g.drawImage(assets.backButton[0], assets.screenWidth - assets.backButton[0].getWidth(),
                    assets.screenHeight - assets.backButton[0].getHeight(), 0);
        }
        drawNumber(g, assets.highScore, assets.screenWidth / 2 - assets.backButton[0].getWidth() / 2,
                assets.screenHeight - assets.gameOverTitle.getHeight());
        // The update comes after the number is drawn, so a best beaten by the last run appears
        // from the following paint.
        if (assets.highScore < assets.distance) {
            assets.highScore = assets.distance;
            records.writeScore(assets.highScore, 1);
        }
    }

    /**
     * Level screen background with the back button; its highlight follows backPressed, set by
     * onLevelPointer, not selectedMenuItem.
     */
    private void drawLevelScreen(Graphics g) {
        g.drawImage(assets.menuBackgroundImage, 0, 0, 0);
        // backPressed 1 draws the pressed image over the plain one and returns, so the plain image
        // does not cover it.
        if (assets.backPressed == 1) {
            g.drawImage(assets.backButton[0], assets.screenWidth - assets.backButton[0].getWidth(),
                    assets.screenHeight - assets.backButton[0].getHeight(), 0);
            g.drawImage(assets.backButton[1], assets.screenWidth - assets.backButton[0].getWidth(),
                    assets.screenHeight - assets.backButton[0].getHeight(), 0);
            return;
        }
        g.drawImage(assets.backButton[0], assets.screenWidth - assets.backButton[0].getWidth(),
                assets.screenHeight - assets.backButton[0].getHeight(), 0);
    }

    /**
     * On press, the back button box sets backPressed. On release, the state goes back to the menu,
     * and the checks that follow start play instead if the chosen level is from 1 up to the
     * unlocked level. The selection and back flag are then set back before returning.
     */
    private boolean onLevelPointer(int eventType, int x, int y) {
        // backPressed only changes the back button's look; the release below acts wherever it
        // lands.
        if (eventType == 0 && pointInRect(assets.screenWidth - assets.backButton[0].getWidth() / 2,
                assets.screenHeight - assets.backButton[0].getHeight() / 2,
                assets.backButton[0].getWidth() / 2, assets.backButton[0].getHeight() / 2, x, y, 1.0F)) {
            assets.backPressed = 1;
        }
        if (eventType == 1) {
            GameAssets.gameState = 3;
            // Example: selectedMenuItem 2 with unlockedLevel 3 passes the first, second and last
            // tests, so resetGame runs three times and the state ends at 4; selectedMenuItem 4
            // with unlockedLevel 3 fails them all and the state stays 3.
            assets.chosenLevel = assets.selectedMenuItem;
            if (assets.chosenLevel <= assets.unlockedLevel && assets.chosenLevel > 0) {
                resetGame();
                GameAssets.gameState = 4;
            }
            assets.chosenLevel = assets.selectedMenuItem;
            if (assets.chosenLevel <= assets.unlockedLevel && assets.chosenLevel > 1) {
                resetGame();
                GameAssets.gameState = 4;
            }
            assets.chosenLevel = assets.selectedMenuItem;
            if (assets.chosenLevel <= assets.unlockedLevel && assets.chosenLevel > 2) {
                resetGame();
                GameAssets.gameState = 4;
            }
            assets.chosenLevel = assets.selectedMenuItem;
            if (assets.chosenLevel <= assets.unlockedLevel && assets.chosenLevel > 3) {
                resetGame();
                GameAssets.gameState = 4;
            }
            assets.chosenLevel = assets.selectedMenuItem;
            if (assets.chosenLevel <= assets.unlockedLevel && assets.chosenLevel > 0) {
                resetGame();
                GameAssets.gameState = 4;
            }
            // Both flags return to 0, so the screen shows no highlight until the next press.
            assets.selectedMenuItem = 0;
            assets.backPressed = 0;
        }
        return true;
    }

    /**
     * Main menu as two columns of three rows: the left column at width/2 - 2 x button width, the
     * right at width/2 + button width. A highlighted item is drawn from a zoomed copy at the same
     * top-left corner, so a factor above 1 grows it right and down. Example: a 640 wide screen
     * with 80 wide buttons puts the columns at 160 and 400.
     */
    private void drawMainMenu(Graphics g) {
        g.drawImage(assets.menuBackgroundImage, 0, 0, 0);
        if (assets.selectedMenuItem == 1) {
            g.drawImage(scaleImage(assets.playButton[0], assets.menuZoom, assets.menuZoom),
                    assets.screenWidth / 2 - 2 * assets.playButton[0].getWidth(),
                    assets.screenHeight / 2 - 2 * assets.playButton[0].getHeight(), 0);
        } else {
            g.drawImage(assets.playButton[0], assets.screenWidth / 2 - 2 * assets.playButton[0].getWidth(),
                    assets.screenHeight / 2 - 2 * assets.playButton[0].getHeight(), 0);
        }
        if (assets.selectedMenuItem == 2) {
            g.drawImage(scaleImage(assets.highscoreButton[0], assets.menuZoom, assets.menuZoom),
                    assets.screenWidth / 2 + assets.highscoreButton[0].getWidth(),
                    assets.screenHeight / 2 - 2 * assets.playButton[0].getHeight(), 0);
        } else {
            g.drawImage(assets.highscoreButton[0], assets.screenWidth / 2 + assets.highscoreButton[0].getWidth(),
                    assets.screenHeight / 2 - 2 * assets.playButton[0].getHeight(), 0);
        }
        // The sound item shows image 0 while sound is on and image 1 while it is off, zoomed or
        // not.
        if (assets.selectedMenuItem == 3) {
            if (assets.soundOn) {
                g.drawImage(scaleImage(assets.soundButton[0], assets.menuZoom, assets.menuZoom),
                        assets.screenWidth / 2 - 2 * assets.soundButton[0].getWidth(),
                        assets.screenHeight / 2 - assets.soundButton[0].getHeight() / 2, 0);
            } else {
                g.drawImage(scaleImage(assets.soundButton[1], assets.menuZoom, assets.menuZoom),
                        assets.screenWidth / 2 - 2 * assets.soundButton[0].getWidth(),
                        assets.screenHeight / 2 - assets.soundButton[0].getHeight() / 2, 0);
            }
        } else if (assets.soundOn) {
            g.drawImage(assets.soundButton[0], assets.screenWidth / 2 - 2 * assets.soundButton[0].getWidth(),
                    assets.screenHeight / 2 - assets.soundButton[0].getHeight() / 2, 0);
        } else {
            g.drawImage(assets.soundButton[1], assets.screenWidth / 2 - 2 * assets.soundButton[0].getWidth(),
                    assets.screenHeight / 2 - assets.soundButton[0].getHeight() / 2, 0);
        }
        if (assets.selectedMenuItem == 4) {
            g.drawImage(scaleImage(assets.helpButton[0], assets.menuZoom, assets.menuZoom),
                    assets.screenWidth / 2 + assets.helpButton[0].getWidth(),
                    assets.screenHeight / 2 - assets.helpButton[0].getHeight() / 2, 0);
        } else {
            g.drawImage(assets.helpButton[0], assets.screenWidth / 2 + assets.helpButton[0].getWidth(),
                    assets.screenHeight / 2 - assets.helpButton[0].getHeight() / 2, 0);
        }
        if (assets.selectedMenuItem == 5) {
            g.drawImage(scaleImage(assets.aboutButton[0], assets.menuZoom, assets.menuZoom),
                    assets.screenWidth / 2 - 2 * assets.aboutButton[0].getWidth(),
                    assets.screenHeight / 2 + assets.aboutButton[0].getHeight(), 0);
        } else {
            g.drawImage(assets.aboutButton[0], assets.screenWidth / 2 - 2 * assets.aboutButton[0].getWidth(),
                    assets.screenHeight / 2 + assets.aboutButton[0].getHeight(), 0);
        }
        // Exit is the last item; its highlighted branch returns early so the plain image is not
        // drawn over the zoomed one.
        if (assets.selectedMenuItem == 6) {
            g.drawImage(scaleImage(assets.exitButton[0], assets.menuZoom, assets.menuZoom),
                    assets.screenWidth / 2 + assets.exitButton[0].getWidth(),
                    assets.screenHeight / 2 + assets.exitButton[0].getHeight(), 0);
            return;
        }
        g.drawImage(assets.exitButton[0], assets.screenWidth / 2 + assets.exitButton[0].getWidth(),
                assets.screenHeight / 2 + assets.exitButton[0].getHeight(), 0);
    }

    // true when (px, py) lies within the half extents of (centerX, centerY), widened by margin
    private static boolean pointInRect(float centerX, float centerY, float halfWidth, float halfHeight,
            float px, float py, float margin) {
        // Edges count as inside because of <=. Example: centre (50, 100), half size 40 x 20,
        // margin 0: (90, 120) is inside, (91, 100) is not; a margin of 1 would take in x 91.
        if (Math.abs(px - centerX) <= halfWidth + margin && Math.abs(py - centerY) <= halfHeight + margin) {
            return true;
        }
        return false;
    }

    // overlap test of two boxes given by position and size
    private static boolean boxesOverlap(float x1, float y1, float w1, float h1, float x2, float y2, float w2, float h2) {
        // Each box spans from its x, y by its width and height. Strict > means boxes that only
        // touch do not overlap: (0, 0, 10, 10) and (10, 0, 10, 10) fail because 0 + 10 > 10 is
        // false.
        if (x1 + w1 > x2 && y1 + h1 > y2 && x2 + w2 > x1 && y2 + h2 > y1) {
            return true;
        }
        return false;
    }

    /**
     * True when the point lies strictly inside the rectangle whose top-left corner is x, y; a
     * point on an edge is outside. Example: with x 0 and width 10, px 0 and px 10 both fail and px
     * 5 passes.
     */
    private static boolean containsPoint(float x, float y, float width, float height, float px, float py) {
        if (px > x && px < x + width && py > y && py < y + height) {
            return true;
        }
        return false;
    }

    /**
     * Passes each touch press to the handler for the current state as eventType 0; states 1 and 2,
     * the logo and splash, ignore touches.
     */
    protected final void pointerPressed(int x, int y) {
        switch (GameAssets.gameState) {
            case 3:
                onMainMenuPointer(0, x, y);
                return;
            case 4:
                onGamePointer(0, x, y);
                return;
            case 5:
            case 6:
            case 10:
                onCoverPointer(0, x, y);
                return;
            case 7:
                onPausePointer(0, x, y);
                return;
            case 8:
                onGameOverPointer(0, x, y);
                return;
            case 9:
                onIntroPointer(0, x, y);
                return;
            case 11:
                onLevelPointer(0, x, y);
                break;
            default:
                break;
        }
    }

    /**
     * Same routing for releases, as eventType 1.
     */
    protected final void pointerReleased(int x, int y) {
        switch (GameAssets.gameState) {
            case 3:
                onMainMenuPointer(1, x, y);
                return;
            case 4:
                onGamePointer(1, x, y);
                return;
            case 5:
            case 6:
            case 10:
                onCoverPointer(1, x, y);
                return;
            case 7:
                onPausePointer(1, x, y);
                return;
            case 8:
                onGameOverPointer(1, x, y);
                return;
            case 9:
                onIntroPointer(1, x, y);
                return;
            case 11:
                onLevelPointer(1, x, y);
                break;
            default:
                break;
        }
    }

    /**
     * Main menu touch: a press highlights the button under the point, tested in grid order so a
     * point inside two boxes keeps the later one; a release over a button carries out its action.
     */
    private boolean onMainMenuPointer(int eventType, int x, int y) {
        if (eventType == 0) {
            if (containsPoint(assets.screenWidth / 2 - 2 * assets.playButton[0].getWidth(),
                    assets.screenHeight / 2 - 2 * assets.playButton[0].getHeight(),
                    assets.playButton[0].getWidth(), assets.playButton[0].getHeight(), x, y)) {
                assets.selectedMenuItem = 1;
            }
            if (containsPoint(assets.screenWidth / 2 + assets.highscoreButton[0].getWidth(),
                    assets.screenHeight / 2 - 2 * assets.playButton[0].getHeight(),
                    assets.highscoreButton[0].getWidth(), assets.highscoreButton[0].getHeight(), x, y)) {
                assets.selectedMenuItem = 2;
            }
            if (containsPoint(assets.screenWidth / 2 - 2 * assets.soundButton[0].getWidth(),
                    assets.screenHeight / 2 - assets.soundButton[0].getHeight() / 2,
                    assets.soundButton[0].getWidth(), assets.soundButton[0].getHeight(), x, y)) {
                assets.selectedMenuItem = 3;
            }
            if (containsPoint(assets.screenWidth / 2 + assets.helpButton[0].getWidth(),
                    assets.screenHeight / 2 - assets.helpButton[0].getHeight() / 2,
                    assets.helpButton[0].getWidth(), assets.helpButton[0].getHeight(), x, y)) {
                assets.selectedMenuItem = 4;
            }
            if (containsPoint(assets.screenWidth / 2 - 2 * assets.aboutButton[0].getWidth(),
                    assets.screenHeight / 2 + assets.aboutButton[0].getHeight(),
                    assets.aboutButton[0].getWidth(), assets.aboutButton[0].getHeight(), x, y)) {
                assets.selectedMenuItem = 5;
            }
            if (containsPoint(assets.screenWidth / 2 + assets.exitButton[0].getWidth(),
                    assets.screenHeight / 2 + assets.exitButton[0].getHeight(),
                    assets.exitButton[0].getWidth(), assets.exitButton[0].getHeight(), x, y)) {
                assets.selectedMenuItem = 6;
            }
        }
        // A release over play resets and starts a run; highscore, help and about switch state;
        // sound flips soundOn; exit ends the application.
        if (eventType == 1) {
            if (containsPoint(assets.screenWidth / 2 - 2 * assets.playButton[0].getWidth(),
                    assets.screenHeight / 2 - 2 * assets.playButton[0].getHeight(),
                    assets.playButton[0].getWidth(), assets.playButton[0].getHeight(), x, y)) {
                GameAssets.gameState = 4;
                resetGame();
            }
            if (containsPoint(assets.screenWidth / 2 + assets.highscoreButton[0].getWidth(),
                    assets.screenHeight / 2 - 2 * assets.highscoreButton[0].getHeight(),
                    assets.highscoreButton[0].getWidth(), assets.highscoreButton[0].getHeight(), x, y)) {
                GameAssets.gameState = 10;
            }
            if (containsPoint(assets.screenWidth / 2 - 2 * assets.soundButton[0].getWidth(),
                    assets.screenHeight / 2 - assets.soundButton[0].getHeight() / 2,
                    assets.playButton[0].getWidth(), assets.playButton[0].getHeight(), x, y)) {
                // While soundOn is false, paint stops every sound at the end of each frame.
                assets.soundOn = !assets.soundOn;
            }
            if (containsPoint(assets.screenWidth / 2 + assets.helpButton[0].getWidth(),
                    assets.screenHeight / 2 - assets.helpButton[0].getHeight() / 2,
                    assets.playButton[0].getWidth(), assets.playButton[0].getHeight(), x, y)) {
                GameAssets.gameState = 6;
            }
            if (containsPoint(assets.screenWidth / 2 - 2 * assets.aboutButton[0].getWidth(),
                    assets.screenHeight / 2 + assets.aboutButton[0].getHeight(),
                    assets.playButton[0].getWidth(), assets.playButton[0].getHeight(), x, y)) {
                GameAssets.gameState = 5;
            }
            if (containsPoint(assets.screenWidth / 2 + assets.exitButton[0].getWidth(),
                    assets.screenHeight / 2 + assets.exitButton[0].getHeight(),
                    assets.playButton[0].getWidth(), assets.playButton[0].getHeight(), x, y)) {
                midlet.notifyDestroyed();
            }
            // The highlight is cleared on every release, inside a button or not.
            assets.selectedMenuItem = 0;
        }
        return true;
    }

    /**
     * On the main menu, UP or LEFT moves the highlight back and DOWN or RIGHT moves it forward,
     * wrapping between 1 and 6. FIRE acts on the highlighted item.
     */
    protected final void keyPressed(int keyCode) {
        switch (GameAssets.gameState) {
            case 3:
                switch (getGameAction(keyCode)) {
                    case UP:
                        if (assets.selectedMenuItem != 1) {
                            assets.selectedMenuItem--;
                            break;
                        }
                        assets.selectedMenuItem = 6;
                        break;
                    case LEFT:
                        if (assets.selectedMenuItem != 1) {
                            assets.selectedMenuItem--;
                            break;
                        }
                        assets.selectedMenuItem = 6;
                        break;
                    case RIGHT:
                        if (assets.selectedMenuItem != 6) {
                            assets.selectedMenuItem++;
                            break;
                        }
                        assets.selectedMenuItem = 1;
                        break;
                    case DOWN:
                        if (assets.selectedMenuItem != 6) {
                            assets.selectedMenuItem++;
                            break;
                        }
                        assets.selectedMenuItem = 1;
                        break;
                    // FIRE with highlight 0, the value left after a touch release, matches no case
                    // and does nothing; play by FIRE switches to state 4 and clears the highlight.
                    case FIRE:
                        switch (assets.selectedMenuItem) {
                            case 1:
                                GameAssets.gameState = 4;
                                assets.selectedMenuItem = 0;
                                break;
                            case 2:
                                GameAssets.gameState = 10;
                                break;
                            case 3:
                                assets.soundOn = !assets.soundOn;
                                break;
                            case 4:
                                GameAssets.gameState = 6;
                                break;
                            case 5:
                                GameAssets.gameState = 5;
                                break;
                            case 6:
                                midlet.notifyDestroyed();
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                return;
            // Gameplay, cover screens, pause, game over and the stage screen are passed on with
            // action 0 meaning a press.
            case 4:
                handleGameKey(0, keyCode);
                return;
            case 5:
            case 6:
            case 10:
                handleCoverKey(0, keyCode);
                return;
            case 7:
                handlePauseKey(keyCode, 0);
                return;
            case 8:
                handleGameOverKey(keyCode, 0);
                break;
            case 9:
                handleStageKey(keyCode, 0);
                return;
            // Level list: UP lowers the highlight by one unless it is 1, DOWN raises it by one
            // unless it is 5, with no wrap, and chosenLevel follows it. FIRE starts play when the
            // chosen level is from 1 up to unlockedLevel, and the reset runs for any chosen level
            // up to unlockedLevel, 0 included. Key code -7 returns to the menu with its first item
            // highlighted.
            case 11:
                switch (getGameAction(keyCode)) {
                    case UP:
                        if (assets.selectedMenuItem != 1) {
                            assets.selectedMenuItem--;
                        }
                        assets.chosenLevel = assets.selectedMenuItem;
                        break;
                    case DOWN:
                        if (assets.selectedMenuItem != 5) {
                            assets.selectedMenuItem++;
                        }
                        assets.chosenLevel = assets.selectedMenuItem;
                        break;
                    case FIRE:
                        if (assets.chosenLevel <= assets.unlockedLevel) {
                            if (assets.chosenLevel != 0) {
                                GameAssets.gameState = 4;
                            }
                            resetGame();
                        }
                        break;
                    default:
                        break;
                }
                if (keyCode == -7) {
                    GameAssets.gameState = 3;
                    assets.selectedMenuItem = 1;
                    assets.chosenLevel = 0;
                }
                return;
            default:
                break;
        }
    }

    /**
     * Releases matter only for screens that act on key-up; the main menu and level list act on
     * presses, so their releases are ignored.
     */
    protected final void keyReleased(int keyCode) {
        switch (GameAssets.gameState) {
            case 3:
                return;
            case 4:
                handleGameKey(1, keyCode);
                return;
            case 5:
            case 6:
            case 10:
                handleCoverKey(1, keyCode);
                return;
            case 7:
                handlePauseKey(keyCode, 1);
                return;
            case 8:
                handleGameOverKey(keyCode, 1);
                return;
            case 9:
                handleStageKey(keyCode, 1);
                break;
            case 11:
                return;
            default:
                break;
        }
    }

    /**
     * Gameplay keys. A press sets the movement or shot flags that paint acts on; a release of key
     * code -7 pauses with item 2 highlighted, so FIRE on the pause screen resumes.
     */
    private void handleGameKey(int action, int keyCode) {
        int gameAction = getGameAction(keyCode);
        if (action == 0) {
            // On press, -7 only highlights the pause button; the pause itself happens on the
            // release.
            if (keyCode == -7) {
                assets.selectedMenuItem = 5;
            }
            switch (gameAction) {
                case UP:
                    assets.moveUp = true;
                    assets.moveDown = false;
                    break;
                case DOWN:
                    assets.moveUp = false;
                    assets.moveDown = true;
                    break;
                // FIRE starts the shot of the lane the player is in, if ammo is left. A shot
                // already in flight is not restarted, since its x is left as it is.
                case FIRE:
                    if (assets.playerY == -0.62F && assets.ammo > 0) {
                        assets.lowShotActive = true;
                        assets.playBulletSound();
                        assets.stopGameOverSound();
                    }
                    if (assets.playerY == -0.42F && assets.ammo > 0) {
                        assets.highShotActive = true;
                        assets.playBulletSound();
                        assets.stopGameOverSound();
                    }
                    break;
                default:
                    break;
            }
            // Key code -6 asks for a reload only once ammo is used up; paint carries it out.
            if (keyCode == -6 && GameAssets.gameState == 4 && assets.ammo <= 0) {
                assets.reloadRequested = true;
            }
        }
        if (action == 1) {
            if (keyCode == -7) {
                GameAssets.gameState = 7;
                assets.selectedMenuItem = 2;
                assets.stopBgMusic();
            }
            // Both flags clear on any key release, not only UP or DOWN, so releasing FIRE also
            // ends a held move.
            assets.moveUp = false;
            assets.moveDown = false;
        }
    }

    /**
     * Cover screens (about, help, highscore): any key press highlights the back button, and
     * releasing key code -7 returns to the menu.
     */
    private void handleCoverKey(int action, int keyCode) {
        if (action == 0) {
            assets.selectedMenuItem = 1;
        }
        if (action == 1 && keyCode == -7) {
            GameAssets.gameState = 3;
            assets.selectedMenuItem = 0;
        }
    }

    /**
     * Gameplay touch. A press can request a reload when out of ammo, steer with the up or down
     * button, highlight pause, or fire the shot of the player's lane. A release over pause enters
     * state 7, and every release clears both movement flags and sets the highlight to 2, which no
     * gameplay button uses.
     */
    private boolean onGamePointer(int eventType, int x, int y) {
        if (eventType == 0) {
            // The reload box is centred on the reload button's pixel position, the point paint
            // draws it at.
            if (assets.ammo <= 0
                    && containsPoint(toScreenX(assets.reloadX) - assets.reloadFrames[0].getWidth() / 2,
                            toScreenY(assets.reloadY) - assets.reloadFrames[0].getHeight() / 2,
                            assets.reloadFrames[0].getWidth(), assets.reloadFrames[0].getHeight(), x, y)) {
                assets.reloadRequested = true;
            }
            // The up and down boxes use the same corners paint draws those buttons at, so a press
            // highlights item 3 or 4 and sets that direction's flag until a release.
            if (containsPoint(assets.screenWidth / 4 - assets.upButton.getWidth() * 3,
                    assets.screenHeight / 2 + 0.2F * assets.upButton.getHeight(),
                    assets.upButton.getWidth(), assets.upButton.getHeight(), x, y)) {
                assets.selectedMenuItem = 3;
                assets.moveUp = true;
                assets.moveDown = false;
            }
            if (containsPoint(assets.screenWidth / 4 - assets.downButton.getWidth() * 3,
                    assets.screenHeight / 2 + 3.3F * assets.downButton.getHeight(),
                    assets.downButton.getWidth(), assets.downButton.getHeight(), x, y)) {
                assets.selectedMenuItem = 4;
                assets.moveDown = true;
                assets.moveUp = false;
            }
            if (containsPoint(assets.screenWidth - assets.pauseButton[0].getWidth(),
                    assets.screenHeight / 12 - assets.pauseButton[0].getHeight(),
                    assets.pauseButton[0].getWidth(), assets.pauseButton[0].getHeight(), x, y)) {
                assets.selectedMenuItem = 5;
            }
            // Only one of the two fire tests can pass, since playerY holds exactly one of the two
            // lane values.
            if (assets.playerY == -0.62F && containsPoint((int) (assets.screenWidth / 1.1F),
                    assets.screenHeight / 2 + 0.2F * assets.fireButton[0].getHeight(), assets.fireButton[0].getWidth(),
                    assets.fireButton[0].getHeight(), x, y)) {
                assets.selectedMenuItem = 6;
                if (assets.ammo > 0) {
                    assets.lowShotActive = true;
                    assets.playBulletSound();
                    assets.stopGameOverSound();
                }
            }
            if (assets.playerY == -0.42F && containsPoint((int) (assets.screenWidth / 1.1F),
                    assets.screenHeight / 2 + 0.2F * assets.fireButton[0].getHeight(), assets.fireButton[0].getWidth(),
                    assets.fireButton[0].getHeight(), x, y)) {
                assets.selectedMenuItem = 6;
                if (assets.ammo > 0) {
                    assets.highShotActive = true;
                    assets.playBulletSound();
                    assets.stopGameOverSound();
                }
            }
        }
        // Up and down releases clear their own flag, and every release then clears both anyway, so
        // a release anywhere stops movement.
        if (eventType == 1) {
            if (containsPoint(assets.screenWidth / 4 - 2 * assets.upButton.getWidth(),
                    assets.screenHeight / 2 + assets.upButton.getHeight() * 0.2F,
                    assets.upButton.getWidth(), assets.upButton.getHeight(), x, y)) {
                assets.moveUp = false;
            }
            if (containsPoint(assets.screenWidth / 4 - 2 * assets.downButton.getWidth(),
                    assets.screenHeight / 2 + assets.downButton.getHeight() * 3.3F,
                    assets.downButton.getWidth(), assets.downButton.getHeight(), x, y)) {
                assets.moveDown = false;
            }
            if (containsPoint(assets.screenWidth - assets.pauseButton[0].getWidth(),
                    assets.screenHeight / 12 - assets.pauseButton[0].getHeight(),
                    assets.pauseButton[0].getWidth(), assets.pauseButton[0].getHeight(), x, y)) {
                // Releasing over the pause button pauses and stops the music; the pause screen
                // stops the other sounds on its own paints.
                GameAssets.gameState = 7;
                assets.stopBgMusic();
            }
            assets.moveUp = false;
            assets.moveDown = false;
            assets.selectedMenuItem = 2;
        }
        return true;
    }

    // nearest-neighbour scaling of an image by the given factors
    private static Image scaleImage(Image image, double widthFactor, double heightFactor) {
        // Works in integers only: the quotient and remainder of source size over target size give
        // a whole step and an error term, so target pixel i takes source pixel floor(i x source
        // size / target size) in each direction. A factor that rounds a size down to 0 makes the
        // divisions below throw ArithmeticException.
        int width = image.getWidth();
        int height = image.getHeight();
        int newWidth = (int) (widthFactor * width);
        int newHeight = (int) (heightFactor * height);
        int[] source = new int[height * width];
        image.getRGB(source, 0, width, 0, 0, width, height);
        int[] scaled = new int[newWidth * newHeight];
        // Over one target row the column loop advances sourceIndex by exactly width, so rowSkip
        // only adds the whole rows to skip past the next one. Example: shrinking 10 rows to 7
        // gives rowSkip 0; doubling 10 to 20 gives rowSkip -width, which repeats a row until
        // rowError adds width back.
        int rowSkip = height / newHeight * width - width;
        int rowRemainder = height % newHeight;
        int columnStep = width / newWidth;
        int columnRemainder = width % newWidth;
        int target = 0;
        int sourceIndex = 0;
        int rowError = 0;
        for (int row = newHeight; row > 0; row--) {
            int columnError = 0;
            for (int column = newWidth; column > 0; column--) {
                scaled[target++] = source[sourceIndex];
                sourceIndex += columnStep;
                // Worked example for 10 columns into 7: columnStep 1, columnRemainder 3, and each
                // time the error reaches 7 one extra step is taken, so source columns 0, 1, 2, 4,
                // 5, 7 and 8 are used.
                if ((columnError += columnRemainder) >= newWidth) {
                    columnError -= newWidth;
                    sourceIndex++;
                }
            }
            sourceIndex += rowSkip;
            if ((rowError += rowRemainder) >= newHeight) {
                rowError -= newHeight;
                sourceIndex += width;
            }
        }
        // The last argument keeps the alpha channel, so transparent source pixels stay
        // transparent.
        return Image.createRGBImage(scaled, newWidth, newHeight, true);
    }

    // draws a number using the ten-digit strip image
    private void drawNumber(Graphics g, int n, int x, int y) {
        // The decimal digits of n, as characters; their count sets how many strip cells are drawn.
        String s = new StringBuffer().append(n).toString();
        for (int i = 0; i < s.length(); i++) {
            char digit = s.charAt(i);
            // The digit strip is cut into ten equal cells, and subtracting '0' turns the character
            // '0'..'9' into a cell index 0..9. Example: a 200 wide strip has 20 pixel cells, so
            // '7' is taken from x = 140. Each following digit is drawn one cell further right. A
            // negative n would put '-' into the string and give a negative cell index, so n is
            // expected to be 0 or more.
            g.drawRegion(assets.digitsImage, (digit - '0') * assets.digitsImage.getWidth() / 10, 0,
                    assets.digitsImage.getWidth() / 10, assets.digitsImage.getHeight(), Sprite.TRANS_NONE,
                    x + i * assets.digitsImage.getWidth() / 10, y, 0);
        }
    }

    /**
     * Gameplay sprites are drawn through here, so positions kept in the -1..1 space become pixels
     * only at draw time.
     */
    private void drawAt(Graphics g, Image image, float x, float y) {
        // The anchor makes every normalised position the centre of the sprite, not its corner.
        g.drawImage(image, toScreenX(x), toScreenY(y), Graphics.HCENTER | Graphics.VCENTER);
    }

    // maps -1..1 to 0..screen width
    private int toScreenX(float midX) {
        // Example: width 240, x -0.4 gives 0.6 x 120 = 72; x 2.0, an enemy's spawn point, gives
        // 360, past the right edge. The cast truncates the fraction.
        return (int)((midX + 1.0F) * assets.screenWidth / 2.0F);
    }

    // maps 1..-1 to 0..screen height
    private int toScreenY(float midY) {
        // Example: height 320, y -0.62 gives 1.62 x 160 = 259.2, so pixel 259; y 0.9 gives 16,
        // near the top.
        return (int)((1.0F - midY) * assets.screenHeight / 2.0F);
    }
}
