/*
 * Runs the game's display loop, key input and saved data on a 176×220 canvas. A timer requests a
 * repaint every 60 ms. paint first calls GameScreens.updateAndDraw or GameScreen.updateScene,
 * chosen by inPlay, then draws GameState.screenPixels, then draws any overlay selected by
 * dialogState. The dialog cases also advance text and change state, so that logic runs at the
 * repaint rate. Key events only record the latest code in GameState, and game code polls it
 * through checkKeyPressed. Progress, purchaseState and windowStart are kept in three record
 * stores; initGame reads them at start, and the save methods rewrite each one as record 1.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class MainCanvas extends Canvas {

	/**
	 * Chooses which updater paint calls: GameScreen.updateScene while true,
	 * GameScreens.updateAndDraw otherwise. hideNotify and showNotify also test it.
	 */
	public static boolean inPlay = false;
	public static ImageDecoder loader;
	/**
	 * Set by the constructor; initGame calls the instance load methods through it, so it must be
	 * set before initGame runs.
	 */
	public static MainCanvas instance;
	public static MyMIDlet midlet;
	/**
	 * Selects the overlay paint draws after the frame; 0, and any value without a case, draws
	 * nothing. showNotify resets it to 0 during play.
	 */
	public static int dialogState = 0;
	/**
	 * Set by hideNotify so that showNotify restores the menu state and music only after a real
	 * hide.
	 */
	public static boolean paused = false;
	/**
	 * Filled the first time dialog 11 paints, then reused on later frames.
	 */
	public static String purchasePromptText = null;
	public static final String promoText = "\u6309\u53f3\u952e\u83b7\u5f97\u65e0\u9650\u5927\u62db\uff0c\u6536\u8d39"
			+ MyMIDlet.c() + "\u5143\uff01";
	public static boolean unusedFlag = false;
	public static boolean firstRun = true;
	public static int pendingAction = 0;
	public static int counter = 0;
	public static boolean helpShown = false;
	public static int pageIndex = 0;
	public static String message = "";

	/**
	 * Order matters: midlet, instance and the decoder are set before initGame, which reaches them
	 * through the static fields.
	 */
	public MainCanvas(MyMIDlet m1) {
		midlet = m1;
		instance = this;
		loader = new ImageDecoder();
		(new Timer()).schedule(new TimerTask() {
			public void run() {
				GameState.frameCounter++;
				if (GameState.frameCounter > 10000)
					GameState.frameCounter = 0;
				repaint();
			}
		}, 0L, 60L);
		setFullScreenMode(true);

		initGame();
	}

	/**
	 * The saved state is loaded after the typed lines are cleared.
	 */
	public static final void initGame() {
		// loadData runs before the stores are read; its arguments are passed as they stand.
		loader.loadData("s.szd", 10);
		for (int i = 0; i < GameState.typedLines.length; i++)
			GameState.typedLines[i] = "";

		// Each loader catches its own failure and writes defaults, so an empty store on a first
		// run does not stop startup.
		instance.loadGame();
		instance.loadWapState();
		instance.loadWapFlag();
	}

	/**
	 * During play, hiding the canvas raises the game menu; music is stopped if it is on.
	 */
	protected void hideNotify() {
		paused = true;
		if (inPlay)
			GameScreen.menuShown = true;
		if (GameState.musicOn)
			MidPlayer.stop();
	}

	protected void showNotify() {
		// Skipped unless hideNotify ran first, so the first show neither resets dialogState nor
		// restarts music.
		if (paused) {
			paused = false;
			if (inPlay) {
				GameScreen.menuShown = false;
				dialogState = 0;
			}
			// The track is chosen by screen: play and the menu each restart their own
			// file.
			if (GameState.musicOn)
				if (inPlay)
					MidPlayer.play("game.mid", -1);
				else
					MidPlayer.play("menu.mid", -1);
		}
	}

	/**
	 * Only the most recent key is tracked. keyCode holds the code passed through mapKeyCode,
	 * and gameAction holds its game action.
	 */
	protected void keyPressed(int i) {

		// Replaced on every press, so pressing a second key while one is held overwrites the
		// first.
		GameState.keyCode = mapKeyCode(i);
		GameState.gameAction = getGameAction(i);

	}

	protected void keyRepeated(int i) {

	}

	/**
	 * Clearing keyPolls makes the next press fire at once in checkKeyPressed.
	 */
	protected void keyReleased(int i) {

		GameState.keyCode = 0;
		GameState.gameAction = 0;
		GameState.keyPolls = 0;

	}

	/**
	 * Identity mapping. keyPressed stores its result, so any translation of device codes belongs
	 * here.
	 */
	protected int mapKeyCode(int i) {
		return i;
	}

	// With repeat enabled, fires on the first press and again once the key has been held past 10 polls
	public static final boolean checkKeyPressed(int key, int altKey, boolean repeat) {
		// Without repeat the check is by level: it returns true on every poll while either key is
		// held, and it never touches keyPolls.
		if (repeat) {
			// Every call counts as a poll. For example, two calls on a fresh press in one frame
			// take polls 1 and 2, and only the first returns true.
			if (GameState.keyCode == key
					|| GameState.keyCode == altKey) {
				// keyPolls counts the polls made while the key is held, and keyReleased resets
				// it to 0. With repeat on, poll 1 fires, polls 2 to 10 do not, and every poll from
				// 11 on fires again.
				GameState.keyPolls++;
				if (GameState.keyPolls == 1
						|| GameState.keyPolls > 10)
					return true;
			}
		} else {

			return GameState.keyCode == key
					|| GameState.keyCode == altKey;

		}
		// Reached when repeat is on and either no matching key is held or the poll falls between 2
		// and 10.
		return false;
	}

	/**
	 * Painting also changes game state. The dialog cases advance text, clear typed lines and change
	 * dialogState, so each repaint is one step of logic.
	 */
	protected final void paint(Graphics g) {
		if (!inPlay)
			GameScreens.updateAndDraw(g);
		else
			GameScreen.updateScene(g);
		// drawRGB reads the buffer as 176 columns by 220 rows with a row length of 176, so
		// screenPixels needs at least 38,720 entries; alpha is ignored.
		g.drawRGB(GameState.screenPixels, 0, 176, 0, 0, 176, 220, false);
		g.setColor(0xff0000);
		// The more-games page covers the whole screen and takes precedence, so no dialog is drawn
		// while it shows.
		if (GameState.moreGamesShown) {
			// Blanks the screen in white under the black text. The last two strings are anchored
			// bottom-left (36) and bottom-right (40) at the screen edges.
			HudRenderer.fillMaskedRect(g, 0, 0, 176, 220, 0xffffff, 0, false);
			g.setColor(0);
			g.drawString("[\u66f4\u591a\u7cbe\u5f69\u6e38\u620f", 10, 10, 20);
			g.drawString("\u5c3d\u5728\u793a\u4f8b\u4e50\u56ed]", 10, 33, 20);
			g.drawString("\u7f51\u5740\uff1a", 10, 56, 20);
			g.drawString("wap.vendor", 10, 79, 20);
			g.drawString(".example", 10, 102, 20);
			g.drawString("\u8bbf\u95ee", 10, 210, 36);
			g.drawString("\u9000\u51fa", 166, 210, 40);
		} else if (dialogState > 0)
			switch (dialogState) {
			// Anchor 33 is bottom with horizontal centre, so the question sits just above y=110,
			// centred on x=88, the middle of the 176-pixel width.
			case 1:
				g.setColor(0xc00800);
				g.setFont(RenderTables.smallFont);
				g.drawString("\u662f\u5426\u5f00\u542f\u58f0\u97f3\uff1f", 88, 110, 33);

				g.drawString("\u6253\u5f00", 33, 165, 36);
				g.drawString("\u5173\u95ed", 143, 165, 40);

				break;

			case 2:
				g.setColor(0xc00800);
				g.setFont(RenderTables.smallFont);
				// Both rows start two small characters left of centre (smallCharWidth shifted left
				// by 1). Sound is anchored at its bottom (36) at y=106 and difficulty at its top
				// (20) at y=114, leaving an 8-pixel gap.
				if (GameState.musicOn)
					g.drawString("\u58f0\u97f3\uff1a\u5f00", 88 - (RenderTables.smallCharWidth << 1), 106, 36);
				else
					g.drawString("\u58f0\u97f3\uff1a\u5173", 88 - (RenderTables.smallCharWidth << 1), 106, 36);
				// difficulty 0 and 1 each have their own label; any other value gets the third.
				if (GameState.difficulty == 0)
					g.drawString("\u96be\u5ea6\uff1a\u7b80\u5355", 88 - (RenderTables.smallCharWidth << 1), 114, 20);
				else if (GameState.difficulty == 1)
					g.drawString("\u96be\u5ea6\uff1a\u6b63\u5e38", 88 - (RenderTables.smallCharWidth << 1), 114, 20);
				else
					g.drawString("\u96be\u5ea6\uff1a\u56f0\u96be", 88 - (RenderTables.smallCharWidth << 1), 114, 20);
				// Soft-key labels sit HudRenderer.rimSheet.height above y=216.
				drawOutlinedText(g, "\u8bbe\u5b9a", 4, 216 - HudRenderer.rimSheet.height, 36);
				drawOutlinedText(g, "\u8fd4\u56de", 172, 216 - HudRenderer.rimSheet.height, 40);
				break;

			case 3:
				g.setColor(0xc00800);
				g.setFont(RenderTables.smallFont);
				// Four rows are stacked around y=100 to 115 by mixing bottom (33) and top (17)
				// anchors with smallFontHeight offsets; no row highlight is drawn here.
				g.drawString("\u8fd4\u56de\u6e38\u620f", 88, 100 - RenderTables.smallFontHeight, 33);
				if (GameState.musicOn)
					g.drawString("\u58f0\u97f3\uff1a\u5f00", 88, 105, 33);
				else
					g.drawString("\u58f0\u97f3\uff1a\u5173", 88, 105, 33);
				g.drawString("\u6e38\u620f\u5e2e\u52a9", 88, 110, 17);
				g.drawString("\u8fd4\u56de\u83dc\u5355", 88, 115 + RenderTables.smallFontHeight, 17);
				drawOutlinedText(g, "\u786e\u5b9a", 33, 165, 36);
				break;

			case 10:
				g.setColor(0);
				g.setFont(RenderTables.smallFont);
				g.drawString("\u8bf7\u9009\u62e9\u8981\u5347\u7ea7\u7684\u5927", 88, 105, 17);
				g.drawString("\u62db\u5e76\u6309\u786e\u5b9a\u952e\u7ee7\u7eed", 88, 106 + RenderTables.smallFontHeight, 17);
				break;

			// Types purchasePromptText into typedLines one step per frame while typeChar returns
			// true. When it returns false, the dialog waits for -5 or KEY_NUM5, then clears the
			// lines and goes on.
			case 11:
				g.setColor(0xffffff);
				g.setFont(RenderTables.smallFont);
				for (int i = 0; i < GameState.typedLines.length; i++)
					g.drawString(GameState.typedLines[i], 10, 20 + i * (RenderTables.smallFontHeight + 2), 0);

				if (purchasePromptText == null)
					purchasePromptText = "\u7cbe\u54c1\u6e38\u620f\uff0c\u5c3d\u60c5\u6e38\u73a9\u3002\u4e00\u6b21\u6027\u6536\u8d396\u5143\uff0c2\u5143/\u6761\uff0c\u51713\u6761\uff0c\u4e0d\u542b\u901a\u4fe1\u8d39\uff0c\u4ed8\u8d39\u540e\u4e0d\u518d\u6536\u53d6\u4efb\u4f55\u8d39\u7528\u3002\u5ba2\u670d\u7535\u8bdd\uff1a010-55500000";
				if (GameState.charIndex < purchasePromptText.length()) {
					if (ImageDecoder.typeChar(purchasePromptText, 156, GameState.charIndex,
							false, 10, true))
						GameState.charIndex++;
					else if (checkKeyPressed(-5, KEY_NUM5, true)) {
						for (int j = 0; j < GameState.typedLines.length; j++)
							GameState.typedLines[j] = "";

						ImageDecoder.typeChar(GameState.textEntries[GameState.dialogEntry],
								106, GameState.charIndex, false, 4, false);
						GameState.charIndex++;
					}

				}
				g.drawString("\u8d2d\u4e70", 4, 216, 36);
				g.drawString("\u53d6\u6d88", 172, 216, 40);
				break;

			case 6:
				// The notice shows only while openLevel is 0 or less; the confirm and back labels
				// are drawn in every case.
				if (GameState.openLevel <= 0) {
					drawOutlinedText(g, "\u8bf7\u5728\u666e\u901a\u6a21\u5f0f\u4e0b", 88, 106, 33);
					drawOutlinedText(g, "\u8fc7\u5173\u6fc0\u6d3b\u672c\u6a21\u5f0f", 88, 114, 17);
				}
				drawOutlinedText(g, "\u786e\u5b9a", 88, 216 - HudRenderer.rimSheet.height, 33);
				drawOutlinedText(g, "\u8fd4\u56de", 172, 216 - HudRenderer.rimSheet.height, 40);
				break;

			case 7:
				g.setColor(0xc00800);
				g.setFont(RenderTables.smallFont);
				g.drawString("\u80dc\u5229\u8fc7\u5173", 88, 110, 33);
				if (GameState.challengeMode) {
					// The reward line appears while pieceCount is below level*3+3, or at
					// level 8 while pieceCount is below 30. For example, level 2 gives a
					// limit of 9. The number shown is pieceCount+1.
					if (GameState.pieceCount < GameState.level * 3 + 3)
						g.drawString("\u83b7\u5f97" + (GameState.pieceCount + 1) + "\u53f7\u56fe\u7d20", 88, 112, 17);
					else if (GameState.level == 8 && GameState.pieceCount < 30)
						g.drawString("\u83b7\u5f97" + (GameState.pieceCount + 1) + "\u53f7\u56fe\u7d20", 88, 112, 17);
				}
				g.drawString("\u7ee7\u7eed", 33, 165, 36);
				break;

			case 8:
				g.setColor(0xc00800);
				g.setFont(RenderTables.smallFont);
				g.drawString("\u6e38\u620f\u5931\u8d25", 88, 110, 33);

				g.drawString("\u7ee7\u7eed", 33, 165, 36);
				g.drawString("\u8fd4\u56de", 143, 165, 40);
				break;

			// The clip height leaves out the rim height and one text line, which keeps room for
			// the back label under the help text.
			case 9:
				g.setColor(0);
				g.setFont(RenderTables.smallFont);
				g.setClip(10, 30, 156, 180 - HudRenderer.rimSheet.height - RenderTables.smallFontHeight);
				// Each line is shifted up by the static MainCanvas.scrollOffset, not by
				// GameState.keyCode. The clip keeps the lines inside the text box.
				for (int k = 0; k < GameState.helpLines.length; k++)
					g.drawString(GameState.helpLines[k], 10, 30 + k * RenderTables.smallFontHeight - scrollOffset, 0);

				// Restores the clip to the full 176×220 screen so later drawing in this frame is
				// not cut off.
				g.setClip(0, 0, 176, 220);
				drawOutlinedText(g, "\u8fd4\u56de", 172, 216 - HudRenderer.rimSheet.height, 40);
				break;

			// Types textEntries[0] in the large font. Line l is drawn at y = 110 - 73 + 38 = 75
			// plus l times largeFontHeight.
			case 4:
				g.setColor(0xffffff);
				g.setFont(RenderTables.largeFont);
				for (int l = 0; l < GameState.typedLines.length; l++)
					g.drawString(GameState.typedLines[l], 10, 110 + l * RenderTables.largeFontHeight - 73 + 38, 0);
				if (GameState.charIndex < GameState.textEntries[0].length()) {
					if (ImageDecoder.typeChar(GameState.textEntries[0], 156, GameState.charIndex,
							true, 5, true))
						GameState.charIndex++;
					else if (checkKeyPressed(-5, KEY_NUM5, true)) {
						for (int i1 = 0; i1 < GameState.typedLines.length; i1++)
							GameState.typedLines[i1] = "";

						ImageDecoder.typeChar(GameState.textEntries[0], 156, GameState.charIndex,
								true, 5, false);
						GameState.charIndex++;
					}
					// When typeChar returned true, the earlier check is skipped, so a fresh press
					// fires here and closes the dialog at once. Otherwise the earlier check
					// already took poll 1, and this call fires only from poll 11.
					if (checkKeyPressed(-5, KEY_NUM5, true)) {
						for (int j1 = 0; j1 < GameState.typedLines.length; j1++)
							GameState.typedLines[j1] = "";

						dialogState = 0;
						GameState.charIndex = 0;
						GameState.panelOpening = true;
						GameState.screenState = 6;
						// Closing flips fadeIn and restarts the fade from radius 1 when it becomes
						// true, or from 110 when it becomes false. It also sets screenState 6 with
						// panelOpening.
						GameState.fadeIn = !GameState.fadeIn;
						if (GameState.fadeIn)
							GameState.fadeRadius = 1;
						else
							GameState.fadeRadius = 110;
					}
				} else {
					// Once the text is fully typed, the dialog closes on the next paint without
					// waiting for a key.
					for (int k1 = 0; k1 < GameState.typedLines.length; k1++)
						GameState.typedLines[k1] = "";

					dialogState = 0;
					GameState.charIndex = 0;
					GameState.panelOpening = true;
					GameState.screenState = 6;
					GameState.fadeIn = !GameState.fadeIn;
					if (GameState.fadeIn)
						GameState.fadeRadius = 1;
					else
						GameState.fadeRadius = 110;
				}
				break;

			case 5:
				g.setColor(0);
				g.setFont(RenderTables.smallFont);
				for (int i2 = 0; i2 < GameState.typedLines.length; i2++)
					g.drawString(GameState.typedLines[i2], 33, 110 + i2 * RenderTables.smallFontHeight - 73 + 43, 0);
				if (GameState.charIndex < GameState.textEntries[GameState.dialogEntry].length()) {
					if (ImageDecoder.typeChar(GameState.textEntries[GameState.dialogEntry], 106, GameState.charIndex,
							false, 4, true)) {
						GameState.charIndex++;
						// The key skips ahead, calling typeChar until it returns false or the
						// text ends.
						if (checkKeyPressed(-5, KEY_NUM5, true))
							while (GameState.charIndex < GameState.textEntries[GameState.dialogEntry].length() && ImageDecoder.typeChar(
									GameState.textEntries[GameState.dialogEntry], 106, GameState.charIndex, false, 4, true))
								GameState.charIndex++;
					} else if (checkKeyPressed(-5, KEY_NUM5, true)) {
						for (int j2 = 0; j2 < GameState.typedLines.length; j2++)
							GameState.typedLines[j2] = "";

						ImageDecoder.typeChar(GameState.textEntries[GameState.dialogEntry],
								106, GameState.charIndex, false, 4, false);
						GameState.charIndex++;
					}
				} else if (checkKeyPressed(-5, KEY_NUM5, true)) {
					for (int k2 = 0; k2 < GameState.typedLines.length; k2++)
						GameState.typedLines[k2] = "";

					GameState.dialogEntry++;
					GameState.charIndex = 0;
					// The sequence stops two entries before the end of textEntries. For example,
					// with 7 entries, dialogEntry runs 0 to 4, and the dialog closes once it reaches
					// 5.
					if (GameState.dialogEntry >= GameState.textEntries.length - 2) {
						dialogState = 0;
						GameState.fadeIn = !GameState.fadeIn;
						if (GameState.fadeIn)
							GameState.fadeRadius = 1;
						else
							GameState.fadeRadius = 110;
						// Leaving the sequence also resets loadPhase to 0 and clears inDialog.
						GameState.loadPhase = 0;
						GameState.inDialog = false;
					}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Both arrays hold triples, read as record*3 plus 0, 1 or 2. lane 0 selects leftPath, limited
	 * by leftPathEnd; any other lane selects rightPath, limited by rightPathEnd. For example, with
	 * leftPathEnd 5, a record of 7 becomes 4 and reads index 12.
	 */
	public static final int pathX(int record, int lane) {
		if (record < 0)
			record = 0;
		if (lane == 0) {
			if (record >= GameState.leftPathEnd)
				record = GameState.leftPathEnd - 1;
			return GameState.leftPath[record * 3];
		}
		if (record >= GameState.rightPathEnd)
			record = GameState.rightPathEnd - 1;
		return GameState.rightPath[record * 3];
	}

	/**
	 * Same clamping as pathX, but reads slot 1 of the triple. For example, record 7 with
	 * leftPathEnd 5 reads leftPath[13].
	 */
	public static final int pathY(int record, int lane) {
		if (record < 0)
			record = 0;
		if (lane == 0) {
			if (record >= GameState.leftPathEnd)
				record = GameState.leftPathEnd - 1;
			return GameState.leftPath[record * 3 + 1];
		}
		if (record >= GameState.rightPathEnd)
			record = GameState.rightPathEnd - 1;
		return GameState.rightPath[record * 3 + 1];
	}

	/**
	 * Same clamping on slot 2, with i as the record and j as the lane. For example, j 0 with i of
	 * -3 reads leftPath[2].
	 */
	public static final int getCellThird(int i, int j) {
		if (i < 0)
			i = 0;
		if (j == 0) {
			if (i >= GameState.leftPathEnd)
				i = GameState.leftPathEnd - 1;
			return GameState.leftPath[i * 3 + 2];
		}
		if (i >= GameState.rightPathEnd)
			i = GameState.rightPathEnd - 1;
		return GameState.rightPath[i * 3 + 2];
	}

	/**
	 * The index is clamped to the range 0 to count-1-j before reading slot j of a triple. For
	 * example, with leftPathEnd 5 and j 2, an i of 9 becomes 2 and reads leftPath[8].
	 */
	public static final int getCellAt(int i, int j, int k) {
		if (i < 0)
			i = 0;
		if (k == 0) {
			if (i >= GameState.leftPathEnd - j)
				i = GameState.leftPathEnd - 1 - j;
			return GameState.leftPath[i * 3 + j];
		}
		// Any lane other than 0 uses rightPath with the same limit of count-1-j.
		if (i >= GameState.rightPathEnd - j)
			i = GameState.rightPathEnd - 1 - j;
		return GameState.rightPath[i * 3 + j];
	}

	/**
	 * Draws s in white at the four one-pixel neighbours, then in black on top, giving a one-pixel
	 * white outline. It leaves the large font and black set as the current font and colour.
	 */
	public static final void drawOutlinedText(Graphics g, String s, int i,
			int j, int k) {
		g.setFont(RenderTables.largeFont);
		g.setColor(0xffffff);
		g.drawString(s, i - 1, j, k);
		g.drawString(s, i, j - 1, k);
		g.drawString(s, i + 1, j, k);
		g.drawString(s, i, j + 1, k);
		g.setColor(0);
		g.drawString(s, i, j, k);
	}

	/**
	 * Record layout: openLevel, three itemLevels, pieceCount, openSlots. That is six ints,
	 * 24 bytes. loadGame reads them in the same order. The first addRecord in a new store gets ID
	 * 1, and setRecord and getRecord rely on that ID.
	 */
	public boolean saveGame() {
		RecordStore recordstore = null;
		try {
			recordstore = RecordStore.openRecordStore("Save_" + 0, true);
			ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
			DataOutputStream dataoutputstream = new DataOutputStream(
					bytearrayoutputstream);
			dataoutputstream.writeInt(GameState.openLevel);
			for (int i = 0; i < 3; i++)
				dataoutputstream.writeInt(GameState.itemLevels[i]);

			dataoutputstream.writeInt(GameState.pieceCount);
			dataoutputstream.writeInt(GameState.openSlots);
			dataoutputstream.flush();
			byte abyte0[] = bytearrayoutputstream.toByteArray();
			// An empty store gets its first record, ID 1; otherwise record 1 is overwritten, so
			// saving again replaces the data instead of appending.
			if (recordstore.getNumRecords() == 0)
				recordstore.addRecord(abyte0, 0, abyte0.length);
			else
				recordstore.setRecord(1, abyte0, 0, abyte0.length);
			bytearrayoutputstream.close();
			dataoutputstream.close();
			recordstore.closeRecordStore();
			return true;
		} catch (Exception exception) {
		}
		// Any failure, such as a full store, gives false and is not retried.
		return false;
	}

	private boolean loadGame() {
		RecordStore recordstore = null;
		try {
			recordstore = RecordStore.openRecordStore("Save_" + 0,
					true);
			// With create set, a first run opens an empty store and getRecord(1) throws, which
			// falls through to the defaults below.
			byte abyte0[] = recordstore.getRecord(1);
			ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(
					abyte0);
			DataInputStream datainputstream = new DataInputStream(
					bytearrayinputstream);
			GameState.openLevel = datainputstream.readInt();
			for (int i = 0; i < 3; i++)
				GameState.itemLevels[i] = datainputstream.readInt();

			GameState.pieceCount = datainputstream.readInt();
			GameState.openSlots = datainputstream.readInt();
			bytearrayinputstream.close();
			datainputstream.close();
			recordstore.closeRecordStore();
			return true;
		} catch (Exception exception) {
			// Defaults are openLevel 0 and level 1 for each item; pieceCount and openSlots keep
			// their current values.
			GameState.openLevel = 0;
			for (int i = 0; i < 3; i++)
				GameState.itemLevels[i] = 1;
			// Closes the store here so a failed read does not leave it open.
			try {
				if (recordstore != null)
					recordstore.closeRecordStore();
			} catch (Exception e) {
			}

		}
		return false;
	}

	/**
	 * Store "Wap_0" holds a single int, purchaseState (4 bytes).
	 */
	public boolean saveWapState() {
		RecordStore recordstore = null;
		try {
			recordstore = RecordStore.openRecordStore("Wap_" + 0, true);
			ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
			DataOutputStream dataoutputstream = new DataOutputStream(
					bytearrayoutputstream);
			dataoutputstream.writeInt(GameScreen.purchaseState);
			dataoutputstream.flush();
			byte abyte0[] = bytearrayoutputstream.toByteArray();
			if (recordstore.getNumRecords() == 0)
				recordstore.addRecord(abyte0, 0, abyte0.length);
			else
				recordstore.setRecord(1, abyte0, 0, abyte0.length);
			bytearrayoutputstream.close();
			dataoutputstream.close();
			recordstore.closeRecordStore();
			return true;
		} catch (Exception exception) {
		}
		return false;
	}

	private boolean loadWapState() {
		try {
			RecordStore recordstore = RecordStore.openRecordStore("Wap_" + 0,
					true);
			// On a first run the empty store makes getRecord(1) throw, and purchaseState falls
			// back to 0. A record shorter than 4 bytes fails the same way.
			byte abyte0[] = recordstore.getRecord(1);
			ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(
					abyte0);
			DataInputStream datainputstream = new DataInputStream(
					bytearrayinputstream);
			GameScreen.purchaseState = datainputstream.readInt();
			bytearrayinputstream.close();
			datainputstream.close();
			recordstore.closeRecordStore();
			return true;
		} catch (Exception exception) {
			GameScreen.purchaseState = 0;
		}
		return false;
	}

	/**
	 * Store Wap_1 holds windowStart as one 4-byte int, kept as record 1 like the other stores.
	 */
	public boolean saveWapFlag() {
		RecordStore recordstore = null;
		try {
			recordstore = RecordStore.openRecordStore("Wap_" + 1, true);
			ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
			DataOutputStream dataoutputstream = new DataOutputStream(
					bytearrayoutputstream);
			dataoutputstream.writeInt(GameState.windowStart);
			dataoutputstream.flush();
			byte abyte0[] = bytearrayoutputstream.toByteArray();
			if (recordstore.getNumRecords() == 0)
				recordstore.addRecord(abyte0, 0, abyte0.length);
			else
				recordstore.setRecord(1, abyte0, 0, abyte0.length);
			bytearrayoutputstream.close();
			dataoutputstream.close();
			recordstore.closeRecordStore();
			return true;
		} catch (Exception exception) {
		}
		return false;
	}

	private boolean loadWapFlag() {
		try {
			RecordStore recordstore = RecordStore.openRecordStore("Wap_" + 1,
					true);
			byte abyte0[] = recordstore.getRecord(1);
			ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(
					abyte0);
			DataInputStream datainputstream = new DataInputStream(
					bytearrayinputstream);
			GameState.windowStart = datainputstream.readInt();
			bytearrayinputstream.close();
			datainputstream.close();
			recordstore.closeRecordStore();
			return true;
		} catch (Exception exception) {
			// Any read failure, including the empty store on a first run, sets windowStart to 0.
			GameState.windowStart = 0;
		}
		return false;
	}
	/**
	 * Read by help dialog 9 as a pixel shift applied to every help line.
	 */
	public static int scrollOffset = 0;
}
