package net.rendatia.solitaire.game;

/**
 * Playing card identified by suit and rank. faceUp is not set by the constructors.
 */
public class Card
{

  public static final int SUIT_SPADES = 0;    /** 0=Spades */
  public static final int SUIT_HEARTS = 1;    /** 1=Hearts */
  public static final int SUIT_CLUBS = 2;     /** 2=Clubs */
  public static final int SUIT_DIAMONDS = 3;    /** 3=Diamonds */
  public static final int SUIT_COUNT = 4;     /** Number of poker suits (spades, hearts, clubs, diamonds). */

  public static final int RANK_ACE = 0;
  public static final int RANK_TEN = 9;      /** Index of 10. */
  public static final int RANK_JACK = 10;     /** Index of Jack. */
  public static final int RANK_QUEEN = 11;      /** Index of Queen. */
  public static final int RANK_KING = 12;     /** Index of King. */
  public static final int SUIT_TOTAL = 4;     /** Number of card suits. */
  public static final int DECK_SIZE = 52;   /** Number of cards in a deck. */
  public static final int FIRST_VALUE = 0;    /** 0 based index of the card value. */

  public boolean faceUp = false;    /** Whether or not the card is face up (facing user) or face down. */
  public int suit = SUIT_SPADES;   /** Designates card suite  (SUIT_SPADES, SUITE_HEARTS, SUITE_CLUBS or SUITE_DIAMONDS). */
  public int rank = RANK_ACE;     /** The card's rank. */

  public Card()
  {
  }

  public Card(int index)
  {
    // index 0..51 gives rank index % 13 (0..12) and suit index / 13, e.g. 27 gives rank 1, suit 2.
    this.rank = index % 13;
    this.suit = (index - rank) / 13;
  }

  public Card(Card card)
  {
    // Copies rank and suit only, so faceUp starts false.
    this.rank = card.rank;
    this.suit = card.suit;
  }

  public boolean isRed()
  {
    // Odd suits, hearts (1) and diamonds (3), are red.
    return suit % 2 == 1;
  }

  public String toString()
  {
    return new StringBuffer().append("Suit=").append(suit).append("; Value=").append(rank).toString();
  }

}
