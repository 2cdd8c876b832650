package cn.lorrivo.android.pandaworker.others;

/**
 * The ids of the app's notifications: the ordinal is the id handed to NotificationManager's
 * notify and cancel, together with a tag that tells the notifications of one id apart.
 */
public enum NotificationID {
    /** A new order offered to the worker, tagged with the order id. */
    NEW_ORDER_COME,
    /** Any other push message. */
    NEW_PUSH_MSG
}
