/*
 * Shows a static help screen made of two text items: one explains how to play, the other how the
 * score and bets relate. The form adds only the shared home command and hands all command events
 * to Solitaire.instance, so that object must exist before this form is built. Nothing on the form
 * reacts to input or changes after construction.
 */
package net.rendatia.solitaire.ui;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import net.rendatia.solitaire.Solitaire;

public class OverviewForm extends Form {

   /**
    * Help text for play: the move rules for row and suit stacks, how to select and move cards, and
    * the limit of three passes through the deck. Most lines after the opening ones start with a
    * bullet character written as a Unicode escape.
    */
   StringItem overviewItem=new StringItem("Solitaire overview",
   "The object of Solitaire is to use all the cards in the deck to build up the four suit stacks in ascending order, beginning with the aces." +
   "\nTo play Solitaire." +
   "\nStart midlet using your phone." +
   "\nThen click  <Get Key>  to get key, you need it for free and money playing as well." +
   "\nAfter getting Key you should select <Start game> and start playing, if you don't put money on the Key you can only select bet 52." +
   "\nClick any aces on the seven stacks, then click the space at the upper right of the screen to move them, and then make any other plays available on the board." +
   "\nThe card that is face up on the deck is always available for play." +
   "\nWhen you have made all available plays on the board, click the deck to begin turning over cards." +
   "\n\u2022 Click the deck to turn over the cards before you turn over any stack cards. This will give you an opportunity to see other play options that could increase your chances of winning." +
   "\n\u2022 You will be building row stacks and suit stacks." +
   "\n\u2022 Row stacks. Cards are stacked in descending order, alternating between red cards and black cards. For example, you can play the two of the hearts on the three of clubs." +
   "\n\u2022 Suit stacks. Cards are stacked in the four areas at the upper right of the screen in ascending order, beginning with aces. For example, you can play the two of the hearts on the ace of the hearts." +
   "\n\u2022 You build row stacks to free up cards that you need to build the suit stacks." +
   "\n\u2022 To move a card or a stack of cards, from one row stack to another, click the card or stack to move and then click the upper card on the stack where the chosen card or stack should be moved to." +
   "\n\u2022 Act in the same way to move a card from either the deck or a row stack to a suit stack." +
   "\n\u2022 After moving a card from a row stack to a suit stack or a different row stack, click the next card to turn it over." +
   "\n\u2022 When a row stack is open (no cards in the row), you can move a king (along with any cards that might be in its stack) to the open row stack." +
   "\nYou can only go through the deck three times." +
   "\n");

   /**
    * Score text: the bet is a starting debt, and each card placed on a suit stack earns 5 points.
    * Since 52 points correspond to one currency unit, a 520-point key matches ten units.
    */
   StringItem scoreItem=new StringItem("Score.",
   "You start the game with a debt of 52, 104 etc. points, which represents your wager. You win 5 points for every card you play on a suit stack. The object of the game is to earn more money than you waged. 52 points cost $1.\n" +
   "For instance if the key value you bought is $10, the amount of 520 points is available for gaming.\n"+
   "If you still have questions fill free to email contact@cardgames.example.\n");

   public OverviewForm() {
      super("Solitaire overview");
      // Exceptions during setup are discarded, and the form is still created with whatever items
      // were appended before the failure.
      try {
         append(overviewItem);
         append(scoreItem);
         addCommand(Solitaire.homeCommand);
         setCommandListener(Solitaire.instance);
      } catch (Exception e) {
      }
   }
}
