/*
 * NotifyManager observer type; each notification hands listeners a Boolean.
 */
package com.branelia.notify;

public interface NotifyRefreshChange extends NotifyManager.NotifyObserver<Boolean>{}
