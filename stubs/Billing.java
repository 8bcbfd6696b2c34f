/**
 * Stand-in for the operator's billing service, which cannot be reached from here. It is not a
 * payment system: every request is answered unpaid, so the purchase check stays in force.
 */
public class Billing {

	/**
	 * Asks for a one-time payment of price yuan; the stand-in always answers false (unpaid).
	 */
	public static boolean pay(String price) {
		return false;
	}
}
