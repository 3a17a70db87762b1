package com.branelia.preload;

/**
 * Observer type passed to VideoPreloadManager; it declares no methods.
 */
public interface VideoPreloadObserver {
}
