/*
 * Declares an abstract canvas with public x and y offsets, both starting at zero.
 */
package net.rendatia.blackjack.view;

import javax.microedition.lcdui.Canvas;

public abstract class BaseCanvas extends Canvas {

    public int offsetX = 0;
    public int offsetY = 0;
}
