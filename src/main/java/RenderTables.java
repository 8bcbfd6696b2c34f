/*
 * Supplies constant lookup tables, four step functions keyed by a phase number, and font and
 * screen measurements computed once. The step functions cut a phase into four bands, but not at
 * the same places: shooterDX and shooterDY switch at 9, 18 and 27, while triangleFold and
 * shooterTransform switch at 10, 19 and 27. The static block runs on first use of the class and
 * fills every computed final field through MathUtil.fixed and the MIDP Font API, so those values
 * don't change afterward.
 */
import javax.microedition.lcdui.Font;

public class RenderTables {
   /**
    * levelMarkX and levelMarkY are parallel at nine entries. unitSpacing and unitPadding also hold
    * nine entries, and each entry is 2.
    */
   public static final int[] levelMarkX = new int[]{105, 75, 96, 119, 99, 39, 55, 85, 142};
   public static final int[] levelMarkY = new int[]{25, 46, 60, 85, 111, 96, 136, 168, 161};
   public static final int[] unitSpacing = new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2};
   public static final int[] unitPadding = new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2};
   /**
    * keyframeTable holds 92 values and envelopeTable holds 36. Both lengths are multiples of four,
    * and both tables contain negative entries, so readers can't assume every value is zero or
    * above.
    */
   public static final int[] keyframeTable = new int[]{0, 122, -27, 0, 0, 19, 16, 4, 0, 153, 101, 0, 6, 0, 49, 0, 6, 137, 132, 0, 3, -20, 90, 0, 3, -32, 128, 0, 3, -8, 152, 4, 3, 163, 161, 4, 3, 102, 195, 0, 3, 115, 212, 0, 3, 98, 233, 0, 4, 113, 32, 0, 4, 112, 67, 4, 4, 34, 71, 0, 4, 22, 114, 4, 4, 22, 150, 0, 4, -16, 177, 0, 5, 119, 111, 0, 5, 189, 142, 4, 1, 0, 230, 0, 1, 205, 231, 4, 2, 187, 256, 0};
   /**
    * Its length is zero, so a loop over it runs no iterations, and any index into it throws
    * ArrayIndexOutOfBoundsException.
    */
   public static final int[] emptyTable = new int[0];
   /**
    * pieceX and pieceY are parallel at 30 entries; pieceX holds multiples of 35 up to 140,
    * pieceY multiples of 34 up to 170.
    */
   public static final int[] pieceX = new int[]{35, 70, 0, 0, 35, 140, 105, 35, 105, 70, 140, 0, 0, 70, 35, 35, 70, 140, 105, 0, 0, 70, 140, 35, 105, 140, 140, 105, 105, 70};
   public static final int[] pieceY = new int[]{34, 68, 136, 170, 170, 68, 102, 136, 170, 170, 170, 0, 68, 136, 0, 102, 0, 102, 0, 102, 34, 34, 0, 68, 34, 34, 136, 68, 136, 102};
   public static final int[] envelopeTable = new int[]{0, 0, 19, 0, 3, 6, 81, 0, 3, 19, 122, 4, 1, 84, 26, 0, 1, 179, 47, 0, 0, 187, 70, 4, 3, 172, 138, 0, 2, 159, 136, 0, 4, -33, 170, 0};
   /**
    * Its seven values rise from 0 to 8, skipping 1 and 6, and all of them lie within the 0..8
    * index range of the nine-entry level tables.
    */
   public static final int[] indexTable = new int[]{0, 2, 3, 4, 5, 7, 8};
   static final Font smallFont;
   static final Font largeFont;
   public static final int smallFontHeight;
   public static final int largeFontHeight;

   /**
    * Phases 0..8 give 0, 9..17 give -2, 18..26 give -1, and 27 or more give 1. A negative phase
    * takes the first branch, so phase 20 gives -1 and phase -3 gives 0.
    */
   public static final int shooterDX(int phase) {
      if (phase < 9) {
         return 0;
      } else if (phase > 8 && phase < 18) {
         return -2;
      } else {
         return phase > 17 && phase < 27 ? -1 : 1;
      }
   }

   /**
    * Phases up to 17 give 0, 18..26 give -2, and 27 or more give -3.
    */
   public static final int shooterDY(int phase) {
      if (phase < 9) {
         return 0;
      } else if (phase > 8 && phase < 18) {
         return 0;
      } else {
         return phase > 17 && phase < 27 ? -2 : -3;
      }
   }

   // Folds a phase of 0..36 into the distance from the nearest quarter boundary.
   public static final int triangleFold(int phase) {
      // For example, phase 14 gives 18-14=4, phase 22 gives 4, and phase 30 gives 36-30=6. Phase 9
      // still returns 9 here, while shooterDX already returns -2 for it.
      if (phase < 10) {
         return phase;
      } else if (phase > 9 && phase < 19) {
         return 18 - phase;
      } else {
         return phase > 18 && phase < 27 ? phase - 18 : 36 - phase;
      }
   }

   /**
    * Uses the same bands as triangleFold: 0 below 10, 1 for 10..18, 3 for 19..26, and 2 from 27
    * on, so both results for one phase describe the same band.
    */
   public static final int shooterTransform(int phase) {
      if (phase < 10) {
         return 0;
      } else if (phase > 9 && phase < 19) {
         return 1;
      } else {
         return phase > 18 && phase < 27 ? 3 : 2;
      }
   }

   /**
    * Both muzzle tables hold 36 entries, so valid indexes are 0..35 and 36 falls outside.
    */
   public static final int[] muzzleX = new int[]{27, 24, 22, 20, 18, 16, 13, 12, 11, 10,
		   11, 12, 13, 16, 18, 20, 22, 24, 27, 29,
		   31, 33, 35, 37, 40, 42, 42, 43, 42, 41,
		   40, 37, 35, 33, 31, 29};
   /**
    * Pairs index for index with muzzleX.
    */
   public static final int[] muzzleY = new int[]{40, 40, 39, 39, 37, 36, 35, 31, 29, 26,
		   24, 22, 18, 17, 15, 14, 14, 13, 13, 13,
		   14, 14, 16, 17, 18, 22, 24, 26, 29, 31,
		   35, 36, 37, 39, 39, 40};
   public static final int screenWidthFixed;
   public static final int screenHeightFixed;
   public static final int smallCharWidth;
   public static final int largeCharWidth;

   static {
      screenWidthFixed = MathUtil.fixed(176);
      screenHeightFixed = MathUtil.fixed(220);
      smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
      smallCharWidth = smallFont.charWidth('\u7e41');
      smallFontHeight = smallFont.getHeight();
      largeCharWidth = largeFont.charWidth('\u7e41');
      largeFontHeight = largeFont.getHeight();
   }
}
