/*
 * Stand-in for the Luban image compression library's listener (top.zibin.luban.OnCompressListener).
 * Callers implement it under either set of names: a()/a(File)/a(Throwable) or
 * onStart()/onSuccess(File)/onError(Throwable).
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    /** Compression begins. Luban calls this one; unless overridden it hands on to onStart. */
    default void a() {
        onStart();
    }

    /** The compressed file. Luban calls this one; unless overridden it hands on to onSuccess. */
    default void a(File file) {
        onSuccess(file);
    }

    /** Compression failed. Luban calls this one; unless overridden it hands on to onError. */
    default void a(Throwable e) {
        onError(e);
    }

    /** Compression begins, for implementations that use this name. */
    default void onStart() {
    }

    /** The compressed file, for implementations that use this name. */
    default void onSuccess(File file) {
    }

    /** Compression failed, for implementations that use this name. */
    default void onError(Throwable e) {
    }
}
