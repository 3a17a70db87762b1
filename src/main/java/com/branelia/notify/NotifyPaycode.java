/*
 * NotifyManager observer type carrying a Boolean to registered listeners.
 */
package com.branelia.notify;

public interface NotifyPaycode extends NotifyManager.NotifyObserver<Boolean>{
}
