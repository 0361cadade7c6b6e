/*
 * Builds a bitmap font once. It measures each printable ASCII character and draws them all into a
 * 16-column grid whose cells are as wide as the widest glyph plus one pixel. It uploads the grid
 * as one texture and keeps a sprite and an advance for each character. Measuring and drawing then
 * only walk these arrays. The constructor creates a texture, so it needs the GL thread.
 */
package de.melvono.games.nexusdefense.gl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * ASCII glyphs drawn once with Paint into a texture (16 per row); drawn tinted.
 */
public class GLFont {

	/**
	 * Covers character codes 32 (space) to 126.
	 */
	private static final int FIRST = 32, COUNT = 95, COLS = 16;

	private final GLSprite[] glyphs = new GLSprite[COUNT];
	private final float[] advances = new float[COUNT];
	private final int height;

	public GLFont(float sizePx) {
		Paint paint = new Paint();
		paint.setTextSize(sizePx);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Row height is at least the text size, even when the font metrics come out smaller.
		height = (int) Math.ceil(Math.max(sizePx, fm.descent - fm.ascent));
		int cell = 1;
		for (int i = 0; i < COUNT; i++) {
			advances[i] = paint.measureText(String.valueOf((char) (FIRST + i)));
			cell = Math.max(cell, (int) Math.ceil(advances[i]) + 1);
		}
		// Rows are rounded up: (95 + 15) / 16 = 6. For example, cell 12 and height 20 give a
		// 192×120 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(cell * COLS, height * ((COUNT + COLS - 1) / COLS), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < COUNT; i++)
			canvas.drawText(String.valueOf((char) (FIRST + i)), i % COLS * cell, i / COLS * height - fm.ascent, paint);
		GLTexture tex = GLTexture.create(bitmap);
		for (int i = 0; i < COUNT; i++)
			glyphs[i] = new GLSprite(tex, i % COLS * cell, i / COLS * height, (int) Math.ceil(advances[i]), height);
	}

	/** Line height in px. */
	public int getFullHeight() {
		return height;
	}

	public int getStringWidth(CharSequence s) {
		float w = 0;
		for (int i = 0; i < s.length(); i++) w += advances[index(s.charAt(i))];
		// Rounded up, so the reported width is never narrower than the drawn text.
		return (int) Math.ceil(w);
	}

	/** px, top-left. */
	public void drawString(CharSequence s, float x, float y, int color) {
		for (int i = 0; i < s.length(); i++) {
			int c = index(s.charAt(i));
			// Index 0 is the space and also stands for any unknown character, so nothing is drawn
			// but x still advances.
			if (c > 0) glyphs[c].draw(x, y, glyphs[c].getWidth(), height, 0, color);
			x += advances[c];
		}
	}

	// unknown characters count as a space
	private static int index(char c) {
		return c < FIRST || c >= FIRST + COUNT ? 0 : c - FIRST;
	}
}
