import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Reads the game's resources: images and paths as bytes, and the text blocks of s.szd, where a
 * line "#n" opens block n and each following line is one entry.
 */
public class ImageDecoder {

	/**
	 * Sets GameState.textEntries to the entries of text block n of the file.
	 */
	public void loadData(String file, int n) {
		String text;
		try {
			text = new String(readBytes("/" + file), "UTF-8");
		} catch (Exception e) {
			return;
		}
		Vector entries = new Vector();
		boolean inBlock = false;
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0)
				end = text.length();
			String line = text.substring(start, end).trim();
			start = end + 1;
			if (line.startsWith("#"))
				inBlock = line.equals("#" + n);
			else if (inBlock && line.length() > 0)
				entries.addElement(line);
		}
		GameState.textEntries = new String[entries.size()];
		entries.copyInto(GameState.textEntries);
	}

	public byte[] readBytes(String path) throws Exception {
		InputStream in = getClass().getResourceAsStream(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = in.read(buffer)) > 0)
			out.write(buffer, 0, n);
		in.close();
		return out.toByteArray();
	}

	/**
	 * The resource's bytes as unsigned ints, or null when it cannot be read.
	 */
	public int[] loadBytes(String path) {
		try {
			byte[] b = readBytes(path);
			int[] values = new int[b.length];
			for (int i = 0; i < b.length; i++)
				values[i] = b[i] & 0xff;
			return values;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Breaks text into lines no wider than width pixels in font.
	 */
	public String[] wrapText(String text, Font font, int width) {
		Vector lines = new Vector();
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (line.length() > 0 && font.stringWidth(line.toString()) + font.charWidth(c) > width) {
				lines.addElement(line.toString());
				line.setLength(0);
			}
			line.append(c);
		}
		lines.addElement(line.toString());
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/**
	 * One typewriter step: puts text.charAt(i) at the end of the last used line of
	 * GameState.typedLines, or on the next line when it would pass width pixels. When that next
	 * line would be line maxLines, it places nothing and returns false if stopWhenFull, and
	 * otherwise starts again at line 0. Returns true when the character was placed.
	 */
	public static boolean typeChar(String text, int width, int i, boolean largeFont, int maxLines,
			boolean stopWhenFull) {
		Font font = largeFont ? RenderTables.largeFont : RenderTables.smallFont;
		String[] lines = GameState.typedLines;
		int last = 0;
		for (int k = 0; k < lines.length; k++)
			if (lines[k] != null && lines[k].length() > 0)
				last = k;
		String line = lines[last] == null ? "" : lines[last];
		char c = text.charAt(i);
		if (font.stringWidth(line) + font.charWidth(c) <= width) {
			lines[last] = line + c;
			return true;
		}
		if (last + 1 >= maxLines) {
			if (stopWhenFull)
				return false;
			last = -1;
		}
		lines[last + 1] = String.valueOf(c);
		return true;
	}
}
