/*
 * Logs a stock draw by pile index alone. toString returns that index as decimal text.
 */
package net.rendatia.solitaire.game;

public class SelectMove extends Move
{

  public int pileIndex;

  public SelectMove(int pileIndex)
  {
    super();
    this.pileIndex = pileIndex;
  }

  public String toString()
  {
    return new StringBuffer().append("").append(pileIndex).toString();
  }

}
