import static org.junit.Assert.*;

import org.junit.Test;

public class GameOverTest extends Harness {

	static void endLevel() {
		waitFor("play", () -> GameState.nodeCount == 2 && !GameState.hasError && GameScreen.leftCount > 0);
		GameScreen.leftSprites[0].x = GameState.pageCount + 1;
		waitFor("the failure panel", () -> MainCanvas.dialogState == 8);
	}

	@Test
	public void continueRetypesTheDialogAndReplaysBackReturnsToTheMenu() {
		play(2, false);
		endLevel();
		press(LEFT_SOFT);
		waitFor("the dialog again", () -> MainCanvas.dialogState == 5);
		assertTrue(GameState.labelTexts[0].contains("level 3"));
		assertEquals(0, GameState.hitCount);
		endDialog();
		waitFor("the level again", () -> GameState.nodeCount == 2 && !GameScreen.gameOver);
		assertEquals(2, GameState.viewAngle);
		endLevel();
		press(RIGHT_SOFT);
		waitFor("the main menu", () -> GameState.anchorIndex == 7 && GameState.zoomLevel == 0);
		assertFalse(MainCanvas.inMiniGame);

		GameState.envelopeLevel = 8;
		openMenuEntry(0);
		waitFor("the level choice", () -> GameState.anchorIndex == 9 && GameState.zoomLevel == 0);
		while (GameState.viewAngle < 8)
			press(DOWN);
		press(FIRE);
		endLevel();
		press(LEFT_SOFT);
		waitFor("level 9 again at once", () -> GameState.nodeCount == 0);
		assertFalse(GameState.hasError);
		waitFor("play", () -> GameState.nodeCount == 2 && !GameScreen.gameOver);
		assertEquals(8, GameState.viewAngle);
	}
}
