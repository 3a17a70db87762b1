/*
 * Loads watch history off the main thread and prunes it. Entries older than ninety days, and all
 * entries after the first hundred kept, are deleted from the database; the rest fill the
 * activity's history list. showResult then binds that list, sets focus and selects the first row
 * after 200 ms.
 */
package com.branelia.tv;

import com.branelia.db.HistorySceneDbManager;
import com.branelia.network.model.HDSceneInfoModel;
import com.cyrerex.lib.utils.GyAsyncTask;

import java.util.ArrayList;

class LoadHistoryTask extends GyAsyncTask {
	final TVHistoryActivity activity;
	LoadHistoryTask(TVHistoryActivity tvHistoryActivity){
		this.activity=tvHistoryActivity;
	}

    protected Void loadHistory(Void... params) {
        HistorySceneDbManager dbm = new HistorySceneDbManager(activity);
        ArrayList<HDSceneInfoModel> list = dbm.getList();
        int size = list.size();
        HDSceneInfoModel sceneInfo;
        boolean isFull = false;

        // Ninety days in milliseconds, which is 7,776,000,000. The L suffix makes the last
        // multiplication long, so the result does not overflow int.
        long time_period = 90*24*60*60*1000L; //最大保存期限

        long deadline = System.currentTimeMillis() - time_period;
        activity.historyList.clear();
        for(int i = 0; i<size; i++){
            sceneInfo = list.get(i);
            // Once 100 entries are kept, every later entry is deleted whatever its age. For
            // example, 150 recent entries leave 100 listed and 50 removed.
            if(isFull){
                dbm.removeItem(sceneInfo.sceneId);
            }else if(sceneInfo.collectTime < deadline){
                dbm.removeItem(sceneInfo.sceneId);
            }else {
                activity.historyList.add(sceneInfo);
                isFull = (activity.historyList.size() == 100); //最大保存一百条
            }
        }
        dbm.closeDB();
        return null;
    }

    protected void showResult(Void result) {
        super.onPostExecute(result);
		activity.showLoading(false);
		activity.adapter.setScenes(activity.historyList);
		activity.adapter.notifyDataSetChanged();
		activity.getHandler().postDelayed(new SelectFirstItemRunnable(this), 200);
        // The list view gets focus only when nothing else already has it.
        if(activity.getFocusView()==null){
        	activity.setFocusView(activity.listView);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadHistory((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
    	showResult((Void) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showLoading(true);
    }
}
