/*
 * Plays challenge slot 2 from a save-like state. Each cleared round replays level index 1 at once
 * with no dialog, wins one picture piece that is saved, and adds 10 balls to the spawn limit. A
 * failed round replays too. The slot caps pieces at 6, and 30 pieces replace menuBMSheet on the
 * main menu with 30 picture sheets while the first entry still opens the level choice.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ChallengeModeTest extends Harness {

	/**
	 * After a clear or a failure, the round must restart from load phase 0 straight into play,
	 * with no dialog and still on level index 1.
	 */
	static void replayed() {
		waitFor("the round again", () -> GameState.loadPhase == 0);
		waitFor("play", () -> GameState.loadPhase == 2 && GameScreen.leftCount > 0 && !GameScreen.gameOver);
		assertFalse("no dialog in challenge mode", GameState.inDialog);
		assertEquals(1, GameState.level);
	}

	@Test
	public void eachClearWinsAPieceAndThirtyShowTheWholePicture() throws Exception {
		// A paid copy, so play isn't held at the purchase offer.
		GameScreen.purchaseState = 1;
		toMainMenu(false);
		// as loaded from a saved game: level 1 cleared, two slots open
		GameState.openLevel = 1;
		GameState.openSlots = 2;
		openMenuEntry(1);
		waitFor("the challenge screen", () -> MainCanvas.dialogState == 6);
		// RIGHT moves the choice to slot 2, which openSlots 2 allows.
		press(RIGHT);
		press(FIRE);
		waitFor("slot 2 playing", () -> MainCanvas.inPlay && GameState.loadPhase == 2 && GameScreen.leftCount > 0);
		assertTrue(GameState.challengeMode);
		assertEquals(1, GameState.level);

		// Kept to check that a clear raises the limit by exactly 10.
		int limit = GameScreen.spawnLimit;
		clearLevel();
		replayed();
		assertEquals("one piece won", 1, GameState.pieceCount);
		// Index 4 of the save record is pieceCount.
		assertEquals(1, saved()[4]);
		assertEquals("10 more balls", limit + 10, GameScreen.spawnLimit);

		// A head ball past the path end is what Scene.draw takes as game over.
		GameScreen.leftSprites[0].x = GameState.leftPathEnd + 1;
		waitFor("the failure panel", () -> MainCanvas.dialogState == 8);
		press(LEFT_SOFT);
		replayed();

		GameState.pieceCount = 6;
		clearLevel();
		replayed();
		assertEquals("slot 2 gives at most 6 pieces", 6, GameState.pieceCount);

		// With all 30 pieces won, the main menu draws the picture sheets instead of menuBMSheet.
		GameState.pieceCount = 30;
		press(RIGHT_SOFT);
		waitFor("the game menu", () -> MainCanvas.dialogState == 3);
		press(UP);
		press(LEFT_SOFT);
		waitFor("the main menu", () -> GameState.screenState == 7 && GameState.fadeRadius == 0);
		assertNull(HudRenderer.menuBMSheet);
		assertEquals(30, HudRenderer.pictureSheets.length);
		waitFor("piece 3 of the picture", () -> pixel(RenderTables.pieceX[2] + 5, RenderTables.pieceY[2] + 4) == 0xe0c020);
		assertEquals("the cursor is on the first entry", 37, HudRenderer.menuChoices[0].y);
		press(FIRE);
		waitFor("the level choice that entry opens", () -> GameState.screenState == 9 || GameState.screenState == 12);
		assertEquals(9, GameState.screenState);
	}
}
