/*
 * Checks the item panel behind the left soft key. It opens only with 30 coins in coinMeter[0], its
 * choice wraps over three items, and firing spends the coins and pauses the chain while the item
 * runs. Each of the three items removes balls from a lane set up by arrangeLane, and the counts
 * depend on itemLevels starting at 1 each. Closing the panel with the right soft key keeps the
 * coins and starts nothing.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ItemsTest extends Harness {

	@Test
	public void theItemPanelAndStarFireItemsThatRemoveBalls() {
		play(0, false);
		arrangeLane(new int[] { 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1 }, 588);
		press(LEFT_SOFT);
		assertFalse("no panel without 30 coins", GameScreen.itemMenuShown);

		GameState.coinMeter[0] = 30;
		press(LEFT_SOFT);
		assertTrue(GameScreen.itemMenuShown);
		waitFor("the panel open", () -> GameState.panelSlide == 5);
		press(RIGHT);
		assertEquals(1, GameState.itemChoice);
		press(LEFT);
		press(LEFT);
		assertEquals("the choice wraps", 2, GameState.itemChoice);
		press(RIGHT);
		assertEquals(0, GameState.itemChoice);
		press(FIRE);
		waitFor("item 1 to start", () -> GameScreen.itemActive);
		assertEquals("the coins are spent", 0, GameState.coinMeter[0]);
		assertEquals("the chain stops", 0, GameScreen.leftSprites[0].state);
		waitFor("item 1 to end", () -> !GameScreen.itemActive);
		// Worked numbers: the lane holds 12 balls and itemLevels[0] + 1 = 2 are removed, leaving
		// 10.
		assertEquals("itemLevels[0] + 1 balls go", 10, GameScreen.leftCount);
		assertEquals("the chain moves again", 1, GameScreen.leftSprites[0].state);

		GameState.coinMeter[0] = 30;
		press(LEFT_SOFT);
		waitFor("the panel open", () -> GameState.panelSlide == 5);
		press(RIGHT);
		press(RIGHT_SOFT);
		waitFor("the panel closed", () -> !GameScreen.itemMenuShown);
		assertFalse(GameScreen.itemActive);
		assertEquals(30, GameState.coinMeter[0]);
		arrangeLane(new int[] { 0, 0, 1, 1, 0, 0, 1, 1, 0, 0 }, 588);
		// Key code 42 starts the chosen item (itemChoice is still 1 from the Right press) while
		// the panel is closed.
		press(42);
		waitFor("item 2 to start", () -> GameScreen.itemActive);
		waitFor("item 2 to end", () -> !GameScreen.itemActive);
		assertEquals("itemLevels[1] + 2 balls of one colour go", 7, GameScreen.leftCount);
		String left = "";
		for (int i = 0; i < 7; i++)
			left += GameScreen.leftSprites[i].type;
		// With the lane 0011001100 and 3 balls removed, a colour-0 target removes positions 0, 1
		// and 4, leaving 1101100. A colour-1 target removes positions 2, 3 and 6, leaving 0000100.
		assertTrue("the first three of the target's colour go, side by side ones too: " + left,
				left.equals("1101100") || left.equals("0000100"));

		GameState.coinMeter[0] = 30;
		// itemChoice is set directly, so item 3 fires without opening the panel; 7 balls less
		// itemLevels[2] + 1 = 2 leaves 5.
		GameState.itemChoice = 2;
		press(42);
		waitFor("item 3 to start", () -> GameScreen.itemActive);
		waitFor("item 3 to end", () -> !GameScreen.itemActive);
		assertEquals("itemLevels[2] + 1 neighbouring balls go", 5, GameScreen.leftCount);
		// leftSprites[4] is the last of the five remaining balls, so a rising x shows that the
		// whole chain resumed.
		int tail = GameScreen.leftSprites[4].x;
		frames(3);
		assertTrue("the chain moves again", GameScreen.leftSprites[4].x > tail);
	}
}
