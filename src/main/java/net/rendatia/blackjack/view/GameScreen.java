/*
 * Runs one blackjack round on screen: the constructor turns a server reply into a TableView, whose
 * timer advances the round and repaints this canvas, and the soft-key commands turn the player's
 * choices into Round.play calls. Each paint draws the table, the Double and Split hints and any
 * loading bar, then calls refreshCommands, which adds or removes the move and save commands
 * according to the round's phase. Saving sends the profit and the game description through the API
 * client, and onResponse answers the save reply with a confirmation before going back to key
 * entry. showLoading and hideLoading share the progressBar field with paint, which draws the bar
 * while that field is set.
 */
package net.rendatia.blackjack.view;

import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.http.LoadingListener;
import app.http.ProgressBar;
import app.http.ResponseListener;
import net.rendatia.blackjack.BlackJack;
import net.rendatia.app.api.ApiClient;
import net.rendatia.blackjack.game.Card;
import net.rendatia.blackjack.game.Round;
import net.rendatia.common.cards.CardShuffler;

public class GameScreen extends Canvas implements CommandListener, ResponseListener, LoadingListener {

    private TableView table;
    private String gameId;
    /**
     * refreshCommands adds or removes each move command; the command type and priority only affect
     * where the device places it.
     */
    private Command standCommand = new Command("Stand", Command.SCREEN, 1);
    private Command hitCommand = new Command("Hit", Command.BACK, 3);
    private Command splitCommand = new Command("Split", Command.SCREEN, 2);
    private Command doubleCommand = new Command("Double", Command.SCREEN, 3);
    private Command tempCommand = new Command("Temp", Command.SCREEN, 4);
    private Command saveCommand = new Command("Save", Command.BACK, 2);
    private boolean ready = false;
    private Image buffer = null;
    private ProgressBar progressBar = null;
    private Timer timer = null;
    /**
     * The phase the command set was last built for; refreshCommands does nothing while the round
     * stays in this phase.
     */
    private int lastPhase = -1;

    /**
     * Adds save and home before refreshCommands, which can drop save again unless the round has
     * reached PHASE_END. While this screen is active, the application's stop command is taken off
     * it.
     */
    public void show() {
        addCommand(saveCommand);
        addCommand(BlackJack.homeCommand);
        refreshCommands();
        setCommandListener(this);
        BlackJack.removeStopCommand(this);
    }

    /**
     * Reverses show and gives the stop command back to this screen.
     */
    public void hide() {
        removeCommand(saveCommand);
        removeCommand(BlackJack.homeCommand);
        refreshCommands();
        BlackJack.addStopCommand(this);
    }

