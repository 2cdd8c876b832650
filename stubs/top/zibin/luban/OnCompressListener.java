/*
 * Stand-in for the Luban image compression library's listener (top.zibin.luban.OnCompressListener).
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    /** Compression begins. */
    void onStart();

    /** The compressed file. */
    void onSuccess(File file);

    /** Compression failed. */
    void onError(Throwable e);
}
