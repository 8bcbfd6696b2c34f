/*
 * Ends a level by pushing the head ball past the path end, then checks the failure panel. On level
 * index 2, LEFT_SOFT retypes the dialog from entry 0 and replays the level, and RIGHT_SOFT returns
 * to the main menu. On level index 8, LEFT_SOFT replays at once with no dialog.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class GameOverTest extends Harness {

	static void endLevel() {
		waitFor("play", () -> GameState.loadPhase == 2 && !GameState.inDialog && GameScreen.leftCount > 0);
		// A head record past leftPathEnd makes Scene.draw set game over and open the panel.
		GameScreen.leftSprites[0].x = GameState.leftPathEnd + 1;
		waitFor("the failure panel", () -> MainCanvas.dialogState == 8);
	}

	@Test
	public void continueRetypesTheDialogAndReplaysBackReturnsToTheMenu() {
		play(2, false);
		endLevel();
		press(LEFT_SOFT);
		waitFor("the dialog again", () -> MainCanvas.dialogState == 5);
		assertTrue(GameState.textEntries[0].contains("level 3"));
		assertEquals(0, GameState.dialogEntry);
		endDialog();
		waitFor("the level again", () -> GameState.loadPhase == 2 && !GameScreen.gameOver);
		assertEquals(2, GameState.level);
		endLevel();
		press(RIGHT_SOFT);
		waitFor("the main menu", () -> GameState.screenState == 7 && GameState.fadeRadius == 0);
		assertFalse(MainCanvas.inPlay);

		// Unlocks level index 8 so the level choice can reach it.
		GameState.openLevel = 8;
		openMenuEntry(0);
		waitFor("the level choice", () -> GameState.screenState == 9 && GameState.fadeRadius == 0);
		while (GameState.level < 8)
			press(DOWN);
		press(FIRE);
		endLevel();
		press(LEFT_SOFT);
		// Load phase 0 straight after the panel shows that no dialog came first.
		waitFor("level 9 again at once", () -> GameState.loadPhase == 0);
		assertFalse(GameState.inDialog);
		waitFor("play", () -> GameState.loadPhase == 2 && !GameScreen.gameOver);
		assertEquals(8, GameState.level);
	}
}
