/*
 * Stand-in for part of the JPush SDK's bundled protobuf runtime (renamed in its build), which
 * cn.jpush.proto needs. The wire format hands on to protobuf-java.
 */
package com.google.protobuf.jpush;

/** A message: it writes its set fields and knows their encoded size. */
public abstract class h_2 {
    protected h_2() {
    }

    protected h_2(byte marker) {
    }

    public abstract void a(e_2 output) throws java.io.IOException;

    public abstract int c();
}
