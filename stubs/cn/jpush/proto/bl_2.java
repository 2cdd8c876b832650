/*
 * Stand-in for a message class of the JPush SDK's protocol (renamed in its build) that
 * aa_2 and ab_2 name. It holds no fields of its own.
 */
package cn.jpush.proto;

public final class bl_2 extends EmptyMessage {
    private static final bl_2 DEFAULT_INSTANCE = new bl_2();

    public static bl_2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
