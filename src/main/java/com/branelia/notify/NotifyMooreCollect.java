package com.branelia.notify;

/**
 * search_collect
 */

public interface NotifyMooreCollect extends NotifyManager.NotifyObserver<Boolean>{}
