package main;

import javax.microedition.lcdui.Image;

/** One picture of a pair on the SpotBoard **/
public final class PictureSlot {
	Image	image;
	int		imageWidth;
	int		imageHeight;
	/** how far right and down the arrow-key cursor may go inside the picture **/
	int		maxX;
	int		maxY;

	PictureSlot(SpotBoard board, String path) {
		image = Util.loadImage(path);
		imageWidth = image.getWidth();
		imageHeight = image.getHeight();
		maxX = imageWidth - 1;
		maxY = imageHeight - 1;
	}
}
