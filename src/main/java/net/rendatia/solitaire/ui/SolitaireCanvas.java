/*
 * Runs one game of solitaire on screen. A canvas is built either from a server reply, which fixes
 * the deal, bet and starting score and offers Save, or in a local deal mode that shuffles on the
 * device. Key presses become game actions for BoardView, each followed by a repaint. Save sends
 * the score and move history through the application's client, with this canvas as the listener. A
 * confirmed save shows an alert together with a new KeyForm. showLoading and hideLoading start and
 * stop a timer-driven progress bar painted over the board.
 */
package net.rendatia.solitaire.ui;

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
import net.rendatia.app.api.ApiClient;
import net.rendatia.solitaire.Solitaire;
import net.rendatia.solitaire.game.Card;

public class SolitaireCanvas extends Canvas implements
        CommandListener, ResponseListener, LoadingListener {
   private BoardView board;
   private String gameId;
   private Command saveCommand		= new Command("Save to server",Command.OK,1);
   private Command dealCommand		= new Command("Deal",Command.SCREEN,5);
   /**
    * Chooses which of the two commands the canvas carries; it must be set before setupCommands
    * runs.
    */
   private boolean dealMode			=false;
   private Image backBuffer			= null;    
   private ProgressBar progressBar  = null;
   private Timer timer              = null;
   
   /**
    * Removes the stop command while the game's own commands are shown; removeCommands undoes each
    * step.
    */
   public void setupCommands() {
      if (!dealMode) {
        addCommand(saveCommand);
      } else {
        addCommand(dealCommand);
      }
      addCommand(Solitaire.homeCommand);
      setCommandListener(this);
      Solitaire.removeStopCommand(this);
   }

   public void removeCommands() {
      if (!dealMode) {
         removeCommand(saveCommand);
      } else {
         removeCommand(dealCommand);
      }
      removeCommand(Solitaire.homeCommand);
      Solitaire.addStopCommand(this);
   }

   /**
    * Reply layout: [0] score, [1] game id, [2] bet, [3..54] the 52 card order values.
    * Any failure is only printed.
    */
   public SolitaireCanvas(Vector reply) {
      super();
      try {
         int score=Integer.parseInt((String) reply.firstElement());
         gameId=(String) reply.elementAt(1);
         int bet=Integer.parseInt((String) reply.elementAt(2));
         int[] order=new int[Card.DECK_SIZE];
         for (int index=0;index<Card.DECK_SIZE;index++) {
            order[index]=Integer.parseInt((String) reply.elementAt(3+index));
         }
         // Layout must hold this canvas's size before BoardView is built, because BoardView
         // computes pile positions in its constructor.
         initSize();
         Layout.screenWidth=getWidth();
         Layout.screenHeight=getHeight();
         board=new BoardView(bet,order);
         // Set after the board exists so that the reply's score applies to the new Board.
         board.game.baseScore=score;
         dealMode = false;
         setupCommands();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public SolitaireCanvas(int bet, boolean dealMode) {
      super();
      try {
         // Set before initSize so that setupCommands adds the command that matches the mode. No
         // reply is involved, so gameId stays null and the board is dealt from a local shuffle.
         this.dealMode = dealMode;
         initSize();
         board=new BoardView(bet, dealMode);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void initSize() throws Exception {
      Layout.screenWidth=getWidth();
      Layout.screenHeight=getHeight();
      setupCommands();
   }

   public void commandAction(Command c, Displayable d) {
      // Any EXIT-type command ends the application, whichever object it is; commands not handled
      // here fall through to Solitaire.instance.
      if (c.getCommandType()==Command.EXIT) {
         Solitaire.exit();
      } else if (c == saveCommand) {
         Solitaire.instance.getClient().saveGame(this, gameId,
                 board.game.score,board.game.getMoveHistory());
      } else if (c == dealCommand) {
         // Replaces the board with a fresh shuffle for the same bet.
         board=new BoardView(board.game.bet, true);
         repaint();
      } else {
         Solitaire.instance.commandAction(c,d);
      }     
   }

   protected void paint(Graphics g) {
      int width=getWidth();
      int height=getHeight();
      // Layout height follows the canvas on every paint; CardStackView scrolling reads it.
      Layout.screenHeight=height;
      if (backBuffer==null) {
          backBuffer=Image.createImage(
              width,height);
      }
      // Clears the whole canvas before the piles are drawn, since pile drawing does not erase what
      // earlier frames left behind.
      g.setColor(Layout.PAINT_BACKGROUND);
      g.fillRect(0,0,width,height);
      board.paintStacks(g);
      // The progress bar is painted over the board. Read once, as hideLoading may clear it.
      ProgressBar bar = progressBar;
      if (bar != null) {
          bar.paint(g);
      }
   }

   protected void keyPressed(int keyCode) {
      // getGameAction turns device key codes into Canvas.UP, FIRE and so on. A key with no game
      // action gives a value that handleKey ignores, but the canvas still repaints.
      board.handleKey(getGameAction(keyCode));
      repaint();
   }

   public void onResponse(Vector items, Hashtable params) {
      if (ApiClient.matchesAction(params,ApiClient.ACTION_SEND_GAME)) {
         Alert a=new Alert("Confirmation","Money saved",null,AlertType.CONFIRMATION);
         a.setTimeout(Alert.FOREVER);
         // The alert never times out, so it stays until dismissed, and a fresh KeyForm is passed
         // along with it.
         Solitaire.showAlertAbove(a,new KeyForm());
      }
   }

   /**
    * ProgressBar runs as a TimerTask every TIMER_PERIOD_MS (100 ms), starting at once. Each call
    * creates a new timer, so it is paired with hideLoading.
    */
   public void showLoading() {
       progressBar=new ProgressBar(this, Layout.screenWidth, Layout.screenHeight);
       timer=new Timer();
       timer.scheduleAtFixedRate(progressBar,0,Layout.TIMER_PERIOD_MS);
   }
    
   public void hideLoading() {
       if (timer!= null) {
          timer.cancel();
       }
       // Clearing the field makes the next paint skip the bar; no repaint is requested here.
       progressBar=null;
   }
}
