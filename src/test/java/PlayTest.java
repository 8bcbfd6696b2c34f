/*
 * Plays level index 4 with sound off, where both lanes exist and move. Left raises and Right
 * lowers Scene.phase. Shots fired at a lane placed at HIT either remove a run of three or join the
 * chain. Pushing the head ball past leftPathEnd ends the level and shows the failure panel.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PlayTest extends Harness {

	// level 5 (index 4): lane 0 runs up the left edge, where the shot aimed left from (88, 132) meets it
	static final int HIT = 73;

	@Test
	public void ballsRollTheShooterTurnsAndFiresRunsAreRemovedAndTheEndEndsTheLevel() {
		play(4, false);
		assertNull("no music with sound off", MidPlayer.track);
		assertNotNull("two lanes from level 5 on", GameScreen.rightSprites);
		int head = GameScreen.leftSprites[0].x;
		frames(20);
		assertTrue(GameScreen.leftSprites[0].x > head);
		assertTrue(GameScreen.rightSprites[0].x > 0);
		assertTrue(GameScreen.leftCount > 1);

		int phase = Scene.phase;
		press(LEFT);
		assertTrue(Scene.phase > phase);
		phase = Scene.phase;
		press(RIGHT);
		assertTrue(Scene.phase < phase);

		arrangeLane(new int[] { 1, 0, 0, 2, 3 }, HIT);
		fireLeft(0);
		// Trace: the lane 1,0,0,2,3 and a type-0 shot make a run of three 0s. That run goes and
		// leaves 1,2,3, with combo 1 and one coin per removed ball.
		assertEquals("the run of three is removed", 3, GameScreen.leftCount);
		assertEquals(1, GameScreen.leftSprites[0].type);
		assertEquals(2, GameScreen.leftSprites[1].type);
		assertEquals(1, GameState.comboCount);
		assertEquals("coins for three balls", 3, GameState.coinMeter[0]);
		// The three-ball score lands in scoreDigits[1] while scoreDigits[0] stays 0.
		waitFor("the popup to reach the score", () -> GameState.scoreDigits[1] == 3);
		assertEquals(0, GameState.scoreDigits[0]);

		arrangeLane(new int[] { 1, 2, 1, 2, 3 }, HIT);
		fireLeft(0);
		// The lane 1,2,1,2,3 plus a type-0 shot forms no run, so the count goes from 5 to 6, the
		// shot sits at index 2 and comboCount falls back to 0.
		assertEquals("a shot without a run joins the chain", 6, GameScreen.leftCount);
		assertEquals(0, GameScreen.leftSprites[2].type);
		assertEquals(1, GameScreen.leftSprites[3].type);
		assertEquals(0, GameState.comboCount);

		GameScreen.leftSprites[0].x = GameState.leftPathEnd + 1;
		waitFor("the level to end", () -> GameScreen.gameOver);
		waitFor("the failure panel", () -> MainCanvas.dialogState == 8);
	}
}
