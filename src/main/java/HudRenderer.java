import javax.microedition.lcdui.Graphics;

/**
 * Draws straight into GameState.screenPixels, treated as a 176x220 buffer with a row stride of
 * 176. Every circular mask in this class is centred on (88,110), the screen centre.
 */
public class HudRenderer {

public static SpriteImage firstLogoSheet = null;
public static SpriteImage secondLogoSheet = null;
public static SpriteImage ballSheet = null;

public static SpriteImage caputSheet = null;

public static SpriteImage buttonSheet = null;
public static SpriteImage menuBMSheet = null;
public static SpriteImage ballBlastSheet = null;
public static SpriteImage cloud1Sheet = null;
public static SpriteImage cloud2Sheet = null;
public static SpriteImage cloud3Sheet = null;
public static SpriteImage gameName1Sheet = null;
public static SpriteImage gameName2Sheet = null;
public static SpriteImage menuBigMapSheet = null;

public static SpriteImage menuStringSheet = null;
public static SpriteImage menuStringBSheet = null;
public static SpriteImage logoSheet = null;
public static SpriteImage rimSheet = null;

public static SpriteImage channelSheet = null;

public static SpriteImage heroSheet = null;
public static SpriteImage bigNameSheet = null;

public static MenuChoice[] menuChoices = null;

public static Popup[] popups = null;

// digit glyph strip used by drawNumber and Popup
public static SpriteImage bigFigureSheet = null;

public static SpriteImage smallFigureSheet = null;

public static SpriteImage cucurbitSheet = null;
public static SpriteImage cucurbitMaxSheet = null;
public static SpriteImage cucurbitAddSheet = null;
public static SpriteImage dialogBigMapSheet = null;
public static SpriteImage dialogCloudSheet = null;
public static SpriteImage sonSheet = null;
public static SpriteImage fatherSheet = null;
public static SpriteImage ballItemSheet = null;
public static SpriteImage itemSheet = null;
public static SpriteImage gameChoiceSheet = null;
public static SpriteImage okExitSheet = null;

public static SpriteImage[] slotSheets = null;

public static SpriteImage fingerSheet = null;

public static SpriteImage[] pictureSheets = null;

/**
 * Draws a framed white panel centred on x=88, with halfRange 11-pixel tiles each side of the
 * centre, shifted down by yShift from y=110. With halfRange 3 the white fill spans x 44 to 131
 * (width 88) and rows cy-73 to cy+58.
 */
public static final void drawHud(Graphics g, int halfRange, int yShift) {

    int cx = 88;
    int cy = 110 + yShift;

    /* white background fill */

    int innerX = cx - halfRange * 11 - 11;
    int innerY = cy - 51 - 22;
    int innerW = halfRange * 2 * 11 + 22;
    int innerH = 132;
    // The fifth argument is the row count (132) and the sixth is the pixel value, so this fills
    // innerW by 132 pixels with white and no circular mask.
    fillMaskedRect(g, innerX, innerY, innerW, innerH, 0xFFFFFF, 0, true);

    /* top and bottom edges */

    for (int i = 0; i < halfRange; i++) {

        // Anchor 24 puts the tile's right edge at cx - i*11, so the left-hand tiles grow outward
        // from the centre. The right-hand ones use anchor 20 (top-left) and grow the other way.
        // Transform 1 reuses the top tile flipped vertically for the bottom edge.
        drawSpriteAligned(g, dialogBigMapSheet, cx - i * 11, cy - 51 - 22, 20, 5, 11, 18, 0, 24, 0, true);

        drawSpriteAligned(g, dialogBigMapSheet, cx - i * 11, cy + 51 + 4, 20, 5, 11, 18, 1, 24, 0, true);

        drawSpriteAligned(g, dialogBigMapSheet, cx + i * 11, cy - 51 - 22, 20, 5, 11, 18, 0, 20, 0, true);

        drawSpriteAligned(g, dialogBigMapSheet, cx + i * 11, cy + 51 + 4, 20, 5, 11, 18, 1, 20, 0, true);
    }

    /* left and right edges */

    for (int i = 0; i < 10; i++) {

        // Ten 11-pixel tiles cover the 110 rows from cy-55 to cy+54 between the corners. The right
        // column uses the mirrored tile (transform 2) with anchor 24, so its outer edge sits at cx
        // + halfRange*11 + 20, the same distance from the centre as the left one.
        drawSpriteAligned(g, dialogBigMapSheet, cx - halfRange * 11 - 20, cy - 51 - 22 + 18 + i * 11, 0, 23, 12, 11, 0, 0, 0, true);

        drawSpriteAligned(g, dialogBigMapSheet, cx + halfRange * 11 + 20, cy - 51 - 22 + 18 + i * 11, 0, 23, 12, 11, 2, 24, 0, true);
    }

    /* corners */

    drawSpriteAligned(g, dialogBigMapSheet, cx - halfRange * 11 - 20, cy - 51 - 22 + 18, 0, 0, 20, 23, 0, 36, 0, true);

    // The upper corners use anchor 36 and end at cy-55, where the edge columns start. The lower
    // corners sit at cy+55, just below the last edge tile. Transforms 1, 2 and 3 mirror the one
    // corner tile into the other three positions.
    drawSpriteAligned(g, dialogBigMapSheet, cx - halfRange * 11 - 20, cy - 51 - 22 + 18 + 110, 0, 0, 20, 23, 1, 0, 0, true);

    drawSpriteAligned(g, dialogBigMapSheet, cx + halfRange * 11, cy - 51 - 22 + 18, 0, 0, 20, 23, 2, 36, 0, true);

    drawSpriteAligned(g, dialogBigMapSheet, cx + halfRange * 11, cy - 51 - 22 + 18 + 110, 0, 0, 20, 23, 3, 20, 0, true);
}

/**
 * Reads "/" + path + ".pnz", so "hud" becomes "/hud.pnz". Any exception is turned into null, so
 * callers must test for null.
 */
public final static byte[] loadResource(String path, Graphics g) {
    try {
        return MainCanvas.loader.readBytes("/" + path + ".pnz");
    } catch (Exception e) {
        return null;
    }
}

/**
 * Draws without clipping. The top and bottom rows are width pixels wide, at y and y+height. The
 * left and right columns are height pixels tall, at x and x+width. For x=10, y=20, width=5,
 * height=3 the rows cover x 10-14 and the columns cover rows 20-22 at x 10 and 15, so (15,23)
 * is never set. The box must lie on screen, since an out-of-range column wraps into the next row
 * and an out-of-range row throws.
 */
public static final void drawRectOutline(Graphics g, int x, int y, int width, int height, int color, int maskRadius, boolean inside) {

    int idxTop = y * 176 + x;
    int idxBot = (y + height) * 176 + x;
    int idxRight = idxTop + width;

    if (maskRadius == 0) {
        for (int i = 0; i < width; i++) {
            GameState.screenPixels[idxTop + i] = color;
            GameState.screenPixels[idxBot + i] = color;
        }
        for (int j = 0; j < height; j++) {
            GameState.screenPixels[j * 176 + idxTop] = color;
            GameState.screenPixels[j * 176 + idxRight] = color;
        }
    } else {
        // A non-zero maskRadius keeps only pixels strictly inside (inside true) or strictly
        // outside (false) that radius around (88,110). Pixels exactly on the radius are skipped in
        // both modes.
        int rSq = maskRadius * maskRadius;
        int dx = x - 88;
        int dxSq = (x - 88) * (x - 88);
        int dySq = (y - 110) * (y - 110);
        int dy = y - 110;
        int dyBotSq = (dy + height) * (dy + height);
        int dxRightSq = (dx + width) * (dx + width);

        for (int i = 0; i < width; i++) {
            int localDx2 = (i + dx) * (i + dx);
            int dist2 = localDx2 + dySq;
            if (inside && dist2 < rSq || !inside && dist2 > rSq) {
                GameState.screenPixels[idxTop + i] = color;
            }
            dist2 = localDx2 + dyBotSq;
            if (inside && dist2 < rSq || !inside && dist2 > rSq) {
                GameState.screenPixels[idxBot + i] = color;
            }
        }

        for (int j = 0; j < height; j++) {
            int localDy2 = (j + dy) * (j + dy);
            int dist2 = dxSq + localDy2;
            if (inside && dist2 < rSq || !inside && dist2 > rSq) {
                GameState.screenPixels[j * 176 + idxTop] = color;
            }
            dist2 = dxRightSq + localDy2;
            if (inside && dist2 < rSq || !inside && dist2 > rSq) {
                GameState.screenPixels[j * 176 + idxRight] = color;
            }
        }
    }
}

/**
 * With maskRadius 0 this fills a disc, writing the value color to every pixel strictly closer than
 * radius to (x,y). With radius 2 that is the 3x3 block around (x,y), because offsets at distance
 * exactly 2 fail the < test. There is no clipping, so the (2*radius+1) square must stay on screen.
 */
public static final void fillCircle(Graphics g, int x, int y, int radius, int color, int maskRadius, boolean inside) {

    int left = x - radius;
    int top = y - radius;
    int diameter = radius << 1;
    int radiusSq = radius * radius;

    if (maskRadius == 0) {
        for (int i = 0; i <= diameter; i++) {
            int row = (i + top) * 176 + left;
            int localY = (radius - i) * (radius - i);
            for (int j = 0; j <= diameter; j++) {
                if ((radius - j) * (radius - j) + localY < radiusSq)
                    GameState.screenPixels[row + j] = color;
            }
        }
    } else {
        // A non-zero maskRadius also masks by the circle around (88,110), keeping pixels inside it
        // when inside is true and outside it when false.
        int maskRadiusSq = maskRadius * maskRadius;
        int dx = left - 88;
        int dy = top - 110;

        for (int i = 0; i <= diameter; i++) {
            int row = (i + top) * 176 + left;
            int localYy = (radius - i) * (radius - i);
            int dySq = (i + dy) * (i + dy);

            for (int j = 0; j <= diameter; j++) {
                int dist3 = (j + dx) * (j + dx) + dySq;
                if ((inside && dist3 < maskRadiusSq || !inside && dist3 > maskRadiusSq) && (radius - j) * (radius - j) + localYy < radiusSq)
                    GameState.screenPixels[row + j] = color;
            }
        }
    }
}

/**
 * Fills width columns by height rows with the value color, starting at (x,y). There is no
 * clipping, so the rectangle must lie within 176x220.
 */
public final static void fillMaskedRect(Graphics g, int x, int y, int width, int height, int color, int maskRadius, boolean inside) {

    if (maskRadius == 0) {
        for (int i = 0; i < height; i++) {
            int row = (i + y) * 176 + x;
            for (int j = 0; j < width; j++) {
                GameState.screenPixels[row + j] = color;
            }
        }
    } else {
        // only pixels inside (or outside) the circle of radius maskRadius around the screen centre
        int sepSq = maskRadius * maskRadius;
        int dy0 = y - 110;
        int dx0 = x - 88;

        for (int i = 0; i < height; i++) {
            int row = (i + y) * 176 + x;
            int dySq = (i + dy0) * (i + dy0);
            for (int j = 0; j < width; j++) {
                int dist3 = (j + dx0) * (j + dx0) + dySq;
                // A pixel at distance exactly maskRadius is written in neither mode.
                if (inside && dist3 < sepSq || !inside && dist3 > sepSq)
                    GameState.screenPixels[row + j] = color;
            }
        }
    }
}

/**
 * Copies the width x height region at (sx,sy) of sprite, positions it by anchor and
 * clips it to the screen. transform 0 copies it unchanged, 2 mirrors it left-right, 3 turns it
 * 180 degrees, and any other value flips it top-bottom.
 */
public final static void drawSpriteAligned(Graphics g, SpriteImage sprite, int destX, int destY, int sx, int sy, int width, int height, int transform, int anchor, int maskRadius, boolean inside) {

    switch (anchor) {

        case Graphics.HCENTER | Graphics.VCENTER:
            destX -= width >> 1;
            destY -= height >> 1;
            break;
        case Graphics.VCENTER | Graphics.LEFT:
            destY -= height >> 1;
            break;
        case Graphics.VCENTER | Graphics.RIGHT:
            destX -= width;
            destY -= height >> 1;
            break;
        case Graphics.TOP | Graphics.HCENTER:
            destX -= width >> 1;
            break;
        case Graphics.TOP | Graphics.RIGHT:
            destX -= width;
            break;
        case Graphics.BOTTOM | Graphics.HCENTER:
            destX -= width >> 1;
            destY -= height;
            break;
        case Graphics.BOTTOM | Graphics.LEFT:
            destY -= height;
            break;
        case Graphics.BOTTOM | Graphics.RIGHT:
            destX -= width;
            destY -= height;
            break;
        default: // TOP|LEFT
            break;
    }

    int drawX = destX;
    int drawY = destY;
    int drawW = width;
    int drawH = height;

    // clip to screen bounds (176x220)
    if (drawX < 0) {
        drawW += drawX;
        drawX = 0;
    }
    if (drawY < 0) {
        drawH += drawY;
        drawY = 0;
    }
    // A region wholly off screen leaves drawW or drawH at zero or below, so the loops draw
    // nothing.
    if (drawX + drawW > 176) drawW = 176 - drawX;
    if (drawY + drawH > 220) drawH = 220 - drawY;

    // xStart is the first source column left after clipping: drawing at destX=-3 from sx=20 starts
    // reading at column 23. xEnd is the matching rightmost column used by the mirrored
    // transforms, here 20 + width - 4.
    int xStart = drawX - destX + sx;
    int xEnd = sx + width - 1 - drawX + destX;

    if (maskRadius == 0) {
        for (int gy = 0; gy < drawH; gy++) {
            int srcRow = (gy + drawY - destY + sy) * sprite.width;
            // flip: reverse Y within the sprite region
            int flipRow = (sy + height - 1 + sy) * sprite.width - srcRow;
            // For source row r, flipRow equals (sy + height - 1 - r) * sprite.width, so rows sy and
            // sy+height-1 swap places.
            int dstRow = (gy + drawY) * 176 + drawX;
            for (int gx = 0; gx < drawW; gx++) {
                int srcIdx = 0;
                switch (transform) {
                    case 0:
                        srcIdx = srcRow + gx + xStart;
                        break;
                    case 2:
                        srcIdx = srcRow + xEnd - gx;
                        break;
                    case 3:
                        srcIdx = flipRow + xEnd - gx;
                        break;
                    default:
                        srcIdx = flipRow + gx + xStart;
                        break;
                }
                // Palette index 0 is transparent and leaves the screen pixel as it was.
                if (sprite.indices[srcIdx] != 0)
                    GameState.screenPixels[dstRow + gx] = sprite.palette[sprite.indices[srcIdx]];
            }
        }
    } else {
        // Same copy as above, but a destination pixel is written only when strictly inside
        // (inside) or strictly outside the maskRadius circle around (88,110).
        int rSq = maskRadius * maskRadius;
        int dy0 = drawY - 110;
        int dx0 = drawX - 88;

        for (int gy = 0; gy < drawH; gy++) {
            int srcRow = (gy + drawY - destY + sy) * sprite.width;
            int flipRow = (sy + height - 1 + sy) * sprite.width - srcRow;
            int dstRow = (gy + drawY) * 176 + drawX;
            int dySq = (gy + dy0) * (gy + dy0);

            for (int gx = 0; gx < drawW; gx++) {
                int localDx2 = (gx + dx0) * (gx + dx0);
                int dist2 = localDx2 + dySq;
                if (inside && dist2 < rSq || !inside && dist2 > rSq) {
                    int srcIdx = 0;
                    switch (transform) {
                        case 0:
                            srcIdx = srcRow + gx + xStart;
                            break;
                        case 2:
                            srcIdx = srcRow + xEnd - gx;
                            break;
                        case 3:
                            srcIdx = flipRow + xEnd - gx;
                            break;
                        default:
                            srcIdx = flipRow + gx + xStart;
                            break;
                    }
                    if (sprite.indices[srcIdx] != 0)
                        GameState.screenPixels[dstRow + gx] = sprite.palette[sprite.indices[srcIdx]];
                }
            }
        }
    }
}

/**
 * Same as drawSpriteAligned with the whole image as the source region, so the anchor offsets and
 * mirroring use sprite.width and sprite.height.
 */
public static void drawSpriteTransformed(Graphics g, SpriteImage sprite, int destX, int destY, int transform, int anchor, int maskRadius, boolean inside) {

    int w = sprite.width;
    int h = sprite.height;

    switch (anchor) {

        case Graphics.HCENTER | Graphics.VCENTER:
            destX -= w >> 1;
            destY -= h >> 1;
            break;
        case Graphics.VCENTER | Graphics.LEFT:
            destY -= h >> 1;
            break;
        case Graphics.VCENTER | Graphics.RIGHT:
            destX -= w;
            destY -= h >> 1;
            break;
        case Graphics.TOP | Graphics.HCENTER:
            destX -= w >> 1;
            break;
        case Graphics.TOP | Graphics.RIGHT:
            destX -= w;
            break;
        case Graphics.BOTTOM | Graphics.HCENTER:
            destX -= w >> 1;
            destY -= h;
            break;
        case Graphics.BOTTOM | Graphics.LEFT:
            destY -= h;
            break;
        case Graphics.BOTTOM | Graphics.RIGHT:
            destX -= w;
            destY -= h;
            break;
        default: // TOP|LEFT
            break;
    }

    int drawX = destX;
    int drawY = destY;
    int drawW = w;
    int drawH = h;
    if (drawX < 0) {
        drawW += drawX;
        drawX = 0;
    }
    if (drawY < 0) {
        drawH += drawY;
        drawY = 0;
    }
    if (drawX + drawW > 176) drawW = 176 - drawX;
    if (drawY + drawH > 220) drawH = 220 - drawY;

    int xStart = drawX - destX;
    int xEnd = w - 1 - drawX + destX;

    if (maskRadius == 0) {
        for (int gy = 0; gy < drawH; gy++) {
            int srcRow = (gy + drawY - destY) * sprite.width;
            int flipRow = (h - 1) * sprite.width - srcRow;
            int dstRow = (gy + drawY) * 176 + drawX;
            for (int gx = 0; gx < drawW; gx++) {
                int srcIdx = 0;
                switch (transform) {
                    case 0:
                        srcIdx = srcRow + gx + xStart;
                        break;
                    case 2:
                        srcIdx = srcRow + xEnd - gx;
                        break;
                    case 3:
                        srcIdx = flipRow + xEnd - gx;
                        break;
                    default:
                        srcIdx = flipRow + gx + xStart;
                        break;
                }
                if (sprite.indices[srcIdx] != 0)
                    GameState.screenPixels[dstRow + gx] = sprite.palette[sprite.indices[srcIdx]];
            }
        }
    } else {
        int rSq = maskRadius * maskRadius;
        int dy0 = drawY - 110;
        int dx0 = drawX - 88;
        for (int gy = 0; gy < drawH; gy++) {
            int srcRow = (gy + drawY - destY) * sprite.width;
            int flipRow = (h - 1) * sprite.width - srcRow;
            int dstRow = (gy + drawY) * 176 + drawX;
            int localY = (gy + dy0) * (gy + dy0);
            for (int gx = 0; gx < drawW; gx++) {
                int localX2 = (gx + dx0) * (gx + dx0);
                int dist2 = localX2 + localY;
                if (inside && dist2 < rSq || !inside && dist2 > rSq) {
                    int srcIdx = 0;
                    switch (transform) {
                        case 0:
                            srcIdx = srcRow + gx + xStart;
                            break;
                        case 2:
                            srcIdx = srcRow + xEnd - gx;
                            break;
                        case 3:
                            srcIdx = flipRow + xEnd - gx;
                            break;
                        default:
                            srcIdx = flipRow + gx + xStart;
                            break;
                    }
                    if (sprite.indices[srcIdx] != 0)
                        GameState.screenPixels[dstRow + gx] = sprite.palette[sprite.indices[srcIdx]];
                }
            }
        }
    }
}

/**
 * Glyphs always come from bigFigureSheet, with digit d taken at column d*glyphWidth. anchor
 * places the whole string: "120" with glyphWidth 8 and anchor 3 is 24 wide and starts 12 left of
 * startX.
 */
public static void drawNumber(Graphics g, SpriteImage font, String text, int glyphWidth, int glyphHeight, int startX, int startY, int transform, int anchor, int maskRadius, boolean inside) {

    int numLen = text.length();
    int drawW = numLen * glyphWidth;
    int drawH = glyphHeight;

    switch (anchor) {

        case Graphics.HCENTER | Graphics.VCENTER:
            startX -= drawW / 2;
            startY -= drawH / 2;
            break;
        case Graphics.VCENTER | Graphics.LEFT:
            startY -= drawH / 2;
            break;
        case Graphics.VCENTER | Graphics.RIGHT:
            startX -= drawW;
            startY -= drawH / 2;
            break;
        case Graphics.TOP | Graphics.RIGHT:
            startX -= drawW;
            break;
        case Graphics.BOTTOM | Graphics.HCENTER:
            startX -= drawW / 2;
            startY -= drawH;
            break;
        case Graphics.BOTTOM | Graphics.LEFT:
            startY -= drawH;
            break;
        case Graphics.BOTTOM | Graphics.RIGHT:
            startX -= drawW;
            startY -= drawH;
            break;
        default: // TOP|LEFT
            break;
    }

    // non-digit characters repeat the previous digit glyph
    int digit = 0;
    // A non-digit before any digit draws the 0 glyph, since digit starts at 0.
    for (int i = 0; i < numLen; i++) {
        char ch = text.charAt(i);
        if (ch >= '0' && ch <= '9')
            digit = ch - '0';
        // Each glyph uses anchor 20 (top-left) because the string as a whole has already been
        // positioned.
        drawSpriteAligned(g, bigFigureSheet, startX + i * glyphWidth, startY, digit * glyphWidth, 0, glyphWidth, drawH, 0, 20, maskRadius, inside);
    }
}

} // class HudRenderer
