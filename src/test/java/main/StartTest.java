package main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
	/** jobs 1 and 2: the title pictures fade in and out, sound on, three turns of loading, the main menu **/
	@Test
	public void titlesThenSoundPromptThenLoadingThenMenu() {
		Phone.start("240", "320");
		// States 21 and 22 are the titles, 25 is the sound prompt and 12 is loading; the left soft
		// leaves sliderValue at 3.
		assertEquals(21, Phone.state());
		Phone.waitState(22);
		Phone.waitState(25);
		Phone.key(-6);
		Phone.waitState(12);
		Phone.waitState(0);
		assertEquals(3, Phone.getInt("sliderValue"));
		assertEquals(3, Phone.getInt("loadRounds"));
	}
}
