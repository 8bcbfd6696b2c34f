import javax.microedition.lcdui.Graphics;

/**
 * A popup drawn at its bottom centre (anchor 33) that flies towards the top-right. After stage 4
 * it adds value to GameState.pendingScore and deactivates, so it credits the value only once.
 */
public class Popup {

public int frame = 0;
public int stage = 0;
public int startX = 0;
public int x = 0;
public int y = 0;
public boolean active = false;
public int value = 0;

public Popup(int frame, int x, int y, int value) {
    this.frame = frame;
    this.active = true;
    this.x = x;
    this.y = y;
    this.stage = 0;
    this.value = value;
}

public void reset(int frame, int x, int y, int value) {
    this.frame = frame;
    this.active = true;
    this.x = x;
    this.y = y;
    this.stage = 0;
    this.value = value;
}

public void draw(Graphics g) {
    if (!this.active)
        return;
    // stages 0-1: large 9x14 glyph, later stages: small 8x12 glyph
    if (this.stage < 2) {
        HudRenderer.drawSpriteAligned(g, HudRenderer.bigFigureSheet, this.x, this.y, this.frame * 9, 0, 9, 14, 0, 33, 0, true);
    } else {
        HudRenderer.drawSpriteAligned(g, HudRenderer.smallFigureSheet, this.x, this.y, this.frame * 8, 0, 8, 12, 0, 33, 0, true);
    }
    // animate position towards target
    switch (this.stage) {
        case 0:
            break;
        case 1:
            // Each stage moves a truncated fraction of the remaining distance to x=176, y=0. From
            // (80,100), one stage-1 call gives (104,75).
            this.x = this.x + (176 - this.x) / 4;
            this.y = this.y - this.y / 4;
            break;
        case 2:
            this.x = this.x + (176 - this.x) / 3;
            this.y = this.y - this.y / 3;
            break;
        case 3:
            this.x = this.x + (176 - this.x) / 2;
            this.y = this.y - this.y / 2;
            break;
        case 4:
            this.x = 164;
            this.y = 14;
            break;
        default:
            GameState.pendingScore += this.value;
            Scene.refresh();
            this.value = 0;
            this.active = false;
            break;
    }
    // advance animation every 2 frames
    if (GameState.frameCounter % 2 == 0)
        ++this.stage;
}

} // class Popup
