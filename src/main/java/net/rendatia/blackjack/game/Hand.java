/*
 * Keeps a hand's cards in order along with its settled outcome, and computes the score fresh from
 * the cards on each query.
 */
package net.rendatia.blackjack.game;

import java.util.Vector;

public class Hand {
    public static final int OUTCOME_PENDING = 0;
    public static final int OUTCOME_WIN = 1;
    public static final int OUTCOME_LOSE = 2;
    private Vector cards = new Vector();
    /**
     * Stays pending until settlement, and a tie is also stored as pending.
     */
    private int outcome = OUTCOME_PENDING;

    public int getOutcome() {
        return outcome;
    }

    public void setOutcome(int o) {
        this.outcome = o;
    }

    public Card cardAt(int n) {
        return (Card) cards.elementAt(n);
    }

    public int cardCount() {
        return cards.size();
    }

    public void addCard(Card c) {
        this.cards.addElement(c);
    }

    public void removeCard(int n) {
        this.cards.removeElementAt(n);
    }

    /**
     * Each call rescans all the cards through Score.scoreOf, so a card added or removed shows up
     * at once.
     */
    public Score score() {
        return Score.scoreOf(this.cards);
    }

    public boolean isBusted() {
        return this.score().isBusted();
    }

    public boolean hasTwentyOne() {
        return this.score().isTwentyOne();
    }

    public String toString() {
        return score().toString();
    }

    /**
     * Pending, whether unsettled or tied, yields an empty string.
     */
    public String outcomeLabel() {
        switch (getOutcome()) {
            case Hand.OUTCOME_WIN:
                return "win";
            case Hand.OUTCOME_LOSE:
                return "loose";
            default:
                return "";
        }
    }
}
