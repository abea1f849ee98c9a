/*
 * Runs one HTTP request on its own thread: run calls HttpClient.request, lets the shared
 * errorHandler inspect the exception or reply, then hands the reply without its leading Character
 * to the listener. cancel only sets a flag that run checks after the network call returns, so a
 * cancelled thread still finishes the call but delivers nothing.
 */
package app.http;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class RequestThread extends Thread
{
    private boolean stopped = false;
    private ResponseListener listener;
    private Hashtable params = null;
    private String url = null;

    /**
     * Shared by all threads; if it also implements LoadingListener it receives the show and hide
     * calls.
     */
    public static ErrorHandler errorHandler = null;

    public RequestThread(Hashtable params, ResponseListener listener, String url)
    {
        this.params = params;
        this.listener = listener;
        this.url = url;
    }

    public void cancel()
    {
        endLoading(listener);
        stopped = true;
    }

    private static void beginLoading(ResponseListener listener)
    {
        if (RequestThread.errorHandler instanceof LoadingListener) {
            ((LoadingListener)RequestThread.errorHandler).showLoading();
        }
    }

    private static void endLoading(ResponseListener listener)
    {
        if (RequestThread.errorHandler instanceof LoadingListener) {
            ((LoadingListener)RequestThread.errorHandler).hideLoading();
        }
    }

    public void run()
    {
        if (this.params == null || this.listener == null) {
            return;
        }

        beginLoading(this.listener);

        Vector response = null;

        try {
            response = HttpClient.request(url, params);
        } catch (IOException e) {
            if (errorHandler != null) {
                // Response stays null here, so after a failure the listener is never called.
                errorHandler.handleError(e, listener, params, null);
            }
        }

        // A cancelled request has ended its loading already, and a newer one may be loading now.
        if (!stopped) {
            endLoading(this.listener);
        }

        // handleError returning false suppresses delivery; with no handler the reply goes straight
        // to the listener.
        if (response != null &&
            !stopped &&
            (errorHandler == null ||
            errorHandler.handleError(null, listener, params, response))) {
            response.removeElementAt(0);
            listener.onResponse(response, params);
        }
    }
}
