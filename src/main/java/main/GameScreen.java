package main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Player;

/**
 * Implements Runnable so the constructor can start its own update and paint thread; GameCanvas
 * supplies getKeyStates for held-key polling and the buffer that flushGraphics shows.
 */
public final class GameScreen extends GameCanvas implements Runnable{

	/** 计时数字、提示道具、左右软键 **/
	private Image num_image, tool_image, soft_right_image, soft_left_image;

	/** 程序标题 **/
	private Image logo_image1, logo_image2;
	/** 关卡与计分 框,搭配游戏结束界面*/
	private Image stage_box_image, over_box_image;

	/**
	 * Shown beside the clock for about one second after a tap that hits no spot rectangle (see
	 * wrongTap).
	 */
	private Image err_image;

	/** 草地 **/
	private Image grass_image;

	/**
	 * Drawn once at every cell of cloud_array that holds 1.
	 */
	private Image cloud_image;
	/** 主菜单背景 **/
	private Image main_back_image;

	/**
	 * Drawn on the main menu directly below the forest image, at girl_y = forest_y +
	 * forest_height.
	 */
	private Image girl_back_image;

	/**
	 * Sheet of 2 by 2 cells: the left column is drawn for left-hand arrows and the right column,
	 * offset by one cell width, for right-hand ones; the lower row is drawn while a main menu
	 * arrow is held.
	 */
	private Image arrow_image;
	/** 菜单 **/
	private Image menustr_image;
	/** 进入游戏界面 **/
	private Image loading_image, loadingtool_image;
	/** 音量界面 **/
	private Image sound_image, exit_image, blackboard_image, volume_image, girl_image, backnum_image;
	/** 一些变量 **/
	private int grass_width, grass_height, grass_y,
	cloud_width, cloud_height;
	/** 背景云坐标数组 **/
	private int[] cloud_x, cloud_y;
	/**
	 * 10 by 10 on/off grid; the row index picks cloud_y and the column index picks cloud_x, so
	 * every cell set to 1 gets one cloud.
	 */
	private int[][] cloud_array;
	/**mainback**/
	private int forest_width, forest_height, forest_x, forest_y;
	/**mainbackgirl**/
	private int girl_width, girl_height, girl_x, girl_y;
	/**menustr.png**/
	private int str_width, str_height, menu_x, menu_y;
	/**箭头数据**/
	private int arrow_width, arrow_height, arrow_x2, arrow_x1, arrow_y;
	/** 主菜单左右箭头按下状态 **/
	private boolean leftArrowPressed, rightArrowPressed;

	/**loading**/
	private int loading_width, loading_height, loading_x, loading_y,
	loadingtool_width, loadingtool_height, loadingtool_x, loadingtool_y;
	/**sound**/
	private int sound_width, sound_height, sound_x, sound_y;
	/**exit**/
	private int exit_width, exit_height, exit_x, exit_y;

	/**退出界面的菜单文字**/
	private int exitstr_y;

	/**其他界面的菜单文字**/
	private int menustr_y;
	/**blackboard**/
	private int blackboard_width, blackboard_row_height, blackboard_x, blackboard_y;
	/**volume**/
	private int volume_image_width, volume_image_height, volume_image_x, volume_image_y;
	/**volume arrows**/
	private int volume_arrow_x1, volume_arrow_x2, volume_arrow_y;
	/**girl**/
	private int girl_image_width, girl_image_height, girl_x1, girl_x2, girl_y1, girl_y2;
	/**backnum**/
	private int backnum_width, backnum_height, backnum_x, backnum_y, backnum_x1, backnum_x2, backnum_arrow_y;
	/** 暂停菜单与结束界面 **/
	private Image gamestr_image, spotnum_image, over_image, over_l_image, gamepass_image1, gamepass_image;
	/**gamestr**/
	private int gamestr_width, gamestr_height, gamestr_x, gamestr_y;
	/** over.png**/
	private int over_width, over_height, over_x, over_y;
	/**over_l**/
	private int over_l_width, over_l_height;
	/**gamepass**/
	private int gamepass_width, gamepass_height, gamepass_x, gamepass_y;
	/** 说明文字 **/
	private String aboutText = AppText.aboutText, helpText = AppText.instructionsText;

	/** 折行后的文字 **/
	private Vector lines = new Vector();
	/**
	 * scrollY is the pixel offset of the wrapped about/help text; it is raised by dragging and
	 * reset to 0 each time a text screen opens.
	 */
	private int scrollY = Layout.scrollStart, textWidth = Layout.textWidth, textHeight = Layout.textHeight,
	textTop = Layout.textTop, screen_width = Layout.screenWidth, screen_height = Layout.screenHeight;
	/** 基本 **/
	private static Font font = Layout.font;
	/**
	 * Pictures, spot rectangles, cursors and cursor speed of the current stage; loadBoard replaces
	 * it and drawBoard, the fire key and the cursor polling in run all read it.
	 */
	private SpotBoard board;
	/**
	 * Screen id: 0 main menu, 1 easy game, 2 stage select, 3 volume, 4 about, 5 help, 6 exit
	 * prompt, 8 pass screen, 9 time up, 10 challenge game, 11 pause menu, 12 loading, 21 and 22
	 * title fades, 25 sound prompt.
	 */
	private int state;

	/** 标题淡入效果数组 **/
	private int cols = Layout.titleColumns, rows = Layout.titleRows;
	/**
	 * One random threshold per title tile; a tile stays covered in white while its threshold is
	 * above fadeStep, so tiles appear in random order as fadeStep climbs.
	 */
	private int[][] fadeThreshold = new int[rows][cols];
	/** 主菜单选项 1-6 **/
	private int selectMenu = 1;
	/** 暂停菜单选项 0-3 **/
	private int pauseIndex = 0;

	/**
	 * Allows one hint per board: set once the hint reveals a spot, cleared by loadBoard and when a
	 * challenge starts.
	 */
	private boolean hint = false;
	/** 提示道具位置 **/
	private int tool_x = Layout.toolX, tool_y = Layout.toolY;
	/** 关卡框位置、计时位置 **/
	private int stagebox_x = Layout.stageboxX, stagebox_y = Layout.stageboxY, clock_y = Layout.clockY, volume_str_y = Layout.volumeStrY;
	/** 剩余未找到的不同点数 **/
	static int spotsLeft = 5;
	/** 当前关卡 **/
	private static int stage = 1;
	/**
	 * Music volume is 100 * sliderValue / sliderMax percent, so with sliderMax 6 a value of 3
	 * gives 50 and a value of 4 gives 66 after integer division.
	 */
	private int stageCount = 12, sliderValue = 0, sliderMax = 6;
	/** 背景音乐 **/
	private MusicPlayer player;
	/** 计时 **/
	private int time = 600, remainTime = 600, time0 = 60;
	/**
	 * Time the countdown is measured from; resuming from pause or coming back from a hidden screen
	 * adds the lost span to it, so that span is not counted against the player.
	 */
	private long startTime = 0L;
	/** 加载步骤 **/
	private int loadStep = 0;
	/**
	 * Counts frames after a hint, stopping at 17; the tool icon shows frame hintFrame / 6 % 3, so
	 * frames 0-5, 6-11 and 12-17 give cells 0, 1 and 2 and the last cell stays on.
	 */
	private int hintFrame = 0;
	/** 界面被隐藏时暂停计时 **/
	private boolean paused = false;
	/** 过关后的计数 **/
	private int winCounter = 0, winCounterMax = 70, winCounterShow = 30;
	/**
	 * Becomes true once the 3 second wait after the last spot has passed; easy mode then loads the
	 * next stage or the pass screen.
	 */
	private boolean stageCleared = false;
	/** 挑战者模式结束 **/
	private boolean challengeOver = false;
	/**
	 * Easy-mode logic in run is skipped until a game has been started from the menu or the time-up
	 * screen.
	 */
	private boolean gameStarted;
	/**
	 * Set when a fire press hits no spot; the painter clears it again one second after
	 * wrongTapTime.
	 */
	private boolean wrongTap = false;
	private long wrongTapTime = 0L;
	/** 是否从暂停菜单进入 **/
	private boolean fromPauseMenu = false;
	/** 点击的是第二张图片 **/
	static boolean inSecondPicture = false;
	/**
	 * Last pointer y, used by pointerDragged to scroll by the distance moved since the previous
	 * event.
	 */
	private int lastPointerY;
	/**
	 * 1-based picture index into SpotRegions.pictureFiles and allRegions.
	 */
	private int pictureId;
	/**
	 * Pictures already used in this easy run, stored at the stage index, so index 0 stays -1 and
	 * stages 1 to 12 need 13 slots; -1 marks a free slot.
	 */
	private int[] pickPos = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	/** game mode: 0 for easy, 1 for challenge **/
	static int mode = 0;
	/** 加载完成后进入的界面：0主菜单，1简单模式，10挑战者模式 **/
	private int loadTarget = -1;
	/**
	 * Current top-left of the orbiting loading icon, recomputed each loading frame.
	 */
	private int[] loadingtool_pos = new int[2];
	/**
	 * -1 means not in use; otherwise it holds either the time a pause began or the time the last
	 * spot was found, which starts the 3 second wait before a stage ends.
	 */
	private long sleepTime = -1L;
	/**
	 * Set while painting the text screens to 7/8 of the font height; pointerDragged uses it to
	 * clamp scrolling.
	 */
	private int lineHeight;
	/**
	 * Title fade level, running from 0 up to 15 and back down.
	 */
	private int fadeStep = 1;
	private boolean fadingIn = true;
	/**
	 * Loading icon angle in degrees; passing 360 completes one round.
	 */
	private int angle = 0;
	private int radius = 0;
	/**
	 * Full turns of the loading icon; each loading batch waits for a given round so the work is
	 * spread over frames.
	 */
	private int loadRounds = 0;
	/**
	 * Time the canvas was last hidden; showNotify turns it into hide_passtime.
	 */
	private long hide_time;
	private long hide_passtime;

	/**
	 * super(false) keeps key events flowing to keyPressed alongside getKeyStates polling.
	 * loadImages runs before the thread starts so the first frames find the title images and state
	 * 21 already set.
	 */
	protected GameScreen(boolean ignored) {
		super(false);

		this.setFullScreenMode(true);
		loadImages();

		/** 图片效果 **/
		for (int i = cols - 1; i >= 0; i--) {
			for (int j = rows - 1; j >= 0; j--) {
				// Gives each title tile a random reveal threshold in the range Util.random(0, 15)
				// returns, compared against fadeStep while painting states 21 and 22.
				fadeThreshold[j][i] = Util.random(0, 15);
			}
		}

		startTime = System.currentTimeMillis();

		Thread thread = new Thread(this);
		thread.start();
	}

	/**
	 * Only the main menu reacts, clearing the pressed look of its arrows once the key is let go.
	 */
	protected final void keyReleased(int keyCode) {
		if (state == 0) {
			leftArrowPressed = false;
			rightArrowPressed = false;
		}
	}

