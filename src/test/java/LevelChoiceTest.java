/*
 * Opens the level choice with openLevel forced to 3 and checks the marker colour drawn for index
 * 0, for the open levels 1 to 3 and for the closed levels 4 to 8. Five Down presses stop the
 * cursor at 3, the last open level.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class LevelChoiceTest extends Harness {

	@Test
	public void openLevelsAreMarkedAndTheChoiceStaysAmongThem() {
		toMainMenu(false);
		GameState.openLevel = 3;
		openMenuEntry(0);
		waitFor("the level choice", () -> GameState.screenState == 9 && GameState.fadeRadius == 0);
		frames(2);
		assertEquals(0x05FC11, marker(0));
		for (int i = 1; i <= 3; i++)
			assertEquals(0xff0000, marker(i));
		for (int i = 4; i < 9; i++)
			assertEquals(0xd2c5bb, marker(i));
		for (int i = 0; i < 5; i++)
			press(DOWN);
		assertEquals(3, GameState.level);
		press(UP);
		assertEquals(2, GameState.level);
		press(RIGHT_SOFT);
		waitFor("the main menu", () -> GameState.screenState == 7);
	}

	/**
	 * Samples one pixel just inside marker i, offset by 1 on each axis from its table position.
	 */
	static int marker(int i) {
		return pixel(RenderTables.levelMarkX[i] + 1, RenderTables.levelMarkY[i] + 1);
	}
}
