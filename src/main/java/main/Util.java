package main;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/** Images, random numbers, the frame pause and wrapped text **/
public final class Util {
	private static Random	generator	= new Random();

	/** the Image of a resource, such as "/logo1.png" **/
	static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			throw new RuntimeException("cannot load " + path);
		}
	}

	/** a random int from min to max, both included **/
	static int random(int min, int max) {
		return min + generator.nextInt(max - min + 1);
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * the lines of text, each at most width pixels in font, broken at
	 * separator, and a new line at every '\n'; a word wider than a line is cut
	 **/
	static Vector wrapText(String text, Font font, int width, String separator) {
		Vector lines = new Vector();
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			String line = "";
			for (int from = start; from <= end;) {
				int to = text.indexOf(separator, from);
				if (to < 0 || to > end) {
					to = end;
				}
				String word = text.substring(from, to);
				String joined = line.length() == 0 ? word : line + separator + word;
				if (font.stringWidth(joined) <= width) {
					line = joined;
				} else {
					if (line.length() > 0) {
						lines.addElement(line);
					}
					line = word;
					while (line.length() > 1 && font.stringWidth(line) > width) {
						int cut = line.length() - 1;
						while (cut > 1 && font.stringWidth(line.substring(0, cut)) > width) {
							cut--;
						}
						lines.addElement(line.substring(0, cut));
						line = line.substring(cut);
					}
				}
				from = to + separator.length();
			}
			lines.addElement(line);
			start = end + 1;
		}
		return lines;
	}
}
