import static org.junit.Assert.*;

import org.junit.Test;

public class ChallengeTest extends Harness {

	@Test
	public void lockedUntilALevelIsClearedThenSlotsAndPiecesShow() {
		toMainMenu(false);
		openMenuEntry(1);
		waitFor("the challenge screen", () -> MainCanvas.dialogState == 6);
		assertEquals(0, GameState.envelopeLevel);
		press(FIRE);
		frames(3);
		assertEquals("OK does nothing before a level is cleared", 12, GameState.anchorIndex);
		press(RIGHT_SOFT);
		waitFor("the main menu", () -> GameState.anchorIndex == 7 && GameState.zoomLevel == 0);

		// as loaded from a saved game: two levels cleared, three slots open, three pieces won
		GameState.envelopeLevel = 2;
		GameState.ticksElapsed = 3;
		GameState.widthValue = 3;
		openMenuEntry(1);
		waitFor("the challenge screen", () -> MainCanvas.dialogState == 6);
		waitFor("piece 3 drawn", () -> pixel(RenderTables.pitchTable[2] + 5, RenderTables.volumeTable[2] + 4) == 0xe0c020);
		press(RIGHT);
		assertEquals(1, GameState.viewAngle);
		press(DOWN);
		assertEquals("slot 3 is not open", 1, GameState.viewAngle);
		press(LEFT);
		press(DOWN);
		assertEquals(2, GameState.viewAngle);
		press(RIGHT);
		assertEquals(2, GameState.viewAngle);
		press(RIGHT_SOFT);
		waitFor("the main menu", () -> GameState.anchorIndex == 7);
	}
}
