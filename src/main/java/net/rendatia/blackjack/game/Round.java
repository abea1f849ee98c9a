package net.rendatia.blackjack.game;

/*
This class has all the rules for dealing with a hand of blackjack.
it does not have any prompts for input.
 */
public class Round {
    public static final int STATE_DEALING = 0;
    public static final int STATE_PLAYER_TURN = 1;
    public static final int STATE_DEALER_TURN = 2;
    public static final int STATE_FINISHED = 3;
    public static final int PHASE_START = 0;
    public static final int PHASE_PLAYER = 1;
    public static final int PHASE_DEALER = 2;
    public static final int PHASE_END = 3;
    private int phase = PHASE_START;
    public int bet = 0;
    public int startingBalance = 0;
    public Player player;
    public DealerHand dealer;
    public Deck deck;
    public Record record;

    /**
     * bet is the divisor in profit(), so it must not be zero.
     */
    public Round(int bet, int balance) {
        super();
        this.bet = bet;
        this.startingBalance = balance;
    }

    public int profit() {
        // Integer result; e.g. start 100, bet 10, final balance 120 gives 2 * 10 / 10 = 2.
        return 2 * (player.getBalance() - startingBalance - bet) / bet;
    }

    public String describe() {
        return record.toString();
    }

    /**
     * Cards are drawn in the order of r: the player gets the first two and the dealer the third,
     * so r needs at least three entries. Record keeps r itself.
     */
    public void deal(int[] r) {
        deck = new Deck();
        for (int i = 0; i < r.length; i++) {
            deck.addCard(new Card(r[i]));
        }
        player = new Player(deck, bet, startingBalance);
        dealer = new DealerHand(deck);
        record = new Record(r, bet);
    }

    public int getPhase() {
        return phase;
    }

    /**
     * The deck order is fixed, so applying the same moves rebuilds the same round; then phases run
     * until the round ends, or until it waits for the player when the moves leave a hand open.
     */
    public static Round replay(Record r, int aStartingBalance) {
        Round result = new Round(r.bet, aStartingBalance);
        result.deal(r.deckOrder);
        for (int i = 0; i < r.moves.size(); i++) {
            int n = ((Integer) r.moves.elementAt(i)).intValue();
            result.play(n);
        }
        while (!result.advancePhase()) {
        }
        return result;
    }

    public void play(int move) {
        // Each move is recorded before it is applied, including moves that change nothing.
        record.addMove(move);
        switch (move) {
            case 0: // hit
                if (!player.currentBusted() && phase == PHASE_START) {
                    player.hit();
                }
                // A bust or 21 ends the current hand at once by standing, which is part of this
                // move and not recorded, so replay does not stand twice.
                if ((player.currentBusted() || player.currentHasTwentyOne()) && player.nextHand()) {
                    phase = PHASE_PLAYER;
                }
                break;
            case 1: // stand
                // The phase leaves START only when the last hand stands.
                if (player.nextHand()) {
                    phase = PHASE_PLAYER;
                }
                // if returned false, still doing turns.
                break;
            case 2: // double down
                player.doubleDown();
                break;
            case 3: // split
                player.split();
                break;
        }
    }

    public void settle() {
        player.settle(dealer);
    }

    // returns true while waiting for the player or after the round has ended.
    public boolean advancePhase() {
        switch (phase) {
            case PHASE_START:
                return true;
            case PHASE_PLAYER:
                // The dealer draws at most one card per call, so the caller keeps calling until
                // the round is finished.
                if (player.allHandsBusted() ||
                    dealer.dealerTurn()) {
                    phase = PHASE_DEALER;
                }
                return false;
            case PHASE_DEALER:
                // Settlement runs once, on the move to PHASE_END.
                settle();
                phase = PHASE_END;
                return false;
            case PHASE_END:
                return true;
        }
        return true;
    }
}
