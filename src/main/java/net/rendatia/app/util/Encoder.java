package net.rendatia.app.util;

/**
 * The protocol's encoding of keys: a key decodes to its server's address, and its encoding is the
 * pin sent with every request. Each character of the alphabet moves along it by an amount that
 * grows with its position, so the result keeps the length and stays in the alphabet, which
 * HttpClient sends unchanged; other characters are kept as they are.
 */
public class Encoder
{
    private static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz.:-_";

    public static String encode(String s)
    {
        return shift(s, 1);
    }

    public static String decode(String s)
    {
        return shift(s, -1);
    }

    private static String shift(String s, int direction)
    {
        int size = ALPHABET.length();
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            int index = ALPHABET.indexOf(s.charAt(i));
            if (index < 0) {
                result.append(s.charAt(i));
            } else {
                result.append(ALPHABET.charAt((index + direction * (i + 7) % size + size) % size));
            }
        }
        return result.toString();
    }
}
