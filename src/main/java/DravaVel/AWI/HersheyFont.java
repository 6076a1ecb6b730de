package DravaVel.AWI;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.io.IOException;
import java.io.InputStream;

/**
 * Police vectorielle Hershey (Roman simplex, fichier rowmans.jhf) : chaque caractere est une suite
 * de traits. Dans les glyphes y croit vers le bas, le haut des majuscules est a -12, la ligne de
 * base a 9 et le bas des jambages a 16 ; la hauteur et la largeur donnees sont les facteurs qui
 * passent de ces unites aux pixels.
 */
class HersheyFont
{
	private static final int TOP = -12, BASE = 9, BOTTOM = 16;
	private static final int PEN_UP = Integer.MIN_VALUE;
	// Glyphes des caracteres 32 a 127 : limites gauche et droite, puis les points (PEN_UP leve la plume)
	private static final int[][] glyphs = readGlyphs();

	private int verticalAlignment = 3;
	private int lineWidth = 1;
	private float height = 1.0f;
	private float width = 1.0f;
	private int rotation = 0;

	/**
	 * Bord du texte pose sur le point : 1 haut, 2 milieu, 3 ligne de base, 4 bas.
	 */
	void setVerticalAlignment(int alignment)
	{ verticalAlignment = alignment; }

	void setLineWidth(int w)
	{ lineWidth = w; }

	void setHeight(float h)
	{ height = h; }

	void setWidth(float w)
	{ width = w; }

	/**
	 * Rotation en degres, dans le sens trigonometrique autour du point.
	 */
	void setRotation(int degrees)
	{ rotation = degrees; }

	void drawString(String s, int x, int y, Graphics g)
	{
		if (g != null)
			trace(s, x, y, g);
	}

	/**
	 * Rectangle en pixels que couvre drawString avec les memes reglages ; g n'est pas utilise.
	 */
	Rectangle stringLimit(String s, int x, int y, Graphics g)
	{
		// g is never passed on, so trace only measures and draws nothing.
		return trace(s, x, y, null);
	}

	// Parcourt les traits du texte, les dessine si g est donne et retourne leur enveloppe
	private Rectangle trace(String s, int x, int y, Graphics g)
	{
		// This is the glyph row that lands on y: 1 gives -12, 2 gives (-12 + 16) / 2 = 2.0, 4
		// gives 16, and 3 or any other value gives the baseline 9.
		double ref = (verticalAlignment == 1) ? TOP : (verticalAlignment == 2) ? (TOP + BOTTOM) / 2.0
				: (verticalAlignment == 4) ? BOTTOM : BASE;
		double co = Math.cos(Math.toRadians(rotation));
		double si = Math.sin(Math.toRadians(rotation));
		Stroke oldStroke = null;
		// The stroke is changed only for widths above 1 on a Graphics2D, and it is restored after
		// the loop.
		if (lineWidth > 1 && g instanceof Graphics2D)
		{
			oldStroke = ((Graphics2D) g).getStroke();
			((Graphics2D) g).setStroke(new BasicStroke(lineWidth));
		}
		Rectangle r = null;
		int cursor = 0;
		for (int c = 0; c < s.length(); c++)
		{
			int index = s.charAt(c) - 32;
			// A character outside 32..127, or one whose glyph was not read, is drawn with the
			// glyph of character 32.
			int[] glyph = (index >= 0 && index < glyphs.length && glyphs[index] != null) ? glyphs[index] : glyphs[0];
			Point prev = null;
			// Points start at index 2, after the left and right bounds.
			for (int i = 2; i + 1 < glyph.length; i += 2)
			{
				if (glyph[i] == PEN_UP)
				{
					// Lifting the pen drops the previous point, so no line joins two strokes.
					prev = null;
					continue;
				}
				// x is taken from the glyph's left bound, so each glyph starts where the previous
				// one ended.
				double gx = (cursor + glyph[i] - glyph[0]) * width;
				double gy = (glyph[i + 1] - ref) * height;
				// Rotation is counterclockwise on screen, where y grows downward. At 90 degrees
				// (co 0, si 1) a glyph point (gx, gy) goes to (x + gy, y - gx), so the text runs
				// upward.
				Point p = new Point(x + (int) Math.round(gx * co + gy * si), y + (int) Math.round(gy * co - gx * si));
				if (prev != null && g != null)
					g.drawLine(prev.x, prev.y, p.x, p.y);
				if (r == null)
					r = new Rectangle(p);
				else
					r.add(p);
				prev = p;
			}
			cursor += glyph[1] - glyph[0];
		}
		if (oldStroke != null)
			((Graphics2D) g).setStroke(oldStroke);
		// An empty string, or one with no glyph points, gives a zero-size rectangle at (x, y).
		if (r == null)
			return new Rectangle(x, y, 0, 0);
		// The box is grown by half the line width on each side, plus 1 so that it includes the
		// last pixel. For lineWidth 3: d = 1, and width grows by 3.
		int d = lineWidth / 2;
		return new Rectangle(r.x - d, r.y - d, r.width + 1 + 2 * d, r.height + 1 + 2 * d);
	}

	// Lit le fichier jhf : numero sur 5 caracteres, nombre de paires sur 3, puis les paires,
	// chaque caractere moins 'R' donnant la coordonnee et " R" levant la plume
	private static int[][] readGlyphs()
	{
		int[][] tab = new int[96][];
		try
		{
			InputStream in = HersheyFont.class.getResourceAsStream("rowmans.jhf");
			// Line breaks are removed because a record may wrap over several lines. Positions
			// below count in the joined string.
			String s = new String(in.readAllBytes(), "ISO-8859-1").replace("\n", "").replace("\r", "");
			in.close();
			int pos = 0;
			// Reading stops after 96 glyphs or when fewer than 8 characters remain. Unread entries
			// stay null.
			for (int c = 0; c < tab.length && pos + 8 <= s.length(); c++)
			{
				// n counts pairs, including the pair of bounds, so the glyph holds 2n ints.
				int n = Integer.parseInt(s.substring(pos + 5, pos + 8).trim());
				int[] glyph = new int[2 * n];
				for (int i = 0; i < n; i++)
				{
					char cx = s.charAt(pos + 8 + 2 * i);
					// In a " R" pair the y value is still stored, but trace skips it.
					glyph[2 * i] = (cx == ' ') ? PEN_UP : cx - 'R';
					glyph[2 * i + 1] = s.charAt(pos + 9 + 2 * i) - 'R';
				}
				tab[c] = glyph;
				pos += 8 + 2 * n;
			}
		}
		catch (IOException e)
		{
			// The error is only logged. The table keeps the glyphs read so far.
			Trace.println("police Hershey illisible : " + e);
		}
		return tab;
	}
}
