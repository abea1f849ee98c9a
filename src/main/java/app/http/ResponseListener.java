/*
 * Receives a parsed reply together with the parameters that produced it.
 */
package app.http;

import java.util.Hashtable;
import java.util.Vector;

public interface ResponseListener
{
    public void onResponse(Vector response, Hashtable params);
}
