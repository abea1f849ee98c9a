/*
 * Lets the player enter a key and pick a bet, then asks the server for a game. Start stores the
 * typed key through ApiClient and calls requestGame with this form as the listener; other commands
 * go to Solitaire.instance. The reply arrives in onResponse: a game reply replaces the screen with
 * a SolitaireCanvas built from the items, and a balance reply fills the balance line. addCommands
 * and removeCommands swap the form's own commands with the application's stop command, so they are
 * used in pairs.
 */
package net.rendatia.solitaire.ui;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import app.http.ResponseListener;
import net.rendatia.app.api.ApiClient;
import net.rendatia.solitaire.Solitaire;

public class KeyForm extends Form implements CommandListener,ResponseListener {
   /**
    * Pre-filled with the saved key, up to 20 characters, any text.
    */
   private TextField keyField      = new TextField("Key", ApiClient.getSavedData(), 20, TextField.ANY);
   /**
    * Options come from Layout.BET_LABELS; the chosen position indexes the parallel BET_VALUES
    * array.
    */
   private ChoiceGroup betChoice   = new ChoiceGroup("Bet", ChoiceGroup.EXCLUSIVE, Layout.BET_LABELS,null);
   private Command startCommand	   = new Command("Start", Command.OK, 1);
   private StringItem prompt       = new StringItem("","Please enter your key number");
   private StringItem balanceItem  = new StringItem("Balance","");

   public KeyForm() {
      super("Enter key");
      try {
         buildForm();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void addCommands() {
      Solitaire.removeStopCommand(this);
      addCommand(startCommand);
      addCommand(Solitaire.homeCommand);
      setCommandListener(this);
   }

   public void removeCommands() {
      removeCommand(startCommand);
      removeCommand(Solitaire.homeCommand);
      Solitaire.addStopCommand(this);
   }

   private void buildForm() throws Exception {
      append(prompt);
      append(keyField);
      append(betChoice);
      addCommands();
   }

   public void commandAction(Command c, Displayable d) {
      // The bet is read for every command but used only by Start. An exclusive group keeps one
      // entry selected, so the first entry gives 52.
      int selected=betChoice.getSelectedIndex();
      int bet=Layout.BET_VALUES[selected];
      if (c == startCommand) {
         ApiClient.setSavedData(keyField.getString());
         Solitaire.instance.getClient().requestGame(this, bet);
      } else {
         Solitaire.instance.commandAction(c,this);
      }
   }

   public void onResponse(Vector items, Hashtable params) {
      // A game reply opens the game built from items. A balance reply shows the balance.
      if (ApiClient.matchesAction(params,ApiClient.ACTION_GET_GAME)) {
         Solitaire.instance.showScreen(new SolitaireCanvas(items));
      } else {
         if (ApiClient.matchesAction(params,ApiClient.ACTION_GET_BALANCE)) {
             balanceItem.setLabel("Balance");
             balanceItem.setText((String) items.firstElement());
             // Appends the balance line only when it is not already the last item, so repeated
             // balance replies update the text in place instead of adding copies.
             if (get(size()-1)!=balanceItem) {
                append(balanceItem);
             }
         }
      }
   }
}
