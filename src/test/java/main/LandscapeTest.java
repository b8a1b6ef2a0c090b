package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LandscapeTest {
	/** job 16: on a 320x240 screen only the message that the horizontal mode is not supported shows **/
	@Test
	public void landscapeShowsOnlyTheMessage() {
		// This starts a landscape phone directly, since startToMenu would wait for a sound prompt.
		Phone.start("320", "240");
		assertEquals(240, Phone.screen.getHeight());
		Phone.waitUntil("the black screen", () -> Phone.pixel(1, 1) == 0 && Phone.pixel(318, 238) == 0);
		int white = 0;
		for (int y = 0; y < 240; y++) {
			for (int x = 0; x < 320; x++) {
				int p = Phone.pixel(x, y);
				white += p == 0xFFFFFF ? 1 : 0;
			}
		}
		// More than 200 white pixels on the black screen show that the message was drawn.
		assertTrue(white + " white pixels", white > 200);
	}
}
