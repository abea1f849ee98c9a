/*
 * Tags a pile position with one of three kinds, NONE, CURSOR or SELECTED, plus a card index that
 * defaults to -1.
 */
package net.rendatia.solitaire.game;

public class Location
{

  public static final int NONE = 0;
  public static final int CURSOR = 1;
  public static final int SELECTED = 2;

  public int kind = NONE;
  public int index = -1;

  public Location(int kind, int index)
  {
    this.kind = kind;
    this.index = index;
  }

}
