/*
 * Draws a solitaire board and passes key input to it. A BoardView owns a Board and deals it,
 * either from a given card order or from a fresh shuffle. It wraps each pile in a CardStackView
 * and places them with sizes from Layout, so Layout's screen size must be set before construction.
 * paintStacks draws every pile with the game's cursor and selection state, then the balance.
 */
package net.rendatia.solitaire.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import net.rendatia.common.cards.CardShuffler;
import net.rendatia.solitaire.game.Board;

public class BoardView {
    /**
     * Horizontal centre of the balance text, because the text is drawn with the HCENTER anchor.
     */
    public int balanceX = 50;
    public static final int KIND_NORMAL=0;
    public static final int KIND_SPECIAL=1;
    int spacing=2;
    public Board game;
    /**
     * One view per pile, indexed like the Board's piles, so paintStacks can pass the same index to
     * isSelected and isCursor.
     */
    private CardStackView[] stacks = new CardStackView[Board.PILE_COUNT];

    public BoardView(int bet, int[] order) {
       game=new Board(bet);
       game.deal(order);
       createStacks();
    }

    public BoardView(int bet, boolean dealMode) {
       game=new Board(bet);
       int[] order = CardShuffler.shuffle();
       game.deal(order);
       createStacks();
    }

    private void createStacks() {
        for (int index=0; index<Board.PILE_COUNT; index++) {
            stacks[index]=new CardStackView(game.getPile(index));
        }
        layoutStacks();
    }

    /**
     * The stock, waste and foundations sit in a top row at columnHeight, and the tableau starts
     * lower at columnSpan. At a width of 128, pw is 2 and cw is 16. The stock is then at x 2, the
     * waste at x 20, and the tableau columns at 2, 20, 38 and so on.
     */
    public void layoutStacks() {
        CardStackView stack=null;
        int pw=Layout.paddingX();
        int cw=Layout.cardWidth();
        stack=stacks[Board.STOCK_INDEX];
        stack.offsetX=pw;
        stack.offsetY=Layout.columnHeight();

        stack=stacks[Board.WASTE_INDEX];
        stack.offsetX=pw+cw+pw;
        stack.offsetY=Layout.columnHeight();
        stack.faceUpDx=cw/2;

        for (int index=0; index<Board.FOUNDATION_COUNT; index++) {
            stack=stacks[Board.FOUNDATION_START+index];
            // Foundation k lands on the x of tableau column k+3; at width 128, foundation 0 is at
            // 8+48 = 56.
            stack.offsetX=pw*4+cw*3+pw*index+cw*index;
            stack.offsetY=Layout.columnHeight();
        }

        for (int index=0; index<Board.TABLEAU_COUNT; index++) {
            stack=stacks[Board.FIRST_TABLEAU+index];
            stack.offsetX=(pw*(index+1))+cw*index;
            stack.offsetY=Layout.columnSpan();
            stack.faceUpDy=Layout.stepUp();
            stack.faceDownDy=Layout.shadowSize();
        }
    }

    public void paintStacks(javax.microedition.lcdui.Graphics g) {
       int count=stacks.length;
       for (int index=0; index<count; index++) {
           stacks[index].drawColumn(
                  g,game.isSelected(index),game.isCursor(index),
                  game.getSelectedCard(),
                  game.getCursorCard(),game.canRedeal());
       }
       g.setColor(Layout.BLACK);
       g.drawString("Balance: "+game.getTotalScore(), balanceX, Layout.balanceY(), 
          Graphics.HCENTER|Graphics.TOP);
    }

    /**
     * Game actions other than the four directions and FIRE are ignored.
     */
    public void handleKey(int gameAction) {
       switch (gameAction) {
          case Canvas.UP:   
             game.moveCursorUp();
             break;
          case Canvas.DOWN: 
             game.moveCursorDown();
             break;
          case Canvas.LEFT: 
             game.moveCursorLeft();
             break;
          case Canvas.RIGHT:  
             game.moveCursorRight();
             break;
          case Canvas.FIRE:
             game.tryMoveSelected();
             break;
       }
    }

}
