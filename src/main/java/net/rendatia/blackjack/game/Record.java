/*
 * Stores what is needed to replay a round: the fixed deck order, the bet and each move number in
 * play order.
 */
package net.rendatia.blackjack.game;

import java.util.Vector;

public class Record {
    public Vector moves = new Vector();
    public int[] deckOrder = null;
    public int bet = 0;

    public Record(int[] order, int aBet) {
        super();

        this.bet = aBet;
        this.deckOrder = order;
    }

    public void addMove(int n) {
        moves.addElement(new Integer(n));
    }

    /**
     * Each move is followed by a dot, so moves 0 and 1 give "0.1.".
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < moves.size(); i++) {
            buf.append(moves.elementAt(i).toString());
            buf.append(".");
        }
        return buf.toString();
    }
}
