/*
 * NotifyManager observer type; listeners receive a Boolean with each notification.
 */
package com.branelia.notify;

public interface NotifyClearMessage extends NotifyManager.NotifyObserver<Boolean>{}
