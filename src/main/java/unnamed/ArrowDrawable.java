/*
 * Draws a downward-pointing arrow filling the bounds with the inherited paint: a shaft rising from
 * the tip's side to the top edge and a head whose tip sits at the bottom centre. The path is
 * rebuilt only when the bounds size differs from the last build and is reused otherwise.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

public class ArrowDrawable extends PaintedDrawable {

    private Path path = new Path();

    private int lastWidth = 0;
    private int lastHeight = 0;

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();

        int width = bounds.width();
        int height = bounds.height();

        // Rebuild the arrow path only when the bounds have changed.
        if (lastWidth != width || lastHeight != height) {
            int p = 30;

            // Shaft width is 30/225 of the bounds width, using integer division: a width of 225
            // gives 30, and a width of 100 gives 13.
            int stickpointwidth = (p * width) / 225;
            path.reset();

            // ylength is the shaft width times sin 45° (about 0.707) and xlength is the width
            // divided by it (about 1.414). For a shaft width of 30 they are about 21.2 and 42.4,
            // and they place the inner corners of the head.
            float ylength = (float) (stickpointwidth * Math.sin(Math.PI / 4));
            float xlength = (float) (stickpointwidth / Math.sin(Math.PI / 4));
            path.moveTo(width / 2, height);
            path.lineTo(0, height / 2);
            path.lineTo(ylength, height / 2 - ylength);
            path.lineTo(width / 2 - stickpointwidth / 2, height - xlength - stickpointwidth / 2);
            path.lineTo(width / 2 - stickpointwidth / 2, 0);
            path.lineTo(width / 2 + stickpointwidth / 2, 0);
            path.lineTo(width / 2 + stickpointwidth / 2, height - xlength - stickpointwidth / 2);
            path.lineTo(width - ylength, height / 2 - ylength);
            path.lineTo(width, height / 2);
            path.close();

            lastWidth = width;
            lastHeight = height;
        }

        canvas.drawPath(path, paint);
    }
}
