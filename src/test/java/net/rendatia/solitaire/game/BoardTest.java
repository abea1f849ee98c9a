/*
 * Checks the Klondike rules of Board and Pile by playing a fixed deal as a player would: each test
 * builds a board with board(), then points the cursor at a pile and calls tryMoveSelected, once to
 * pick that pile up and once more, on another pile, to drop it. Results are read back from pile
 * sizes, visible counts, the score and the move history string, so the tests depend on the pile
 * numbering: 0 is the stock, 2 to 5 hold foundations and 6 to 12 the seven tableaus.
 */
package net.rendatia.solitaire.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Card numbers are suit * 13 + rank, suits spades, hearts, clubs, diamonds. Tableau i (pile 6 + i)
 * is dealt i + 1 cards and shows its last one; the other 24 go to the stock, the last on top.
 */
public class BoardTest
{
    /**
     * Offsets added to a rank to form a card number; the foundation test shows rank 0 is the ace,
     * and the tableau test shows rank 12 is the king.
     */
    private static final int SPADES = 0, HEARTS = 13, CLUBS = 26;

    /** The cards in order, with 2 of hearts shown on tableau 2 in place of the 6 of spades. */
    private static Board board()
    {
        int[] deck = new int[52];
        for (int i = 0; i < deck.length; i++) {
            deck[i] = i;
        }
        // Tableau 2 gets deck cards 3 to 5 and shows index 5, so the swap leaves a red two there
        // that can go on the 3 of spades shown on tableau 1.
        deck[5] = HEARTS + 1;
        deck[14] = SPADES + 5;
        Board board = new Board(104);
        board.deal(deck);
        return board;
    }

    /**
     * Picks up the from pile and drops it on the to pile, returning the drop's result: 1 for a
     * card placed on a foundation, 0 for another legal move and -1 for a refused one, as the tests
     * below expect.
     */
    private static int move(Board board, int from, int to)
    {
        board.setCursorPile(from);
        board.tryMoveSelected();
        board.setCursorPile(to);
        return board.tryMoveSelected();
    }

    @Test
    public void foundationsBuildUpBySuitAndTableausDownByAlternateColour()
    {
        Pile foundation = new Pile(Pile.TYPE_FOUNDATION);
        assertFalse(foundation.tryAddCard(new Card(SPADES + 1)));
        assertTrue(foundation.tryAddCard(new Card(SPADES)));
        assertFalse(foundation.tryAddCard(new Card(HEARTS + 1)));
        assertTrue(foundation.tryAddCard(new Card(SPADES + 1)));
        Pile tableau = new Pile(Pile.TYPE_TABLEAU);
        // An empty tableau takes only a king, so the queen is refused; the clubs queen is then the
        // same colour and the jack the wrong rank.
        assertFalse(tableau.tryAddCard(new Card(SPADES + 11)));
        assertTrue(tableau.tryAddCard(new Card(SPADES + 12)));
        assertFalse(tableau.tryAddCard(new Card(CLUBS + 11)));
        assertFalse(tableau.tryAddCard(new Card(HEARTS + 10)));
        assertTrue(tableau.tryAddCard(new Card(HEARTS + 11)));
        assertEquals(2, tableau.getCardsFrom(1).size());
        // The assertion that follows expects the king on top afterwards, so the queen is gone.
        tableau.removeTopCards(0);
        assertEquals(SPADES + 12, tableau.getTopCard().suit * 13 + tableau.getTopCard().rank);
    }

    @Test
    public void cursorWrapsAroundAndMovesBetweenRows()
    {
        Board board = board();
        // Pile 0 wraps left to 12, the last pile, and moving down from pile 5 is expected to land
        // on pile 12.
        board.moveCursorLeft();
        assertEquals(12, board.getCursorPile().pileIndex);
        board.moveCursorRight();
        assertEquals(0, board.getCursorPile().pileIndex);
        board.moveCursorDown();
        assertEquals(6, board.getCursorPile().pileIndex);
        board.moveCursorUp();
        assertEquals(0, board.getCursorPile().pileIndex);
        board.setCursorPile(5);
        board.moveCursorDown();
        assertEquals(12, board.getCursorPile().pileIndex);
    }

