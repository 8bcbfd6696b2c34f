/**
 * A paletted image read from a .pnz resource: big-endian width and height (two bytes each), a
 * palette count (one byte), that many RGB triples, then one palette index a pixel, row by row.
 * Index 0 is transparent.
 */
public class SpriteImage {

	public int width = 0;
	public int height = 0;
	public int[] palette = null;
	public int[] indices = null;

	public SpriteImage(byte[] pnz) {
		width = (pnz[0] & 0xff) << 8 | pnz[1] & 0xff;
		height = (pnz[2] & 0xff) << 8 | pnz[3] & 0xff;
		int count = pnz[4] & 0xff;
		int pos = 5;
		palette = new int[count];
		for (int i = 0; i < count; i++, pos += 3)
			palette[i] = (pnz[pos] & 0xff) << 16 | (pnz[pos + 1] & 0xff) << 8 | pnz[pos + 2] & 0xff;
		indices = new int[width * height];
		for (int i = 0; i < indices.length; i++)
			indices[i] = pnz[pos + i] & 0xff;
	}
}
