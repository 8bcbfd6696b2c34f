/*
 * Draws a rectangle outline and a filled circle once unmasked (radius 0) and once masked. The
 * masked pixels must equal the plain ones inside the mask circle and be 0 outside it.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class HudRendererTest {

	/** The masked form of a shape keeps exactly the plain form's pixels inside the circle of radius r. */
	static void assertMasked(int[] plain, int[] masked, int r) {
		for (int k = 0; k < plain.length; k++) {
			// The mask circle is centred at (88, 110), the middle of the 176 by 220 screen; 38720
			// is 176 × 220.
			int dx = k % 176 - 88, dy = k / 176 - 110;
			int expected = dx * dx + dy * dy < r * r ? plain[k] : 0;
			assertEquals("pixel " + k % 176 + "," + k / 176, expected, masked[k]);
		}
	}

	@Test
	public void maskedOutlinesAndDiscsKeepWhatLiesInsideTheCircle() {
		GameState.screenPixels = new int[38720];
		// With null Graphics the shapes land in GameState.screenPixels, so each draw gets a fresh
		// array.
		HudRenderer.drawRectOutline(null, 80, 100, 40, 40, 5, 0, true);
		int[] plain = GameState.screenPixels;
		GameState.screenPixels = new int[38720];
		HudRenderer.drawRectOutline(null, 80, 100, 40, 40, 5, 20, true);
		assertMasked(plain, GameState.screenPixels, 20);

		GameState.screenPixels = new int[38720];
		HudRenderer.fillCircle(null, 92, 110, 8, 5, 0, true);
		plain = GameState.screenPixels;
		GameState.screenPixels = new int[38720];
		HudRenderer.fillCircle(null, 92, 110, 8, 5, 6, true);
		assertMasked(plain, GameState.screenPixels, 6);
	}
}
