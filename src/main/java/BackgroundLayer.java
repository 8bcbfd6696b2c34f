import javax.microedition.lcdui.Graphics;

/**
 * The loading frame: a plain background and a bar that grows with GameState.loadStep over the
 * 26 loading steps.
 */
public class BackgroundLayer {

	public static void draw(Graphics g) {
		HudRenderer.fillMaskedRect(g, 0, 0, 176, 220, 0, 0, true);
		HudRenderer.fillMaskedRect(g, 28, 150, 120, 6, 0x404040, 0, true);
		HudRenderer.fillMaskedRect(g, 28, 150, GameState.loadStep * 120 / 26, 6, 0xc00800, 0, true);
	}
}
