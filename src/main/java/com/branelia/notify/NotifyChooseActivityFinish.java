/*
 * NotifyManager observer type whose notifications carry a Boolean payload.
 */
package com.branelia.notify;

public interface NotifyChooseActivityFinish extends NotifyManager.NotifyObserver<Boolean>{}
