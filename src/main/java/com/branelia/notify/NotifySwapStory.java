package com.branelia.notify;

/**
 * 传递图片key  需传入的背景图key  例如切换到的背景图为 adffds1732.jpg 图片key为 adffds1732
 */

public interface NotifySwapStory extends NotifyManager.NotifyObserver<String> {
}
