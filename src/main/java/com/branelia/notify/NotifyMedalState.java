/*
 * NotifyManager observer type that delivers a String to each listener.
 */
package com.branelia.notify;

public interface NotifyMedalState extends NotifyManager.NotifyObserver<String>{};
