package BrariVik;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/*
 * GameAssets
 *   Central asset/constants container for the entire game.
 */
public final class GameAssets {

	/**
	 * Top-level game state; pauseApp switches state 4 to state 7.
	 */
	public static int gameState = 0;

	public Image logoImage;
	public Image splashImage;
	public Image menuBackgroundImage;
	public int lives;
	public int ammo;
	int score;
	int highScore;

	// Play button images
	Image[] playButton;
	// About button images
	Image[] aboutButton;
	// Help button images
	Image[] helpButton;
	// Highscore button images
	Image[] highscoreButton;
	// Exit button images
	Image[] exitButton;
	// Selected menu item
	int selectedMenuItem;
	Image helpImage;
	Image aboutImage;
	Image highscoreTitle;
	// back button images
	Image[] backButton;
	private Image leftButtonImage;
	Image downButton;
	Image upButton;
	private Image selectionButtonImage;
	Image downButtonPressed;
	Image upButtonPressed;
	// Game paused image
	Image pauseTitle;
	// Pause buttons images
	Image[] pauseButton;
	// Menu buttons images
	Image[] leftSoftButton;
	// Replay buttons images
	Image[] rightSoftButton;
	// Bullet images
	Image[] shotImages;
	// Shoot button images
	Image[] fireButton;
	Image[] bulletSignMirrored;
	// Game Over image
	Image gameOverTitle;
	// Current level number
	int levelNumber;
	// Stage timing tick
	int stageTimer;
	// Gravity acceleration
	float gravity;
	// Sound buttons images
	Image[] soundButton;
	// First background images
	Image[] groundImages;
	// Sky background images
	Image[] cloudImages;
	// Mountain background images
	Image[] mountainImages;
	// Upper fence images
	Image[] hillImages;
	// Player jeep images
	Image[] playerFrames;
	// Mine images
	Image[] mineFrames;
	// Solider images
	Image[] soldierFrames;
	// Enemy jeep images
	Image[] enemyJeepFrames;
	// Tanks Images
	Image[] tankFrames;
	// Reload images
	Image[] reloadFrames;
	// Blast images
	Image[] blastFrames;
	// Horizontal velocity
	float velocityX;
	// Vertical velocity
	float velocityY;
	// Enemy speed
	float enemySpeed;
	// Jeep speed
	float jeepSpeed;
	// Tank speed
	float tankSpeed;
	//  shell speed
	float shellSpeed;
	// bullet speed
	float bulletSpeed;
	// Background scroll offset
	float scrollOffset;
	// Jumping state
	boolean isJumping;
	// shooting state
	boolean isShooting;
	// Reloading state
	boolean isReloading;
	// is Pause or not
	boolean isPaused;
	// is game over or not
	boolean isGameOver;
	// Camera X offset
	float cameraX;
	// Sound enabled toggle
	boolean soundOn;
	// Global frame counter
	int frameCounter;
	// Animation frame index
	int animationFrame;
	// Wave spawn delay timer
	int spawnTimer;
	// Reload delay timer
	int reloadTimer;
	// Left screen boundary
	float leftBoundary;
	// Right screen boundary
	float rightBoundary;
	// Touch X lock position
	float touchX;
	// Touch Y lock position
	float touchY;
	// Jump touch threshold
	float jumpThreshold;
	// Ground friction
	float friction;
	// Jeep turn ratio
	float turnRatio;
	// Jeep brake ratio
	float brakeRatio;
	// Jeep max speed factor
	float maxSpeedFactor;
	// Jeep deceleration ratio
	float decelRatio;
	// minspeed for jeep
	float minSpeed;
	// Current wave index
	int waveIndex;
	// Enemy lane A Y position
	float enemyLaneA;
	// Enemy lane B Y position
	float enemyLaneB;
	// Enemy lane C Y position
	float enemyLaneC;
	// Mine row 1 Y
	float laneY1;
	// Mine row 2 Y
	float laneY2;
	// Mine row 3 Y
	float laneY3;
	// Mine row 4 Y
	float laneY4;
	// Mine row 5 Y
	float laneY5;
	// Mine row 6 Y
	float laneY6;
	// Mine row 7 Y
	float laneY7;
	// Mine row 8 Y
	float laneY8;
	// Mine row 9 Y
	float laneY9;
	// Mine row 10 Y
	float laneY10;
	// Mine row 11 Y
	float laneY11;
	// Mine row 12 Y
	float laneY12;
	// Mine row 13 Y
	float laneY13;
	// Maximum active mines
	int maxMines;
	// Mine speed multiplier
	float mineSpeedFactor;
	// Left button pressed flag
	boolean isLeftPressed;
	// Right button pressed flag
	boolean isRightPressed;
	// Up button pressed flag
	boolean isUpPressed;
	// Down button pressed flag
	boolean isDownPressed;
	// Fire button pressed flag
	boolean isFirePressed;
	// Sound toggle pressed flag
	boolean isSoundToggled;
	// Menu open flag
	boolean isMenuOpen;
	// Help open flag
	boolean isHelpOpen;
	// About open flag
	boolean isAboutOpen;
	// Hit top Y boundary
	float hitTop;
	// Hit bottom Y boundary
	float hitBottom;
	// Hit left X boundary
	float hitLeft;
	// Hit right X boundary
	float hitRight;
	// Explosion Y position
	float explodeY;
	// Explosion X position
	float explodeX;
	// Enemy kill counter
	int killCount;
	// Missed enemy counter
	int missCount;
	// Jeep kills counter
	int jeepKills;
	// Tank kills counter
	int tankKills;
	// Mine collision counter
	int mineHits;
	// Soldier kills counter
	int soldierKills;
	// Bonus items collected counter
	int bonusCount;
	// Combo multiplier
	int comboCount;
	// Active blast animation frame
	int blastFrame;
	// Wave timing tick
	int waveTimer;
	// Level timing tick
	int levelTimer;
	// Score delta bonus text
	int scoreDelta;
	// Hit counter
	int hitCount;
	// Shot counter
	int shotCount;
	// Gravity acceleration step
	float gravityAccel;
	// Scroll minimum X offset
	float minX;
	// Scroll maximum X offset
	float maxX;
	Image digitsImage;
	private Image smallFontStrip;
	// Remaining lives count
	int lifeCount;
	// bg music
	private Player bgMusicPlayer;
	// Collision sound
	private Player collideSoundPlayer;
	// Go sound
	private Player goSoundPlayer;
	// Bullet sound
	private Player bulletSoundPlayer;
	// Playing sound flag
	boolean isSoundPlaying;


