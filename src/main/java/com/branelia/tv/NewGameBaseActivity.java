/*
 * Hosts a jigsaw-style game screen whose concrete view, medal type and circle map id come from
 * subclasses. onCreate builds the view from the cached scene info, then requestData starts a
 * background fetch of the scene's game list. When that fetch finishes, setData reads the cover and
 * medal list out of the shared jigsawGameResponse field and pushes them into the view. After a
 * purchase, onBuySucces marks medals as owned, copies that state into the cached scene info and
 * calls setData again.
 */
package com.branelia.tv;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.branelia.manager.GyMediaPlayManager;
import com.branelia.manager.LessonCacheManager;
import com.branelia.network.model.JigsawGameModel;
import com.branelia.network.model.JigsawModel;
import com.branelia.network.response.HDSceneInfoResponse;
import com.branelia.network.response.JigsawGameResponse;
import com.branelia.network2.RetrofitClient;
import com.branelia.notify.NotifyManager;
import com.branelia.notify.NotifyMedalState;
import com.branelia.notify.NotifyUserChange;
import com.branelia.testglstudenthd.R;
import com.branelia.widget.gamewidget.GyGameBaseViewNew;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import java.util.ArrayList;

public abstract class NewGameBaseActivity extends TtsBaseActivity
{
	@ResId(R.id.container)
	private ViewGroup container;
	private GyGameBaseViewNew gameBaseView;
	private HDSceneInfoResponse sceneInfoResponse;
	private JigsawGameResponse jigsawGameResponse;

