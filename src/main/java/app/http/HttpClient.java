/*
 * Sends one form request over MIDP's HttpConnection and splits the plain-text reply into a Vector.
 * request picks POST or GET from the static httpMethod, encodes parameters with urlEncode through
 * writeParams or buildQuery, opens the connection through openConnection, then parses the body.
 * The static httpMethod and userAgent apply to every later call from any thread.
 */
package app.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HttpClient
{
    /**
     * Read on each call by openConnection and request; request handles only "POST" and "GET".
     */
    public static String httpMethod = "POST";

    /**
     * urlEncode passes these bytes unescaped, except '#' at index 0, which its > 0 test escapes;
     * request drops reply characters not listed, such as carriage returns.
     */
    private static String allowedChars = "#.-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_@ ?:()!,\n";
    public static String userAgent = "MIDP-1.0 CLDC-1.0 " + System.getProperty("microedition.platform");

    /**
     * Works on the bytes of the default encoding: space becomes '+', ':' and '?' are escaped,
     * listed bytes pass through, and all others, including each byte of a multi-byte character,
     * become '%' plus two lowercase hex digits.
     */
    private static String urlEncode(String s)
    {
        StringBuffer result = new StringBuffer();
        byte[] arr = s.getBytes();

        for(int i = 0 ; i < arr.length ; i++) {
            switch(arr[i]) {
                case ' ':
                    result.append('+');
                    break;
                case ':':
                    result.append("%3A");
                    break;
                case '?':
                    result.append("%3F");
                    break;
                default:
                    if (allowedChars.indexOf(arr[i]) > 0) {
                        result.append((char)arr[i]);
                    } else {
                        // OR-ing 0x100 forces three hex digits, so substring(1) keeps a
                        // zero-padded pair: '/' is 0x2F, 0x12F gives "12f", so "%2f".
                        result.append('%').append(Integer.toHexString((arr[i] & 0xff) | 0x100).substring(1));
                    }
                    break;
            }
        }

        return result.toString();
    }

    public static void setUserAgent(String agent)
    {
        HttpClient.userAgent = agent;
    }

    private static HttpConnection openConnection(String url) throws IOException
    {
        HttpConnection c = null;

        c = (HttpConnection) Connector.open(url);
        // Headers are set before request opens any stream, since an HttpConnection accepts them
        // only before it connects.
        c.setRequestMethod(httpMethod);
        c.setRequestProperty("User-Agent", HttpClient.userAgent);
        c.setRequestProperty("Content-Language", "en-CA");

        if (httpMethod == "POST") {
            c.setRequestProperty("Connection",  "close");
            c.setRequestProperty("Accept",  "text/plain");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        }

        return c;
    }

    /**
     * Writes key=value& per entry in Hashtable enumeration order, leaving a trailing '&'; only
     * values are encoded.
     */
    private static void writeParams(OutputStreamWriter writer, Hashtable params) throws IOException
    {
        String key;
        for (Enumeration o = params.keys() ; o.hasMoreElements() ;) {
            key = o.nextElement().toString();
            writer.write(key);
            writer.write("=");
            writer.write(urlEncode(params.get(key).toString()));
            writer.write("&");
        }
    }

    /**
     * Same format as writeParams, returned as a string; an empty table gives "", so the URL ends
     * in "?".
     */
    private static String buildQuery(Hashtable params)
    {
        StringBuffer buf = new StringBuffer();
        String key;
        for (Enumeration o = params.keys() ; o.hasMoreElements() ;) {
            key = o.nextElement().toString();
            buf.append(key);
            buf.append("=");
            buf.append(urlEncode(params.get(key).toString()));
            buf.append("&");
        }
        return buf.toString();
    }

    /**
     * Element 0 of the result is a Character, the first character after any leading line feeds;
     * later elements are the '#'-terminated fields as Strings. Example: body "e5#ab" yields ['e',
     * "5", "ab"].
     */
    public static Vector request(String url, Hashtable params) throws IOException
    {
        HttpConnection c = null;
        Vector result = new Vector();
        InputStream is = null;
        OutputStreamWriter os = null;

        try {
            if (httpMethod == "POST") {
                c = openConnection(url);
                os = new OutputStreamWriter(c.openOutputStream());
                writeParams(os, params);
                os.close();
            } else if (httpMethod == "GET") {
                c = openConnection(url + "?" + buildQuery(params));
            }
            is = c.openInputStream();
            c.getLength();

            int ch;
            // skip leading line feeds
            do {
                ch = is.read();
            } while (ch == 0x0A);

            // The first character is kept apart, so the first field starts right after it.
            result.addElement(new Character((char)ch));

            StringBuffer line = new StringBuffer();
            boolean isEol = false;

            while ((ch = is.read()) != -1) {
                switch (ch) {
                    // isEol changes only on line feeds, not on other characters or '#', so over
                    // the whole body the first, third, fifth line feed are kept as '\n' and the
                    // second, fourth and so on are dropped.
                    case 0x0A:
                        if (!isEol) {
                            isEol = true;
                            line.append('\n');
                        } else {
                            isEol = false;
                        }
                        break;
                    case '#':
                        // Each '#' closes a field even when it is empty, so consecutive '#' add
                        // empty strings.
                        result.addElement(line.toString());
                        line = new StringBuffer();
                        break;
                    default:
                        if (allowedChars.indexOf(ch) >= 0) {
                            line.append((char)ch);
                        }
                        break;
                }
            }

            // Text after the last '#' becomes a field only if non-empty, so a body ending in '#'
            // adds no blank element.
            if (line.length() > 0) {
                result.addElement(line.toString());
            }
        }
        finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
            if (c != null) {
                c.close();
            }
        }

        return result;
    }
}
