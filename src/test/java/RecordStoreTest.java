/*
 * Checks that what saveGame, saveWapState and saveWapFlag write is read back by initGame. A second
 * saveGame with pieceCount 8 must replace the first record, so the reload reads 8 and Save_0 holds
 * one record.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class RecordStoreTest extends Harness {

	@Test
	public void whatTheSaversWriteIsReadAtTheNextStart() throws Exception {
		waitFor("the sound question", () -> MainCanvas.dialogState == 1);
		assertEquals("a new store starts at level 0", 0, GameState.openLevel);
		assertArrayEquals(new int[] { 1, 1, 1 }, GameState.itemLevels);

		GameState.openLevel = 5;
		GameState.itemLevels = new int[] { 2, 3, 4 };
		GameState.pieceCount = 7;
		GameState.openSlots = 6;
		GameScreen.purchaseState = 1;
		GameState.windowStart = 2;
		assertTrue(MainCanvas.instance.saveGame());
		assertTrue(MainCanvas.instance.saveWapState());
		assertTrue(MainCanvas.instance.saveWapFlag());
		GameState.pieceCount = 8;
		assertTrue("a second save replaces the record", MainCanvas.instance.saveGame());

		// The fields are zeroed first so the asserts below can only pass on values restored from
		// the stores.
		GameState.openLevel = 0;
		GameState.itemLevels = new int[3];
		GameState.pieceCount = 0;
		GameState.openSlots = 0;
		GameScreen.purchaseState = 0;
		GameState.windowStart = 0;
		MainCanvas.initGame();

		assertEquals(5, GameState.openLevel);
		assertArrayEquals(new int[] { 2, 3, 4 }, GameState.itemLevels);
		assertEquals(8, GameState.pieceCount);
		assertEquals(6, GameState.openSlots);
		assertEquals(1, GameScreen.purchaseState);
		assertEquals(2, GameState.windowStart);
		assertEquals(1, RecordStore.openRecordStore("Save_0", false).getNumRecords());
		// Opening with create set to false throws if the store does not exist, so these two calls
		// assert that the Wap stores were written.
		RecordStore.openRecordStore("Wap_0", false);
		RecordStore.openRecordStore("Wap_1", false);
	}
}
