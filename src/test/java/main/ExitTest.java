package main;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** in name order: the exit ends the MIDlet **/
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExitTest {
	@BeforeClass
	public static void start() {
		// The right soft answers the sound prompt with sound off.
		Phone.startToMenu(-7);
		Phone.listen();
	}

	/** the sound prompt's right soft: sound off, a game's music at volume 0 **/
	@Test
	public void answeringSoundOffPlaysSilently() {
		Phone.choose(1);
		Phone.waitState(1);
		assertEquals(0, Phone.getInt("sliderValue"));
		assertEquals(0, Phone.lastLevel());
		// This returns to the main menu for the next test, which runs after this one by name.
		Phone.menu();
	}

	/** job 13: exit asks; right soft returns to the main menu, left soft ends the MIDlet **/
	@Test
	public void exitAsksThenEndsTheMidlet() {
		Phone.choose(6);
		assertEquals(6, Phone.state());
		Phone.key(-7);
		assertEquals(0, Phone.state());
		Phone.choose(6);
		// The key is pressed with no release or sync, because the MIDlet ends; the test waits for
		// it to be gone instead.
		Phone.display().keyPressed(-6);
		Phone.waitUntil("the MIDlet ended", () -> MIDletBridge.getCurrentMIDlet() != GameMID.instance);
	}
}
