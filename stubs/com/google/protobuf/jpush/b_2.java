/*
 * Stand-in for part of the JPush SDK's bundled protobuf runtime (renamed in its build), which
 * cn.jpush.proto needs. The wire format hands on to protobuf-java.
 */
package com.google.protobuf.jpush;

public abstract class b_2 implements l_2 {
    public abstract b_2 a(d_2 input, g_2 extensionRegistry);

    public abstract b_2 d();
}
