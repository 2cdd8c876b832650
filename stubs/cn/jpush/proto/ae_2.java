/*
 * Stand-in for the builder of ad_2, from the JPush SDK's protocol (renamed in its build). The
 * message has no fields of its own, so reading skips every field up to the end of the message.
 */
package cn.jpush.proto;

public final class ae_2 extends com.google.protobuf.jpush.i_2 {

    ae_2() {
    }

    public ae_2 a(ad_2 other) {
        return this;
    }

    public ad_2 b() {
        return ad_2.a();
    }

    private ae_2 skipAll(com.google.protobuf.jpush.d_2 input) {
        int tag;
        while ((tag = input.a()) != 0 && input.b(tag)) {
        }
        return this;
    }

    @Override
    public com.google.protobuf.jpush.b_2 a(com.google.protobuf.jpush.d_2 input, com.google.protobuf.jpush.g_2 extensionRegistry) {
        return skipAll(input);
    }

    @Override
    public com.google.protobuf.jpush.l_2 b(com.google.protobuf.jpush.d_2 input, com.google.protobuf.jpush.g_2 extensionRegistry) {
        return skipAll(input);
    }

    @Override
    public com.google.protobuf.jpush.i_2 c() {
        return this;
    }

    @Override
    public com.google.protobuf.jpush.b_2 d() {
        return this;
    }
}
