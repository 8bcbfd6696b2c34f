/*
 * Starts level index 1 and ends it at once by zeroing spawnLimit and leftCount. It then walks
 * through the upgrade choice, where item 1 rises from 1 to 2, the victory panel, and the dialog
 * for level index 2. The saved record begins with openLevel 2 and ends with openSlots 2, both
 * asserted just above it.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class LevelClearTest extends Harness {

	@Test
	public void anUpgradeThenVictoryThenTheNextLevelsDialogAndProgressIsSaved() throws Exception {
		play(1, false);
		GameScreen.spawnLimit = 0;
		GameScreen.leftCount = 0;
		waitFor("the upgrade choice", () -> MainCanvas.dialogState == 10);
		press(RIGHT);
		assertEquals(1, GameState.itemChoice);
		press(LEFT_SOFT);
		assertEquals("the chosen item rises a level", 2, GameState.itemLevels[1]);
		waitFor("the victory panel", () -> MainCanvas.dialogState == 7);
		press(LEFT_SOFT);
		waitFor("the next level's dialog", () -> MainCanvas.dialogState == 5);
		assertEquals(2, GameState.level);
		assertTrue(GameState.textEntries[0].contains("level 3"));
		assertEquals(2, GameState.openLevel);
		assertEquals(2, GameState.openSlots);
		assertArrayEquals(new int[] { 2, 1, 2, 1, 0, 2 }, saved());
	}
}
