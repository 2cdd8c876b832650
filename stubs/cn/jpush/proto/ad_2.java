/*
 * Stand-in for a message class of the JPush SDK's protocol (renamed in its build) that
 * aa_2 and ab_2 name. It holds no fields of its own.
 */
package cn.jpush.proto;

public final class ad_2 extends EmptyMessage {
    private static final ad_2 DEFAULT_INSTANCE = new ad_2();

    public static ad_2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ae_2 newBuilder() {
        return new ae_2();
    }

    public static ae_2 newBuilder(ad_2 prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public ae_2 newBuilderForType() {
        return newBuilder();
    }

    @Override
    public ae_2 toBuilder() {
        return newBuilder(this);
    }
}
