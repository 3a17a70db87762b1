/*
 * Base for study-step fragments inside WatchTvActivity. It plugs the fragment into the activity's
 * top focus level group and reports finished study steps to the server. stepFinish maps a step
 * type to a code, sends a pass-status update, and for types 1 and 2 requests growth points 500 ms
 * later. A successful pass update marks the scene model and the activity's pass flags; for type 4
 * it also shows medals and the completion dialog, whose dismissal closes the activity. The growth
 * response shows one step dialog at a time, guarded by isStepDialogShowing, with a pass count read
 * from the activity's flags.
 */
package com.branelia.ui.study;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.branelia.event.UpdatePassStatusEvent;
import com.branelia.manager.GyMediaPlayManager;
import com.branelia.manager.NoviceGuideManager;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.network.response.AddStarResponse;
import com.branelia.network.response.UpdatePassResponse;
import com.branelia.network2.RetrofitClient;
import com.branelia.network2.base.QmCallback;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.DialogUtils;
import com.branelia.widget.DialogGetMedalList;
import com.cyrerex.lib.ui.LevelViewGroup;
import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.utils.GyLog;

import org.greenrobot.eventbus.EventBus;

public class BaseStudyFragment extends TvBaseFragment {
	/**
	 * True while a step dialog from addGrowcountAndShowAnimation is open, and cleared by that
	 * dialog's dismiss listener, so a second growth response in the meantime shows nothing.
	 */
	private boolean isStepDialogShowing=false;
	/**
	 * Both are set by setTopLevelViewGroup, which must run before onViewCreated for the group to
	 * be registered; either may stay null.
	 */
	private LevelViewGroup levelViewGroup;
	private WatchTvActivity watchTvActivity;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registers the activity's top group with this fragment's focus levels and restores focus
		// to the view last focused in it; skipped when setTopLevelViewGroup was not called.
		if(levelViewGroup != null){
			addLevelGroup(levelViewGroup);
			setFocusView(levelViewGroup.getLastFocusView());
		}
	}

	public void setTopLevelViewGroup(WatchTvActivity activity, LevelViewGroup group){
		watchTvActivity = activity;
		levelViewGroup = group;
	}

	@Override
	public void addLevelView(int level, View view) {
		// A level equal to the top group's levelIndex would clash with it, so such views are
		// refused with a toast instead of being added.
		if(levelViewGroup != null && level == levelViewGroup.levelIndex){
			showToast("提示，四步学习页面不可设置与顶层一样的层级：" + level);
		}else{
			super.addLevelView(level, view);
		}
	}

	//步骤完成
	public void stepFinish(final HDSceneInfoModel sceneInfoModel,final int type) {

		// Maps type to the server code: 1 gives "02", 2 gives "01", 3 gives "03", and anything
		// else gives "04".
		String typename;
		if (type == 1) {
			typename = "02";
		}
		else if(type==2)
		{
			typename = "01";
		}
		else if(type==3)
		{
			typename = "03";
		}
		else{
			typename = "04";
		}
		final String typeStr=typename;
		// The pass update is sent for every type, before the early return below.
		updatePassStates(sceneInfoModel,type,typeStr);

		//类型3、4不添加成长值
		if (type == 3 || type == 4) {
			return;
		}
		// Runs on the fragment's handler after 500 ms. It does not wait for the pass-status
		// response that sets the activity flags read for passCount, so those flags may still be
		// unset.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				addGrowcountAndShowAnimation(sceneInfoModel,type,typeStr);
			}
		},500);
	}

	private void updatePassStates(final HDSceneInfoModel sceneInfoModel,final int type, final String typeStr) {
		// Skips the request when the step is already passed on the model; type 3 has no status
		// check here, so it is always sent.
		if( (type==1&&sceneInfoModel.listenStatus==1) ||
			(type==2&&sceneInfoModel.watchStatus==1)  ||
				(type==4&&sceneInfoModel.playStatus==1) )
		{
			return ;
		}

		// The loading shown here is hidden in both callbacks.
		showLoading(true);
		RetrofitClient.getStoryApis().updateScenePassStatus(sceneInfoModel.sceneId + "",typeStr)
			.enqueue(new QmCallback<UpdatePassResponse>() {
					@Override
					public void onSuccess(final UpdatePassResponse baseData) {
						showLoading(false);
						if(baseData.isSuccess())
						{
							// Records the pass on the model so a later call for the same step
							// returns early, and mirrors it in the activity flags that the growth
							// dialogs use for passCount.
							switch (type)
							{
								case 1:
									sceneInfoModel.listenStatus=1;
									if (getActivity() instanceof WatchTvActivity) ((WatchTvActivity)getActivity()).setIsListenPass(true);
									break;
                                case 2:
                                    sceneInfoModel.watchStatus=1;
                                    if (getActivity() instanceof WatchTvActivity) ((WatchTvActivity)getActivity()).setIsWatchPass(true);
                                    break;
								case 4:
									sceneInfoModel.playStatus=1;
									if (getActivity() instanceof WatchTvActivity) ((WatchTvActivity)getActivity()).setIsPlayPass(true);

									//有新获得的勋章时先展示勋章
									if(getActivity() != null && baseData.mMedalBeenList != null && baseData.mMedalBeenList.size() > 0)
									{
										// With new medals, the completion dialog waits until the
										// medal dialog is dismissed; otherwise it shows at once.
										DialogGetMedalList.showDialog(getActivity(), baseData.mMedalBeenList, new DialogInterface.OnDismissListener() {
											@Override
											public void onDismiss(DialogInterface dialog) {
												showFinishDialog(baseData.totalCount, baseData.hzpic);
											}
										});
									}
									else if(getActivity() != null)
									{
										showFinishDialog(baseData.totalCount, baseData.hzpic);
									}

									GyLog.d("WatchTvActivity", "通知小分级也当前故事学完了");
									// Posted whether or not a dialog was shown, telling listeners
									// the current story is finished.
									EventBus.getDefault().post(new UpdatePassStatusEvent(true));
									break;
								default:
									break;
							}

							// Called after any successful response, including type 3, but not on
							// failure or when isSuccess is false.
							onUpdatePassStates();
						}
					}

					@Override
					public void onFailed(UpdatePassResponse failData, Throwable error) {
						showLoading(false);
					}
				});
	}

	/**
	 * 子类重写此方法更新UI
	 */
	protected void onUpdatePassStates() {
		// By default this forwards to watchTvActivity when one was set.
		GyLog.d(" -------------------------- onUpdatePassStates() ----------------------");
		if(watchTvActivity != null) {
			watchTvActivity.onUpdatePassStates();
		}
	}

	/**
	 * 添加成长值，显示步骤完成统计动画
	 * @param sceneInfoModel
	 * @param type
	 * @param typeStr
	 */
	private void addGrowcountAndShowAnimation(final HDSceneInfoModel sceneInfoModel, final int type, final String typeStr) {
		final DialogInterface.OnDismissListener dismissListener=new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				isStepDialogShowing=false;
			}
		};

		String uuid="";

		// Type 1 ("02") shows step 2 and type 2 ("01") shows step 1; "03" gives 3, and any other
		// code falls back to 1.
		final int step=typeStr.equals("01")?1:typeStr.equals("02")?2:typeStr.equals("03")?3:1;

		RetrofitClient.getStoryApis().addGrowcount(sceneInfoModel.sceneId,typeStr, uuid, 0)
				.enqueue(new QmCallback<AddStarResponse>() {
					@Override
					public void onSuccess(AddStarResponse baseData) {
						if(baseData.isSuccess())
						{
							// A response arriving while a step dialog is open is dropped; the flag
							// is set before showing so later responses see it.
							if (!isStepDialogShowing) {
								if(getActivity() != null && getActivity() instanceof WatchTvActivity) {
									isStepDialogShowing = true;
									// passCount takes the furthest pass flag: play gives 4, else
									// speak gives 3, else listen gives 2, else 1. For example,
									// listen passed and speak not passed gives 2.
									int passCount = 1;
									if (((WatchTvActivity) getActivity()).isPlayPass()) {
										passCount = 4;
									} else if (((WatchTvActivity) getActivity()).isSpeakPass()) {
										passCount = 3;
									} else if (((WatchTvActivity) getActivity()).isListenPass()) {
										passCount = 2;
									}

									if (baseData.growCount > 0) {
										DialogUtils.showFullStepDialog(getActivity(), step, baseData.growCount, false, passCount, dismissListener);
										// In novice-guide mode a prompt plays 2 s later, but only
										// if the step dialog is still open then.
										if (NoviceGuideManager.getInstance().isNoviceGuide()) {
											getHandler().postDelayed(new Runnable() {
												@Override
												public void run() {
													if (isStepDialogShowing) {
														GyMediaPlayManager.getInstance().playMedia(getActivity(), R.raw.novice_guide_notice4, false);
													}
												}
											}, 2000);
										}
									} else {
										//成长值为0，只显示步骤对话框并播放故事看完提示
										DialogUtils.showStepOnlyStepDialog(getActivity(), step, false, passCount, dismissListener);
										// The story-over sound plays 500 ms after the dialog, with
										// no check that the dialog is still open.
										getHandler().postDelayed(new Runnable() {
											@Override
											public void run() {
												GyMediaPlayManager.getInstance().playMedia(getActivity(), R.raw.watch_story_over, false);
											}
										}, 500);
									}
								}
							}
						}
					}

					@Override
					public void onFailed(AddStarResponse failData, Throwable error) {
						//添加成长值失败不提示用户
					}
				});
	}

	/**
	 * 显示，隐藏头部
	 * @param isShow true显示，false隐藏
	 */
	protected void showTopBar(boolean isShow) {
		// Does nothing when no activity was given through setTopLevelViewGroup.
		if(watchTvActivity != null) {
			watchTvActivity.showTopBar(isShow);
		}
	}

	/**
	 * Reached only from a successful type 4 update, and dismissing it finishes the host activity.
	 */
	private void showFinishDialog(int totalCount, String hzpic) {
		DialogUtils.showCompleteLevelDialog(getActivity(), totalCount, hzpic, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				//完成统计对话框关闭后，停止播放并退出当前Activity
				if (GyMediaPlayManager.getInstance().isPlaying()) {
					GyMediaPlayManager.getInstance().stopMedia();
				}
				getActivity().finish();
			}
		});
	}
}