	// Wave spawn X
	int currentX;
	// Wave spawn Y
	int currentY;
	// Explosion active flag
	boolean isExploding;
	// Animation frame index
	int frameIndex;
	// State delay timer
	int stateTimer = 0;
	// Current level
	int currentLevel = 1;
	Image kmImage;
	// Level step increment
	int levelStep = 1;
	// Player speed level
	int speedLevel = 2;
	// fire rate
	int fireRate = 2;
	// Reload speed level
	int reloadSpeed = 2;
	// Default Ammo
	int maxAmmo;

	Image[] levelBannerImages;
	Image[] progressBarImages;
	int difficulty = 1;
	// Screen width limit
	int screenWidthLimit = 420;
	// Tile height size
	int tileHeight = 18;

	// Half screen width
	int screenHalf = 210;
	// Time scaling multiplier
	float timeScale;
	// Level complete flag
	boolean isLevelComplete;

	// player alive flag
	boolean isPlayerAlive;

	// Wave active flag
	boolean isWaveActive;

	// Enemy visible flag
	boolean isEnemyVisible;
	// Blink cycle flag
	boolean isBlinking;

	// Enemy X position
	float enemyX;
	// Enemy Y position
	int enemyY;
	// Enemy sprite width
	int enemyWidth;
	// Enemy sprite height
	int enemyHeight;
	// Mine X position
	int mineX;
	// Mine Y position
	float mineY;
	// soldier X position
	int soldierX;
	// soldier Y position
	float soldierY;
	// Tank X position
	int tankX;
	// Tank Y position
	float tankY;
	// jeep X position
	int jeepX;
	// jeep Y position
	int jeepY;
	// jeep shell position X
	int shellX;
	// jeep shell position Y
	int shellY;
	// blast X position
	int blastX;
	// blast Y position
	int blastY;
	// player bullet X position
	int bulletX;
	// player bullet Y position
	int bulletY;
	// reload X position
	int reloadX;
	// reload Y position
	int reloadY;
	// bonus X position
	int bonusX;
	// bonus Y position
	int bonusY;
	// Score X position
	int scoreX;
	// Score Y position
	int scoreY;
	// Timer X position
	int timerX;
	// Timer Y position
	int timerY;
	// Health/lives X position
	int healthX;
	// Health/lives Y position
	int healthY;
	// Ammo/time X position
	int ammoX;
	// Ammo/time Y position
	int ammoY;
	// Wave text X position
	int waveX;
	// Wave text Y position
	int waveY;
	// Fence X position
	int fenceX;
	// Fence Y position
	int fenceY;
	//player X position
	float playerX;
	//player Y position
	float playerY;
	// Sky X position
	int skyX;
	// Sky Y position
	int skyY;
	// Mountain X position
	int mountainX;
	// Mountain Y position
	int mountainY;
	// landscape background X position
	int backgroundX;
	// landscape background Y position
	int backgroundY;
	// Menu X position
	int menuX;
	// Menu Y position
	int menuY;
	// Button X position
	int buttonX;
	// Button Y position
	int buttonY;
	// Text item X position
	int textX;
	// Text item Y position
	int textY;
	int highscoreX;
	// Hostage images
	Image[] hostageImages;
	// Highest unlocked level
	int unlockedLevel;
	// Screen size read by the canvas
	int screenWidth, screenHeight;
	// Reload button animation
	int reloadTick, reloadFrame;
	// Ammo icon positions
	float ammoIconX1, ammoIconX2, ammoIconX3, ammoIconX4, ammoIconX5, ammoIconX6,
			ammoIconX7, ammoIconX8, ammoIconX9, ammoIconX10, ammoIconY;
	// Stage banner timing, one timer per stage
	int bannerDuration, bannerTimer1, bannerTimer2, bannerTimer3, bannerTimer4,
			bannerTimer5, bannerTimer6, bannerTimer7, bannerTimer8, bannerTimer9,
			bannerTimer10, bannerTimer11, bannerTimer12, bannerTimer13, bannerTimer14,
			bannerTimer15, bannerTimer16, bannerTimer17, bannerTimer18, bannerTimer19,
			bannerTimer20, bannerTimer21, bannerTimer22, bannerTimer23, bannerTimer24,
			bannerTimer25, bannerTimer26, bannerTimer27, bannerTimer28, bannerTimer29,
			bannerTimer30, bannerTimer31, bannerTimer32, bannerTimer33, bannerTimer34,
			bannerTimer35, bannerTimer36, bannerTimer37, bannerTimer38, bannerTimer39,
			bannerTimer40, bannerTimer41, bannerTimer42, bannerTimer43, bannerTimer44,
			bannerTimer45, bannerTimer46, bannerTimer47, bannerTimer48;
	// Hostage drift and rescue progress
	float hostageOffset, rescueProgress;
	// Spawn counters
	int spawnCount, soldierCount, jeepCount, tankCount;
	// Hit, crash and rescue flags
	boolean enemyHit, soldierHostageRescued, playerCrashed, jeepHostageRescued,
			tankHostageRescued;
	// Player shot positions
	float lowShotX, highShotX, lowShotY, highShotY;
	// Progress bar positions
	float progressEndX, progressBarY, progressFillX, progressFillY;
	// Stage banner positions
	float bannerTopY, bannerMidY;
	// Current stage and chapter
	int stage, chapter;
	// Stage number positions
	int bannerNumberX, bannerNumberTopY, bannerNumberMidY;
	// Current enemy type, 1 mine to 4 tank
	int enemyType;
	// Lanes of each enemy kind
	int mineLane, soldierLane, jeepLane, tankLane;
	// Enemy jeep Y position
	float enemyJeepY;
	// Hostage Y positions
	float soldierHostageY, jeepHostageY, tankHostageY;
	// Sprite animation ticks and frames
	int blastTick, mineTick, mineFrame, soldierTick, soldierFrame, jeepTick,
			jeepFrame, tankTick, tankFrame, playerTick, playerFrame;
	// Distance travelled in the run
	int distance;
	// X just past the right edge
	int offscreenX;
	// Scroll speed of the layers and the enemy
	float scrollSpeed;
	// Background layer positions
	float groundX1, groundX2, cloudX1, cloudX2, mountainX1, mountainX2, hillX1,
			hillX2;
	// Lane move flags
	boolean moveUp, moveDown;
	// Shot flags
	boolean lowShotActive, highShotActive;
	// Reload asked for by key or touch
	boolean reloadRequested;
	// Round flags
	boolean roundFlag1, roundFlag2, roundFlag3, roundFlag4, roundFlag5,
			roundFlag6, roundFlag7, roundFlag8, roundFlag9, roundFlag10;
	// Round counter
	int roundCounter;
	// Logo and splash frame counters
	int logoTimer, splashTimer;
	// Level chosen on the level screen
	int chosenLevel;
	// Back button pressed marker
	int backPressed;
	// Zoom of the highlighted menu button
	float menuZoom;

