/**
 * Every field is static and shared by the whole program; nothing here synchronizes access.
 */
public class GameState {
   public static int frameCounter = 0;
   static int scrollOffset = 0;
   static int bufferIndex = 0;
   static int orderIndex = 0;
   static int energyLevel = 0;
   static int dirtyCount = 0;
   static int depthLevel = 0;
   /**
    * Null until assigned elsewhere, as are pixelRow, labelTexts, frameData and tagTexts; readers
    * must allow for null.
    */
   static int[] bufferSamples = null;
   static int[] pixelRow = null;
   static int pageCount = 0;
   static int mode = 0;
   static boolean muted = false;
   static int bankIndex = 1;
   static int scaleFactor = 1;
   static int alignMode = 0;
   static int ticksElapsed = 0;
   /**
    * These four start at -1, a value no array index can match.
    */
   static int lastSelected = -1;
   static int lastIndex = -1;
   static int focusIndex = -1;
   static int gridIndex = -1;
   static boolean paused = false;
   static int jumpTimer = 0;
   /**
    * 38720 = 176 × 220, the same two figures RenderTables passes to MathUtil.fixed.
    */
   static int[] screenPixels = new int[38720];
   static int windowStart = 0;
   static int zoomLevel = 1;
   static boolean visible = true;
   /**
    * Both key buffers share the same six-byte length.
    */
   static byte[] keyBuffer = new byte[6];
   static byte[] keyStateBuffer = new byte[6];
   static int queueSize = 0;
   static int anchorIndex = 0;
   static int nodeCount = 0;
   static int yOffset = 0;
   static boolean soundEnabled = true;
   /**
    * xValues and accelValues are parallel at five slots.
    */
   static int[] xValues = new int[5];
   static int[] accelValues = new int[5];
   static int yLimit = 4;
   static int resultCode = 0;
   static String[] labelTexts = null;
   /**
    * Ten slots, each null until filled.
    */
   static String[] nameTexts = new String[10];
   static boolean hasError = false;
   static int hitCount = 0;
   static boolean running = true;
   static int kindCode = 0;
   static int knobLevel = 0;
   static int outputMode = 0;
   /**
    * pointX and pointY are parallel, so at most 100 points fit.
    */
   static int[] pointX = new int[100];
   static int[] pointY = new int[100];
   static int charIndex = 0;
   static int maxLives = 20;
   static int hintLevel = 0;
   static int[] vertexBuffer = new int[3];
   static int[] gainValues = new int[3];
   static int speedLevel = 0;
   static int viewAngle = 0;
   static int envelopeLevel = 7;
   static int upCount = 0;
   static int lineIndex = 0;
   static boolean active = false;
   static int amountLeft = 0;
   static int undoCount = 0;
   static int tickCount = 0;
   static int[] frameData = null;
   static int activeLane = 0;
   static int assistLevel = 0;
   static int inputCode = 0;
   static String[] tagTexts = null;
   static int pendingCount = 0;
   static int adjustValue = 0;
   static boolean armed = false;
   static int widthValue = 0;
   static boolean locked = false;
   static int effectTimer = 0;
   static int effectCount = 0;
   static int spinAngle = 0;
}
