/*
 * Groups permission name constants; the nested JPush class holds one custom message permission
 * string.
 */
package cn.lorrivo.android.pandaworker;

public final class Permissions {
    public static final class JPush {
        public static final String MESSAGE_PERMISSION = "cn.lorrivo.android.pandaworker.permission.JPUSH_MESSAGE";
    }

}
