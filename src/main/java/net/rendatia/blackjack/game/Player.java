/*
 * Tracks one player's hands, balance, bet and double-down state for a round, drawing from the deck
 * it shares with the dealer. The constructor deals two cards to a first hand. hit, split and
 * doubleDown act on the hand at handIndex, and nextHand moves on until the last hand is done.
 * split and doubleDown take another bet from the balance, and settle compares each hand with the
 * dealer's hand and pays wins and ties back into the balance.
 */
package net.rendatia.blackjack.game;

import java.util.Vector;

public class Player {
    private Vector hands = null;
    private int handIndex = 0;
    private int balance = 0;
    private int bet = 0;
    /**
     * -1 means not doubled. doubleDown sets it to 1, the one hit that follows lowers it to 0, and
     * 0 stops any further action.
     */
    private int doubleLevel = -1;
    private Deck deck;

    public Player(Deck aDeck, int aBet, int aBalance) {
        super();
        this.bet = aBet;
        this.balance = aBalance;
        this.deck = aDeck;
        hands = new Vector();
        hands.addElement(new Hand());
        hit();
        hit();
    }

    public Hand currentHand() {
        return getHand(handIndex);
    }

    public Hand getHand(int n) {
        return (Hand) hands.elementAt(n);
    }

    public int handCount() {
        return hands.size();
    }

    /**
     * Compares rank indices, not points, so a ten and a king cannot be split even though both
     * count 10.
     */
    public boolean canSplit() {
        Hand h = this.currentHand();
        return h.cardCount() == 2 &&
                h.cardAt(0).value == h.cardAt(1).value &&
                (balance >= bet || bet == 6);
    }

    public boolean canAct() {
        return doubleLevel != 0 && !currentBusted();
    }

    /**
     * The second card moves into a new hand appended after the others. That hand starts with just
     * that one card, and no card is drawn here.
     */
    public void split() {
        if (!canSplit()) {
            return;
        }
        Hand h1 = currentHand();
        Card c1 = h1.cardAt(1);
        h1.removeCard(1);
        Hand h2 = new Hand();
        balance -= bet;
        h2.addCard(c1);
        hands.addElement(h2);
        return;
    }

    /**
     * Allowed once only, before any split, on the first two cards.
     */
    public boolean canDoubleDown() {
        return doubleLevel < 0 && hands.size() == 1 &&
                this.currentHand().cardCount() == 2 &&
                (balance >= bet || bet == 6);
    }

    public void doubleDown() {
        if (!canDoubleDown()) {
            return;
        }
        balance -= bet;
        doubleLevel = 1;
    }

    public boolean currentBusted() {
        return currentHand().isBusted();
    }

    public boolean currentHasTwentyOne() {
        return currentHand().hasTwentyOne();
    }

    /**
     * Checks only the one-hand and two-hand cases; with more hands it returns false.
     */
    public boolean allHandsBusted() {
        return handCount() == 1 && currentBusted() ||
                handCount() == 2 &&
                getHand(0).isBusted() &&
                getHand(1).isBusted();
    }

    public Score currentScore() {
        return currentHand().score();
    }

    public boolean isDoubled() {
        return doubleLevel >= 0;
    }

    /**
     * Does nothing after a bust or after the single card allowed by a double.
     */
    public void hit() {
        if (!canAct()) {
            return;
        }
        Card c = deck.draw();
        currentHand().addCard(c);
        if (doubleLevel > 0) {
            doubleLevel--;
        }
    }

    /**
     * Returns true when the current hand is the last one, leaving handIndex there; it returns
     * false after moving to the next hand.
     */
    public boolean nextHand() {
        if (handIndex < hands.size() - 1) {
            handIndex++;
            return false;
        } else {
            return true;
        }
    }

    public int getBalance() {
        return balance;
    }

    public void settle(DealerHand dealerHand) {
        for (int i = 0; i < handCount(); i++) {
            Hand h = getHand(i);
            int result = 0;
            if (h.isBusted()) {
                // A busted hand loses even when the dealer busts too.
                result = Hand.OUTCOME_LOSE;
            } else if (dealerHand.isBusted()) {
                result = Hand.OUTCOME_WIN;
            } else {
                Score playerScore = h.score();
                Score dealerScore = dealerHand.score();
                if (playerScore.beats(dealerScore)) {
                    result = Hand.OUTCOME_WIN;
                } else if (dealerScore.beats(playerScore)) {
                    result = Hand.OUTCOME_LOSE;
                } else { // tie
                    result = Hand.OUTCOME_PENDING;
                }
            }
            switch (result) {
                case Hand.OUTCOME_LOSE:
                    break;
                case Hand.OUTCOME_WIN:
                    // A win adds twice the bet, or four times if doubled; e.g. bet 10 doubled adds
                    // 40. A tie gives the stake back, both bets if doubled.
                    balance += 2 * bet * (isDoubled() ? 2 : 1);
                    break;
                case Hand.OUTCOME_PENDING:
                    balance += bet * (isDoubled() ? 2 : 1);
                    break;
            }
            h.setOutcome(result);
        }
    }
}
