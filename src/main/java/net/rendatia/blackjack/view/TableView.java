/*
 * Holds one Round and draws it. The constructor deals the given card ids and starts a one-second
 * timer whose RepaintTask advances the round and repaints the canvas. start and stop share the
 * timer field under the object's lock, because the canvas callbacks and the timer's own task both
 * call them. drawTable paints the balance line, the player's hands and the dealer's hand in that
 * order, all positioned from Layout.
 */
package net.rendatia.blackjack.view;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import net.rendatia.blackjack.game.DealerHand;
import net.rendatia.blackjack.game.Deck;
import net.rendatia.blackjack.game.Hand;
import net.rendatia.blackjack.game.Player;
import net.rendatia.blackjack.game.Round;

public class TableView {

    /**
     * Public so that GameScreen and RepaintTask can reach the round directly.
     */
    public Round game;
    int phase = 2;
    private Timer timer;
    private Canvas canvas;

    /**
     * Starting here means the round runs as soon as the table exists; the later start from
     * showNotify then finds the timer set and does nothing.
     */
    public TableView(int bet, int balance, int[] cardIds, Canvas canvas) {
        this.game = new Round(bet, balance);
        this.game.deal(cardIds);
        this.canvas = canvas;
        start();
    }

    /**
     * Runs the round's phases once a second until stop, which comes when the round ends or
     * GameScreen is hidden.
     */
    public synchronized void start() {
        // The null check means repeated starts create only one timer.
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.scheduleAtFixedRate(new RepaintTask(this, canvas), 0L, 1000L);
        }
    }

    public synchronized void stop() {
        if (this.timer != null) {
            this.timer.cancel();
            // Clearing the field lets a later start create a new Timer, since a cancelled one
            // cannot take new tasks.
            this.timer = null;
        }
    }

    private void drawDeck(Graphics g, Deck deck) {
        CardRenderer.drawCardBack(g, (Layout.cardWidth() + Layout.gapX()) / 2, Layout.innerHeight());
    }

    /**
     * Hands are stacked downward one card height plus one gap apart, starting from rowY of the
     * hand count; at width 128, two hands start at 40 and 66. Cards run left to right at a stride
     * of 18, the hand's text follows the last card, and any outcome sits one default font height
     * below it.
     */
    private void drawPlayer(Graphics g, Player player) {
        int cardStride = Layout.cardWidth() + Layout.gapX();
        int rowStride = Layout.cardHeight() + Layout.gapY();
        int yPos = Layout.rowY(this.game.player.handCount());
        for (int rowIdx = 0; rowIdx < player.handCount(); rowIdx++) {
            Hand hand = player.getHand(rowIdx);
            int xPos = Layout.startX();
            for (int cardIdx = 0; cardIdx < hand.cardCount(); cardIdx++) {
                CardRenderer.drawCard(g, hand.cardAt(cardIdx), xPos, yPos, false, false);
                xPos += cardStride;
            }
            g.setColor(Layout.colorBlack);
            g.drawString(hand.toString(), xPos, yPos, Graphics.LEFT | Graphics.TOP);
            String outcome = hand.outcomeLabel();
            if (outcome.length() > 0) {
                g.drawString(outcome, xPos, yPos + Font.getDefaultFont().getHeight(), Graphics.LEFT | Graphics.TOP);
            }
            yPos += rowStride;
        }
    }

    /**
     * Draws the dealer's cards on the top row, at y 14 on a 128-pixel screen, with the hand's text
     * after the last card.
     */
    private static void drawDealer(Graphics g, DealerHand dealer) {
        int cardStride = Layout.cardWidth() + Layout.gapX();
        int drawY = Layout.topY();
        int xPos = Layout.marginX();
        for (int cardIdx = 0; cardIdx < dealer.cardCount(); cardIdx++) {
            CardRenderer.drawCard(g, dealer.cardAt(cardIdx), xPos, drawY, false, false);
            xPos += cardStride;
        }
        g.setColor(Layout.colorBlack);
        g.drawString(dealer.toString(), xPos, drawY, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * The balance line starts one card width in from the left, 16 pixels at width 128.
     */
    public void drawTable(Graphics g) {
        Player player = this.game.player;
        g.setColor(Layout.colorBlack);
        g.drawString("Balance: " + player.getBalance(), Layout.cardWidth(), Layout.gapY(), Graphics.LEFT | Graphics.TOP);
        drawPlayer(g, player);
        drawDealer(g, this.game.dealer);
    }
}
