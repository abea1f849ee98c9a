/*
 * A dealer hand that draws its first card from the shared deck when built, then one card per
 * dealerTurn call.
 */
package net.rendatia.blackjack.game;

public class DealerHand extends Hand {
    private Deck deck;

    public DealerHand(Deck aDeck) {
        super();
        this.deck = aDeck;
        this.addCard(deck.draw());
    }

    public boolean shouldStand() {
        // The dealer stands on 17 or more.
        return !this.score().isAtMost(16) || this.isBusted();
    }

    /**
     * Returns true once standing; otherwise it draws one card and returns false, so callers repeat
     * it.
     */
    public boolean dealerTurn() {
        if (!shouldStand()) {
            addCard(deck.draw());
            return false;
        }
        return true;
    }
}