	/** 按键事件处理 **/
	protected final void keyPressed(int keyCode) {
		// The four codes -1 to -4 are used as direction keys; the first press records
		// arrowDownTime once, and drawBoard turns the time held into a faster cursor step.
		switch (keyCode) {
		case -4:
		case -3:
		case -2:
		case -1:
			// 方向键按下时记录开始时间，用于加速移动
			if (board != null && board.arrowDownTime == 0L) {
				board.arrowDownTime = System.currentTimeMillis();
			}
			break;
		default:
			break;
		}

		// The second switch acts on the screen in view; the codes -6 and -7 are the ones
		// pointerPressed sends for taps on the bottom-left and bottom-right soft-key areas.
		switch (state) {
		case 0:
		case 4:
		case 5:
		case 6:
			switch (keyCode) {
			// On about, help and the exit prompt, -7 goes back to the pause menu when the screen
			// was opened from there, otherwise to the main menu; on the main menu itself it does
			// nothing.
			case -7:
				switch (state) {
				case 4:
				case 5:
				case 6:
					if (!fromPauseMenu) {
						state = 0;
						break;
					}
					if (fromPauseMenu) {
						state = 11;
					}
					break;
				default:
					break;
				}
				break;
			case -6:
				// Ends the MIDlet only from the exit prompt; on other screens in this group -6 is
				// ignored.
				if (state == 6) {
					GameMID.instance.notifyDestroyed();
				}
				break;
			case -5:
			case Canvas.KEY_NUM5:
				if (state == 0) {
					// The selected item number becomes the new state: 1 easy game, 2 stage select,
					// 3 volume, 4 about, 5 help, 6 exit prompt; only 1, 4 and 5 need extra setup.
					state = selectMenu;
					gameStarted = false;
					if (state == 1) {
						/** 简单模式 **/
						mode = 0;
						loadStep = 1;
						loadRounds = 0;
						loadTarget = 1;
						// An easy game first goes through the loading screen with loadTarget 1,
						// where updatePhase builds the board and resets the timer on the first
						// full turn.
						state = 12;
						spotsLeft = 5;
						sleepTime = -1L;
						startTime = System.currentTimeMillis();
						// The track is restarted only when the player is not already in the
						// STARTED state, so the music runs on across games.
						if (player.mediaPlayer.getState() != Player.STARTED) {
							player.reset();
						}
						player.setVolume(100 * sliderValue / sliderMax);
						stage = 1;
						// Easy stages get time0 (60) seconds each.
						remainTime = time = time0;
						gameStarted = true;
					} else if (state == 4) {
						// Splits the text into lines no wider than textWidth and scrolls back to
						// the top.
						lines = Util.wrapText(aboutText, font, textWidth, " ");
						scrollY = 0;
					} else if (state == 5) {
						lines = Util.wrapText(helpText, font, textWidth, " ");
						scrollY = 0;
					}
				}
				break;
			case -4:
			case Canvas.KEY_NUM6:
				rightArrowPressed = true;
				selectMenu++;
				// Selection wraps around: stepping right from item 6 gives item 1, and stepping
				// left from item 1 gives item 6.
				if (selectMenu == 7) {
					selectMenu = 1;
				}
				break;
			case -3:
			case Canvas.KEY_NUM4:
				leftArrowPressed = true;
				selectMenu--;
				if (selectMenu == 0) {
					selectMenu = 6;
				}
				break;
			default:
				break;
			}
			break;
		case 1:
		case 10:
			switch (keyCode) {
			case -7:
				// Marks the pause start only if none is marked yet; the resume key in state 11
				// adds the time since then to startTime.
				if (sleepTime == -1L) {
					sleepTime = System.currentTimeMillis();
					System.out.println("---------waittime=" + sleepTime);
				}
				state = 11;
				player.setVolume(100 * sliderValue / sliderMax);
				break;
			case -6:
				/** 提示 **/
				if (!hint) {
					// The hint marks the first spot whose found flag (column 4) is still 0 and
					// counts it found; with hint set, further presses do nothing until a new
					// board.
					for (int i = 0; i < board.grid.length; i++) {
						if (board.grid[i][4] == 0) {
							board.grid[i][4] = 1;
							spotsLeft--;
							hint = true;
							break;
						}
					}
				}
				break;
			case -5:
			case Canvas.KEY_NUM5: {
				// Turns the active cursor into a point to test against the spot rectangles, which
				// are stored relative to the first picture; for the second picture it uses
				// secondSlotY minus slotHeight and gap as the picture's top.
				SpotBoard b = board;
				boolean wrong = true;
				int X, Y;
				if (inSecondPicture) {
					X = b.secondSlotX + b.cursorX2;
					Y = b.secondSlotY - b.slotHeight - b.gap + b.cursorY2;
				} else {
					X = b.firstSlotX + b.cursorX1;
					Y = b.firstSlotY + b.cursorY1;
				}
				// 确认是否选错了
				for (int i = 0; i < b.grid.length; i++) {
					if (X >= b.firstSlotX + b.grid[i][0] && X <= b.firstSlotX + b.grid[i][2]
							&& Y >= b.firstSlotY + b.grid[i][1] && Y <= b.firstSlotY + b.grid[i][3]) {
						if (b.grid[i][4] == 0) {
							spotsLeft--;
						}
						wrong = false;
						b.grid[i][4] = 1;
					}
				}
				wrongTap = wrong;
				if (wrongTap) {
					wrongTapTime = System.currentTimeMillis();
					// A miss takes 10 seconds off the stage budget, so remainTime drops by 10 on
					// the next painted frame.
					time -= 10;
				}
				break;
			}
			// Same hint as -6; pointerPressed sends KEY_POUND for taps on the tool icon.
			case Canvas.KEY_POUND:
				/** 提示 **/
				if (!hint) {
					for (int i = 0; i < board.grid.length; i++) {
						if (board.grid[i][4] == 0) {
							board.grid[i][4] = 1;
							spotsLeft--;
							hint = true;
							break;
						}
					}
				}
				break;
			default:
				break;
			}
			break;
		case 2:
			switch (keyCode) {
			case -7:
				state = 0;
				break;
			case -6:
			// Starts challenge mode on the stage shown; loadTarget 10 makes loadBoard use that
			// stage's own picture with 10 spots and a 90 second budget.
			case -5:
			case Canvas.KEY_NUM5:
				/** 挑战者模式 **/
				mode = 1;
				state = 12;
				loadStep = 1;
				loadRounds = 0;
				loadTarget = 10;
				if (player.mediaPlayer.getState() != Player.STARTED) {
					player.reset();
				}
				startTime = System.currentTimeMillis();
				time = 90;
				remainTime = 90;
				hint = false;
				player.setVolume(100 * sliderValue / sliderMax);
				break;
			// 下一页
			case -4:
			case Canvas.KEY_NUM6:
				// Stage paging stays within 1 to stageCount; for example from stage 12 the
				// next-page key leaves it at 12.
				if (stage < stageCount) {
					stage++;
				}
				break;
			// 上一页
			case -3:
			case Canvas.KEY_NUM4:
				// Decrements first and clamps after, so from stage 1 it goes to 0 and is set back
				// to 1.
				if (--stage <= 1) {
					stage = 1;
				}
				break;
			default:
				break;
			}
			break;
		case 3:
			switch (keyCode) {
			case -6:
			case -5:
			case Canvas.KEY_NUM5:
				// Leaving the volume screen returns to the pause menu or the main menu, following
				// where it was opened from.
				if (!fromPauseMenu) {
					state = 0;
					break;
				}
				if (fromPauseMenu) {
					state = 11;
				}
				break;
			// 音量递增
			case -4:
			case Canvas.KEY_NUM6:
				sliderValue++;
				// Keeps the volume step within 0 to sliderMax.
				if (sliderValue > sliderMax) {
					sliderValue = sliderMax;
				}
				break;
			// 音量递减
			case -3:
			case Canvas.KEY_NUM4:
				sliderValue--;
				if (sliderValue < 0) {
					sliderValue = 0;
				}
				break;
			default:
				break;
			}
			break;
		case 8:
			switch (keyCode) {
			case -7:
				// In easy mode the pass screen leads back to the main menu; after a challenge it
				// goes back to stage select with the spot count reset to 10.
				if (!challengeOver) {
					state = 0;
					break;
				}
				spotsLeft = 10;
				state = 2;
				break;
			default:
				break;
			}
			break;
		case 9:
			switch (keyCode) {
			case -7:
				// From the time-up screen, -7 replays: easy mode restarts at stage 1 through the
				// loading screen, challenge mode reloads the same stage with a new 90 second
				// budget.
				if (mode == 0) {
					loadStep = 1;
					loadRounds = 0;
					loadTarget = 1;
					state = 12;
					stage = 1;
					spotsLeft = 5;
					sleepTime = -1L;
					startTime = System.currentTimeMillis();
					if (player.mediaPlayer.getState() != Player.STARTED) {
						player.reset();
					}
					player.setVolume(100 * sliderValue / sliderMax);
					remainTime = time = time0;
					gameStarted = true;
					break;
				}
				if (mode == 1) {
					// 挑战者模式
					state = 12;
					loadStep = 1;
					loadRounds = 0;
					loadTarget = 10;
					if (player.mediaPlayer.getState() != Player.STARTED) {
						player.reset();
					}
					startTime = System.currentTimeMillis();
					time = 90;
					remainTime = 90;
					hint = false;
					player.setVolume(100 * sliderValue / sliderMax);
				}
				break;
			case -6:
				// -6 leaves the time-up screen: to the main menu after easy mode, to stage select
				// after a challenge.
				if (!challengeOver) {
					state = 0;
					break;
				}
				spotsLeft = 10;
				state = 2;
				break;
			default:
				break;
			}
			break;
		case 11:
			switch (keyCode) {
			case -7:
				// 继续游戏，扣除暂停的时间
				if (sleepTime != -1L) {
					startTime += System.currentTimeMillis() - sleepTime;
					sleepTime = -1L;
				}
				paused = false;
				player.setVolume(100 * sliderValue / sliderMax);
				if (mode == 0) {
					state = 1;
					break;
				}
				if (mode == 1) {
					state = 10;
				}
				break;
			case -5:
			case Canvas.KEY_NUM5:
				// Pause items are 0 restart, 1 volume, 2 help, 3 back to main menu, matching the
				// rows painted in state 11.
				switch (pauseIndex) {
				case 0:
					/** 重新开始 **/
					if (mode == 0) {
						// Restart keeps the current stage; in easy mode loadBoard then draws a
						// fresh random picture for it, in challenge mode it reloads the stage's
						// own picture.
						loadTarget = 1;
					} else {
						loadTarget = 10;
					}
					state = 12;
					loadStep = 1;
					loadRounds = 0;
					break;
				case 1:
					/**选择音量 **/
					state = 3;
					break;
				case 2:
					/**操作说明 **/
					state = 5;
					lines = Util.wrapText(helpText, font, textWidth, " ");
					scrollY = 0;
					break;
				case 3:
					/**回到主界面 **/
					mode = 0;
					// Rebuilds the board with whatever loadTarget was last set before returning to
					// the menu.
					loadBoard();
					state = 0;
					break;
				default:
					break;
				}
				break;
			case -2:
			case Canvas.KEY_NUM8:
				// Pause selection wraps: down from item 3 gives 0, up from item 0 gives 3.
				if (pauseIndex == 3) {
					pauseIndex = 0;
					break;
				}
				pauseIndex++;
				break;
			case -1:
			case Canvas.KEY_NUM2:
				if (pauseIndex == 0) {
					pauseIndex = 3;
					break;
				}
				pauseIndex--;
				break;
			default:
				break;
			}
			break;
		case 25:
			switch (keyCode) {
			// The sound prompt either mutes (0) or starts at step 3 of 6, then loads the rest of
			// the images with loadTarget 0, which ends on the main menu.
			case -7:
				// 关闭声音
				sliderValue = 0;
				state = 12;
				loadStep = 1;
				loadRounds = 0;
				loadTarget = 0;
				break;
			case -6:
				// 开启声音
				sliderValue = 3;
				state = 12;
				loadStep = 1;
				loadRounds = 0;
				loadTarget = 0;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		// Music is muted on the main menu, pause menu and stage select, whatever key led there.
		if (state == 0 || state == 11 || state == 2) {
			player.setVolume(0);
		}
	}

	/**
	 * Turns taps into the key codes keyPressed already handles, using hit boxes that are larger
	 * than the images; the main menu text box, for instance, spans from one text height above the
	 * label to two below its top.
	 */
	protected final void pointerPressed(int x, int y) {
		if (state == 0) {
			if (x > menu_x && x < menu_x + str_width && y > menu_y - str_height && y < menu_y + (str_height << 1)) {
				keyPressed(-5);
			}
			// Right arrow: anything from the arrow's left edge to the screen's right edge, within
			// one arrow height above and below the arrow row.
			if (x > arrow_x2 && x < screen_width && y > arrow_y - arrow_height
					&& y < arrow_y + (arrow_height << 1)) {
				keyPressed(-4);
			}
			if (x > 0 && x < arrow_x1 + arrow_width && y > arrow_y - arrow_height
					&& y < arrow_y + (arrow_height << 1)) {
				keyPressed(-3);
			}
		} else if (state == 2) {

			/**上一页 **/
			int arrow_w0 = arrow_width, arrow_h0 = arrow_height, num_x0 = backnum_x1,
					num_y0 = backnum_arrow_y;
			// Previous page: anything left of the left arrow's right edge on the arrow row; next
			// page works the same way to the right of backnum_x2.
			if (x < num_x0 + arrow_w0 && y > num_y0 && y < num_y0 + arrow_h0) {
				keyPressed(-3);
			}
			/**下一页 **/
			if (x > backnum_x2 && y > num_y0 && y < num_y0 + arrow_h0) {
				keyPressed(-4);
			}
			/** 确定 **/
			int numw = backnum_width, numh = backnum_height, bnx = backnum_x, bny = backnum_y;
			// The stage number box, widened by menuBottom / 2 on each side, starts the challenge.
			if (x > bnx - Layout.menuBottom / 2 && x < bnx + numw + Layout.menuBottom / 2 && y > bny
					&& y < bny + numh) {
				keyPressed(-5);
			}

		} else if (state == 3) {

			int arrow_w = arrow_width, arrow_h = arrow_height, num_x00 = volume_arrow_x1,
					num_y01 = volume_arrow_y;
			if (x < num_x00 + arrow_w && y > num_y01 && y < num_y01 + arrow_h) {
				keyPressed(-3);
			}

			if (x > volume_arrow_x2 && y > num_y01 && y < num_y01 + arrow_h) {
				keyPressed(-4);
			}

			int volume_w = volume_image_width, volume_h = volume_image_height,
					volume_x = volume_image_x, volume_y = volume_image_y;
			// A tap on the bar sets the volume to the number of bars whose left edge is at or left
			// of x; for example a tap inside the third bar (i = 2) gives sliderValue 3.
			if (x > volume_x && x < volume_x + volume_w * sliderMax && y > volume_y && y < volume_y + volume_h) {
				for (int i = 0; i < sliderMax; i++) {
					if (x >= volume_x + i * volume_w) {
						sliderValue = i + 1;
					}
				}
			}

		} else if (state != 1 && state != 10) {
			// Apart from the screens above and the game screens, only the pause menu has tap
			// targets here.
			if (state == 11) {
				int str_w = gamestr_width, str_h = gamestr_height, str_x = gamestr_x, str_y = gamestr_y;
				// 重新开始
				if (x > str_x && x < str_x + str_w && y > str_y - str_h / 2 && y < str_y + str_h + str_h / 2) {
					if (pauseIndex != 0) {
						pauseIndex = 0;
					}
					if (pauseIndex == 0) {
						keyPressed(-5);
					}
				}
				str_y += str_h << 1;

				// 声音
				if (x > str_x && x < str_x + str_w && y > str_y - str_h / 2 && y < str_y + str_h + str_h / 2) {
					if (pauseIndex != 1) {
						pauseIndex = 1;
					}
					if (pauseIndex == 1) {
						keyPressed(-5);
					}
				}
				str_y += str_h << 1;
				// 操作
				if (x > str_x && x < str_x + str_w && y > str_y - str_h / 2 && y < str_y + str_h + str_h / 2) {
					if (pauseIndex != 2) {
						pauseIndex = 2;
					}
					if (pauseIndex == 2) {
						keyPressed(-5);
					}
				}
				str_y += str_h << 1;

				// 退出
				if (x > str_x && x < str_x + str_w && y > str_y - str_h / 2 && y < str_y + str_h + str_h / 2) {
					if (pauseIndex != 3) {
						pauseIndex = 3;
					}
					if (pauseIndex == 3) {
						keyPressed(-5);
					}
				}
			}
		} else {
			/**提示 **/
			int hint_w = tool_image.getWidth(), hint_h = tool_image.getHeight() / 3,
					hint_x = tool_x, hint_y = screen_height - soft_left_image.getHeight() / 5 + tool_y;
			if (x > hint_x - hint_w / 2 && x < hint_x + hint_w * 3 / 2 && y > hint_y - hint_h / 2
					&& y < hint_y + hint_h * 3 / 2) {
				keyPressed(Canvas.KEY_POUND);
			}
			int cellWidth = board.slotWidth, cellHeight = board.slotHeight,
					cellX = board.firstSlotX, cellY = board.firstSlotY;
			// A tap inside a picture moves that picture's cursor to the tapped point and fires, so
			// taps use the same hit test as the fire key.
			if (x > cellX && x < cellX + cellWidth && y > cellY && y < cellY + cellHeight) {
				board.cursorX1 = x - cellX;
				board.cursorY1 = y - cellY;
				inSecondPicture = false;
				keyPressed(-5);
			}
			cellX = board.secondSlotX;
			cellY = board.secondSlotY;
			if (x > cellX && x < cellX + cellWidth && y > cellY && y < cellY + cellHeight) {
				board.cursorX2 = x - cellX;
				board.cursorY2 = y - cellY;
				inSecondPicture = true;
				keyPressed(-5);
			}
		}

		// Soft-key areas on the bottom row, checked on every screen but the main menu: left from x
		// 0 to 1.5 key widths, right from one key width left of screen_width - s_w to
		// screen_width.
		if (state != 0) {
			int s_w, s_h;
			/**LEFT SOFTKEY PRESSED **/
			s_w = soft_right_image.getWidth();
			s_h = soft_right_image.getHeight() / 5;
			int s_y = screen_height - s_h;

			if (x > 0 && x < s_w + 0 + s_w / 2 && y > s_y && y < s_y + s_h) {
				keyPressed(-6);
			}

			/**RIGHT SOFTKEY PRESSED **/
			int s_X2 = screen_width - s_w;
			if (x > s_X2 - s_w && x < s_X2 + s_w && y > s_y && y < s_y + s_h) {
				keyPressed(-7);
			}
		}
		// Stored for every press so a following drag scrolls from this point.
		lastPointerY = y;
	}

	/**
	 * On the about and help screens a drag inside the blackboard scrolls the text by the distance
	 * moved.
	 */
	protected final void pointerDragged(int x, int y) {

		if (state == 4 || state == 5) {

			int blackboard_w = blackboard_width,
					blackboard_h = blackboard_row_height * (Layout.blackboardRows + 2),
					bl_x = blackboard_x, bl_y = blackboard_y;
			if (x > bl_x && x < bl_x + blackboard_w && y > bl_y && y < bl_y + blackboard_h) {

				scrollY -= y - lastPointerY;
				lastPointerY = y;

				// Scroll limits: not above the top, and not past total text height minus half the
				// visible height; for example 20 lines of 15 px with textHeight 200 gives a
				// maximum of 300 - 100 = 200. Text that fits gets 0.
				if (scrollY < 0) {
					scrollY = 0;
				}

				if (lines.size() * lineHeight - textHeight > 0) {
					if (scrollY > lines.size() * lineHeight - textHeight / 2) {
						scrollY = lines.size() * lineHeight - textHeight / 2;
					}
				} else {
					scrollY = 0;
				}
			}
		}
		// On the volume screen a drag works out the arrow and bar areas again from the image
		// sizes, so dragging over an arrow or along the bar changes the volume.
		if (state == 3) {
			int arrow_w4 = arrow_image.getWidth() / 2, arrow_h4 = arrow_image.getHeight();

			// Starts the row so that 5.5 volume image widths plus 4 arrow widths are centred on
			// the screen.
			int soundx = (screen_width - (volume_image.getWidth() * 11 / 2 + arrow_w4 * 4)) / 2;
			int soundy = volume_str_y + (menustr_image.getHeight() / 7 << 2);
			if (x < soundx + arrow_w4 && y > soundy - arrow_h4 * 2 && y < soundy + arrow_h4 * 2) {
				keyPressed(-3);
			}

			soundx = soundx + arrow_w4 * 2 + (arrow_w4 + volume_image.getWidth() * 11 / 2);
			if (x > soundx && y > soundy - arrow_h4 * 2 && y < soundy + arrow_h4 * 2) {
				keyPressed(-4);
			}

			soundx = soundx - (arrow_w4 + volume_image.getWidth() * 23 / 4);

			soundy += (arrow_h4 - volume_image.getHeight()) / 2;
			int volumeW = volume_image.getWidth() / 2, volumeH = volume_image.getHeight();
			if (x > soundx && x < soundx + (sliderMax << 1) * volumeW && y > soundy && y < soundy + volumeH) {
				// The bar under the pointer becomes the value: with volumeW 10 each step is 20 px,
				// so x 45 px right of soundx gives 45 / 20 + 1 = 3.
				sliderValue = (x - soundx) / (volumeW * 2) + 1;
			}
		}
	}

	/**
	 * Only the main menu reacts, clearing the pressed look of its arrows.
	 */
	protected final void pointerReleased(int x, int y) {

		if (state == 0) {
			leftArrowPressed = false;
			rightArrowPressed = false;
		}
	}

	/**
	 * Creates the board for loadTarget 1 (easy) or 10 (challenge) and resets the per-board fields;
	 * for any other loadTarget it changes nothing.
	 */
	private void loadBoard() {
		boolean unique = false;
		if (loadTarget == 1) {
			// 随机选一张没玩过的图片
			pictureId = Util.random(1, stageCount);

			// Redraws until the picture is not among those recorded for earlier stages; on a match
			// k is set to -1 so the k++ restarts the scan at index 0. Example: stage 3 with slots
			// 1 and 2 holding 5 and 8, a draw of 8 matches at k 2 and the scan begins again with a
			// new draw.
			for (int k = 0; k < stage; k++) {
				if (pickPos[k] != pictureId) {
					unique = true;
				} else if (pickPos[k] == pictureId) {
					unique = false;
					pictureId = Util.random(1, stageCount);
					k = -1;
				}
			}

			if (unique) {
				// Records the chosen picture at this stage's index so later stages of the same run
				// skip it.
				pickPos[stage] = pictureId;
			}

			// Column 0 and 1 of pictureFiles are the two pictures of the pair, and allRegions
			// holds that picture's spot rectangles.
			board = new SpotBoard(SpotRegions.pictureFiles[pictureId - 1][0], SpotRegions.pictureFiles[pictureId - 1][1],
					SpotRegions.allRegions[pictureId - 1]);

			// Each easy board has 5 spots, a fresh hint and a full time0 budget counted from now.
			hint = false;
			spotsLeft = 5;
			stageCleared = false;
			remainTime = time = time0;
			startTime = System.currentTimeMillis();
			return;
		}
		if (loadTarget == 10) {
			// A challenge uses the stage number directly as the picture, with 10 spots; its timer
			// is set by updatePhase or the key handlers.
			board = new SpotBoard(SpotRegions.pictureFiles[stage - 1][0], SpotRegions.pictureFiles[stage - 1][1],
					SpotRegions.allRegions[stage - 1]);
			hint = false;
			spotsLeft = 10;
			stageCleared = false;
		}
	}

	/**
	 * Never returns; each pass is one frame of update, paint, flush and sleep.
	 */
	public final void run() {
		while (true) {
			Graphics g = this.getGraphics();
			// 获取按键状态
			int keyStates = this.getKeyStates();

			// Notes whether the last screen seen was the main menu or the pause menu, so the
			// volume, help and about screens know where their back key leads.
			if (state == 0) {
				fromPauseMenu = false;
			} else if (state == 11) {
				fromPauseMenu = true;
			}

			// Labelled block so easy-mode logic can be skipped with break update before a game has
			// started.
			update: {
				// 游戏界面处理
				if (state == 1) {
					if (!gameStarted) {
						break update;
					}
					// When the last spot is found the game waits 3 seconds using sleepTime, then
					// either ends the run on the final stage or moves to the next stage directly,
					// without the loading screen.
					if (spotsLeft == 0) {
						if (sleepTime == -1L) {
							sleepTime = System.currentTimeMillis();
						}
						// 找完后等待3秒
						if (sleepTime != -1L && System.currentTimeMillis() - sleepTime > 3000L) {
							stageCleared = true;
							winCounter = 0;
							sleepTime = -1L;
						}
						if (stageCleared) {
							if (stage == stageCount) {
								challengeOver = false;
								state = 8;
								// Clears the used-picture list so the next easy run can use every
								// picture again.
								for (int i = 0; i < pickPos.length; i++) {
									pickPos[i] = -1;
								}
								sleepTime = -1L;
							} else {
								if (stage < stageCount) {
									stage++;
								}
								mode = 0;
								loadBoard();
							}
						}
					} else if (remainTime == 0) {
						challengeOver = false;
						state = 9;
					}
				} else if (state == 10) {
					// A challenge ends on the pass screen once winCounter, which restarts at 0
					// when the 3 second wait ends and grows by one per frame, reaches
					// winCounterShow (30).
					if (spotsLeft == 0) {
						if (sleepTime == -1L) {
							sleepTime = System.currentTimeMillis();
						}
						if (sleepTime != -1L && System.currentTimeMillis() - sleepTime > 3000L) {
							stageCleared = true;
							winCounter = 0;
							sleepTime = -1L;
						}
						if (winCounter == winCounterShow) {
							challengeOver = true;
							state = 8;
						}
					} else if (remainTime == 0) {
						challengeOver = true;
						state = 9;
					}
				}

				// 游戏界面按键处理
				if (state == 1 || state == 10) {
					SpotBoard b = board;

					if ((keyStates & GameCanvas.LEFT_PRESSED) != 0) {
						b.cursorX1 -= b.cursorStep;
						if (b.cursorX1 < 0) {
							b.cursorX1 = 0;
						}
						b.cursorX2 -= b.cursorStep;
						if (b.cursorX2 < 0) {
							b.cursorX2 = 0;
						}
					}
					if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0) {
						b.cursorX1 += b.cursorStep;
						if (b.cursorX1 > b.slots[0].maxX) {
							b.cursorX1 = b.slots[0].maxX;
						}
						b.cursorX2 += b.cursorStep;
						if (b.cursorX2 > b.slots[0].maxX) {
							b.cursorX2 = b.slots[0].maxX;
						}
					}
					if ((keyStates & GameCanvas.UP_PRESSED) != 0) {
						b.cursorY1 -= b.cursorStep;
						if (b.cursorY1 < 0) {
							b.cursorY1 = 0;
						}
						b.cursorY2 -= b.cursorStep;
						if (b.cursorY2 < 0) {
							b.cursorY2 = 0;
						}
					}
					if ((keyStates & GameCanvas.DOWN_PRESSED) != 0) {
						b.cursorY1 += b.cursorStep;
						if (b.cursorY1 > b.slots[0].maxY) {
							b.cursorY1 = b.slots[0].maxY;
						}
						b.cursorY2 += b.cursorStep;
						if (b.cursorY2 > b.slots[0].maxY) {
							b.cursorY2 = b.slots[0].maxY;
						}
					}
				}
				/** 标题淡入淡出 **/
				if (state == 21 || state == 22) {

					if (fadeStep == 15) {
						Util.sleep(1200L);
						fadingIn = false;
					} else if (fadeStep == 0) {
						fadingIn = true;
					}
					if (fadingIn) {
						fadeStep++;
					} else {
						fadeStep--;
					}

					if (fadeStep == 0) {
						switch (state) {
						case 21:
							// Drops the first logo once it has faded out, as it is not shown
							// again.
							logo_image1 = null;
							state = 22;
							break;
						case 22:
							// After the second logo the sound prompt follows; the second logo is
							// dropped too.
							state = 25;
							stage = 1;
							mode = 0;
							loadBoard();
							logo_image2 = null;
							break;
						default:
							break;
						}
					}
				}

				/** 加载界面：旋转动画，分步加载图片 **/
				if (state == 12) {
					// Moves the icon round a circle of the given radius about (loadingtool_x,
					// loadingtool_y); each time the angle passes 360 it restarts at 0 and one more
					// round is counted.
					angle += Layout.rotateStep;
					if (angle > 360) {
						angle = 0;
						loadRounds++;
					}
					int[] pos = { loadingtool_x, loadingtool_y };
					pos[0] = (int) (pos[0] - radius * Math.cos(angle * Math.PI / 180.0));
					pos[1] = (int) (pos[1] - radius * Math.sin(angle * Math.PI / 180.0));
					loadingtool_pos = pos;

					if (loadTarget == 0) {
						// loadTarget 0 loads the remaining images in two batches, after the first
						// and second rounds, and opens the main menu once the third round ends.
						if (loadRounds == 1 && loadStep == 1) {
							arrow_image = Util.loadImage("/arrow.png");
							spotnum_image = Util.loadImage("/spotnum.png");
							stage_box_image = Util.loadImage("/stagebox.png");
							tool_image = Util.loadImage("/tool.png");
							num_image = Util.loadImage("/num.png");
							backnum_image = Util.loadImage("/backnum.png");
							gamepass_image1 = Util.loadImage("/gamepass1.png");
							gamepass_width = gamepass_image1.getWidth();
							gamepass_height = gamepass_image1.getHeight();
							gamepass_x = (screen_width - gamepass_width) / 2;
							gamepass_y = (screen_height - gamepass_height) / 2;
							gamepass_image = Util.loadImage("/gamepass.png");
							loadStep = 2;
						} else if (loadRounds == 2 && loadStep == 2) {
							over_image = Util.loadImage("/over.png");
							over_box_image = Util.loadImage("/overbox.png");
							volume_image = Util.loadImage("/volume.png");
							exit_image = Util.loadImage("/exit.png");
							err_image = Util.loadImage("/err.png");
							gamestr_image = Util.loadImage("/gamestr.png");
							gamestr_width = gamestr_image.getWidth() / 2;
							gamestr_height = gamestr_image.getHeight() / 4;
							gamestr_x = (screen_width - gamestr_width) / 2;
							gamestr_y = screen_height / 4;
							over_l_image = Util.loadImage("/overl.png");
							over_l_width = over_l_image.getWidth();
							over_l_height = over_l_image.getHeight() / 2;
							over_image = Util.loadImage("/over.png");
							over_width = over_image.getWidth();
							over_height = over_image.getHeight() / 2;
							over_x = (screen_width - over_width) / 2;
							over_y = (screen_height - over_height) / 2;
							loadStep = 3;
						}
						if (loadRounds >= 3 && loadStep >= 3) {
							state = 0;
						}
					} else if (loadTarget == 1) {
						updatePhase();
					} else if (loadTarget == 10) {
						updatePhase();
					}
				}
			}

			/** 横屏时提示切换为竖屏 **/
			if (this.getHeight() == screen_width) {
				g.setClip(0, 0, screen_height, screen_width);
				g.setColor(0);
				g.fillRect(0, 0, screen_height, screen_width);
				g.setFont(font);
				g.setColor(0xFFFFFF);
				String a1 = "This app doesn\u2019t support";
				String a2 = "horizontalscreen mode,please";
				String a3 = "change to vertical screen mode.";

				int a1x = (screen_height - font.stringWidth(a1)) / 2;
				int a1y = (screen_width - font.getHeight() * 5) / 2;
				g.drawString(a1, a1x, a1y, 0);
				int a2x = (screen_height - font.stringWidth(a2)) / 2;
				int a2y = a1y + (font.getHeight() << 1);
				g.drawString(a2, a2x, a2y, 0);
				g.drawString(a3, a2x, a2y + (font.getHeight() << 1), 0);

				this.flushGraphics();
				Util.sleep(100L);
				continue;
			}
			// Clears the whole buffer to white before painting the screen.
			g.setClip(0, 0, screen_width, screen_height);
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, screen_width, screen_height);
			g.setClip(0, 0, screen_width, screen_height);

			/*** 背景：天空、云、草地 ***/
			switch (state) {
			case 0:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 8:
			case 11:
			case 12:
			case 25: {
				g.setColor(0xBEF4FF);
				g.setClip(0, 0, screen_width, screen_height);
				g.fillRect(0, 0, screen_width, screen_height);

				int w = cloud_width;
				int h = cloud_height;
				for (int i = 0; i < cloud_array.length; i++) {
					for (int j = 0; j < cloud_array[i].length; j++) {
						// Cloud cells are spaced at one tenth of the screen in each direction.
						if (cloud_array[i][j] == 1) {
							g.setClip(cloud_x[j], cloud_y[i], w, h);
							g.drawImage(cloud_image, cloud_x[j], cloud_y[i], 0);
						}
					}
				}
				g.setClip(0, grass_y, grass_width, grass_height);
				g.drawImage(grass_image, 0, grass_y, 0);
				break;
			}
			case 1:
			case 9:
			case 10: {
				g.setColor(0xBEF4FF);
				g.setClip(0, 0, screen_width, screen_height);
				g.fillRect(0, 0, screen_width, screen_height);

				int w = cloud_width;
				int h = cloud_height;
				for (int i = 0; i < cloud_array.length; i++) {
					for (int j = 0; j < cloud_array[i].length; j++) {
						if (cloud_array[i][j] == 1) {
							g.setClip(cloud_x[j], cloud_y[i], w, h);
							g.drawImage(cloud_image, cloud_x[j], cloud_y[i], 0);
						}
					}
				}
				break;
			}
			default:
				break;
			}

			switch (state) {
			/**
			 * 主菜单
			 */
			case 0: {
				int w, h, x, y;
				w = forest_width;
				h = forest_height;
				x = forest_x;
				y = forest_y;
				g.setClip(x, y, w, h);
				g.drawImage(main_back_image, x, y, 0);

				w = girl_width;
				h = girl_height;
				x = girl_x;
				y = girl_y;
				g.setClip(x, y, w, h);
				g.drawImage(girl_back_image, x, y, 0);

				w = str_width;
				h = str_height;
				x = menu_x;
				y = menu_y;
				g.setClip(x, y, w, h);
				// menustr_image holds 7 label rows; shifting it up by (selectMenu - 1) rows shows
				// the selected label, e.g. item 3 draws at y - 2h.
				g.drawImage(menustr_image, x, y - (selectMenu - 1) * h, 0);

				/** 左箭头 **/
				w = arrow_width;
				h = arrow_height;
				x = arrow_x1;
				y = arrow_y;
				// The lower row of the arrow sheet is shown while the arrow is held; the right
				// arrow also shifts one cell left to use the right column.
				if (leftArrowPressed) {
					g.setClip(x, y, w, h);
					g.drawImage(arrow_image, x, y - h, 0);
				} else {
					g.setClip(x, y, w, h);
					g.drawImage(arrow_image, x, y, 0);
				}
				/** 右箭头 **/
				x = arrow_x2;
				if (rightArrowPressed) {
					g.setClip(x, y, w, h);
					g.drawImage(arrow_image, x - w, y - h, 0);
					break;
				}
				g.setClip(x, y, w, h);
				g.drawImage(arrow_image, x - w, y, 0);
				break;
			}
			case 1:
			case 10: {
				drawBoard(g);
				/*** 提示图标 ***/
				int w = tool_image.getWidth();
				int h = tool_image.getHeight() / 3;
				int x = tool_x;
				int y = screen_height - soft_left_image.getHeight() / 5 + tool_y;
				g.setClip(x, y, w, h);
				// The icon sheet has 3 stacked frames, picked by hintFrame / 6 % 3.
				g.drawImage(tool_image, x, y - tool_image.getHeight() / 3 * (hintFrame / 6 % 3), 0);

				/*** 关卡框：剩余不同点数 ***/
				int abw = spotnum_image.getWidth() / 10, abh = spotnum_image.getHeight();
				w = stage_box_image.getWidth();
				h = stage_box_image.getHeight();
				g.setClip(stagebox_x, stagebox_y, w, h);
				g.drawImage(stage_box_image, stagebox_x, stagebox_y, 0);
				int ab = stagebox_x + w / 2, ad = stagebox_y + h / 2;
				if (spotsLeft < 10) {
					g.setClip(ab - abw / 2, ad - abh / 2, abw, abh);
					g.drawImage(spotnum_image, ab - abw / 2 - spotsLeft * abw, ad - abh / 2, 0);
				} else {
					int a = spotsLeft % 10;
					g.setClip(ab, ad - abh / 2, abw, abh);
					g.drawImage(spotnum_image, ab - a * abw, ad - abh / 2, 0);
					a = spotsLeft / 10 % 10;
					g.setClip(ab - abw, ad - abh / 2, abw, abh);
					g.drawImage(spotnum_image, ab - abw - a * abw, ad - abh / 2, 0);
				}

				/** 时间 **/
				int tw = num_image.getWidth() / 11;
				int th = num_image.getHeight();
				int tx = (Layout.screenWidth - num_image.getWidth() * 9 / 22) / 2;
				int ty = clock_y;
				// Time is only recounted while not paused and while spots remain, so the clock
				// stops at the moment the last spot is found.
				if (!paused) {
					if (state == 1 && spotsLeft != 0) {
						remainTime = time - (int) (System.currentTimeMillis() - startTime) / 1000;
					}
					if (state == 10 && spotsLeft != 0) {
						remainTime = time - (int) (System.currentTimeMillis() - startTime) / 1000;
					}
				}
				if (remainTime < 0) {
					remainTime = 0;
				}
				// 分钟十位
				g.setClip(tx, ty, tw, th);
				g.drawImage(num_image, tx - tw * (remainTime / 60 / 10), ty, 0);
				// 分钟个位
				tx += tw;
				g.setClip(tx, ty, tw, th);
				g.drawImage(num_image, tx - tw * (remainTime / 60 % 10), ty, 0);
				// 冒号
				tx += tw;
				g.setClip(tx, ty, tw, th);
				g.drawImage(num_image, tx - tw * 10, ty, 0);
				// 秒十位
				tx += tw;
				g.setClip(tx, ty, tw, th);
				g.drawImage(num_image, tx - tw * (remainTime % 60 / 10), ty, 0);
				// 秒个位
				tx += tw;
				g.setClip(tx, ty, tw, th);
				g.drawImage(num_image, tx - tw * (remainTime % 10), ty, 0);

				/* 选错提示 err.png */
				if (wrongTap) {
					int err_h = err_image.getHeight();
					int err_w = err_image.getWidth();
					int err_y = ty - err_h / 8;
					int err_x = (screen_width - err_w) / 2 + err_w + err_w / 2 + 2;
					g.setClip(err_x, err_y, err_w, err_h);
					g.drawImage(err_image, err_x, err_y, 0);
					// The miss marker stays for about one second after the miss.
					if (System.currentTimeMillis() - wrongTapTime > 1000L) {
						wrongTap = false;
						wrongTapTime = 0L;
					}
				}

				/** 过关界面 **/
				if (spotsLeft == 0 && state != 8 && state != 10 && stage != stageCount && winCounter >= winCounterShow) {
					int ow = over_image.getWidth();
					int oh = over_image.getHeight() / 2;
					int ox = (screen_width - ow) / 2;
					int oy = (screen_height - oh) / 2;
					int bw = over_box_image.getWidth();
					int bh = over_box_image.getHeight();
					int bx = (screen_width - bw) / 2;
					int by = (screen_height - bh) / 2;
					g.setClip(bx, by, bw, bh);
					g.drawImage(over_box_image, bx, by, 0);
					g.setClip(ox, oy + bh / 7, ow, oh);
					g.drawImage(over_image, ox, oy + bh / 7, 0);

					// 下一关卡数
					abw = spotnum_image.getWidth() / 10;
					abh = spotnum_image.getHeight();
					ab = ox + ow / 2 + ow / 4;
					ad = oy + bh / 7 + (oh - abh) / 2;
					// Next stage numbers up to 9 use one digit cell, others split into tens and
					// ones placed half a cell each side of ab.
					if (stage + 1 <= 9) {
						g.setClip(ab, ad, abw, abh);
						g.drawImage(spotnum_image, ab - (stage + 1) * abw, ad, 0);
					} else {
						g.setClip(ab - abw / 2, ad, abw, abh);
						g.drawImage(spotnum_image, ab - (stage + 1 - (stage + 1) % 10) / 10 * abw - abw / 2, ad, 0);
						g.setClip(ab + abw / 2, ad, abw, abh);
						g.drawImage(spotnum_image, ab - (stage + 1) % 10 * abw + abw / 2, ad, 0);
					}
					int lw = over_l_image.getWidth();
					int lh = over_l_image.getHeight() / 2;
					int lx = bx + bw - bw / 7 - lw;
					int ly = by + bh - bh / 7 - lh;
					g.setClip(lx, ly, lw, lh);
					g.drawImage(over_l_image, lx, ly, 0);
				}
				break;
			}
			/**
			 * 关卡选择
			 */
			case 2: {
				drawBlackboard(g);

				/*上一页 下一页 **/
				int w = arrow_width;
				int h = arrow_height;
				int x = backnum_x1;
				int y = backnum_arrow_y;
				// The previous arrow is hidden on stage 1 and the next arrow on the last stage.
				if (stage > 1) {
					g.setClip(x, y, w, h);
					g.drawImage(arrow_image, x, y, 0);
				}
				x = backnum_x2;
				if (stage < stageCount) {
					g.setClip(x, y, w, h);
					g.drawImage(arrow_image, x - w, y, 0);
				}

				/*输出数字**/
				w = backnum_width;
				h = backnum_height;
				x = backnum_x;
				y = backnum_y;
				// Stage numbers use the 10-cell backnum sheet: one digit up to 9, two digits half
				// a cell either side of the centre for 10 to 12.
				if (stage <= 9) {
					g.setClip(x, y, w, h);
					g.drawImage(backnum_image, x - stage * w, y, 0);
				} else {
					g.setClip(x - w / 2, y, w, h);
					g.drawImage(backnum_image, x - (stage - stage % 10) / 10 * w - w / 2, y, 0);
					g.setClip(x + w / 2, y, w, h);
					g.drawImage(backnum_image, x - stage % 10 * w + w / 2, y, 0);
				}
				w = str_width;
				h = str_height;
				x = menu_x;
				y = menustr_y;
				g.setClip(x, y, w, h);
				g.drawImage(menustr_image, x, y - h * 1, 0);
				break;
			}
			/**
			 * 音量
			 */
			case 3: {
				drawBlackboard(g);
				int w = arrow_width;
				int h = arrow_height;
				int y = volume_arrow_y;
				g.setClip(volume_arrow_x1, y, w, h);
				g.drawImage(arrow_image, volume_arrow_x1, y, 0);
				g.setClip(volume_arrow_x2, y, w, h);
				g.drawImage(arrow_image, volume_arrow_x2 - w, y, 0);

				/*填充音量值**/
				w = volume_image_width;
				h = volume_image_height;
				int x = volume_image_x;
				y = volume_image_y;
				for (int i = 0; i < sliderValue; i++) {
					g.setClip(x, y, w, h);
					g.drawImage(volume_image, x, y, 0);
					x += w;
				}
				for (int i = sliderValue; i < sliderMax; i++) {
					g.setClip(x, y, w, h);
					g.drawImage(volume_image, x - w, y, 0);
					x += w;
				}

				/*画上人物**/
				w = girl_image_width;
				h = girl_image_height;
				// Each side uses one half of the two-cell figure image: the right half at girl_x1
				// and the left half at girl_x2.
				g.setClip(girl_x1, girl_y1, w, h);
				g.drawImage(girl_image, girl_x1 - w, girl_y1, 0);
				g.setClip(girl_x2, girl_y2, w, h);
				g.drawImage(girl_image, girl_x2, girl_y2, 0);

				/*sound**/
				w = str_width;
				h = str_height;
				g.setClip(menu_x, menustr_y, w, h);
				g.drawImage(menustr_image, menu_x, menustr_y - h * 2, 0);
				break;
			}
			/**
			 * 帮助 操作
			 */
			case 4:
			case 5: {
				drawBlackboard(g);
				g.setColor(0xF5F5F5);
				int rowY = textTop;
				// Set here because pointerDragged needs it; it stays 0 until a text screen has
				// been painted once.
				lineHeight = font.getHeight() * 7 / 8;
				g.setClip(0, rowY, screen_width, textHeight);
				g.setFont(font);

				// Text scrolls by moving the first line up by scrollY; the clip keeps lines
				// outside the text area hidden.
				rowY -= scrollY;
				for (int i = 0; i < lines.size(); i++) {
					g.drawString((String) lines.elementAt(i),
							(screen_width - font.stringWidth((String) lines.elementAt(i))) / 2, rowY, 0);
					rowY += lineHeight;
				}

				int w = str_width;
				int h = str_height;
				// Label row 4 titles the help screen and row 3 the about screen.
				if (state == 5) {
					g.setClip(menu_x, menustr_y, w, h);
					g.drawImage(menustr_image, menu_x, menustr_y - h * 4, 0);
					break;
				}
				if (state == 4) {
					g.setClip(menu_x, menustr_y, w, h);
					g.drawImage(menustr_image, menu_x, menustr_y - h * 3, 0);
				}
				break;
			}
			/**
			 * 退出确认
			 */
			case 6: {
				drawBlackboard(g);
				g.setClip(exit_x, exit_y, exit_width, exit_height);
				g.drawImage(exit_image, exit_x, exit_y, 0);

				g.setClip(menu_x, exitstr_y, str_width, str_height);
				g.drawImage(menustr_image, menu_x, exitstr_y - str_height * 5, 0);
				break;
			}
			case 8: {
				drawBlackboard(g);
				// After the final stage the full pass image is shown; otherwise the single-stage
				// pass image.
				if (stage >= stageCount) {
					// 全部通关
					int w = gamepass_image.getWidth();
					int h = gamepass_image.getHeight();
					int x = (screen_width - w) / 2;
					int y = (screen_height - h) / 2;
					g.setClip(x, y, w, h);
					g.drawImage(gamepass_image, x, y, 0);
					break;
				}
				g.setClip(gamepass_x, gamepass_y, gamepass_width, gamepass_height);
				g.drawImage(gamepass_image1, gamepass_x, gamepass_y, 0);
				break;
			}
			/**
			 * 时间到
			 */
			case 9: {
				// Time-up screen repeats the game HUD: board, spot count box, clock and miss
				// marker.
				drawBoard(g);

				/** 关卡框 **/
				int abw = spotnum_image.getWidth() / 10;
				int abh = spotnum_image.getHeight();
				int w = stage_box_image.getWidth();
				int h = stage_box_image.getHeight();
				g.setClip(stagebox_x, stagebox_y, w, h);
				g.drawImage(stage_box_image, stagebox_x, stagebox_y, 0);

				int ab = stagebox_x + w / 2;
				int ad = stagebox_y + h / 2;

				if (spotsLeft < 10) {
					g.setClip(ab - abw / 2, ad - abh / 2, abw, abh);
					g.drawImage(spotnum_image, ab - abw / 2 - spotsLeft * abw, ad - abh / 2, 0);
				} else {
					int a = spotsLeft % 10;
					g.setClip(ab, ad - abh / 2, abw, abh);
					g.drawImage(spotnum_image, ab - a * abw, ad - abh / 2, 0);
					a = spotsLeft / 10 % 10;
					g.setClip(ab - abw, ad - abh / 2, abw, abh);
					g.drawImage(spotnum_image, ab - abw - a * abw, ad - abh / 2, 0);
				}

				/** 时间 **/
				int tw = num_image.getWidth() / 11;
				int th = num_image.getHeight();
				int tx = (Layout.screenWidth - num_image.getWidth() * 9 / 22) / 2;
				int ty = clock_y;

				if (!paused) {
					if (state == 1 && spotsLeft != 0) {
						remainTime = time - (int) (System.currentTimeMillis() - startTime) / 1000;
					}
					if (state == 10 && spotsLeft != 0) {
						remainTime = time - (int) (System.currentTimeMillis() - startTime) / 1000;
					}
				}
				if (remainTime < 0) {
					remainTime = 0;
				}
				g.setClip(tx, ty, tw, th);
				g.drawImage(num_image, tx - tw * (remainTime / 60 / 10), ty, 0);
				tx += tw;
				g.setClip(tx, ty, tw, th);
				g.drawImage(num_image, tx - tw * (remainTime / 60 % 10), ty, 0);
				tx += tw;
				// 冒号
				g.setClip(tx, ty, tw, th);
				g.drawImage(num_image, tx - tw * 10, ty, 0);
				tx += tw;
				g.setClip(tx, ty, tw, th);
				g.drawImage(num_image, tx - tw * (remainTime % 60 / 10), ty, 0);
				tx += tw;
				g.setClip(tx, ty, tw, th);
				g.drawImage(num_image, tx - tw * (remainTime % 10), ty, 0);

				if (wrongTap) {
					int err_h = err_image.getHeight();
					int err_w = err_image.getWidth();
					int err_y = ty - err_h / 8;
					int err_x = (screen_width - err_w) / 2 + err_w + err_w / 2 + 2;
					g.setClip(err_x, err_y, err_w, err_h);
					g.drawImage(err_image, err_x, err_y, 0);
					if (System.currentTimeMillis() - wrongTapTime > 1000L) {
						wrongTap = false;
						wrongTapTime = 0L;
					}
				}

				/**** 时间到了 ******/
				if (remainTime == 0) {
					int ow = over_image.getWidth();
					int oh = over_image.getHeight() / 2;
					int ox = (screen_width - ow) / 2;
					int oy = (screen_height - oh) / 2;
					int bw = over_box_image.getWidth();
					int bh = over_box_image.getHeight();
					int bx = (screen_width - bw) / 2;
					int by = (screen_height - bh) / 2;
					g.setClip(bx, by, bw, bh);
					g.drawImage(over_box_image, bx, by, 0);
					g.setClip(ox, oy + bh / 7, ow, oh);
					g.drawImage(over_image, ox, oy + bh / 7 - oh, 0);

					int lw = over_l_width;
					int lh = over_l_height;
					int lx = bx + bw - bw / 7 - lw;
					int ly = by + bh - bh / 7 - lh;
					g.setClip(lx, ly, ow, oh);
					g.drawImage(over_l_image, lx, ly - lh, 0);
					break;
				}
				if (spotsLeft == 0 && state != 8 && state != 10 && stage != stageCount && winCounter >= winCounterShow) {
					int ow = over_width;
					int oh = over_height;
					int ox = over_x - ow / 6;
					int oy = over_y;
					int bw = over_box_image.getWidth();
					int bh = over_box_image.getHeight();
					int bx = (screen_width - bw) / 2;
					int by = (screen_height - bh) / 2;
					g.setClip(bx, by, bw, bh);
					g.drawImage(over_box_image, bx, by, 0);
					g.setClip(ox, oy, ow, oh);
					g.drawImage(over_image, ox, oy, 0);
					int numW = ((Image) null).getWidth() / 10;
					int numH = ((Image) null).getHeight();
					int numX = ox + ow + ow / 10;
					int numY = oy;
					if (stage + 1 <= 9) {
						g.setClip(numX, numY, numW, numH);
						g.drawImage(null, numX - (stage + 1) * numW, numY, 0);
						break;
					}
					g.setClip(numX - numW / 2, numY, numW, numH);
					g.drawImage(null, numX - (stage + 1 - (stage + 1) % 10) / 10 * numW - numW / 2, numY, 0);
					g.setClip(numX + numW / 2, numY, numW, numH);
					g.drawImage(null, numX - (stage + 1) % 10 * numW + numW / 2, numY, 0);
				}
				break;
			}
			/**
			 * 暂停菜单
			 */
			case 11: {
				// gamestr_image is 2 columns by 4 rows: the selected item is drawn from the left
				// column and the others from the right, each item two rows below the one before.
				drawBlackboard(g);

				int w = gamestr_width;
				int h = gamestr_height;
				int x = gamestr_x;
				int y = gamestr_y;

				// 选中项
				g.setClip(x, y + pauseIndex * (h << 1), w, h);
				g.drawImage(gamestr_image, x, y - pauseIndex * h + pauseIndex * (h << 1), 0);
				// 未选中项
				for (int i = 0; i < 4; i++) {
					if (i != pauseIndex) {
						g.setClip(x, y, w, h);
						g.drawImage(gamestr_image, x - w, y - i * h, 0);
					}
					y += h << 1;
				}
				break;
			}
			/**
			 * 加载动画
			 */
			case 12: {
				int x = loading_x;
				int y = loading_y;
				g.setClip(x, y, loading_width, loading_height);
				g.drawImage(loading_image, x, y, 0);

				// The icon is drawn at its orbit position, falling back to the loading image's
				// position if none is set.
				if (loadingtool_pos != null) {
					x = loadingtool_pos[0];
					y = loadingtool_pos[1];
				}
				g.setClip(x, y, loadingtool_width, loadingtool_height);
				g.drawImage(loadingtool_image, x, y, 0);
				break;
			}
			/**
			 * 标题淡入
			 */
			case 21: {
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, screen_width, screen_height);
				int x = (screen_width - logo_image1.getWidth()) / 2;
				int y = (screen_height - logo_image1.getHeight()) / 2;
				g.drawImage(logo_image1, x, y, 0);
				for (int i = cols - 1; i >= 0; i--) {
					for (int j = rows - 1; j >= 0; j--) {
						// Covers each tile whose threshold is above fadeStep with a white
						// rectangle one pixel larger than the tile, so integer-divided tile sizes
						// leave no uncovered seams.
						if (fadeThreshold[j][i] > fadeStep) {
							g.fillRect(x + i * logo_image1.getWidth() / cols, y + j * logo_image1.getHeight() / rows,
									logo_image1.getWidth() / cols + 1, logo_image1.getHeight() / rows + 1);
						}
					}
				}
				break;
			}
			case 22: {
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, screen_width, screen_height);
				int x = (screen_width - logo_image2.getWidth()) / 2;
				int y = (screen_height - logo_image2.getHeight()) / 2;
				g.drawImage(logo_image2, x, y, 0);
				for (int i = cols - 1; i >= 0; i--) {
					for (int j = rows - 1; j >= 0; j--) {
						if (fadeThreshold[j][i] > fadeStep) {
							g.fillRect(x + i * logo_image2.getWidth() / cols, y + j * logo_image2.getHeight() / rows,
									logo_image2.getWidth() / cols + 1, logo_image2.getHeight() / rows + 1);
						}
					}
				}
				break;
			}
			/**
			 * 是否开启声音
			 */
			case 25:
				g.setClip(sound_x, sound_y, sound_width, sound_height);
				g.drawImage(sound_image, sound_x, sound_y, 0);
				break;
			default:
				break;
			}

