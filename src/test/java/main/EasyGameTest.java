package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class EasyGameTest {
	@BeforeClass
	public static void start() {
		// The left soft answers the sound prompt with sound on, so the volume levels checked below
		// are not all 0.
		Phone.startToMenu(-6);
		// This must follow the start because it wraps the game's existing music player; levels are
		// recorded only from here on.
		Phone.listen();
	}

	/** an easy game from the main menu **/
	@Before
	public void easyGame() {
		Phone.menu();
		Phone.choose(1);
		Phone.waitState(1);
	}

	private static void assertFramed(int spot) {
		SpotBoard b = Phone.board();
		// Column 4 of a difference row becomes 1 once that difference is found.
		assertEquals(1, b.grid[spot][4]);
		// This checks the region's left edge in the second picture, so a tap in the first picture
		// must frame both.
		int x = b.firstSlotX + b.grid[spot][0], y = b.secondSlotY + (b.grid[spot][1] + b.grid[spot][3]) / 2;
		// The check polls because the frame shows only after the game draws again.
		Phone.waitUntil("a red frame", () -> Phone.pixel(x, y) == 0xFF0000);
	}

	/** job 4: 5 of the picture's 10 differences, 60 s; a tap on either picture frames a difference on both **/
	@Test
	public void tapsFrameDifferences() {
		SpotBoard b = Phone.board();
		assertEquals(5, b.grid.length);
		assertEquals(5, GameScreen.spotsLeft);
		assertEquals(60, Phone.getInt("time"));
		Phone.tapSpot(0, false);
		assertFramed(0);
		assertEquals(4, GameScreen.spotsLeft);
		Phone.tapSpot(1, true);
		assertFramed(1);
		assertEquals(3, GameScreen.spotsLeft);
	}

	/** a difference counts once, in either picture, and costs no time **/
	@Test
	public void differenceCountsOnce() {
		Phone.tapSpot(2, false);
		Phone.tapSpot(2, false);
		Phone.tapSpot(2, true);
		assertEquals(4, GameScreen.spotsLeft);
		assertEquals(60, Phone.getInt("time"));
	}

	/** job 5: a tap on no difference shows the error mark for about a second and takes 10 s off **/
	@Test
	public void wrongTapCostsTenSeconds() {
		int err = Phone.colour((Image) Phone.get(Phone.screen, "err_image"));
		Phone.tapMiss();
		// Timing starts after the tap has been handled, and the 1 to 2 s window absorbs the 10 ms
		// polling.
		long shown = System.currentTimeMillis();
		assertEquals(50, Phone.getInt("time"));
		assertEquals(5, GameScreen.spotsLeft);
		Phone.waitUntil("the error mark", () -> Phone.pixel(150, 100) == err);
		Phone.waitUntil("the error mark gone", () -> Phone.pixel(150, 100) != err);
		long gone = System.currentTimeMillis() - shown;
		assertTrue(gone + " ms", gone >= 1000 && gone < 2000);
		// The wrong tap must lower remainTime as well as time.
		assertTrue(Phone.getInt("remainTime") <= 50);
	}

	/** job 6 and its rule: left soft, # or the hint icon frames one difference, once per stage **/
	@Test
	public void hintOncePerStage() {
		Phone.key(-6);
		assertEquals(4, GameScreen.spotsLeft);
		// Key code 35 is the # key; neither it nor the icon tap may give a second hint.
		Phone.key(35);
		Phone.tap(30, 310);
		assertEquals(4, GameScreen.spotsLeft);
		Phone.key(-7);
		Phone.tap(120, 90); // the pause menu's restart
		// Restarting makes a new stage, where the hint is allowed again.
		Phone.waitUntil("a new stage", () -> Phone.state() == 1 && GameScreen.spotsLeft == 5);
		Phone.tap(30, 310);
		assertEquals(4, GameScreen.spotsLeft);
	}

	/** issue 4: the cursor is drawn where fire checks; held arrow keys steer it onto a difference and fire frames it **/
	@Test
	public void cursorSteeredOntoADifference() {
		SpotBoard b = Phone.board();
		int finger = Phone.colour(b.fingerImage);
		int spot = 0;
		// The loop runs downwards, so spot ends at the lowest index whose 20-pixel box from its
		// centre misses 97 to 150 by 92 to 110; if none misses, spot stays 0.
		for (int i = 4; i >= 0; i--) {
			int[] r = b.grid[i];
			int x = b.firstSlotX + (r[0] + r[2]) / 2, y = b.firstSlotY + (r[1] + r[3]) / 2;
			if (x + 20 < 97 || x > 150 || y + 20 < 92 || y > 110) {
				spot = i; // one that the clock does not cover
			}
		}
		int[] r = b.grid[spot];
		Phone.steer(-3, -4, () -> b.cursorX1, (r[0] + r[2]) / 2);
		Phone.steer(-1, -2, () -> b.cursorY1, (r[1] + r[3]) / 2);
		// The cursor may be in either picture; both pictures share firstSlotX.
		int x = b.firstSlotX + (GameScreen.inSecondPicture ? b.cursorX2 : b.cursorX1);
		int y = (GameScreen.inSecondPicture ? b.secondSlotY + b.cursorY2 : b.firstSlotY + b.cursorY1);
		// This point is two pixels into the finger image from its corner.
		Phone.waitUntil("the cursor", () -> Phone.pixel(x + 2, y + 2) == finger);
		Phone.key(-5);
		assertFramed(spot);
		assertEquals(4, GameScreen.spotsLeft);
	}

	/** job 10 and its rule: the pause menu's entries, chosen with keys; the clock does not count the pause **/
	@Test
	public void pauseMenu() {
		Phone.sleep(1200);
		int before = Phone.getInt("remainTime");
		Phone.key(-7);
		assertEquals(11, Phone.state());
		Phone.sleep(3000);
		Phone.key(-7);
		assertEquals(1, Phone.state());
		Phone.sleep(300);
		// A counted pause of 3 s would leave remainTime at least 3 lower; a drop of 1 allows a
		// tick during the 300 ms.
		assertTrue(Phone.getInt("remainTime") >= before - 1);

		Phone.key(-7);
		Phone.pressUntil(-1, "pauseIndex", 0);
		// There are four entries that wrap both ways: 8 moves down like the down arrow, and 2
		// moves up like the up arrow.
		Phone.assertKeys(new int[] { -2, 56, -2, -2, -1, 50, -1 }, "pauseIndex", new int[] { 1, 2, 3, 0, 3, 2, 1 });
		Phone.key(-5);
		// Entry 1 opens the sound screen, and its left soft returns to the pause menu; entry 2,
		// chosen with 5, opens help.
		assertEquals(3, Phone.state());
		Phone.key(-6);
		Phone.key(-2);
		Phone.key(53);
		assertEquals(5, Phone.state());
		Phone.key(-7);
		Phone.key(-1);
		// From entry 2, two ups reach entry 0.
		Phone.key(-1);
		Phone.key(-5); // restart
		Phone.waitState(1);
		Phone.key(-7);
		// Up from entry 0 wraps to entry 3.
		Phone.key(-1);
		Phone.key(-5); // main menu
		assertEquals(0, Phone.state());
	}

	/** job 14: hidden, a game goes to the pause menu, the music is silenced, the clock stands **/
	@Test
	public void hiddenAndShown() throws Exception {
		Phone.sleep(1200);
		int before = Phone.getInt("remainTime");
		// The MIDlet is hidden through MicroEmulator, as the phone would hide it.
		MIDletBridge.getMIDletAccess(GameMID.instance).pauseApp();
		assertEquals(11, Phone.state());
		assertEquals(0, Phone.lastLevel());
		Phone.sleep(3000);
		MIDletBridge.getMIDletAccess(GameMID.instance).startApp();
		// Once shown again, the game stays in the pause menu until the right soft.
		assertEquals(11, Phone.state());
		Phone.key(-7);
		Phone.sleep(300);
		assertTrue(Phone.getInt("remainTime") >= before - 1);
	}

	/** job 15: /spotMusic.mid in a loop from the game's start at the chosen volume, 0 in the menus **/
	@Test
	public void musicFollowsTheScreens() {
		MusicPlayer music = (MusicPlayer) Phone.get(Phone.screen, "player");
		assertEquals(Player.STARTED, music.mediaPlayer.getState());
		assertEquals("audio/midi", music.mediaPlayer.getContentType());
		// A loop count of -1 loops without end.
		assertEquals(-1, Phone.get(Phone.real, "iLoopCount"));
		// This is the level set after the sound prompt's left soft; the pause menu drops it to 0
		// and resuming restores it.
		assertEquals(50, Phone.lastLevel());
		Phone.key(-7);
		assertEquals(0, Phone.lastLevel());
		Phone.key(-7);
		assertEquals(50, Phone.lastLevel());
		Phone.menu();
		assertEquals(0, Phone.lastLevel());
		Phone.choose(2);
		assertEquals(2, Phone.state());
		assertEquals(0, Phone.lastLevel());
	}
}
