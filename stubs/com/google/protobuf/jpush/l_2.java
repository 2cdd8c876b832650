/*
 * Stand-in for part of the JPush SDK's bundled protobuf runtime (renamed in its build), which
 * cn.jpush.proto needs. The wire format hands on to protobuf-java.
 */
package com.google.protobuf.jpush;

/** A message builder that merges fields read from an input. */
public interface l_2 {
    l_2 b(d_2 input, g_2 extensionRegistry);
}