	public GameAssets() {
		levelNumber = 1;
		gravity = 1.2f;
		isJumping = false;
		isShooting = false;
		isReloading = false;
		isPaused = false;
		isGameOver = false;
		soundOn = false;
		// Most of the positions and ratios below are fractions, and several are negative, so they
		// appear to be relative to the screen rather than pixels; the shown code never reads them.
		leftBoundary = 0.8f;
		rightBoundary = -0.7f;
		touchX = 0.0f;
		touchY = 0.0f;
		jumpThreshold = 0.58f;
		friction = 0.90f;
		turnRatio = 0.93f;
		brakeRatio = 0.93f;
		maxSpeedFactor = 2.0f;
		decelRatio = 0.90f;
		minSpeed = 0.1f;
		waveIndex = 1;
		enemyLaneA = -0.6f;
		enemyLaneB = -0.6f;
		enemyLaneC = -0.6f;
		laneY1 = -0.5f;
		laneY2 = -0.5f;
		laneY3 = -0.55f;
		laneY4 = -0.82f;
		laneY5 = -0.75f;
		laneY6 = -0.68f;
		laneY7 = -0.61f;
		laneY8 = -0.54f;
		laneY9 = -0.47f;
		laneY10 = -0.4f;
		laneY11 = -0.33f;
		laneY12 = -0.26f;
		laneY13 = -0.19f;
		maxMines = 10;
		mineSpeedFactor = 0.93f;
		isLeftPressed = false;
		isRightPressed = false;
		isUpPressed = false;
		isDownPressed = false;
		isFirePressed = false;
		isSoundToggled = false;
		isMenuOpen = false;
		isHelpOpen = false;
		isAboutOpen = false;
		hitTop = -0.42f;
		hitBottom = -0.62f;
		hitLeft = -0.30f;
		hitRight = -0.30f;
		explodeY = -0.5f;
		explodeX = -0.30f;
		killCount = 0;
		missCount = 0;
		jeepKills = 0;
		tankKills = 0;
		mineHits = 0;
		soldierKills = 0;
		bonusCount = 0;
		comboCount = 0;
		blastFrame = 0;
		waveTimer = 0;
		levelTimer = 0;
		scoreDelta = 0;
		hitCount = 0;
		shotCount = 0;
		gravityAccel = 0.04f;
		minX = -0.93f;
		maxX = 0.90f;
		// lifeCount starts at 3, while lives, ammo, score and highScore are left at zero until set
		// somewhere else.
		lifeCount = 3;
		isSoundPlaying = true;
		currentLevel = 1;
		levelStep = 1;
		speedLevel = 2;
		fireRate = 2;
		reloadSpeed = 2;
		maxAmmo = 2;
		difficulty = 1;
		screenWidthLimit = 420;
		tileHeight = 18;
		screenHalf = 210;
		highscoreX= 35;
		unlockedLevel = 1;
		menuZoom = 1.2f;
	}

