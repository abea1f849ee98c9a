package gameserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import net.rendatia.app.util.Encoder;
import net.rendatia.common.cards.CardShuffler;

/**
 * STAND-IN for the game's server, which is not rebuilt here. It answers both games' requests
 * (the protocol the client code defines: form fields in, one kind letter and '#'-separated items
 * out, 'e' and an error number for an error) from accounts held in memory and found by the pin.
 * Every key it issues decodes (Encoder) to an address of its own on this machine: loopback
 * address 127.0.0.N, N counting the keys, on a free port. Billing is not rebuilt: a check is
 * never paid. At start it prints one new key, with a balance of 0.
 */
public class GameServer implements HttpHandler
{
    private static final int[] BLACKJACK_BETS = {6, 10, 50, 100};
    private static final int[] SOLITAIRE_BETS = {52, 104, 208, 520};

    private static class Account
    {
        int balance = 0;
        int played = 0;
        List<String> tickets = new ArrayList<String>();
    }

    private static class Game
    {
        Account account;
        boolean blackjack;
        int bet;
        int[] cards;
        boolean saved = false;
    }

    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final List<Game> games = new ArrayList<Game>();
    private final List<HttpServer> servers = new ArrayList<HttpServer>();

    public static void main(String[] args) throws IOException
    {
        System.out.println("Key: " + new GameServer().newKey());
    }

    /** A new key with a balance of 0, answered at an address of its own. */
    public synchronized String newKey() throws IOException
    {
        String host = "127.0.0." + (servers.size() + 1);
        HttpServer server = HttpServer.create(new InetSocketAddress(host, 0), 0);
        server.createContext("/server/", this);
        server.start();
        servers.add(server);
        String key = Encoder.encode(host + ":" + server.getAddress().getPort());
        accounts.put(Encoder.encode(key), new Account());
        return key;
    }

    public synchronized int balance(String key)
    {
        return accounts.get(Encoder.encode(key)).balance;
    }

    /** The cards of the game with this id, in the order they were sent. */
    public synchronized int[] cards(String gameId)
    {
        return games.get(Integer.parseInt(gameId) - 1).cards;
    }

    public synchronized void stop()
    {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    public synchronized void handle(HttpExchange exchange) throws IOException
    {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : read(exchange.getRequestBody()).split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                form.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
        String answer;
        try {
            answer = answer(exchange.getRequestURI().getPath().endsWith("_bj_main.php"), form);
        } catch (NumberFormatException e) {
            answer = "e1";
        }
        byte[] reply = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private String answer(boolean blackjack, Map<String, String> form)
    {
        String action = value(form, "act");
        Account account = accounts.get(value(form, "pin"));
        if (action.equals("gt_mn_scr1")) {
            String email = value(form, "eml");
            if (email.length() == 0) {
                return "e7";
            }
            try {
                return "k" + newKey() + "#Key issued to " + email;
            } catch (IOException e) {
                return "e1";
            }
        }
        if (action.equals("snd_gm")) {
            String id = value(form, "gm_id");
            int number = Integer.parseInt(id);
            if (number < 1 || number > games.size()) {
                return "e1";
            }
            Game game = games.get(number - 1);
            if (game.saved) {
                return "e4";
            }
            int score = Integer.parseInt(value(form, "scr"));
            // BlackJack's score is its profit in half stakes; Solitaire's earns bet / 52 a point.
            int result = game.blackjack ? game.bet * score / 2 : game.bet / 52 * score;
            game.saved = true;
            game.account.balance += result;
            game.account.tickets.add("Game " + id + " bet " + game.bet + " result " + result);
            return "k" + game.account.balance;
        }
        if (account == null) {
            return "e2";
        }
        if (action.equals("gt_gm")) {
            int[] bets = blackjack ? BLACKJACK_BETS : SOLITAIRE_BETS;
            int bet = Integer.parseInt(value(form, "bet"));
            int offered = bets.length;
            for (int i = 0; i < bets.length; i++) {
                if (bets[i] == bet) {
                    offered = i;
                }
            }
            if (offered == bets.length) {
                return "e6";
            }
            // Every key may play the credit bet, the first one.
            if (offered > 0 && bet > account.balance) {
                return "e3";
            }
            Game game = new Game();
            game.account = account;
            game.blackjack = blackjack;
            game.bet = bet;
            game.cards = CardShuffler.shuffle();
            games.add(game);
            account.played++;
            StringBuilder reply = new StringBuilder("k" + account.balance + "#" + games.size() + "#" + bet);
            for (int card : game.cards) {
                reply.append('#').append(card);
            }
            return reply.toString();
        }
        if (action.equals("gt_blnc")) {
            return "k" + account.balance;
        }
        if (action.equals("gt_mn_scr2")) {
            return "kBalance " + account.balance + "#Games played " + account.played + "#Games saved " + account.tickets.size();
        }
        if (action.equals("gt_tk_mn_scr")) {
            return "k" + String.join("#", account.tickets);
        }
        if (action.equals("tr_mn")) {
            String from = value(form, "pin_frm");
            String to = value(form, "pin_to");
            if (from.length() == 0 || to.length() == 0) {
                return "e7";
            }
            Account source = accounts.get(from);
            if (source == null || source.balance <= 0) {
                return "e5";
            }
            Account target = accounts.get(to);
            if (target == null) {
                return "e2";
            }
            int amount = source.balance;
            source.balance = 0;
            target.balance += amount;
            return "kTransferred " + amount;
        }
        if (action.equals("cl_pin")) {
            String old = value(form, "pin_frm");
            if (old.length() == 0) {
                return "e7";
            }
            Account source = accounts.get(old);
            if (source == null) {
                return "e2";
            }
            if (source != account) {
                accounts.remove(old);
                account.balance += source.balance;
                account.played += source.played;
                account.tickets.addAll(source.tickets);
                for (Game game : games) {
                    if (game.account == source) {
                        game.account = account;
                    }
                }
            }
            return "k" + account.balance;
        }
        if (action.equals("pay")) {
            String number = value(form, "chk_num");
            if (number.length() == 0 || value(form, "chk_cd").length() == 0) {
                return "e7";
            }
            return "kCheck " + number + " is not paid#Balance " + account.balance;
        }
        return "e1";
    }

    private static String value(Map<String, String> form, String name)
    {
        String value = form.get(name);
        return value == null ? "" : value;
    }

    private static String read(InputStream in) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
