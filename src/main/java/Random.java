public class Random {

	private static final java.util.Random generator = new java.util.Random();

	/**
	 * A random int from lo (inclusive) to hi (exclusive).
	 */
	public static int nextInt(int lo, int hi) {
		return lo + generator.nextInt(hi - lo);
	}
}