    @Test
    public void movesScoreFivePointsOnAFoundationAndTakeThemBack()
    {
        Board board = board();
        // The ace from tableau 0 reaches a foundation, raising the score from -52 to -47; the 3 of
        // spades on tableau 1 then cannot follow it.
        assertEquals(1, move(board, 6, 2));
        assertEquals(-47, board.score);
        assertTrue(board.getTableau(0).isEmpty());
        assertEquals(-1, move(board, 7, 2));
        assertEquals(0, move(board, 8, 7));
        assertEquals(3, board.getTableau(1).size());
        assertEquals(2, board.getTableau(1).visibleCount);
        assertEquals(1, board.getTableau(2).visibleCount);
        // Putting the ace back on the two of hearts costs the 5 points again, so the score returns
        // to -52.
        assertEquals(0, move(board, 2, 7));
        assertEquals(-52, board.score);
        assertEquals(1, move(board, 7, 2));
        // A press on an empty pile selects nothing.
        board.setCursorPile(6);
        assertEquals(-1, board.tryMoveSelected());
        assertNull(board.getSelectedPile());
        board.baseScore = 100;
        // The total is expected to be baseScore plus twice the score: 100 + 2 * -47 = 6.
        assertEquals(100 + 2 * -47, board.getTotalScore());
        assertEquals(0, new Board(0).getProgressPercent());
    }

    @Test
    public void stockDrawsThreeAndRedealsTwice()
    {
        Board board = board();
        board.setCursorPile(0);
        assertEquals(0, board.tryMoveSelected());
        assertEquals(21, board.getStock().size());
        assertEquals(3, board.getWaste().size());
        // The stock holds deck cards 28 to 51 with 51 on top, so drawing three moves 51, 50 and 49
        // onto the waste, leaving 49 showing.
        assertEquals(49, board.getWaste().getTopCard().suit * 13 + board.getWaste().getTopCard().rank);
        // Eight draws of three empty the stock; the first redeal follows draw 7 and the second
        // draw 15, and after draw 23 the stock is empty with no redeal left.
        for (int draw = 1; draw < 8 * 3; draw++) {
            board.tryMoveSelected();
            if (draw % 8 == 7 && draw < 8 * 3 - 1) {
                assertEquals(0, board.getStock().size());
                assertEquals(0, board.tryMoveSelected());
                // A redeal is expected to restore the full 24 cards in their first order, with 51
                // on top again.
                assertEquals(24, board.getStock().size());
                assertEquals(51, board.getStock().getTopCard().suit * 13 + board.getStock().getTopCard().rank);
            }
        }
        assertTrue(board.getStock().isEmpty());
        assertFalse(board.canRedeal());
        assertEquals(-1, board.tryMoveSelected());
        assertEquals(24, board.getWaste().size());
    }

    @Test
    public void replayMovesRebuildsTheGameFromItsLog()
    {
        Board board = board();
        move(board, 6, 2);
        move(board, 8, 7);
        board.setCursorPile(0);
        board.tryMoveSelected();
        board.tryMoveSelected();
        move(board, 2, 7);
        // Moves are joined by dots, each stock press written as 0; the test expects the log alone
        // to rebuild the same score, history and every pile's size and visible count.
        assertEquals("6_0_2.8_0_7.0.0.2_0_7", board.getMoveHistory());
        Board replayed = Board.replayMoves(board.moveLog);
        assertEquals(board.score, replayed.score);
        assertEquals(board.getMoveHistory(), replayed.getMoveHistory());
        for (int i = 0; i < Board.PILE_COUNT; i++) {
            assertEquals(board.getPile(i).size(), replayed.getPile(i).size());
            assertEquals(board.getPile(i).visibleCount, replayed.getPile(i).visibleCount);
        }
    }
}
