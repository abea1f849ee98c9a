/*
 * Draws single cards, card backs and empty pile slots at pixel positions, taking every size from
 * Layout. Suit, marker and back images are kept in static fields that are reloaded through
 * ImageLoader whenever they are needed, so all callers share them. drawCard paints the face, rank
 * and suit, then the shared outline; drawCardBack and drawEmptySlot end with the same outline.
 * drawEmptySlot always draws at 0,0, so callers translate the Graphics first, as CardStackView
 * does.
 */
package net.rendatia.solitaire.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.rendatia.common.image.ImageLoader;
import net.rendatia.solitaire.game.Card;

public class CardRenderer extends OffsetCanvas {

    /**
     * Indexed by card suit, so a suit must be 0 to 3. On small screens both arrays end up holding
     * the small image, since loadSuitImage then loads the same file name.
     */
    private static final Image[] suitImages=new Image[4];
    private static final Image[] suitImagesSmall=new Image[4];
    private static Image oImage=null;
    private static Image xImage=null;
    private static Image backImage=null;

    private static Image loadSuitImage(Card c) {
       int suit=c.suit; 
       // A width of 128 or less picks the file whose name has an s after the suit number; for suit
       // 2 that is /images/suits/2s.png.
       if (Layout.isSmallScreen()) { 
          suitImages[suit]=ImageLoader.load(
                             "/images/suits/"+suit+"s.png",
                             suitImages[suit]);
       } else {
          suitImages[suit]=ImageLoader.load(
                             "/images/suits/"+suit+".png",
                             suitImages[suit]);
       }
       return suitImages[suit];
    }

    private static Image loadSuitImageSmall(Card c) {
       int suit=c.suit; 
       suitImagesSmall[suit]=ImageLoader.load(
                             "/images/suits/"+suit+"s.png",
                             suitImagesSmall[suit]);
       return suitImagesSmall[suit];
    }

    /**
     * Required because Canvas declares paint abstract; all drawing in this class is done by the
     * static methods.
     */
    public void paint(Graphics g)  {
    }

    /**
     * marker 1 draws o.png and 2 draws x.png. Any other marker leaves a background-coloured slot
     * with only its outline.
     */
    public static void drawEmptySlot(Graphics g,int marker) {
        // The slot is filled with the board background colour, so an empty pile shows only as an
        // outline. Marker images are centred at half the card width and height.
        g.setColor(Layout.PAINT_BACKGROUND);
        g.fillRoundRect(0,0,
                      Layout.cardWidth(),Layout.cardHeight(),
                      Layout.cornerRadius(),Layout.cornerArc());
        if (marker>0) {
           if (marker==1) {
              oImage=ImageLoader.load("/images/o.png",oImage);
              g.drawImage(oImage,
                      Layout.cardWidth()/2,Layout.cardHeight()/2,
                      Graphics.HCENTER|Graphics.VCENTER);
           } else if (marker==2) {
              xImage=ImageLoader.load("/images/x.png",xImage);
              g.drawImage(xImage,
                      Layout.cardWidth()/2,Layout.cardHeight()/2,
                      Graphics.HCENTER|Graphics.VCENTER);
           }
        }
        drawOutline(g,0,0);
    }

    public static String rankLabel(Card card) {
        return Layout.RANK_NAMES[card.rank];
    }

    /**
     * CardStackView passes compact when a pile fans sideways, as the waste does, and passes
     * highlighted for the selected card. A highlighted card gets a HIGHLIGHT_COLOR face instead of
     * WHITE. Any exception while drawing is caught here, so a failed card keeps whatever had been
     * drawn before the failure.
     */
    public static void drawCard(Graphics g, Card c, 
                              int x, int y,
                              boolean compact,
                              boolean highlighted) {
        try {
            int faceColor=Layout.WHITE;
            if (highlighted) {
                faceColor=Layout.HIGHLIGHT_COLOR;
            }
            g.setColor(faceColor);
            g.fillRoundRect(x,y,
                          Layout.cardWidth(),
                          Layout.cardHeight(),
                          Layout.cornerRadius(),Layout.cornerArc());
            g.setColor((c.isRed()) ? Layout.RED : Layout.BLACK);
            Image suit=loadSuitImage(c);
            Image smallSuit=loadSuitImageSmall(c);

            // In compact mode the rank and the suit both sit along the left edge, rank at the top
            // and suit at the bottom. They stay visible when the next card, drawn half a card to
            // the right, covers the right side.
            if (!compact) {
               g.drawString(rankLabel(c), 2+x, 2+y, Layout.TEXT_ANCHOR);
               // The two-character "10" gets the small suit image.
               g.drawImage(c.rank==Card.RANK_TEN?smallSuit:suit, x+Layout.cardWidth()-1, y+3,
                           Graphics.RIGHT|Graphics.TOP);
            } else {
               g.drawString(rankLabel(c), 2+x, 2+y,Layout.TEXT_ANCHOR);
               g.drawImage(suit,1+x,y+Layout.cardHeight()-1,Graphics.LEFT|Graphics.BOTTOM);
            }

            drawOutline(g,x,y);
        } catch (Exception e) {
        }
    }
    
    private static void drawOutline(Graphics g, int x, int y) {
        g.setStrokeStyle(Graphics.SOLID);
        g.setColor(Layout.OUTLINE_COLOR);
        g.drawRoundRect(x,y,
                          Layout.cardWidth(),
                          Layout.cardHeight(),
                          Layout.cornerRadius(),Layout.cornerArc());
    }

    public static void drawCardBack(Graphics g, int x, int y) {
        // The bitmap back is used only when cards are exactly 20 by 30. For example, a width of
        // 176 gives paddingX 4 and (176-32)/7 = 20. Other sizes get a filled EMPTY_SLOT_COLOR
        // rectangle, and if the image does not load the back shows only its outline.
        if (Layout.cardWidth()==20 && Layout.cardHeight()==30) {
            backImage=ImageLoader.load("/images/back.png",backImage);
            if (backImage!=null) {
               g.drawImage(backImage,x,y,Layout.TEXT_ANCHOR);
            }
        } else {
            g.setColor(Layout.EMPTY_SLOT_COLOR);
            g.fillRoundRect(x,y,
                          Layout.cardWidth(),
                          Layout.cardHeight(),
                          Layout.cornerRadius(),Layout.cornerArc());
        }
        drawOutline(g,x,y);
    }
    
}
