/*
 * Drives the Solitaire MIDlet in the emulator: starting a credit game, checking the dealt board
 * against the server's cards, moving the cursor with keys, saving the score and dealing practice
 * games. board reaches the Board through the canvas's private board field and then that object's
 * game field, and deal opens a credit game through the key form.
 */
package net.rendatia;

import static net.rendatia.Emulator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import net.rendatia.solitaire.game.Board;
import net.rendatia.solitaire.game.Card;
import net.rendatia.solitaire.ui.CardStackView;
import net.rendatia.solitaire.ui.KeyForm;
import net.rendatia.solitaire.ui.SolitaireCanvas;

public class SolitaireTest extends Emulator
{
    @BeforeClass
    public static void startGame() throws Exception
    {
        start("net.rendatia.solitaire.Solitaire");
    }

    private static Board board() throws Exception
    {
        return (Board) field(field(await(SolitaireCanvas.class), "board"), "game");
    }

    /** Start game with the credit bet: the key form asks the stand-in for a game. */
    private static Board deal() throws Exception
    {
        choose("Start game");
        await(KeyForm.class);
        press("Start");
        return board();
    }

    @Test
    public void startGameOpensTheGameScreen() throws Exception
    {
        choose("Start game");
        type("Key", key);
        assertEquals("Bet", await(KeyForm.class).get(2).getLabel());
        press("Start");
        await(SolitaireCanvas.class);
        assertTrue(offers("Save to server"));
    }

    @Test
    public void dealBecomesTheBoard() throws Exception
    {
        Board board = deal();
        int[] cards = server.cards((String) field(current(), "gameId"));
        for (int i = 0; i < 7; i++) {
            Card top = board.getTableau(i).getTopCard();
            // Tableau i holds i + 1 cards dealt in order, so its top card is server card i * (i +
            // 3) / 2: card 0, then 2, 5 and 9.
            assertEquals(cards[i * (i + 3) / 2], top.suit * 13 + top.rank);
        }
        Card stock = board.getStock().getTopCard();
        // The first 28 cards fill the tableaux, and the remaining 24 form the stock with card 51
        // on top.
        assertEquals(cards[51], stock.suit * 13 + stock.rank);
        assertEquals(52, board.bet);
        // The total score starts at the server balance less the bet of 52.
        assertEquals(server.balance(key) - 52, board.getTotalScore());
    }

    @Test
    public void keysMoveTheCursorAndFireDrawsAndSelects() throws Exception
    {
        Board board = deal();
        key(Canvas.FIRE);
        await(() -> board.getWaste().size() == 3);
        // Fire on the stock moves three cards to the waste, leaving 24 - 3 = 21.
        assertEquals(21, board.getStock().size());
        key(Canvas.RIGHT);
        key(Canvas.FIRE);
        await(() -> board.isSelected(1));
        key(Canvas.DOWN);
        // Right and then Fire select stack 1, and Down moves the cursor to position 8.
        await(() -> board.isCursor(8));
        // Tableau 2 shows one card over two face-down ones; taking it away leaves none shown.
        new CardStackView(board.getTableau(2)).onCardRemoved(2);
        assertEquals(0, board.getTableau(2).visibleCount);
    }

    @Test
    public void saveSendsTheScoreToTheServer() throws Exception
    {
        int balance = server.balance(key);
        Board board = deal();
        key(Canvas.FIRE);
        // The history reads "0" after the single draw; saving then adds board.score to the server
        // balance.
        await(() -> board.getMoveHistory().equals("0"));
        press("Save to server");
        assertEquals("Money saved", alert());
        assertEquals(balance + board.score, server.balance(key));
    }

    @Test
    public void practiceDealsLocallyAndDealDealsAgain() throws Exception
    {
        choose("Practice");
        SolitaireCanvas canvas = await(SolitaireCanvas.class);
        Object board = field(canvas, "board");
        // A practice game is dealt locally, so Save to server is not offered.
        assertFalse(offers("Save to server"));
        press("Deal");
        assertNotSame(board, field(canvas, "board"));
        // A fresh practice board totals -52, the bet with nothing won yet.
        assertEquals(-52, board().getTotalScore());
    }
}
