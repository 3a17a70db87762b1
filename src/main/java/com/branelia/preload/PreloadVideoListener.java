/*
 * Single callback for reporting a preload failure as a Throwable.
 */
package com.branelia.preload;

public interface PreloadVideoListener {
    void onError(Throwable t);
}
