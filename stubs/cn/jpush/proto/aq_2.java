/*
 * Stand-in for a message class of the JPush SDK's protocol (renamed in its build) that
 * aa_2 and ab_2 name. It holds no fields of its own.
 */
package cn.jpush.proto;

public final class aq_2 extends EmptyMessage {
    private static final aq_2 DEFAULT_INSTANCE = new aq_2();

    public static aq_2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
