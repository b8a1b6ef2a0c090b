/*
 * Serves as the MIDlet entry point: the constructor stores a static instance and makes one
 * GameScreen current, and pause and start are forwarded to that screen.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMID extends MIDlet {
	static GameMID		instance;
	private Display		display;
	private static GameScreen	canvas;
	public GameMID() {
		instance = this;
		display = Display.getDisplay(instance);
		canvas = new GameScreen(false);
		display.setCurrent(canvas);
	}

	protected void destroyApp(boolean unconditional) {
	}

	protected void pauseApp() {
		canvas.hideNotify();		
	}

	protected void startApp() {
		canvas.showNotify();
	}

	public void exitMIDlet() {
		System.gc();
		try {
			destroyApp(true);
		} catch (Exception ex) {
		} finally {
			// Runs in finally, so the platform is told the MIDlet ended even if destroyApp throws.
			instance.notifyDestroyed();
		}
	}
}
