/*
 * Client for the server API: each public request method builds a parameter table with an action
 * code and calls sendRequest, which adds the app version and stored encoded pin, cancels any
 * running request and starts a RequestThread. It implements ErrorHandler and LoadingListener, so
 * when installed as RequestThread.errorHandler it turns "e" replies into alerts and shows a ticker
 * on the current screen. Host and pin are derived from one saved string held in static fields and
 * in the RMS store "data".
 */
package net.rendatia.app.api;

import app.http.ErrorHandler;
import app.http.HttpClient;
import app.http.LoadingListener;
import app.http.RequestThread;
import app.http.ResponseListener;
import net.rendatia.app.core.AppContext;
import net.rendatia.app.util.Encoder;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.Ticker;
import javax.microedition.rms.RecordStore;

public class ApiClient implements ErrorHandler, LoadingListener
{
    /**
     * Static, so one request at a time across all instances; sendRequest cancels the previous one
     * before replacing it.
     */
    private static RequestThread requestThread = null;

    public final static String ACTION_GET_GAME = "gt_gm";
    public final static String ACTION_SEND_GAME = "snd_gm";
    public final static String ACTION_GET_BALANCE = "gt_blnc";
    public final static String ACTION_TRANSFER_MONEY = "tr_mn";
    public final static String ACTION_CHANGE_PIN = "cl_pin";
    public final static String ACTION_MENU_SCREEN_1 = "gt_mn_scr1";
    public final static String ACTION_MENU_SCREEN_2 = "gt_mn_scr2";
    public final static String ACTION_TICKET_MENU_SCREEN = "gt_tk_mn_scr";
    public final static String ACTION_PAY = "pay";

    public final static String PARAM_ACTION = "act";
    public final static String PARAM_PIN = "pin";
    public final static String PARAM_PIN_FROM = "pin_frm";
    public final static String PARAM_PIN_TO = "pin_to";
    public final static String PARAM_BET = "bet";
    public final static String PARAM_HISTORY = "his";
    public final static String PARAM_SCORE = "scr";
    public final static String PARAM_EMAIL = "eml";
    public final static String PARAM_GAME_ID = "gm_id";
    public final static String PARAM_ACCOUNT = "acnt";
    public final static String PARAM_CHECK_NUMBER = "chk_num";
    public final static String PARAM_CHECK_CODE = "chk_cd";
    public final static String PARAM_VMZ = "vmz";
    public final static String PARAM_VERSION = "ver";

    public final static String DEFAULT_HOST = "203.0.113.12";

    /**
     * Set by setSavedData or lazily by getHostUrl; a failed setSavedData leaves "", which makes
     * getHostUrl use DEFAULT_HOST without rereading the store.
     */
    public static String host = null;
    private static String savedData;

    private AppContext context;

    /**
     * Sent as the pin parameter with every request once set; null until setSavedData runs.
     */
    private static String encodedPin;



    public ApiClient(AppContext context)
    {
        this.context = context;

        HttpClient.httpMethod = "POST";
        HttpClient.setUserAgent(buildUserAgent());
    }

    protected String buildUserAgent()
    {
        try  {
            String profiles = System.getProperty("microedition.profiles");
            String configuration = System.getProperty("microedition.configuration");

            // A missing property concatenates as the text "null" rather than failing.
            return profiles + " " + configuration + " VER-" + context.getVersion() + " " + System.getProperty("microedition.platform");
        } catch (Exception e) {
            return "UNKNOWN VER-" + context.getVersion();
        }
    }

    public String getAppVersion()
    {
        String version = null;
        try {
            // The MIDlet-Version attribute wins; on null or any exception the context version is
            // used.
            version = context.getMidlet().getAppProperty("MIDlet-Version");
        } catch (Exception e) {
            version = null;
        }
        if (version == null) {
            version = context.getVersion();
        }
        return version;
    }

