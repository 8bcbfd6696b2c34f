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
		waitFor("the main menu", () -> GameState.screenState == 7 && GameState.fadeRadius == 0);
	}

	/** From the main menu, OK on entry i once the cursor is there. */
	static void openMenuEntry(int i) {
		while (GameScreens.menuIndex != i)
			press(DOWN);
		press(FIRE);
	}

	/** From the main menu, through the level choice, to the dialog of level (0 based). */
	static void chooseLevel(int level) {
		GameState.openLevel = Math.max(GameState.openLevel, level);
		openMenuEntry(0);
		waitFor("the level choice", () -> GameState.screenState == 9 && GameState.fadeRadius == 0);
		while (GameState.level < level)
			press(DOWN);
		press(FIRE);
		waitFor("the dialog", () -> MainCanvas.dialogState == 5);
	}

	/** Pages through the dialog with OK to its end. */
	static void endDialog() {
		while (GameState.inDialog)
			press(FIRE);
	}

	/** Behind the purchase, as a paid copy: from the start into play on level (0 based). */
	static void play(int level, boolean sound) {
		GameScreen.purchaseState = 1;
		toMainMenu(sound);
		chooseLevel(level);
		endDialog();
		waitFor("play", () -> MainCanvas.inPlay && GameState.loadPhase == 2 && GameState.fadeRadius == 0
				&& GameScreen.leftCount > 0);
	}

	/**
	 * Lays balls of the given types on lane 0, 15 records apart, ball 2 at record at, and stops new
	 * balls from joining or turning special.
	 */
	static void arrangeLane(int[] types, int at) {
		GameScreen.spawnLimit = 0;
		GameState.specialCount = 4;
		Sprite[] balls = new Sprite[300];
		for (int i = 0; i < types.length; i++) {
			balls[i] = new Sprite();
			balls[i].type = types[i];
			balls[i].x = at + 15 * (2 - i);
			balls[i].setState(GameState.moveInterval);
		}
		GameScreen.leftSprites = balls;
		GameScreen.leftCount = types.length;
	}

	/** Aims left (phase 9) and fires a ball of type. */
	static void fireLeft(int type) {
		Scene.phase = 9;
		Scene.loaded = type;
		press(FIRE);
		waitFor("the shot to land", () -> !Scene.flying);
	}

	/** Takes every ball off the lanes, then picks item 1 to upgrade and closes the victory panel. */
	static void clearLevel() {
		GameScreen.rightCount = 0;
		GameScreen.leftCount = 0;
		waitFor("the upgrade choice", () -> MainCanvas.dialogState == 10);
		press(LEFT_SOFT);
		waitFor("the victory panel", () -> MainCanvas.dialogState == 7);
		press(LEFT_SOFT);
	}

	/** The six ints of record store Save_0: openLevel, itemLevels, pieceCount, openSlots. */
	static int[] saved() throws Exception {
		java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(
				javax.microedition.rms.RecordStore.openRecordStore("Save_0", false).getRecord(1)));
		int[] values = new int[6];
		for (int i = 0; i < 6; i++)
			values[i] = in.readInt();
		return values;
	}
}
