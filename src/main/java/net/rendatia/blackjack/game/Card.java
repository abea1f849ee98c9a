/*
 * Represents one playing card as a suit index and a rank index, built as the ace of spades, from a
 * single deck number, or by copying another card.
 */
package net.rendatia.blackjack.game;

public class Card {
    public static final int SUIT_SPADES = 0;
    public static final int SUIT_HEARTS = 1;
    public static final int SUIT_CLUBS = 2;
    public static final int SUIT_DIAMONDS = 3;
    public static final int SUIT_NONE = 4;
    public static final int VALUE_ACE = 0;
    public static final int VALUE_JACK = 10;
    public static final int VALUE_QUEEN = 11;
    public static final int VALUE_KING = 12;
    public static final int VALUE_COUNT = 13;
    public static final int SUIT_COUNT = 4;
    public static final int DECK_SIZE = VALUE_COUNT * SUIT_COUNT;
    public int suit = SUIT_SPADES;
    public int value = VALUE_ACE;

    public Card() {
        super();
    }

    /**
     * Splits n as suit * 13 + value; e.g. n = 27 gives value 1 and suit 2, clubs. Numbers 0 to
     * DECK_SIZE - 1 cover every card once.
     */
    public Card(int n) {
        super();
        this.value = n % VALUE_COUNT;
        this.suit = (n - this.value) / VALUE_COUNT;
    }

    public Card(Card c) {
        super();
        this.value = c.value;
        this.suit = c.suit;
    }

    /**
     * Hearts (1) and diamonds (3) are the odd suit numbers.
     */
    public boolean isRed() {
        return this.suit % 2 == 1;
    }

    public String toString() {
        return new StringBuffer().append("Suit=").append(suit).
                append("; Value=").append(value).toString();
    }
}
