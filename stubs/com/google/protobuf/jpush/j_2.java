/*
 * Stand-in for part of the JPush SDK's bundled protobuf runtime (renamed in its build), which
 * cn.jpush.proto needs. The wire format hands on to protobuf-java.
 */
package com.google.protobuf.jpush;

/** Input that does not parse into a valid message. */
public class j_2 extends java.io.IOException {
    public j_2(String message) {
        super(message);
    }
}
