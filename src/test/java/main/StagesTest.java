package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class StagesTest {
	@BeforeClass
	public static void start() {
		Phone.startToMenu(-6);
	}

	@Before
	public void menu() {
		Phone.menu();
	}

	private static int colour(String image) {
		return Phone.colour((Image) Phone.get(Phone.screen, image));
	}

	/** finds every difference left on the board **/
	private static void clearStage() {
		for (int i = 0; i < Phone.board().grid.length; i++) {
			// Column 4 is 0 while a difference is still to be found.
			if (Phone.board().grid[i][4] == 0) {
				Phone.tapSpot(i, false);
			}
		}
		assertEquals(0, GameScreen.spotsLeft);
	}

	/** runs the clock out with wrong taps, 10 s each **/
	private static void timeUp() {
		// From 60 s, that takes six wrong taps at 10 s each.
		for (int i = Phone.getInt("time"); i > 0; i -= 10) {
			Phone.tapMiss();
		}
		// State 9 is time up.
		Phone.waitState(9);
		assertEquals(0, Phone.getInt("remainTime"));
	}

	/** job 7 and its rules: 12 stages of 5 distinct differences, each a picture not yet played, 3 s apart; then the game passed **/
	@Test
	public void twelveStagesThenGamePassed() {
		Phone.choose(1);
		Phone.waitState(1);
		Set<Integer> pictures = new HashSet<>();
		for (int stage = 1; stage <= 12; stage++) {
			assertEquals(stage, Phone.getInt("stage"));
			// add returns false for a picture already played.
			assertTrue(pictures.add(Phone.getInt("pictureId")));
			int[][] grid = Phone.board().grid;
			for (int i = 0; i < grid.length; i++) {
				// No two difference rows may be equal.
				for (int j = 0; j < i; j++) {
					assertFalse(Arrays.equals(grid[i], grid[j]));
				}
			}
			clearStage();
			long cleared = System.currentTimeMillis();
			if (stage == 1) {
				// Only the first stage checks the stage-clear box.
				int box = colour("over_box_image");
				Phone.waitUntil("the stage-clear box", () -> Phone.pixel(25, 105) == box);
			}
			int next = stage + 1;
			// After the 12th stage there is no stage 13, so state 8 ends the wait.
			Phone.waitUntil("stage " + next, () -> Phone.getInt("stage") == next && GameScreen.spotsLeft == 5 || Phone.state() == 8);
			// Stages must be 3 s apart, with 100 ms of slack.
			assertTrue(System.currentTimeMillis() - cleared >= 2900);
		}
		assertEquals(12, pictures.size());
		int passed = colour("gamepass_image");
		Phone.waitUntil("the game passed", () -> Phone.pixel(120, 160) == passed);
		Phone.key(-7);
		assertEquals(0, Phone.state());
	}

	/** job 8: time up, here at the last stage; right soft plays again from stage 1, left soft goes to the main menu **/
	@Test
	public void timeUpPlaysAgainOrLeaves() {
		Phone.choose(1);
		Phone.waitState(1);
		// This clears stages 1 to 11, waiting each time for the next, so time runs out at stage
		// 12.
		for (int stage = 2; stage <= 12; stage++) {
			clearStage();
			int next = stage;
			Phone.waitUntil("stage " + next, () -> Phone.getInt("stage") == next && GameScreen.spotsLeft == 5);
		}
		timeUp();
		Phone.key(-7);
		Phone.waitState(1);
		assertEquals(1, Phone.getInt("stage"));
		assertEquals(60, Phone.getInt("time"));
		timeUp();
		Phone.key(-6);
		assertEquals(0, Phone.state());
	}

	/** job 9: stage select pages 1 to 12; the stage's picture with all 10 differences; the stage passed **/
	@Test
	public void challengeStage() {
		Phone.choose(2);
		assertEquals(2, Phone.state());
		// Twelve presses reach either end from any page; getting 12 after twelve presses of 6
		// shows the pages stop there rather than wrapping.
		for (int i = 0; i < 12; i++) {
			Phone.key(-3);
		}
		assertEquals(1, Phone.getInt("stage"));
		for (int i = 0; i < 12; i++) {
			Phone.key(54);
		}
		assertEquals(12, Phone.getInt("stage"));
		// A tap on the left goes back, 4 goes back, and a tap on the right goes forward, giving
		// 12, 11, 10, 11.
		Phone.tap(30, 160);
		Phone.key(52);
		Phone.tap(210, 160);
		assertEquals(11, Phone.getInt("stage"));
		for (int i = 0; i < 8; i++) {
			// Eight more presses back reach stage 3.
			Phone.key(-3);
		}
		Phone.key(-5);
		Phone.waitState(10);
		int[][] grid = Phone.board().grid;
		assertEquals(10, grid.length);
		for (int i = 0; i < 10; i++) {
			for (int c = 0; c < 4; c++) {
				// Stage 3's differences are row 2 of SpotRegions.allRegions, at half their
				// coordinates.
				assertEquals(SpotRegions.allRegions[2][i][c] / 2, grid[i][c]);
			}
		}
		clearStage();
		// State 8 is the passed screen; its right soft returns to the stage select at the same
		// stage.
		Phone.waitState(8);
		int passed = colour("gamepass_image1");
		Phone.waitUntil("the stage passed", () -> Phone.pixel(120, 160) == passed);
		Phone.key(-7);
		assertEquals(2, Phone.state());
		assertEquals(3, Phone.getInt("stage"));
	}

	/** time up in the challenge: right soft plays the same stage again, left soft goes to the stage select **/
	@Test
	public void challengeTimeUp() {
		Phone.choose(2);
		Phone.key(54);
		int stage = Phone.getInt("stage");
		Phone.key(-5);
		Phone.waitState(10);
		// A challenge gives 90 s for all 10 differences.
		assertEquals(90, Phone.getInt("time"));
		timeUp();
		Phone.key(-7);
		Phone.waitState(10);
		assertEquals(stage, Phone.getInt("stage"));
		assertEquals(90, Phone.getInt("time"));
		assertEquals(10, GameScreen.spotsLeft);
		timeUp();
		Phone.key(-6);
		assertEquals(2, Phone.state());
	}
}
