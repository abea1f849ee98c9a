/*
 * Exercises the Blackjack MIDlet in the emulator: menu, help and practice navigation, dealing from
 * the server's cards, settling and saving a finished round, the table's commands after a hit,
 * error alerts, and HttpClient's request and reply handling against a local HttpServer. deal
 * reaches a credit-bet round through the key form, and playToTheEnd finishes it with table
 * commands. Tests then compare the Round with the server's cards and balance.
 */
package net.rendatia;

import static net.rendatia.Emulator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import app.http.HttpClient;
import net.rendatia.app.util.Encoder;
import net.rendatia.blackjack.BlackJack;
import net.rendatia.blackjack.game.Card;
import net.rendatia.blackjack.game.Round;
import net.rendatia.blackjack.view.GameScreen;
import net.rendatia.blackjack.view.HelpForm;
import net.rendatia.blackjack.view.KeyEntryForm;
import net.rendatia.blackjack.view.TableView;

public class BlackJackTest extends Emulator
{
    @BeforeClass
    public static void startGame() throws Exception
    {
        // Started once for the class; before each test, Emulator's @Before goes Home and sets the
        // shared key again.
        start("net.rendatia.blackjack.BlackJack");
    }

    /** Start game with the credit bet: the key form asks the stand-in for a game. */
    private static Round deal() throws Exception
    {
        choose("Start game");
        type("Key", key);
        press("Start");
        // Reaches through GameScreen's private table field to the Round it plays.
        return ((TableView) field(await(GameScreen.class), "table")).game;
    }

    private static void playToTheEnd(final Round round) throws Exception
    {
        press("Double");
        press("Hit");
        // If the round is still in its start phase after the hit, Stand ends the player's turn.
        if (round.getPhase() == Round.PHASE_START) {
            press("Stand");
        }
        // The round is over once its phase is PHASE_END and the table offers Save.
        await(() -> round.getPhase() == Round.PHASE_END && offers("Save"));
    }

    @Test
    public void startShowsTheMainMenuAndHomeReturnsToIt() throws Exception
    {
        List menu = await(List.class);
        assertEquals("Start game", menu.getString(0));
        choose("Start game");
        await(KeyEntryForm.class);
        press("Home");
        // Home goes back to the menu, checked by its last entry, Exit.
        assertEquals("Exit", await(List.class).getString(menu.size() - 1));
    }

    @Test
    public void helpShowsTheGamesHelpText() throws Exception
    {
        choose("Help");
        Form help = await(HelpForm.class);
        assertTrue(((StringItem) help.get(1)).getText().startsWith("You start the game with a debt"));
        press("Home");
        await(List.class);
    }

    @Test
    public void practiceOpensTheKeyForm() throws Exception
    {
        choose("Practice");
        Form form = await(KeyEntryForm.class);
        assertEquals("Bet", form.get(2).getLabel());
        assertTrue(offers("Start"));
    }

    @Test
    public void dealBecomesATable() throws Exception
    {
        Round round = deal();
        // gameId is read from the current GameScreen, and the server returns that game's shuffled
        // card numbers.
        int[] cards = server.cards(((String) field(current(), "gameId")));
        assertEquals(2, round.player.currentHand().cardCount());
        assertEquals(1, round.dealer.cardCount());
        for (int i = 0; i < 2; i++) {
            Card card = round.player.currentHand().cardAt(i);
            // The first two server cards go to the player, compared as suit * 13 + value.
            assertEquals(cards[i], card.suit * 13 + card.value);
        }
        assertEquals(cards[2], round.dealer.cardAt(0).suit * 13 + round.dealer.cardAt(0).value);
        // The round's balance is the server balance less the credit stake of 6.
        assertEquals(server.balance(key) - 6, round.player.getBalance());
    }

    @Test
    public void playedRoundSettlesTheBalance() throws Exception
    {
        Round round = deal();
        int before = round.player.getBalance();
        playToTheEnd(round);
        assertTrue(round.player.currentBusted() || round.dealer.cardCount() > 1);
        int outcome = round.player.currentHand().getOutcome();
        // Doubled: a tie gives both bets back, a win four times the bet.
        int[] settled = {before - 6 + 12, before - 6 + 24, before - 6};
        assertEquals(settled[outcome], round.player.getBalance());
        assertEquals(new String[] {"", "win", "loose"}[outcome], round.player.currentHand().outcomeLabel());
    }

