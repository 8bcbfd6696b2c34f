/**
 * 16.16 fixed-point arithmetic.
 */
public class MathUtil {

	/**
	 * π in 16.16 form: 205887 / 65536 ≈ 3.14159.
	 */
	public static final int PI = 205887;

	public static int fixed(int i) {
		return i << 16;
	}

	public static int toInt(int f) {
		return f >> 16;
	}

	/**
	 * Multiplies in a long so the product can't overflow before the shift; 1.5 (98304) times 2.0
	 * (131072) gives 196608, which is 3.0.
	 */
	public static int multiply(int a, int b) {
		return (int) (((long) a * b) >> 16);
	}

	/**
	 * Shifts the dividend up in a long first so the quotient keeps 16 fraction bits; a b of 0
	 * throws ArithmeticException.
	 */
	public static int divide(int a, int b) {
		return (int) (((long) a << 16) / b);
	}

	/**
	 * Sine of an angle in fixed-point radians.
	 */
	public static int sine(int angle) {
		return (int) (Math.sin(angle / 65536.0) * 65536.0);
	}

	public static int cos(int angle) {
		return (int) (Math.cos(angle / 65536.0) * 65536.0);
	}
}
