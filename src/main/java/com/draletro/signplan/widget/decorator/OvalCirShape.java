/*
 * Draws an oval filling the shape's bounds and reports a matching oval outline; resizing just
 * defers to the rectangle base class.
 */
package com.draletro.signplan.widget.decorator;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.RectShape;

public class OvalCirShape extends RectShape{
    @Override
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawOval(rect(), paint);
    }

    @Override
    protected void onResize(float width, float height) {
        super.onResize(width, height);
    }

    @Override
    public void getOutline(Outline outline) {
        final RectF r = rect();
        // The outline is rounded inward to whole pixels so it stays inside the float bounds, e.g.
        // a rect of 0.5,0.5 to 10.7,10.7 gives an oval outline from 1,1 to 10,10.
        outline.setOval((int) Math.ceil(r.left), (int) Math.ceil(r.top),
                (int) Math.floor(r.right), (int) Math.floor(r.bottom));
    }
}
