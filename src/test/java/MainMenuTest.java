/*
 * Checks the main menu: five entries whose cursor rows start at y 37 and step 32 pixels, wrapping
 * in both directions, with an animated cursor frame. Entries 0 to 3 open screens 9, 12, 10 and 15
 * and the right soft key brings back the menu. Entry 4 shows the more-games page, and the left
 * soft key there ends the MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MainMenuTest extends Harness {

	@Test
	public void cursorWrapsEntriesOpenTheirScreensAndExitShowsMoreGames() {
		toMainMenu(false);
		assertEquals(0, GameScreens.menuIndex);
		press(UP);
		assertEquals(4, GameScreens.menuIndex);
		// Entry 4 puts the cursor at 37 + 4 * 32 = 165.
		assertEquals(37 + 4 * 32, HudRenderer.menuChoices[0].y);
		// Key code 56 moves down from entry 4 and wraps to 0, which puts the cursor back at y 37.
		press(56);
		assertEquals(0, GameScreens.menuIndex);
		assertEquals(37, HudRenderer.menuChoices[0].y);
		int frame = HudRenderer.menuChoices[0].frameIndex;
		frames(3);
		assertTrue("the cursor animates", HudRenderer.menuChoices[0].frameIndex > frame);

		int[] screens = { 9, 12, 10, 15 };
		for (int entry = 0; entry < screens.length; entry++) {
			int screen = screens[entry];
			openMenuEntry(entry);
			waitFor("screen " + screen, () -> GameState.screenState == screen && GameState.fadeRadius == 0);
			frames(2);
			press(RIGHT_SOFT);
			waitFor("the main menu again", () -> GameState.screenState == 7 && GameState.fadeRadius == 0);
		}

		openMenuEntry(4);
		assertTrue(GameState.moreGamesShown);
		waitFor("the more-games page", () -> pixel(88, 110) == 0xffffff);
		assertTrue(org.microemu.MIDletBridge.getCurrentMIDlet() instanceof MyMIDlet);
		press(LEFT_SOFT);
		waitFor("the MIDlet to end", () -> !(org.microemu.MIDletBridge.getCurrentMIDlet() instanceof MyMIDlet));
	}
}
