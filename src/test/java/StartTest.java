/*
 * Follows startup: two logos zoom in under screen states 1 and 16 and are checked by their centre
 * pixel colour. The left soft key answers the sound question with music on, and menu.mid plays.
 * The intro then types five lines per page, and Fire turns the page. A second Fire leaves for the
 * main menu with no dialog open.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest extends Harness {

	@Test
	public void logosTitleSoundQuestionIntroThenMainMenu() {
		waitFor("the first logo zooming", () -> GameState.screenState == 1 && GameState.fadeRadius > 50);
		waitFor("the first logo drawn", () -> pixel(88, 110) == 0xc00800);
		waitFor("the second logo zooming", () -> GameState.screenState == 16 && GameState.fadeRadius > 50);
		waitFor("the second logo drawn", () -> pixel(88, 110) == 0x2040d0);

		waitFor("the sound question", () -> MainCanvas.dialogState == 1);
		press(LEFT_SOFT);
		assertTrue(GameState.musicOn);
		waitFor("menu.mid playing", () -> "menu.mid".equals(MidPlayer.track));

		waitFor("the intro", () -> MainCanvas.dialogState == 4);
		String intro = GameState.textEntries[0];
		assertTrue(intro.startsWith("Long ago"));
		// A page counts as full when charIndex is non-zero and unchanged across three frames.
		waitFor("a full page", () -> {
			int typed = GameState.charIndex;
			frames(3);
			return typed > 0 && typed == GameState.charIndex;
		});
		int pageEnd = GameState.charIndex;
		// The five typed lines, joined, must equal the intro up to charIndex, and the first line
		// must fit 156 pixels in the large font.
		assertEquals(intro.substring(0, pageEnd), join(5));
		assertTrue(RenderTables.largeFont.stringWidth(GameState.typedLines[0]) <= 156);

		press(FIRE);
		assertTrue(GameState.typedLines[0].length() > 0);
		// After Fire the next page has already begun, so its lines continue the intro right after
		// pageEnd.
		assertTrue(intro.substring(pageEnd).startsWith(join(5)));
		assertEquals(4, MainCanvas.dialogState);

		press(FIRE);
		waitFor("the main menu", () -> GameState.screenState == 7 && GameState.fadeRadius == 0);
		assertEquals(0, MainCanvas.dialogState);
	}

	/**
	 * The lines are concatenated with no separator, so the result compares directly with a
	 * substring of the intro.
	 */
	static String join(int lines) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < lines; i++)
			b.append(GameState.typedLines[i]);
		return b.toString();
	}
}