	private String jigsawId;
	private int money = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The base class may already have finished this activity; returning early skips all view
		// setup and the data request.
		if (isFinishing()) {
			return;
		}
		setContentView(R.layout.activity_game_base);
		Injector.inject(this);
		sceneInfoResponse = LessonCacheManager.getInstance().getSceneInfoResponse();
		// The subclass view is built before the container exists in the layout, and goes in at
		// index 0 so it sits beneath any other children.
		gameBaseView = createGameView();
		gameBaseView.setSceneId(sceneInfoResponse.getSceneInfoModel().sceneId);
		gameBaseView.setCircleMapId(getCircleMapId());
		container.setBackgroundResource(R.drawable.game_swdt_bg);
		container.addView(gameBaseView, 0);
		initBaseView();
		requestData();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Progress is saved on every pause, so leaving the screen does not lose game state.
		gameBaseView.saveProgress();
	}

	@Override
	protected void onDestroy()
	{
		// The task is cancelled before teardown so that onPostExecute does not call setData on a
		// destroyed activity.
		cancelTask(getDataTask);
		super.onDestroy();
	}

	private void initBaseView()
	{

	}


	protected void onClickReplay() {
		gameBaseView.clickReplay();
	}

	public void setData()
	{
		// Both values are read from the last fetched response; before any fetch the cover is null
		// and the list may come only from the scene info.
		String url = getStageBg();
		ArrayList<JigsawModel> list = getMedalList();
		for (JigsawModel iten : list)
		{
			// Each medal's title audio is preloaded before the view receives the list.
			gameBaseView.loadWordMp3(iten.title);
		}
		gameBaseView.setCircleMapId(getCircleMapId());
		gameBaseView.setData(url, list);
	}

	// 播放背景音乐
	private void playBackMusic()
	{
		GyMediaPlayManager.getInstance().playMedia(this, R.raw.game_bg, true);
	}

	private void stopBackMusic()
	{
		GyMediaPlayManager.getInstance().stopMedia();
	}

	// 游戏封面
	public String getStageBg()
	{
		// Returns the cover of the first game entry whose type matches the subclass medal type, or
		// null when nothing matches.
		if (jigsawGameResponse != null && jigsawGameResponse.jigsawGameModels != null)
		{
			for (JigsawGameModel itme : jigsawGameResponse.jigsawGameModels)
			{
				if (itme.type == getMedalType())
				{
					return itme.coverPath;
				}
			}
		}
		return null;
	}

	// 游戏奖励
	public ArrayList<JigsawModel> getMedalList()
	{
		ArrayList<JigsawModel> list = new ArrayList<JigsawModel>();
		if (jigsawGameResponse != null && jigsawGameResponse.jigsawGameModels != null)
		{
			for (JigsawGameModel itme : jigsawGameResponse.jigsawGameModels)
			{
				if (itme.type == getMedalType())
				{
					jigsawId = itme.jigsawId;
					// money counts 50 for each medal not yet owned (isHave != 1); for example,
					// three medals with one owned give 100.
					money = 0;
					if (itme.jigsawModels != null)
					{
						for (JigsawModel model : itme.jigsawModels)
						{
							if (model.isHave != 1)
							{
								money += 50;
							}
						}
					}
					if (itme.jigsawModels != null)
					{
						list.addAll(itme.jigsawModels);
					}
					// Only the first matching game entry is used.
					break;
				}
			}
		}
		// 从场景信息里取
		if (list.size() == 0 && sceneInfoResponse != null && sceneInfoResponse.jigsawinfoModel != null && sceneInfoResponse.jigsawinfoModel.jigsawModels != null)
		{
			for (JigsawModel model : sceneInfoResponse.jigsawinfoModel.jigsawModels)
			{
				if (model.type == getMedalType())
				{
					list.add(model);
				}
			}
		}

		return list;
	}

	public abstract GyGameBaseViewNew createGameView();

	public abstract int getMedalType();

	public abstract String getCircleMapId();

	// 购买成功
	private void onBuySucces()
	{
		ArrayList<JigsawModel> list = getMedalList();
		for (JigsawModel model : list)
		{
			model.isHave = 1;
			// One medal-state notification is sent per card id, after the medal is marked as
			// owned.
			NotifyManager.notify(NotifyMedalState.class, model.jigsawCardId);
		}
		// Copies the owned flag into the cached scene info by matching jigsawCardId, so screens
		// that read that cache see the purchase.
		ArrayList<JigsawModel> new_list = LessonCacheManager.getInstance().getSceneInfoResponse().jigsawinfoModel.jigsawModels;
		for (JigsawModel model : list)
		{
			for (JigsawModel model2 : new_list)
			{
				if (model.jigsawCardId.equals(model2.jigsawCardId))
				{
					model2.isHave = model.isHave;
					break;
				}
			}
		}
		// 通知用户信息变化
		NotifyManager.notify(NotifyUserChange.class, true);
		if (gameBaseView != null)
		{
			gameBaseView.saveProgress();
		}
		// setData calls getMedalList again, which recomputes money from the updated flags.
		setData();
	}

	private void requestData()
	{
		showLoading(true);
		// Cancelling any earlier task first keeps only one fetch writing jigsawGameResponse at a
		// time.
		cancelTask(getDataTask);
		getDataTask = new GetDataTask();
		getDataTask.execute();
	}

	private GetDataTask getDataTask;

	private class GetDataTask extends AsyncTask<Void, Void, Boolean>
	{
		@Override
		protected Boolean doInBackground(Void... params)
		{
			long time = SystemClock.uptimeMillis();
			GyLog.d("GetDataTask doInBackground start ...");
			long sceneId = sceneInfoResponse.getSceneInfoModel().sceneId;
			// Blocking call; it is allowed here because doInBackground runs off the UI thread.
			JigsawGameResponse response = RetrofitClient.getSync(RetrofitClient.getStoryApis().getSceneGameList_v6(sceneId, 0));
			if (response == null)
			{
				// A null network result falls back to the last cached response. Only a successful
				// response replaces the field and the cache.
				response = LessonCacheManager.getInstance().getJigsawGameResponse();
			}
			if (response != null && response.isSuccess())
			{
				jigsawGameResponse = response;
				LessonCacheManager.getInstance().setJigsawGameResponse(response);
			}
			GyLog.d("GetDataTask doInBackground get json use time:" + (SystemClock.uptimeMillis() - time));
			// Called here to refresh jigsawId and money off the UI thread. False when neither the
			// game list nor the scene's medals give anything, so onPostExecute reports the network
			// error instead of calling setData.
			return getMedalList().size() > 0 || jigsawGameResponse != null;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			// Runs on the UI thread, so the view is updated only here and not in doInBackground.
			showLoading(false);
			if (result)
			{
				setData();
			}
			else
			{
				showToast(R.string.network_error);
			}
		}
	}

}
