/*
 * A row container view that paints its own background and optional borders. It first fills the
 * full width with a transparent color, then fills the row color on all but a right strip
 * scroll_width wide, then draws up to four border lines. Init sets the border color, border width
 * and strip width; borders can only show after it runs, because the stroke width lives on the
 * Paint that Init configures. position holds a row index set by callers and is -1 until set.
 */
package it.norvatro.xnGrid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.RelativeLayout;

import anywheresoftware.b4a.BA;

@BA.Hide
public final class xnRowLayout extends RelativeLayout {

    /**
     * One Paint is reused for both fills and lines, and onDraw switches its color on each pass.
     * The stroke width set in Init decides whether borders are drawn.
     */
    private final Paint p = new Paint();
    protected boolean pixel_fix;
    private int border_color;
    private boolean draw_top = false;
    private boolean draw_left = false;
    private boolean draw_right = false;
    private boolean draw_bottom = false;
    private int border_width;
    private float scroll_width;
    private int position;
    private int color, transparent_color;

    public xnRowLayout(Context context) {
        super(context);
        setId(0);
        position = -1;
    }

    public void Init(float aScrollWidth, int aBorderColor, int aBorderWidth, boolean pixelFix, int aTransparentColor) {
        border_color = aBorderColor;
        border_width = aBorderWidth;
        scroll_width = aScrollWidth;
        // Row fill used until setBackgroundColor supplies another color.
        color = 0xff888888; // gray
        transparent_color = aTransparentColor;
        p.setColor(border_color);
        p.setStrokeWidth(border_width);
        pixel_fix = pixelFix;
    }

    @Override
    public void setBackgroundColor(int aColor) {
        color = aColor;
        super.setBackgroundColor(aColor);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTransparentColor(int aColor) {
        transparent_color = aColor;
    }

    @Override
    public void onDraw(Canvas c) {
        p.setColor(transparent_color);
        c.drawRect(0f, 0f, getMeasuredWidth(), getMeasuredHeight(), p);
        p.setColor(color);
        c.drawRect(0f, 0f, getMeasuredWidth() - scroll_width, getMeasuredHeight(), p);
        // A default Paint has stroke width 0, so no border lines are drawn until Init sets a
        // width.
        float w = p.getStrokeWidth();
        if (w > 0) {
            // Lines are inset by half the stroke so they fall fully inside the row. Example: width
            // 100, scroll_width 10 and stroke 2 give lw2 1 and right 89, so the right border
            // covers x 88 to 90 and the top line runs from 0 to 90 at y 1.
            float lw2 = w / 2f;
            float right = getMeasuredWidth() - lw2;
            float bottom = getMeasuredHeight() - lw2;
            right -= scroll_width;
            p.setColor(border_color);
            if (draw_top) c.drawLine(0, lw2, right + lw2, lw2, p);
            if (draw_bottom) c.drawLine(0, bottom, right + lw2, bottom, p);
            if (draw_left) c.drawLine(lw2, 0, lw2, bottom + lw2, p);
            if (draw_right) c.drawLine(right, 0, right, bottom + lw2, p);
        }
        c.save();
        c.restore();
    }

    public void setBorder(boolean aLeft, boolean aTop, boolean aRight, boolean aBottom) {
        draw_top = aTop;
        draw_left = aLeft;
        draw_right = aRight;
        draw_bottom = aBottom;
    }

    public boolean isDrawTop() {
        return draw_top;
    }

    public void setDrawTop(boolean draw_top) {
        this.draw_top = draw_top;
    }

    public boolean isDrawLeft() {
        return draw_left;
    }

    public void setDrawLeft(boolean draw_left) {
        this.draw_left = draw_left;
    }

    public boolean isDrawRight() {
        return draw_right;
    }

    public void setDrawRight(boolean draw_right) {
        this.draw_right = draw_right;
    }

    public boolean isDrawBottom() {
        return draw_bottom;
    }

    public void setDrawBottom(boolean draw_bottom) {
        this.draw_bottom = draw_bottom;
    }

}
