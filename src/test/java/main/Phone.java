package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** The game started in MicroEmulator as the phone starts it, driven by the keys and taps that the phone passes on **/
class Phone {
	static GameScreen		screen;
	/** the volume levels that the game gave its music since listen(), and the phone's own player **/
	static Vector<Integer>	levels	= new Vector<>();
	static Player			real;

	/** starts main.GameMID on a phone with a width x height screen **/
	static void start(String width, String height) {
		// The system class loader makes the game's static fields, such as GameMID.instance and
		// GameScreen.spotsLeft, the same ones these tests read.
		Headless.main(new String[] { "--resizableDevice", width, height, "--usesystemclassloader", "main.GameMID" });
		waitUntil("the GameScreen", () -> GameMID.instance != null
				&& Display.getDisplay(GameMID.instance).getCurrent() instanceof GameScreen);
		screen = (GameScreen) Display.getDisplay(GameMID.instance).getCurrent();
	}

	/** starts the game and answers the sound prompt with softKey, up to the main menu **/
	static void startToMenu(int softKey) {
		start("240", "320");
		// State 25 is the sound prompt; -6 answers sound on and -7 answers sound off.
		waitState(25);
		key(softKey);
		waitState(0);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(GameMID.instance).getDisplayAccess();
	}

	/** waits until the phone's event thread has handled all that was passed on before **/
	static void sync() {
		CountDownLatch done = new CountDownLatch(1);
		// callSerially runs after the events already queued, so the countdown means they have been
		// handled.
		Display.getDisplay(GameMID.instance).callSerially(done::countDown);
		try {
			done.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static void key(int code) {
		display().keyPressed(code);
		display().keyReleased(code);
		// Each key or tap waits until the game has handled it, so a field read next sees the
		// effect.
		sync();
	}

	static void tap(int x, int y) {
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
		sync();
	}

	static void drag(int x, int y) {
		display().pointerDragged(x, y);
		sync();
	}

	/** back to the main menu from a game, its pause menu, a screen of the menu's or the end of a stage **/
	static void menu() {
		// The loop takes at most six steps back, and each step must change the state or waitUntil
		// fails.
		for (int i = 0; i < 6 && state() != 0; i++) {
			int s = state();
			// A game or a challenge leaves with the right soft, the pause menu by its last entry,
			// and the sound screen and time up with the left soft.
			if (s == 1 || s == 10) {
				key(-7);
			} else if (s == 11) {
				tap(120, 270); // the pause menu's last entry
			} else if (s == 3 || s == 9) {
				key(-6);
			} else {
				key(-7);
			}
			waitUntil("a step back", () -> state() != s);
		}
		waitState(0);
	}

	/** chooses main menu entry 1-6 with the right key and fire **/
	static void choose(int entry) {
		// The right key cycles through all entries, so any entry is reached.
		pressUntil(-4, "selectMenu", entry);
		key(-5);
	}

	/** presses code until the screen's field reads value **/
	static void pressUntil(int code, String field, int value) {
		// This never ends if code never brings the field to value.
		while (getInt(field) != value) {
			key(code);
		}
	}

	/** presses each of codes in turn, and after each the screen's field must read the next of values **/
	static void assertKeys(int[] codes, String field, int[] values) {
		for (int i = 0; i < codes.length; i++) {
			key(codes[i]);
			assertEquals(values[i], getInt(field));
		}
	}

	/** steers the cursor coordinate at to target: holds the arrow key while far, then taps it **/
	static void steer(int less, int more, IntSupplier at, int target) {
		// Being within 3 pixels counts as on target.
		while (Math.abs(at.getAsInt() - target) > 3) {
			int from = at.getAsInt(), key = from < target ? more : less;
			// When far off, the key stays held until the cursor is within 30; when near, only
			// until it has moved at all.
			boolean far = Math.abs(from - target) > 30;
			display().keyPressed(key);
			waitUntil("the cursor", () -> at.getAsInt() != from && (!far || Math.abs(at.getAsInt() - target) <= 30));
			display().keyReleased(key);
			sleep(150);
		}
	}

	static SpotBoard board() {
		return (SpotBoard) get(screen, "board");
	}

	/** taps the middle of difference i in the first picture, or in the second **/
	static void tapSpot(int i, boolean second) {
		SpotBoard b = board();
		int[] r = b.grid[i];
		// Both pictures share the x offset; only the y offset differs.
		tap(b.firstSlotX + (r[0] + r[2]) / 2, (second ? b.secondSlotY : b.firstSlotY) + (r[1] + r[3]) / 2);
	}

	/** taps a point of the first picture that lies in no difference **/
	static void tapMiss() {
		SpotBoard b = board();
		// This scans row 1 of the first picture from x = 1 and taps the first x covered by no
		// region that starts at or above that row.
		for (int x = 1;; x++) {
			boolean in = false;
			for (int[] r : b.grid) {
				in |= x >= r[0] && x <= r[2] && 1 >= r[1];
			}
			if (!in) {
				tap(b.firstSlotX + x, b.firstSlotY + 1);
				return;
			}
		}
	}

	/** the colour of the screen's pixel x, y as the game last drew it **/
	static int pixel(int x, int y) {
		int[] rgb = new int[1];
		((Image) get(GameCanvas.class, screen, "offscreenBuffer")).getRGB(rgb, 0, 1, x, y, 1, 1);
		// Dropping the alpha byte lets the colour compare with plain RGB values.
		return rgb[0] & 0xFFFFFF;
	}

	/** the colour of a flat placeholder image **/
	static int colour(Image image) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	/** puts a Player before the game's music that records the volume levels and passes all else on **/
	static void listen() {
		MusicPlayer music = (MusicPlayer) get(screen, "player");
		real = music.mediaPlayer;
		// The proxy is also the VolumeControl: getControl returns it, so setLevel calls are
		// recorded and never reach the real player, while every other call goes to the real
		// player.
		music.mediaPlayer = (Player) Proxy.newProxyInstance(Phone.class.getClassLoader(),
				new Class<?>[] { Player.class, VolumeControl.class }, (proxy, method, args) -> {
					if (method.getName().equals("setLevel")) {
						levels.add((Integer) args[0]);
						return args[0];
					}
					return method.getName().equals("getControl") ? proxy : method.invoke(real, args);
				});
	}

	static int lastLevel() {
		// This needs at least one setLevel since listen().
		return levels.lastElement().intValue();
	}

	static Object get(Object o, String field) {
		return get(o.getClass(), o, field);
	}

	static Object get(Class<?> c, Object o, String field) {
		try {
			// getDeclaredField looks in c alone, so a superclass's field needs the Class overload.
			Field f = c.getDeclaredField(field);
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
		// The wait gives up after 20 s, polling every 10 ms.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				// The state is reported only once the screen is known.
				fail("waited in vain for " + what + (screen == null ? "" : " in state " + state()));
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
