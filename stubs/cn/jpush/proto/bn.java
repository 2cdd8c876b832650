/*
 * Stand-in for a message class of the JPush SDK's protocol (renamed in its build) that
 * aa_2 and ab_2 name. It holds no fields of its own.
 */
package cn.jpush.proto;

public final class bn extends EmptyMessage {
    private static final bn DEFAULT_INSTANCE = new bn();

    public static bn getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
