/*
 * Stand-in for part of the JPush SDK's bundled protobuf runtime (renamed in its build), which
 * cn.jpush.proto needs. The wire format hands on to protobuf-java.
 */
package com.google.protobuf.jpush;

public abstract class i_2 extends b_2 {
    protected i_2() {
    }

    public abstract i_2 c();
}
