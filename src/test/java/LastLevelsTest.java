/*
 * Clears level index 7 and checks that the ending is typed on the big map before Fire returns to
 * the main menu, with the saved record's first value now 8. It then picks level index 8 from the
 * level choice and clears it. That raises openSlots to 9, and the record's sixth value becomes 9
 * as well.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class LastLevelsTest extends Harness {

	@Test
	public void level8TypesTheEndingAndLevel9OpensAllChallengeSlots() throws Exception {
		play(7, false);
		clearLevel();
		waitFor("the ending on the big map", () -> GameState.screenState == 5 && MainCanvas.dialogState == 4);
		assertFalse(MainCanvas.inPlay);
		assertTrue(GameState.textEntries[0].startsWith("The chain is broken"));
		waitFor("the ending typed", () -> GameState.typedLines[0].length() > 5);
		press(FIRE);
		waitFor("the main menu", () -> GameState.screenState == 7 && GameState.fadeRadius == 0);
		assertEquals(8, saved()[0]);

		openMenuEntry(0);
		waitFor("the level choice", () -> GameState.screenState == 9 && GameState.fadeRadius == 0);
		// This loop ends only if each Down press advances GameState.level toward 8.
		while (GameState.level < 8)
			press(DOWN);
		press(FIRE);
		waitFor("play", () -> GameState.loadPhase == 2 && GameScreen.leftCount > 0);
		clearLevel();
		waitFor("the main menu", () -> GameState.screenState == 7 && GameState.fadeRadius == 0);
		assertEquals(9, GameState.openSlots);
		assertEquals(9, saved()[5]);
	}
}
