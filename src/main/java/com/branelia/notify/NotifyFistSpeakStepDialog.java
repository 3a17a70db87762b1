package com.branelia.notify;

/**
 * 口语点击读句通知
 */

public interface NotifyFistSpeakStepDialog extends NotifyManager.NotifyObserver<Boolean> {
}
