import static org.junit.Assert.fail;

import org.junit.BeforeClass;

/**
 * Starts MyMIDlet headless in MicroEmulator once per test class (each class runs in its own JVM)
 * and drives it as a user does: keys through MainCanvas, frames painted by the MIDlet's own timer.
 */
public abstract class Harness {

	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

	interface Condition {
		boolean holds();
	}

	@BeforeClass
	public static void startMidlet() {
		org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "MyMIDlet" });
		waitFor("the canvas", () -> MainCanvas.instance != null);
	}

	static void waitFor(String what, Condition c) {
		long end = System.currentTimeMillis() + 30000;
		while (!c.holds()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			sleep(10);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits until at least n more frames have been painted. */
	static void frames(int n) {
		int start = GameState.frameCounter;
		waitFor(n + " frames", () -> GameState.frameCounter - start > n);
	}

	/** Holds a key for two frames, as a short press. */
	static void press(int key) {
		MainCanvas.instance.keyPressed(key);
		frames(2);
		MainCanvas.instance.keyReleased(key);
		frames(1);
	}

	static int pixel(int x, int y) {
		return GameState.screenPixels[y * 176 + x];
	}

	/** From the start to the main menu: sound on or off, the intro skipped with OK. */
	static void toMainMenu(boolean sound) {
		waitFor("the sound question", () -> MainCanvas.dialogState == 1);
		press(sound ? LEFT_SOFT : RIGHT_SOFT);
		waitFor("the intro", () -> MainCanvas.dialogState == 4 && GameState.charIndex > 0);
		press(FIRE);
		waitFor("the main menu", () -> GameState.anchorIndex == 7 && GameState.zoomLevel == 0);
	}

	/** From the main menu, OK on entry i once the cursor is there. */
	static void openMenuEntry(int i) {
		while (GameScreens.menuIndex != i)
			press(DOWN);
		press(FIRE);
	}
}