	/**
	 * Must be called before any draw or play method, because until then every image and player
	 * field is null.
	 */
	public final void loadAssets() {

		kmImage = GameAssets.loadImage("/km.png");

		groundImages = new Image[1];
		groundImages[0] = loadImage("/bgfirst.png");
		cloudImages = new Image[1];
		cloudImages[0] = loadImage("/bgsky.png");

		mountainImages = new Image[1];
		mountainImages[0] = loadImage("/mountainBg.png");

		hillImages = new Image[1];
		hillImages[0] = loadImage("/uperFenc.png");

			logoImage = loadImage("/logo.jpg");
			menuBackgroundImage = loadImage("/menubg.jpg");
			splashImage = loadImage("/splash.jpg");

			hostageImages = new Image[1];
			hostageImages[0] = loadImage("/red.png");
			playButton = new Image[1];
			playButton[0] = loadImage("play.png");
			helpButton = new Image[1];
			helpButton[0] = loadImage("help.png");

			aboutButton = new Image[1];
			aboutButton[0] = loadImage("aboutus.png");

			highscoreButton = new Image[1];
			highscoreButton[0] = loadImage("highscore.png");
			levelBannerImages = new Image[1];
			levelBannerImages[0] = loadImage("/wave.png");

			progressBarImages = new Image[3];
			progressBarImages[0] = loadImage("/gamebar.png");
			progressBarImages[1] = loadImage("/greenbar.png");
			progressBarImages[2] = loadImage("/bar.png");

			blastFrames = new Image[5];
			blastFrames[0] = loadImage("/blast/blast0.png");
			blastFrames[1] = loadImage("/blast/blast1.png");
			blastFrames[2] = loadImage("/blast/blast2.png");
			blastFrames[3] = loadImage("/blast/blast3.png");
			blastFrames[4] = loadImage("/blast/blast4.png");

			mineFrames = new Image[2];
			mineFrames[0] = loadImage("/mine0.png");
			mineFrames[1] = loadImage("/mine1.png");
			soldierFrames = new Image[2];
			soldierFrames[0] = loadImage("/solider0.png");
			soldierFrames[1] = loadImage("/solider1.png");
			enemyJeepFrames = new Image[4];
			enemyJeepFrames[0] = loadImage("/oppjeep1.png");
			enemyJeepFrames[1] = loadImage("/oppjeep2.png");
			enemyJeepFrames[2] = loadImage("/oppjeep3.png");
			enemyJeepFrames[3] = loadImage("/oppjeep4.png");

			reloadFrames = new Image[2];
			reloadFrames[0] = loadImage("/reload0.png");
			reloadFrames[1] = loadImage("/reload1.png");
			tankFrames = new Image[4];
			tankFrames[0] = loadImage("/tank0.png");
			tankFrames[1] = loadImage("/tank1.png");
			tankFrames[2] = loadImage("/tank2.png");
			tankFrames[3] = loadImage("/tank3.png");
			playerFrames = new Image[8];
			playerFrames[0] = loadImage("/jeep0.png");
			playerFrames[1] = loadImage("/jeep1.png");
			playerFrames[2] = loadImage("/jeep2.png");
			playerFrames[3] = loadImage("/jeep3.png");
			playerFrames[4] = loadImage("/jeep4.png");
			playerFrames[5] = loadImage("/jeep5.png");
			playerFrames[6] = loadImage("/jeep6.png");
			playerFrames[7] = loadImage("/jeep7.png");

			leftButtonImage = loadImage("left.png");
			// The image returned by this call is thrown away and only the rotated variants below
			// are kept.
			leftButtonImage.createImage(leftButtonImage, 0, 0,
					leftButtonImage.getWidth(), leftButtonImage.getHeight(),
					Sprite.TRANS_MIRROR);

			upButton = leftButtonImage.createImage(leftButtonImage, 0,
					0, leftButtonImage.getWidth(), leftButtonImage.getHeight(),
					Sprite.TRANS_MIRROR_ROT270);

			downButton = leftButtonImage.createImage(leftButtonImage, 0,
					0, leftButtonImage.getWidth(), leftButtonImage.getHeight(),
					Sprite.TRANS_MIRROR_ROT90);

			selectionButtonImage = loadImage("selectionBtn.png");

			// The result is thrown away, as with the left button.
			selectionButtonImage
					.createImage(selectionButtonImage, 0, 0,
							selectionButtonImage.getWidth(),
							selectionButtonImage.getHeight(),
							Sprite.TRANS_MIRROR);
			upButtonPressed = selectionButtonImage.createImage(
					selectionButtonImage, 0, 0,
					selectionButtonImage.getWidth(),
					selectionButtonImage.getHeight(), Sprite.TRANS_MIRROR_ROT270);
			downButtonPressed = selectionButtonImage.createImage(
					selectionButtonImage, 0, 0,
					selectionButtonImage.getWidth(),
					selectionButtonImage.getHeight(),
					Sprite.TRANS_MIRROR_ROT90);

			exitButton = new Image[1];
			exitButton[0] = loadImage("exit.png");
			helpImage = loadImage("helpimg.jpg");
			aboutImage = loadImage("aboutimg.jpg");
			highscoreTitle = loadImage("highscoreimg.png");
			backButton = new Image[2];
			backButton[0] = loadImage("back.png");
			backButton[1] = loadImage("menuSel.png");

			shotImages = new Image[2];
			shotImages[0] = loadImage("bullet_sign.png");
			shotImages[1] = loadImage("bullet_sign.png");

			bulletSignMirrored = new Image[2];
			// Both entries load the same file, so the two mirrored images are identical.
			bulletSignMirrored[0] = shotImages[0].createImage(
					shotImages[0], 0, 0,
					shotImages[0].getWidth(),
					shotImages[0].getHeight(), Sprite.TRANS_MIRROR);
			bulletSignMirrored[1] = shotImages[1].createImage(
					shotImages[1], 0, 0,
					shotImages[1].getWidth(),
					shotImages[1].getHeight(), Sprite.TRANS_MIRROR);

			fireButton = new Image[2];
			fireButton[0] = loadImage("shoot_bt.png");
			fireButton[1] = loadImage("shoot_bt1.png");
			pauseTitle = loadImage("gamepaused.png");
			pauseButton = new Image[2];
			pauseButton[0] = loadImage("pause.png");
			pauseButton[1] = loadImage("pause1.png");
			leftSoftButton = new Image[2];
			leftSoftButton[0] = loadImage("menu.png");
			leftSoftButton[1] = loadImage("menuSel.png");
			rightSoftButton = new Image[2];
			rightSoftButton[0] = loadImage("replay.png");
			rightSoftButton[1] = loadImage("menuSel.png");
			gameOverTitle = loadImage("gameover.png");
			soundButton = new Image[2];
			soundButton[0] = loadImage("soundon_btn.png");
			soundButton[1] = loadImage("soundoff_btn.png");
			digitsImage = loadImage("fontstrip.png");
			smallFontStrip = loadImage("fontstrip1.png");

			// If any player fails to be created, the players after it in this block stay null, and
			// the play methods then fail silently inside their catch.
			try {

				bgMusicPlayer = Manager.createPlayer(
						this.getClass().getResourceAsStream("/bg.mid"),
						"audio/midi");

				collideSoundPlayer = Manager.createPlayer(this.getClass()
						.getResourceAsStream("/collide.mid"), "audio/midi");
				goSoundPlayer = Manager.createPlayer(this.getClass()
						.getResourceAsStream("/go.mid"), "audio/midi");
				bulletSoundPlayer = Manager.createPlayer(this.getClass()
						.getResourceAsStream("/bullet.mid"), "audio/midi");

			} catch (MediaException e) {
			} catch (IOException e) {
			}


	}

