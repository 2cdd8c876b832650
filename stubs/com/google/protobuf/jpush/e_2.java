/*
 * Stand-in for part of the JPush SDK's bundled protobuf runtime (renamed in its build), which
 * cn.jpush.proto needs. The wire format hands on to protobuf-java.
 */
package com.google.protobuf.jpush;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;

/** Writes protobuf wire data. */
public class e_2 {
    private final CodedOutputStream output;

    public e_2(CodedOutputStream output) {
        this.output = output;
    }

    /** Writes a sub-message field: tag, length, then the message. */
    public void a(int fieldNumber, h_2 value) throws IOException {
        output.writeTag(fieldNumber, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        output.writeUInt32NoTag(value.c());
        value.a(this);
    }

    /** The encoded size of a sub-message field. */
    public static int b(int fieldNumber, h_2 value) {
        int size = value.c();
        return CodedOutputStream.computeTagSize(fieldNumber) + CodedOutputStream.computeUInt32SizeNoTag(size) + size;
    }
}
