package net.rendatia.solitaire.game;

/**
 * Represents a type of move the user could make.
 */
public class Move
{
}
