/*
 * Unit tests of the blackjack rules, run without the emulator: scoring with hard and soft aces,
 * splitting and doubling against stake and balance, settlement payouts, the dealer's drawing, and
 * Round's phases, profit and replay from its record. score and deck build hands and decks from
 * card numbers in the order given. Player takes a deck, a stake and a balance, and each asserted
 * balance follows from those three.
 */
package net.rendatia.blackjack.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** Card numbers are suit * 13 + value: 0 is the ace of spades, 9 its ten, 12 its king. */
public class RulesTest
{
    /**
     * Values in the first suit; adding 13 gives the same value in the next suit.
     */
    private static final int ACE = 0, TWO = 1, FIVE = 4, SIX = 5, SEVEN = 6, EIGHT = 7, NINE = 8, TEN = 9, KING = 12;

    private static Score score(int... cards)
    {
        Vector hand = new Vector();
        for (int card : cards) {
            hand.addElement(new Card(card));
        }
        return Score.scoreOf(hand);
    }

    private static Deck deck(int... cards)
    {
        Deck deck = new Deck();
        for (int card : cards) {
            deck.addCard(new Card(card));
        }
        return deck;
    }

    @Test
    public void scoreCountsAcesHardAndSoft()
    {
        // An ace counts 1 or 11, so ace and six show both 7 and 17, and adding a five leaves only
        // 12 because 22 would bust.
        assertEquals("7, 17", score(ACE, SIX).toString());
        assertEquals(17, score(ACE, SIX).best());
        assertEquals("12", score(ACE, SIX, FIVE).toString());
        assertEquals("2, 12", score(ACE, ACE).toString());
        // 1 + 11 + 9 = 21.
        assertTrue(score(ACE, ACE, NINE).isTwentyOne());
        assertTrue(score(ACE, KING).isTwentyOne());
        assertFalse(score(ACE, KING).isBusted());
        assertTrue(score(KING, EIGHT, FIVE).isBusted());
        // 10 + 8 + 5 = 23 busts.
        assertEquals("23 Busted", score(KING, EIGHT, FIVE).toString());
        assertTrue(score(KING, NINE).beats(score(KING, EIGHT)));
        // Equal totals of 18 do not beat each other.
        assertFalse(score(KING, EIGHT).beats(score(TEN, EIGHT)));
    }

    @Test
    public void playerSplitsAPairIntoTwoHandsAndPaysTheSecondStake()
    {
        Player player = new Player(deck(EIGHT, EIGHT + 13, TWO), 10, 100);
        assertTrue(player.canSplit());
        player.split();
        assertEquals(2, player.handCount());
        assertEquals(1, player.getHand(0).cardCount());
        // The split takes a second stake of 10 from 100.
        assertEquals(90, player.getBalance());
        assertFalse(player.canDoubleDown());
        assertFalse(new Player(deck(EIGHT, NINE), 10, 100).canSplit());
        // Without the balance for a second stake only the credit bet splits or doubles.
        assertFalse(new Player(deck(EIGHT, EIGHT + 13), 10, 5).canSplit());
        assertTrue(new Player(deck(EIGHT, EIGHT + 13), 6, 0).canSplit());
        assertFalse(new Player(deck(EIGHT, NINE), 10, 5).canDoubleDown());
    }

    @Test
    public void doubledPlayerTakesOneCardAndWinsFourStakesOrTiesForTwo()
    {
        // Stake 10 on a balance of 100; the deck deals five, six, ten and two in that order.
        Player player = new Player(deck(FIVE, SIX, TEN, TWO), 10, 100);
        player.doubleDown();
        assertEquals(90, player.getBalance());
        player.hit();
        // Doubling allows one card, so the second hit adds nothing and the hand keeps three.
        assertFalse(player.canAct());
        player.hit();
        assertEquals(3, player.currentHand().cardCount());
        DealerHand dealer = new DealerHand(deck(KING));
        dealer.addCard(new Card(SEVEN));
        // The player's 5 + 6 + 10 = 21 against the dealer's king and seven, 17.
        player.settle(dealer);
        assertEquals(Hand.OUTCOME_WIN, player.currentHand().getOutcome());
        // A doubled win pays four stakes: 90 + 40 = 130.
        assertEquals(130, player.getBalance());
        Player tie = new Player(deck(FIVE, SIX, SIX + 13), 10, 100);
        tie.doubleDown();
        tie.hit();
        tie.settle(dealer);
        // 5 + 6 + 6 = 17 ties the dealer's 17, returning both stakes: 90 + 20 = 110.
        assertEquals(110, tie.getBalance());
    }

