import javax.microedition.lcdui.Graphics;

/**
 * An animated cursor or button: frameCount frames of frameHeight rows stacked in one image, each
 * shown for frameDelay steps. With frameCount 0 the whole image is one still frame.
 */
public class MenuChoice {

	public SpriteImage image = null;
	public int x = 0;
	public int y = 0;
	public int frameIndex = 0;
	public int frameCount = 0;
	public int frameDelay = 0;
	public int frameHeight = 0;
	public boolean active = false;

	public MenuChoice(byte[] pnz) {
		image = new SpriteImage(pnz);
	}

	public void draw(Graphics g, int step, int maskRadius, boolean inside) {
		if (frameCount == 0)
			HudRenderer.drawSpriteTransformed(g, image, x, y, 0, 20, maskRadius, inside);
		else
			HudRenderer.drawSpriteAligned(g, image, x, y, 0, frameIndex / frameDelay % frameCount * frameHeight,
					image.width, frameHeight, 0, 20, maskRadius, inside);
		if (active)
			frameIndex += step;
	}
}
