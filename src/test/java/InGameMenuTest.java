/*
 * Plays level index 0 with sound on and drives the in-game menu opened by the right soft key. It
 * checks that play freezes behind the menu, that row 1 toggles music off and on, and that row 2
 * opens help that scrolls and closes back to the menu. It then checks that row 0 resumes play and
 * that Up from row 0 wraps to row 3, which leaves for the main menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class InGameMenuTest extends Harness {

	@Test
	public void menuContinuesTogglesMusicShowsHelpAndReturnsToTheMainMenu() {
		play(0, true);
		waitFor("game.mid in the level", () -> "game.mid".equals(MidPlayer.track));

		press(RIGHT_SOFT);
		waitFor("the game menu", () -> MainCanvas.dialogState == 3);
		// The head ball's x is sampled so that, three frames later, an unchanged x shows the chain
		// is paused.
		int head = GameScreen.leftSprites[0].x;
		frames(3);
		assertEquals("play waits behind the menu", head, GameScreen.leftSprites[0].x);
		press(DOWN);
		assertEquals(1, GameScreen.menuChoice);
		press(LEFT_SOFT);
		assertFalse(GameState.musicOn);
		waitFor("the music to stop", () -> MidPlayer.track == null);
		press(LEFT_SOFT);
		waitFor("game.mid again", () -> "game.mid".equals(MidPlayer.track));

		press(DOWN);
		press(LEFT_SOFT);
		waitFor("the help", () -> MainCanvas.dialogState == 9 && GameState.helpLines != null);
		assertTrue(GameState.helpLines[0].startsWith("Help."));
		// keyPressed is called without an immediate release, so Down stays held across frames
		// until keyReleased and the help can scroll past offset 10.
		MainCanvas.instance.keyPressed(DOWN);
		waitFor("the help to scroll", () -> MainCanvas.scrollOffset > 10);
		MainCanvas.instance.keyReleased(DOWN);
		press(RIGHT_SOFT);
		assertFalse(GameScreen.helpShown);
		waitFor("the game menu again", () -> MainCanvas.dialogState == 3);

		press(UP);
		press(UP);
		assertEquals(0, GameScreen.menuChoice);
		press(LEFT_SOFT);
		waitFor("play again", () -> !GameScreen.menuShown);
		head = GameScreen.leftSprites[0].x;
		frames(3);
		assertTrue(GameScreen.leftSprites[0].x > head);

		press(RIGHT_SOFT);
		waitFor("the game menu", () -> MainCanvas.dialogState == 3);
		press(UP);
		assertEquals("the choice wraps", 3, GameScreen.menuChoice);
		press(LEFT_SOFT);
		waitFor("the main menu", () -> GameState.screenState == 7 && GameState.fadeRadius == 0);
		assertFalse(MainCanvas.inPlay);
	}
}
