import static org.junit.Assert.*;

import org.junit.Test;

public class OptionsTest extends Harness {

	@Test
	public void rowsToggleSoundAndCycleDifficulty() {
		toMainMenu(true);
		openMenuEntry(2);
		waitFor("the options", () -> MainCanvas.dialogState == 2);
		assertEquals(0, GameState.undoCount);

		press(LEFT_SOFT);
		assertFalse(GameState.active);
		waitFor("the music to stop", () -> MidPlayer.track == null);
		press(LEFT_SOFT);
		assertTrue(GameState.active);
		waitFor("the music to start", () -> "menu.mid".equals(MidPlayer.track));

		press(DOWN);
		assertEquals(1, GameState.undoCount);
		assertEquals(115, HudRenderer.stageArray[0].y);
		int[] cycle = { 1, 2, 0 };
		for (int i = 0; i < cycle.length; i++) {
			press(LEFT_SOFT);
			assertEquals(cycle[i], GameState.amountLeft);
		}
		assertTrue(GameState.active);
		press(UP);
		assertEquals(0, GameState.undoCount);

		press(RIGHT_SOFT);
		waitFor("the main menu", () -> GameState.anchorIndex == 7);
	}
}
