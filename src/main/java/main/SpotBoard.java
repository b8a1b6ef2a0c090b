/*
 * Lays out two pictures, one above the other, and turns a table of difference rectangles into
 * scaled coordinates. The constructor loads both PictureSlots and the finger image, derives every
 * position from the first image's size and Layout, then scales the rectangles from the reference
 * space to the image. When GameScreen.mode is 0 it draws five distinct rectangles at random;
 * otherwise it copies them in order into ten rows. grid keeps the scaled rectangles plus a fifth
 * column cleared to 0.
 */
package main;

import javax.microedition.lcdui.Image;

public final class SpotBoard {
	int[][]					grid;
	private int[][]				midpoints;
	PictureSlot[]			slots;
	int						width;
	int						height;
	int						startY;
	int						startX;
	int						secondY;
	int						slotWidth;
	int						slotHeight;
	int						firstSlotY;
	int						firstSlotX;
	int						secondSlotY;
	int						secondSlotX;
	int						gap;
	int						cursorX1;
	int						cursorY1;
	int						cursorX2;
	int						cursorY2;
	Image					fingerImage;
	private float			scaleX;
	private float			scaleY;
	private int				offsetY	= Layout.topOffset;
	int						cursorStep;
	long					arrowDownTime;

	public SpotBoard(String first, String second, int[][] pictureRegions) {
		cursorStep = 2;
		arrowDownTime = 0;
		grid = new int[5][5];
		slots = new PictureSlot[2];
		slots[0] = new PictureSlot(this, first);
		slots[1] = new PictureSlot(this, second);
		fingerImage = Util.loadImage("/finger.png");
		slotWidth =  slots[0].imageWidth;
		slotHeight =  slots[0].imageHeight;
		width = slots[0].imageWidth + Layout.columnGap;
		height = slots[0].imageHeight + Layout.frameInsetY;

		startY = Layout.boardTop;
		// Centers the frame: a 200-wide image gives width 220, so startX = (240 - 220) / 2 = 10.
		startX = (Layout.screenWidth - width) / 2;

		// For an image 130 high: height 150, secondY = -5 + 150 - 10 = 135, firstSlotY = -5 + 10 =
		// 5, secondSlotY = 145, so gap = 145 - 135 = 10.
		secondY = Layout.boardTop + height + offsetY;
		firstSlotY = startY + (height - slotHeight) / 2;
		firstSlotX = (Layout.screenWidth - slotWidth) / 2;
		secondSlotY = secondY + (height - slotHeight) / 2;
		secondSlotX = (Layout.screenWidth - slotWidth) / 2;
		gap = secondSlotY - (firstSlotY + slotHeight);

		cursorX1 = slots[0].imageWidth / 2;
		cursorY1 = 0;
		cursorX2 = slots[0].imageWidth / 2;
		cursorY2 = 0;

		// A 202-wide image gives scaleX 0.5, so a value of 100 in an odd column becomes 50.
		scaleX = (float) slotWidth / Layout.regionFrameWidth;
		scaleY = (float) slotHeight / Layout.regionFrameHeight;

		if (GameScreen.mode == 0) {
			int[] chosen = new int[5];
			int[][] picked = new int[5][4];
			for (int i = 0; i < chosen.length; ++i)
				chosen[i] = -1;
			int count = 0;
			// pick five distinct regions at random
pick:
			while (count < chosen.length) {
				// A repeat jumps back to pick, so the loop only ends after five different indexes
				// are drawn.
				int candidate = Util.random(0, pictureRegions.length - 1);
				for (int k = 0; k < count; ++k) {
					if (chosen[k] == candidate)
						continue pick;
				}
				chosen[count] = candidate;
				// Each region row must hold at most four values to fit picked.
				for (int col = 0; col < pictureRegions[candidate].length; ++col)
					picked[count][col] = pictureRegions[candidate][col];
				++count;
			}
			grid = new int[5][5];
			for (int row = 0; row < picked.length; ++row) {
				for (int col = 0; col < picked[0].length; ++col) {
					if (col % 2 == 0)
						picked[row][col] = (int) (picked[row][col] * scaleY);
					else
						picked[row][col] = (int) (picked[row][col] * scaleX);
				}
			}
			for (int row = 0; row < 5; ++row) {
				for (int col = 0; col < 4; ++col)
					grid[row][col] = picked[row][col];
				grid[row][4] = 0;
			}
			// collapse each region to its center point
			midpoints = picked;
			for (int row = 0; row < picked.length; ++row) {
				for (int col = 0; col < picked[0].length; ++col) {
					if (col == 0) {
						int centerX = picked[row][0]
								+ (picked[row][2] - picked[row][0])
										/ 2;
						midpoints[row][0] = centerX;
						midpoints[row][2] = centerX;
					}
					if (col == 1) {
						int centerY = picked[row][1]
								+ (picked[row][3] - picked[row][1])
										/ 2;
						midpoints[row][1] = centerY;
						midpoints[row][3] = centerY;
					}
				}
			}
		} else {
			// With more than ten source rows this throws ArrayIndexOutOfBoundsException; with
			// fewer, the leftover all-zero rows are still copied into grid.
			int[][] regions = new int[10][4];
			for (int i = 0; i < pictureRegions.length; ++i) {
				for (int col = 0; col < pictureRegions[i].length; ++col)
					regions[i][col] = pictureRegions[i][col];
			}
			for (int i = 0; i < regions.length; ++i) {
				for (int col = 0; col < regions[0].length; ++col) {
					if (col % 2 == 0)
						regions[i][col] = (int) (regions[i][col] * scaleY);
					else
						regions[i][col] = (int) (regions[i][col] * scaleX);
				}
			}
			grid = new int[10][5];
			for (int i = 0; i < regions.length; ++i) {
				for (int col = 0; col < regions[0].length; ++col)
					grid[i][col] = regions[i][col];
				grid[i][4] = 0;
			}
			// collapse each region to its center point
			midpoints = regions;
			for (int i = 0; i < regions.length; ++i) {
				for (int col = 0; col < regions[0].length; ++col) {
					if (col == 0) {
						int centerX = regions[i][0]
								+ (regions[i][2] - regions[i][0]) / 2;
						midpoints[i][0] = centerX;
						midpoints[i][2] = centerX;
					}
					if (col == 1) {
						int centerY = regions[i][1]
								+ (regions[i][3] - regions[i][1]) / 2;
						midpoints[i][1] = centerY;
						midpoints[i][3] = centerY;
					}
				}
			}
		}
	}
}
