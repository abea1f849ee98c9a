/*
 * Holds the shared screen size and derives all table geometry from it, along with fixed colours,
 * bet choices, rank labels and error texts. The sizes are methods rather than stored values, so
 * each call recomputes from screenWidth, and a new screenWidth from GameScreen takes effect on the
 * next paint. Most steps switch at a width of 128: up to 128 counts as small, with 2-pixel gaps,
 * and wider screens use 4-pixel horizontal and 5-pixel vertical gaps.
 */
package net.rendatia.blackjack.view;

import javax.microedition.lcdui.Graphics;

public class Layout {

    public static final String[] betLabels = {"6 (for credit game)", "10", "50", "100"};
    /**
     * Parallel to betLabels by index.
     */
    public static final int[] betAmounts = {6, 10, 50, 100};
    /**
     * Indexed by Card.value, from 0 for the ace to 12 for the king.
     */
    public static final String[] rankNames = {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
    /**
     * Indexed by error code; code 0 has an empty message.
     */
    public static final String[] errorMessages = {
        "",
        "Internal server error",
        "You should get key code using 'get key' menu command",
        "Bet is too high for your balance",
        "Results already saved",
        "It's possible to transfer money only from key with positive balance",
        "Sorry, this bet is currently unavailable",
        "Please fill all the fields",
        "Error 8",
        "Your version expired, please download new version at http://games.example"
    };

    /**
     * Defaults that stay in use until GameScreen copies in the canvas size.
     */
    public static int screenWidth = 128;
    public static int screenHeight = 128;
    public static int colorCount = 4096;
    public static final int columns = 7;
    public static int scrollOffset = 0;
    public static final int colorWhite = 0xFFFFFF;
    public static final int colorSelected = 0xBBBBBB;
    public static final int colorBackground = 0xDFDFEB;
    public static final int colorEmpty = 0xB3B3B3;
    public static final int colorBorder = 0x646464;
    public static final int colorRed = 0xFF0000;
    public static final int colorBlue = 0x0000FF;
    public static final int colorPaper = 0xDFDFEB;
    public static final int colorRedHighlight = 0xFF0000;
    public static final int colorBlack = 0x000000;
    public static final int colorWhiteAlt = 0xFFFFFF;
    public static final int textAnchor = Graphics.LEFT | Graphics.TOP;
    public static final int labelAnchor = Graphics.LEFT | Graphics.TOP;
    public static final int stringAnchor = Graphics.LEFT | Graphics.TOP;
    public static final int repeatDelay = 100;

    public static int gapX() {
        return screenWidth > 128 ? 4 : 2;
    }

    public static int gapY() {
        return screenWidth > 128 ? 5 : 2;
    }

    /**
     * Seven columns share the width left after eight gaps. At 128 pixels this gives (128 - 16) / 7
     * = 16, so cards are 16 by 24 with a corner arc of 16 / 3 + 2 = 7.
     */
    public static int cardWidth() {
        return (screenWidth - 8 * gapX()) / columns;
    }

    public static int cardHeight() {
        return (3 * cardWidth()) / 2;
    }

    public static int cornerRadius() {
        return (cardWidth() / 3) + 2;
    }

    public static int arcHeight() {
        return cornerRadius();
    }

    public static int halfGap() {
        return gapX() / 2;
    }

    public static int halfMargin() {
        return gapX() / 2;
    }

    public static int shadowOffset() {
        return cardHeight() / 10;
    }

    public static int innerHeight() {
        return (cardHeight() * 8) / 10;
    }

    public static int totalHeight() {
        return innerHeight() + cardHeight() + gapY();
    }

    public static int overlapY() {
        return cardHeight() / 3;
    }

    public static int strokeWidth() {
        return screenWidth > 128 ? 2 : 1;
    }

    public static int marginX() {
        return gapX();
    }

    public static int topY() {
        return gapY() + (cardHeight() / 2);
    }

    public static int startX() {
        return marginX();
    }

    /**
     * The starting y for the first player row moves up half a card for each hand beyond the first,
     * so more hands still fit. At width 128 topY is 14: one hand starts at 52, two at 40, and rows
     * = 0 gives 64.
     */
    public static int rowY(int rows) {
        return topY() + ((3 * cardHeight()) / 2) + gapY() - ((rows - 1) * cardHeight()) / 2;
    }

    public static int pileX() {
        return marginX() + (cardWidth() * 3);
    }

    public static int labelY() {
        return footerY();
    }

    /**
     * Sits below rowY(0), so at width 128 it is 64 + 12 + 2 = 78.
     */
    public static int footerY() {
        return rowY(0) + (cardHeight() / 2) + gapY();
    }

    public static int colorDark() {
        return 0x111111;
    }

    public static int colorLight() {
        return 0xAAAAAA;
    }

    /**
     * Returns false only for two platform-name prefixes. If the microedition.platform property is
     * absent, getProperty returns null, the call on it throws, and the catch counts the device as
     * supported.
     */
    public static boolean isSupportedDevice() {
        try {
            String platform = System.getProperty("microedition.platform").toLowerCase();
            return !platform.startsWith("nokia3650") && !platform.startsWith("nokia7650");
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Uses the same boundary as the gap methods, so 128 pixels still counts as small.
     */
    public static boolean isSmallScreen() {
        return screenWidth <= 128;
    }
}
