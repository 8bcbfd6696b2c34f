/*
 * Fires into an arranged lane so that a run holding a special ball is removed, then checks each
 * effect. Kind 4 reverses the chain and swaps left and right, and it lasts across a level restart.
 * Kind 1 sets move interval 2, kind 2 sets shot speed 30, and kind 3 holds the head ball. When
 * each ends, interval 1, speed 20 and state 1 return.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class EffectsTest extends Harness {

	// level 1: the shot aimed left from (75, 109) meets the path's left edge at record 588
	static final int HIT = 588;

	@Test
	public void aRemovedSpecialBallRunsItsEffectUntilItEnds() {
		play(0, false);
		// The type 0 shot joins the two type 0 balls for a run of three, so 8 + 1 − 3 leaves 6
		// balls.
		arrangeLane(new int[] { 1, 0, 0, 2, 3, 1, 2, 3 }, HIT);
		// Ball 1 lies in the run, so its variant 4 becomes the effect.
		GameScreen.leftSprites[1].variant = 4;
		GameScreen.leftSprites[1].timer = 300;
		fireLeft(0);
		assertEquals(6, GameScreen.leftCount);
		assertEquals(4, GameState.effectKind);
		waitFor("the chain to turn back", () -> GameState.chainDirection == -1 && Scene.flipped);
		int tail = GameScreen.leftSprites[5].x;
		frames(5);
		assertTrue("the chain rolls backwards", GameScreen.leftSprites[5].x < tail);
		// Under the swap LEFT lowers the phase; normally it raises it.
		int phase = Scene.phase;
		press(LEFT);
		assertTrue("left and right are swapped", Scene.phase < phase);

		// the effect goes on across a restart of the level, and its end brings the keys back
		press(RIGHT_SOFT);
		waitFor("the game menu", () -> MainCanvas.dialogState == 3);
		press(UP);
		press(LEFT_SOFT);
		waitFor("the main menu", () -> GameState.screenState == 7 && GameState.fadeRadius == 0);
		chooseLevel(0);
		endDialog();
		waitFor("play", () -> GameState.loadPhase == 2 && GameState.fadeRadius == 0 && GameScreen.leftCount > 0);
		// Scene.prepare doesn't touch the effect, so it is still running after the restart.
		assertEquals(4, GameState.effectKind);
		waitFor("the effect to end", () -> GameState.effectKind == 0);
		assertEquals(1, GameState.chainDirection);
		assertFalse(Scene.flipped);
		int head = GameScreen.leftSprites[0].x;
		frames(5);
		assertTrue(GameScreen.leftSprites[0].x > head);
		press(LEFT);
		// With the swap gone, LEFT turns from phase 0 to 1.
		assertTrue("left turns the shooter left", Scene.phase > 0 && Scene.phase < 18);

		// Each kind comes from a special ball at index 2, which the run also covers.
		int[] effects = { 1, 2, 3 };
		for (int i = 0; i < effects.length; i++) {
			arrangeLane(new int[] { 1, 0, 0, 2, 3, 1, 2, 3 }, HIT);
			GameScreen.leftSprites[2].variant = effects[i];
			GameScreen.leftSprites[2].timer = 300;
			fireLeft(0);
			assertEquals(effects[i], GameState.effectKind);
			frames(3);
			assertEquals(effects[i] == 1 ? 2 : 1, GameState.moveInterval);
			assertEquals(effects[i] == 2 ? 30 : 20, GameState.shotSpeed);
			// Only kind 3 drops the head ball to state 0; it is back to 1 a frame after the end.
			assertEquals(effects[i] == 3 ? 0 : 1, GameScreen.leftSprites[0].state);
			waitFor("the effect to end", () -> GameState.effectKind == 0);
			assertEquals(1, GameState.moveInterval);
			assertEquals(20, GameState.shotSpeed);
			frames(1);
			assertEquals(1, GameScreen.leftSprites[0].state);
		}
	}
}