    @Test
    public void aHitWithdrawsDoubleAndSplitAndHomeStopsTheTable() throws Exception
    {
        // A pair of twos against a ten, then a five: the hand stays open after the hit.
        Vector items = new Vector();
        items.addElement("6");
        items.addElement("1");
        items.addElement("6");
        // As suit * 13 + value, 1 and 14 are twos, 9 is a ten and 4 is a five; the 48 numbers
        // after them make up 52 cards.
        for (int card : new int[] {1, 14, 9, 4}) {
            items.addElement("" + card);
        }
        for (int card = 0; card < 48; card++) {
            items.addElement("" + card);
        }
        // The screen is built straight from the items, with no server request.
        BlackJack.instance.setScreen(new GameScreen(items));
        TableView table = (TableView) field(await(GameScreen.class), "table");
        assertTrue(offers("Double") && offers("Split"));
        press("Hit");
        // After the hit the hand is 2 + 2 + 5 = 9 and stays open, so Hit remains but Double and
        // Split are gone.
        await(() -> !offers("Double") && !offers("Split") && offers("Hit"));
        press("Home");
        // Going Home clears the table's private timer.
        await(() -> field(table, "timer") == null);
    }

    @Test
    public void saveSendsTheProfitToTheServer() throws Exception
    {
        int balance = server.balance(key);
        Round round = deal();
        TableView table = (TableView) field(current(), "table");
        playToTheEnd(round);
        press("Save");
        assertEquals("Money saved", alert());
        // The server balance grows by 6 * profit / 2: a profit of 4 adds 12.
        assertEquals(balance + 6 * round.profit() / 2, server.balance(key));
        // The table's timer ends with its round.
        await(() -> field(table, "timer") == null);
    }

    @Test
    public void errorsShowAsAlerts() throws Exception
    {
        choose("Start game");
        Form form = await(KeyEntryForm.class);
        ((ChoiceGroup) form.get(2)).setSelectedIndex(1, true);
        synchronized (server) {
            press("Start");
            await(() -> form.getTicker() != null);
            // The ticker is checked while this thread holds the server's monitor.
            assertEquals("Connecting ...", form.getTicker().getString());
        }
        assertEquals("Bet is too high for your balance", alert());
        // An encoded loopback address on port 1 as the key, where nothing is expected to listen,
        // so Key info ends in an alert titled Error.
        home(Encoder.encode("127.0.0.1:1"));
        choose("Key info");
        assertNotNull(alert());
        assertEquals("Error", current().getTitle());
    }

    @Test
    public void requestSendsItsParametersAndSplitsTheReply() throws Exception
    {
        final String[] query = new String[1];
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                query[0] = exchange.getRequestURI().getRawQuery();
                // From the asserts: the leading newlines are dropped, '#' splits items, the first
                // character comes back alone as a Character, '=' is removed and a blank line
                // inside an item becomes one newline.
                byte[] reply = "\n\nk12#a b=c#two\n\nlines#last".getBytes();
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        http.start();
        String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try {
            Vector reply = HttpClient.request(url, new Hashtable());
            assertEquals(new Character('k'), reply.elementAt(0));
            assertEquals("12", reply.elementAt(1));
            assertEquals("a bc", reply.elementAt(2));
            assertEquals("two\nlines", reply.elementAt(3));
            assertEquals("last", reply.elementAt(4));
            assertEquals(5, reply.size());
            Hashtable params = new Hashtable();
            params.put("eml", "player@example");
            HttpClient.httpMethod = "GET";
            HttpClient.request(url, params);
            // With GET, the parameters go into the query as name=value&.
            assertEquals("eml=player@example&", query[0]);
        } finally {
            // Reset even on failure, because httpMethod is static and later requests use it.
            HttpClient.httpMethod = "POST";
            http.stop(0);
        }
    }
}
