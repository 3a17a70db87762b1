/*
 * Builds per-user scene keys such as "user7_scene12" for user id 7 and scene 12.
 */
package com.branelia.manager;

import com.branelia.AppParams;

public class SceneCacheManager {
	
	private static SceneCacheManager instance = new SceneCacheManager();
	
	// 缓存数据获取
	public static SceneCacheManager getInstance() {
		return instance;
	}

	private SceneCacheManager() {
		// do nothing
	}
	
	private String getSceneKey(long sceneId) {
		return  "user" + AppParams.getInstance().getUserId()
	            +"_scene" + sceneId;
	}
}
