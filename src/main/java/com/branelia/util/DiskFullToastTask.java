/*
 * Posted to the app handler to show a storage-full toast.
 */
package com.branelia.util;

final class DiskFullToastTask implements Runnable {
    @Override
    public void run() {
        StorageErrorHandler.showToast("存储空间已满");
    }
}
