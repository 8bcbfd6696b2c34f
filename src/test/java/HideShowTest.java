/*
 * Hiding the canvas behind another screen must pause the game and stop the menu music; showing it
 * again must unpause and restart menu.mid.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class HideShowTest extends Harness {

	@Test
	public void hidingStopsTheMusicAndShowingRestartsTheTrack() {
		toMainMenu(true);
		waitFor("menu.mid", () -> "menu.mid".equals(MidPlayer.track));
		Display display = Display.getDisplay(MainCanvas.midlet);
		// Making a Form current hides the canvas.
		display.setCurrent(new Form("call"));
		waitFor("the music to stop", () -> MidPlayer.track == null);
		assertTrue(MainCanvas.paused);
		display.setCurrent(MainCanvas.instance);
		waitFor("the music again", () -> "menu.mid".equals(MidPlayer.track));
		assertFalse(MainCanvas.paused);
	}
}
