/*
 * Checks the challenge screen. With no level cleared, OK stays on screen state 12. Once openLevel,
 * openSlots and pieceCount are set as from a save, won pieces are drawn and the cursor moves only
 * among open slots, with the level following the chosen slot.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ChallengeTest extends Harness {

	@Test
	public void lockedUntilALevelIsClearedThenSlotsAndPiecesShow() {
		toMainMenu(false);
		openMenuEntry(1);
		waitFor("the challenge screen", () -> MainCanvas.dialogState == 6);
		assertEquals(0, GameState.openLevel);
		press(FIRE);
		frames(3);
		assertEquals("OK does nothing before a level is cleared", 12, GameState.screenState);
		press(RIGHT_SOFT);
		waitFor("the main menu", () -> GameState.screenState == 7 && GameState.fadeRadius == 0);

		// as loaded from a saved game: two levels cleared, three slots open, three pieces won
		GameState.openLevel = 2;
		GameState.openSlots = 3;
		GameState.pieceCount = 3;
		openMenuEntry(1);
		waitFor("the challenge screen", () -> MainCanvas.dialogState == 6);
		waitFor("piece 3 drawn", () -> pixel(RenderTables.pieceX[2] + 5, RenderTables.pieceY[2] + 4) == 0xe0c020);
		// A move toward a slot that isn't open leaves the level unchanged.
		press(RIGHT);
		assertEquals(1, GameState.level);
		press(DOWN);
		assertEquals("slot 3 is not open", 1, GameState.level);
		press(LEFT);
		press(DOWN);
		assertEquals(2, GameState.level);
		press(RIGHT);
		assertEquals(2, GameState.level);
		press(RIGHT_SOFT);
		waitFor("the main menu", () -> GameState.screenState == 7);
	}
}
