/*
 * Holds a mutable pair of pile index and card index. The no-argument form starts at pile -1, which
 * Board uses to mean that nothing is selected.
 */
package net.rendatia.solitaire.game;

public class Cursor
{

  public int pileIndex = -1;
  public int cardIndex = 0; // Index of the card within the pile.

  public Cursor()
  {
  }

  public Cursor(int pileIndex, int cardIndex)
  {
    this.pileIndex = pileIndex;
    this.cardIndex = cardIndex;
  }

  public Cursor(Cursor def)
  {
    this.pileIndex = def.pileIndex;
    this.cardIndex = def.cardIndex;
  }

}