    // items: total amount, game id, stake, then 52 card ids
    public GameScreen(Vector items) {
        // Reads amount, game id and stake as decimal strings, then the deck's card ids from index
        // 3 onward. The table gets the stake as its bet and the rest as its balance, so 520 and 10
        // give a bet of 10 and a balance of 510. The screen size is stored in Layout before
        // TableView is built, because the card geometry is derived from it. A parse error or a
        // short vector is printed and stops construction at that step.
        try {
            int amount = Integer.parseInt((String) items.firstElement());
            this.gameId = (String) items.elementAt(1);
            int stake = Integer.parseInt((String) items.elementAt(2));
            int[] cardIds = new int[Card.DECK_SIZE];
            for (int idx = 0; idx < Card.DECK_SIZE; idx++) {
                cardIds[idx] = Integer.parseInt((String) items.elementAt(idx + 3));
            }
            Layout.screenWidth = getWidth();
            Layout.screenHeight = getHeight();
            this.table = new TableView(stake, amount - stake, cardIds, this);
            initLayout();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    private void initLayout() throws Exception {
        Layout.screenWidth = getWidth();
        Layout.screenHeight = getHeight();
        show();
    }

    /**
     * Labels Double and Split dark when the player may take them and light grey otherwise. labelY
     * equals footerY, so both sit on one line, at x 50 and x 2 on a 128-pixel screen.
     */
    private void drawActions(Graphics g) {
        g.setColor(table.game.player.canDoubleDown() ? Layout.colorDark() : Layout.colorLight());
        g.drawString("Double", Layout.pileX(), Layout.labelY(), Graphics.TOP | Graphics.LEFT);
        g.setColor(table.game.player.canSplit() ? Layout.colorDark() : Layout.colorLight());
        g.drawString("Split", Layout.marginX(), Layout.footerY(), Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Maps the move commands to Round.play codes: hit 0, stand 1, double 2 and split 3. Any
     * command of EXIT type shuts the application down first, and commands this screen does not
     * own, such as home, go to the application's handler.
     */
    public void commandAction(Command c, Displayable d) {
        if (c.getCommandType() == Command.EXIT) {
            BlackJack.shutdown();
        } else if (c == this.hitCommand) {
            this.table.game.play(0);
            repaint();
        } else if (c == this.standCommand) {
            this.table.game.play(1);
        } else if (c == this.splitCommand) {
            this.table.game.play(3);
        } else if (c == this.doubleCommand) {
            this.table.game.play(2);
        } else if (c == this.saveCommand) {
            // The reply arrives in onResponse, which confirms the save.
            BlackJack.instance.getClient().saveGame(this, this.gameId, this.table.game.profit(), this.table.game.describe());
        } else if (c == this.tempCommand) {
            // Starts a practice table with a bet of 10, a balance of 2 and a locally shuffled
            // deck; its constructor starts its own timer.
            this.table = new TableView(10, 2, CardShuffler.shuffle(), this);
        } else {
            BlackJack.instance.commandAction(c, d);
        }
        // A move can change which moves are left, so the next paint rebuilds the commands.
        this.lastPhase = -1;
        repaint();
    }

    /**
     * Only the height is copied into Layout here; the width stays as the constructor set it. The
     * drawing order puts the background first, then the table and the hints, and the progress bar
     * last so it lies on top.
     */
    protected void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        Layout.screenHeight = height;
        if (this.buffer == null) {
            this.buffer = Image.createImage(width, height);
        }
        g.setColor(Layout.colorBackground);
        g.fillRect(0, 0, width, height);
        this.table.drawTable(g);
        drawOverlay(g);
        drawActions(g);
        // Read once, as hideLoading may clear it.
        ProgressBar bar = this.progressBar;
        if (bar != null) {
            bar.paint(g);
        }
        // Because paint calls this, the timer's repaints keep the commands in step with phase
        // changes the round makes on its own.
        refreshCommands();
    }

    private void drawOverlay(Graphics g) {
    }

    // The table's timer runs the round only while the screen is shown.
    protected void showNotify() {
        this.table.start();
    }

    protected void hideNotify() {
        this.table.stop();
    }

    protected void keyPressed(int keyCode) {
        repaint();
    }

    /**
     * Only the save-game reply is handled: it shows a confirmation that stays until dismissed and
     * passes a new KeyEntryForm to showAlertOver as the screen to follow. Other replies are
     * ignored.
     */
    public void onResponse(Vector items, Hashtable params) {
        if (ApiClient.matchesAction(params, ApiClient.ACTION_SEND_GAME)) {
            Alert alert = new Alert("Confirmation", "Money saved", null, AlertType.CONFIRMATION);
            alert.setTimeout(Alert.FOREVER);
            BlackJack.showAlertOver(alert, new KeyEntryForm());
        }
    }

    /**
     * The ProgressBar is scheduled as a TimerTask every 100 ms on a fresh Timer. Each call
     * replaces both fields, and paint draws the bar while the field is set.
     */
    public void showLoading() {
        this.progressBar = new ProgressBar(this, Layout.screenWidth, Layout.screenHeight);
        this.timer = new Timer();
        this.timer.scheduleAtFixedRate(this.progressBar, 0L, 100L);
    }

    /**
     * Cancelling a Timer more than once has no effect, so a repeated hideLoading does nothing
     * more. Clearing the field stops paint from drawing the bar.
     */
    public void hideLoading() {
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.progressBar = null;
    }

    /**
     * MIDP ignores adding a command that is already on the screen and removing one that is absent,
     * so every rebuild can call this whatever the current set is.
     */
    private void setCommandEnabled(Command cmd, boolean enabled) {
        if (enabled) {
            addCommand(cmd);
        } else {
            removeCommand(cmd);
        }
    }

    // Commands are only rebuilt when the game phase changes or after a command
    private void refreshCommands() {
        int phase = this.table.game.getPhase();
        if (phase == this.lastPhase) {
            return;
        }
        this.lastPhase = phase;
        // Moves are offered only in PHASE_START; in every other phase hit, stand, split and double
        // are removed, and save appears only in PHASE_END. For example, a busted current hand in
        // PHASE_START loses stand, while hit then depends on canAct.
        boolean active = phase == Round.PHASE_START;
        boolean splitEnabled = active && this.table.game.player.canSplit();
        setCommandEnabled(this.splitCommand, splitEnabled);
        boolean doubleEnabled = active && this.table.game.player.canDoubleDown();
        setCommandEnabled(this.doubleCommand, doubleEnabled);
        boolean standEnabled = active && !this.table.game.player.currentBusted();
        setCommandEnabled(this.standCommand, standEnabled);
        boolean hitEnabled = active && this.table.game.player.canAct();
        setCommandEnabled(this.hitCommand, hitEnabled);
        boolean saveEnabled = phase == Round.PHASE_END;
        setCommandEnabled(this.saveCommand, saveEnabled);
    }
}
