/*
 * Keeps the starting deck array, the bet and each move in the order it was added. toString joins
 * only the moves' own strings with periods: a SelectMove on pile 0 followed by TransferMove 1_0_7
 * gives "0.1_0_7".
 */
package net.rendatia.solitaire.game;

import java.util.Vector;

public class MoveLog
{

  public Vector moves = new Vector();
  public int[] deck;
  public int bet = 0;

  public MoveLog(int[] deck, int bet)
  {
    this.bet = bet;
    this.deck = deck;
  }

  public void addMove(Move m)
  {
    moves.addElement(m);
  }

  public Move getMove(int i)
  {
    return (Move)moves.elementAt(i);
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer();

    for (int i = 0; i < moves.size(); i++)
    {
      buffer.append(moves.elementAt(i).toString());
      buffer.append(".");
    }

    if (buffer.length() > 0)
    {
      buffer.deleteCharAt(buffer.length() - 1);  // Remove trailing period, if present.
    }

    return buffer.toString();
  }

}
