/*
 * Collects a key and a bet, asks the server for a game, and opens the game screen when the reply
 * arrives. The key field starts from the saved data held by ApiClient, and Start writes the
 * current text back before requesting the game, so the next form keeps the key. Replies come back
 * through onResponse: a game reply becomes a GameScreen, and a balance reply fills a Balance item
 * appended below the inputs.
 */
package net.rendatia.blackjack.view;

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
import net.rendatia.blackjack.BlackJack;
import net.rendatia.app.api.ApiClient;

public class KeyEntryForm extends Form implements CommandListener, ResponseListener {

    /**
     * Accepts up to 20 characters of any kind.
     */
    private TextField keyField = new TextField("Key", ApiClient.getSavedData(), 20, TextField.ANY);
    /**
     * The selected index picks from Layout.betAmounts, so betLabels and betAmounts must keep the
     * same length and order; the third entry sends a bet of 50.
     */
    private ChoiceGroup betChoice = new ChoiceGroup("Bet", ChoiceGroup.EXCLUSIVE, Layout.betLabels, null);
    private Command startCommand = new Command("Start", Command.OK, 1);
    private StringItem prompt = new StringItem("", "Please enter your key number");
    /**
     * Appended only once a balance reply arrives.
     */
    private StringItem balanceItem = new StringItem("Balance", "");

    public KeyEntryForm() {
        super("Enter key");
        try {
            buildForm();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public void show() {
        BlackJack.removeStopCommand(this);
        addCommand(this.startCommand);
        addCommand(BlackJack.homeCommand);
        setCommandListener(this);
    }

    public void hide() {
        removeCommand(this.startCommand);
        removeCommand(BlackJack.homeCommand);
        BlackJack.addStopCommand(this);
    }

    private void buildForm() throws Exception {
        append(this.prompt);
        append(this.keyField);
        append(this.betChoice);
        show();
    }

    /**
     * The bet is read before the command is checked, but only Start uses it; every other command
     * goes to the application's handler with this form as the screen.
     */
    public void commandAction(Command c, Displayable d) {
        int betAmount = Layout.betAmounts[this.betChoice.getSelectedIndex()];
        if (c == this.startCommand) {
            ApiClient.setSavedData(this.keyField.getString());
            BlackJack.instance.getClient().requestGame(this, betAmount);
        } else {
            BlackJack.instance.commandAction(c, this);
        }
    }

    public void onResponse(Vector items, Hashtable params) {
        if (ApiClient.matchesAction(params, ApiClient.ACTION_GET_GAME)) {
            GameScreen gameScreen = new GameScreen(items);
            BlackJack.instance.setScreen(gameScreen);
        } else if (ApiClient.matchesAction(params, ApiClient.ACTION_GET_BALANCE)) {
            this.balanceItem.setLabel("Balance");
            this.balanceItem.setText((String) items.firstElement());
            // An Item can belong to only one Form, so a second append would throw. Checking the
            // last item is enough because the balance item is the only one added after buildForm.
            if (get(size() - 1) != this.balanceItem) {
                append(this.balanceItem);
            }
        }
    }
}
