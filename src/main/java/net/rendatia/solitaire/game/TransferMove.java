/*
 * Stores the source pile, the card index counted from the top of the source (0 is the topmost
 * card) and the target pile. toString joins them with underscores: piles 1 and 7 with index 0 give
 * "1_0_7".
 */
package net.rendatia.solitaire.game;

/**
 * Represents transfering of card(s) from one pile to another.
 */
public class TransferMove extends Move
{

  public int fromPile;
  public int fromIndex;
  public int toPile;

  public TransferMove(int fromPile, int fromIndex, int toPile)
  {
    this.fromPile = fromPile;
    this.fromIndex = fromIndex;
    this.toPile = toPile;
  }

  public String toString()
  {
    return new StringBuffer().append("").append(fromPile).append("_").append(fromIndex).append("_").append(toPile).toString();
  }

}
