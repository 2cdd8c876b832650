/*
 * Stand-in for part of the JPush SDK's bundled protobuf runtime (renamed in its build), which
 * cn.jpush.proto needs. The wire format hands on to protobuf-java.
 */
package com.google.protobuf.jpush;

/** A message built while its required fields are missing. */
public class m_2 extends RuntimeException {
    public m_2() {
        super("Message missing required fields");
    }
}
