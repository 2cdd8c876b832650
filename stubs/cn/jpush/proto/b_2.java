/*
 * Stand-in for a message class of the JPush SDK's protocol (renamed in its build) that
 * aa_2 and ab_2 name. It holds no fields of its own.
 */
package cn.jpush.proto;

public final class b_2 extends EmptyMessage {
    private static final b_2 DEFAULT_INSTANCE = new b_2();

    public static b_2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
