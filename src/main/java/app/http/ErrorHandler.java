/*
 * Hook that sees each request's exception or reply and decides whether delivery continues.
 */
package app.http;

import java.util.Hashtable;
import java.util.Vector;

public interface ErrorHandler
{
    public boolean handleError(Exception e, ResponseListener listener, Hashtable param, Vector response);
}
