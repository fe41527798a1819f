/*
 * Drives the full-screen canvas as a state machine on the static state field: 0 runs the timed
 * slide sequence, 4 is gameplay with its HUD, 3 is a briefing screen, 2 is a timed screen before
 * assets.loadLevel, and 1, 5, 6 and 7 show the shared ScrollMenu. keyPressed routes keys by state,
 * and paintFrame draws and flushes one frame for the current state. enterState refills the one
 * menu for a menu id, and handleLabel receives selected items and acts on their value codes. Timed
 * effects compare deadlines against Game.startTime, so they only advance while paintFrame keeps
 * being called.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

final class GameView extends GameCanvas {
	private int lastKey = 0;

	/**
	 * This is the time at which the current slide advances on its own. Each advance sets it 3000
	 * ms ahead.
	 */
	private long slideDeadline = 0L;
	private int slideIndex = 0;
	/**
	 * Slides 1 to 3 are loaded from resources, and slide maxSlides reuses ScrollMenu.startImage.
	 * Timeouts keep raising slideIndex past this value, so checks against it use >=.
	 */
	private int maxSlides = 4;
	/**
	 * These are static so other code can read them. The constructor sets them.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static int centerX = 0;
	public static int centerY = 0;
	private ScrollMenu menu = null;
	/**
	 * Records which dialog openDialog built: 0 from the gameplay exit key, 1 from item value 24, 2
	 * from item value 28. handleLabel reads it for value 32.
	 */
	private int menuKind;
	/**
	 * In state 7 the app is destroyed once Game.startTime passes this deadline, which leaves 500
	 * ms to show the "..." menu.
	 */
	private long quitDeadline = 0L;
	/**
	 * This text is drawn over gameplay while messageDeadline is later than Game.startTime.
	 */
	private static String message = null;
	private static long messageDeadline = 0L;

	private Image slideImage;
	private Image barImage;
	private Image itemsImage;
	private Image crosshairImage;
	private Image numberImage;

	public static int state = 0;
	/**
	 * Holds the state as it was when hideNotify paused. Resuming checks it to see whether the
	 * pause happened during the slides.
	 */
	public int previousState = 0;
	/**
	 * Holds the last id given to enterState. hideNotify uses it to decide which menu resuming
	 * should rebuild.
	 */
	public int menuId = 1;
	public int returnState = 1;
	/**
	 * While true, keyPressed sends every key to the menu whatever the state is.
	 */
	public boolean inMenu = false;

	/**
	 * Set by KEY_NUM1 or KEY_NUM3 during gameplay and cleared when the key is released. While
	 * either is set, the KEY_NUM0 action is blocked.
	 */
	public static boolean softKeyLeftHeld = false;
	public static boolean softKeyRightHeld = false;
	/**
	 * During gameplay a key equal to softKeyLeftCode opens the exit dialog like KEY_STAR. A key
	 * equal to softKeyRightCode opens menu 9 like KEY_POUND.
	 */
	public static int softKeyLeftCode = -6;
	public static int softKeyRightCode = -7;

	public int secretPresses = 0;
	private long introDeadline = 0L;
	private boolean narrationStarted = false;
	/**
	 * Each side has its own deadline and flag, so the two HUD counters blink on separate 500 ms
	 * timers.
	 */
	private long flashDeadlineLeft = 0L;
	private long flashDeadlineRight = 0L;
	private boolean flashOnLeft = true;
	private boolean flashOnRight = true;

	public final void loadImages() {
		// One try covers every load. A failure skips all later loads, so any field assigned after
		// the failing resource stays null.
		try {
			barImage = Image.createImage("/interface/gui_bar.png");
			itemsImage = Image.createImage("/interface/gui_items.png");
			crosshairImage = Image.createImage("/interface/crosshair.png");
			Image.createImage("/interface/pistol.png");
			Image.createImage("/interface/pistol_fire.png");
			Image.createImage("/interface/shotgun.png");
			Image.createImage("/interface/shotgun_fire.png");
			Image.createImage("/interface/rocket.png");
			Image.createImage("/interface/rocket_fire.png");
			Image.createImage("/interface/kick.png");
			Image.createImage("/interface/kick_fire.png");
			numberImage = Image.createImage("/interface/gui_num.png");
		} catch (IOException ioException) {
		}
	}

	public GameView() {
		super(false);
		setFullScreenMode(true);

		screenWidth = getWidth();
		screenHeight = getHeight();
		// Heights below 208 are raised to 208. A 176x176 screen therefore gets centerY 104 and a
		// menu 154 px high, because the bottom 54 px are left out of the menu.
		if (screenHeight < 208) {
			screenHeight = 208;
		}

		centerX = screenWidth / 2;
		centerY = screenHeight / 2;

		menu = new ScrollMenu(0, 0, screenWidth, screenHeight - 54, this);
	}

	/**
	 * The platform calls this when the canvas is hidden. Unless the app is already flagged paused,
	 * it switches to a pause menu.
	 */
	public final void hideNotify() {
		if (Duke3d.paused) {
			return;
		}

		inMenu = true;
		softKeyLeftHeld = false;
		softKeyRightHeld = false;

		// Menus 12 and 13 are the pause menus themselves, so resuming from them goes back to the
		// main menu instead of to another pause screen.
		if (menuId == 13 || menuId == 12) {
			returnState = 1;
		} else {
			returnState = menuId;
		}

		// Gameplay gets menu 13, whose item (value 34) resumes play directly. Any other state gets
		// menu 12, whose item (value 33) rebuilds the menu held in returnState.
		if (state == 4) {
			enterState(13);
		} else {
			enterState(12);
		}

		// previousState has to be saved before state is overwritten with 1.
		previousState = state;
		state = 1;
		Duke3d.pauseGame();
	}

	public static void showMessage(String messageText) {
		message = messageText;
		// A message set at time T is shown until T + 3000 ms.
		messageDeadline = Game.startTime + 3000L;
	}

	public static void showMessageFor(String messageText, int durationMillis) {
		message = messageText;
		messageDeadline = Game.startTime + durationMillis;
	}

	private void openDialog(int kind, int optionCount, String title) {
		// Every choice carries value 32, so handleLabel tells them apart by selected index and
		// menuKind. An optionCount of 2 adds a third choice whose label follows
		// SoundManager.soundEnabled. Any optionCount above 2 leaves both slots null.
		state = 6;
		menuKind = kind;
		MenuItem[] labs = new MenuItem[2];

		switch (optionCount) {
		case 0:
			labs[0] = new MenuItem("DA", 32);
			labs[1] = new MenuItem("NET", 32);
			break;
		case 1:
			labs[0] = new MenuItem("OK", 32);
			labs[1] = new MenuItem("oAKRmTb", 32);
			break;
		case 2:
			labs = new MenuItem[3];
			labs[0] = new MenuItem("DA", 32);
			labs[1] = new MenuItem("NET", 32);
			String text = "VKL. oVYK";
			if (SoundManager.soundEnabled) {
				text = "VmKL. oVYK";
			}
			labs[2] = new MenuItem(text, 32);
			break;
		}

		menu.setHeader(ScrollMenu.startImage);
		menu.caption = title;
		menu.setItems(labs);
	}

	protected final void keyPressed(int keyCode) {
		// This raw code is handed to Game.handleInput on every gameplay frame.
		lastKey = keyCode;

		if (inMenu) {
			// The pause menu takes precedence over every state. Held side keys are cleared so they
			// do not stay set after resuming.
			softKeyLeftHeld = false;
			softKeyRightHeld = false;
			menu.handleKey(getGameAction(keyCode), keyCode);
			return;
		}

		// Pressing '1' three times outside gameplay jumps straight to level 16.
		if (state != 4 && secretPresses < 3) {
			if (keyCode == KEY_NUM1) {
				secretPresses++;
			}
			if (secretPresses > 2) {
				LevelLoader.setLevel(16);
				Duke3d.gameScreen.enterState(3);
			}
		}

		switch (state) {
		case 0:
			// Any key moves to the next slide. At the last slide it opens the main menu.
			advanceSlide(true);
			break;
		case 1:
		case 5:
		case 6:
			menu.handleKey(getGameAction(keyCode), keyCode);
			break;
		case 2:
			break;
		case 3:
			int gameAction = getGameAction(keyCode);
			// Only FIRE or the '5' key leaves the briefing and starts play.
			if (gameAction != FIRE && keyCode != KEY_NUM5) {
				break;
			}
			// Play starts here. The next gameplay frame in paintFrame arms the start delay.
			state = 4;
			SoundManager.stopMusic();
			SoundManager.playRandomGrunt();
			break;
		case 4:
			// Gameplay keys are handled only while Game.locked is true.
			if (!Game.locked) {
				return;
			}
			int gameAction2 = getGameAction(keyCode);
			if (keyCode == KEY_NUM1) {
				softKeyLeftHeld = true;
			} else if (keyCode == KEY_NUM3) {
				softKeyRightHeld = true;
			}
			// Once the player is gone and the renderer has finished its pause, FIRE returns to the
			// main menu. In a finished cutscene it resets the cutscene and returns to the main
			// menu. Otherwise it calls Game.player.update.
			if (gameAction2 == FIRE || keyCode == KEY_NUM5) {
				if (Game.player.isGone()) {
					if (Game.renderer.pauseDone) {
						state = 1;
						enterState(1);
						Game.renderer.reset();
						Game.releaseResources(false);
					}
				} else if (Game.inCutscene) {
					if (Game.cutscene.done) {
						Game.cutscene.reset();
						state = 1;
						enterState(1);
						Game.releaseResources(false);
					}
				} else {
					Game.player.update();
				}
				return;
			}
			// KEY_STAR and softKeyLeftCode skip this block and reach the openDialog call below.
			// KEY_POUND and softKeyRightCode open menu 9 in state 5 and suspend sound.
			if (keyCode != KEY_STAR && keyCode != softKeyLeftCode) {
				if (keyCode == KEY_POUND || keyCode == softKeyRightCode) {
					state = 5;
					enterState(9);
					SoundManager.suspendSound();
					return;
				}
				if (keyCode == KEY_NUM0 && !Game.inCutscene && !Game.player.isGone()) {
					gameAction2 = getGameAction(keyCode);
					// KEY_NUM0 calls nextLeader only if its game action is not a direction or FIRE
					// and neither side key is held.
					if (gameAction2 != RIGHT && gameAction2 != LEFT && gameAction2 != UP
							&& gameAction2 != DOWN && gameAction2 != FIRE
							&& !softKeyLeftHeld && !softKeyRightHeld) {
						Game.player.nextLeader();
						return;
					}
				}
				break;
			}
			openDialog(0, 2, "NAoAD V MENU?");
			SoundManager.suspendSound();
		}
	}
		

	protected final void keyReleased(int keycode) {
		// lastKey is cleared whichever key was released, so Game.handleInput gets 0 even if
		// another key is still down.
		lastKey = 0;
		if (keycode == KEY_NUM1) {
			softKeyLeftHeld = false;
		} else if (keycode == KEY_NUM3) {
			softKeyRightHeld = false;
		}
	}

	public final void releaseMenu() {
		menu = null;
	}

	private static void paintBackground(Graphics graphics) {
		// The clip is reset first because the HUD drawing leaves narrow clip rectangles set.
		graphics.setClip(0, 0, screenWidth, screenHeight);
		graphics.setColor(0);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		if (ScrollMenu.startImage != null) {
			graphics.drawImage(ScrollMenu.startImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	public final void paintFrame() {
		// Draws into the GameCanvas off-screen buffer. Every path, the early returns included,
		// ends in flushGraphics.
		Graphics graphics = getGraphics();

		switch (state) {
		case 0:
			// Logo slides sit on white, and the final start image sits on black.
			if (slideIndex == maxSlides) {
				graphics.setColor(0);
			} else {
				graphics.setColor(16777215);
			}
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			advanceSlide(false);
			if (slideImage != null) {
				// Slide 2 is drawn whole, then a 120x15 strip 95 px down is redrawn from image
				// rows 140-154. It switches to rows 155-169 after 200 ms, 170-184 after 300 ms and
				// 185-199 after 400 ms, holding that until the slide ends. Rows below 140
				// therefore hold alternate frames for that strip.
				if (slideIndex == 2) {
					// The 120x140 box is centred. With centerX 120 and centerY 104 it spans x
					// 60-179 and y 34-173.
					int imgX = centerX - 60;
					int imgY = centerY - 70;
					int remainingTime = (int) (slideDeadline - Game.startTime);
					graphics.setClip(imgX, imgY, 120, 140);
					graphics.drawImage(slideImage, imgX, imgY, 0);
					if (remainingTime > 2800) {
						graphics.setClip(imgX, imgY + 140 - 45, 120, 15);
						graphics.drawImage(slideImage, imgX, imgY + 140 - 45 - 140, 0);
					} else if (remainingTime > 2700) {
						graphics.setClip(imgX, imgY + 140 - 45, 120, 15);
						graphics.drawImage(slideImage, imgX, imgY + 140 - 45 - 140 - 15, 0);
					} else if (remainingTime > 2600) {
						graphics.setClip(imgX, imgY + 140 - 45, 120, 15);
						graphics.drawImage(slideImage, imgX, imgY + 140 - 45 - 140 - 30, 0);
					} else if (remainingTime > 0) {
						graphics.setClip(imgX, imgY + 140 - 45, 120, 15);
						graphics.drawImage(slideImage, imgX, imgY + 140 - 45 - 140 - 45, 0);
					}
				} else {
					graphics.setClip(0, 0, screenWidth, screenHeight);
					graphics.drawImage(slideImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
					if (slideIndex == 3) {
						Duke3d.assets.showText("NAGMITE 5", 0.0f, 500, true);
					} else if (slideIndex >= maxSlides) {
						Duke3d.assets.draw(graphics);
					}
				}
			}
			break;
		case 1:
		case 3:
		case 5:
			menu.paint(graphics);
			if (state == 3) {
				Duke3d.assets.draw(graphics);
			}
			break;
		case 2:
			paintBackground(graphics);
			Duke3d.assets.draw(graphics);
			// narrationStarted makes assets.loadLevel run only once per entry to state 2, after
			// introDeadline.
			if (Game.startTime > introDeadline && !narrationStarted) {
				Duke3d.assets.loadLevel();
				narrationStarted = true;
			}
			break;
		case 4:
			if (Game.inCutscene) {
				Game.render(graphics);
				flushGraphics();
				return;
			}

			if (!Game.playing) {
				if (Game.lastTick == 0L) {
					// First gameplay frame arms a 2200 ms delay before Game.playing is enabled.
					Game.lastTick = Game.startTime + 2200L;
				}
				if (Game.startTime > Game.lastTick) {
					Game.playing = true;
				}
			}

			// Input is polled once per frame. Both the game-action bits and the raw code of the
			// last pressed key are passed.
			Game.handleInput(getKeyStates(), lastKey);
			Game.render(graphics);

			if (Game.player.isGone()) {
				if (Game.renderer.pauseDone) {
					ScrollMenu.drawText(graphics, "NAGMITE 5", centerX, centerY, false);
				}
			} else {
				// For a 208 px screen the crosshair's top-left is at y (208 - 32) / 2 - 3 = 85.
				graphics.drawImage(crosshairImage, centerX - 4, (screenHeight - 32) / 2 - 3, Graphics.TOP | Graphics.LEFT);
			}

			// The bar image is drawn twice 40 px above the bottom: once centred on x 120 and once
			// at x 0.
			graphics.drawImage(barImage, 120 - barImage.getWidth() / 2, screenHeight - 40, 0);
			graphics.drawImage(barImage, 0, screenHeight - 40, 0);

			// While shield is above 0 it replaces health in the left counter, flashing below 10
			// with tone 2. Health flashes below 25.
			if (Game.player.shield > 0) {
				graphics.setClip(8, screenHeight - 21, 17, 15);
				graphics.drawImage(itemsImage, 8, screenHeight - 21, 0);
				drawFlashingNumberLeft(graphics, 74, screenHeight - 35, Game.player.shield, 10, 2, 2, 2);
			} else {
				drawFlashingNumberLeft(graphics, 74, screenHeight - 35, Game.player.health, 25, 0, 1, 0);
			}

			drawFlashingNumberRight(graphics, screenWidth - 12, screenHeight - 35, Game.player.getLeaderValue(), 10, 0, 1, 1);

			if (Game.player.hasTarget) {
				// The image is drawn at screenWidth - 47 but clipped from screenWidth - 30, so
				// only its columns 17-41 show.
				graphics.setClip(screenWidth - 30, screenHeight - 21, 25, 13);
				graphics.drawImage(itemsImage, screenWidth - 47, screenHeight - 21, 0);
				// When a secret is found, the frame ends after Game.updateStats and the message
				// overlay is skipped.
				if (Game.arena.secretFound) {
					Game.updateStats();
					flushGraphics();
					return;
				}
			}

			if (messageDeadline > Game.startTime) {
				ScrollMenu.drawWrappedText(graphics, message, centerX, 30, screenWidth - 40, false, 1, false);
			}
			break;
		case 6:
			menu.paint(graphics);
			break;
		case 7:
			menu.paint(graphics);
			// Only state 7 destroys the app. It is entered from the quit dialog with a 500 ms
			// deadline.
			if (Game.startTime > quitDeadline) {
				Duke3d.paused = true;
				Duke3d.running = false;
				Duke3d.instance.destroyApp(true);
			}
			break;
		}

		flushGraphics();
	}

	/**
	 * Refills the shared menu for a menu id and saves that id in menuId. Ids 7, 10 and 8 (through
	 * showTextMenu) also change state, while the rest change only the menu contents.
	 */
	public final void enterState(int newState) {
		int count = 0;

		menu.setHeader(ScrollMenu.startImage);

		switch (newState) {
		case 1:
			if (!SoundManager.musicPlaying) {
				SoundManager.playMusic(0);
			}

			menu.caption = null;
			MenuItem[] items = new MenuItem[]{
				new MenuItem("NAZATb", 2),
				new MenuItem("oAJRYoITb", 3),
				new MenuItem("SBROS", 28),
				new MenuItem("OPCII", 4),
				new MenuItem("PROLOJ", 5),
				new MenuItem("POMOQb", 6),
				new MenuItem("VmHOD", 24)
			};
			menu.setItems(items);
			break;
		case 2:
			menu.caption = "SLOGNOSTb";
			items = new MenuItem[]{
				new MenuItem("NOVOBRANEC", 29),
				new MenuItem("SOLDAT", 30),
				new MenuItem("VETERAN", 31),
				new MenuItem("NAoAD", 1)
			};
			menu.setItems(items);
			Game.respawnWeapon = true;
			break;
		case 3:
			menu.caption = "YROVENb";
			String[] labels = LevelLoader.buildSlotNames(3);
			// count comes from a stored record and sets the list length. buildSlotNames must
			// return at least count names, or the loop throws. The first highlighted entry is
			// Game.difficulty - 1.
			count = LevelLoader.readRecord(LevelLoader.levelRecordId);
			items = new MenuItem[count + 1];
			for (int i = 0; i < count; i++) {
				items[i] = new MenuItem(labels[i], 21);
			}
			items[count] = new MenuItem("NAoAD", 1);
			menu.setItemsAt(items, Game.difficulty - 1);
			Game.respawnWeapon = true;
			break;
		case 4:
			menu.caption = "OPCII";
			String optionText;
			if (SoundManager.soundEnabled) {
				optionText = "oVYK (VKL.)";
			} else {
				optionText = "oVYK (VmKL.)";
			}
			items = new MenuItem[]{
				new MenuItem(optionText, 22),
				new MenuItem("NAoAD", 1)
			};
			menu.setItems(items);
			break;
		case 5:
			menu.caption = "PROLOJ";
			String[] aboutText = new String[]{
				Duke3d.instance.getProperty("MIDlet-Name"),
				Duke3d.instance.getProperty("MIDlet-Version")
			};
			menu.loadText("/text/about.txt", aboutText, 1, false);
			break;
		case 6:
			menu.caption = "POMOQb";
			menu.loadText("/text/help.txt", null, 1, false);
			break;
		case 7:
			if (!SoundManager.musicPlaying) {
				SoundManager.playMusic(0);
			}

			state = 1;
			menu.caption = null;
			// Frees the finished level before showing results. All five items carry value 26, so
			// choosing any of them goes on to the next level.
			Game.renderer.reset();
			Game.releaseResources(false);
			Game.player = null;
			System.gc();
			items = new MenuItem[]{
				new MenuItem(Game.timeText, 26, false),
				new MenuItem(Game.killsText, 26, false),
				new MenuItem("", 26, false),
				new MenuItem("", 26, false),
				new MenuItem("NAGMITE 5", 26, false)
			};
			menu.setItems(items);
			break;
		case 8:
			showTextMenu();
			break;
		case 9:
			menu.caption = "ORYGIE";
			String[] memberNames = Game.player.getMemberNames();
			items = new MenuItem[memberNames.length];
			for (int i = 0; i < memberNames.length; i++) {
				items[i] = new MenuItem(memberNames[i], 27);
			}
			menu.setItems(items);
			break;
		case 10:
			Duke3d.assets.skip();
			// On difficulty 1 a subtitle is added and loadLevel is delayed by 3500 ms. Otherwise
			// the delay is 500 ms.
			if (Game.difficulty == 1) {
				String narration = "POSLE VmSADKI BmLO REWENO RAoDELITSw.\r\nRON POWEL V oAPADNYU ZASTb JORODA.\r\nPOBRODIV PO JORODY ON POPmTALSw SVwoATbSw\r\nS OSTALbNOI ZASTbU GRYPPm. xTO EMY NE YDALOSb.";
				Duke3d.assets.showText("oAJRYoKA", 0.0f, 500, true);
				Duke3d.assets.setSubtitle(narration);
				introDeadline = Game.startTime + 3500L;
			} else {
				Duke3d.assets.showText("oAJRYoKA", 0.0f, 500, true);
				introDeadline = Game.startTime + 500L;
			}
			narrationStarted = false;
			state = 2;
			break;
		case 11:
			menu.caption = null;
			labels = new String[]{"..."};
			items = new MenuItem[labels.length];
			for (int i = 0; i < labels.length; i++) {
				items[i] = new MenuItem(labels[i], 0);
			}
			menu.setItems(items);
			break;
		case 12:
			menu.caption = "PAYoA";
			// Menu 12 uses value 33, which rebuilds returnState's menu, and it suspends sound.
			// Menu 13 uses value 34, which resumes gameplay directly.
			String[] pauseText = new String[]{"NAGMITE 5, ZTOBm PRODOLGITb"};
			items = new MenuItem[pauseText.length];
			for (int i = 0; i < pauseText.length; i++) {
				items[i] = new MenuItem(pauseText[i], 33, false);
			}
			menu.setItems(items);
			SoundManager.suspendSound();
			break;
		case 13:
			menu.caption = "PAYoA";
			String[] pauseTextTouch = new String[]{"NAGMITE 5, ZTOBm PRODOLGITb"};
			items = new MenuItem[pauseTextTouch.length];
			for (int i = 0; i < pauseTextTouch.length; i++) {
				items[i] = new MenuItem(pauseTextTouch[i], 34, false);
			}
			menu.setItems(items);
			break;
		}

		menuId = newState;
	}

	public final void showTextMenu() {
		// Wraps the arena text to screenWidth - 40. In state 3 keys do not reach the menu, so
		// these lines are only displayed until FIRE or KEY_NUM5 starts play.
		String[] subtitleText = ScrollMenu.wrapText(Game.arena.subtitleText, screenWidth - 40, 32);
		menu.caption = Game.arena.titleText;
		MenuItem[] items = new MenuItem[subtitleText.length];
		for (int i = 0; i < subtitleText.length; i++) {
			items[i] = new MenuItem(subtitleText[i], 25, false);
		}
		Duke3d.assets.showText("NAGMITE 5", 0.0f, 500, true);
		menu.setItems(items);
		menuId = 8;
		state = 3;
		SoundManager.playMusic(1);
	}

	public final void handleLabel(MenuItem menuItem) {
		// Dispatches on the item's value code. Codes without a case here are taken as menu ids and
		// passed to enterState at the end, so value 2 from the main menu opens menu 2.
		if (menuItem.getValue() == 0) {
			return;
		}

		if (menuItem.getValue() == 27) {
			SoundManager.resumeSound();
			Game.player.selectMember(menuItem.getText());
			state = 4;
			return;
		}

		if (menuItem.getValue() == 26) {
			Duke3d.assets.nextLevel();
			enterState(10);
			return;
		}

		// Values 29, 30 and 31 start level 1 with Game.targetFps set to 30, 40 or 50, and store
		// that number in the score record.
		if (menuItem.getValue() == 29) {
			LevelLoader.setLevel(1);
			Game.targetFps = 30;
			LevelLoader.writeRecord(LevelLoader.scoreRecordId, Game.targetFps);
			enterState(10);
			return;
		}

		if (menuItem.getValue() == 30) {
			LevelLoader.setLevel(1);
			Game.targetFps = 40;
			LevelLoader.writeRecord(LevelLoader.scoreRecordId, Game.targetFps);
			enterState(10);
			return;
		}

		if (menuItem.getValue() == 31) {
			LevelLoader.setLevel(1);
			Game.targetFps = 50;
			LevelLoader.writeRecord(LevelLoader.scoreRecordId, Game.targetFps);
			enterState(10);
			return;
		}

		if (menuItem.getValue() == 34) {
			state = 4;
			softKeyLeftHeld = false;
			softKeyRightHeld = false;
			inMenu = false;
			Duke3d.resumeGame();
			return;
		}

		if (menuItem.getValue() == 33) {
			SoundManager.resumeSound();
			// If the pause came during the slides, they jump to the final slide and resuming goes
			// to the main menu. Music is replayed only when returning somewhere other than menu 1.
			if (previousState == 0) {
				if (slideIndex < maxSlides) {
					slideIndex = maxSlides;
					slideImage = ScrollMenu.startImage;
				}
				returnState = 1;
			}

			if (returnState != 1) {
				SoundManager.replayMusic();
			}

			state = 1;
			enterState(returnState);
			softKeyLeftHeld = false;
			softKeyRightHeld = false;
			inMenu = false;
			Duke3d.resumeGame();
			return;
		}

		if (menuItem.getValue() == 21) {
			// The level is the selected index + 1, which matches the order built in enterState(3).
			LevelLoader.setLevel(menu.getSelected() + 1);
			enterState(10);
			return;
		}

		if (menuItem.getValue() == 4) {
			enterState(4);
			if (SoundManager.soundEnabled) {
				menu.setItemText("oVYK (VKL.)", 0);
			} else {
				menu.setItemText("oVYK (VmKL.)", 0);
			}
			return;
		}

		if (menuItem.getValue() == 22) {
			if (SoundManager.soundEnabled) {
				menu.setItemText("oVYK (VmKL.)", 0);
				SoundManager.soundEnabled = false;
				SoundManager.stopMusic();
			} else {
				menu.setItemText("oVYK (VKL.)", 0);
				SoundManager.soundEnabled = true;
				SoundManager.playMusic(0);
			}
			// Every toggle is written to the config record, so the setting is stored as soon as it
			// changes.
			LevelLoader.writeFlag(LevelLoader.configRecordId, SoundManager.soundEnabled);
			return;
		}

		if (menuItem.getValue() == 28) {
			openDialog(2, 0, "YVEREN?");
			return;
		}

		if (menuItem.getValue() == 24) {
			openDialog(1, 1, "DRAPAEWb, DA?");
			return;
		}

		if (menuItem.getValue() == 32) {
			// For kind 0, index 0 frees the level and opens the main menu, index 2 flips and saves
			// the sound flag, and any other index resumes play. For kind 1, index 0 arms the 500
			// ms quit. For kind 2, index 0 calls LevelLoader.resetLevel before the main menu.
			int selected = menu.getSelected();
			switch (menuKind) {
			case 0:
				SoundManager.resumeSound();
				if (selected == 0) {
					enterState(1);
					state = 1;
					Game.releaseResources(false);
					Game.player = null;
					System.gc();
					break;
				}
				if (selected == 2) {
					SoundManager.soundEnabled = !SoundManager.soundEnabled;
					LevelLoader.writeFlag(LevelLoader.configRecordId, SoundManager.soundEnabled);
				}
				state = 4;
				break;
			case 1:
				if (selected == 0) {
					quitDeadline = Game.startTime + 500L;
					enterState(11);
					state = 7;
				} else {
					enterState(1);
					state = 1;
				}
				break;
			case 2:
				if (selected == 0) {
					LevelLoader.resetLevel();
					enterState(1);
					state = 1;
				} else {
					enterState(1);
					state = 1;
				}
				break;
			}
			return;
		}

		enterState(menuItem.getValue());
	}

	/**
	 * forceAdvance is true for a key press and false for paintFrame's timeout check. Each advance
	 * sets a new 3000 ms deadline. If a load throws, the previous slide image stays in place.
	 */
	private void advanceSlide(boolean forceAdvance) {
		boolean advance = false;
		if (forceAdvance) {
			// A key press at or past the last slide opens the main menu, and slideIndex is still
			// raised below.
			if (slideIndex >= maxSlides) {
				enterState(1);
				state = 1;
			}
			advance = true;
		} else if (Game.startTime > slideDeadline) {
			advance = true;
		}

		if (advance) {
			slideIndex++;
			slideDeadline = Game.startTime + 3000L;

			try {
				switch (slideIndex) {
				case 1:
					slideImage = Image.createImage("/interface/s_realms.png");
					break;
				case 2:
					slideImage = Image.createImage("/interface/s_sk.png");
					break;
				case 3:
					slideImage = Image.createImage("/interface/s_mw.png");
					break;
				case 4:
					slideImage = ScrollMenu.startImage;
					break;
				}
			} catch (Exception exception) {
				return;
			}
		}
	}

	/**
	 * Below threshold the visibility flag flips every 500 ms, and the frame that flips it draws
	 * nothing. At or above threshold the number is always shown.
	 */
	private void drawFlashingNumberLeft(Graphics graphics, int offsetX, int offsetY, int value, int threshold, int normalTone, int warningTone, int barTone) {
		if (value < threshold) {
			if (Game.startTime > flashDeadlineLeft) {
				flashDeadlineLeft = Game.startTime + 500L;
				flashOnLeft = !flashOnLeft;
				return;
			}
		} else {
			flashOnLeft = true;
		}

		if (flashOnLeft) {
			drawNumber(graphics, offsetX, offsetY, value, threshold, normalTone, warningTone, barTone);
		}
	}

	/**
	 * Same as the left version, but with its own deadline and flag.
	 */
	private void drawFlashingNumberRight(Graphics graphics, int offsetX, int offsetY, int value, int threshold, int normalTone, int warningTone, int barTone) {
		if (value < threshold) {
			if (Game.startTime > flashDeadlineRight) {
				flashDeadlineRight = Game.startTime + 500L;
				flashOnRight = !flashOnRight;
				return;
			}
		} else {
			flashOnRight = true;
		}

		if (flashOnRight) {
			drawNumber(graphics, offsetX, offsetY, value, threshold, normalTone, warningTone, barTone);
		}
	}

	private void drawNumber(Graphics graphics, int offsetX, int offsetY, int value, int threshold, int normalTone, int warningTone, int barTone) {
		// Tones 1 and 2 shift the glyph rows 50 or 100 px down numberImage. warningTone applies
		// below threshold, and normalTone applies otherwise.
		int warningOffset = 0;
		int normalOffset = 0;

		if (warningTone == 1) {
			warningOffset = 50;
		} else if (warningTone == 2) {
			warningOffset = 100;
		}

		if (normalTone == 1) {
			normalOffset = 50;
		} else if (normalTone == 2) {
			normalOffset = 100;
		}

		int barY = screenHeight - 40;
		if (barTone == 0) {
			// Each bar shows a 5 px strip of barImage: row 45 below threshold, row 40 otherwise,
			// and row 50 for tone 2.
			graphics.setClip(11, barY + 5, 31, 5);
			if (value < threshold) {
				graphics.drawImage(barImage, 0, barY + 5 - 45, 0);
			} else {
				graphics.drawImage(barImage, 0, barY + 5 - 40, 0);
			}
		} else if (barTone == 1) {
			graphics.setClip(screenWidth - 75, barY + 5, 22, 5);
			if (value < threshold) {
				graphics.drawImage(barImage, 0, barY + 5 - 45, 0);
			} else {
				graphics.drawImage(barImage, 0, barY + 5 - 40, 0);
			}
		} else if (barTone == 2) {
			graphics.setClip(11, barY + 5, 28, 5);
			graphics.drawImage(barImage, 0, barY + 5 - 50, 0);
		}

		char[] digits = String.valueOf(value).toCharArray();
		int lastIndex = digits.length - 1;
		int cursorX = offsetX;

		// Digits are drawn right to left, ending at offsetX with a 1 px gap after each. Glyphs are
		// stacked 5 rows apart in numberImage. With value 25 at x 74, '5' covers x 69-72 and '2'
		// covers x 64-67.
		for (int i = lastIndex; i > -1; i--) {
			int glyphX = 0;
			int glyphWidth = 4;
			switch (digits[i]) {
			case '0':
				glyphX = 45;
				break;
			case '1':
				glyphX = 0;
				glyphWidth = 2;
				break;
			case '2':
				glyphX = 5;
				break;
			case '3':
				glyphX = 10;
				break;
			case '4':
				glyphX = 15;
				break;
			case '5':
				glyphX = 20;
				break;
			case '6':
				glyphX = 25;
				break;
			case '7':
				glyphX = 30;
				break;
			case '8':
				glyphX = 35;
				break;
			case '9':
				glyphX = 40;
				break;
			}

			cursorX -= glyphWidth + 1;
			graphics.setClip(cursorX, offsetY, glyphWidth, 5);
			if (value < threshold) {
				graphics.drawImage(numberImage, cursorX, offsetY - glyphX - warningOffset, 0);
			} else {
				graphics.drawImage(numberImage, cursorX, offsetY - glyphX - normalOffset, 0);
			}
		}
	}
}