	/**
	 * Returns null when the resource is missing or cannot be decoded, so each caller's image field
	 * can be null and later draws or getWidth calls on it will throw.
	 */
	private static Image loadImage(String name) {
		try {
			// Leading slash is used to indicate that the
			// resource should be retrieved starting at the
			// root directory of the .jar.
			if (name.charAt(0) != '/') {
				// Names given without a leading slash, such as "play.png", become "/play.png", so
				// both spellings load from the root of the jar; an empty name makes charAt throw,
				// which the IOException handler does not catch.
				name = "/".concat(name);
			}

			// Find the resource in the JAR.
			return Image.createImage(name);
		} catch (IOException ioe) {
			// Ignore exceptions.
		}

		return null;
	}

	public final void playBgMusic() {
		try {
			if (isSoundPlaying) {
				// A prefetched player is rebuilt before being started again.
				if (bgMusicPlayer != null
						&& bgMusicPlayer.getState() == Player.PREFETCHED) {
					bgMusicPlayer.deallocate();
					bgMusicPlayer.close();
					bgMusicPlayer = Manager.createPlayer(getClass()
							.getResourceAsStream("/bg.mid"), "audio/midi");
				}
				// A player that is already STARTED is left alone, so repeated calls do not restart
				// it; if createPlayer failed in loadAssets the player is null here and the catch
				// below swallows the exception.
				if (bgMusicPlayer.getState() != Player.STARTED) {

					bgMusicPlayer.start();
				}
			}
		} catch (Exception e) {

		}
	}

