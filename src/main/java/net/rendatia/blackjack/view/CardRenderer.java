/*
 * Paints playing cards with MIDP graphics: card faces with a rank label and suit image, card
 * backs, empty marker slots and borders, all sized from Layout's card geometry. Other views call
 * these static methods with their own Graphics. Suit, marker and back images are loaded lazily
 * into static fields that every call shares. The public drawing methods end with drawCardBorder
 * when nothing throws, so afterwards the Graphics holds the border colour and a solid stroke.
 */
package net.rendatia.blackjack.view;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.rendatia.blackjack.game.Card;
import net.rendatia.common.image.ImageLoader;

public class CardRenderer extends BaseCanvas {

    /**
     * Suit images are indexed by Card.suit. On small screens these slots hold the same small
     * variant that smallSuitImages holds.
     */
    private static final Image[] suitImages = new Image[4];
    private static final Image[] smallSuitImages = new Image[4];
    private static Image circleImage = null;
    private static Image crossImage = null;
    private static Image cardBackImage = null;

    /**
     * Passes the cached image for this suit to ImageLoader along with the path and stores whatever
     * comes back, so every later card of that suit shares the slot. A Layout width of 128 or less
     * picks the file with the s suffix.
     */
    private static Image loadSuitImage(Card card) {
        int idx = card.suit;
        if (Layout.isSmallScreen()) {
            return suitImages[idx] = ImageLoader.load("/images/suits/" + idx + "s.png", suitImages[idx]);
        }
        return suitImages[idx] = ImageLoader.load("/images/suits/" + idx + ".png", suitImages[idx]);
    }

    private static Image loadSmallSuitImage(Card card) {
        int idx = card.suit;
        return smallSuitImages[idx] = ImageLoader.load("/images/suits/" + idx + "s.png", smallSuitImages[idx]);
    }

    public void paint(Graphics g) {
    }

    /**
     * Paints an empty card slot at the Graphics origin: first the background fill, then a centred
     * circle for marker 1 or a cross for marker 2. Zero, negative or any other value gives just
     * the plain slot, and the border is drawn last.
     */
    public static void drawMarker(Graphics g, int marker) {
        g.setColor(Layout.colorBackground);
        g.fillRoundRect(0, 0, Layout.cardWidth(), Layout.cardHeight(), Layout.cornerRadius(), Layout.arcHeight());
        if (marker > 0) {
            if (marker == 1) {
                circleImage = ImageLoader.load("/images/o.png", circleImage);
                g.drawImage(circleImage, Layout.cardWidth() / 2, Layout.cardHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else if (marker == 2) {
                crossImage = ImageLoader.load("/images/x.png", crossImage);
                g.drawImage(crossImage, Layout.cardWidth() / 2, Layout.cardHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        drawCardBorder(g, 0, 0);
    }

    /**
     * Card.value is a zero-based index into Layout.rankNames, so 0 gives A, 9 gives 10 and 12
     * gives K.
     */
    public static String rankName(Card card) {
        return Layout.rankNames[card.value];
    }

    /**
     * Fills the face, grey when selected, then sets the text colour to red or black from the card
     * before loading both suit sizes. Compact cards put the suit at the bottom left under the
     * rank; full cards put it at the top right, opposite the rank. Any exception, such as an index
     * outside the image or rank arrays, silently ends drawing of this card, possibly before its
     * border.
     */
    public static void drawCard(Graphics g, Card card, int x, int y, boolean compact, boolean selected) {
        try {
            g.setColor(selected ? Layout.colorSelected : Layout.colorWhite);
            g.fillRoundRect(x, y, Layout.cardWidth(), Layout.cardHeight(), Layout.cornerRadius(), Layout.arcHeight());
            g.setColor(card.isRed() ? Layout.colorRed : Layout.colorBlack);
            Image suit = loadSuitImage(card);
            Image smallSuit = loadSmallSuitImage(card);
            if (compact) {
                g.drawString(rankName(card), x + 2, y + 2, Graphics.LEFT | Graphics.TOP);
                g.drawImage(suit, x + 1, y + Layout.cardHeight() - 1, Graphics.LEFT | Graphics.BOTTOM);
            } else {
                g.drawString(rankName(card), x + 2, y + 2, Graphics.LEFT | Graphics.TOP);
                // Value 9 is the only rank whose label, 10, has two characters, and it gets the
                // small suit image instead of the full one.
                g.drawImage(card.value == 9 ? smallSuit : suit, (x + Layout.cardWidth()) - 1, y + 3, Graphics.RIGHT | Graphics.TOP);
            }
            drawCardBorder(g, x, y);
        } catch (Exception e) {
        }
    }

    private static void drawCardBorder(Graphics g, int x, int y) {
        g.setStrokeStyle(Graphics.SOLID);
        g.setColor(Layout.colorBorder);
        g.drawRoundRect(x, y, Layout.cardWidth(), Layout.cardHeight(), Layout.cornerRadius(), Layout.arcHeight());
    }

    public static void drawCardBack(Graphics g, int x, int y) {
        // The back image is used only at exactly 20 by 30 pixels, which a screen width of 176
        // gives: gap 4, (176 - 32) / 7 = 20 wide and 30 high. Other sizes get a plain grey rounded
        // fill, and a failed load leaves only the border.
        if (Layout.cardWidth() == 20 && Layout.cardHeight() == 30) {
            cardBackImage = ImageLoader.load("/images/back.png", cardBackImage);
            if (cardBackImage != null) {
                g.drawImage(cardBackImage, x, y, Graphics.LEFT | Graphics.TOP);
            }
        } else {
            g.setColor(Layout.colorEmpty);
            g.fillRoundRect(x, y, Layout.cardWidth(), Layout.cardHeight(), Layout.cornerRadius(), Layout.arcHeight());
        }
        drawCardBorder(g, x, y);
    }
}
