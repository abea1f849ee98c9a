package net.rendatia;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import gameserver.GameServer;
import net.rendatia.app.api.ApiClient;
import net.rendatia.app.core.AppContext;

/**
 * Starts a MIDlet in-process in MicroEmulator, with the game server's stand-in answering on
 * loopback, and drives its screens as a player does. A test that extends it starts at the main
 * menu with the stand-in's key.
 */
public class Emulator
{
    public static GameServer server;
    public static String key;
    public static MIDlet midlet;

    @Before
    public void toTheMenu() throws Exception
    {
        home(key);
    }

    public static void start(String midletClass) throws Exception
    {
        server = new GameServer();
        key = server.newKey();
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", midletClass});
        midlet = MIDletBridge.getCurrentMIDlet();
    }

    /** Home, then the key as the key form saves it. */
    public static void home(String key) throws Exception
    {
        AppContext context = (AppContext) midlet;
        context.commandAction(context.getHomeCommand(), current());
        ApiClient.setSavedData(key);
        await(List.class);
    }

    /** A private field of the program's, as the screen holds it. */
    public static Object field(Object target, String name) throws Exception
    {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** Waits for an alert and returns its text. */
    public static String alert() throws Exception
    {
        return await(Alert.class).getString();
    }

    public static Displayable current()
    {
        return Display.getDisplay(midlet).getCurrent();
    }

    public interface Condition
    {
        boolean holds() throws Exception;
    }

    /** Waits, at most 20 seconds, until the condition holds. */
    public static void await(Condition condition) throws Exception
    {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; current screen: " + describe(current()));
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the current screen is of this type, and returns it. */
    public static <T> T await(final Class<T> type) throws Exception
    {
        await(new Condition() {
            public boolean holds() {
                return type.isInstance(current());
            }
        });
        return type.cast(current());
    }

    public static String describe(Displayable d)
    {
        return d == null ? "none" : d.getClass().getName() + " '" + d.getTitle() + "'";
    }

    private static Object call(Object target, String name) throws Exception
    {
        Method method = Displayable.class.getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(target);
    }

    /** The command with this label on this screen, or null. */
    private static Command command(Displayable d, String label) throws Exception
    {
        Vector commands = (Vector) call(d, "getCommands");
        for (int i = 0; i < commands.size(); i++) {
            if (((Command) commands.elementAt(i)).getLabel().equals(label)) {
                return (Command) commands.elementAt(i);
            }
        }
        return null;
    }

    public static boolean offers(String label) throws Exception
    {
        return command(current(), label) != null;
    }

    /** Presses the command with this label, once the current screen offers it. */
    public static void press(final String label) throws Exception
    {
        await(new Condition() {
            public boolean holds() throws Exception {
                return offers(label);
            }
        });
        Displayable d = current();
        ((CommandListener) call(d, "getCommandListener")).commandAction(command(d, label), d);
    }

    /** Chooses an entry of the main menu, which is shown first. */
    public static void choose(String entry) throws Exception
    {
        List menu = await(List.class);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getString(i).equals(entry)) {
                menu.setSelectedIndex(i, true);
                ((CommandListener) call(menu, "getCommandListener")).commandAction(List.SELECT_COMMAND, menu);
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /** Types text into the current form's field with this label. */
    public static void type(String label, String text) throws Exception
    {
        Form form = await(Form.class);
        for (int i = 0; i < form.size(); i++) {
            if (label.equals(form.get(i).getLabel())) {
                ((TextField) form.get(i)).setString(text);
                return;
            }
        }
        throw new AssertionError("no field " + label);
    }

    /** Presses the key of this game action on the current canvas. */
    public static void key(int gameAction) throws Exception
    {
        Canvas canvas = await(Canvas.class);
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(canvas.getKeyCode(gameAction));
    }
}
