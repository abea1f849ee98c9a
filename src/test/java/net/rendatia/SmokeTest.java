package net.rendatia;

import static org.junit.Assert.*;
import org.junit.Test;
import javax.microedition.lcdui.*;

public class SmokeTest {
    @Test public void smoke() throws Exception {
        Emulator.start("net.rendatia.blackjack.BlackJack");
        System.out.println("MIDLET " + Emulator.midlet);
        Emulator.await(List.class);
        System.out.println("SCREEN " + Emulator.describe(Emulator.current()));
        String key = Emulator.server.newKey();
        System.out.println("KEY " + key);
        Emulator.choose("Start game");
        Emulator.await(Form.class);
        Emulator.type("Key", key);
        Emulator.press("Start");
        Emulator.await(Canvas.class);
        System.out.println("SCREEN " + Emulator.describe(Emulator.current()));
        Emulator.press("Stand");
        Emulator.await(() -> Emulator.offers("Save"));
        Emulator.press("Save");
        Emulator.await(Alert.class);
        System.out.println("ALERT " + ((Alert) Emulator.current()).getString());
        Thread.sleep(500);
        System.out.println("BALANCE " + Emulator.server.balance(key));
    }
}
