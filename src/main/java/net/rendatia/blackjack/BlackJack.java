/*
 * Runs the blackjack app as a MIDlet and serves as its AppContext, the hub that screens call to
 * switch displays, show alerts, reach the ApiClient and read layout values. The constructor stores
 * the running MIDlet in the static instance field, which every static helper here reads. startApp
 * records the colour count, routes RequestThread errors to the client and opens the main menu.
 * Every later screen change goes through setScreen, which first calls stopRequest on the client.
 */
package net.rendatia.blackjack;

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
import net.rendatia.blackjack.view.HelpForm;
import net.rendatia.blackjack.view.KeyEntryForm;
import net.rendatia.blackjack.view.Layout;

public class BlackJack extends MIDlet implements CommandListener, AppContext {
    /**
     * Set by the constructor and cleared by shutdown; the static helpers dereference it without a
     * null check.
     */
    public static BlackJack instance;
    /**
     * Compared by identity in commandAction, so this one shared object must be the command
     * attached to each screen.
     */
    private static Command stopCommand = new Command("Stop",
                                                     Command.STOP,
                                                     1);
    private ApiClient client;
    public static Command homeCommand = new Command("Home", Command.SCREEN, 5);

    public BlackJack() {
        super();
        instance = this;
        this.client = new ApiClient(this);
    }

    public void startApp() {
        // The display's colour count is read once at start and stored in Layout.colorCount.
        Layout.colorCount = Display.getDisplay(instance).numColors();
        RequestThread.errorHandler = client;
        setScreen(new MainMenu(this));
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean p) {
    }

    /**
     * The order matters: destroyApp, then notifyDestroyed, then instance is cleared, after which
     * the static helpers can no longer be used.
     */
    public static void shutdown() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

    /**
     * The client's stopRequest runs before every screen change, including alerts shown through
     * showAlert.
     */
    public void setScreen(Displayable d) {
        getClient().stopRequest();
        Display.getDisplay(instance).setCurrent(d);
    }

    public void alert(String title, String message, AlertType type) {
        showAlert(title, message, type);
    }

    /**
     * Alert.FOREVER keeps the alert up until the user dismisses it, and because it goes through
     * setScreen, showing it also stops the client's current request.
     */
    public static void showAlert(String title, String message,
                                 AlertType a) {
        Alert alert = new Alert(title, message, null, a);
        alert.setTimeout(Alert.FOREVER);
        instance.setScreen(alert);
    }

    /**
     * Unlike showAlert, this skips setScreen, so no request is stopped, and the display returns to
     * d once the alert is dismissed.
     */
    public static void showAlertOver(Alert alert, Displayable d) {
        Display.getDisplay(instance).setCurrent(alert, d);
    }

    public synchronized static Display getDisplay() {
        return Display.getDisplay(instance);
    }

    public synchronized Displayable getCurrentScreen() {
        return getDisplay().getCurrent();
    }

    /**
     * The stop command returns without doing anything here, the home command builds a fresh
     * MainMenu, and any other command is ignored.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == stopCommand) {
            return;
        }
        if (c == homeCommand) {
            setScreen(new MainMenu(this));
            return;
        }
    }

    /**
     * setCommandListener replaces the screen's existing listener with this MIDlet, so the screen's
     * commands then go to commandAction.
     */
    public static void addStopCommand(Displayable screen) {
        screen.addCommand(stopCommand);
        screen.setCommandListener(instance);
    }

    public static void removeStopCommand(Displayable screen) {
        screen.removeCommand(stopCommand);
    }

    public String getVersion() {
        return "1.2";
    }

    public Command getHomeCommand() {
        return homeCommand;
    }

    public String getKey() {
        return ApiClient.getSavedData();
    }

    public void setKey(String key) {
        ApiClient.setSavedData(key);
    }

    public int getMaxFieldSize() {
        return 20;
    }

    public void detachStopCommand(Displayable screen) {
        removeStopCommand(screen);
    }

    public void attachStopCommand(Displayable screen) {
        addStopCommand(screen);
    }

    public void showKeyForm() {
        setScreen(new KeyEntryForm());
    }

    public void showHelp() {
        setScreen(new HelpForm());
    }

    public void startPractice() {
        // Every game is played through the server, so practice starts at the key form too.
        showKeyForm();
    }

    public void onExit() {
        shutdown();
    }

    public boolean isSupportedDevice() {
        return Layout.isSupportedDevice();
    }

    public void setDimensions(int width, int height) {
        // The two values are stored in Layout and read back by getWidth and getHeight.
        Layout.screenWidth = width;
        Layout.screenHeight = height;
    }

    public void showAlertScreen(Alert alert, Displayable screen) {
        showAlertOver(alert, screen);
    }

    public ApiClient getClient() {
        return this.client;
    }

    /**
     * Layout.errorMessages is indexed directly, so a code outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getErrorMessage(int code) {
        return Layout.errorMessages[code];
    }

    public int getAppId() {
        return 14671851;
    }

    public int getWidth() {
        return Layout.screenWidth;
    }

    public int getHeight() {
        return Layout.screenHeight;
    }

    public MIDlet getMidlet() {
        return this;
    }

    public String getServerPath() {
        return "/server/1_2_bj_main.php";
    }
}
