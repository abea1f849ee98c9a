package net.rendatia.common.cards;

import java.util.Random;

public class CardShuffler
{
    private static final Random random = new Random();

    /**
     * A fresh random order of the card numbers 0..51.
     */
    public static int[] shuffle()
    {
        int[] order = new int[52];
        for (int i = 0; i < order.length; i++) {
            // Inside-out shuffle: card i goes to a random place j <= i, and what stood there moves up.
            int j = random.nextInt(i + 1);
            order[i] = order[j];
            order[j] = i;
        }
        return order;
    }
}