    @Test
    public void settleWinsTiesAndLoses()
    {
        DealerHand dealer = new DealerHand(deck(KING));
        dealer.addCard(new Card(EIGHT));
        Player win = new Player(deck(KING, NINE), 10, 90);
        win.settle(dealer);
        // 19 beats 18 and pays two stakes back: 90 + 20 = 110.
        assertEquals(110, win.getBalance());
        assertEquals("win", win.currentHand().outcomeLabel());
        Player tie = new Player(deck(TEN, EIGHT), 10, 90);
        tie.settle(dealer);
        // A tie at 18 returns the stake: 90 + 10 = 100.
        assertEquals(100, tie.getBalance());
        assertEquals("", tie.currentHand().outcomeLabel());
        Player loss = new Player(deck(TEN, SEVEN), 10, 90);
        loss.settle(dealer);
        assertEquals(90, loss.getBalance());
        assertEquals("loose", loss.currentHand().outcomeLabel());
        // A busted hand loses even when the dealer busts too.
        dealer.addCard(new Card(FIVE));
        Player bust = new Player(deck(TEN, SEVEN, KING), 10, 90);
        bust.hit();
        bust.settle(dealer);
        // 10 + 7 + 13 = 27 busts, and the stake is lost although the dealer's 23 busts as well.
        assertEquals(90, bust.getBalance());
        assertEquals("loose", bust.currentHand().outcomeLabel());
    }

    @Test
    public void dealerDrawsUntilSeventeen()
    {
        DealerHand dealer = new DealerHand(deck(TEN, SIX, ACE, KING));
        // The constructor takes the ten; the first two turns draw the six and the ace, returning
        // false, and reach 17.
        assertFalse(dealer.dealerTurn());
        assertFalse(dealer.dealerTurn());
        assertEquals(17, dealer.score().best());
        // At 17 the third turn returns true without drawing, leaving the king in the deck.
        assertTrue(dealer.dealerTurn());
        assertEquals(3, dealer.cardCount());
    }

    @Test
    public void roundRunsItsPhasesAndSettlesOnce()
    {
        Round round = new Round(10, 90);
        // The player gets king and nine, the dealer the ten, and the next card goes to whoever
        // draws next.
        round.deal(new int[] {KING, NINE, TEN, EIGHT, FIVE});
        assertEquals(Round.PHASE_START, round.getPhase());
        assertTrue(round.advancePhase());
        round.play(1);
        assertEquals(Round.PHASE_PLAYER, round.getPhase());
        while (!round.advancePhase()) {
        }
        assertEquals(Round.PHASE_END, round.getPhase());
        // The dealer drew to 10 + 8 and stood.
        assertEquals(2, round.dealer.cardCount());
        // 19 beats the dealer's 18: stake 10 on a balance of 90 gives 110, a profit of 2.
        assertEquals(110, round.player.getBalance());
        assertEquals(2, round.profit());
        assertEquals("1.", round.describe());
    }

    @Test
    public void bustEndsTheHandAndTheDealerDrawsNothing()
    {
        Round round = new Round(10, 90);
        round.deal(new int[] {KING, SIX, TEN, NINE, FIVE});
        round.play(0);
        assertEquals(Round.PHASE_PLAYER, round.getPhase());
        while (!round.advancePhase()) {
        }
        // The hit draws the nine, 10 + 6 + 9 = 25, so the hand busts and the dealer draws nothing.
        assertEquals(1, round.dealer.cardCount());
        assertEquals(-2, round.profit());
    }

    /**
     * The timeout fails the test if replay or the advancePhase loop never ends.
     */
    @Test(timeout = 10000)
    public void replayRebuildsASplitRoundFromItsRecord()
    {
        Round round = new Round(10, 90);
        round.deal(new int[] {EIGHT, EIGHT + 13, TEN, KING, KING + 13, TWO, NINE, SIX, FIVE, SEVEN});
        round.play(3);
        round.play(0);
        round.play(0);
        round.play(0);
        round.play(0);
        round.play(1);
        while (!round.advancePhase()) {
        }
        // Replaying the record from the same balance must rebuild the hands, the dealer, the
        // profit and the description.
        Round replayed = Round.replay(round.record, 90);
        assertEquals(round.player.getHand(1).toString(), replayed.player.getHand(1).toString());
        assertEquals(round.dealer.toString(), replayed.dealer.toString());
        assertEquals(round.profit(), replayed.profit());
        assertEquals(round.describe(), replayed.describe());
        // A record that leaves a hand open replays up to the player's turn.
        Round open = new Round(10, 90);
        open.deal(new int[] {TWO, TWO + 13, TEN, FIVE});
        open.play(0);
        assertEquals(Round.PHASE_START, Round.replay(open.record, 90).getPhase());
    }
}
