/*
 * Holds the two paints that every drawing call uses until setPaints swaps them. Both shapes are
 * built as a Path; the star turns the canvas around its own centre and restores it afterwards,
 * while the ear is drawn unturned.
 */
package com.evrivio.look.like.cat;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Draws the shapes of the frame effects: each shape is filled with the fill paint, then
 * outlined with the outline paint.
 */
public class ShapeDrawer {

    private Paint outline;
    private Paint fill;

    public ShapeDrawer(Paint outline, Paint fill) {
        setPaints(outline, fill);
    }

    public void setPaints(Paint outline, Paint fill) {
        this.outline = outline;
        this.fill = fill;
    }

    //Five pointed star centred on x,y, reaching width to the sides and height up and down, turned by angle degrees
    public void drawRotatedStar(Canvas canvas, float x, float y, float width, float height, int angle) {
        Path path = new Path();
        for (int i = 0; i < 10; i++) {
            // Points alternate between the tips and the inner corners at 0.4 of the size.
            float reach = (i % 2 == 0) ? 1f : 0.4f;
            // Points lie 36 degrees apart starting at -90, straight up on a canvas whose y grows
            // downward. With x = y = 100 and width = height = 50, point 0 is (100, 50), inner
            // point 1 is about (111.8, 83.8) and tip 2 about (147.6, 84.5).
            double a = Math.toRadians(i * 36 - 90);
            float px = x + (float) Math.cos(a) * width * reach;
            float py = y + (float) Math.sin(a) * height * reach;
            if (i == 0)
                path.moveTo(px, py);
            else
                path.lineTo(px, py);
        }
        path.close();

        // Saving before the rotate and restoring after keeps the turn to this star; without the
        // restore every later draw on the canvas would be turned as well.
        canvas.save();
        canvas.rotate(angle, x, y);
        // The fill goes first so it cannot cover the inner half of the outline's stroke.
        canvas.drawPath(path, fill);
        canvas.drawPath(path, outline);
        canvas.restore();
    }

    //Cat's ear centred on x,y: a tip radius above the centre and curved sides down to a base radius wide
    public void drawEarShape(Canvas canvas, float x, float y, float radius) {
        Path path = new Path();
        // With radius 20 at (50, 50) the base runs from (30, 60) to (70, 60) and the tip is (50,
        // 30); the controls at (34, 42) and (66, 42) bow both sides outward, and close adds the
        // straight base.
        path.moveTo(x - radius, y + radius / 2);
        path.quadTo(x - radius * 0.8f, y - radius * 0.4f, x, y - radius);
        path.quadTo(x + radius * 0.8f, y - radius * 0.4f, x + radius, y + radius / 2);
        path.close();

        canvas.drawPath(path, fill);
        canvas.drawPath(path, outline);
    }
}
