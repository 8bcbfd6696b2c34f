/*
 * Runs the in-game screen of a two-lane game in which rows of sprites advance along path data and
 * the player clears them. Each frame goes through updateScene, which does one of three things: it
 * shows a purchase prompt, it loads and plays a staged dialog, or it loads the level's sheets over
 * 26 frames and then hands each frame to drawGame. The lanes are static arrays with live counts:
 * addSprite appends to them, removeSprite shifts entries down, and the lane accessors pick a lane
 * either by an argument or by GameState.activeLane. drawGame runs the sliding overlay panels, the
 * fades, spawning, the timed effects and the scoreboard, and it starts items that call stopAll and
 * later resumeAll around drawItemEffect. All state is shared through static fields here and in
 * GameState, so resetGame, which load step 1 calls, must run before the first play frame.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameScreen
{

   /**
    * Lane 0 storage of 300 slots. Only indexes below leftCount are live, and resetGame allocates
    * it and seeds slot 0.
    */
   static Sprite[]         leftSprites          = null;//左边的怪物
   static Sprite[]         rightSprites         = null;//右边的怪物
   /**
    * Starts at 1 because resetGame seeds one sprite. addSprite refuses to append when the count is
    * 0, so an emptied lane stays empty, and drawGame treats both lanes at 0 as the level being
    * cleared.
    */
   static int              leftCount            = 1;//左边怪物数量
   static int              rightCount           = 1;//右边怪物数量
   /**
    * Advanced once per play frame in drawGame and wrapped back to 0 after it passes 10000.
    */
   static int              frameCounter         = 0;
   public static int[]     typeValues           = null;
   public static int       sceneIndex           = 0;
   public static int       stepCount            = 0;
   public static boolean   paused               = false;
   public static int       selection            = 0;
   /**
    * Index of the first sprite, scanning from the tail, whose neighbour ahead is more than 15
    * apart. It is -1 when no gap is found, and drawGame resets it every frame.
    */
   public static int       gapIndex             = 0;
   public static boolean   gameOver             = false;
   public static boolean   levelCleared         = false;
   public static boolean   menuShown            = false;//菜单是否显示
   public static boolean   itemMenuShown        = false;
   public static boolean   helpShown            = false;
   public static int       bonusCount           = 0;
   /**
    * Counts only the sprites appended by addSprite since resetGame; the seed sprites are not
    * counted.
    */
   public static int       spawnedCount         = 0;
   /**
    * Appending stops once spawnedCount reaches this value. resetGame does not reset it, and each
    * challenge clear raises it by 10, so the limit carries over between challenge rounds.
    */
   public static int       spawnLimit           = 100;
   public static int       menuChoice           = 0;//菜单栏选项
   /**
    * True while an item effect runs. The sprites are stopped during that time, and the item menu
    * cannot be opened.
    */
   public static boolean   itemActive           = false;
   public static int       itemPhase            = 0;
   public static int       effectFrame          = 0;
   public static int       effectStep           = 0;
   /**
    * Index in the activeLane lane picked by drawItemEffect; -1 means a new target is picked on the
    * next frame.
    */
   public static int       targetIndex          = -1;
   public static int       spareValue           = 0;
   /**
    * While 0, updateScene shows the purchase prompt before anything else; a successful buy sets 1.
    * resetGame leaves it unchanged.
    */
   public static int       purchaseState        = 0;


   /**
    * Saves first, then returns every per-level counter, flag and overlay to its start value, sets
    * the shooter centre for the level, loads the lane paths, and seeds one sprite in each lane
    * that exists.
    */
   public static final void resetGame()
   {
       // Saving runs before any field is reset, so what is stored holds the values the fields had
       // on entry.
       MainCanvas.instance.saveGame();
       MainCanvas.instance.saveWapFlag();
       Scene.prepare();

       leftCount = 1;
       frameCounter = 0;
       rightCount = 1;
       typeValues = null;
       GameState.typeCount = 4;
       sceneIndex = 0;
       targetIndex = -1;
       stepCount = 0;
       spawnedCount = 0;
       // 20 is also the value that effect kind 2 restores when it ends.
       GameState.shotSpeed = 20;//生命
       GameState.specialCount = 0;
       itemActive = false;
       itemPhase = 0;
       bonusCount = 0;
       menuChoice = 0;
       // AnimationPlayer.mode goes to 1 in the selection panels when the coin meter is full;
       // starting each level at 0 matches the coin meter being emptied at load step 22.
       AnimationPlayer.mode = 0;
       paused = false;
       menuShown = false;
       itemMenuShown = false;
       helpShown = false;
       menuChoice = 0;
       selection = 0;
       // Five slots of the type table are cleared; levelTypes -1 marks a slot that recordType has
       // not filled yet.
       for (int i = 0; i < 5; i++) {
           GameState.typeCounts[i] = 0;
           GameState.levelTypes[i] = -1;
       }
       // typeCount must be 0 before the first recordType call below, so the type table starts empty
       // for the level.
       GameState.typeCount = 0;
       gapIndex = 0;
       gameOver = false;
       // One upgrade pick is granted for the level-clear panel in drawGame.
       GameState.picksLeft = 1;
       levelCleared = false;
       // The shooter's centre for each level. Values outside 0..8 keep whatever centre was set
       // before.
       switch (GameState.level) {
           case 0:
               Scene.centerX = 75;
               Scene.centerY = 109;
               break;
           case 1:
               Scene.centerX = 88;
               Scene.centerY = 122;
               break;
           case 2:
               Scene.centerX = 88;
               Scene.centerY = 109;
               break;
           case 3:
               Scene.centerX = 95;
               Scene.centerY = 128;
               break;
           case 4:
               Scene.centerX = 88;
               Scene.centerY = 132;
               break;
           case 5:
               Scene.centerX = 88;
               Scene.centerY = 109;
               break;
           case 6:
               Scene.centerX = 88;
               Scene.centerY = 108;
               break;
           case 7:
               Scene.centerX = 88;
               Scene.centerY = 109;
               break;
           case 8:
               Scene.centerX = 88;
               Scene.centerY = 106;
               break;
           default:
               break;
       }
       // Both paths are cleared first, so below level 4 rightPath stays null and rightPathEnd
       // stays 0.
       GameState.leftPath = null;
       GameState.leftPathEnd = 0;
       GameState.rightPath = null;
       GameState.rightPathEnd = 0;
       // Levels 0-3 use a single path file named after the level; from level 4 two files are
       // loaded with suffixes 1 and 2, so level 5 reads "/m51.data" and "/m52.data".
       if (GameState.level < 4) {
           GameState.leftPath = MainCanvas.loader.loadBytes("/m" + GameState.level + ".data");
           // The data is read as 3-byte records, and the end value is the last record index: a
           // 300-byte file gives 99.
           GameState.leftPathEnd = (GameState.leftPath.length / 3) - 1;
       } else {
           GameState.leftPath = MainCanvas.loader.loadBytes("/m" + GameState.level + "1.data");
           GameState.leftPathEnd = (GameState.leftPath.length / 3) - 1;
           GameState.rightPath = MainCanvas.loader.loadBytes("/m" + GameState.level + "2.data");
           GameState.rightPathEnd = (GameState.rightPath.length / 3) - 1;
       }
       if (leftSprites != null) {
    	   leftSprites = null;
       }
       if (rightSprites != null) {
    	   rightSprites = null;
       }
       // The old arrays have just been dropped, so collection runs before two new 300-slot arrays
       // are allocated.
       System.gc();
       leftSprites = new Sprite[300];//一开始全部都是null,真正使用的时候才分配内存
       leftSprites[0] = new Sprite();
       leftSprites[0].init();
       // The seed sprite starts moving at the current moveInterval, which is also the state that
       // resumeAll and the spawns in drawGame use.
       leftSprites[0].setState(GameState.moveInterval);
       // The seed is entered in the type table, which typeCount 0 above has just emptied.
       recordType(leftSprites[0].type);
       // The right lane exists only above level 3; otherwise rightSprites stays null.
       // rightCount is still 1 in that case, so code must test rightSprites for null, not just the
       // count.
       if (GameState.level > 3) {
    	   rightSprites = new Sprite[300];
    	   rightSprites[0] = new Sprite();
    	   rightSprites[0].init();
    	   rightSprites[0].setState(GameState.moveInterval);
    	   recordType(rightSprites[0].type);
       }
       if (GameState.musicOn) {
           MidPlayer.play("game.mid",-1);
       }
   }

   /**
    * 0 drops gameplay sheets, 2 drops the level choice sheet, and any other value, including 1,
    * drops dialog sheets. Always returns false.
    */
   public static final boolean clearImages(int group) {
       // Only nulls the references; the sheets are loaded again by the staged loaders in
       // updateScene.
       switch (group) {
           case 0:
        	   HudRenderer.dialogBigMapSheet = null;
        	   HudRenderer.okExitSheet = null;
        	   HudRenderer.ballSheet = null;
        	   HudRenderer.ballItemSheet = null;
        	   HudRenderer.caputSheet = null;
        	   HudRenderer.ballBlastSheet = null;
        	   HudRenderer.rimSheet = null;
        	   HudRenderer.channelSheet = null;
        	   HudRenderer.bigNameSheet = null;
        	   HudRenderer.smallFigureSheet = null;
        	   HudRenderer.itemSheet = null;
        	   HudRenderer.cucurbitSheet = null;
        	   HudRenderer.cucurbitMaxSheet = null;
        	   HudRenderer.cucurbitAddSheet = null;
        	   HudRenderer.menuChoices = null;
        	   HudRenderer.popups = null;
        	   HudRenderer.bigFigureSheet = null;
        	   HudRenderer.menuBMSheet = null;
        	   HudRenderer.pictureSheets = null;
               break;
           case 2:
        	   HudRenderer.gameChoiceSheet = null;
               break;
           default://对话后,卸载的图片
        	   HudRenderer.dialogCloudSheet = null;//对话框
        	   HudRenderer.dialogBigMapSheet = null;//大地图
        	   HudRenderer.fatherSheet = null;
        	   HudRenderer.sonSheet = null;
        	   HudRenderer.rimSheet = null;
               break;
       }
       // Collection runs after the references are dropped so the freed sheets can be reclaimed
       // before the next loads.
       System.gc();//清理垃圾内存
       return false;
   }

   /**
    * Three-way frame handler. It shows the purchase prompt while purchaseState is 0 and inDialog
    * is false. While inDialog is set it shows the staged dialog. Otherwise it loads the level in
    * stages, then draws the game. It returns true from the prompt and dialog paths.
    */
   public static final boolean updateScene(Graphics g) {
       // The prompt applies only while no dialog is active and level is 0 or more. Each frame it
       // masks the whole 176x220 screen, sets dialogState 11 and returns true until one of the two
       // keys is taken.
       if (purchaseState == 0 && !GameState.inDialog && GameState.level > -1) {
           HudRenderer.fillMaskedRect(g, 0, 0, 176, 220, 0, 0, true);
           MainCanvas.dialogState = 11;
           // A -6 press tries the purchase. On success purchaseState becomes 1, is saved and the
           // prompt text is replaced; on failure another text is set and false is returned, so the
           // prompt stays up for another try.
           if (MainCanvas.checkKeyPressed(-6, 1000, true)) {
               if (MyMIDlet.buy()) {
                   purchaseState = 1;
                   MainCanvas.instance.saveWapState();
                   MainCanvas.dialogState = 0;
                   GameState.charIndex = 0;
                   // charIndex 0 and empty typedLines restart the text display from its first
                   // character for the new text.
                   for (int i = 0; i < GameState.typedLines.length; i++) {
                       GameState.typedLines[i] = "";
                   }
                   MainCanvas.purchasePromptText = "\u7cbe\u54c1\u6e38\u620f\uff0c\u5c3d\u60c5\u6e38\u73a9\u3002\u4e00\u6b21\u6027\u6536\u8d396\u5143\uff0c2\u5143/\u6761\uff0c\u51713\u6761\uff0c\u4e0d\u542b\u901a\u4fe1\u8d39\uff0c\u4ed8\u8d39\u540e\u4e0d\u518d\u6536\u53d6\u4efb\u4f55\u8d39\u7528\u3002\u5ba2\u670d\u7535\u8bdd\uff1a010-55501234";
                   System.gc();
                   return true;
               }
               MainCanvas.purchasePromptText = "\u8d2d\u4e70\u5931\u8d25\u8bf7\u91cd\u8bd5";
               GameState.charIndex = 0;
               for (int i = 0; i < GameState.typedLines.length; i++) {
                   GameState.typedLines[i] = "";
               }
               System.gc();
               return false;
           }
           // Toggles fadeIn and starts the fade. fadeRadius 1 grows when fading in and 110
           // shrinks when fading out, and the same pattern is used everywhere below.
           if (MainCanvas.checkKeyPressed(-7, -8, true)) {
               GameState.fadeIn = !GameState.fadeIn;
               if (GameState.fadeIn) {
                   GameState.fadeRadius = 1;
               } else {
                   GameState.fadeRadius = 110;
               }
               // Leaving the prompt this way turns play off and moves to screenState 6 with the
               // fade toggled; purchaseState stays 0, so the prompt shows again the next time this
               // path is reached.
               MainCanvas.inPlay = false;
               GameState.screenState = 6;
               MainCanvas.dialogState = 0;
               GameState.charIndex = 0;
               for (int i = 0; i < GameState.typedLines.length; i++) {
                   GameState.typedLines[i] = "";
               }
               MainCanvas.purchasePromptText = null;
               return true;
           }
           return true;
       }
       if (GameState.inDialog) {
           // Fade step: when fading in from 1 the radius grows by 10 each frame (1, 11, ... 101,
           // 111), then snaps to 0 once it is past 110. When fading out from 110 it drops by 10 to
           // 0; a value that skips past 0, such as 5 to -5, is set to 0 on the next frame.
           if (GameState.fadeRadius == 0 || !GameState.fadeIn) {
               if (GameState.fadeRadius != 0) {
                   if (GameState.fadeRadius > 0) {
                       GameState.fadeRadius -= 10;
                   } else {
                       GameState.fadeRadius = 0;
                   }
               }
           } else if (GameState.fadeRadius < 110) {
               GameState.fadeRadius += 10;
           } else {
               GameState.fadeRadius = 0;
           }
           // loadPhase 0 loads one step per frame and loadPhase 2 runs. Only steps 0-7 do work,
           // but loadStep still runs to 26 so loading always takes 26 frames, drawing the
           // background each time. loadStep is reset so the next load starts at step 0.
           if (GameState.loadPhase == 0) {//分多次tick装入图片
               // Steps 0-2 release the gameplay and level choice sheets and images group 1 before
               // the dialog sheets load in steps 3-7, so the two sets are never held together.
               switch (GameState.loadStep) {
                   case 0:
                	   clearImages(0);
                       break;
                   case 1:
                       clearImages(2);
                       break;
                   case 2:
                       GameScreens.releaseImages(1);
                       break;
                   case 3:
                       // Resets dialog state before its first image loads. panelOpening true here
                       // means the panel is opening.
                       GameState.dialogEntry = 0;
                       GameState.charIndex = 0;
                       GameState.panelOpening = true;
                       GameState.panelSlide = 0;
                       HudRenderer.dialogCloudSheet = new SpriteImage(HudRenderer.loadResource("ImageDialogCloud",g));
                       break;
                   case 4:
                       HudRenderer.dialogBigMapSheet = new SpriteImage(HudRenderer.loadResource("ImageDialogBigMap",g));
                       break;
                   case 5:
                       HudRenderer.fatherSheet = new SpriteImage(HudRenderer.loadResource("ImageDialogFather",g));
                       break;
                   case 6:
                       HudRenderer.sonSheet = new SpriteImage(HudRenderer.loadResource("ImageDialogSon",g));
                       break;
                   case 7:
                       HudRenderer.rimSheet = new SpriteImage(HudRenderer.loadResource("ImageBigMapRim3",g));
                       break;
                   default:
                       break;
               }

               GameState.loadStep++;
               BackgroundLayer.draw(g);
               if (GameState.loadStep > 25) {
                   GameState.loadStep = 0;
                   GameState.loadPhase = 2;
               }
           } else if (GameState.loadPhase == 2) {
               // Drawing order is the mask, the cloud backdrop, the dialog panel with portraits,
               // and then the rim strip on top.
               HudRenderer.fillMaskedRect(g, 0, 0, 176, 220, 0, GameState.fadeRadius, GameState.fadeIn);
               HudRenderer.drawSpriteTransformed(g, HudRenderer.dialogCloudSheet, 0, 0, 0, 0, GameState.fadeRadius, GameState.fadeIn);
               drawDialog(g);
               // Tiles rimSheet across the 176 px width. The +1 covers the partial tile left by
               // integer division: a width of 50 gives 4 tiles.
               int tiles = (176 / HudRenderer.rimSheet.width) + 1;
               for (int i = 0; i < tiles; i++) {
                   // Tiles are placed leftward from x 176, one tile width apart, at y 235.
                   HudRenderer.drawSpriteTransformed(g, HudRenderer.rimSheet, 176 - (HudRenderer.rimSheet.width * i), 235, 1, 40, GameState.fadeRadius, GameState.fadeIn);
               }
           }
           // Every dialog frame returns true, whether loading or drawing.
           return true;
       }
       // Load order matters. Step 0 frees all sheets, step 1 resets the level, and step 17 must
       // allocate menuChoices before steps 18 and 20 fill it. Steps 19 and 21 read sizes of images
       // loaded in the step before.
       if (GameState.loadPhase == 0) {//读取图片
           switch (GameState.loadStep) {
               case 0:
            	   // Step 0 frees every sheet group, including dialog group 1, so nothing from the
            	   // previous screen survives into the level.
            	   clearImages(0);
                   clearImages(1);
                   clearImages(2);
                   GameScreens.releaseImages(1);
                   break;
               case 1:
            	   // resetGame also saves, loads the lane paths and seeds the first sprites, so
            	   // play state is ready well before loadPhase reaches 2.
            	   resetGame();
                   break;
               case 2:
                   HudRenderer.dialogBigMapSheet = new SpriteImage(HudRenderer.loadResource("ImageDialogBigMap",g));
                   break;
               case 3:
                   HudRenderer.ballSheet = new SpriteImage(HudRenderer.loadResource("ImageBall1",g));
                   break;
               case 4:
                   HudRenderer.okExitSheet = new SpriteImage(HudRenderer.loadResource("ImageStringOKEXIT",g));
                   break;
               case 5:
                   HudRenderer.ballItemSheet = new SpriteImage(HudRenderer.loadResource("ImageBallItem",g));
                   break;
               case 6:
                   HudRenderer.caputSheet = new SpriteImage(HudRenderer.loadResource("ImageCaput",g));
                   break;
               case 7:
                   HudRenderer.ballBlastSheet = new SpriteImage(HudRenderer.loadResource("ImageBallBlast",g));
                   break;
               case 8:
                   HudRenderer.rimSheet = new SpriteImage(HudRenderer.loadResource("ImageBigMapRim3",g));
                   break;
               case 9:
                   // The channel background and the level name image are picked by level number:
                   // level 3 loads "ImageGameChannels3" and "ImageGameBigNameB3".
                   HudRenderer.channelSheet = new SpriteImage(HudRenderer.loadResource("ImageGameChannels"+GameState.level,g));
                   break;
               case 10:
                   HudRenderer.bigNameSheet = new SpriteImage(HudRenderer.loadResource("ImageGameBigNameB"+GameState.level,g));//本关关卡图片
                   break;
               case 11:
                   HudRenderer.bigFigureSheet = new SpriteImage(HudRenderer.loadResource("ImageFigureBig",g));
                   break;
               case 12:
                   HudRenderer.smallFigureSheet = new SpriteImage(HudRenderer.loadResource("ImageFigureSmail",g));
                   break;
               case 13:
                   HudRenderer.itemSheet = new SpriteImage(HudRenderer.loadResource("ImageItemMax",g));
                   break;
               case 14:
                   HudRenderer.cucurbitSheet = new SpriteImage(HudRenderer.loadResource("ImageCucurbit",g));
                   break;
               case 15:
                   HudRenderer.cucurbitMaxSheet = new SpriteImage(HudRenderer.loadResource("ImageCucurbitMax",g));
                   break;
               case 16:
                   HudRenderer.cucurbitAddSheet = new SpriteImage(HudRenderer.loadResource("ImageCucurbitAdd",g));
                   break;
               case 17:
                   HudRenderer.menuChoices = new MenuChoice[2];
                   break;
               case 18:
                   HudRenderer.menuChoices[0] = new MenuChoice(HudRenderer.loadResource("ImageMenuStringMenu",g));
                   break;
               case 19:
                   // Anchors the menu button to the bottom-right corner: a 30x12 image lands at x
                   // 143, y 205.
                   HudRenderer.menuChoices[0].x = 173 - HudRenderer.menuChoices[0].image.width;
                   HudRenderer.menuChoices[0].y = 217 - HudRenderer.menuChoices[0].image.height;
                   break;
               case 20:
                   HudRenderer.menuChoices[1] = new MenuChoice(HudRenderer.loadResource("ImageMenuChoice",g));
                   break;
               case 21:
                   // The cursor's start position matches the menuChoice 0 row; the menu code adds
                   // menuChoice*(5+smallFontHeight) to this y when the selection moves.
                   HudRenderer.menuChoices[1].x = (88 - (RenderTables.smallCharWidth * 2)) - 15;
                   HudRenderer.menuChoices[1].y = (78 - RenderTables.smallFontHeight) + (RenderTables.smallFontHeight / 3);
                   break;
               case 22:
                   // The cursor animation settings must be set before drawGame first draws
                   // menuChoices[1] in the menu.
                   HudRenderer.menuChoices[1].frameCount = 3;
                   HudRenderer.menuChoices[1].frameDelay = 2;
                   HudRenderer.menuChoices[1].frameHeight = 15;
                   HudRenderer.menuChoices[1].active = true;
                   // drawGame and spawnPopup both assume 20 popup slots.
                   HudRenderer.popups = new Popup[20];
                   // The first 100 point slots are zeroed for the new level.
                   for (int i = 0; i < 100; i++) {
                       GameState.pointX[i] = 0;
                       GameState.pointY[i] = 0;
                   }
                   GameState.comboCount = 0;
                   for (int i = 0; i < 3; i++) {
                       // coinMeter[0] is the coin meter read by hasEnoughCoins, so every level
                       // starts with no coins.
                       GameState.coinMeter[i] = 0;
                   }
                   GameState.itemChoice = 0;
                   break;
               default:
                   break;
           }
           GameState.loadStep++;
           BackgroundLayer.draw(g);
           if (GameState.loadStep > 25) {//25次tick读完所有的图片
               GameState.loadStep = 0;
               GameState.loadPhase = 2;
           }
       } else if (GameState.loadPhase != 1) {
           drawGame(g);
       }
       // Load and play frames return false, and only the prompt and dialog paths return true.
       return false;
   }

   /**
    * panelSlide 0..5 is the slide of the hud panel. panelOpening true opens it and false closes
    * it. When fully open, the two portraits alternate by dialogEntry parity, and the animated one
    * changes frame every two cursor steps: cursor 0-1 shows frame 0, 2-3 frame 1.
    */
   public static final void drawDialog(Graphics graphics) {//对话框
       HudRenderer.drawHud(graphics, GameState.panelSlide, 25);
       // The panel opens by one step per frame, so it is fully open on the sixth frame. Only then
       // does dialogState become 5 and the portraits appear.
       if (GameState.panelOpening) {
           if (GameState.panelSlide < 5) {
               GameState.panelSlide++;
           } else {
        	   MainCanvas.dialogState = 5;
               if (GameState.dialogEntry % 2 == 0) {
                   // The source x steps by the portrait width, 111 on the father sheet and 67 on
                   // the son sheet, so a charIndex of 2 or 3 selects x 111 or 67 and 4 returns to
                   // 0.
                   HudRenderer.drawSpriteAligned(graphics, HudRenderer.fatherSheet, 68, 57, (((GameState.charIndex >> 1) % 2) * 111) + 0, 0, 111, 91, 0, 40, 0, true);
                   HudRenderer.drawSpriteAligned(graphics, HudRenderer.sonSheet, 108, 133, 0, 0, 67, 92, 0, 20, 0, true);
               } else {
                   HudRenderer.drawSpriteAligned(graphics, HudRenderer.fatherSheet, 68, 57, 0, 0, 111, 91, 0, 40, 0, true);
                   HudRenderer.drawSpriteAligned(graphics, HudRenderer.sonSheet, 108, 133, (((GameState.charIndex >> 1) % 2) * 67) + 0, 0, 67, 92, 0, 20, 0, true);
               }
           }
       } else if (GameState.panelSlide > 0) {
           GameState.panelSlide--;
       } else {
           // Runs once the panel has closed. menuChoice 0 only hides the menu; any other value
           // fades out with screenState 2.
           switch (menuChoice) {
               case 0:
            	   menuShown = false;
                   break;
               default:
                   GameState.fadeIn = true;
                   GameState.fadeRadius = 1;
                   MainCanvas.inPlay = false;
                   GameState.screenState = 2;
                   break;
           }
       }
   }

   /**
    * Overlays take priority in this order: game over, level cleared, item menu, help, menu, then
    * play. The menu button, score and picksLeft digit are drawn after any of them. gapIndex is
    * reset every frame before the lanes are scanned.
    */
   public static final void drawGame(Graphics graphics) {
       // Same fade step as in the dialog path of updateScene: up by 10 to past 110 then 0 while
       // fading in, and down by 10 to 0 otherwise.
       if (GameState.fadeRadius == 0 || !GameState.fadeIn) {
           if (GameState.fadeRadius != 0) {
               if (GameState.fadeRadius > 0) {
                   GameState.fadeRadius -= 10;
               } else {
                   GameState.fadeRadius = 0;
               }
           }
       } else if (GameState.fadeRadius < 110) {
           GameState.fadeRadius += 10;
       } else {
           GameState.fadeRadius = 0;
       }
       // While an item runs the lane background is replaced by a masked fill; otherwise
       // channelSheet is drawn under the current fade.
       if (itemActive) {
    	   HudRenderer.fillMaskedRect(graphics, 0, 0, 176, 220, 0, 0, true);
       } else {
    	   HudRenderer.drawSpriteTransformed(graphics, HudRenderer.channelSheet, 0, 0, 0, 0, GameState.fadeRadius, GameState.fadeIn);
       }
       gapIndex = -1;
       if (gameOver) {
    	   // The pending score and both digit arrays are zeroed on every game-over frame, so the
    	   // scoreboard drawn below reads all zeros.
    	   GameState.pendingScore = 0;
           for (int i = 0; i < 6; i++) {
        	   GameState.scoreDigits[i] = 0;
        	   GameState.pendingDigits[i] = 0;
           }
		   HudRenderer.drawHud(graphics, GameState.panelSlide, 0);
           if (GameState.panelOpening) {
        	   if (GameState.panelSlide < 5) {
        		   GameState.panelSlide++;
        	   } else {
        		   MainCanvas.dialogState = 8;
        		   // -6 closes the panel, which then leads to the retry or dialog branch below; -7
        		   // leaves to screenState 6 with play turned off.
        		   if (MainCanvas.checkKeyPressed(-6, 1000, true)) {
        			   MainCanvas.dialogState = 0;
        			   GameState.panelOpening = false;
        		   } else if (MainCanvas.checkKeyPressed(-7, 1000, true)) {
                       MainCanvas.dialogState = 0;
                       GameState.fadeIn = !GameState.fadeIn;
                       if (GameState.fadeIn) {
                           GameState.fadeRadius = 1;
                       } else {
                           GameState.fadeRadius = 110;
                       }
                       MainCanvas.inPlay = false;
                       GameState.screenState = 6;
                   }
               }
           } else {
        	   if (GameState.panelSlide <= 0) {
        		   // Once the panel has closed, challengeMode reloads through loadPhase 0.
        		   // Otherwise, on levels other than 8, its dialog is loaded from "s.szd" and
        		   // inDialog routes updateScene into the dialog.
        		   if (GameState.challengeMode) {
        			   GameState.fadeIn = !GameState.fadeIn;
        			   if (GameState.fadeIn) {
        				   GameState.fadeRadius = 1;
        			   } else {
                           GameState.fadeRadius = 110;
        			   }
        			   GameState.loadPhase = 0;
        			   return;
                   }
                   if (GameState.level != 8) {
                       MainCanvas.loader.loadData("s.szd", GameState.level);
                       GameState.fadeIn = !GameState.fadeIn;
                       if (GameState.fadeIn) {
                           GameState.fadeRadius = 1;
                       } else {
                           GameState.fadeRadius = 110;
                       }
                       GameState.loadPhase = 0;
                       GameState.inDialog = true;
                   } else {
                       GameState.fadeIn = !GameState.fadeIn;
                       if (GameState.fadeIn) {
                           GameState.fadeRadius = 1;
                       } else {
                           GameState.fadeRadius = 110;
                       }
                       GameState.loadPhase = 0;
                   }
                   return;
               }
        	   // The panel closes by one step per frame before the branch above runs.
        	   GameState.panelSlide--;
           }
       } else if (levelCleared) {
           // picksLeft is the number of picks left, and resetGame sets it to 1. Each -6 press adds
           // one to the highlighted itemLevels entry; the last one closes the panel.
           if (GameState.picksLeft != 0) {
               HudRenderer.drawHud(graphics, GameState.panelSlide, 0);
               if (GameState.panelOpening) {
                   if (GameState.panelSlide < 5) {
                       GameState.panelSlide++;
                   } else {
                       // The remaining pick count is drawn at the top of the panel, above three
                       // item icons at x 29, 73 and 117 with their levels 30 px to the right of
                       // each.
                       HudRenderer.drawNumber(graphics, HudRenderer.bigFigureSheet, "" + GameState.picksLeft, 9, 14, 20, 55, 0, 40, 0, true);
                       MainCanvas.dialogState = 10;
                       HudRenderer.drawSpriteAligned(graphics, HudRenderer.itemSheet, 29, 100, 0, 0, 30, 45, 0, 36, 0, true);
                       HudRenderer.drawNumber(graphics, HudRenderer.bigFigureSheet, "" + GameState.itemLevels[0], 9, 14, 59, 100, 0, 36, 0, true);
                       HudRenderer.drawSpriteAligned(graphics, HudRenderer.itemSheet, 73, 100, 0, 45, 30, 30, 0, 36, 0, true);
                       HudRenderer.drawNumber(graphics, HudRenderer.bigFigureSheet, "" + GameState.itemLevels[1], 9, 14, 103, 100, 0, 36, 0, true);
                       HudRenderer.drawSpriteAligned(graphics, HudRenderer.itemSheet, 117, 100, 0, 75, 30, 48, 0, 36, 0, true);
                       HudRenderer.drawNumber(graphics, HudRenderer.bigFigureSheet, "" + GameState.itemLevels[2], 9, 14, 147, 100, 0, 36, 0, true);
                       // The highlight x is 29 + itemChoice*44, giving 29, 73 and 117 to match the
                       // three item icons.
                       HudRenderer.drawRectOutline(graphics, 29 + (GameState.itemChoice * 44), 51, 30, 49, 0, 0, true);
                       HudRenderer.drawSpriteAligned(graphics, HudRenderer.okExitSheet, 33, 165, 0, 0, 34, 14, 0, 36, 0, true);
                       // Left and right wrap itemChoice within 0..2.
                       if (MainCanvas.checkKeyPressed(-3, Canvas.KEY_NUM4, true)) {
                           GameState.itemChoice--;
                           if (GameState.itemChoice < 0) {
                               GameState.itemChoice = 2;
                           }
                           // After each move the animation mode shows whether the coin meter is
                           // full: 1 when it is, 0 otherwise.
                           if (hasEnoughCoins()) {
                               AnimationPlayer.mode = 1;
                           } else {
                               AnimationPlayer.mode = 0;
                           }
                       } else if (MainCanvas.checkKeyPressed(-4, Canvas.KEY_NUM6, true)) {
                           GameState.itemChoice++;
                           if (GameState.itemChoice > 2) {
                               GameState.itemChoice = 0;
                           }
                           if (hasEnoughCoins()) {
                               AnimationPlayer.mode = 1;
                           } else {
                               AnimationPlayer.mode = 0;
                           }
                       } else if (MainCanvas.checkKeyPressed(-6, 1000, true)) {
                           // The highlighted item's level rises by one with no upper bound.
                           GameState.itemLevels[GameState.itemChoice]++;
                           // The last pick keeps picksLeft at 1 until the panel has closed.
                           if (GameState.picksLeft == 1) {
                               GameState.panelOpening = false;
                               MainCanvas.dialogState = 0;
                           } else {
                               GameState.picksLeft--;
                           }
                       }
                   }
               } else {
                   MainCanvas.dialogState = 0;
                   // After the pick panel closes it reopens with picksLeft 0, so the next frame
                   // shows the second stage below.
                   if (GameState.panelSlide <= 0) {
                       GameState.panelOpening = true;
                       GameState.panelSlide = 0;
                       GameState.picksLeft = 0;
                       return;
                   }
                   GameState.panelSlide--;
               }
               return;
           }
           // Second stage, with picksLeft 0: a plain panel with dialogState 7 that -6 closes,
           // after which the code below moves the game on.
           HudRenderer.drawHud(graphics, GameState.panelSlide, 0);
           if (GameState.panelOpening) {
               if (GameState.panelSlide < 5) {
                   GameState.panelSlide++;
               } else {
                   MainCanvas.dialogState = 7;
                   if (MainCanvas.checkKeyPressed(-6, 1000, true)) {
                       MainCanvas.dialogState = 0;
                       GameState.panelOpening = false;
                   }
               }
           } else {
               if (GameState.panelSlide <= 0) {
                   if (GameState.challengeMode) {
                       if (GameState.level != 4 && GameState.level != 8) {
                           spawnLimit += 10;
                       } else {
                           spawnLimit += 10;
                       }
                       GameState.loadPhase = 0;
                       // The progress cap is level*3+3, so level 2 stops at 9; level 8 may go
                       // on to 30. spawnLimit grows by 10 each time.
                       if (GameState.pieceCount < GameState.level * 3 + 3) {
                           GameState.pieceCount++;
                       } else if (GameState.level == 8 && GameState.pieceCount < 30) {
                           GameState.pieceCount++;
                       }
                       // Challenge mode replays the same level after saving the new pieceCount and
                       // the larger spawnLimit.
                       MainCanvas.instance.saveGame();
                       MainCanvas.instance.saveWapFlag();
                       return;
                   }
                   // Levels below 7 advance, save and open the dialog through inDialog. Finishing
                   // level 7 loads the ending (block 11) instead, and level 8 sets openSlots 9.
                   if (GameState.level < 7) {
                       // openLevel and openSlots follow the new level: clearing level 2 gives
                       // level 3, openLevel 3 and openSlots 3.
                       GameState.level++;
                       GameState.openLevel = GameState.level;
                       GameState.openSlots = GameState.openLevel;
                       MainCanvas.instance.saveGame();
                       MainCanvas.instance.saveWapFlag();
                       MainCanvas.loader.loadData("s.szd", GameState.level);
                       GameState.fadeIn = !GameState.fadeIn;
                       if (GameState.fadeIn) {
                           GameState.fadeRadius = 1;
                       } else {
                           GameState.fadeRadius = 110;
                       }
                       GameState.loadPhase = 0;
                       if (GameState.level < 8) {
                           GameState.inDialog = true;
                       }
                       return;
                   }
                   if (GameState.level != 8) {
                       MainCanvas.loader.loadData("s.szd", 11);
                       GameState.openLevel = 8;
                       GameState.openSlots = GameState.openLevel;
                       GameState.fadeIn = !GameState.fadeIn;
                       if (GameState.fadeIn) {
                           GameState.fadeRadius = 1;
                       } else {
                           GameState.fadeRadius = 110;
                       }
                       MainCanvas.inPlay = false;
                       // Ending route: play is turned off and screenState becomes 4 with the
                       // ending text already loaded.
                       GameState.screenState = 4;
                   } else {
                       GameState.fadeIn = !GameState.fadeIn;
                       if (GameState.fadeIn) {
                           GameState.fadeRadius = 1;
                       } else {
                           GameState.fadeRadius = 110;
                       }
                       GameState.openSlots = 9;
                       MainCanvas.inPlay = false;
                       GameState.screenState = 6;
                   }
                   // Both end-of-game branches save after openLevel and openSlots change.
                   MainCanvas.instance.saveGame();
                   MainCanvas.instance.saveWapFlag();
                   return;
               }
               GameState.panelSlide--;
           }
       } else {
    	   // In the item menu, -7 closes without using an item. -5 sets itemRequest 42, which the
    	   // play screen treats as a request to fire the item.
    	   if (itemMenuShown) {
    		   HudRenderer.drawHud(graphics, GameState.panelSlide, 0);
               if (GameState.panelOpening) {
            	   if (GameState.panelSlide < 5) {
            		   GameState.panelSlide++;
            	   } else {
            		   HudRenderer.drawSpriteAligned(graphics, HudRenderer.itemSheet, 29, 100, 0, 0, 30, 45, 0, 36, 0, true);
            		   HudRenderer.drawSpriteAligned(graphics, HudRenderer.itemSheet, 73, 100, 0, 45, 30, 30, 0, 36, 0, true);
            		   HudRenderer.drawSpriteAligned(graphics, HudRenderer.itemSheet, 117, 100, 0, 75, 30, 48, 0, 36, 0, true);
            		   HudRenderer.drawNumber(graphics, HudRenderer.bigFigureSheet, "" + GameState.itemLevels[0], 9, 14, 44, 110, 0, 3, 0, true);
            		   HudRenderer.drawNumber(graphics, HudRenderer.bigFigureSheet, "" + GameState.itemLevels[1], 9, 14, 88, 110, 0, 3, 0, true);
            		   HudRenderer.drawNumber(graphics, HudRenderer.bigFigureSheet, "" + GameState.itemLevels[2], 9, 14, 132, 110, 0, 3, 0, true);
            		   // Same highlight x as the pick panel, 29 + itemChoice*44, but 69 px tall
            		   // here instead of 49.
            		   HudRenderer.drawRectOutline(graphics, 29 + (GameState.itemChoice * 44), 51, 30, 69, 0, 0, true);
            		   HudRenderer.drawSpriteAligned(graphics, HudRenderer.okExitSheet, 143, 165, 34, 0, 34, 14, 0, 40, 0, true);
            		   HudRenderer.drawSpriteAligned(graphics, HudRenderer.okExitSheet, 33, 165, 0, 0, 34, 14, 0, 36, 0, true);
            		   if (MainCanvas.checkKeyPressed(-3, Canvas.KEY_NUM4, true)) {
            			   GameState.itemChoice--;
            			   if (GameState.itemChoice < 0) {
            				   GameState.itemChoice = 2;
            			   }
            			   if (hasEnoughCoins()) {
            				   AnimationPlayer.mode = 1;
            			   } else {
            				   AnimationPlayer.mode = 0;
            			   }
            		   } else if (MainCanvas.checkKeyPressed(-4, Canvas.KEY_NUM6, true)) {
                           GameState.itemChoice++;
                           if (GameState.itemChoice > 2) {
                               GameState.itemChoice = 0;
                           }
                           if (hasEnoughCoins()) {
                               AnimationPlayer.mode = 1;
                           } else {
                               AnimationPlayer.mode = 0;
                           }
                       } else if (MainCanvas.checkKeyPressed(-7, -8, true)) {
                           // Clearing itemRequest keeps a closed menu from firing the item on the
                           // next play frame.
                           GameState.itemRequest = 0;
                           GameState.panelOpening = false;
                       } else if (MainCanvas.checkKeyPressed(-5, -6, true)) {
                           GameState.itemRequest = 42;
                           GameState.panelOpening = false;
                       }
            	   }
               } else if (GameState.panelSlide > 0) {
            	   GameState.panelSlide--;
               } else {
                   itemMenuShown = false;
               }
               return;
           }
           if (helpShown) {
               // The finger sheet is loaded on first use and freed again when help closes.
               if (HudRenderer.fingerSheet == null) {
                   HudRenderer.fingerSheet = new SpriteImage(HudRenderer.loadResource("ImageFinger",graphics));
               }
               // A null helpLines, or an empty first line, rebuilds the text from block 12,
               // wrapped to 156 px, and resets scrolling; setting helpLines to null on exit forces
               // this again next time.
               if (GameState.helpLines == null || GameState.helpLines[0] == null) {
                   MainCanvas.loader.loadData("s.szd", 12);
                   GameState.helpLines = MainCanvas.loader.wrapText(GameState.textEntries[0], RenderTables.smallFont, 156);
                   MainCanvas.scrollOffset = 0;
               }
               // -7 leaves help for the menu with a fade toggle; both help resources are dropped
               // first.
               if (MainCanvas.checkKeyPressed(-7, -8, true)) {
                   GameState.fadeIn = !GameState.fadeIn;
                   if (GameState.fadeIn) {
                       GameState.fadeRadius = 1;
                   } else {
                       GameState.fadeRadius = 110;
                   }
                   GameState.helpLines = null;
                   HudRenderer.fingerSheet = null;
                   MainCanvas.dialogState = 0;
                   helpShown = false;
                   menuShown = true;
                   return;
               }
               GameScreens.drawHelpScreen(graphics);
               return;
           }
           if (menuShown) {
               HudRenderer.drawHud(graphics, GameState.panelSlide, 0);
               if (GameState.panelOpening) {
                   if (GameState.panelSlide < 5) {
                       GameState.panelSlide++;
                   } else {
                       MainCanvas.dialogState = 3;
                       HudRenderer.menuChoices[1].draw(graphics, 1, 0, true);
                       // On -6, menuChoice 1 toggles music and starts or stops the track, 2 swaps
                       // the menu for help, and 0 or 3 start closing the panel.
                       if (MainCanvas.checkKeyPressed(-6, 1000, true)) {
                           if (menuChoice == 1) {
                        	   GameState.musicOn = !GameState.musicOn;
                               if (GameState.musicOn) {
                                   MidPlayer.play("game.mid",-1);
                               } else {
                                   MidPlayer.stop();
                               }
                           } else if (menuChoice == 2) {
                        	   helpShown = true;
                        	   menuShown = false;
                           } else {
                               MainCanvas.dialogState = 0;
                               GameState.panelOpening = false;
                           }
                       } else if (MainCanvas.checkKeyPressed(-1, Canvas.KEY_NUM2, true)) {
                    	   menuChoice--;
                           if (menuChoice < 0) {
                        	   menuChoice = 3;
                           }
                           HudRenderer.menuChoices[1].y = (78 - RenderTables.smallFontHeight) + (RenderTables.smallFontHeight / 3) + (menuChoice * (5 + RenderTables.smallFontHeight));
                           HudRenderer.menuChoices[1].frameIndex -= 4;
                           if (HudRenderer.menuChoices[1].frameIndex < 0) {
                               HudRenderer.menuChoices[1].frameIndex = 16;
                           }
                       }
                       if (MainCanvas.checkKeyPressed(-2, Canvas.KEY_NUM8, true)) {
                    	   menuChoice++;
                           if (menuChoice > 3) {
                        	   menuChoice = 0;
                           }
                           HudRenderer.menuChoices[1].y = (78 - RenderTables.smallFontHeight) + (RenderTables.smallFontHeight / 3) + (menuChoice * (5 + RenderTables.smallFontHeight));
                           HudRenderer.menuChoices[1].frameIndex -= 4;
                           if (HudRenderer.menuChoices[1].frameIndex < 0) {
                               HudRenderer.menuChoices[1].frameIndex = 16;
                           }
                       }
                   }
               } else if (GameState.panelSlide > 0) {
            	   GameState.panelSlide--;
               } else {
                   // Once the panel has closed, choice 0 resumes play; any other choice left open,
                   // here only 3, fades out to screenState 6.
                   switch (menuChoice) {
                       case 0:
                    	   menuShown = false;
                           break;
                       default:
                           GameState.fadeIn = !GameState.fadeIn;
                           if (GameState.fadeIn) {
                               GameState.fadeRadius = 1;
                           } else {
                               GameState.fadeRadius = 110;
                           }
                           MainCanvas.inPlay = false;
                           GameState.screenState = 6;
                           break;
                   }
               }
           } else {
               // Keys are read only once the fade has settled at 0, so no input is taken during a
               // fade.
               if (GameState.fadeRadius == 0) {
                   if (MainCanvas.checkKeyPressed(-7, -8, true)) {
                	   menuShown = true;
                       GameState.panelOpening = true;
                       GameState.panelSlide = 0;
                       return;
                   }
                   // The item menu needs no running item and a full coin meter. The key is tested
                   // before the meter, so a -6 press is taken even when the meter is short.
                   if (!itemActive && MainCanvas.checkKeyPressed(-6, 1000, true) && hasEnoughCoins()) {
                	   itemMenuShown = true;
                       GameState.panelOpening = true;
                       GameState.panelSlide = 0;
                   } else if (MainCanvas.checkKeyPressed(Canvas.KEY_STAR, 1000, true) || GameState.itemRequest != 0) {//*键
                	   GameState.itemRequest = 0;
                	   if (hasEnoughCoins() || GameState.windowStart > 0) {
                		   GameState.windowStart--;
                		   GameState.effectCount = 0;
                           stopAll();
                           itemActive = true;
                           // stopAll stops every sprite while the item runs; drawItemEffect
                           // calls resumeAll when it ends.
                           stopAll();
                           resetCoins();
                           AnimationPlayer.mode = 0;
                           itemPhase = 0;
                       }
                   }
               }
               // The level counts as cleared when both lanes are empty, with an unallocated right
               // lane treated as empty; the clear panel opens from the next frame.
               if (leftCount == 0 && (rightSprites == null || rightCount == 0)) {
                   GameState.fadeIn = !GameState.fadeIn;
                   if (GameState.fadeIn) {
                       GameState.fadeRadius = 1;
                   } else {
                       GameState.fadeRadius = 110;
                   }
                   GameState.panelOpening = true;
                   GameState.panelSlide = 0;
                   levelCleared = true;
                   return;
               }
               if (leftCount > 0) {//左边绘画
                   // Walking from the tail to the head keeps neighbours at least 15 apart: with
                   // sprite i at x 40 and sprite i-1 at 50, the one ahead is pushed to 55. Exactly
                   // 15 apart changes nothing, and a gap over 15 sets gapIndex once.
                   for (int i = leftCount - 1; i >= 0; i--) {//从队尾往前画
                       if (i > 0 && leftSprites[i - 1].x > leftSprites[i].x + 15) {
                           if (gapIndex < 0) {
                               gapIndex = i - 1;
                           }
                       } else if (i > 0 && leftSprites[i - 1].x < leftSprites[i].x + 15) {
                           leftSprites[i - 1].x = leftSprites[i].x + 15;
                       }
                       if (GameState.chainDirection > 0) {
                           // While chainDirection is positive, sprites behind the gap draw in
                           // mode 0 and those at or ahead of it in mode 1. gapIndex is not reset
                           // between lanes, so a gap found on the left also sets the split for
                           // the right lane.
                           if (i > gapIndex) {
                               leftSprites[i].draw(graphics, 0, 0);
                           } else {
                               leftSprites[i].draw(graphics, 1, 0);
                           }
                       } else {
                           leftSprites[i].draw(graphics, 0, 0);
                       }
                   }
               }
               // The right lane follows the same spacing rules; its draw calls pass 1 as the last
               // argument where the left passes 0.
               if (rightSprites != null && rightCount > 0) {//右边绘画,与左边相同
                   for (int i = rightCount - 1; i >= 0; i--) {
                       if (i > 0 && rightSprites[i - 1].x > rightSprites[i].x + 15) {
                           if (gapIndex < 0) {
                               gapIndex = i - 1;
                           }
                       } else if (i > 0 && rightSprites[i - 1].x < rightSprites[i].x + 15) {
                           rightSprites[i - 1].x = rightSprites[i].x + 15;
                       }
                       if (GameState.chainDirection > 0) {
                           if (i > gapIndex) {
                               rightSprites[i].draw(graphics, 0, 1);
                           } else {
                               rightSprites[i].draw(graphics, 1, 1);
                           }
                       } else {
                           rightSprites[i].draw(graphics, 0, 1);
                       }
                   }
               }
               // A sprite is appended only on the frame the tail sprite's x is exactly 15, the
               // same spacing kept between neighbours, and only while spawnedCount is below
               // spawnLimit.
               if (leftCount > 0 && leftSprites[leftCount - 1].x == 15 && spawnedCount < spawnLimit) {
                   addSprite(GameState.moveInterval, 0, 0);
               }
               if (rightSprites != null && rightCount > 0 && rightSprites[rightCount - 1].x == 15 && spawnedCount < spawnLimit) {
        		   addSprite(GameState.moveInterval, 0, 1);
               }
               frameCounter++;
               if (frameCounter > 10000) {
                   frameCounter = 0;
               }
               // Scene draws after both lanes, and the item overlay is drawn after Scene, so it
               // sits on top.
               Scene.draw(graphics);
               if (itemActive) {
                   drawItemEffect(graphics);
               }
               // effectKind selects a timed effect. Cases 1-4 apply at effectTimer 100, count down
               // each frame, and revert once the timer goes below 0, then return to effectKind 0.
               // Starting from 100, that is 102 frames.
               switch (GameState.effectKind) {
                   case 0:
                       if (Random.nextInt(0, 100) > 0) {
                           if (rightSprites != null) {
                               // With a right lane present, a 50/50 draw picks the lane; nothing
                               // changes that frame when the chosen lane has 5 or fewer sprites or
                               // the cap of 4 is reached.
                               if (Random.nextInt(0, 100) < 50) {
                                   // Only indexes below count-5 are picked, so the last five
                                   // sprites are never changed here. specialCount caps this at 4
                                   // changes per level and is zeroed in resetGame.
                                   if (leftCount > 5 && GameState.specialCount < 4) {
                                       GameState.specialCount++;
                                       GameState.specialIndex = Random.nextInt(0, leftCount - 5);
                                       // A drawn variant of 2 is replaced by 4, so this code never
                                       // assigns variant 2; the timer is set to 300.
                                       int variant = Random.nextInt(0, 5);
                                       if (variant == 2) {
                                           variant = 4;
                                       }
                                       leftSprites[GameState.specialIndex].variant = variant;
                                       leftSprites[GameState.specialIndex].timer = 300;
                                   }
                                   break;
                               }
                               if (rightCount > 5 && GameState.specialCount < 4) {
                                   GameState.specialCount++;
                                   GameState.specialIndex = Random.nextInt(0, rightCount - 5);
                                   int variant = Random.nextInt(0, 5);
                                   if (variant == 2) {
                                       variant = 4;
                                   }
                                   rightSprites[GameState.specialIndex].variant = variant;
                                   rightSprites[GameState.specialIndex].timer = 300;
                               }
                               break;
                           }
                           if (leftCount > 5 && GameState.specialCount < 4) {
                               GameState.specialCount++;
                               GameState.specialIndex = Random.nextInt(0, leftCount - 5);
                               int variant = Random.nextInt(0, 5);
                               if (variant == 2) {
                                   variant = 4;
                               }
                               leftSprites[GameState.specialIndex].variant = variant;
                               leftSprites[GameState.specialIndex].timer = 300;
                           }
                       }
                       break;
                   case 1:
                       if (GameState.effectTimer == 100) {
                    	   GameState.moveInterval = 2;
                       }
                       GameState.effectTimer--;
                       if (GameState.effectTimer < 0) {
                    	   GameState.effectKind = 0;
                    	   // Restoring moveInterval 1 also sets the speed that later spawns and
                    	   // resumeAll use.
                    	   GameState.moveInterval = 1;
                       }
                       break;
                   case 2:
                       if (GameState.effectTimer == 100) {
                    	   GameState.shotSpeed = 30;
                       }
                       GameState.effectTimer--;
                       if (GameState.effectTimer < 0) {
                    	   GameState.effectKind = 0;
                    	   GameState.shotSpeed = 20;
                       }
                       break;
                   case 3:
                       if (GameState.effectTimer == 100) {
                    	   // Kind 3 freezes every sprite for the effect's length and releases them
                    	   // with resumeAll when it ends, the same pair the items use.
                    	   stopAll();
                       }
                       GameState.effectTimer--;
                       if (GameState.effectTimer < 0) {
                    	   GameState.effectKind = 0;
                    	   resumeAll();
                       }
                       break;
                   // Swaps the shooter's turn keys and sets chainDirection negative. That turns off
                   // the gap split in the lane drawing until the effect ends and swaps them back.
                   case 4:
                       if (GameState.effectTimer == 100) {
                    	   GameState.chainDirection = -1;
                    	   Scene.flip();
                       }
                       GameState.effectTimer--;
                       if (GameState.effectTimer < 0) {
                    	   GameState.effectKind = 0;
                    	   GameState.chainDirection = 1;
                    	   Scene.flip();
                       }
                       break;
                   default:
                       break;
               }
               // Every allocated popup slot is drawn, whether active or not; spawnPopup fills and
               // reuses these 20 slots.
               for (int i = 0; i < 20; i++) {
                   if (HudRenderer.popups[i] != null) {
                       HudRenderer.popups[i].draw(graphics);
                   }
               }
           }
       }
       // The menu button is drawn on top of every overlay and of play.
       HudRenderer.menuChoices[0].draw(graphics, 1, GameState.fadeRadius, GameState.fadeIn);//菜单按钮
       // Score digits: scoreDigits[0] is the least significant digit, and digits are drawn right to
       // left from x 172, 9 px apart. pendingDigits holds pending increments, one applied per
       // frame. A digit going past 9 carries upward: [9,9,0] plus one becomes [0,0,1].
       for (int place = 0; place < 6; place++) {//得分板
           if (GameState.pendingDigits[place] > 0) {
        	   GameState.scoreDigits[place]++;
               if (GameState.scoreDigits[place] > 9) {
                   int carry = place;
                   while (true) {
                	   GameState.scoreDigits[carry] = 0;
                	   GameState.scoreDigits[carry + 1]++;
                       if (GameState.scoreDigits[carry + 1] <= 9) {
                           break;
                       }
                       carry++;
                   }
               }
               // A digit with pending steps is raised 1 px on odd counts, so it bobs while
               // counting: 3 pending draws at y 15 and 2 pending at y 16.
               HudRenderer.drawSpriteAligned(graphics, HudRenderer.smallFigureSheet, 172 - (place * 9), 16 - (GameState.pendingDigits[place] % 2), GameState.scoreDigits[place] * 8, 0, 8, 12, 0, 40, GameState.fadeRadius, GameState.fadeIn);
        	   GameState.pendingDigits[place]--;
           } else {
               HudRenderer.drawSpriteAligned(graphics, HudRenderer.smallFigureSheet, 172 - (place * 9), 16, GameState.scoreDigits[place] * 8, 0, 8, 12, 0, 40, GameState.fadeRadius, GameState.fadeIn);
           }
       }
       // The picksLeft digit is cut from bigFigureSheet in 9 px frames and drawn at the top-left
       // corner.
       HudRenderer.drawSpriteAligned(graphics, HudRenderer.bigFigureSheet, 4, 4, GameState.picksLeft * 9, 0, 9, 14, 0, 20, 0, true);
       AnimationPlayer.renderAnimation(graphics);
   }

   /**
    * Removes entry index from activeLane, so callers must set activeLane first. Only type, x,
    * variant, timer and extra move down one slot; other fields stay with the slot. The count then
    * drops by one, and the old last object stays in the array beyond the count.
    */
   public static final void removeSprite(int index) {//从队伍中将某个怪兽删去,后面的前移
	   // Example: with a count of 5 and index 1, entries 2, 3 and 4 are copied into slots 1, 2 and
	   // 3, and the count becomes 4.
	   for (int i = index; i < getCountOf(GameState.activeLane) - 1; i++) {
           getSpriteInLane(i, GameState.activeLane).type = getSpriteInLane(i + 1, GameState.activeLane).type;
           getSpriteInLane(i, GameState.activeLane).x = getSpriteInLane(i + 1, GameState.activeLane).x;
           getSpriteInLane(i, GameState.activeLane).variant = getSpriteInLane(i + 1, GameState.activeLane).variant;
           getSpriteInLane(i, GameState.activeLane).timer = getSpriteInLane(i + 1, GameState.activeLane).timer;
           getSpriteInLane(i, GameState.activeLane).extra = getSpriteInLane(i + 1, GameState.activeLane).extra;
       }
       if (GameState.activeLane == 0) {
           leftCount--;
       } else {
           rightCount--;
       }
   }

   /**
    * Runs the active item chosen by itemChoice. 0 spins around a target and removes one sprite per
    * turn. 1 removes sprites of the target's type. 2 removes sprites one after another around the
    * target. Every exit path clears itemActive and calls resumeAll, undoing the stopAll done when
    * the item started.
    */
   public static final void drawItemEffect(Graphics graphics) {//道具效果
       if (GameState.itemChoice == 0) {
           // A target is drawn as Random.nextInt(0, count-2) in a lane with more than 2 sprites.
           // The right lane is used alone when the left has 2 or fewer, and a 50/50 draw decides
           // when both qualify.
           if (targetIndex < 0) {
               if (rightSprites != null && rightCount > 2) {
                   if (leftCount > 2) {
                       if (Random.nextInt(0, 100) < 50) {
                    	   targetIndex = Random.nextInt(0, rightCount - 2);
                    	   GameState.activeLane = 1;
                       } else {
                    	   targetIndex = Random.nextInt(0, leftCount - 2);
                    	   GameState.activeLane = 0;
                       }
                   } else {
                	   targetIndex = Random.nextInt(0, rightCount - 2);
                	   GameState.activeLane = 1;
                   }
               } else if (leftCount > 2) {
            	   targetIndex = Random.nextInt(0, leftCount - 2);
            	   GameState.activeLane = 0;
               }
           }
           // The item ends early once both counts are below 3. An unallocated right lane keeps
           // rightCount at 1, so there only the left count matters.
           if (leftCount < 3 && rightCount < 3) {
        	   itemActive = false;
        	   effectFrame = 0;
        	   targetIndex = -1;
        	   effectStep = 0;
        	   resumeAll();
        	   GameState.burstStep = 0;
               return;
           }
           // burstStep 20 starts the burst, which draws for 19 frames while counting down to 1. It
           // stays at 1 for later targets in the same use, so they skip the burst; it is zeroed
           // only when the item ends.
           if (GameState.burstStep == 0) {
        	   GameState.burstStep = 20;
           }
           // spinAngle is turned from degrees to fixed-point radians, angle*PI/180, and the marker
           // circles the target at radius 15. y is subtracted because screen y grows downward, so
           // angle 0 puts the marker 15 px to the right and 90 puts it 15 px above.
           int angle = MathUtil.divide(MathUtil.multiply(MathUtil.fixed(GameState.spinAngle), MathUtil.PI), MathUtil.fixed(180));
           int markX = MainCanvas.pathX(getSpriteInLane(targetIndex, GameState.activeLane).x, GameState.activeLane) + MathUtil.toInt(MathUtil.multiply(MathUtil.fixed(15), MathUtil.cos(angle)));
           int markY = MainCanvas.pathY(getSpriteInLane(targetIndex, GameState.activeLane).x, GameState.activeLane) - MathUtil.toInt(MathUtil.multiply(MathUtil.fixed(15), MathUtil.sine(angle)));
           // Unit vectors scaled by 1000 for 8 directions 45 degrees apart (707 is 1000*cos45).
           // The burst radius is burstStep/2*20 in integer maths: 20 gives 200 px, so direction
           // 1 lands at (+141, -141). Values 3 and 2 both give 20 px.
           int[] dirX = {1000, 707, 0, -707, -1000, -707, 0, 707};
           int[] dirY = {0, -707, -1000, -707, 0, 707, 1000, 707};
           if (GameState.burstStep > 1) {
               for (int i = 0; i < 8; i++) {
            	   HudRenderer.drawSpriteAligned(graphics, HudRenderer.itemSheet, markX + GameState.burstStep / 2 * 20 * dirX[i] / 1000, markY + GameState.burstStep / 2 * 20 * dirY[i] / 1000, 0, 0, 30, 45, 0, 3, 0, true);
               }
               GameState.burstStep--;
           } else {
               HudRenderer.drawSpriteAligned(graphics, HudRenderer.itemSheet, markX, markY, (effectFrame % 2) * 30, 0, 30, 45, 0, 3, 0, true);//闪光动画
               // From 0 the angle takes 12 steps of 30 to reach 360, and the removal happens on
               // the following frame, so each target spins for 13 frames.
               if (GameState.spinAngle < 360) {//每tick转30度
            	   GameState.spinAngle += 30;
               } else {
            	   removeSprite(targetIndex);
            	   GameState.effectCount++;
            	   GameState.spinAngle = 0;
            	   effectFrame = 0;
            	   targetIndex = -1;
                   // effectCount starts at 0 when the item fires, so this ends the item after
                   // itemLevels[0]+1 removals. With itemLevels[0] of 0, exactly one sprite goes.
                   if (GameState.effectCount > GameState.itemLevels[0]) {
                	   GameState.spinAngle = 0;
                	   effectFrame = 0;
                	   targetIndex = -1;
                	   itemActive = false;
                	   resumeAll();
                       GameState.burstStep = 0;
                       return;
                   }
               }
           }
       } else {
           // itemChoice 1 is handled here; any other value that is not 0 falls through to the
           // chain branch below.
           if (GameState.itemChoice != 2) {
               if (targetIndex < 0) {
                   if (rightSprites != null && rightCount > 2) {
                       if (leftCount > 2) {
                           if (Random.nextInt(0, 100) < 50) {
                        	   targetIndex = Random.nextInt(0, rightCount - 2);
                        	   GameState.activeLane = 1;
                           } else {
                        	   targetIndex = Random.nextInt(0, leftCount - 2);
                        	   GameState.activeLane = 0;
                           }
                       } else {
                    	   targetIndex = Random.nextInt(0, rightCount - 2);
                    	   GameState.activeLane = 1;
                       }
                   } else if (leftCount > 2) {
                	   targetIndex = Random.nextInt(0, leftCount - 2);
                	   GameState.activeLane = 0;
                   }
               }
               if (leftCount < 3 && rightCount < 3) {
            	   itemActive = false;
            	   effectFrame = 0;
            	   targetIndex = -1;
            	   effectStep = 0;
            	   resumeAll();
                   return;
               }
               // effectFrame advances on frames where GameState.frameCounter is a multiple of 5,
               // and the removal happens once it reaches 2.
               if (GameState.frameCounter % 5 == 0) {
            	   effectFrame++;
               }
               // The marking pass uses effectCount only as a per-frame counter and resets it right
               // after, so the removal pass below starts again from 0.
               for (int i = 0; i < getCountOf(GameState.activeLane); i++) {
                   if (getSpriteInLane(i, GameState.activeLane).type == getSpriteInLane(targetIndex, GameState.activeLane).type) {
                	   // Marks at most itemLevels[1]+2 sprites sharing the target's type, the
                	   // target included. With itemLevels[1] of 1, that is up to 3.
                	   if (GameState.effectCount >= GameState.itemLevels[1] + 2) {
                           break;
                       }
                	   HudRenderer.drawSpriteAligned(graphics, HudRenderer.itemSheet, MainCanvas.pathX(getSpriteInLane(i, GameState.activeLane).x, GameState.activeLane), MainCanvas.pathY(getSpriteInLane(i, GameState.activeLane).x, GameState.activeLane), (effectFrame % 2) * 30, 45, 30, 30, 0, 3, 0, true);
                	   GameState.effectCount++;
                   }
               }
               GameState.effectCount = 0;
               if (effectFrame == 2) {
                   int targetType = getSpriteInLane(targetIndex, GameState.activeLane).type;
                   // After removeSprite the next entry has shifted into slot i, so i-- makes the
                   // loop test that slot again rather than skip it.
                   for (int i = 0; i < getCountOf(GameState.activeLane); i++) {
                       if (getSpriteInLane(i, GameState.activeLane).type == targetType) {
                    	   if (GameState.effectCount >= GameState.itemLevels[1] + 2) {
                               break;
                           }
                    	   removeSprite(i);
                    	   i--;
                    	   GameState.effectCount++;
                       }
                   }
                   GameState.effectCount = 0;
                   itemActive = false;
                   effectFrame = 0;
                   targetIndex = -1;
                   effectStep = 0;
                   resumeAll();
                   return;
               }
               return;
           }
           // Chain branch: the target is picked the same way as above, and each removal keeps
           // working from the same spot in the lane.
           if (targetIndex < 0) {
               if (rightSprites != null && rightCount > 2) {
                   if (leftCount > 2) {
                       if (Random.nextInt(0, 100) < 50) {
                    	   targetIndex = Random.nextInt(0, rightCount - 2);
                    	   GameState.activeLane = 1;
                       } else {
                    	   targetIndex = Random.nextInt(0, leftCount - 2);
                    	   GameState.activeLane = 0;
                       }
                   } else {
                	   targetIndex = Random.nextInt(0, rightCount - 2);
                	   GameState.activeLane = 1;
                   }
               } else if (leftCount > 2) {
            	   targetIndex = Random.nextInt(0, leftCount - 2);
            	   GameState.activeLane = 0;
               }
           }
           if (leftCount < 3 && rightCount < 3) {
        	   itemActive = false;
        	   effectFrame = 0;
        	   targetIndex = -1;
        	   effectStep = 0;
        	   resumeAll();
               return;
           }
           if (GameState.frameCounter % 5 == 0) {
        	   effectFrame++;
           }
           // The marker is drawn 8 px below the target's path point, using the third icon on the
           // sheet.
           HudRenderer.drawSpriteAligned(graphics, HudRenderer.itemSheet, MainCanvas.pathX(getSpriteInLane(targetIndex, GameState.activeLane).x, GameState.activeLane), MainCanvas.pathY(getSpriteInLane(targetIndex, GameState.activeLane).x, GameState.activeLane) + 8, (effectFrame % 2) * 30, 75, 30, 48, 0, 33, 0, true);
           if (effectFrame == 2) {
        	   GameState.effectCount++;
        	   removeSprite(targetIndex);
               // The next target is the entry before the removed one. At index 0 the index rises
               // by one when the lane still holds more than one entry.
               if (targetIndex > 0) {
            	   targetIndex--;
               } else if (targetIndex < getCountOf(GameState.activeLane) - 1) {
            	   targetIndex++;
               }
               effectFrame = 0;
               effectStep = 0;
               // Chained removals continue until itemLevels[2]+1 sprites are gone, or until both
               // lanes fall below 3.
               if (GameState.effectCount > GameState.itemLevels[2]) {
            	   GameState.spinAngle = 0;
            	   effectFrame = 0;
            	   targetIndex = -1;
            	   itemActive = false;
            	   resumeAll();
                   return;
               }
           }
       }
   }

    //增加怪物
   public static final boolean addSprite(int state, int record, int lane) {
	   // state goes to setState, record of 0 records the type, and lane of 0 means left, anything
	   // else right. An empty lane is never refilled here, and a full 300-slot lane refuses. The
	   // right path needs rightSprites allocated; callers check it first.
	   if (lane == 0) {//左边
           if (leftCount < 300 && leftCount > 0) {
               leftSprites[leftCount] = new Sprite();
               leftSprites[leftCount].init();
               leftSprites[leftCount].setState(state);
               if (record == 0) {
            	   recordType(leftSprites[leftCount].type);
               }
               leftCount++;
               spawnedCount++;
               return true;
           }
           return false;
       }
       if (rightCount < 300 && rightCount > 0) {
           rightSprites[rightCount] = new Sprite();
           rightSprites[rightCount].init();
           rightSprites[rightCount].setState(state);
           if (record == 0) {
        	   recordType(rightSprites[rightCount].type);
           }
           rightCount++;
           spawnedCount++;
           return true;
       }
       return false;
   }

    //记录怪物类型及出现次数
   public static final void recordType(int type) {
       // Example: types 2, 5, 2 give levelTypes [2, 5], typeCounts [2, 1] and typeCount 2; an
       // unseen type goes into the slot at typeCount.
       if (GameState.typeCount == 0) {
    	   GameState.levelTypes[0] = type;
    	   GameState.typeCounts[0]++;
    	   GameState.typeCount++;
    	   return;
       }
       for (int i = 0; i < GameState.typeCount; i++) {
           if (GameState.levelTypes[i] == type) {
        	   GameState.typeCounts[i]++;
               return;
           }
       }
       GameState.levelTypes[GameState.typeCount] = type;
       GameState.typeCounts[GameState.typeCount]++;
       GameState.typeCount++;
   }

   /**
    * Only run is used; it goes to the coin meter.
    */
   public static final void addPoints(int first, int run) {
	   // Every call feeds the coin meter, which addCoins stops filling once it reaches 30.
	   addCoins(run);
   }

   /**
    * Popup value is (last-first+1)*10*(comboCount+1): first=4, last=6, comboCount 1 gives 60.
    * Position comes from the activeLane lane. An inactive slot is reused, and if all 20 are busy
    * nothing is shown.
    */
   public static final void spawnPopup(int first, int last) {
       int value = (((last - first) + 1) * 10) * (GameState.comboCount + 1);
       for (int i = 0; i < 20; i++) {
           if (HudRenderer.popups[i] == null) {
               // The popup is placed at the path point of sprite first in the activeLane lane,
               // with a level of comboCount+1 and the computed value.
               HudRenderer.popups[i] = new Popup(GameState.comboCount + 1, MainCanvas.pathX(getSprite(first).x, GameState.activeLane), MainCanvas.pathY(getSprite(first).x, GameState.activeLane), value);//数字跳跃
               return;
           }
           if (!HudRenderer.popups[i].active) {
               HudRenderer.popups[i].reset(GameState.comboCount + 1, MainCanvas.pathX(getSprite(first).x, GameState.activeLane), MainCanvas.pathY(getSprite(first).x, GameState.activeLane), value);
               return;
           }
       }
   }

   /**
    * The lane comes from activeLane, and any non-zero value selects the right lane.
    */
   public static final Sprite getSprite(int index) {
       if (GameState.activeLane == 0) {
           return leftSprites[index];
       }
       return rightSprites[index];
   }

   /**
    * Count of the lane named by activeLane; any non-zero activeLane gives the right count.
    */
   public static final int getSpriteCount() {
       if (GameState.activeLane == 0) {
           return leftCount;
       }
       return rightCount;
   }

   /**
    * Index and lane are not checked; lane 0 is left and any other value is right.
    */
   public static final Sprite getSpriteInLane(int index, int lane) {
       if (lane == 0) {
           return leftSprites[index];
       }
       return rightSprites[index];
   }

   public static final int getCountOf(int lane) {
       if (lane == 0) {
           return leftCount;
       }
       return rightCount;
   }

   /**
    * Sets every sprite moving again and marks it dirty; this pairs with stopAll, which stops all
    * sprites and clears dirty.
    */
   public static final void resumeAll() {
       // Each sprite gets the current moveInterval, so a speed effect that is running also applies
       // to the resumed sprites.
       if (leftCount > 0) {
           for (int i = 0; i < leftCount; i++) {
        	   leftSprites[i].setState(GameState.moveInterval);
        	   leftSprites[i].dirty = true;
           }
       }
       // The right lane is skipped when it is not allocated or is empty.
       if (rightSprites == null || rightCount <= 0) {
           return;
       }
       for (int i = 0; i < rightCount; i++) {
     	   rightSprites[i].setState(GameState.moveInterval);
     	   rightSprites[i].dirty = true;
       }
   }

   public static final void stopAll() {//所有怪物停止不动
	   if (leftCount > 0) {
           for (int i = 0; i < leftCount; i++) {
        	   // State 0 is the stopped state that resumeAll later replaces with moveInterval.
        	   leftSprites[i].state = 0;
        	   leftSprites[i].dirty = false;
           }
       }
       if (rightSprites == null || rightCount <= 0) {
           return;
       }
       for (int i = 0; i < rightCount; i++) {
           rightSprites[i].state = 0;
    	   rightSprites[i].dirty = false;
       }
   }

   public static boolean hasEnoughCoins() {
       // The meter is full at 30; this gates the item menu, the star-key firing and the animation
       // mode.
       return GameState.coinMeter[0] >= 30;
   }

   public static void resetCoins() {
       GameState.coinMeter[0] = 0;
   }

   public static void addCoins(int amount) {
       // Coins are added only while the meter is below 30, so it can overshoot: 25 plus 8 gives
       // 33, and nothing more is added until resetCoins runs.
       if (GameState.coinMeter[0] < 30) {
           GameState.coinMeter[0] += amount;
       }
   }

}
