/*
 * Public pixel offset that BoardView assigns and CardStackView translates by.
 */
package net.rendatia.solitaire.ui;

public abstract class OffsetCanvas extends javax.microedition.lcdui.Canvas
{
    public int offsetX = 0;
    public int offsetY = 0;    
}
