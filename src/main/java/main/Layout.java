/*
 * Keeps screen geometry and tuning numbers shared across the game as package-level static fields,
 * such as the frame sizing and offsets SpotBoard reads. The font is a plain system face, and 16
 * equals Font.SIZE_LARGE.
 */
package main;

import javax.microedition.lcdui.Font;

public final class Layout {
	static Font	font			= Font.getFont(Font.FACE_SYSTEM,
										Font.STYLE_PLAIN, 16);
	static int	screenWidth	= 240;
	static int	screenHeight	= 320;
	static int	titleColumns	= 19;
	static int	titleRows	= 15;
	static int	scrollStart	= -15;
	static int	margin	= 8;
	static int	textWidth	= 175;
	static int	textHeight	= 160;
	static int	textTop	= 90;
	static int	boardTop	= -5;
	static int	toolX	= 15;
	static int	toolY	= 5;
	static int	volumeStrY	= 62;
	static int	stageboxX	= 297;
	static int	stageboxY	= 301;
	static int	zero	= 0;
	static int	iconMarginX	= 21;
	static int	iconMarginY	= 40;
	static int	hintX	= 21;
	static int	hintY	= 13;
	static int	clockY	= 92;
	static int	topOffset	= -10;
	static int	sideOffset	= 7;
	/**
	 * Reference size of the space the region tables are written in; SpotBoard divides the real
	 * image size by these to get its scale factors.
	 */
	static int	regionFrameWidth	= 404;
	static int	regionFrameHeight	= 252;
	static int	menuY	= 295;
	static int	forestDivisor	= 58;
	static int	originX	= 0;
	static int	textInset	= 10;
	static int	lineSpacing	= 10;
	static int	smallPadding	= 6;
	static int	cellGap	= 10;
	static int	smallGap	= 6;
	static int	cellInset	= 10;
	static int	blackboardRows	= 13;
	static int	labelGap	= 10;
	static int	labelWidth	= 11;
	static int	menuOffset	= 40;
	static int	menuSpacing	= 15;
	static int	negativeMenuOffset = -20;
	static int	menuBottom	= 30;
	static int	zeroOffset	= 0;
	/**
	 * Extra width and height SpotBoard adds to a picture to size the frame around it.
	 */
	static int	columnGap		= 20;
	static int	frameInsetY	= 20;
	/** degrees the loading icon turns each frame **/
	static int	rotateStep	= 30;

}
