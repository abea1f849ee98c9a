/*
 * Holds cards in the order they were added and draws from the front, so that order is the dealing
 * order.
 */
package net.rendatia.blackjack.game;

import java.util.Vector;

public class Deck {
    private Vector cards;

    /**
     * Throws if no card was ever added, since the vector is created lazily, or when the deck is
     * empty.
     */
    public Card draw() {
        Card result = (Card) cards.firstElement();
        cards.removeElementAt(0);
        return result;
    }

    public void addCard(Card c) {
        if (cards == null) {
            cards = new Vector();
        }
        cards.addElement(c);
    }
}
