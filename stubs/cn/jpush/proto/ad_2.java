/*
 * Stand-in for a message class of the JPush SDK's protocol (renamed in its build) that
 * aa_2 and ab_2 name. It holds no fields of its own.
 */
package cn.jpush.proto;

public final class ad_2 extends com.google.protobuf.jpush.h_2 {
    private static final ad_2 DEFAULT_INSTANCE = new ad_2();

    public static ad_2 a() {
        return DEFAULT_INSTANCE;
    }

    public static ae_2 p() {
        return new ae_2();
    }

    public static ae_2 a(ad_2 prototype) {
        return p().a(prototype);
    }

    @Override
    public void a(com.google.protobuf.jpush.e_2 output) {
    }

    @Override
    public int c() {
        return 0;
    }
}