	public final void stopBgMusic() {
		try {

			// Throws when the player was never created; the exception is ignored, so stopping
			// sound always succeeds silently.
			bgMusicPlayer.stop();

		} catch (Exception e) {
		}
	}

	public final void playCollideSound() {
		try {
			if (isSoundPlaying) {

				// Same rebuild rule as the music player: a PREFETCHED player is replaced so the
				// effect plays from its start.
				if (collideSoundPlayer != null
						&& collideSoundPlayer.getState() == Player.PREFETCHED) {
					collideSoundPlayer.deallocate();
					collideSoundPlayer.close();
					collideSoundPlayer = Manager.createPlayer(getClass()
							.getResourceAsStream("/collide.mid"), "audio/midi");
				}
				if (collideSoundPlayer.getState() != Player.STARTED) {

					collideSoundPlayer.start();
				}
			}
		} catch (Exception e) {

		}
	}

	public final void stopCollideSound() {
		try {

			collideSoundPlayer.stop();

		} catch (Exception e) {
		}
	}

	public final void playGameOverSound() {
		try {
			if (isSoundPlaying) {

				// Same rebuild and restart rule as the other sound players.
				if (goSoundPlayer != null
						&& goSoundPlayer.getState() == Player.PREFETCHED) {
					goSoundPlayer.deallocate();
					goSoundPlayer.close();
					goSoundPlayer = Manager.createPlayer(getClass()
							.getResourceAsStream("/go.mid"), "audio/midi");
				}
				if (goSoundPlayer.getState() != Player.STARTED) {

					goSoundPlayer.start();
				}
			}
		} catch (Exception e) {

		}
	}

