/*
 * Eager singleton that maps grammar file URLs to paths in the grammar cache directory, using the
 * text after the last slash as the file name. Its clear() empties that directory.
 */
package com.branelia.manager;

import android.text.TextUtils;

import com.branelia.AppEnvironment;
import com.branelia.util.FileUtils;

/**
 * 语法文件缓存管理
 */

public class GrammarCacheManager extends BaseFileCacheManager {
    private static GrammarCacheManager instance = new GrammarCacheManager();

    private GrammarCacheManager() {
    }

    public static GrammarCacheManager getInstance() {
        return instance;
    }

    /**
     * 获取指定url资源对应的本地文件路径
     * @param url 使用http开头的完整的服务器地址
     */
    public String getGrammarFilePath(String url) {
        String fileName = getGrammarFileName(url);
        // A null or empty file name gives null instead of the bare directory path.
        String path = TextUtils.isEmpty(fileName) ? null : AppEnvironment.getGrammarsCacheDir() + fileName;
        return path;
    }

    public String getGrammarFileName(String url) {
        String fileName = !TextUtils.isEmpty(url) && url.indexOf("/") != -1 ? url.substring(url.lastIndexOf("/") + 1) : null;
        return fileName;
    }

    @Override
    public int clear() {
        // The returned count is whatever FileUtils.clearFolder reports for the grammar cache
        // directory.
        return FileUtils.clearFolder(AppEnvironment.getGrammarsCacheDir());
    }
}