			// 绘制软键
			int s_w, s_h, s_y;
			s_w = soft_right_image.getWidth();
			s_h = soft_right_image.getHeight() / 5;
			// Lifts the keys by one tenth of their height from the bottom edge.
			s_y = screen_height - (s_h - s_h / 10);

			switch (state) {
			case 2:
			case 3:
			case 6:
			case 25:
				/*left soft key**/
				g.setClip(0 + s_w / 2, s_y, s_w, s_h);
				g.drawImage(soft_left_image, 0 + s_w / 2, s_y, 0);
				break;
			case 9:
				g.setClip(0 + s_w / 2, s_y, s_w, s_h);
				g.drawImage(soft_left_image, 0 + s_w / 2, s_y - s_h * 4, 0);
				break;
			default:
				break;
			}

			int s_x = screen_width - s_w;
			switch (state) {
			case 1:
			case 10:
				g.setClip(s_x - s_w / 2, s_y, s_w, s_h);
				g.drawImage(soft_right_image, s_x - s_w / 2, s_y - s_h * 1, 0);
				break;
			case 2:
			case 4:
			case 5:
			case 6:
			case 8:
			case 11:
				g.setClip(s_x - s_w / 2, s_y, s_w, s_h);
				g.drawImage(soft_right_image, s_x - s_w / 2, s_y - s_h * 4, 0);
				break;
			case 9:
				g.setClip(s_x - s_w / 2, s_y, s_w, s_h);
				g.drawImage(soft_right_image, s_x - s_w / 2, s_y - s_h * 2, 0);
				break;
			case 25:
				g.setClip(s_x - s_w / 2, s_y, s_w, s_h);
				g.drawImage(soft_right_image, s_x - s_w / 2, s_y - s_h * 3, 0);
				break;
			default:
				break;
			}

