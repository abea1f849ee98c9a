package net.rendatia.solitaire.game;

import java.util.Vector;

/**
 * Pile layout: 0 stock, 1 waste, 2..5 foundations, 6..12 tableaus (PILE_COUNT 13).
 */
public class Board
{

  // Base configuration of the board
  public static final int STOCK_INDEX = 0;  /** Index of the stock pile. */
  public static final int WASTE_INDEX = 1;    /** Index of the waste pile. */
  public static final int FOUNDATION_START = 2;   /** Index of the first foundation */
  public static final int FOUNDATION_COUNT = 4;   /** Number of foundation piles. */
  public static final int FIRST_TABLEAU = FOUNDATION_START + FOUNDATION_COUNT;   /** Index of the first tableau pile. */
  /**
   * 6 + 1 = 7, so PILE_COUNT = 7 + 6 = 13.
   */
  public static final int TABLEAU_OFFSET = FIRST_TABLEAU + 1;
  public static final int PILE_COUNT = TABLEAU_OFFSET + 6;

  // Derived values based on the configuration of the board
  public static final int FOUNDATION_BASE = FOUNDATION_START;              /** Index of the first foundation. */
  /**
   * 13 - 6 = 7 tableau piles.
   */
  public static final int TABLEAU_COUNT = PILE_COUNT - (FIRST_TABLEAU); /** Number of tableau piles. */
  /**
   * 2 + 4 - 1 = 5.
   */
  public static final int LAST_FOUNDATION_INDEX = FOUNDATION_BASE + FOUNDATION_COUNT - 1; /** Index of the last foundation pile. */

  public static final int ORIGIN_INDEX = 0;   /** Index of the first card (index 0) in a pile. */
  public static final int DRAW_COUNT = 3;     /** The number of cards drawn at one time from the stock. */

  public int score = -52;
  public int bet = 0;
  public int baseScore = 0;   /** The score that the user had before this game. */

  private Cursor selection = new Cursor();
  private Cursor cursor = new Cursor(0, 0);
  private Pile[] piles;
  /**
   * Each flip of the empty stock uses one redeal.
   */
  private int redealsLeft = 2;
  private boolean pendingFlip = false;
  public MoveLog moveLog;

  public static final int MAX_SCORE = 60;

  public boolean canRedeal()
  {
    return redealsLeft > 0;
  }

  public Pile getStock()
  {
    return piles[STOCK_INDEX];
  }

  public Pile getWaste()
  {
    return piles[WASTE_INDEX];
  }

  public Pile getFoundation(int i)
  {
    return piles[FOUNDATION_START + i];
  }

  public Pile getTableau(int i)
  {
    return piles[FIRST_TABLEAU + i];
  }

  /**
   * Builds empty piles only. moveLog stays null until deal() runs, so deal before any move.
   */
  public Board(int bet)
  {
    this.bet = bet;
    initPiles();
  }

  /**
   * bet stays 0 here.
   */
  public Board(int[] deck)
  {
    deal(deck);
  }

  public void initPiles()
  {
    piles = new Pile[PILE_COUNT];

    piles[STOCK_INDEX] = new Pile(Pile.TYPE_STOCK);
    piles[WASTE_INDEX] = new Pile(Pile.TYPE_WASTE);

    for (int i = FOUNDATION_START; i < FIRST_TABLEAU; i++)
    { // setup the foundations here
      piles[i] = new Pile(Pile.TYPE_FOUNDATION);
    }

    for (int i = FIRST_TABLEAU; i < PILE_COUNT; i++)
    { // setup the tableaus here
      piles[i] = new Pile(Pile.TYPE_TABLEAU);
    }

    for (int i = 0; i < PILE_COUNT; i++)
    {
      piles[i].pileIndex = i;
    }
  }

  /**
   * Tableau i gets i + 1 cards, 1+2+...+7 = 28 in all, and the other 24 go to the stock in deck
   * order. deck needs at least DECK_SIZE entries, each 0..51.
   */
  public void deal(int[] deck)
  {
    initPiles();

    Pile stock = getStock();

    int deckIndex = 0;
    for (int i = 0; i < TABLEAU_COUNT; i++)
    {
      Pile pile = getTableau(i); // work across each row
      for (int j = 0; j < (i + 1); j++)
      {
        pile.addCard(new Card(deck[deckIndex++]), false);
      }
    }

    while (deckIndex < Card.DECK_SIZE)
    {
      stock.tryAddCard(new Card(deck[deckIndex++]));
    }

    // A fresh log per deal, so moves logged before are dropped.
    moveLog = new MoveLog(deck, bet);
  }

