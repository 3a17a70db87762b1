/*
 * Starts the chosen lesson from the study end screen. It logs the sort, scene and lesson names,
 * stores the lesson as the current lesson detail, launches the story activity and finishes this
 * screen.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.manager.LessonCacheManager;
import com.branelia.network.model.HDLessonInfoModel;
import com.branelia.util.JhAnalyseManager;

import java.util.HashMap;
import java.util.Map;

class StudyEndLessonClickListener implements View.OnClickListener {
    final TVStudyEndActivity activity;
    final HDLessonInfoModel lesson;
    StudyEndLessonClickListener(TVStudyEndActivity activity, HDLessonInfoModel lesson){
        this.activity=activity;
        this.lesson=lesson;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pid", activity.sortName);
        map.put("sid", activity.sceneName);
        map.put("kid", lesson.title);
        JhAnalyseManager.onEventWithParams("ac25", map);

        // Must be set before the launch, because launchActivity receives only the sort and scene
        // names; the lesson itself is handed over through LessonCacheManager.
        LessonCacheManager.getInstance().setCurLessonDetail(lesson);

        TVStudyStoryActivity.launchActivity(activity, activity.sortName, activity.sceneName);

        activity.finish();
    }
}
