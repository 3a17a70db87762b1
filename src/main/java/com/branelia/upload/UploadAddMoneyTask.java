/*
 * Queued high-priority upload that reports a money change for a word, together with its state and
 * score, through HDFrogEventApis.addMoneySync.
 */
package com.branelia.upload;

import com.branelia.AppConst;
import com.branelia.network.api.HDFrogEventApis;
import com.branelia.network.response.GyBaseResponse;
import com.cyrerex.lib.utils.GyLog;

public class UploadAddMoneyTask extends UploadTask {
	public String wordId;
	public int money;
	public int wordsState;
	public float score;
	
	/**
	 * The empty constructor lets Gson rebuild the task from its stored JSON.
	 */
	public UploadAddMoneyTask() {
	}
	
	public UploadAddMoneyTask(String wordId, int money, int wordsState, float score) {
		this.wordId = wordId;
		this.money = money;
		this.wordsState = wordsState;
		this.score = score;
		this.setPriority(PriorityType.HIGH);
		if (AppConst.DEBUG) GyLog.d("===========================UploadAddMoneyTask create..." + wordId + ", " + money + ", " + wordsState);
	}
	
	@Override
	public boolean dealTask() {
		if (AppConst.DEBUG) GyLog.d("===========================UploadScoreTask dealTask:" + wordId + ", " + money + ", " + wordsState);
		GyBaseResponse response = HDFrogEventApis.addMoneySync(wordId, money, wordsState, score);
		// Success means only that a response object came back; a null response makes the manager
		// store the task again.
		return response == null ? false : true;
	}
	
}