    /**
     * One string feeds three values: encodedPin via Encoder.encode, host via Encoder.decode, and
     * the stored copy. An encoder exception happens before the write, so the store is untouched
     * and all three fields become "".
     */
    public static void setSavedData(String data) {
        try {
            ApiClient.savedData = data;
            ApiClient.encodedPin = Encoder.encode(data);
            ApiClient.host = Encoder.decode(data);
            ApiClient.writeSavedData(ApiClient.savedData);
        } catch (Exception e) {
            ApiClient.savedData = "";
            ApiClient.encodedPin = "";
            ApiClient.host = "";
        }
    }

    /**
     * Returns record 1 of "data", or null on any failure, such as a new empty store with no record
     * 1; the store is closed in every case.
     */
    private static String readSavedData()
    {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("data", true);
            return new String(rs.getRecord(1));
        } catch (Exception e) {
        } finally {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (Exception e) {}
        }

        return null;
    }

    private static void writeSavedData(String data)
    {
        RecordStore rs = null;
        try {
            // Recreating the store makes the new record its first, and RMS gives a store's first
            // record id 1, the id readSavedData reads.
            if (RecordStore.listRecordStores() != null) {
                RecordStore.deleteRecordStore("data");
            }

            rs = RecordStore.openRecordStore("data", true);

            byte[] content = data.getBytes();
            rs.addRecord(content, 0, content.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads lazily: a null or blank cache triggers a store read, so the result can still be null.
     */
    public static String getSavedData()
    {
        if (ApiClient.savedData == null || ApiClient.savedData.trim().length() == 0) {
            ApiClient.savedData = readSavedData();
        }
        return ApiClient.savedData;
    }

    public String getHostUrl()
    {
        try {
            if (ApiClient.host == null) {
                String str = ApiClient.readSavedData();
                if (str != null) {
                    ApiClient.host = Encoder.decode(str);
                }
            }
        } catch (Exception e) {}
        return (ApiClient.host != null && ApiClient.host.trim().length() > 0 ? ApiClient.host : ApiClient.DEFAULT_HOST) + context.getServerPath();
    }

    /**
     * Clears the indicator first, then cancels a live thread so its reply is discarded.
     */
    public void stopRequest()
    {
        stopLoading();

        if (requestThread != null && requestThread.isAlive()) {
            requestThread.cancel();
        }
    }

    private void sendRequest(ResponseListener listener, Hashtable params)
    {
        String appVersion = getAppVersion();
        if (appVersion != null) {
            // These overwrite same-named entries in params, so the pin parameter always carries
            // the stored value once set.
            params.put(PARAM_VERSION, appVersion);
        }
        if (encodedPin != null) {
            params.put(PARAM_PIN, encodedPin);
        }

        stopRequest();

        requestThread = new RequestThread(params, listener, "http://" + getHostUrl());
        requestThread.setPriority(Thread.MIN_PRIORITY);
        requestThread.start();
    }

    private void sendAction(ResponseListener listener, String action)
    {
        Hashtable params = new Hashtable();
        params.put(PARAM_ACTION, action);
        sendRequest(listener, params);
    }

    /**
     * Hashtable rejects null values, so a null paramValue throws NullPointerException before any
     * request starts.
     */
    private void sendWithParam(ResponseListener listener, String action, String paramName, String paramValue)
    {
        Hashtable params = new Hashtable();
        params.put(PARAM_ACTION, action);
        params.put(paramName, paramValue);
        sendRequest(listener, params);
    }

    private void sendWithParams3(ResponseListener listener, String action, String paramName1, String paramValue1, String paramName2, String paramValue2, String paramName3, String paramValue3)
    {
        Hashtable params = new Hashtable();
        params.put(PARAM_ACTION, action);
        params.put(paramName1, paramValue1);
        params.put(paramName2, paramValue2);
        params.put(paramName3, paramValue3);
        sendRequest(listener, params);
    }

    private void sendWithParams2(ResponseListener listener, String action, String paramName1, String paramValue1, String paramName2, String paramValue2)
    {
        Hashtable params = new Hashtable();
        params.put(PARAM_ACTION, action);
        params.put(paramName1, paramValue1);
        params.put(paramName2, paramValue2);
        sendRequest(listener, params);
    }

    /*
    ----------------------------------------
    --------------- INTERFACE --------------
    ----------------------------------------
    */

    public void requestGame(ResponseListener listener, int value)
    {
        sendWithParam(listener, ACTION_GET_GAME, PARAM_BET, value + "");
    }

    public void saveGame(ResponseListener listener, String id, int score, String history)
    {
        sendWithParams3(listener, ACTION_SEND_GAME, PARAM_GAME_ID, id, PARAM_HISTORY, history, PARAM_SCORE, "" + score);
    }

    public void transferMoney(ResponseListener listener, String from, String to)
    {
        // Both pins are encoded per call here, unlike the stored pin, which setSavedData encodes
        // once.
        sendWithParams2(listener, ACTION_TRANSFER_MONEY, PARAM_PIN_FROM, Encoder.encode(from), PARAM_PIN_TO, Encoder.encode(to));
    }

    public void changePin(ResponseListener listener, String pin)
    {
        sendWithParam(listener, ACTION_CHANGE_PIN, PARAM_PIN_FROM, Encoder.encode(pin));
    }

    public void getBalance(ResponseListener listener)
    {
        sendAction(listener, ACTION_GET_BALANCE);
    }

    public void requestKey(ResponseListener listener, String email)
    {
        sendWithParam(listener, ACTION_MENU_SCREEN_1, PARAM_EMAIL, email);
    }

    public void getKeyInfo(ResponseListener listener)
    {
        sendAction(listener, ACTION_MENU_SCREEN_2);
    }

    public void getTicketMenuScreen(ResponseListener listener)
    {
        sendAction(listener, ACTION_TICKET_MENU_SCREEN);
    }

    public void payBill(ResponseListener listener, String code, String number)
    {
        // Argument order differs from parameter order: code is sent under PARAM_CHECK_CODE, number
        // under PARAM_CHECK_NUMBER.
        sendWithParams2(listener, ACTION_PAY, PARAM_CHECK_NUMBER, number, PARAM_CHECK_CODE, code);
    }


    /**
     * Only Screen instances get the ticker; a displayable that implements LoadingListener is told
     * as well.
     */
    public void showLoading() {
        Displayable displayable = context.getCurrentScreen();
        if (displayable instanceof Screen) {
            ((Screen)displayable).setTicker(new Ticker("Connecting ..."));
        }
        if (displayable instanceof LoadingListener) {
            ((LoadingListener)displayable).showLoading();
        }
    }

    public void stopLoading()
    {
        Displayable displayable = context.getCurrentScreen();
        if (displayable instanceof Screen) {
            ((Screen)displayable).setTicker(null);
        }
        if (displayable instanceof LoadingListener) {
            ((LoadingListener)displayable).hideLoading();
        }
    }

    public void hideLoading() {
        stopLoading();
    }

    /**
     * Returns false to stop delivery: for an exception it alerts the message; for a reply of at
     * least two elements whose first is "e" it parses the second as an error code. Example: body
     * "e5#" gives ['e', "5"], so code 5's message is shown and the listener is not called.
     * Anything else returns true.
     */
    public boolean handleError(Exception e, ResponseListener listener, Hashtable param, Vector response)
    {
        if (e != null) {
            context.alert("Error", e.getMessage(), AlertType.ERROR);
            return false;
        } else if (response.size() > 1) {
            String type = response.elementAt(0).toString();
            if (type.equals("e")) {
                int errorCode = Integer.parseInt(response.elementAt(1).toString());
                context.alert("Error", context.getErrorMessage(errorCode), AlertType.ERROR);
                return false;
            }
        }
        return true;
    }

    public static boolean matchesAction(Hashtable params, String action)
    {
        // Uses ==, object identity: true when params hold the very String passed in, as with an
        // ACTION constant sent through the helpers; an equal but separate string gives false, and
        // a missing act entry throws NullPointerException.
        return params.get(ApiClient.PARAM_ACTION).toString() == action;
    }
}
