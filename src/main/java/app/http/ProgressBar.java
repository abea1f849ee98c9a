/*
 * TimerTask-driven busy bar: each run advances progress by one, wrapping 99 to 0, and repaints the
 * canvas, whose own paint has to call paint here.
 */
package app.http;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ProgressBar extends TimerTask
{
    public int trackColor = 0xffffff;
    public int barColor = 0xff;
    public int width = 0;
    public int y = 0;

    private Canvas canvas = null;
    private int progress = 0;

    public ProgressBar(Canvas canvas, int width, int y)
    {
        super();
        this.width = width;
        this.y = y;
        this.canvas = canvas;
    }

    public void run()
    {
        progress++;
        progress = progress % 100;

        if (canvas != null) {
            canvas.repaint();
        }
    }

    public void paint(Graphics g)
    {
        g.setColor(trackColor);
        g.fillRect(0, y - 3, width, 3);
        g.setColor(barColor);
        // Bar length scales with progress: width 200 at progress 50 draws 100 pixels; it never
        // exceeds 99% of width.
        g.fillRect(0, y - 2, width * progress / 100, 2);
    }
}
