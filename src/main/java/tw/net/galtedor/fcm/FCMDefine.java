/*
 * Holds the string keys read from a push message's data map; FCMMessagingService uses the payload
 * and task id keys when it handles a message.
 */
package tw.net.galtedor.fcm;

public class FCMDefine {
    public static final String KEY_PAYLOAD = "payload";
    public static final String KEY_KINDID = "kid";
    public static final String KEY_LOCATIONID = "loc";
    public static final String KEY_PLAY_ALL = "ply";
    public static final String KEY_TASK_ID = "tas";
    public static final String KEY_LTY = "lty";
    public static final String KEY_OPEN_IN_BROWSER = "ot";
    public static final String KEY_SRC = "src";
}