			/** 显示缓冲器 **/
			this.flushGraphics();

			// The time-up screen holds each frame for 1.5 s; every other screen waits 30 ms
			// between frames.
			if (state == 9) {
				Util.sleep(1500L);
			} else if (state != 21 && state != 22) {
				Util.sleep(30L);
			} else {
				Util.sleep(30L);
			}

			/** 帧动画刷新 **/
			if (state == 1 || state == 10) {
				if (hint) {
					if (hintFrame < 17) {
						hintFrame++;
					}
				} else {
					hintFrame = 0;
				}

				if (spotsLeft == 0 && winCounter < winCounterMax) {
					winCounter++;
				}
			}
			// Resets the win counter while the pass screen is shown so the next stage starts
			// counting from 0.
			if (state == 8) {
				winCounter = 0;
			}
		}
	}

	/**
	 * Paints both picture frames, then the top picture with the second image shown only inside
	 * each spot rectangle, then the unchanged bottom picture, so the pair differs exactly at the
	 * spots. Found spots get a red box in both pictures; the cursor is drawn last and its speed
	 * updated.
	 */
	private void drawBoard(Graphics g) {
		int w = board.width, h = board.height, x = board.startX, y = board.startY;
		g.setColor(110, 71, 30);
		g.setClip(x, y, w, h);
		// Fills the frame inset by 6 pixels on each side.
		g.fillRect(x + 6, y + 6, w - 12, h - 12);

		int gw, gh, gx, gy;
		y = board.secondY;
		g.setColor(110, 71, 30);
		g.setClip(x, y, w, h);
		g.fillRect(x + 6, y + 6, w - 12, h - 12);

		SpotBoard b = board;
		// Each grid row is a spot: columns 0 to 3 are left, top, right and bottom relative to the
		// picture, column 4 is 1 once found; rows 0 to 9 are painted.
		int[][] v = board.grid;
		PictureSlot pic1 = board.slots[0], pic2 = board.slots[1];
		gw = b.slotWidth;
		gh = b.slotHeight;
		gx = b.firstSlotX;
		gy = b.firstSlotY;

		g.setClip(gx, gy, gw, gh);
		g.drawImage(pic1.image, gx, gy, 0);

		// 第一张图：不同点区域画第二张图，找到的加红框
		for (int i = 0; i < v.length; i++) {
			for (int j = 0; j < v[0].length; j++) {

				if (i == 0) {
					// Clipping to the spot rectangle and drawing the whole second image at the
					// picture origin shows the second image only inside that rectangle.
					g.setClip(gx + v[i][0], gy + v[i][1], gx + v[i][2] - (gx + v[i][0]), gy + v[i][3] - (gy + v[i][1]));
					g.drawImage(pic2.image, gx, gy, 0);
					if (b.grid[i][4] == 1) {
						g.setColor(255, 0, 0);
						g.setClip(gx, gy, gw, gh);
						// Two nested rectangles, one pixel apart, give a 2 pixel red border.
						g.drawRect(gx + v[i][0], gy + v[i][1], v[i][2] - v[i][0], v[i][3] - v[i][1]);
						g.drawRect(gx + v[i][0] + 1, gy + v[i][1] + 1, v[i][2] - v[i][0] - 2, v[i][3] - v[i][1] - 2);
					}
				}

				if (i == 1) {
					g.setClip(gx + v[i][0], gy + v[i][1], gx + v[i][2] - (gx + v[i][0]), gy + v[i][3] - (gy + v[i][1]));
					g.drawImage(pic2.image, gx, gy, 0);
					if (b.grid[i][4] == 1) {
						g.setColor(255, 0, 0);
						g.setClip(gx, gy, gw, gh);
						g.drawRect(gx + v[i][0], gy + v[i][1], v[i][2] - v[i][0], v[i][3] - v[i][1]);
						g.drawRect(gx + v[i][0] + 1, gy + v[i][1] + 1, v[i][2] - v[i][0] - 2, v[i][3] - v[i][1] - 2);
					}
				}

				if (i == 2) {
					g.setClip(gx + v[i][0], gy + v[i][1], gx + v[i][2] - (gx + v[i][0]), gy + v[i][3] - (gy + v[i][1]));
					g.drawImage(pic2.image, gx, gy, 0);
					if (b.grid[i][4] == 1) {
						g.setColor(255, 0, 0);
						g.setClip(gx, gy, gw, gh);
						g.drawRect(gx + v[i][0], gy + v[i][1], v[i][2] - v[i][0], v[i][3] - v[i][1]);
						g.drawRect(gx + v[i][0] + 1, gy + v[i][1] + 1, v[i][2] - v[i][0] - 2, v[i][3] - v[i][1] - 2);
					}
				}

				if (i == 3) {
					g.setClip(gx + v[i][0], gy + v[i][1], gx + v[i][2] - (gx + v[i][0]), gy + v[i][3] - (gy + v[i][1]));
					g.drawImage(pic2.image, gx, gy, 0);
					if (b.grid[i][4] == 1) {
						g.setColor(255, 0, 0);
						g.setClip(gx, gy, gw, gh);
						g.drawRect(gx + v[i][0], gy + v[i][1], v[i][2] - v[i][0], v[i][3] - v[i][1]);
						g.drawRect(gx + v[i][0] + 1, gy + v[i][1] + 1, v[i][2] - v[i][0] - 2, v[i][3] - v[i][1] - 2);
					}
				}

				if (i == 4) {
					g.setClip(gx + v[i][0], gy + v[i][1], gx + v[i][2] - (gx + v[i][0]), gy + v[i][3] - (gy + v[i][1]));
					g.drawImage(pic2.image, gx, gy, 0);
					if (b.grid[i][4] == 1) {
						g.setColor(255, 0, 0);
						g.setClip(gx, gy, gw, gh);
						g.drawRect(gx + v[i][0], gy + v[i][1], v[i][2] - v[i][0], v[i][3] - v[i][1]);
						g.drawRect(gx + v[i][0] + 1, gy + v[i][1] + 1, v[i][2] - v[i][0] - 2, v[i][3] - v[i][1] - 2);
					}
				}

				if (i == 5) {
					g.setClip(gx + v[i][0], gy + v[i][1], gx + v[i][2] - (gx + v[i][0]), gy + v[i][3] - (gy + v[i][1]));
					g.drawImage(pic2.image, gx, gy, 0);
					if (b.grid[i][4] == 1) {
						g.setColor(255, 0, 0);
						g.setClip(gx, gy, gw, gh);
						g.drawRect(gx + v[i][0], gy + v[i][1], v[i][2] - v[i][0], v[i][3] - v[i][1]);
						g.drawRect(gx + v[i][0] + 1, gy + v[i][1] + 1, v[i][2] - v[i][0] - 2, v[i][3] - v[i][1] - 2);
					}
				}

				if (i == 6) {
					g.setClip(gx + v[i][0], gy + v[i][1], gx + v[i][2] - (gx + v[i][0]), gy + v[i][3] - (gy + v[i][1]));
					g.drawImage(pic2.image, gx, gy, 0);
					if (b.grid[i][4] == 1) {
						g.setColor(255, 0, 0);
						g.setClip(gx, gy, gw, gh);
						g.drawRect(gx + v[i][0], gy + v[i][1], v[i][2] - v[i][0], v[i][3] - v[i][1]);
						g.drawRect(gx + v[i][0] + 1, gy + v[i][1] + 1, v[i][2] - v[i][0] - 2, v[i][3] - v[i][1] - 2);
					}
				}

				if (i == 7) {
					g.setClip(gx + v[i][0], gy + v[i][1], gx + v[i][2] - (gx + v[i][0]), gy + v[i][3] - (gy + v[i][1]));
					g.drawImage(pic2.image, gx, gy, 0);
					if (b.grid[i][4] == 1) {
						g.setColor(255, 0, 0);
						g.setClip(gx, gy, gw, gh);
						g.drawRect(gx + v[i][0], gy + v[i][1], v[i][2] - v[i][0], v[i][3] - v[i][1]);
						g.drawRect(gx + v[i][0] + 1, gy + v[i][1] + 1, v[i][2] - v[i][0] - 2, v[i][3] - v[i][1] - 2);
					}
				}

				if (i == 8) {
					g.setClip(gx + v[i][0], gy + v[i][1], gx + v[i][2] - (gx + v[i][0]), gy + v[i][3] - (gy + v[i][1]));
					g.drawImage(pic2.image, gx, gy, 0);
					if (b.grid[i][4] == 1) {
						g.setColor(255, 0, 0);
						g.setClip(gx, gy, gw, gh);
						g.drawRect(gx + v[i][0], gy + v[i][1], v[i][2] - v[i][0], v[i][3] - v[i][1]);
						g.drawRect(gx + v[i][0] + 1, gy + v[i][1] + 1, v[i][2] - v[i][0] - 2, v[i][3] - v[i][1] - 2);
					}
				}
				if (i == 9) {
					g.setClip(gx + v[i][0], gy + v[i][1], gx + v[i][2] - (gx + v[i][0]), gy + v[i][3] - (gy + v[i][1]));
					g.drawImage(pic2.image, gx, gy, 0);
					if (b.grid[i][4] == 1) {
						g.setColor(255, 0, 0);
						g.setClip(gx, gy, gw, gh);
						g.drawRect(gx + v[i][0], gy + v[i][1], v[i][2] - v[i][0], v[i][3] - v[i][1]);
						g.drawRect(gx + v[i][0] + 1, gy + v[i][1] + 1, v[i][2] - v[i][0] - 2, v[i][3] - v[i][1] - 2);
					}
				}

			}
		}

		// 第二张图：原图，找到的加红框
		y = b.secondSlotY;
		// The bottom picture is the first image unchanged, with red boxes at the same offsets for
		// found spots.
		g.setClip(gx, y, gw, gh);
		g.drawImage(pic1.image, gx, y, 0);

		g.setClip(gx, y, gw, gh);

		for (int i = 0; i < v.length; i++) {
			for (int j = 0; j < v[0].length; j++) {
				if (i == 0 && b.grid[i][4] == 1) {
					g.setColor(255, 0, 0);
					g.setClip(gx, y, gw, gh);
					g.drawRect(gx + v[i][0], y + v[i][1], v[i][2] - v[i][0], v[i][3] - v[i][1]);
					g.drawRect(gx + v[i][0] + 1, y + v[i][1] + 1, v[i][2] - v[i][0] - 2, v[i][3] - v[i][1] - 2);
				}
				if (i == 1 && b.grid[i][4] == 1) {
					g.setColor(255, 0, 0);
					g.setClip(gx, y, gw, gh);
					g.drawRect(gx + v[i][0], y + v[i][1], v[i][2] - v[i][0], v[i][3] - v[i][1]);
					g.drawRect(gx + v[i][0] + 1, y + v[i][1] + 1, v[i][2] - v[i][0] - 2, v[i][3] - v[i][1] - 2);
				}
				if (i == 2 && b.grid[i][4] == 1) {
					g.setColor(255, 0, 0);
					g.setClip(gx, y, gw, gh);
					g.drawRect(gx + v[i][0], y + v[i][1], v[i][2] - v[i][0], v[i][3] - v[i][1]);
					g.drawRect(gx + v[i][0] + 1, y + v[i][1] + 1, v[i][2] - v[i][0] - 2, v[i][3] - v[i][1] - 2);
				}
				if (i == 3 && b.grid[i][4] == 1) {
					g.setColor(255, 0, 0);
					g.setClip(gx, y, gw, gh);
					g.drawRect(gx + v[i][0], y + v[i][1], v[i][2] - v[i][0], v[i][3] - v[i][1]);
					g.drawRect(gx + v[i][0] + 1, y + v[i][1] + 1, v[i][2] - v[i][0] - 2, v[i][3] - v[i][1] - 2);
				}
				if (i == 4 && b.grid[i][4] == 1) {
					g.setColor(255, 0, 0);
					g.setClip(gx, y, gw, gh);
					g.drawRect(gx + v[i][0], y + v[i][1], v[i][2] - v[i][0], v[i][3] - v[i][1]);
					g.drawRect(gx + v[i][0] + 1, y + v[i][1] + 1, v[i][2] - v[i][0] - 2, v[i][3] - v[i][1] - 2);
				}
				if (i == 5 && b.grid[i][4] == 1) {
					g.setColor(255, 0, 0);
					g.setClip(gx, y, gw, gh);
					g.drawRect(gx + v[i][0], y + v[i][1], v[i][2] - v[i][0], v[i][3] - v[i][1]);
					g.drawRect(gx + v[i][0] + 1, y + v[i][1] + 1, v[i][2] - v[i][0] - 2, v[i][3] - v[i][1] - 2);
				}
				if (i == 6 && b.grid[i][4] == 1) {
					g.setColor(255, 0, 0);
					g.setClip(gx, y, gw, gh);
					g.drawRect(gx + v[i][0], y + v[i][1], v[i][2] - v[i][0], v[i][3] - v[i][1]);
					g.drawRect(gx + v[i][0] + 1, y + v[i][1] + 1, v[i][2] - v[i][0] - 2, v[i][3] - v[i][1] - 2);
				}
				if (i == 7 && b.grid[i][4] == 1) {
					g.setColor(255, 0, 0);
					g.setClip(gx, y, gw, gh);
					g.drawRect(gx + v[i][0], y + v[i][1], v[i][2] - v[i][0], v[i][3] - v[i][1]);
					g.drawRect(gx + v[i][0] + 1, y + v[i][1] + 1, v[i][2] - v[i][0] - 2, v[i][3] - v[i][1] - 2);
				}
				if (i == 8 && b.grid[i][4] == 1) {
					g.setColor(255, 0, 0);
					g.setClip(gx, y, gw, gh);
					g.drawRect(gx + v[i][0], y + v[i][1], v[i][2] - v[i][0], v[i][3] - v[i][1]);
					g.drawRect(gx + v[i][0] + 1, y + v[i][1] + 1, v[i][2] - v[i][0] - 2, v[i][3] - v[i][1] - 2);
				}
				if (i == 9 && b.grid[i][4] == 1) {
					g.setColor(255, 0, 0);
					g.setClip(gx, y, gw, gh);
					g.drawRect(gx + v[i][0], y + v[i][1], v[i][2] - v[i][0], v[i][3] - v[i][1]);
					g.drawRect(gx + v[i][0] + 1, y + v[i][1] + 1, v[i][2] - v[i][0] - 2, v[i][3] - v[i][1] - 2);
				}

			}
		}

		// the arrow-key cursor, at the point that fire checks
		g.setClip(0, 0, screen_width, screen_height);
		// The finger image marks the active cursor at the same x offset in both pictures and at
		// the active picture's top.
		g.drawImage(b.fingerImage, gx + (inSecondPicture ? b.cursorX2 : b.cursorX1), inSecondPicture ? y + b.cursorY2 : gy + b.cursorY1, 0);

		// 按住方向键越久移动越快
		if (board.arrowDownTime != 0L) {
			board.cursorStep += (System.currentTimeMillis() - board.arrowDownTime) / 400L;
			if (board.cursorStep > 8) {
				board.cursorStep = 8;
			}
		} else {
			board.cursorStep = 2;
		}

		// Releases are found by polling here, resetting the hold time and step once no direction
		// key is down.
		int keyStates = this.getKeyStates();
		if ((keyStates & GameCanvas.LEFT_PRESSED) == 0 && (keyStates & GameCanvas.RIGHT_PRESSED) == 0
				&& (keyStates & GameCanvas.UP_PRESSED) == 0 && (keyStates & GameCanvas.DOWN_PRESSED) == 0) {
			board.arrowDownTime = 0L;
			board.cursorStep = 2;
		}
	}

	/**
	 * Loads what the title, menu and loading screens need and works out their positions; images
	 * for the game, pause and result screens are loaded later by the loading state with loadTarget
	 * 0. Ends by creating the muted music player and setting state 21 to begin the title fade.
	 */
	private void loadImages() {
		loadStep = 0;

		/**加载Images**/
		logo_image1 = Util.loadImage("/logo1.png");
		logo_image2 = Util.loadImage("/logo2.png");
		// left soft key
		soft_left_image = Util.loadImage("/soft.png");
		// right soft key
		soft_right_image = Util.loadImage("/soft.png");
		main_back_image = Util.loadImage("/mainback.png");

		sound_image = Util.loadImage("/sound.png");
		sound_width = sound_image.getWidth();
		sound_height = sound_image.getHeight();
		sound_x = (screen_width - sound_width) / 2;
		// The sound prompt sits slightly above centre: its top is at half of the screen height
		// minus twice its own height.
		sound_y = (screen_height - (sound_height << 1)) / 2;

		grass_image = Util.loadImage("/backgrass.png");
		grass_width = grass_image.getWidth();
		grass_height = grass_image.getHeight();
		grass_y = screen_height - grass_height;

		cloud_image = Util.loadImage("/backcloud.png");
		cloud_width = cloud_image.getWidth();
		cloud_height = cloud_image.getHeight();

		cloud_array = new int[10][];
		int k1[] = { 0, 1, 0, 0, 0, 1, 0, 0, 1, 0 };
		cloud_array[0] = k1;
		int k2[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		cloud_array[1] = k2;
		int k3[] = { 1, 0, 0, 1, 0, 0, 0, 0, 0, 1 };
		cloud_array[2] = k3;
		int k4[] = { 0, 0, 0, 0, 0, 0, 0, 1, 0, 0 };
		cloud_array[3] = k4;
		int k5[] = { 0, 0, 1, 0, 0, 1, 0, 0, 0, 0 };
		cloud_array[4] = k5;
		int k6[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1 };
		cloud_array[5] = k6;
		int k7[] = { 0, 1, 0, 0, 0, 1, 0, 0, 1, 0 };
		cloud_array[6] = k7;
		int k8[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		cloud_array[7] = k8;
		int k9[] = { 1, 0, 0, 1, 0, 0, 0, 0, 0, 1 };
		cloud_array[8] = k9;
		int k0[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		cloud_array[9] = k0;

		cloud_x = new int[cloud_array.length];
		cloud_y = new int[cloud_array[0].length];
		// Screen width and height divided by 10 give the spacing between cloud cells.
		int xOver = screen_width / cloud_x.length;
		int yOver = screen_height / cloud_y.length;
		for (int i = 0; i < cloud_x.length; i++) {
			cloud_x[i] = xOver * i;
		}
		for (int i = 0; i < cloud_y.length; i++) {
			cloud_y[i] = yOver * i;
		}

		main_back_image = Util.loadImage("/mainback.png");
		forest_width = main_back_image.getWidth();
		forest_height = main_back_image.getHeight();
		forest_x = (screen_width - forest_width) / 2;
		forest_y = screen_height / Layout.forestDivisor;

		// main backgirl
		girl_back_image = Util.loadImage("/mainbackgirl.png");
		girl_width = girl_back_image.getWidth();
		girl_height = girl_back_image.getHeight();
		girl_x = (screen_width - girl_width) / 2;
		girl_y = forest_y + forest_height;

		/*** 菜单 ***/
		menustr_image = Util.loadImage("/menustr.png");
		str_width = menustr_image.getWidth();
		// The menu label sheet holds 7 rows of equal height.
		str_height = menustr_image.getHeight() / 7;
		menu_x = (screen_width - str_width) / 2;
		menu_y = Layout.menuY;

		// 按键图片
		arrow_image = Util.loadImage("/arrow.png");
		// The arrow sheet is 2 by 2 cells; arrows sit textInset pixels beside the menu label,
		// centred on its height.
		arrow_width = arrow_image.getWidth() / 2;
		arrow_height = arrow_image.getHeight() / 2;
		arrow_x1 = menu_x - arrow_width - Layout.textInset;
		arrow_x2 = menu_x + str_width + Layout.textInset;
		arrow_y = menu_y + (str_height - arrow_height) / 2;
		/**动画**/
		loadingtool_image = Util.loadImage("/loadingtool.png");
		loadingtool_width = loadingtool_image.getWidth();
		loadingtool_height = loadingtool_image.getHeight();

		loading_image = Util.loadImage("/loading.png");
		loading_width = loading_image.getWidth();
		loading_height = loading_image.getHeight();

		// 旋转中心点坐标
		loadingtool_x = (screen_width - (loading_width + loadingtool_width)) / 2;
		loadingtool_y = (screen_height - loadingtool_height) / 2;
		loading_x = loadingtool_x + loadingtool_width;
		loading_y = (screen_height - loading_height) / 2;
		// Orbit radius is a quarter of the icon's width.
		radius = loadingtool_width / 4;
		// exit
		exit_image = Util.loadImage("/exit.png");
		exit_width = exit_image.getWidth();
		exit_height = exit_image.getHeight();
		exit_x = (screen_width - exit_width) / 2;
		exit_y = (screen_height - exit_height) / 2 + Layout.cellGap;

		exitstr_y = screen_height / Layout.smallPadding;
		menustr_y = screen_height / Layout.smallGap;

		blackboard_image = Util.loadImage("/blackboard.png");
		blackboard_width = blackboard_image.getWidth();
		// The blackboard sheet holds 3 rows: top edge, a middle row that is repeated, and bottom
		// edge.
		blackboard_row_height = blackboard_image.getHeight() / 3;
		blackboard_x = (screen_width - blackboard_width) / 2;
		blackboard_y = screen_height / Layout.cellInset;

		// volume
		volume_image = Util.loadImage("/volume.png");
		volume_image_width = volume_image.getWidth() / 2;
		volume_image_height = volume_image.getHeight();
		// Six bars, each half the volume image wide, are centred; arrows sit labelGap pixels
		// beyond each end.
		volume_image_x = (screen_width - volume_image_width * 6) / 2;
		volume_image_y = (screen_height - volume_image_height) / 2
				+ Layout.negativeMenuOffset;
		volume_arrow_x1 = volume_image_x - arrow_width - Layout.labelGap;
		volume_arrow_x2 = volume_image_x + volume_image_width * 6 + Layout.labelGap;
		volume_arrow_y = volume_image_y + (volume_image_height - arrow_height) / 2;
		// girl
		girl_image = Util.loadImage("/girl.png");
		girl_image_width = girl_image.getWidth() / 2;
		girl_image_height = girl_image.getHeight();
		girl_x1 = blackboard_x + blackboard_width / Layout.labelWidth
				- girl_image_width / 4;
		girl_x2 = blackboard_x + blackboard_width - girl_image_width
				- blackboard_width / Layout.labelWidth;
		girl_y1 = screen_height / 2 + Layout.menuOffset;
		girl_y2 = screen_height / 2 + Layout.menuSpacing;
		// number board
		backnum_image = Util.loadImage("/backnum.png");
		// backnum_image holds 10 digit cells; the stage arrows sit menuBottom pixels beyond the
		// number box.
		backnum_width = backnum_image.getWidth() / 10;
		backnum_height = backnum_image.getHeight();
		backnum_x = (screen_width - backnum_width) / 2;
		backnum_y = (screen_height - backnum_height) / 2;
		backnum_x1 = backnum_x - backnum_width - Layout.menuBottom;
		backnum_x2 = backnum_x + backnum_width + Layout.menuBottom;
		backnum_arrow_y = backnum_y + (backnum_height - arrow_height) / 2;

		if (SoundConfig.useMidi) {
			player = new MusicPlayer("/spotMusic.mid");
		} else {
			player = new MusicPlayer("/spotMusic.mp3");
		}
		// Starts muted; the sound prompt sets the volume step.
		player.setVolume(0);
		this.state = 21;
	}

	/** 加载动画转完后载入关卡并进入游戏 **/
	private void updatePhase() {

		// On the first full turn of the loading icon this sets the volume, gives the timer 90
		// seconds for a challenge or time0 for easy mode, builds the board and, in the same call,
		// switches to the game screen for the load target.
		if (loadRounds == 1 && loadStep == 1) {
			player.setVolume(100 * sliderValue / sliderMax);
			sleepTime = -1L;
			startTime = System.currentTimeMillis();
			remainTime = time = loadTarget == 10 ? 90 : time0;
			loadBoard();
			loadStep = 2;
		} else if (loadRounds == 2 && loadStep == 2) {
			loadStep = 3;
		}

		if (loadRounds >= 1 && loadStep >= 2) {
			if (loadTarget == 1) {
				state = 1;
				return;
			}
			if (loadTarget == 10) {
				state = 10;
			}
		}
	}

	/**
	 * Restores the volume except on the menu, pause and stage-select screens, then adds the time
	 * spent hidden to startTime. In state 11 that is left to the resume key, which uses sleepTime,
	 * so the hidden span is not added twice.
	 */
	protected final void showNotify() {

		if (player != null) {
			if (state != 0 && state != 11 && state != 2) {
				player.setVolume(sliderValue * 100 / sliderMax);
			} else {
				player.setVolume(0);
			}
		}

		paused = false;

		hide_passtime = System.currentTimeMillis() - hide_time;
		if (this.state != 11) {
			startTime += hide_passtime;
		}
	}

	/**
	 * Mutes and marks the time hidden; a running game is sent to the pause menu with the pause
	 * start recorded, so play resumes from the same remaining time.
	 */
	protected final void hideNotify() {

		player.setVolume(0);

		paused = true;

		hide_time = System.currentTimeMillis();
		if (state == 1 || state == 10) {
			if (this.sleepTime == -1L) {
				sleepTime = System.currentTimeMillis();
				System.out.println("---------waittime=" + sleepTime);
			}
			state = 11;
		}
	}

	/**
	 * Builds a board of any height from the 3-row sheet: the top row, blackboardRows middle rows
	 * each overlapping the one above by a fifth of a row, then the bottom row. With rows 50 px
	 * high each step is 40 px.
	 */
	private void drawBlackboard(Graphics g) {
		int w0 = blackboard_width, h0 = blackboard_row_height, x0 = blackboard_x, y0 = blackboard_y;
		g.setClip(x0, y0, w0, h0);
		g.drawImage(blackboard_image, x0, y0, 0);

		int y1 = y0 + (h0 - h0 / 5);
		for (int i = 0; i < Layout.blackboardRows; i++) {
			g.setClip(x0, y1, w0, h0);
			g.drawImage(blackboard_image, x0, y1 - h0, 0);
			y1 += h0 - h0 / 5;
		}
		g.setClip(x0, y1, w0, h0);
		g.drawImage(blackboard_image, x0, y1 - h0 * 2, 0);
	}

}
