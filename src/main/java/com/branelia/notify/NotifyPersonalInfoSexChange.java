/*
 * NotifyManager observer type; listeners receive a String per notification.
 */
package com.branelia.notify;

public interface NotifyPersonalInfoSexChange extends NotifyManager.NotifyObserver<String> {
}
