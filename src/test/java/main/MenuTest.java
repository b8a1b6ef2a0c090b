package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
	@BeforeClass
	public static void start() {
		Phone.startToMenu(-6);
	}

	@Before
	public void menu() {
		Phone.menu();
	}

	/** job 3: six entries browsed with left/right, 4/6 and the arrows, chosen with fire, 5 or a tap on the label **/
	@Test
	public void browseAndChooseTheSixEntries() {
		Phone.pressUntil(-3, "selectMenu", 1);
		// Right and 6 move on, and left and 4 go back; 4 from entry 1 wraps to 6, and 6 from entry
		// 6 wraps to 1.
		Phone.assertKeys(new int[] { -4, 54, -3, 52, 52, 54 }, "selectMenu", new int[] { 2, 3, 2, 1, 6, 1 });
		// A tap right of the label moves on, a tap left of it goes back, and a tap on it chooses.
		Phone.tap(200, 290);
		assertEquals(2, Phone.getInt("selectMenu"));
		Phone.tap(20, 290);
		assertEquals(1, Phone.getInt("selectMenu"));
		Phone.tap(120, 290);
		Phone.waitState(1);
		for (int entry = 2; entry <= 6; entry++) {
			Phone.menu();
			Phone.pressUntil(-4, "selectMenu", entry);
			// The loop alternates fire and 5 so that both are checked as choosing.
			if (entry % 2 == 0) {
				Phone.key(-5);
			} else {
				Phone.key(53);
			}
			assertEquals(entry, Phone.state());
		}
	}

	/** job 11: keys, arrows, cells and drags set the volume 0 to 6, never past either end; fire returns **/
	@Test
	public void soundVolumeStaysWithinZeroToSix() {
		Phone.choose(3);
		assertEquals(3, Phone.state());
		// The value starts at 3, left by the sound prompt's left soft, and stops at 6 and at 0.
		Phone.assertKeys(new int[] { -4, -4, -4, -4, 54, -3, 52, -3, -3, -3, -3, -3, -3 }, "sliderValue",
				new int[] { 4, 5, 6, 6, 6, 5, 4, 3, 2, 1, 0, 0, 0 });
		// Taps at 200 and 40 step the value up and down by one, never below 0; a tap at 95 sets 2
		// directly.
		Phone.tap(200, 140);
		assertEquals(1, Phone.getInt("sliderValue"));
		Phone.tap(40, 140);
		Phone.tap(40, 140);
		assertEquals(0, Phone.getInt("sliderValue"));
		Phone.tap(95, 140);
		assertEquals(2, Phone.getInt("sliderValue"));
		// Drags set the value by position; 239 gives the top value, 6.
		Phone.drag(130, 160);
		assertEquals(4, Phone.getInt("sliderValue"));
		Phone.drag(239, 160);
		assertEquals(6, Phone.getInt("sliderValue"));
		Phone.key(-5);
		assertEquals(0, Phone.state());
	}

	/** job 12: about and help wrapped to the blackboard's width, help scrolled by dragging; right soft returns **/
	@Test
	public void aboutAndHelpWrappedAndScrolled() {
		Phone.choose(4);
		assertEquals(4, Phone.state());
		Vector<?> about = (Vector<?>) Phone.get(Phone.screen, "lines");
		assertEquals("Spot with Y-Girl v1.0.0", about.elementAt(0));
		assertEquals("Mobile Game", about.elementAt(1));
		assertFits(about, AppText.aboutText);
		Phone.key(-7);
		assertEquals(0, Phone.state());

		Phone.choose(5);
		Vector<?> help = (Vector<?>) Phone.get(Phone.screen, "lines");
		assertTrue(help.size() > 10);
		assertFits(help, AppText.instructionsText);
		// lineHeight stays 0 until help has been drawn once.
		Phone.waitUntil("a frame of help", () -> Phone.getInt("lineHeight") > 0);
		// The tap sets the drag's start at 330, so dragging to 35 scrolls 295 pixels, capped at
		// the end; for example, 30 lines of 15 with textHeight 200 cap it at 350.
		Phone.tap(120, 330);
		Phone.drag(120, 35);
		int end = help.size() * Phone.getInt("lineHeight") - Layout.textHeight / 2;
		assertEquals(Math.min(295, end), Phone.getInt("scrollY"));
		Phone.drag(120, 330);
		assertEquals(0, Phone.getInt("scrollY"));
		Phone.key(-7);
		assertEquals(0, Phone.state());
	}

	/** each line at most the blackboard's width, and all of text kept **/
	private static void assertFits(Vector<?> lines, String text) {
		StringBuilder words = new StringBuilder();
		for (Object line : lines) {
			assertTrue(line.toString(), Layout.font.stringWidth((String) line) <= Layout.textWidth);
			words.append(line).append(' ');
		}
		// Whitespace is dropped so only the wrapping may differ; every character must be kept, in
		// order.
		assertEquals(text.replaceAll("\\s+", ""), words.toString().replaceAll("\\s+", ""));
	}
}
