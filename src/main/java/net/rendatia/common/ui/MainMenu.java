/*
 * Shows the eleven menu entries and routes each choice. Entries 0, 1, 9 and 10 hand off to the
 * context, entry 3 opens the key form and asks for the balance, entries 7 and 8 send their request
 * at once, and entries 2, 4, 5 and 6 open a one- or two-field form whose OK sends the request. The
 * chosen index stays in entry, so the shared OK command, the form title and the alert title all
 * refer to the same choice. Replies arrive in onResponse, and any command not made here goes to
 * the context.
 */
package net.rendatia.common.ui;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import app.http.ResponseListener;
import net.rendatia.app.api.ApiClient;
import net.rendatia.app.core.AppContext;

/**
 * The list both games show at start and on Home. The account entries open a form or send their
 * request at once; a reply is shown as its items, one a line, in an alert over the menu.
 */
public class MainMenu extends List implements CommandListener, ResponseListener
{
    private static final String[] ENTRIES = {
        "Start game", "Practice", "Get key", "Balance", "Transfer money", "Change PIN", "Pay",
        "Tickets", "Key info", "Help", "Exit"
    };

    private AppContext context;
    private Command okCommand = new Command("OK", Command.OK, 1);
    /**
     * Index of the last chosen entry, -1 until the first selection; the OK branch, showForm and
     * onResponse all read it, so it has to be set before any of them runs.
     */
    private int entry = -1;
    /**
     * Fields of the form that showForm opened last; a one-field form leaves secondField as it was,
     * and only entries 4 and 6 read it.
     */
    private TextField firstField;
    private TextField secondField;

    public MainMenu(AppContext context)
    {
        // IMPLICIT makes choosing an entry fire List.SELECT_COMMAND at this listener, which the
        // first branch of commandAction handles.
        super("Main menu", List.IMPLICIT, ENTRIES, null);
        this.context = context;
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d)
    {
        ApiClient client = context.getClient();
        if (c == List.SELECT_COMMAND) {
            entry = getSelectedIndex();
            switch (entry) {
                case 0: context.showKeyForm(); break;
                case 1: context.startPractice(); break;
                case 2: showForm("E-mail", "", null); break;
                case 3:
                    // The reply lands in the key form's own balance branch, see onResponse.
                    context.showKeyForm();
                    client.getBalance(this);
                    break;
                // The transfer form opens with the current key already filled in as the source.
                case 4: showForm("From key", context.getKey(), "To key"); break;
                case 5: showForm("Old key", "", null); break;
                case 6: showForm("Check number", "", "Check code"); break;
                case 7: client.getTicketMenuScreen(this); break;
                case 8: client.getKeyInfo(this); break;
                case 9: context.showHelp(); break;
                case 10: context.onExit(); break;
            }
        } else if (c == okCommand) {
            // OK acts only for the four form entries; for any other entry it does nothing.
            switch (entry) {
                case 2: client.requestKey(this, firstField.getString()); break;
                case 4: client.transferMoney(this, firstField.getString(), secondField.getString()); break;
                case 5: client.changePin(this, firstField.getString()); break;
                // payBill is given the check code first and the check number second.
                case 6: client.payBill(this, secondField.getString(), firstField.getString()); break;
            }
        } else {
            context.commandAction(c, d);
        }
    }

    private void showForm(String firstLabel, String firstText, String secondLabel)
    {
        // A new form is built on every visit, so no text carries over from an earlier one.
        Form form = new Form(ENTRIES[entry]);
        firstField = new TextField(firstLabel, firstText, context.getMaxFieldSize(), TextField.ANY);
        form.append(firstField);
        if (secondLabel != null) {
            secondField = new TextField(secondLabel, "", context.getMaxFieldSize(), TextField.ANY);
            form.append(secondField);
        }
        form.addCommand(okCommand);
        // Home lets the user leave the form without sending anything; commandAction passes it on
        // to the context.
        form.addCommand(context.getHomeCommand());
        form.setCommandListener(this);
        Display.getDisplay(context.getMidlet()).setCurrent(form);
    }

    public void onResponse(Vector items, Hashtable params)
    {
        if (ApiClient.matchesAction(params, ApiClient.ACTION_GET_BALANCE)) {
            // The key form was shown when the request was sent; by now it is the current screen.
            ((ResponseListener) context.getCurrentScreen()).onResponse(items, params);
            return;
        }
        if (ApiClient.matchesAction(params, ApiClient.ACTION_MENU_SCREEN_1)) {
            // The first item of the menu-screen reply is set as the current key before the items
            // are shown.
            context.setKey((String) items.firstElement());
        }
        StringBuffer text = new StringBuffer();
        // Every item, the first included, becomes one line ending in a newline: the items a and b
        // give the text a, newline, b, newline.
        for (int i = 0; i < items.size(); i++) {
            text.append(items.elementAt(i)).append('\n');
        }
        Alert alert = new Alert(ENTRIES[entry], text.toString(), null, AlertType.INFO);
        // FOREVER keeps the alert up until the user dismisses it; this menu is passed as the
        // screen to follow it.
        alert.setTimeout(Alert.FOREVER);
        context.showAlertScreen(alert, this);
    }
}
