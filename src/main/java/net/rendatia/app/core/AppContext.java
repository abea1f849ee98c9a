package net.rendatia.app.core;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import net.rendatia.app.api.ApiClient;

/**
 * What the shared client and main menu need of the game's MIDlet. Commands the menu does not
 * handle itself, such as Home, go to the MIDlet's commandAction.
 */
public interface AppContext extends CommandListener
{
    public String getVersion();
    public MIDlet getMidlet();
    public String getServerPath();
    public Displayable getCurrentScreen();
    public String getErrorMessage(int code);
    public void alert(String title, String message, AlertType type);

    public ApiClient getClient();
    public Command getHomeCommand();
    public String getKey();
    public void setKey(String key);
    public int getMaxFieldSize();
    public void showAlertScreen(Alert alert, Displayable screen);
    public void showKeyForm();
    public void startPractice();
    public void showHelp();
    public void onExit();
}