	public final void stopGameOverSound() {
		try {

			goSoundPlayer.stop();

		} catch (Exception e) {
		}
	}

	public final void playBulletSound() {
		try {
			if (isSoundPlaying) {

				// Same rebuild and restart rule as the other sound players.
				if (bulletSoundPlayer != null
						&& bulletSoundPlayer.getState() == Player.PREFETCHED) {
					bulletSoundPlayer.deallocate();
					bulletSoundPlayer.close();
					bulletSoundPlayer = Manager.createPlayer(getClass()
							.getResourceAsStream("/bullet.mid"), "audio/midi");
				}
				if (bulletSoundPlayer.getState() != Player.STARTED) {

					bulletSoundPlayer.start();
				}
			}
		} catch (Exception e) {

		}
	}

	public final void stopBulletSound() {
		try {

			bulletSoundPlayer.stop();

		} catch (Exception e) {
		}
	}

	// Draws the digits at a fixed y of 80; the y argument is not used.
	final void drawLargeNumber(Graphics g, int value, int x, int y) {
		// The value is turned into its decimal digits, which are drawn one glyph per character
		// from left to right.
		String numberString = "" + value;

		for (int i = 0; i < numberString.length(); i++) {
			char ch = numberString.charAt(i);
			int digit = ch - '0';

			// Each digit's glyph is a tenth of the strip's width, for example a 200-pixel strip
			// gives 20-pixel digits with digit 7 starting at x 140; a negative value yields '-'
			// minus '0', which is -3, so its source x falls left of the strip.
			g.drawRegion(digitsImage, digit * digitsImage.getWidth() / 10,
					0, digitsImage.getWidth() / 10,
					digitsImage.getHeight(), Sprite.TRANS_NONE, x + i
							* digitsImage.getWidth() / 10, 80,
					Graphics.TOP | Graphics.LEFT);

		}
	}

	final void drawSmallNumber(Graphics g, int value, int x, int y) {
		String numberString = "" + value;

		// The offsets are worked the same way as in drawLargeNumber, except that this one draws at
		// the caller's y.
		for (int i = 0; i < numberString.length(); i++) {
			char ch = numberString.charAt(i);
			int digit = ch - '0';

			g.drawRegion(
					smallFontStrip,
					digit * smallFontStrip.getWidth() / 10,
					0,
					smallFontStrip.getWidth() / 10,
					smallFontStrip.getHeight(),
					Sprite.TRANS_NONE,
					x + i * smallFontStrip.getWidth() / 10,
					y,
					Graphics.TOP | Graphics.LEFT);

		}
	}

}
