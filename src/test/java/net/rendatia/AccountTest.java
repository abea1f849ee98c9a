/*
 * Drives Solitaire's account entries on the main menu end to end against Emulator's GameServer,
 * checking both the alert text and the balances the server holds afterwards. Each test starts at
 * the menu with the shared key. Tests that need an account with history get one from
 * keyWithASavedGame, which plays and saves a single credit game, and the figure 52 in their
 * expectations is that game's bet.
 */
package net.rendatia;

import static net.rendatia.Emulator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import net.rendatia.app.api.ApiClient;
import net.rendatia.solitaire.ui.KeyForm;
import net.rendatia.solitaire.ui.SolitaireCanvas;

/** The main menu's account entries, in Solitaire. */
public class AccountTest extends Emulator
{
    @BeforeClass
    public static void startGame() throws Exception
    {
        // Runs once for the class, so all tests share one MIDlet and one server.
        start("net.rendatia.solitaire.Solitaire");
    }

    /** A new key that has played and saved one credit game, losing the bet. */
    private static String keyWithASavedGame() throws Exception
    {
        // A fresh key ensures that the account's history holds exactly this one game.
        String played = server.newKey();
        home(played);
        choose("Start game");
        await(KeyForm.class);
        press("Start");
        await(SolitaireCanvas.class);
        // Saving at once, with no moves made, records the whole bet as lost, which Key info later
        // shows as a balance of -52.
        press("Save to server");
        // Waiting for the save's alert ensures the server has stored the game before the key is
        // used.
        alert();
        return played;
    }

    @Test
    public void getKeySavesAndShowsTheNewKey() throws Exception
    {
        choose("Get key");
        type("E-mail", "player@example");
        press("OK");
        // The first line of the reply is the new key and the second is the issue message.
        String[] lines = alert().split("\n");
        assertEquals("Key issued to player@example", lines[1]);
        // Get key also stores the new key as the saved data that the key form reads.
        assertEquals(lines[0], ApiClient.getSavedData());
        home(lines[0]);
        choose("Start game");
        assertEquals(lines[0], ((TextField) await(KeyForm.class).get(1)).getString());
        assertEquals(0, server.balance(lines[0]));
    }

    @Test
    public void balanceShowsOnTheKeyForm() throws Exception
    {
        choose("Balance");
        final Form form = await(KeyForm.class);
        // The balance reply comes after the form is shown and adds a fourth item to it, so the
        // test waits for that item.
        await(() -> form.size() == 4);
        assertEquals("Balance", form.get(3).getLabel());
        assertEquals("0", ((StringItem) form.get(3)).getText());
    }

    @Test
    public void transferIsRefusedWithoutMoneyOrFields() throws Exception
    {
        choose("Transfer money");
        assertEquals(key, ((TextField) await(Form.class).get(0)).getString());
        type("To key", server.newKey());
        press("OK");
        // The server refuses because the source key's balance is not positive.
        assertEquals("It's possible to transfer money only from key with positive balance", alert());
        home(key);
        choose("Transfer money");
        // OK with the To key field left empty is refused before any money moves.
        press("OK");
        assertEquals("Please fill all the fields", alert());
    }

    @Test
    public void changePinMovesTheOldKeysAccount() throws Exception
    {
        String old = keyWithASavedGame();
        home(key);
        int balance = server.balance(key);
        choose("Change PIN");
        type("Old key", old);
        press("OK");
        // The old key's -52 moves to the current key, and the reply is the new balance on a single
        // line.
        assertEquals((balance - 52) + "\n", alert());
        assertEquals(balance - 52, server.balance(key));
    }

    @Test
    public void payIsAnsweredUnpaid() throws Exception
    {
        int balance = server.balance(key);
        choose("Pay");
        type("Check number", "1234");
        type("Check code", "99");
        press("OK");
        // An unpaid check leaves the balance unchanged, and the reply reports that balance.
        assertEquals("Check 1234 is not paid\nBalance " + balance + "\n", alert());
        assertEquals(balance, server.balance(key));
    }

    @Test
    public void ticketsAndKeyInfoShowTheServersScreens() throws Exception
    {
        String played = keyWithASavedGame();
        home(played);
        choose("Tickets");
        // Matched by pattern because the game number changes from run to run, while the bet and
        // result are the fixed 52 and -52.
        assertTrue(alert().matches("Game [0-9]+ bet 52 result -52\n"));
        home(played);
        choose("Key info");
        assertEquals("Balance -52\nGames played 1\nGames saved 1\n", alert());
    }
}
