package main;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** The game started in MicroEmulator as the phone starts it, driven by the keys and taps that the phone passes on **/
class Phone {
	static GameScreen	screen;

	/** starts main.GameMID on the default 240x320 phone, or on the device that args name **/
	static void start(String... args) {
		String[] all = new String[args.length + 2];
		System.arraycopy(args, 0, all, 0, args.length);
		all[args.length] = "--usesystemclassloader";
		all[args.length + 1] = "main.GameMID";
		Headless.main(all);
		waitUntil("the GameScreen shows",
				() -> GameMID.instance != null && Display.getDisplay(GameMID.instance).getCurrent() instanceof GameScreen);
		screen = (GameScreen) Display.getDisplay(GameMID.instance).getCurrent();
	}

	/** starts the game and answers the sound prompt with softKey, up to the main menu **/
	static void startToMenu(int softKey) {
		start();
		waitState(25);
		key(softKey);
		waitState(0);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(GameMID.instance).getDisplayAccess();
	}

	static void key(int code) {
		display().keyPressed(code);
		display().keyReleased(code);
	}

	static void tap(int x, int y) {
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
	}

	static Object get(Object o, String field) {
		try {
			Field f = o.getClass().getDeclaredField(field);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static int getInt(String field) {
		return ((Integer) get(screen, field)).intValue();
	}

	static int state() {
		return getInt("state");
	}

	static void waitState(int state) {
		waitUntil("state " + state, () -> state() == state);
	}

	static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("waited in vain for " + what + (screen == null ? "" : ", state is " + state()));
			}
			sleep(10);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
