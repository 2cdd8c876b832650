/*
 * Stand-in for the builder of ad_2, from the JPush SDK's protocol (renamed in its build). The
 * message has no fields of its own, so reading skips every field up to the end of the message.
 */
package cn.jpush.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

public final class ae_2 extends GeneratedMessageLite.Builder<ad_2, ae_2> {

    ae_2() {
    }

    @Override
    public ae_2 mergeFrom(ad_2 other) {
        return this;
    }

    @Override
    public ad_2 buildPartial() {
        return ad_2.getDefaultInstance();
    }

    @Override
    public ad_2 build() {
        return buildPartial();
    }

    @Override
    public ae_2 mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        int tag;
        while ((tag = input.readTag()) != 0 && input.skipField(tag)) {
        }
        return this;
    }

    @Override
    public ae_2 clone() {
        return new ae_2();
    }

    @Override
    public ad_2 getDefaultInstanceForType() {
        return ad_2.getDefaultInstance();
    }

    @Override
    public boolean isInitialized() {
        return true;
    }
}
