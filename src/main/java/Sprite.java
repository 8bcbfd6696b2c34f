import javax.microedition.lcdui.Graphics;

/**
 * One ball of a lane. x is its record on the lane's path; variant 1..4 makes it special for timer
 * frames, and removing it then starts that effect.
 */
public class Sprite {

	public int type = 0;
	public int x = 0;
	public int variant = 0;
	public int timer = 0;
	public int extra = 0;
	public int state = 0;
	public boolean dirty = false;

	/**
	 * A new ball at the start of the path, of one of 4 + GameState.difficulty colours.
	 */
	public void init() {
		type = Random.nextInt(0, 4 + GameState.difficulty);
		x = 0;
		variant = 0;
		timer = 0;
		extra = 0;
	}

	public void setState(int b) {
		state = b;
	}

	/**
	 * mode 0 moves the ball on along its path, mode 1 holds it, then it is drawn on lane's path.
	 */
	public void draw(Graphics g, int mode, int lane) {
		if (mode == 0 && state != 0 && GameScreen.frameCounter % GameState.moveInterval == 0) {
			x += GameState.chainDirection;
			if (x < 0)
				x = 0;
		}
		if (timer > 0 && --timer == 0)
			variant = 0;
		int px = MainCanvas.pathX(x, lane);
		int py = MainCanvas.pathY(x, lane);
		HudRenderer.drawSpriteAligned(g, HudRenderer.ballSheet, px, py, type * 14, 0, 14, 14, 0, 3, 0, true);
		if (variant != 0)
			HudRenderer.drawSpriteAligned(g, HudRenderer.ballItemSheet, px, py, (variant - 1) * 8, 0, 8, 8, 0, 3, 0, true);
	}
}
