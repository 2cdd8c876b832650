/*
 * Stand-in for a message class of the JPush SDK's protocol (renamed in its build) that
 * aa_2 and ab_2 name. It holds no fields of its own.
 */
package cn.jpush.proto;

public final class bp extends com.google.protobuf.jpush.h_2 {
    private static final bp DEFAULT_INSTANCE = new bp();

    public static bp a() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public void a(com.google.protobuf.jpush.e_2 output) {
    }

    @Override
    public int c() {
        return 0;
    }
}
