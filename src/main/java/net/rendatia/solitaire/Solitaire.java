/*
 * Starts the app by recording the display's colour count, routing RequestThread errors to the
 * ApiClient and opening the main menu. Nearly every screen change passes through showScreen, which
 * stops the client's pending request before switching the display. The static instance set in the
 * constructor is what the static helpers use, so they depend on it staying set until exit().
 */
package net.rendatia.solitaire;

import app.http.RequestThread;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import net.rendatia.app.api.ApiClient;
import net.rendatia.app.core.AppContext;
import net.rendatia.common.ui.MainMenu;
import net.rendatia.solitaire.ui.SolitaireCanvas;
import net.rendatia.solitaire.ui.Layout;
import net.rendatia.solitaire.ui.KeyForm;
import net.rendatia.solitaire.ui.OverviewForm;

/**
 * MIDlet entry point that also serves as the AppContext for the shared menu and client code, so
 * both sides see one display and one ApiClient.
 */
public class Solitaire extends MIDlet implements CommandListener, AppContext
{

  /**
   * Set by the constructor and set back to null by exit(). showAlertNow, showAlertAbove,
   * getDisplay and addStopCommand all use it, so they need a live instance.
   */
  public static Solitaire instance;
  private ApiClient client;

  public Solitaire()
  {
    // Assigned before the ApiClient is built, so the static helpers already have a MIDlet to
    // work with.
    instance = this;
    client = new ApiClient(this);
  }

  public static void exit()
  {
    // destroyApp has an empty body here, so the real shutdown comes from notifyDestroyed. The
    // static reference is dropped only after that call.
    instance.destroyApp(true);
    instance.notifyDestroyed();
    instance = null;
  }

  public void startApp()
  {
    // This value is read again on each startApp call, so a resume refreshes it from the current
    // display.
    Layout.colorCount = Display.getDisplay(instance).numColors();

    RequestThread.errorHandler = client;

    showScreen(new MainMenu(Solitaire.instance));
  }

  public void pauseApp()
  {
  }

  public void destroyApp(boolean unconditional)
  {
  }

  public void showScreen(Displayable newScreen)
  {
    // The shared client's stopRequest runs before every switch through this method. That includes
    // alerts from showAlertNow, the Home command and the key, help and practice screens.
    getClient().stopRequest();
    Display.getDisplay(instance).setCurrent(newScreen);
  }

  public void alert(String title, String message, AlertType type)
  {
    Solitaire.showAlertNow(title, message, type);
  }

  public static void showAlertNow(String title, String message, AlertType type)
  {
    Alert a = new Alert(title, message, null, type);
    // With Alert.FOREVER the alert stays up until the user dismisses it. It is shown through
    // showScreen, so a pending request is also stopped.
    a.setTimeout(Alert.FOREVER);
    instance.showScreen(a);
  }

  public static void showAlertAbove(Alert a, Displayable d)
  {
    // Unlike showAlertNow, this bypasses showScreen and calls no stopRequest. The two-argument
    // setCurrent shows d once the alert is dismissed.
    Display.getDisplay(instance).setCurrent(a, d);
  }

  public static synchronized Display getDisplay()
  {
    return Display.getDisplay(instance);
  }

  public synchronized Displayable getCurrentScreen()
  {
    return getDisplay().getCurrent();
  }

  /**
   * The stop command is private and only reaches screens through addStopCommand and
   * removeStopCommand. The home command is public and is also returned by getHomeCommand.
   */
  private static Command stopCommand = new Command("Stop", Command.STOP, 1);
  public static Command homeCommand = new Command("Home", Command.BACK, 1);

  /**
   * Commands are matched by reference, so only these exact static instances are recognised. Home
   * builds a new MainMenu each time rather than reusing one.
   */
  public void commandAction(Command c, Displayable d)
  {
    if (c == stopCommand)
    {
    }

    if (c == homeCommand)
    {
      showScreen(new MainMenu(Solitaire.instance));
    }
  }

  public static void addStopCommand(Displayable d)
  {
    d.addCommand(stopCommand);
    // A Displayable holds a single CommandListener, so this replaces any listener d already had
    // with this MIDlet.
    d.setCommandListener(instance);
  }

  public static void removeStopCommand(Displayable d)
  {
    d.removeCommand(stopCommand);
  }

  /* Begin AppContext Interface methods */

  public String getVersion()
  {
    return "1.2";
  }

  public Command getHomeCommand()
  {
    return homeCommand;
  }

  public String getKey()
  {
    // The key is kept in ApiClient's static saved data. getKey and setKey only forward to it.
    return ApiClient.getSavedData();
  }

  public void setKey(String key)
  {
    ApiClient.setSavedData(key);
  }

  public int getMaxFieldSize()
  {
    return 20;
  }

  public void detachStopCommand(Displayable d)
  {
    removeStopCommand(d);
  }

  public void attachStopCommand(Displayable d)
  {
    addStopCommand(d);
  }

  public void showKeyForm()
  {
    showScreen(new KeyForm());
  }

  public void showHelp()
  {
    showScreen(new OverviewForm());
  }

  public void startPractice()
  {
    // A practice game uses the first entry of Layout.BET_VALUES as its bet, with the flag set to
    // true.
    showScreen(new SolitaireCanvas(Layout.BET_VALUES[0], true));
  }

  public void onExit()
  {
    exit();
  }

  public boolean isSupportedPlatform()
  {
    return Layout.isSupportedPlatform();
  }

  public void setDimensions(int width, int height)
  {
    // These values are stored in Layout's statics and read back by getWidth and getHeight.
    Layout.screenWidth = width;
    Layout.screenHeight = height;
  }

  public void showAlertScreen(Alert a, Displayable d)
  {
    Solitaire.showAlertAbove(a, d);
  }

  public ApiClient getClient()
  {
    return client;
  }

  /**
   * code must be a valid index into Layout.ERROR_MESSAGES, otherwise an
   * ArrayIndexOutOfBoundsException is thrown.
   */
  public String getErrorMessage(int code)
  {
    return Layout.ERROR_MESSAGES[code];
  }

  public int getAppId()
  {
    return 14671851;
  }

  public int getWidth()
  {
    return Layout.screenWidth;
  }

  public int getHeight()
  {
    return Layout.screenHeight;
  }

  public MIDlet getMidlet()
  {
    return this;
  }

  public String getServerPath()
  {
    return "/server/1_2_sol_main.php";
  }

  /* End AppContext Interface methods */

}
