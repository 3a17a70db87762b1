/*
 * Base type for cache managers: clear() empties the cache directory and returns a count.
 */
package com.branelia.manager;

public abstract class BaseFileCacheManager {

    /**
     * 清理已有的文件目录
     *
     * @return 删除的文件数量
     */
    public abstract int clear();
}
