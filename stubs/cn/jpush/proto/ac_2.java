/*
 * Stand-in for the builder of ab_2, from the JPush SDK's protocol (renamed in its build). ab_2
 * keeps none of a builder's fields, so reading skips every field up to the end of the message.
 */
package cn.jpush.proto;

public final class ac_2 extends com.google.protobuf.jpush.i_2 {

    private ac_2() {
    }

    static ac_2 access$1500() {
        return new ac_2();
    }

    public ac_2 a(ab_2 other) {
        return this;
    }

    public ab_2 b() {
        return new ab_2(this, (byte) 0);
    }

    private ac_2 skipAll(com.google.protobuf.jpush.d_2 input) {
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
