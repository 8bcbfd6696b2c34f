import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The shooter in the middle of the play screen, centred on (centerX, centerY). It aims in 36
 * phases of 10 degrees (0 down, 9 left, 18 up, 27 right) and shoots the loaded ball into the
 * chain; a run of three or more of one colour through the new ball is removed.
 */
public class Scene {

	public static int centerX = 0;
	public static int centerY = 0;
	static int phase = 0;
	static int loaded = -1;
	static int next = -1;
	static boolean flying = false;
	static boolean flipped = false;
	static int shotType = 0;
	static int shotX = 0;
	static int shotY = 0;
	static int shotDX = 0;
	static int shotDY = 0;

	/**
	 * A new level: aim down, nothing in flight, no combo. The swap of left and right is left to
	 * effect 4, which may still run and turns it off when it ends.
	 */
	public static void prepare() {
		phase = 0;
		loaded = -1;
		next = -1;
		flying = false;
		GameState.comboCount = 0;
	}

	public static void flip() {
		flipped = !flipped;
	}

	/**
	 * Moves the score waiting in GameState.pendingScore into the six digits' pending counts.
	 */
	public static void refresh() {
		int value = GameState.pendingScore;
		for (int i = 0; i < 6; i++) {
			GameState.pendingDigits[i] += value % 10;
			value /= 10;
		}
		GameState.pendingScore = 0;
	}

	public static void draw(Graphics g) {
		int turn = 0;
		if (MainCanvas.checkKeyPressed(-3, Canvas.KEY_NUM4, false))
			turn = 1;
		else if (MainCanvas.checkKeyPressed(-4, Canvas.KEY_NUM6, false))
			turn = -1;
		if (flipped)
			turn = -turn;
		phase = (phase + 36 + turn) % 36;
		if (loaded < 0) {
			loaded = drawType();
			next = drawType();
		}
		if (!flying && MainCanvas.checkKeyPressed(-5, Canvas.KEY_NUM5, true)) {
			int angle = MathUtil.divide(MathUtil.multiply(MathUtil.fixed(phase * 10), MathUtil.PI), MathUtil.fixed(180));
			shotDX = -MathUtil.sine(angle);
			shotDY = MathUtil.cos(angle);
			shotX = MathUtil.fixed(ballX());
			shotY = MathUtil.fixed(ballY());
			shotType = loaded;
			loaded = next;
			next = drawType();
			flying = true;
		}
		// The shot moves shotSpeed pixels a frame, tested pixel by pixel against every ball.
		for (int step = 0; flying && step < GameState.shotSpeed; step++) {
			shotX += shotDX;
			shotY += shotDY;
			if (shotX < 0 || shotX >= RenderTables.screenWidthFixed || shotY < 0 || shotY >= RenderTables.screenHeightFixed)
				flying = false;
			else if (hit(0) || GameScreen.rightSprites != null && hit(1))
				flying = false;
		}
		if (GameScreen.leftCount > 0 && GameScreen.leftSprites[0].x > GameState.leftPathEnd
				|| GameScreen.rightSprites != null && GameScreen.rightCount > 0 && GameScreen.rightSprites[0].x > GameState.rightPathEnd) {
			GameScreen.gameOver = true;
			GameState.panelOpening = true;
			GameState.panelSlide = 0;
		}
		HudRenderer.drawSpriteAligned(g, HudRenderer.caputSheet, centerX + RenderTables.shooterDX(phase),
				centerY + RenderTables.shooterDY(phase), RenderTables.triangleFold(phase) * 54, 0, 54, 54,
				RenderTables.shooterTransform(phase), 3, 0, true);
		drawBall(g, loaded, ballX(), ballY());
		drawBall(g, next, centerX, centerY);
		if (flying)
			drawBall(g, shotType, MathUtil.toInt(shotX), MathUtil.toInt(shotY));
	}

	static int ballX() {
		return centerX - 27 + RenderTables.muzzleX[phase];
	}

	static int ballY() {
		return centerY - 27 + RenderTables.muzzleY[phase];
	}

	static int drawType() {
		return GameState.levelTypes[Random.nextInt(0, GameState.typeCount)];
	}

	static void drawBall(Graphics g, int type, int x, int y) {
		HudRenderer.drawSpriteAligned(g, HudRenderer.ballSheet, x, y, type * 14, 0, 14, 14, 0, 3, 0, true);
	}

	/**
	 * Tests the shot against every ball of lane; a hit puts the shot into the lane just ahead of
	 * the ball it hit and removes the run it makes.
	 */
	static boolean hit(int lane) {
		int count = GameScreen.getCountOf(lane);
		int sx = MathUtil.toInt(shotX);
		int sy = MathUtil.toInt(shotY);
		for (int i = 0; i < count; i++) {
			Sprite ball = GameScreen.getSpriteInLane(i, lane);
			int dx = MainCanvas.pathX(ball.x, lane) - sx;
			int dy = MainCanvas.pathY(ball.x, lane) - sy;
			if (dx * dx + dy * dy < 144) {
				if (count < 300)
					insert(lane, i, count);
				return true;
			}
		}
		return false;
	}

	static void insert(int lane, int i, int count) {
		Sprite[] balls = lane == 0 ? GameScreen.leftSprites : GameScreen.rightSprites;
		for (int k = count; k > i; k--)
			balls[k] = balls[k - 1];
		balls[i] = new Sprite();
		balls[i].type = shotType;
		balls[i].x = balls[i + 1].x;
		balls[i].setState(balls[i + 1].state);
		if (lane == 0)
			GameScreen.leftCount++;
		else
			GameScreen.rightCount++;
		int first = i;
		int last = i;
		while (first > 0 && balls[first - 1].type == shotType)
			first--;
		while (last < count && balls[last + 1].type == shotType)
			last++;
		int run = last - first + 1;
		if (run < 3) {
			GameState.comboCount = 0;
			return;
		}
		GameState.activeLane = lane;
		GameScreen.spawnPopup(first, last);
		GameScreen.addPoints(first, run);
		AnimationPlayer.mode = GameScreen.hasEnoughCoins() ? 1 : 2;
		for (int k = first; k <= last; k++)
			if (balls[k].variant != 0 && GameState.effectKind == 0) {
				GameState.effectKind = balls[k].variant;
				GameState.effectTimer = 100;
			}
		for (int k = 0; k < run; k++)
			GameScreen.removeSprite(first);
		GameState.comboCount++;
	}
}
