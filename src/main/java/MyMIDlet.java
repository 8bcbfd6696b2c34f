import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start class: shows one MainCanvas, which runs the whole game.
 */
public class MyMIDlet extends MIDlet {

	private MainCanvas canvas = null;

	protected void startApp() {
		if (canvas == null)
			canvas = new MainCanvas(this);
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		MidPlayer.stop();
	}

	/**
	 * From the main menu this shows the more-games page (GameState.moreGamesShown); called again from
	 * that page it ends the MIDlet.
	 */
	public void exitApp() {
		if (!GameState.moreGamesShown) {
			GameState.moreGamesShown = true;
			return;
		}
		destroyApp(true);
		notifyDestroyed();
	}

	public static void openUrl(String url) {
		try {
			MainCanvas.midlet.platformRequest(url);
		} catch (Exception e) {
		}
	}

	/**
	 * Asks the billing service for the one-time payment; true only when it is paid.
	 */
	public static boolean buy() {
		return Billing.pay(c());
	}

	/**
	 * The price in yuan, as promoText shows it.
	 */
	public static String c() {
		return "6";
	}
}
