/*
 * Holds the game's two fixed texts as package-level static strings: an about block and a
 * play-instructions block, each built by concatenation with a line break ending every line.
 */
package main;

public final class AppText {
	static String	aboutText						= "Spot with Y-Girl v1.0.0\n"	+ "Mobile Game\n"
															+ "Copyright, 2012\n"
															+ "Sample Games Studio\n"
															+ "www.studio.example\n"
															+ "All rights reserved.\n"
															+ "For feedback:\n"
															+ "feedback@studio.example\n";
	/**
	 * Unicode escapes supply the curly quotes, apostrophe and dash, so the source itself stays
	 * plain ASCII.
	 */
	static String	instructionsText				=

	"A NEW, artful \u201cFind the Difference\u201d game of the Dokuyi character"
			+ " series.  Y-Girl has put together a series of pictures to teach her class about similarities and differences.  Can you spot what\u2019s not the same?\n"
			+ "Instructions \u2013 \njust tab the area that is different, and it shall be marked by a red frame.  Find all differences before the time runs out.  Wrongful tabs shall cause the timer to run faster.\n";

}
