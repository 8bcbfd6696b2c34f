/*
 * Runs the front-end screens of a 176x220 game: two logos, title, intro, main menu, game choice,
 * slot select, options and help. updateAndDraw is called once per frame and switches on
 * GameState.screenState. Loading states spread sprite-sheet loads over many frames using loadStep.
 * Sheets are kept in HudRenderer's static fields and freed either by releaseImages or by setting
 * them to null directly. Each draw method first advances the shared fadeRadius and fadeIn fade and
 * passes both values to every HudRenderer call; a screen change toggles fadeIn, resets fadeRadius
 * and sets the next screenState.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameScreens
{

	/**
	 * Selected main-menu row, 0 to 4; the highlight's y is 37 + menuIndex * 32. Every path back to
	 * the menu resets it to 0 along with y 37, so the two stay in step.
	 */
	public static int menuIndex = 0;


	/**
	 * Type 0 drops the in-game sheets and GameState's paths, and any other type drops the
	 * main-menu group. Each call in this class discards the false result.
	 */
	public static final boolean releaseImages(int type)
	{
		// Sheets named in both groups, rimSheet and menuChoices, are cleared by either call.
		switch(type) {
		case 0:
			HudRenderer.ballSheet = null;
			HudRenderer.popups = null;
			HudRenderer.caputSheet = null;
			HudRenderer.ballBlastSheet = null;
			HudRenderer.rimSheet = null;
			HudRenderer.channelSheet = null;
			HudRenderer.bigNameSheet = null;
			HudRenderer.smallFigureSheet = null;
			HudRenderer.menuChoices = null;
			GameState.leftPath = null;
			GameState.leftPathEnd = 0;
			GameState.rightPath = null;
			HudRenderer.cucurbitSheet = null;
			HudRenderer.cucurbitMaxSheet = null;
			HudRenderer.cucurbitAddSheet = null;
			break;
		case 1:
		default:
			HudRenderer.menuBigMapSheet = null;
			HudRenderer.menuBMSheet = null;
			HudRenderer.pictureSheets = null;
			HudRenderer.gameName1Sheet = null;
			HudRenderer.gameName2Sheet = null;
			HudRenderer.cloud1Sheet = null;
			HudRenderer.cloud2Sheet = null;
			HudRenderer.cloud3Sheet = null;
			HudRenderer.menuStringSheet = null;
			HudRenderer.menuStringBSheet = null;
			HudRenderer.rimSheet = null;
			HudRenderer.menuChoices = null;
			break;
		}
		// The gc call comes after the references are dropped so their memory can be reclaimed
		// before the next group is loaded.
		System.gc();
		return false;
	}

	/**
	 * Per-frame state machine keyed on GameState.screenState. The loading states (4, 6, 8 and 11)
	 * do at most one load per frame, chosen by loadStep, and redraw the background every frame so
	 * the display keeps updating. Once loadStep passes 25, which takes 26 frames, they reset it
	 * to 0 and move on, so loadStep is always 0 when a draw screen starts.
	 */
	public static final void updateAndDraw(Graphics g)
	{
		// Shared loop index for the picture-sheet loads in states 6 and 11.
		int i;
		switch(GameState.screenState) {
		// State -3 frees the in-game group and then reaches the title through state 2, which only
		// passes to 3 on the next frame.
		case -3:
			releaseImages(0);
			GameState.screenState = 2;
			break;
		case 2:
			GameState.screenState = 3;
			break;
		case 3:
			drawTitleScreen(g);
			break;
		// All three sheets load in one frame. dialogBigMapSheet outlives the logos and is only
		// dropped at step 0 of state 6.
		case 0:
			HudRenderer.secondLogoSheet = new SpriteImage(HudRenderer.loadResource("logos", g));
			HudRenderer.firstLogoSheet = new SpriteImage(HudRenderer.loadResource("logo", g));
			HudRenderer.dialogBigMapSheet = new SpriteImage(HudRenderer.loadResource("ImageDialogBigMap", g));
			GameState.screenState++;
			break;
		case 1:
           // Each first-logo frame clears screenPixels to 0 and then draws the white masked
           // backdrop and the logo at 88,110, the centre of the screen.
           for (int i2 = 0; i2 < GameState.screenPixels.length; i2++)
                GameState.screenPixels[i2] = 0;
			HudRenderer.fillMaskedRect(g, 0, 0, 176, 220, 0xFFFFFF, GameState.fadeRadius, GameState.fadeIn);
			HudRenderer.drawSpriteTransformed(g, HudRenderer.firstLogoSheet, 88, 110, 0, 3, GameState.fadeRadius, GameState.fadeIn);
			// The logo fade runs from its start value up to 220 in steps of 10. Then the second
			// logo (state 16) begins at the radius set by the current fadeIn flag.
			if(GameState.fadeRadius < 220)
				GameState.fadeRadius += 10;
			else {
				if(GameState.fadeIn)
					GameState.fadeRadius = 1;
				else
					GameState.fadeRadius = 110;
				GameState.screenState = 16;
			}
			break;
		// The second logo repeats the same fade. When it finishes, fadeIn is toggled before the
		// radius is chosen, so the title starts a fade in the other direction: for example, fadeIn
		// false becomes true and the radius starts at 1.
		case 16:
			HudRenderer.fillMaskedRect(g, 0, 0, 176, 220, 0xFFFFFF, GameState.fadeRadius, GameState.fadeIn);
			HudRenderer.drawSpriteTransformed(g, HudRenderer.secondLogoSheet, 88, 110, 0, 3, GameState.fadeRadius, GameState.fadeIn);
			if(GameState.fadeRadius < 220)
				GameState.fadeRadius += 10;
			else {
				GameState.fadeIn = !GameState.fadeIn;
				if(GameState.fadeIn)
					GameState.fadeRadius = 1;
				else
					GameState.fadeRadius = 110;
				GameState.screenState = 2;
			}
			break;
		// Intro load: step 0 drops both logos, step 1 zeroes dialogEntry and charIndex, step 2
		// clears both GameScreen image groups, and steps 20 and 21 load the cloud and rim. The
		// remaining steps up to 25 do no load and only redraw.
		case 4:
			switch(GameState.loadStep) {
			case 0:
				HudRenderer.firstLogoSheet = null;
				HudRenderer.secondLogoSheet = null;
				System.gc();
				break;
			case 1:
				GameState.dialogEntry = 0;
				GameState.charIndex = 0;
				break;
			case 2:
				GameScreen.clearImages(0);
				GameScreen.clearImages(1);
				break;
			case 20:
				HudRenderer.dialogCloudSheet = new SpriteImage(HudRenderer.loadResource("ImageDialogCloud", g));
				break;
			case 21:
				HudRenderer.rimSheet = new SpriteImage(HudRenderer.loadResource("ImageBigMapRim3", g));
				break;
			}
			// loadStep is incremented after the switch, so step 0's work runs on the first frame
			// of the state.
			GameState.loadStep++;
			BackgroundLayer.draw(g);
			if(GameState.loadStep > 25) {
				GameState.loadStep = 0;
				GameState.screenState = 5;
			}
			break;
		case 5:
			drawIntroScreen(g);
			break;
		// Menu load: steps 2 to 13 each load one sheet of the group that releaseImages(1) frees.
		// The state ends with screenState++, which goes to 7.
		case 6:
			switch(GameState.loadStep) {
			case 0:
				// Drop the intro screen's sheets before the menu group is loaded in the following
				// frames.
				HudRenderer.dialogBigMapSheet = null;
				HudRenderer.gameChoiceSheet = null;
				HudRenderer.rimSheet = null;
				HudRenderer.dialogCloudSheet = null;
				break;
			case 1:
				GameScreen.clearImages(0);
				GameScreen.clearImages(1);
				break;
			case 2:
				HudRenderer.menuBigMapSheet = new SpriteImage(HudRenderer.loadResource("ImageMenuBigmap", g));
				break;
			case 3:
				// The main menu draws pictureSheets[0..29] when pieceCount is 30 or more, and
				// menuBMSheet otherwise. This load must make the same choice, or drawMainMenu would
				// use a null sheet.
				if(GameState.pieceCount >= 30) {
					HudRenderer.pictureSheets = new SpriteImage[GameState.pieceCount];
					for(i = 0; i < GameState.pieceCount; i++)
						HudRenderer.pictureSheets[i] = new SpriteImage(HudRenderer.loadResource("ImageABigMap" + (i + 1), g));
				} else
					HudRenderer.menuBMSheet = new SpriteImage(HudRenderer.loadResource("ImageMenuBM", g));
				break;
			case 4:
				HudRenderer.gameName1Sheet = new SpriteImage(HudRenderer.loadResource("ImageGameName1", g));
				break;
			case 5:
				HudRenderer.gameName2Sheet = new SpriteImage(HudRenderer.loadResource("ImageGameName2", g));
				break;
			case 6:
				HudRenderer.cloud1Sheet = new SpriteImage(HudRenderer.loadResource("ImageCloud1", g));
				break;
			case 7:
				HudRenderer.cloud2Sheet = new SpriteImage(HudRenderer.loadResource("ImageCloud2", g));
				break;
			case 8:
				HudRenderer.cloud3Sheet = new SpriteImage(HudRenderer.loadResource("ImageCloud3", g));
				break;
			case 9:
				HudRenderer.menuStringSheet = new SpriteImage(HudRenderer.loadResource("ImageMenuString", g));
				break;
			case 10:
				HudRenderer.menuStringBSheet = new SpriteImage(HudRenderer.loadResource("ImageMenuStringB", g));
				break;
			case 11:
				HudRenderer.dialogCloudSheet = new SpriteImage(HudRenderer.loadResource("ImageDialogCloud", g));
				break;
			case 12:
				// The rim sheet name ends in a random number from Random.nextInt(1, 9), so the
				// menu border can differ each time this group is loaded.
				HudRenderer.rimSheet = new SpriteImage(HudRenderer.loadResource("ImageBigMapRim" + Random.nextInt(1, 9), g));
				break;
			case 13:
				// A single highlight is created at x 86, y 37, the position of row 0, with 3
				// frames of 15 px and a delay of 2. menuIndex is reset to match that position.
				HudRenderer.menuChoices = new MenuChoice[1];
				HudRenderer.menuChoices[0] = new MenuChoice(HudRenderer.loadResource("ImageMenuChoice", g));
				HudRenderer.menuChoices[0].x = 86;
				HudRenderer.menuChoices[0].y = 37;
				HudRenderer.menuChoices[0].frameCount = 3;
				HudRenderer.menuChoices[0].frameDelay = 2;
				HudRenderer.menuChoices[0].frameHeight = 15;
				HudRenderer.menuChoices[0].active = true;
				menuIndex = 0;

				break;
			}
			GameState.loadStep++;
			BackgroundLayer.draw(g);
			if(GameState.loadStep > 25) {
				GameState.loadStep = 0;
				GameState.screenState++;
			}
			break;
		case 7:
			drawMainMenu(g);
			break;
		// Game choice load: step 0 clears the GameScreen groups and step 10 loads the background.
		// level is reset at the end so the cursor starts on choice 0.
		case 8:
			switch(GameState.loadStep) {
			case 0:
				GameScreen.clearImages(0);
				GameScreen.clearImages(1);
				break;
			case 10:
				HudRenderer.gameChoiceSheet = new SpriteImage(HudRenderer.loadResource("ImageGameChoice", g));
				break;
			}
			GameState.loadStep++;
			BackgroundLayer.draw(g);
			if(GameState.loadStep > 25) {
				GameState.level = 0;
				GameState.loadStep = 0;
				GameState.screenState = 9;
			}
			break;
		case 9:
			drawGameChoiceScreen(g);
			break;
		case 10:
			drawOptionsScreen(g);
			break;
		// Slot load: step 3 makes the array, and steps 4 to 12 fill slots 0 to 8. Step 13 puts the
		// cloud image in slot 9, which drawSlotSelectScreen uses as the moving pointer.
		case 11:
			switch(GameState.loadStep) {
			case 3:
				HudRenderer.slotSheets = new SpriteImage[10];
				break;
			case 4:
				HudRenderer.slotSheets[0] = new SpriteImage(HudRenderer.loadResource("ImageGameBigNameB0", g));
				break;
			case 5:
				HudRenderer.slotSheets[1] = new SpriteImage(HudRenderer.loadResource("ImageGameBigNameB1", g));
				break;
			case 6:
				HudRenderer.slotSheets[2] = new SpriteImage(HudRenderer.loadResource("ImageGameBigNameB2", g));
				break;
			case 7:
				HudRenderer.slotSheets[3] = new SpriteImage(HudRenderer.loadResource("ImageGameBigNameB3", g));
				break;
			case 8:
				HudRenderer.slotSheets[4] = new SpriteImage(HudRenderer.loadResource("ImageGameBigNameB4", g));
				break;
			case 9:
				HudRenderer.slotSheets[5] = new SpriteImage(HudRenderer.loadResource("ImageGameBigNameB5", g));
				break;
			case 10:
				HudRenderer.slotSheets[6] = new SpriteImage(HudRenderer.loadResource("ImageGameBigNameB6", g));
				break;
			case 11:
				HudRenderer.slotSheets[7] = new SpriteImage(HudRenderer.loadResource("ImageGameBigNameB7", g));
				break;
			case 12:
				HudRenderer.slotSheets[8] = new SpriteImage(HudRenderer.loadResource("ImageGameBigNameB8", g));
				break;
			case 13:
				HudRenderer.slotSheets[9] = new SpriteImage(HudRenderer.loadResource("ImageCloud2", g));
				break;
			case 15:
				// The slot screen loads its own pictureSheets only for 1 to 29 entries. With 30 or
				// more, the set loaded in state 6 is already in place and is kept.
				if(GameState.pieceCount > 0 && GameState.pieceCount < 30) {
					HudRenderer.pictureSheets = new SpriteImage[GameState.pieceCount];
					for(i = 0; i < GameState.pieceCount; i++)
						HudRenderer.pictureSheets[i] = new SpriteImage(HudRenderer.loadResource("ImageABigMap" + (i + 1), g));
				}
				break;
			}
			GameState.loadStep++;
			BackgroundLayer.draw(g);
			if(GameState.loadStep > 25) {
				GameState.loadStep = 0;
				GameState.level = 0;
				GameState.screenState = 12;
			}
			break;
		case 12:
			drawSlotSelectScreen(g);
			break;
		// Returning from slot select takes one frame. The menu group from state 6 is still loaded,
		// so this resets the highlight to row 0 and goes straight to 7.
		case 13:
			HudRenderer.slotSheets = null;
			// Only the set loaded for the slot screen is dropped. With 30 or more entries the main
			// menu still draws pictureSheets.
			if(GameState.pieceCount < 30)
				HudRenderer.pictureSheets = null;
			System.gc();
			GameState.fadeIn = !GameState.fadeIn;
			if(GameState.fadeIn)
				GameState.fadeRadius = 1;
			else
				GameState.fadeRadius = 110;
			HudRenderer.menuChoices[0].x = 86;
			HudRenderer.menuChoices[0].y = 37;
			MainCanvas.dialogState = 0;
			GameScreens.menuIndex = 0;
			GameState.screenState = 7;
			break;
		// Starting play from the slot screen frees every front-end sheet, both GameScreen groups
		// and both releaseImages groups. It leaves screenState unchanged and hands over by setting
		// inPlay and loadPhase 0.
		case 17:
			HudRenderer.slotSheets = null;
			if(GameState.pieceCount < 30)
				HudRenderer.pictureSheets = null;
			System.gc();
			MainCanvas.dialogState = 0;
			GameState.fadeIn = !GameState.fadeIn;
			GameScreen.clearImages(0);
			GameScreen.clearImages(1);
			releaseImages(0);
			releaseImages(1);
			if(GameState.fadeIn)
				GameState.fadeRadius = 1;
			else
				GameState.fadeRadius = 110;
			GameState.inDialog = false;
			MainCanvas.inPlay = true;
			GameState.loadPhase = 0;
			// Unlike the game choice path, this sets challengeMode to true and clears inDialog.
			GameState.challengeMode = true;
			break;
		// The help load takes one frame: it loads data entry 12 from s.szd and the finger sheet,
		// and wraps textEntries[0] into lines at most 156 px wide in the small font.
		case 14:
			MainCanvas.loader.loadData("s.szd", 12);
			HudRenderer.fingerSheet = new SpriteImage(HudRenderer.loadResource("ImageFinger", g));
			GameState.helpLines = 
				MainCanvas.loader.wrapText(GameState.textEntries[0], RenderTables.smallFont, 156);
			MainCanvas.scrollOffset = 0;
			GameState.screenState = 15;
			break;
		case 15:
			drawHelpScreen(g);
			break;
		// Any unhandled state steps up by one each frame until it reaches a handled one: for
		// example, -2 becomes -3, and -1 becomes 0.
		default:
			GameState.screenState++;
			break;
		}
	}

	/**
	 * Every screen change toggles fadeIn and then sets fadeRadius to 1 (fade in) or 110 (fade
	 * out). This block steps it by 10 until it reaches 0. Fading in goes 1, 11 ... 101, 111, then
	 * 0; fading out goes 110, 100 ... 10, 0. Either way it takes about a dozen frames, and
	 * fadeRadius 0 means the fade is finished.
	 */
	public static final void drawTitleScreen(Graphics g)
	{
			if(GameState.fadeRadius != 0 && GameState.fadeIn) {
				if(GameState.fadeRadius < 110)
					GameState.fadeRadius += 10;
				else
					GameState.fadeRadius = 0;
			} else if(GameState.fadeRadius != 0)
				if(GameState.fadeRadius > 0)
					GameState.fadeRadius -= 10;
				else
					GameState.fadeRadius = 0;
			// The fill is black, masked by the current fade.
			HudRenderer.fillMaskedRect(g, 0, 0, 176, 220, 0, GameState.fadeRadius, GameState.fadeIn);
			if(GameState.fadeRadius == 0) {
				// Both key checks set musicOn, which the options screen later toggles: the first
				// pair starts menu.mid and the second stops playback. Each also clears
				// panelOpening and dialogState.
				if(MainCanvas.checkKeyPressed(-6, 1000, true)) {
					MainCanvas.dialogState = 0;
					GameState.musicOn = true;
					GameState.panelOpening = false;
					MidPlayer.play("menu.mid", -1);
				} else if(MainCanvas.checkKeyPressed(-7, -8, true)) {
					MainCanvas.dialogState = 0;
					GameState.musicOn = false;
					MidPlayer.stop();
					GameState.panelOpening = false;
				} else {
					// While panelOpening is set, the HUD panel slides up one step per frame to 5
					// and then holds there with dialogState 1.
					HudRenderer.drawHud(g, GameState.panelSlide, 0);
					// Both key branches clear panelOpening. This makes the HUD slide panelSlide back
					// down to 0, and only then does the screen fade out and go to state 4. A key
					// press therefore starts the exit instead of jumping straight to it.
					if(GameState.panelOpening) {
						if(GameState.panelSlide < 5)
							GameState.panelSlide++;
						else
							MainCanvas.dialogState = 1;
					} else if(GameState.panelSlide > 0)
						GameState.panelSlide--;
					else {
						// Once the panel is fully down, the fade direction flips and the intro
						// load (state 4) begins.
						GameState.fadeIn = !GameState.fadeIn;
						if(GameState.fadeIn)
							GameState.fadeRadius = 1;
						else
							GameState.fadeRadius = 110;
						GameState.screenState = 4;
					}
				}
			}
	}

	/**
	 * The intro has no key handling of its own and only sets dialogState 4 once the fade has
	 * finished.
	 */
	public static final void drawIntroScreen(Graphics g)
	{
			int i;
			if(GameState.fadeRadius != 0 && GameState.fadeIn) {
				if(GameState.fadeRadius < 110)
					GameState.fadeRadius += 10;
				else
					GameState.fadeRadius = 0;
			} else if(GameState.fadeRadius != 0)
				if(GameState.fadeRadius > 0)
					GameState.fadeRadius -= 10;
				else
					GameState.fadeRadius = 0;
			// The backdrop flashes white on frames divisible by 10 or 12 (for example 10, 12, 20,
			// 24, 30, 36) and is black on all other frames.
			if(GameState.frameCounter % 10 == 0 || GameState.frameCounter % 12 == 0)
				HudRenderer.fillMaskedRect(g, 0, 0, 176, 220, 0xFFFFFF, GameState.fadeRadius, GameState.fadeIn);
			else
				HudRenderer.fillMaskedRect(g, 0, 0, 176, 220, 0, GameState.fadeRadius, GameState.fadeIn);
			HudRenderer.drawSpriteTransformed(g, HudRenderer.dialogCloudSheet, 0, 0, 0, 0, GameState.fadeRadius, GameState.fadeIn);
			if(GameState.fadeRadius == 0)
				MainCanvas.dialogState = 4;
			// The bottom rim is tiled from right to left. If the width is 40, i starts at 5, and
			// the loop runs i = 4 down to 0, drawing at x = 16, 56, 96, 136 and 176.
			i = 1 + 176 / HudRenderer.rimSheet.width;
			while(--i >= 0) {

				HudRenderer.drawSpriteTransformed(g, HudRenderer.rimSheet, 176 - i * HudRenderer.rimSheet.width, 220, 1, 40, GameState.fadeRadius, GameState.fadeIn);
			}
	}

	/**
	 * level is the selected slot in a two-column grid. Up and down move it by 2, left and right by
	 * 1, and each move is kept within 0 to openSlots - 1.
	 */
	public static final void drawSlotSelectScreen(Graphics g)
	{
		int i;
		if(GameState.fadeRadius != 0 && GameState.fadeIn) {
				if(GameState.fadeRadius < 110)
					GameState.fadeRadius += 10;
				else
					GameState.fadeRadius = 0;
			} else if(GameState.fadeRadius != 0)
				if(GameState.fadeRadius > 0)
					GameState.fadeRadius -= 10;
				else
					GameState.fadeRadius = 0;
			HudRenderer.fillMaskedRect(g, 0, 0, 176, 220, 0xe9dfd5, GameState.fadeRadius, GameState.fadeIn);
			// pictureSheets holds pieceCount sheets, loaded either in state 11 or, for 30 or more,
			// in state 6.
			if(GameState.pieceCount > 0)
				for(i = 0; i < GameState.pieceCount; i++)
					HudRenderer.drawSpriteTransformed(g, HudRenderer.pictureSheets[i], RenderTables.pieceX[i], RenderTables.pieceY[i], 0, 0, GameState.fadeRadius, GameState.fadeIn);
			i = 1 + 176 / HudRenderer.rimSheet.width;
			while(--i >= 0) {
				// Top rim tiles start at x 0 and step right; bottom rim tiles are placed as on the
				// intro screen.
				HudRenderer.drawSpriteTransformed(g, HudRenderer.rimSheet, i * HudRenderer.rimSheet.width, 0, 0, 0, GameState.fadeRadius, GameState.fadeIn);
				HudRenderer.drawSpriteTransformed(g, HudRenderer.rimSheet, 176 - i * HudRenderer.rimSheet.width, 220, 1, 40, GameState.fadeRadius, GameState.fadeIn);
			}
			i = -1;
			// Nine slots in two columns 88 px apart and rows 33 px apart. For example, slot 5 is
			// at x = 25 + 1 * 88 = 113 and y = 20 + 2 * 33 = 86. Slots below openSlots are
			// drawn whole. The others show only an 8x33 piece of the sheet, drawn twice, 8 px
			// apart.
			while(++i < 9)
				if(i < GameState.openSlots)
					HudRenderer.drawSpriteTransformed(g, HudRenderer.slotSheets[i], 25 + i % 2 * 88, 20 + i / 2 * 33, 0, 0, GameState.fadeRadius, GameState.fadeIn);
				else {
					HudRenderer.drawSpriteAligned(g, HudRenderer.slotSheets[i], 25 + i % 2 * 88, 20 + i / 2 * 33, 0, 0, 8, 33, 0, 0, GameState.fadeRadius, GameState.fadeIn);
					HudRenderer.drawSpriteAligned(g, HudRenderer.slotSheets[i], 33 + i % 2 * 88, 20 + i / 2 * 33, 0, 0, 8, 33, 0, 0, GameState.fadeRadius, GameState.fadeIn);
				}
			// The pointer sits 14 px left of the selected slot and 9 px below its top, and moves 1
			// px every 2 frames because frameCounter / 2 % 2 gives 0, 0, 1, 1. For example, level
			// 3 puts it at x 99 or 100 and y 62.
			if(GameState.openSlots > 0) {
				HudRenderer.drawSpriteTransformed(g, HudRenderer.slotSheets[9], (25 + GameState.level % 2 * 88 - 14) + GameState.frameCounter / 2 % 2, 20 + GameState.level / 2 * 33 + 9, 0, 0, GameState.fadeRadius, GameState.fadeIn);
			}
			if(GameState.fadeRadius == 0)
				MainCanvas.dialogState = 6;
			// Keys are read every frame, even mid-fade. The back pair goes to state 13. For
			// example, with openSlots 5 and level 3, pressing down would give 5, which is not
			// below 5, so the level stays at 3.
			if(MainCanvas.checkKeyPressed(-7, -8, true))
				GameState.screenState = 13;
			else if(MainCanvas.checkKeyPressed(-1, Canvas.KEY_NUM2, true)) {
				if(GameState.level - 2 >= 0)
					GameState.level -= 2;
			} else if(MainCanvas.checkKeyPressed(-2, Canvas.KEY_NUM8, true)) {
				if(GameState.level + 2 < GameState.openSlots)
					GameState.level += 2;
			} else if(MainCanvas.checkKeyPressed(-3, Canvas.KEY_NUM4, true)) {
				if(GameState.level - 1 >= 0)
					GameState.level--;
			} else if(MainCanvas.checkKeyPressed(-4, Canvas.KEY_NUM6, true)) {
				if(GameState.level + 1 < GameState.openSlots)
					GameState.level++;
			} else if(MainCanvas.checkKeyPressed(-5, Canvas.KEY_NUM5, true) && GameState.openLevel > 0)
				GameState.screenState = 17;
	}

	/**
	 * The help text scrolls by scrollOffset, and keys are read only once the fade has finished.
	 * The back pair fades out, drops helpLines and the finger sheet, restores the menu highlight
	 * to row 0 and returns to state 7.
	 */
	public static final void drawHelpScreen(Graphics g)
	{
		int i;
		if(GameState.fadeRadius != 0 && GameState.fadeIn) {
			if(GameState.fadeRadius < 110)
				GameState.fadeRadius += 10;
			else
				GameState.fadeRadius = 0;
		} else if(GameState.fadeRadius != 0)
			if(GameState.fadeRadius > 0)
				GameState.fadeRadius -= 10;
			else
				GameState.fadeRadius = 0;
			HudRenderer.fillMaskedRect(g, 0, 0, 176, 220, 0xe9dfd5, GameState.fadeRadius, GameState.fadeIn);
			i = 1 + 176 / HudRenderer.rimSheet.width;
			while(--i >= 0) {
				HudRenderer.drawSpriteTransformed(g, HudRenderer.rimSheet, i * HudRenderer.rimSheet.width, 0, 0, 0, GameState.fadeRadius, GameState.fadeIn);
				HudRenderer.drawSpriteTransformed(g, HudRenderer.rimSheet, 176 - i * HudRenderer.rimSheet.width, 220, 1, 40, GameState.fadeRadius, GameState.fadeIn);
			}
			if(GameState.fadeRadius == 0) {
				if(MainCanvas.checkKeyPressed(-7, -8, true)) {
					GameState.fadeIn = !GameState.fadeIn;
					if(GameState.fadeIn)
						GameState.fadeRadius = 1;
					else
						GameState.fadeRadius = 110;
					GameState.helpLines = null;
					HudRenderer.fingerSheet = null;
					HudRenderer.menuChoices[0].x = 86;
					HudRenderer.menuChoices[0].y = 37;
					MainCanvas.dialogState = 0;
					menuIndex = 0;
					GameState.screenState = 7;
					return;
				}
				// Each step scrolls 5 px. Up stops at 0. Down adds 5 while the offset is below
				// lines * fontHeight - 220 + 40 + rimHeight + fontHeight, and otherwise sets it to
				// that value. For example, 30 lines of 12 px with a 20 px rim give a limit of 212.
				if(MainCanvas.checkKeyPressed(-1, Canvas.KEY_NUM2, false)) {
					if(MainCanvas.scrollOffset > 5)
						MainCanvas.scrollOffset -= 5;
					else
						MainCanvas.scrollOffset = 0;
				} else
				if(MainCanvas.checkKeyPressed(-2, Canvas.KEY_NUM8, false))
					if(MainCanvas.scrollOffset < GameState.helpLines.length * RenderTables.smallFontHeight - 220 + 40 + HudRenderer.rimSheet.height + RenderTables.smallFontHeight)
						MainCanvas.scrollOffset += 5;
					else
						MainCanvas.scrollOffset = GameState.helpLines.length * RenderTables.smallFontHeight - 220 + 40 + HudRenderer.rimSheet.height + RenderTables.smallFontHeight;
				// dialogState 9 is set on every settled frame that does not leave the screen.
				MainCanvas.dialogState = 9;
				// The up arrow (the 9x14 region at 0,0 of the finger sheet) shows once the text
				// has scrolled. The down arrow (region at 0,14) shows while the unscrolled
				// remainder is taller than 180 - rimHeight - fontHeight. Both bob by frameCounter
				// % 3, that is 0 to 2 px.
				if(MainCanvas.scrollOffset > 0)
					HudRenderer.drawSpriteAligned(g, HudRenderer.fingerSheet, 0, 90 - GameState.frameCounter % 3, 0, 0, 9, 14, 0, 36, GameState.fadeRadius, GameState.fadeIn);
				if(GameState.helpLines.length * RenderTables.smallFontHeight - MainCanvas.scrollOffset > 180 - HudRenderer.rimSheet.height - RenderTables.smallFontHeight)
					HudRenderer.drawSpriteAligned(g, HudRenderer.fingerSheet, 0, 130 + GameState.frameCounter % 3, 0, 14, 9, 14, 0, 20, GameState.fadeRadius, GameState.fadeIn);
			}
	}

	public static final void drawOptionsScreen(Graphics g)
	{
            int i;
			if(GameState.fadeRadius != 0 && GameState.fadeIn) {
				if(GameState.fadeRadius < 110)
					GameState.fadeRadius += 10;
				else
					GameState.fadeRadius = 0;
			} else
				if(GameState.fadeRadius != 0)
					if(GameState.fadeRadius > 0)
						GameState.fadeRadius -= 10;
					else
						GameState.fadeRadius = 0;
			HudRenderer.fillMaskedRect(g, 0, 0, 176, 220, 0xe9dfd5, GameState.fadeRadius, GameState.fadeIn);
			i = 1 + 176 / HudRenderer.rimSheet.width;
			while(--i >= 0) {
				HudRenderer.drawSpriteTransformed(g, HudRenderer.rimSheet, i * HudRenderer.rimSheet.width, 0, 0, 0, GameState.fadeRadius, GameState.fadeIn);
				HudRenderer.drawSpriteTransformed(g, HudRenderer.rimSheet, 176 - i * HudRenderer.rimSheet.width, 220, 1, 40, GameState.fadeRadius, GameState.fadeIn);
			}
			// The row highlight draws only when dialogState is 2. That value is set at the end of
			// each settled frame, so the highlight first appears one frame after the fade
			// finishes.
			if(MainCanvas.dialogState == 2)
				HudRenderer.menuChoices[0].draw(g, 1, GameState.fadeRadius, GameState.fadeIn);
			if(GameState.fadeRadius == 0) {
				if(MainCanvas.checkKeyPressed(-6, 1000, true)) {
					// The first key's meaning depends on the row. Row 0 (y 90) toggles music. Row
					// 1 (y 115) cycles difficulty through 0, 1 and 2.
					if(GameState.optionsRow == 0) {
						GameState.musicOn =
							!GameState.musicOn;
						if(GameState.musicOn)
							MidPlayer.play("menu.mid", -1);
						else
							MidPlayer.stop();
					} else {
						GameState.difficulty++;
						if(GameState.difficulty > 2)
							GameState.difficulty = 0;
					}
					return;
				}
				// Up and down choose the row and move the highlight to y 90 or 115. Its x was
				// already set by the main menu when the options screen was entered.
				if(MainCanvas.checkKeyPressed(-1, Canvas.KEY_NUM2, true)) {
					HudRenderer.menuChoices[0].y = 90;
					GameState.optionsRow = 0;
				} else if(MainCanvas.checkKeyPressed(-2, Canvas.KEY_NUM8, true)) {
					HudRenderer.menuChoices[0].y = 115;
					GameState.optionsRow = 1;
				} else if(MainCanvas.checkKeyPressed(-7, -8, true)) {
					// Back flips the fade and puts the highlight back on main-menu row 0 before
					// returning to state 7.
					GameState.fadeIn = !GameState.fadeIn;
					if(GameState.fadeIn)
						GameState.fadeRadius = 1;
					else
						GameState.fadeRadius = 110;
					HudRenderer.menuChoices[0].x = 86;
					HudRenderer.menuChoices[0].y = 37;
					MainCanvas.dialogState = 0;
					menuIndex = 0;
					GameState.screenState = 7;
					return;
				}
				MainCanvas.dialogState = 2;
			}
	}

	/**
	 * Keys here are read every frame, including during the fade, and level moves within 0 to
	 * openLevel.
	 */
	public static final void drawGameChoiceScreen(Graphics g)
	{
			if(GameState.fadeRadius != 0 && GameState.fadeIn) {
				if(GameState.fadeRadius < 110)
					GameState.fadeRadius += 10;
				else
					GameState.fadeRadius = 0;
			} else
				if(GameState.fadeRadius != 0)
					if(GameState.fadeRadius > 0)
						GameState.fadeRadius -= 10;
					else
						GameState.fadeRadius = 0;
			HudRenderer.drawSpriteTransformed(g, HudRenderer.gameChoiceSheet, 0, 0, 0, 0, GameState.fadeRadius, GameState.fadeIn);
			int i = -1;
			// All 9 markers are drawn grey, then 0..openLevel are drawn red over them, then
			// the current choice is drawn green. The tables therefore need at least openLevel
			// + 1 entries, and level stays within 0..openLevel.
			while(++i < 9)
				HudRenderer.fillMaskedRect(g, RenderTables.levelMarkX[i], RenderTables.levelMarkY[i], 4, 4, 0xd2c5bb, GameState.fadeRadius, GameState.fadeIn);
			i = -1;
			while(++i <= GameState.openLevel)
				HudRenderer.fillMaskedRect(g, RenderTables.levelMarkX[i], RenderTables.levelMarkY[i], 4, 4, 0xff0000, GameState.fadeRadius, GameState.fadeIn);
			HudRenderer.fillMaskedRect(g, RenderTables.levelMarkX[GameState.level], RenderTables.levelMarkY[GameState.level], 4, 4, 0x05FC11, GameState.fadeRadius, GameState.fadeIn);
			// Back frees the menu group through releaseImages(1), so the return goes through state
			// 6, which reloads the menu group and drops gameChoiceSheet at step 0.
			if(MainCanvas.checkKeyPressed(-7, -8, true)) {
				releaseImages(1);
				GameState.fadeIn = !GameState.fadeIn;
				if(GameState.fadeIn)
					GameState.fadeRadius = 1;
				else
					GameState.fadeRadius = 110;
				GameState.screenState = 6;
			} else
			if(MainCanvas.checkKeyPressed(-1, Canvas.KEY_NUM2, true)) {
				if(GameState.level > 0)
					GameState.level--;
			} else
			if(MainCanvas.checkKeyPressed(-2, Canvas.KEY_NUM8, true)) {
				if(GameState.level < GameState.openLevel)
					GameState.level++;
			} else
			if(MainCanvas.checkKeyPressed(-5, Canvas.KEY_NUM5, true)) {
				// Only choices 0 to 7 load data and set inDialog. Choice 8 skips the load but
				// still fades out and resets the same flags.
				if(GameState.level < 8) {
					// The chosen level is used as the entry index into s.szd.
					MainCanvas.loader.loadData("s.szd", GameState.level);
					GameState.inDialog = true;
				}
				GameState.fadeIn = !GameState.fadeIn;
				if(GameState.fadeIn)
					GameState.fadeRadius = 1;
				else
					GameState.fadeRadius = 110;
				// screenState is left unchanged; setting inPlay with loadPhase 0 hands control to
				// play. challengeMode false marks this path, unlike state 17.
				MainCanvas.inPlay = true;
				GameState.loadPhase = 0;
				GameState.challengeMode = false;
			}
	}

	public static final void drawMainMenu(Graphics g)
	{
		int i;
		if(GameState.fadeRadius != 0 && GameState.fadeIn) {
			if(GameState.fadeRadius < 110)
				GameState.fadeRadius += 10;
			else
				GameState.fadeRadius = 0;
		} else if(GameState.fadeRadius != 0)
			if(GameState.fadeRadius > 0)
				GameState.fadeRadius -= 10;
			else	
				GameState.fadeRadius = 0;
			// While the more-games page shows, only the soft keys are handled. The left key opens
			// the link and then exits, and the right key just exits. Nothing else is drawn.
			if(GameState.moreGamesShown) {
				// visit is only ever true together with exit, so the page is opened just before
				// the app exits.
				boolean exit = false;
				boolean visit = false;
				if(MainCanvas.checkKeyPressed(-6, -6, true)) {
					exit = true;
					visit = true;
				} else 
				if(MainCanvas.checkKeyPressed(-7, -7, true)) {
					exit = true;
					visit = false;
				}
				if(exit) {
					if(visit)
						MyMIDlet.openUrl("http://wap.vendor.example");
					MainCanvas.midlet.exitApp();
				}
				return;
			}
			// Up and down wrap menuIndex within 0 to 4, and change frameIndex by 4 with wraps at 0
			// and 16. If frameIndex starts at 4 * menuIndex, it stays equal to it: for example,
			// pressing up on row 0 gives row 4, y 165 and frameIndex 16.
			if(MainCanvas.checkKeyPressed(-1, Canvas.KEY_NUM2, true)) {
				menuIndex--;
				if(menuIndex < 0) menuIndex = 4;
				HudRenderer.menuChoices[0].y = 37+menuIndex*32;
				HudRenderer.menuChoices[0].frameIndex -= 4;
				if(HudRenderer.menuChoices[0].frameIndex < 0)
					HudRenderer.menuChoices[0].frameIndex = 16;
			} else
			if(MainCanvas.checkKeyPressed(-2, Canvas.KEY_NUM8, true)) {
				menuIndex++;
				if(menuIndex > 4) menuIndex = 0;
				HudRenderer.menuChoices[0].y = 37+menuIndex*32;
				HudRenderer.menuChoices[0].frameIndex += 4;
				if(HudRenderer.menuChoices[0].frameIndex > 16)
					HudRenderer.menuChoices[0].frameIndex = 0;
			} else	
			if(MainCanvas.checkKeyPressed(-5, Canvas.KEY_NUM5, true)) {
					// Select chooses: 0 loads game choice (state 8), 1 loads slots (state 11), 2
					// opens options with the highlight on row 0 at y 90 and x 88 minus four small
					// character widths, 3 loads help (state 14), and 4 exits. Changing screenState
					// before or after flipping the fade makes no difference within a frame.
					switch(menuIndex) {
					default:
						break;

					case 0: 
						GameState.fadeIn = !GameState.fadeIn;
						if(GameState.fadeIn)	
							GameState.fadeRadius = 1;
						else
							GameState.fadeRadius = 110;
						GameState.screenState = 8;
						break;
					case 1: 
						GameState.screenState = 11;
						GameState.fadeIn = !GameState.fadeIn;
						if(GameState.fadeIn)	
							GameState.fadeRadius = 1;
						else
							GameState.fadeRadius = 110;
						break;
					case 2:  
						HudRenderer.menuChoices[0].x = 88-RenderTables.smallCharWidth*4;
						HudRenderer.menuChoices[0].y = 90;
						GameState.optionsRow = 0;
						GameState.screenState = 10;
						GameState.fadeIn = !GameState.fadeIn;
						if(GameState.fadeIn)	
							GameState.fadeRadius = 1;
						else
							GameState.fadeRadius = 110;
						break;
					case 3:
						GameState.screenState = 14;
						GameState.fadeIn = !GameState.fadeIn;
						if(GameState.fadeIn)	
							GameState.fadeRadius = 1;
						else
							GameState.fadeRadius = 110;
						break;
					case 4:
						MainCanvas.midlet.exitApp();
						break;
					}
				}
			// The background choice here must match the load made in state 6.
			if(GameState.pieceCount >= 30) {
				i = -1;
				while(++i < 30)
					HudRenderer.drawSpriteTransformed(g, HudRenderer.pictureSheets[i], RenderTables.pieceX[i], RenderTables.pieceY[i], 0, 0, GameState.fadeRadius, GameState.fadeIn);
			} else {
				HudRenderer.drawSpriteTransformed(g, HudRenderer.menuBMSheet, 0, 0, 0, 0, GameState.fadeRadius, GameState.fadeIn);
			}
			HudRenderer.drawSpriteTransformed(g, HudRenderer.gameName1Sheet, 0, 0, 0, 0, GameState.fadeRadius, GameState.fadeIn);
			HudRenderer.drawSpriteTransformed(g, HudRenderer.gameName2Sheet, 12, 16, 0, 0, GameState.fadeRadius, GameState.fadeIn);
			i = -1;
			// Each of the five rows draws a 104x24 button at y 33 + 32i and then an 11 px label
			// strip from row i of menuStringSheet at y 41 + 32i. For example, row 2 takes the
			// sheet strip at y 22 and draws it at y 105.
			while(++i < 5) {
				HudRenderer.drawSpriteAligned(g, HudRenderer.menuStringBSheet, 80, 33+32*i, 0, 0, 104, 24, 0, 0, GameState.fadeRadius, GameState.fadeIn);
				HudRenderer.drawSpriteAligned(g, HudRenderer.menuStringSheet, 102, 41+32*i, 0, i*11, HudRenderer.menuStringSheet.width, 11, 0, 0, GameState.fadeRadius, GameState.fadeIn);
            }
			i = 1 + 176 / HudRenderer.rimSheet.width;
			// The highlight is drawn last so it sits on top of the row buttons.
			HudRenderer.menuChoices[0].draw(g, 1, GameState.fadeRadius, GameState.fadeIn);
	}
}
