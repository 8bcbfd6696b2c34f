/*
 * With sound on, opens options through entry 2. Row 0's left soft key toggles music, stopping and
 * then restarting menu.mid. Row 1 cycles difficulty through 1, 2 and back to 0 and leaves musicOn
 * untouched.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class OptionsTest extends Harness {

	@Test
	public void rowsToggleSoundAndCycleDifficulty() {
		toMainMenu(true);
		openMenuEntry(2);
		waitFor("the options", () -> MainCanvas.dialogState == 2);
		assertEquals(0, GameState.optionsRow);

		press(LEFT_SOFT);
		assertFalse(GameState.musicOn);
		waitFor("the music to stop", () -> MidPlayer.track == null);
		press(LEFT_SOFT);
		assertTrue(GameState.musicOn);
		waitFor("the music to start", () -> "menu.mid".equals(MidPlayer.track));

		press(DOWN);
		assertEquals(1, GameState.optionsRow);
		// Row 1 moves the cursor to y 115.
		assertEquals(115, HudRenderer.menuChoices[0].y);
		int[] cycle = { 1, 2, 0 };
		for (int i = 0; i < cycle.length; i++) {
			press(LEFT_SOFT);
			assertEquals(cycle[i], GameState.difficulty);
		}
		assertTrue(GameState.musicOn);
		press(UP);
		assertEquals(0, GameState.optionsRow);

		press(RIGHT_SOFT);
		waitFor("the main menu", () -> GameState.screenState == 7);
	}
}
