/*
 * Stand-in for a message class of the JPush SDK's protocol (renamed in its build) that
 * aa_2 and ab_2 name. It holds no fields of its own.
 */
package cn.jpush.proto;

public final class aw_2 extends EmptyMessage {
    private static final aw_2 DEFAULT_INSTANCE = new aw_2();

    public static aw_2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
