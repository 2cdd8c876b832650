/*
 * Stand-in base for the message classes of the JPush SDK's protocol (renamed in its build) that
 * aa_2 and ab_2 name. Such a message holds no fields of its own: it writes nothing, its encoded
 * size is 0, and nothing here builds one.
 */
package cn.jpush.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;

abstract class EmptyMessage extends GeneratedMessageLite {

    @Override
    public void writeTo(CodedOutputStream output) {
    }

    @Override
    public int getSerializedSize() {
        return 0;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    /** Each of these classes has one instance, its default instance. */
    @Override
    public MessageLite getDefaultInstanceForType() {
        return this;
    }

    @Override
    public MessageLite.Builder newBuilderForType() {
        throw new UnsupportedOperationException("No builder stands in for " + getClass().getName());
    }

    @Override
    public MessageLite.Builder toBuilder() {
        return newBuilderForType();
    }
}
