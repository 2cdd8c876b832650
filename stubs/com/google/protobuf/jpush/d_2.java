/*
 * Stand-in for part of the JPush SDK's bundled protobuf runtime (renamed in its build), which
 * cn.jpush.proto needs. The wire format hands on to protobuf-java.
 */
package com.google.protobuf.jpush;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;

/**
 * Reads protobuf wire data. Malformed or truncated input reads as its end (tag 0), since callers
 * declare no IOException.
 */
public class d_2 {
    private final CodedInputStream input;

    public d_2(byte[] data) {
        input = CodedInputStream.newInstance(data);
    }

    /** The next tag, or 0 at the end of the input or of the message being read. */
    public int a() {
        try {
            return input.readTag();
        } catch (IOException e) {
            return 0;
        }
    }

    /** Skips the field of this tag; false at an end-group tag or on malformed input. */
    public boolean b(int tag) {
        try {
            return input.skipField(tag);
        } catch (IOException e) {
            return false;
        }
    }

    /** Reads one length-delimited sub-message into builder. */
    public void a(l_2 builder, g_2 extensionRegistry) {
        try {
            int oldLimit = input.pushLimit(input.readRawVarint32());
            builder.b(this, extensionRegistry);
            input.popLimit(oldLimit);
        } catch (IOException e) {
            // A truncated sub-message leaves the builder with what it read.
        }
    }
}