  public boolean isSelected(int pileIndex)
  {
    return selection.pileIndex == pileIndex;
  }

  public boolean isCursor(int pileIndex)
  {
    return cursor.pileIndex == pileIndex;
  }

  public Pile getPile(int i)
  {
    if ((i < 0 || i > PILE_COUNT))
    {
      return null;
    }

    return piles[i];
  }

  /**
   * Acts only when the cursor is on the stock. The SelectMove is logged before knowing whether
   * anything changed, so replays repeat no-op attempts too.
   */
  private boolean drawFromStock()
  {
    Pile p = getCursorPile(); // Stock
    if (!p.isStock())
      return false;

    moveLog.addMove(new SelectMove(cursor.pileIndex)); // Log stock draw as SelectMove
    boolean madeMove = false;

    switch (p.getType())
    {
      case Pile.TYPE_STOCK:
        if (!p.isEmpty())
        {
          // Deal DRAW_COUNT cards from the stock to the talon
          int i = 0;
          for (; i < DRAW_COUNT; i++)
          {
            Card card = p.popCard();
            if (card == null)
              break;

            getWaste().tryAddCard(card);
          }

          // Fewer than DRAW_COUNT cards left shows only those drawn, e.g. 2.
          getWaste().visibleCount = i; // Set the visible count.
          madeMove = true;

        }
        else
        {
          if (canRedeal())
          {
            redealsLeft--; // Lose a redeal.
            pendingFlip = false;
            score -= 0;   // No score for transferring the talon to the stock.

            // Flip the talon back into the stock.
            while (!getWaste().isEmpty())
            {
              // Popping the waste top first puts its bottom card on top of the stock, so the next
              // pass draws in the same order.
              p.tryAddCard(getWaste().popCard());
            }
            madeMove = true;
          }
        }
        break;

      case Pile.TYPE_TABLEAU:
        p.visibleCount = 1;
        break;
    }

    clearSelection();
    return madeMove;
  }

  /**
   * Returns 0 for a tableau move or a stock action, 1 for a foundation move, and -1 for an illegal
   * move or a plain selection.
   */
  private int tryMove()
  {
    Pile sourcePile = getSelectedPile();
    Pile targetPile = getCursorPile();

    if (targetPile.isStock())
    {
      return drawFromStock() ? 0 : -1;
    }

    if (sourcePile == null && targetPile.size() == 0)
    {
      return -1;
    }

    // First press on a pile with visible cards: the cursor card becomes the selection and nothing
    // moves.
    if (sourcePile == null && targetPile.visibleCount > 0)
    {
      select(cursor.pileIndex);
      setSelectedCard(cursor.cardIndex);

      return -1;
    }

    int result = -1;

    try
    {
      // selection.cardIndex counts from the top: 0 takes the top card, 1 takes the top two.
      Vector cards = sourcePile.getCardsFrom(selection.cardIndex);

      switch (targetPile.getType())
      {
        case Pile.TYPE_TABLEAU:
          for (int i = 0; i < cards.size(); i++)
          {
            if (!targetPile.tryAddCard((Card)cards.elementAt(i)))
            {
              return -1;
            }
          }

          result = 0;
          targetPile.visibleCount += cards.size();
          break;

        case Pile.TYPE_FOUNDATION:
          if (cards.size() != 1)
            // Only one card can be transferred to the foundation at a time.
            return -1;

          if (!targetPile.tryAddCard((Card)cards.firstElement()))
          {
            // The move was illegal.
            return -1;
          }
          else
          {
            // Five points for each card sent to a foundation.
            score += 5;
            result = 1;
          }
          break;

        case Pile.TYPE_WASTE:
          // The move was illegal.
          return -1;

        default:
          break;
      }

      if (sourcePile.getType() == Pile.TYPE_WASTE)
      {
        pendingFlip = true;
      }

      // Logged only after the target accepted the cards. removeTopCards drops cardIndex + 1 cards,
      // the same count getCardsFrom returned.
      moveLog.addMove(new TransferMove(selection.pileIndex, selection.cardIndex, cursor.pileIndex)); // Log transfer move.
      sourcePile.removeTopCards(selection.cardIndex);
      setCursorCard(0);
    }
    finally
    {
      // Also runs on early returns, where result is -1 and no points are taken. A
      // foundation-to-tableau move gives back its 5 points, and the selection is cleared in every
      // case.
      if (result == 0 && sourcePile.getType() == Pile.TYPE_FOUNDATION)
      {
        score -= 5; // remove the 5 point bonus
      }

      clearSelection();
    }

    return result;
  }

