package net.rendatia.solitaire.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.rendatia.common.image.ImageLoader;
import net.rendatia.solitaire.game.Board;
import net.rendatia.solitaire.game.Pile;

/**
 * Draws one pile at offsetX/offsetY. Face-down cards are the first size()-visibleCount entries,
 * and they are spaced by faceDownDx/Dy. The remaining face-up cards are spaced by faceUpDx/Dy.
 */
public class CardStackView extends OffsetCanvas {
   // covered card layout parameters(how much one covered card overlaps another)
   public int faceDownDx = 0;
   public int faceDownDy = 0;
 
   // uncovered card layout(how much one overlaps another)
   public int faceUpDx = 0;
   public int faceUpDy = 0;

   public static Image triangle	= null;
   public static final int RED		= 0xFF0000;
   public static final int BLUE	= 0x0000FF;

   public Pile column = null;
   
   public void paint(javax.microedition.lcdui.Graphics g) {
       // nothing
   }

   public CardStackView(Pile column) {
      this.column=column;
   }

   private void drawTriangle(javax.microedition.lcdui.Graphics g) {
      triangle=ImageLoader.load("/images/tri.png",triangle);
      // With a BOTTOM anchor at y = -1, the whole triangle lands just above the pile's origin,
      // which marks the cards collapsed at the top.
      g.drawImage(triangle,0,-1,Graphics.LEFT|Graphics.BOTTOM);
   }
   
   private void drawHighlight(javax.microedition.lcdui.Graphics g,int x,int y) {
      g.setColor(RED);
      int a=Layout.offsetXValue();
      int b=Layout.offsetYValue();
      // The highlight grows by a = paddingX()/2 on every side, plus one pixel when a is 1.
      // Example: paddingX 2 gives a = 1, so the width is cardWidth+3.
      g.fillRoundRect(x-a, y-b,
          Layout.cardWidth()+2*a+(a==1?1:0),
          Layout.cardHeight()+2*b+(b==1?1:0),Layout.cornerRadius(),Layout.cornerArc());
   }

   // counts how many cards fit into the given height
   private int indexAt(int dy) {
      // Returns the index of the first card whose running offset passes dy minus two thirds of a
      // card height. Returns size() if none does.
      int cardCount=column.size();
      int visibleCount=column.visibleCount;       

      int x=0;
      int index;
      for (index=0; index<cardCount; index++) {
         x+=(index<(cardCount-visibleCount)) ? faceDownDy : faceUpDy;
         if (x>dy-2*Layout.cardHeight()/3) {
             break;
         }
      }
      return index;
   }

   public void drawColumn
           (javax.microedition.lcdui.Graphics g,
             boolean selected, boolean hasCursor, 
             int selectedCardIndex, 
             int cursorCardIndex, boolean canRedeal) {
      // Undone by the matching translate at the end, so both branches must leave the translation
      // balanced.
      g.translate(offsetX,offsetY);
      // A visibleCount outside 0..size() is drawn as an empty slot.
      if (!column.isEmpty() && 
              column.visibleCount<=column.size() &&
                      column.visibleCount>=0) {
         // the first card always moves the drawing position on
         int flashCount=0;
         int cardCount=column.size();
         // how many cards are visible
         int visibleCount=column.visibleCount;
         int firstCardVisibleIndex=0;
         int dx; int dy; 
         // Only piles that cascade downwards scroll. Cards below firstCardVisibleIndex don't
         // advance the position, so they pile up at the origin.
         if (faceUpDy>0) {
            firstCardVisibleIndex=
                    cardCount - indexAt(Layout.screenHeight-g.getTranslateY());
            if(firstCardVisibleIndex>0) {
               drawTriangle(g);
            }
         }

         // drawing position of the current card
         int xx=0; int yy=0;
         dx=0; dy=0;
         for (int index=0; index<cardCount; index++) {
            int lift=0;
            // lift the cursor or selected card, keeping it on screen
            if ((
                    (hasCursor) && (index==cardCount-1-cursorCardIndex)
                    && (faceUpDy!=0)) ||
                    ((selected) && (index==cardCount-1-selectedCardIndex) && 
                    (faceUpDy!=0))) {
               // Negative values lift the card upwards: half a card for a collapsed card, a fifth
               // otherwise.
               lift=-((index<firstCardVisibleIndex)?
                   Layout.cardHeight()/2:Layout.cardHeight()/5);
               // If the card is too low, the lift instead puts its top exactly at screenHeight
               // minus two thirds of a card height.
               if (g.getTranslateY()+yy>Layout.screenHeight-2*Layout.cardHeight()/3) {
                  lift= Layout.screenHeight-2*Layout.cardHeight()/3
                      -g.getTranslateY()-yy;
               }
               g.translate(0,lift);
            }
            if (index==cardCount-1-cursorCardIndex) {
               if (hasCursor) {
                  drawHighlight(g,xx,yy);
               }
            }
            if (index<cardCount-visibleCount) {
               if ((faceDownDx==0) && (faceDownDy==0)
                   && (index!=cardCount-visibleCount-1)) {
                   // draw only top card with 0 offset
               } else {
                  CardRenderer.drawCardBack(g,xx,yy);
                  dx=faceDownDx;
                  dy=faceDownDy;
                  // The first back still advances the position even when it lies in the collapsed
                  // range.
                  if (index==0) {
                     flashCount=1;
                  }
               }
            } else {
               CardRenderer.drawCard(g,column.getCard(index),
                            xx,yy,
                            faceUpDx!=0,
                            (index==cardCount-1-selectedCardIndex)
                            && selected);
               dx=faceUpDx;
               dy=faceUpDy;
            }
            // Drops the lift before advancing, so it never adds up across cards. It is 0 when no
            // card was lifted.
            g.translate(0,-lift);
            if (index>=firstCardVisibleIndex || flashCount!=0) {
               flashCount=0;
               xx+=dx;
               yy+=dy;
            }
         }
      } else {
         if (hasCursor) {
            drawHighlight(g,0,0);
         }
         int marker=0;
         // Only the stock shows a marker: 1 when it can redeal, else 2. Other piles get a plain
         // slot.
         if (column.pileIndex == Board.STOCK_INDEX) {
            marker=(canRedeal)?1:2;
         }
         CardRenderer.drawEmptySlot(g, marker);
      }
      g.translate(-offsetX,-offsetY);
   }

   public void onCardRemoved(int cardIndex) {
      // The visible count is adjusted from the same index before the card leaves the pile; the
      // face-up cards are the last visibleCount entries.
      if (cardIndex>=column.size()-column.visibleCount) {
         column.visibleCount--;
      }
      column.removeCardAt(cardIndex);
   }
}
