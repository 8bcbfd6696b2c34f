import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays one MIDI resource at a time. Where no sound device answers, the game goes on silent.
 */
public class MidPlayer {

	static Player player = null;
	/**
	 * The file playing now, or null while silent.
	 */
	static String track = null;

	/**
	 * loops is passed to setLoopCount: -1 repeats until stop.
	 */
	public static void play(String file, int loops) {
		stop();
		try {
			InputStream in = MidPlayer.class.getResourceAsStream("/" + file);
			player = Manager.createPlayer(in, "audio/midi");
			player.realize();
			player.prefetch();
			player.setLoopCount(loops);
			player.start();
			track = file;
		} catch (Exception e) {
			player = null;
		}
	}

	public static void stop() {
		track = null;
		if (player == null)
			return;
		try {
			player.stop();
		} catch (Exception e) {
		}
		player.close();
		player = null;
	}
}
