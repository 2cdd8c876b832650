/*
 * Stand-in for a message class of the JPush SDK's protocol (renamed in its build) that
 * aa_2 and ab_2 name. It holds no fields of its own.
 */
package cn.jpush.proto;

public final class bp extends EmptyMessage {
    private static final bp DEFAULT_INSTANCE = new bp();

    public static bp getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
