/*
 * Walks an unpaid copy into level index 2. The dialog brightens whichever portrait speaks, types
 * each entry over four lines, and ends two entries short. Then the purchase offer appears, and a
 * refused payment shows the failure text. Play stays locked with no lanes, and RIGHT_SOFT leaves
 * for the main menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class DialogPurchaseTest extends Harness {

	/**
	 * Portrait colours sampled at (20, 20) and (150, 200), each brighter while that one talks.
	 */
	static final int FATHER = 0x8a5a2a, FATHER_TALKING = 0xaa7a4a, SON = 0x2a5a8a, SON_TALKING = 0x4a7aaa;

	@Test
	public void dialogThenPurchaseOfferWhichTheBillingServiceRefuses() {
		toMainMenu(false);
		chooseLevel(2);
		assertTrue(GameState.textEntries[0].contains("level 3"));
		waitFor("the father talking", () -> pixel(20, 20) == FATHER_TALKING);
		assertEquals(SON, pixel(150, 200));
		waitFor("the first entry typed", () -> GameState.charIndex == GameState.textEntries[0].length());
		// Together the four typed lines hold the whole first entry, so wrapping loses no
		// characters.
		assertEquals(GameState.textEntries[0], GameState.typedLines[0] + GameState.typedLines[1]
				+ GameState.typedLines[2] + GameState.typedLines[3]);
		press(FIRE);
		assertEquals(1, GameState.dialogEntry);
		waitFor("the son talking", () -> pixel(150, 200) == SON_TALKING);
		assertEquals(FATHER, pixel(20, 20));
		endDialog();
		assertEquals("all but the last two entries are shown", 3, GameState.dialogEntry);

		// Waits until a few characters are typed so the offer's start can be compared with
		// typedLines[0].
		waitFor("the purchase offer", () -> MainCanvas.dialogState == 11 && GameState.charIndex > 3);
		String offer = MainCanvas.purchasePromptText;
		assertTrue(offer.startsWith(GameState.typedLines[0]));
		// The refused payment keeps purchaseState at 0 and swaps the prompt for the failure text.
		press(LEFT_SOFT);
		assertEquals(0, GameScreen.purchaseState);
		assertEquals("\u8d2d\u4e70\u5931\u8d25\u8bf7\u91cd\u8bd5", MainCanvas.purchasePromptText);
		waitFor("the failure text typed", () -> MainCanvas.purchasePromptText.equals(GameState.typedLines[0]));
		frames(30);
		// Thirty frames on, loading still hasn't begun.
		assertEquals("play stays locked", 0, GameState.loadStep);
		assertNull(GameScreen.leftSprites);

		press(RIGHT_SOFT);
		assertFalse(MainCanvas.inPlay);
		waitFor("the main menu", () -> GameState.screenState == 7 && GameState.fadeRadius == 0);
	}
}
