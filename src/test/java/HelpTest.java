/*
 * Opens help and checks that each wrapped line fits 156 pixels in the small font and that the text
 * starts with "Help.". Holding DOWN scrolls to the end and UP back to the top, and each arrow is
 * drawn only while there is more text that way. Leaving help frees helpLines.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class HelpTest extends Harness {

	/**
	 * Arrow colours sampled at (4, 83) for up and (4, 136) for down.
	 */
	static final int UP_ARROW = 0xd02020, DOWN_ARROW = 0x20a020;

	@Test
	public void helpIsWrappedAndScrollsWithArrows() {
		toMainMenu(false);
		openMenuEntry(3);
		waitFor("the help text", () -> MainCanvas.dialogState == 9);
		StringBuffer all = new StringBuffer();
		for (int i = 0; i < GameState.helpLines.length; i++) {
			assertTrue(RenderTables.smallFont.stringWidth(GameState.helpLines[i]) <= 156);
			all.append(GameState.helpLines[i]);
		}
		assertTrue(all.toString().startsWith("Help."));
		assertTrue(GameState.helpLines.length > 15);

		waitFor("the down arrow", () -> pixel(4, 136) == DOWN_ARROW);
		assertNever("the up arrow", 4, 83, UP_ARROW);

		MainCanvas.instance.keyPressed(DOWN);
		// The end counts as reached once the offset is past 0 and two more frames leave it
		// unchanged.
		waitFor("the end of the text", () -> {
			int offset = MainCanvas.scrollOffset;
			frames(2);
			return offset > 0 && offset == MainCanvas.scrollOffset;
		});
		MainCanvas.instance.keyReleased(DOWN);
		waitFor("the up arrow", () -> pixel(4, 83) == UP_ARROW);
		assertNever("the down arrow", 4, 136, DOWN_ARROW);

		MainCanvas.instance.keyPressed(UP);
		waitFor("the top", () -> MainCanvas.scrollOffset == 0);
		MainCanvas.instance.keyReleased(UP);

		press(RIGHT_SOFT);
		waitFor("the main menu", () -> GameState.screenState == 7);
		assertNull(GameState.helpLines);
	}

	/**
	 * Checks five frames in a row, since one frame alone could miss a drawn arrow.
	 */
	static void assertNever(String what, int x, int y, int colour) {
		for (int i = 0; i < 5; i++) {
			frames(1);
			assertNotEquals(what, colour, pixel(x, y));
		}
	}
}
