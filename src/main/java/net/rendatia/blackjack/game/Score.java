/*
 * Builds a hand's hard and soft totals from its cards and answers bust, 21, threshold and
 * comparison queries from them. scoreOf is the only place here that turns cards into totals.
 */
package net.rendatia.blackjack.game;

import java.util.Vector;

public class Score {
    /**
     * Indexed by Card.value. Index 0 is never read, because scoreOf handles aces separately.
     */
    public static final int[] CARD_VALUES = new int[]{
            10, 2, 3, 4, 5, 6, 7, 8, 9, 10, 10, 10, 10
    };
    /**
     * hard counts every ace as 1; soft counts the first ace as 11.
     */
    private int hardTotal = 0;
    private int softTotal = 0;

    public Score(int hard, int soft) {
        super();
        this.hardTotal = hard;
        this.softTotal = soft;
    }

    public static Score scoreOf(Vector cards) {
        if (cards == null) {
            return new Score(0, 0);
        }
        int h = 0;
        int s = 0;
        for (int i = 0; i < cards.size(); i++) {
            Card c = (Card) cards.elementAt(i);
            if (c.value != Card.VALUE_ACE) {
                h += CARD_VALUES[c.value];
                s += CARD_VALUES[c.value];
            } else {
                // e.g. A, A: the first ace gives h = 1, s = 11; the second gives h = 2, s = 12.
                if (s == h) {
                    h++;
                    s += 11;
                } else {
                    h++;
                    s++;
                }
            }
        }
        // A soft total over 21 falls back to the hard total; e.g. A, 9, 5 gives h = 15 and s = 25,
        // so both become 15.
        if (s > 21) {
            s = h;
        }
        return new Score(h, s);
    }

    public String toString() {
        if (isBusted()) {
            return new StringBuffer().append(hardTotal).append(" Busted")
                    .toString();
        }
        if (hardTotal == softTotal) {
            return new StringBuffer().append("").append(hardTotal).toString();
        }
        return new StringBuffer().append(hardTotal).append(", ").
                append(softTotal).toString();
    }

    /**
     * For scores from scoreOf, the soft total exceeds 21 only when it equals the hard total, so
     * this is true exactly when the hard total exceeds 21.
     */
    public boolean isBusted() {
        return this.hardTotal > 21 && softTotal > 21;
    }

    public boolean isTwentyOne() {
        return hardTotal == 21 || softTotal == 21;
    }

    /**
     * A soft 17 such as A, 6 (h = 7, s = 17) is not at most 16, so the dealer stands on it.
     */
    public boolean isAtMost(int n) {
        return this.hardTotal <= n && softTotal <= n;
    }

    public int best() {
        return Math.max(this.hardTotal, softTotal);
    }

    /**
     * Only the higher totals are compared, so equal bests mean neither side beats the other.
     */
    public boolean beats(Score s) {
        return best() > s.best();
    }
}
