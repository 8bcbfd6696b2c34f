import static org.junit.Assert.*;

import org.junit.Test;

public class LastLevelsTest extends Harness {

	@Test
	public void level8TypesTheEndingAndLevel9OpensAllChallengeSlots() throws Exception {
		play(7, false);
		clearLevel();
		waitFor("the ending on the big map", () -> GameState.anchorIndex == 5 && MainCanvas.dialogState == 4);
		assertFalse(MainCanvas.inMiniGame);
		assertTrue(GameState.labelTexts[0].startsWith("The chain is broken"));
		waitFor("the ending typed", () -> GameState.nameTexts[0].length() > 5);
		press(FIRE);
		waitFor("the main menu", () -> GameState.anchorIndex == 7 && GameState.zoomLevel == 0);
		assertEquals(8, saved()[0]);

		openMenuEntry(0);
		waitFor("the level choice", () -> GameState.anchorIndex == 9 && GameState.zoomLevel == 0);
		while (GameState.viewAngle < 8)
			press(DOWN);
		press(FIRE);
		waitFor("play", () -> GameState.nodeCount == 2 && GameScreen.leftCount > 0);
		clearLevel();
		waitFor("the main menu", () -> GameState.anchorIndex == 7 && GameState.zoomLevel == 0);
		assertEquals(9, GameState.ticksElapsed);
		assertEquals(9, saved()[5]);
	}
}
