/*
 * Draws an animated icon in the bottom-left corner of the 176x220 screen, one frame per call,
 * through HudRenderer.drawSpriteAligned. Three static fields carry the state between calls: mode
 * picks the sequence and step picks the frame inside it. While GameState.windowStart is positive,
 * a fixed five-frame cycle runs and mode is forced back to 0. Otherwise mode 0 shows a still
 * frame, mode 1 loops, and mode 2 plays once and then falls back to mode 0.
 */
import javax.microedition.lcdui.Graphics;

public class AnimationPlayer {

public static int mode = 0;
/**
 * Every branch shares this counter, and mode 0 leaves it unchanged, so a later mode 1 or 2 picks
 * up from whatever step was last reached.
 */
public static int step = 0; // animation frame 0-4
/**
 * Only the default branch reads this, to pick the mode used after an out-of-range one.
 */
public static int defaultMode = 0;

public static final void renderAnimation(Graphics g) {

    // while windowStart is set, cycle the animated icon and reset the mode
    if (GameState.windowStart > 0) {
        // This branch ignores mode and draws the same sequence as mode 1.
        switch (step) {

            case 0:
                // Anchor 36 is BOTTOM|LEFT, so the 33x34 frame has its left edge at x=6 and covers
                // rows 183-216. Source x 0 and 33 pick the two frames side by side in the sheet.
                HudRenderer.drawSpriteAligned(g, HudRenderer.cucurbitSheet, 6, 217, 0, 0, 33, 34, 0, 36, 0, true);
                break;
            case 1:
                HudRenderer.drawSpriteAligned(g, HudRenderer.cucurbitSheet, 6, 217, 33, 0, 33, 34, 0, 36, 0, true);
                break;
            case 2:
                HudRenderer.drawSpriteAligned(g, HudRenderer.cucurbitSheet, 6, 217, 0, 0, 33, 34, 0, 36, 0, true);
                break;
            case 3:
                HudRenderer.drawSpriteAligned(g, HudRenderer.cucurbitSheet, 6, 217, 0, 0, 33, 34, 0, 36, 0, true);
                // The overlay is drawn after the base icon so it lands on top. This 36x30 frame
                // covers x 2-37 and rows 186-215.
                HudRenderer.drawSpriteAligned(g, HudRenderer.cucurbitMaxSheet, 2, 216, 0, 0, 36, 30, 0, 36, 0, true);
                break;
            case 4:
                HudRenderer.drawSpriteAligned(g, HudRenderer.cucurbitSheet, 6, 217, 0, 0, 33, 34, 0, 36, 0, true);
                HudRenderer.drawSpriteAligned(g, HudRenderer.cucurbitMaxSheet, 6, 209, 36, 0, 36, 30, 0, 36, 0, true);
                break;
        }
        // The counter wraps from 4 to 0, giving the order 0,1,2,3,4,0 on every call.
        if (step < 4)
            ++step;
        else {
            step = 0;
        }
        // When windowStart is no longer positive, the next call draws the still icon. Any mode 1
        // or 2 that was running is dropped, and step is not reset.
        mode = 0;
        return;
    }
    switch (mode) {

        // static icon
        case 0:
            HudRenderer.drawSpriteAligned(g, HudRenderer.cucurbitSheet, 6, 217, 0, 0, 33, 34, 0, 36, 0, true);
            break;
        // looping animation
        case 1:
            switch (step) {

                case 0:
                    HudRenderer.drawSpriteAligned(g, HudRenderer.cucurbitSheet, 6, 217, 0, 0, 33, 34, 0, 36, 0, true);
                    break;
                case 1:
                    HudRenderer.drawSpriteAligned(g, HudRenderer.cucurbitSheet, 6, 217, 33, 0, 33, 34, 0, 36, 0, true);
                    break;
                case 2:
                    HudRenderer.drawSpriteAligned(g, HudRenderer.cucurbitSheet, 6, 217, 0, 0, 33, 34, 0, 36, 0, true);
                    break;
                case 3:
                    HudRenderer.drawSpriteAligned(g, HudRenderer.cucurbitSheet, 6, 217, 0, 0, 33, 34, 0, 36, 0, true);
                    HudRenderer.drawSpriteAligned(g, HudRenderer.cucurbitMaxSheet, 2, 216, 0, 0, 36, 30, 0, 36, 0, true);
                    break;
                case 4:
                    HudRenderer.drawSpriteAligned(g, HudRenderer.cucurbitSheet, 6, 217, 0, 0, 33, 34, 0, 36, 0, true);
                    HudRenderer.drawSpriteAligned(g, HudRenderer.cucurbitMaxSheet, 6, 209, 36, 0, 36, 30, 0, 36, 0, true);
                    break;
            }
            if (step < 4)
                ++step;
            else {
                step = 0;
            }
            break;
        // one-shot animation, advancing every second frame, then back to mode 0
        case 2:
            switch (step) {

                case 0:
                    HudRenderer.drawSpriteAligned(g, HudRenderer.cucurbitSheet, 6, 217, 0, 0, 33, 34, 0, 36, 0, true);
                    break;
                case 1:
                    HudRenderer.drawSpriteAligned(g, HudRenderer.cucurbitSheet, 6, 217, 0, 0, 33, 34, 0, 36, 0, true);
                    // Both cucurbitAddSheet frame sizes (31x52 and 31x31) use anchor 36, so they
                    // share the bottom edge at y=180.
                    HudRenderer.drawSpriteAligned(g, HudRenderer.cucurbitAddSheet, 36, 180, 0, 0, 31, 52, 0, 36, 0, true);
                    break;
                case 2:
                    HudRenderer.drawSpriteAligned(g, HudRenderer.cucurbitSheet, 6, 217, 0, 0, 33, 34, 0, 36, 0, true);
                    HudRenderer.drawSpriteAligned(g, HudRenderer.cucurbitAddSheet, 36, 180, 31, 0, 31, 52, 0, 36, 0, true);
                    break;
                case 3:
                    HudRenderer.drawSpriteAligned(g, HudRenderer.cucurbitSheet, 6, 217, 33, 0, 33, 34, 0, 36, 0, true);
                    HudRenderer.drawSpriteAligned(g, HudRenderer.cucurbitAddSheet, 36, 180, 0, 52, 31, 31, 0, 36, 0, true);
                    break;
                case 4:
                    HudRenderer.drawSpriteAligned(g, HudRenderer.cucurbitSheet, 6, 217, 33, 0, 33, 34, 0, 36, 0, true);
                    HudRenderer.drawSpriteAligned(g, HudRenderer.cucurbitAddSheet, 36, 180, 31, 52, 31, 31, 0, 36, 0, true);
                    break;
            }
            // On calls where frameCounter is odd the frame is drawn but step stays put.
            if (GameState.frameCounter % 2 != 0)
                break;
            if (step < 4) {
                ++step;
            } else {
                step = 0;
                // The one-shot ends here, and mode 0 takes over on the next call.
                mode = 0;
            }
            break;
        // Nothing is drawn on this call. If defaultMode is also outside 0-2, every call lands here
        // again.
        default:
            step = 0;
            mode = defaultMode;
            break;
    }
}

} // class AnimationPlayer