  private void clearSelection()
  {
    selection.pileIndex = -1;
    selection.cardIndex = -1;
  }

  /**
   * Move the cursor left.
   */
  public void moveCursorLeft()
  {
    // Wraps from pile 0 to pile 12.
    cursor.pileIndex--;
    if (cursor.pileIndex < 0)
      cursor.pileIndex = cursor.pileIndex + PILE_COUNT; // Rollover to end.

    cursor.cardIndex = 0;
  }

  /**
   * Move the cursor right.
   */
  public void moveCursorRight()
  {
    cursor.pileIndex++;
    // Wraps from pile 12 to pile 0.
    cursor.pileIndex = cursor.pileIndex % PILE_COUNT; // Rollover to beginning if Max Pile Index is exceeded.

    cursor.cardIndex = 0;
  }

  /**
   * First, it attempts to figure out if the player is attempting to move a single card from the stock to the waste pile.
   * If so, the card (or cards) are moved between the piles.
   * If not, it attempts to figure out what the player is moving and where too.
   * @return Returns 0 or 1 if successful, or -1 if the move is illegal.
   */
  public int tryMoveSelected()
  {
    return tryMove();
  }

  /**
   * The stock is never made a selection, so it can never be a source pile.
   */
  public void select(int pileIndex)
  {
    if (!getPile(pileIndex).isStock())
    {
      selection.pileIndex = pileIndex;
    }
  }

  public void setCursorPile(int pileIndex)
  {
    getPile(pileIndex);
    cursor.pileIndex = pileIndex;
  }

  public void setSelectedCard(int idx)
  {
    selection.cardIndex = getSelectedPile().wrapIndex(idx);
  }

  public void setCursorCard(int idx)
  {
    cursor.cardIndex = getCursorPile().wrapIndex(idx);
  }

  /**
   *
   * @return The currently selected pile.
   */
  public Pile getSelectedPile()
  {
    return getPile(selection.pileIndex);
  }

  /**
   *
   * @return The pile under the cursor.
   */
  public Pile getCursorPile()
  {
    return getPile(cursor.pileIndex);
  }

  public int getCursorCard()
  {
    return cursor.cardIndex;
  }

  /**
   * wrapIndex either wraps to a lower index or pins it at 0, so an index that did not grow means
   * the pile was passed.
   */
  public void moveCursorDown()
  {
    int first = getCursorCard();
    setCursorCard(getCursorCard() + 1);

    if (first >= getCursorCard())
      moveCursorToNextPile(); // Wrapped around, proceed to next pile.
  }

  public void moveCursorUp()
  {
    int first = getCursorCard();
    setCursorCard(getCursorCard() - 1);

    if (first <= getCursorCard())
      moveCursorToPrevPile(); // Wrapped around, proceed to prev pile.
  }

  /**
   * Jumps between the top row (piles 0..5) and the tableau row (6..12) in the same column, found
   * through the slot index.
   */
  private void advanceCursorPile()
  {
    int group = getPileGroup(cursor.pileIndex);
    int slot = getSlotIndex(cursor.pileIndex);
    int otherGroup = group == 0 ? 1 : 0;

    cursor.pileIndex = toPileIndex(slot, otherGroup);
    cursor.cardIndex = 0;
  }

  private void moveCursorToNextPile()
  {
    advanceCursorPile();
  }

  private void moveCursorToPrevPile()
  {
    advanceCursorPile();

    // Entering the tableau row upward lands on the last visible card, e.g. visibleCount 4 gives 3.
    if (getPileGroup(cursor.pileIndex) == 1)
      cursor.cardIndex = getCursorPile().wrapIndex(-1); // Set card to end of the next pile.
  }

