/*
 * Starts its own Blackjack MIDlet and chooses Exit, then checks that the instance is cleared and
 * that the emulator has moved off this MIDlet.
 */
package net.rendatia;

import static net.rendatia.Emulator.*;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

import net.rendatia.blackjack.BlackJack;

public class ExitTest
{
    @Test
    public void exitEndsTheMidlet() throws Exception
    {
        start("net.rendatia.blackjack.BlackJack");
        choose("Exit");
        await(() -> BlackJack.instance == null);
        assertNotSame(midlet, org.microemu.MIDletBridge.getCurrentMIDlet());
    }
}
