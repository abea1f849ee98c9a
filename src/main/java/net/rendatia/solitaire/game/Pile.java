package net.rendatia.solitaire.game;

import java.util.Vector;

/**
 * cards runs from bottom (element 0) to top (last element). visibleCount is how many top cards are
 * shown and reachable by the cursor.
 */
public class Pile
{

  // Pile types
  public static final int TYPE_STOCK = 0;
  public static final int TYPE_WASTE = 1;
  public static final int TYPE_FOUNDATION = 2;
  public static final int TYPE_TABLEAU = 3;

  public int visibleCount = 0;
  private int type = 0;
  public int pileIndex;
  /**
   * -1 means the cursor cycles over visibleCount. The waste fixes it at 1.
   */
  public int fixedCycleLength = -1;
  protected Vector cards = new Vector();

  public Pile(int type)
  {
    this.type = type;

    // The stock shows nothing. Foundations and tableaus start at 1 even while empty.
    switch (getType())
    {
      case Pile.TYPE_STOCK:
        visibleCount = 0;
        break;

      case Pile.TYPE_WASTE:
        fixedCycleLength = 1;
        break;

      case Pile.TYPE_FOUNDATION:
        visibleCount = 1;
        break;

      case Pile.TYPE_TABLEAU:
        visibleCount = 1;
        break;
    }
  }

  public int size()
  {
    return cards.size();
  }

  public boolean isEmpty()
  {
    return cards.isEmpty();
  }

  public Card getCard(int index)
  {
    // Out-of-range indexes give null instead of throwing.
    if (index < 0 || index >= cards.size())
    {
      return null;
    }

    return (Card)cards.elementAt(index);
  }

  /**
   * The card is removed from the pile.
   * @return Returns null if the pile is empty.
   */
  public Card popCard()
  {
    if (cards.isEmpty())
    {
      return null;
    }

    // Get, remove, return the last card in the vector.
    Card card = (Card)cards.lastElement();
    cards.removeElementAt(cards.size() - 1);

    return card;
  }

  /**
   * Does not remove the card from the pile.
   */
  public Card getTopCard()
  {
    if (cards.isEmpty())
    {
      return null;
    }

    return (Card)cards.lastElement();
  }

  private boolean pushCard(Card card)
  {
    cards.addElement(card);
    return true;
  }

  /**
   * Add a card to the pile without checking the rules.
   */
  public boolean addCard(Card card, boolean ignoreRules)
  {
    return pushCard(card);
  }

  /**
   * Try to add a card to the pile when there must be a trick order of adding cards to keep stack legal.
   */
  public boolean tryAddCard(Card card)
  {
    Card top = getTopCard();

    switch (type)
    {
      case TYPE_FOUNDATION:
        // An empty foundation takes only an ace (rank 0), otherwise the same suit one rank higher.
        if (   ((top == null) && (card.rank == Card.RANK_ACE))
            || ((top != null) && (top.suit == card.suit) && (top.rank == card.rank - 1)))
        {
          // Open the foundation.
          visibleCount = 1;
          return pushCard(card);
        }
        else
        {
          // Illegal move.
          return false;
        }

      case TYPE_TABLEAU:
        // An empty tableau takes only a king, otherwise the opposite colour one rank lower.
        if (   ((top == null) && (card.rank == Card.RANK_KING))   // King on an empty tableau.
            || ((top != null) && (top.isRed() != card.isRed()) && (top.rank == card.rank + 1))
           )
        {
          return pushCard(card);
        }
        else
        {
          // Illegal move.
          return false;
        }

      default:
        // Any card may be added to the other piles.
        return pushCard(card);
    }
  }

  public void clear()
  {
    cards.removeAllElements();
  }

  public void removeCardAt(int index)
  {
    cards.removeElementAt(index);
  }

  /**
   *
   * @return The cards starting at topIdx from the end of the pile.
   * Topmost card is '0', adjacent card is '1', ...
   */
  public Vector getCardsFrom(int topIdx)
  {
    // Returns topIdx + 1 cards in bottom-to-top order, e.g. size 5 and topIdx 1 give elements 3
    // and 4.
    Vector list = new Vector();

    // Collect the cards from topIdx up to the topmost card.
    for (int i = size() - topIdx - 1; i < size(); i++)
      list.addElement(getCard(i));

    return list;
  }

  /**
   * Removes topIdx + 1 cards and lowers visibleCount by the same amount. Removing more cards than
   * the pile holds throws from Vector.
   */
  public void removeTopCards(int topIdx)
  {
    // Remove each card, and decrement the amount of visible cards.
    for (int i = 0; i <= topIdx; i++)
    {
      cards.removeElementAt(size() - 1);
      visibleCount--;
    }

    ensureVisibleCount();
  }

  public void reset()
  {
    // default does nothing.
  }

  public int getCycleLength()
  {
    if (fixedCycleLength == -1)
      return visibleCount;

    return fixedCycleLength;
  }

  public int getType()
  {
    return type;
  }

  /**
   * The stock never gives cards; other piles need at least one card.
   * @return Whether or not this pile may have card(s) removed from it.
   */
  public boolean canTakeCards()
  {
    switch (type)
    {
      case TYPE_STOCK:
        return false;  // Can never take cards.
      default:
        return cards.size() > 0;
    }
  }

  public boolean isStock()
  {
    switch (getType())
    {
      case TYPE_STOCK:
        return true;
      default:
        return false;
    }
  }

  public int getPreviousIndex(int startIndex)
  {
    return wrapIndex(startIndex - 1);
  }

  public int getNextIndex(int startIndex)
  {
    return wrapIndex(startIndex + 1);
  }

  /**
   * Normalize an index by ensuring that it is within the range: 0 <= index < cycle length.
   */
  public int wrapIndex(int idx)
  {
    // The early return checks visibleCount even when fixedCycleLength is set, e.g. visibleCount 3
    // gives -1 -> 2 and 3 -> 0.
    int count = visibleCount;

    if (fixedCycleLength >= 0)
      count = fixedCycleLength;

    if (visibleCount <= 1)
      return 0; // Do not allow wrapping of index for less than 2 cards.

    // Wrap to the bottom or top.
    int result = idx % count;
    // Java's % keeps the sign of idx, so -1 % 3 is -1 and is shifted to 2.
    if (result < 0)
      result += count;

    return result;
  }

  /**
   * Makes one card visible when a waste, foundation or tableau pile has cards but none visible.
   */
  public void ensureVisibleCount()
  {
    // The stock is left out, so it stays hidden.
    if (visibleCount == 0 && cards.size() > 0 && (type == TYPE_WASTE || type == TYPE_FOUNDATION || type == TYPE_TABLEAU))
    {
      visibleCount = 1;
    }
  }

}