  public int getPileGroup(int pile)
  {
    return pile < FIRST_TABLEAU ? 0 : 1;
  }

  /**
   * Maps a top-row slot back to a pile: slot 0 is the stock, slots 1 and 2 the waste, slots 3..6
   * foundations 2..5.
   */
  private int toTopRowPile(int i)
  {
    if (i == 0)
      return 0; // No change for stock.

    if (i >= 1 && i <= 2)
      return 1;       // Both waste slots map to the waste.

    // Equals i - 1, e.g. slot 3 gives pile 2.
    return i + FOUNDATION_BASE - DRAW_COUNT;  // Undoes toTopRowSlot's offset.
  }

  private int toTopRowSlot(int i)
  {
    if (i == 0)
      return 0;                                               // No change for stock.

    // Foundations 2..5 map to slots 3..6, leaving slots 1 and 2 for the waste. Only reached for
    // top-row piles.
    if (i >= FOUNDATION_BASE)
      return i - FOUNDATION_BASE + DRAW_COUNT;   // Offset and add DRAW_COUNT.

    if (i == WASTE_INDEX)
    { // Map the waste to either the first or the second slot.
      // The waste takes slot 1 when empty or showing one card, otherwise slot 2.
      return getPile(i).size() == 0 || getPile(i).visibleCount == 1 ? 1 : 2;
    }

    return -1;
  }

  public int getSlotIndex(int i)
  {
    if (i < FIRST_TABLEAU)
      return toTopRowSlot(i);

    return i - FIRST_TABLEAU;
  }

  public int toPileIndex(int index, int group)
  {
    if (group == 0)
      return toTopRowPile(index);

    return FIRST_TABLEAU + index;
  }

  /**
   * When cursor and selection share a pile, the selection is reported.
   */
  public Location getLocation(int pileIndex)
  {
    if (selection.pileIndex == pileIndex)
    {
      return new Location(Location.SELECTED, selection.cardIndex);
    }
    else if (cursor.pileIndex == pileIndex)
    {
      return new Location(Location.CURSOR, cursor.cardIndex);
    }
    else
    {
      return new Location(Location.NONE, -1);
    }
  }

  /**
   *
   * @return The 0-based selected card index when a group of cards is currently selected, or -1 when no cards are selected.
   */
  public int getSelectedCard()
  {
    return selection.cardIndex;
  }

  /**
   * Replays the move log on the given MoveLog and returns the Board with the result of the replay.
   */
  public static Board replayMoves(MoveLog moveLog)
  {
    // The score is rebuilt by the same tryMove paths. baseScore is not in the log and stays 0, and
    // the cursor is left on the last move's target.
    Board board = new Board(moveLog.bet);
    board.deal(moveLog.deck);

    for (int i = 0; i < moveLog.moves.size(); i++)
    {
      Move move = moveLog.getMove(i);

      if (move instanceof SelectMove)
      {
        board.setCursorPile(((SelectMove)move).pileIndex);
        board.tryMoveSelected();
      }
      else if (move instanceof TransferMove)
      {
        TransferMove transferMove = (TransferMove)move;
        board.select(transferMove.fromPile);
        board.setSelectedCard(transferMove.fromIndex);
        board.setCursorPile(transferMove.toPile);
        board.tryMoveSelected();
      }
    }

    return board;
  }

  /**
   *
   * @return Returns the score bonus of the current game.
   */
  public int getScoreBonus()
  {
    // Integer division comes first, e.g. bet 104 and score 10 give 2 * 10 = 20. A bet below 52
    // gives 0.
    return bet / 52 * score;
  }

  /**
   *
   * @return The sum of getScoreBonus() and baseScore.
   */
  public int getTotalScore()
  {
    return baseScore + getScoreBonus();
  }

  /**
   *
   * @return The move history as a serialized string.
   */
  public String getMoveHistory()
  {
    return moveLog.toString();
  }

  /**
   *
   * @return Returns progress given as 0 to 1000.
   */
  public int getProgressPercent()
  {
    int total = score + bet;

    if (total > MAX_SCORE)
    {
      return 1000;
    }

    if (total < 0)
    {
      return 0;
    }

    // e.g. total 30 gives 500.
    return 1000 * total / MAX_SCORE;
  }

}
