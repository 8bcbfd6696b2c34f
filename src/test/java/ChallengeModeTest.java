import static org.junit.Assert.*;

import org.junit.Test;

public class ChallengeModeTest extends Harness {

	static void replayed() {
		waitFor("the round again", () -> GameState.nodeCount == 0);
		waitFor("play", () -> GameState.nodeCount == 2 && GameScreen.leftCount > 0 && !GameScreen.gameOver);
		assertFalse("no dialog in challenge mode", GameState.hasError);
		assertEquals(1, GameState.viewAngle);
	}

	@Test
	public void eachClearWinsAPieceAndThirtyShowTheWholePicture() throws Exception {
		GameScreen.purchaseState = 1;
		toMainMenu(false);
		// as loaded from a saved game: level 1 cleared, two slots open
		GameState.envelopeLevel = 1;
		GameState.ticksElapsed = 2;
		openMenuEntry(1);
		waitFor("the challenge screen", () -> MainCanvas.dialogState == 6);
		press(RIGHT);
		press(FIRE);
		waitFor("slot 2 playing", () -> MainCanvas.inMiniGame && GameState.nodeCount == 2 && GameScreen.leftCount > 0);
		assertTrue(GameState.armed);
		assertEquals(1, GameState.viewAngle);

		int limit = GameScreen.spawnLimit;
		clearLevel();
		replayed();
		assertEquals("one piece won", 1, GameState.widthValue);
		assertEquals(1, saved()[4]);
		assertEquals("10 more balls", limit + 10, GameScreen.spawnLimit);

		GameScreen.leftSprites[0].x = GameState.pageCount + 1;
		waitFor("the failure panel", () -> MainCanvas.dialogState == 8);
		press(LEFT_SOFT);
		replayed();

		GameState.widthValue = 6;
		clearLevel();
		replayed();
		assertEquals("slot 2 gives at most 6 pieces", 6, GameState.widthValue);

		GameState.widthValue = 30;
		press(RIGHT_SOFT);
		waitFor("the game menu", () -> MainCanvas.dialogState == 3);
		press(UP);
		press(LEFT_SOFT);
		waitFor("the main menu", () -> GameState.anchorIndex == 7 && GameState.zoomLevel == 0);
		assertNull(HudRenderer.fontSheet);
		assertEquals(30, HudRenderer.frameSheets.length);
		waitFor("piece 3 of the picture", () -> pixel(RenderTables.pitchTable[2] + 5, RenderTables.volumeTable[2] + 4) == 0xe0c020);
		assertEquals("the cursor is on the first entry", 37, HudRenderer.stageArray[0].y);
		press(FIRE);
		waitFor("the level choice that entry opens", () -> GameState.anchorIndex == 9 || GameState.anchorIndex == 12);
		assertEquals(9, GameState.anchorIndex);
	}
}
