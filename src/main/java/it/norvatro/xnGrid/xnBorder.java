package it.norvatro.xnGrid;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The borders a cell draws in the grid's colour and width, placed as xnRowLayout places its own:
 * a width of 0 draws nothing.
 */
final class xnBorder {

	private final Paint p = new Paint();
	private boolean draw_top = false;
	private boolean draw_left = false;
	private boolean draw_right = false;
	private boolean draw_bottom = false;

	xnBorder(int aBorderColor, int aBorderWidth) {
		p.setColor(aBorderColor);
		p.setStrokeWidth(aBorderWidth);
	}

	void setBorder(boolean aLeft, boolean aTop, boolean aRight, boolean aBottom) {
		draw_top = aTop;
		draw_left = aLeft;
		draw_right = aRight;
		draw_bottom = aBottom;
	}

	void setDrawTop(boolean draw_top) {
		this.draw_top = draw_top;
	}

	void setDrawLeft(boolean draw_left) {
		this.draw_left = draw_left;
	}

	void setDrawRight(boolean draw_right) {
		this.draw_right = draw_right;
	}

	void setDrawBottom(boolean draw_bottom) {
		this.draw_bottom = draw_bottom;
	}

	void draw(Canvas c, int width, int height) {
		float w = p.getStrokeWidth();
		if (w > 0) {
			// Inset by half the width, as in xnRowLayout, so the stroke stays inside the cell.
			float lw2 = w / 2f;
			float right = width - lw2;
			float bottom = height - lw2;
			if (draw_top) c.drawLine(0, lw2, right + lw2, lw2, p);
			if (draw_bottom) c.drawLine(0, bottom, right + lw2, bottom, p);
			if (draw_left) c.drawLine(lw2, 0, lw2, bottom + lw2, p);
			if (draw_right) c.drawLine(right, 0, right, bottom + lw2, p);
		}
	}
}
