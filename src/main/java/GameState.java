/**
 * Holds the program's shared mutable state as static fields with no methods, so any class in the
 * package reads and writes them directly, and nothing here enforces locking or an order of
 * updates. frameCounter is the only public field; the rest are package-visible. The initial values
 * define the starting state: running, fadeIn and panelOpening begin true, the four selection
 * indexes begin at -1, typeCount begins at 4, openLevel at 7, shotSpeed at 20, and every array
 * that isn't null begins with a fixed length. Arrays are allocated once when the class loads, so
 * code that keeps a reference to one sees later writes to its elements.
 */
public class GameState {
   public static int frameCounter = 0;
   static int keyCode = 0;
   static int gameAction = 0;
   static int keyPolls = 0;
   static int energyLevel = 0;
   static int dirtyCount = 0;
   static int depthLevel = 0;
   /**
    * Null until assigned elsewhere, as are rightPath, textEntries, frameData and helpLines; readers
    * must allow for null.
    */
   static int[] leftPath = null;
   static int[] rightPath = null;
   static int leftPathEnd = 0;
   static int rightPathEnd = 0;
   static boolean muted = false;
   static int moveInterval = 1;
   static int chainDirection = 1;
   static int alignMode = 0;
   static int openSlots = 0;
   /**
    * lastSelected, lastIndex, focusIndex and gridIndex start at -1, which is outside any array's
    * index range, so any use of them as an index needs a check first.
    */
   static int lastSelected = -1;
   static int lastIndex = -1;
   static int focusIndex = -1;
   static int gridIndex = -1;
   static boolean paused = false;
   static int itemRequest = 0;
   /**
    * 38720 = 176 × 220, the same two figures RenderTables passes to MathUtil.fixed.
    */
   static int[] screenPixels = new int[38720];
   static int windowStart = 0;
   static int fadeRadius = 1;
   static boolean fadeIn = true;
   /**
    * Both score digit arrays share the same six-byte length.
    */
   static byte[] scoreDigits = new byte[6];
   static byte[] pendingDigits = new byte[6];
   static int pendingScore = 0;
   static int screenState = 0;
   static int loadPhase = 0;
   static int panelSlide = 0;
   static boolean panelOpening = true;
   /**
    * levelTypes and typeCounts are parallel at five slots.
    */
   static int[] levelTypes = new int[5];
   static int[] typeCounts = new int[5];
   static int typeCount = 4;
   static int resultCode = 0;
   static String[] textEntries = null;
   /**
    * typedLines has ten slots, and each is null until something stores a string in it.
    */
   static String[] typedLines = new String[10];
   static boolean inDialog = false;
   static int dialogEntry = 0;
   static boolean running = true;
   static int effectKind = 0;
   static int knobLevel = 0;
   static int specialIndex = 0;
   /**
    * pointX and pointY are parallel at 100 entries each.
    */
   static int[] pointX = new int[100];
   static int[] pointY = new int[100];
   static int charIndex = 0;
   static int shotSpeed = 20;
   static int itemChoice = 0;
   /**
    * coinMeter and itemLevels each hold three slots.
    */
   static int[] coinMeter = new int[3];
   static int[] itemLevels = new int[3];
   static int speedLevel = 0;
   static int level = 0;
   static int openLevel = 7;
   static int comboCount = 0;
   static int picksLeft = 0;
   static boolean musicOn = false;
   static int difficulty = 0;
   static int optionsRow = 0;
   static int specialCount = 0;
   static int[] frameData = null;
   static int activeLane = 0;
   static int assistLevel = 0;
   static int loadStep = 0;
   static String[] helpLines = null;
   static int pendingCount = 0;
   static int burstStep = 0;
   static boolean challengeMode = false;
   static int pieceCount = 0;
   static boolean moreGamesShown = false;
   static int effectTimer = 0;
   static int effectCount = 0;
   static int spinAngle = 0;
}
