/*
 * Turns speech-recognition output into word, line and lesson scores, and formats scores for
 * display. parseRecognizeStr splits a result string into WordScore entries. calculateLineScore or
 * calculateRecognizeScore then rewrites each entry's score and color by scene level and reduces
 * them to an average plus a level from 0 to 3. calculateSpeakScore averages the lines into a 0–10
 * lesson value, and calculateLessonScore adds a bonus and clamps it. calculateLineScore reads the
 * current scene from the LessonCacheManager singleton and also writes word colors into it.
 */
package com.branelia.utility;

import android.text.TextUtils;

import com.branelia.manager.LessonCacheManager;
import com.branelia.network.model.HDCaptionModel;
import com.branelia.network.model.HDCaptionModel.ScoreColor;
import com.branelia.network.model.HDCaptionModel.WordScore;
import com.branelia.network.model.HDLessonInfoModel;
import com.branelia.network.model.HDSceneInfoModel;
import com.cyrerex.lib.utils.GyLog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class ScoreUtils {
	/**
	 * Fixed to Locale.US so the decimal separator is always '.', which Float.parseFloat in
	 * calculateLessonScore needs; a comma-separator locale would make that parse throw.
	 */
	private static DecimalFormat scoreFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
	/**
	 * Substrings that isErrorTypeValid searches for in WordScore.errors.
	 */
	private static String[] invalidErrorTypes = {"ErrorType04","ErrorType13","ErrorType15","ErrorType17","ErrorType20"};
	/**
	 * recognizeLevel is hard-set to 1, so only the +3.5 branch runs; e.g. speakScore 6.234 becomes
	 * 9.734, rounds to 9.73, while 7.0 becomes 10.5 and is clamped to 10.
	 */
	public static float calculateLessonScore(HDLessonInfoModel lesson) {
		float score = lesson.speakScore;
		int recognizeLevel = 1;
	
		if (recognizeLevel == 1) {
			score = lesson.speakScore + 3.5f;
		} else if (recognizeLevel == 2) {
			score = lesson.speakScore + 3.0f;
		} else if (recognizeLevel == 3) {
			score = lesson.speakScore + 2.5f;
		}

		// Rounds to two decimals by formatting then parsing, using DecimalFormat's default
		// half-even rounding.
		score = Float.parseFloat(scoreFormat.format(score));

		if (score >= 10) {
			score = 10;
		} else if (score <= 0) {
			score = 0;
		}

		return score;
	}
	
	public static void calculateSpeakScore(HDLessonInfoModel lesson, ArrayList<HDCaptionModel> captionsLines){
		float score = 0;
		int speakLineNum = 0;
		for (HDCaptionModel line : captionsLines)
		{
			if(line.isSpeakLine()){
				score += line.speakAverWordScore;
				speakLineNum++;
			}
		}
		
		if(speakLineNum > 0){
			score /= speakLineNum;
		}
			
		lesson.speakScore = (10 * score);
	}
	
	//由单词得分计算该句的得分和等级
	public static void calculateLineScore(HDCaptionModel line, ArrayList<WordScore> wordScores){
		// addAll stores the same WordScore objects, so the per-level scoring below, which mutates
		// them, is also visible through line.wordScores.
		line.wordScores.clear();
		line.wordScores.addAll(wordScores);
		
		HDSceneInfoModel sceneModel = LessonCacheManager.getInstance().getCurScene();
		// A null scene falls back to the junior rules, and any level other than 1 or 2 uses the
		// senior rules.
		int sceneLevel = 1;
		if(sceneModel != null)
			sceneLevel = sceneModel.level;
		if(sceneLevel == 1)
		{
			caculateJuniorLevelWordScore(wordScores);
		}
		else if(sceneLevel == 2)
		{
			caculateMediumLevelWordScore(wordScores);
		}
		else
		{
			caculateSeniorLevelWordScore(wordScores);
		}
		
		float total = 0;
		boolean haveRed = false;
		// Stays true only if every word scores above 0.6. An empty list leaves it true, but its
		// average of 0 is caught by the first branch below.
		boolean allHignScore = true;
		for (WordScore wordScore : wordScores)
		{
			if(wordScore.level == ScoreColor.RED)
				haveRed = true;
			
			total += wordScore.score;
			if(wordScore.score <= 0.6f){
				allHignScore = false;
			}
			
			//将单词颜色信息缓存
			LessonCacheManager.getInstance().addWordVoice(wordScore.word, wordScore.level);
		}
		
		// Levels are tested in order. Words scored 0.9 and 0.8 average 0.85 with all above 0.6,
		// giving level 3 and 1.02. Words scored 0.6 and 0.4 average 0.5 with no red, giving level
		// 1. Red words always score 0, so a line with red never reaches level 3.
		line.speakAverWordScore = wordScores.isEmpty() ? 0 : total / wordScores.size();
		if(line.speakAverWordScore < 0.4f)
			line.speakLevel = 0;
		else if(allHignScore)
		{
			line.speakLevel = 3;
			line.speakAverWordScore *= 1.2f;
		}
		else if(haveRed == false && line.speakAverWordScore >= 0.6f)
		{
			line.speakLevel = 2;
			line.speakAverWordScore *= 1.1f;
		}
		else if( line.speakAverWordScore >= 0.4f)
		{
			line.speakLevel = 1;
		}
		
		line.endFlag = true;
	}
	
	/**
	 * score holds the averaged word score after any bonus; fingleNum takes the same 0–3 values as
	 * speakLevel.
	 */
	public static class RecognizeResult
	{
		public float score;
		public int fingleNum;
	}
	/**
	 * Applies the same rules as calculateLineScore, but the scene level comes from the caller and
	 * nothing is cached. It still overwrites score and level on the passed WordScore objects.
	 */
	public static RecognizeResult calculateRecognizeScore( int sceneLevel,ArrayList<WordScore> wordScores){
		RecognizeResult  result = new RecognizeResult(); 
		
		if(sceneLevel == 1)
		{
			caculateJuniorLevelWordScore(wordScores);
		}
		else if(sceneLevel == 2)
		{
			caculateMediumLevelWordScore(wordScores);
		}
		else
		{
			caculateSeniorLevelWordScore(wordScores);
		}
		
		float total = 0;
		boolean haveRed = false;
		boolean allHignScore = true;
		for (WordScore wordScore : wordScores)
		{
			if(wordScore.level == ScoreColor.RED)
				haveRed = true;
			
			total += wordScore.score;
			if(wordScore.score <= 0.6f){
				allHignScore = false;
			}
		}
		
		result.score = wordScores.isEmpty() ? 0 : total / wordScores.size();
		
		result.fingleNum = 0;
		if(result.score < 0.4f)
			result.fingleNum = 0;
		else if(allHignScore)
		{
			result.fingleNum = 3;
			result.score *= 1.2f;
		}
		else if(haveRed == false && result.score >= 0.6f)
		{
			result.fingleNum = 2;
			result.score *= 1.1f;
		}
		else if( result.score >= 0.4f)
		{
			result.fingleNum = 1;
		}
		
		return result;
	}
	
    /**
     * For errorType 1, a confidence above 0.2 scores confidence + 0.2 (0.5 gives 0.7, green).
     * Other error types get flat values: 0.6 green from confidence 0.6 up, 0.4 yellow above 0.2.
     * Anything else is 0 and red.
     */
    private  static  void  caculateJuniorLevelWordScore(ArrayList< WordScore > wordScores)
    {
    	for (WordScore wordScore:wordScores)
    	{
    		if(wordScore.errorType == 1)
    		{
    			if(wordScore.confidence > 0.2f)
    			{
    				wordScore.score = wordScore.confidence + 0.2f;
    				wordScore.level = ScoreColor.GREEN;
    			}
    			else
    			{
    				wordScore.score = 0;
    				wordScore.level = ScoreColor.RED;
    			}
    		}
    		else
    		{
    			if(wordScore.confidence >= 0.6f)
    			{
    				wordScore.score = 0.6f;
    				wordScore.level = ScoreColor.GREEN;
    			}
    			else if(wordScore.confidence > 0.2f)
    			{
    				wordScore.score = 0.4f;
    				wordScore.level = ScoreColor.YELLOW;
    			}
    			else
    			{
    				wordScore.score = 0;
    				wordScore.level = ScoreColor.RED;
    			}
    		}
    	}
    		
    }
    /**
     * For errorType 1, a confidence above 0.3 scores confidence + 0.1 (green), above 0.2 scores
     * the confidence itself (0.25 gives 0.25, yellow). Other error types get flat values: 0.4
     * green or 0.2 yellow.
     */
    private  static  void  caculateMediumLevelWordScore(ArrayList< WordScore > wordScores)
    {
    	for (WordScore wordScore:wordScores)
    	{
    		if(wordScore.errorType == 1)
    		{
    			if(wordScore.confidence > 0.3f)
    			{
    				wordScore.score = wordScore.confidence + 0.1f;
    				wordScore.level = ScoreColor.GREEN;
    			}
    			else if(wordScore.confidence > 0.2f)
    			{
    				wordScore.score = wordScore.confidence;
    				wordScore.level = ScoreColor.YELLOW;
    			}
    			else
    			{
    				wordScore.score = 0;
    				wordScore.level = ScoreColor.RED;
    			}
    		}
    		else
    		{
    			if(wordScore.confidence >= 0.6f)
    			{
    				wordScore.score = 0.4f;
    				wordScore.level = ScoreColor.GREEN;
    			}
    			else if(wordScore.confidence > 0.2f)
    			{
    				wordScore.score = 0.2f;
    				wordScore.level = ScoreColor.YELLOW;
    			}
    			else
    			{
    				wordScore.score = 0;
    				wordScore.level = ScoreColor.RED;
    			}
    		}
    	}
    }
    
    /**
     * Same as the medium rules, except the green cutoff for errorType 1 rises from 0.3 to 0.4, so
     * 0.35 is yellow here.
     */
    private  static  void  caculateSeniorLevelWordScore(ArrayList< WordScore > wordScores)
    {
    	for (WordScore wordScore:wordScores)
    	{
    		if(wordScore.errorType == 1)
    		{
    			if(wordScore.confidence > 0.4f)
    			{
    				wordScore.score = wordScore.confidence + 0.1f;
    				wordScore.level = ScoreColor.GREEN;
    			}
    			else if(wordScore.confidence > 0.2f)
    			{
    				wordScore.score = wordScore.confidence;
    				wordScore.level = ScoreColor.YELLOW;
    			}
    			else
    			{
    				wordScore.score = 0;
    				wordScore.level = ScoreColor.RED;
    			}
    		}
    		else
    		{
    			if(wordScore.confidence >= 0.6f)
    			{
    				wordScore.score = 0.4f;
    				wordScore.level = ScoreColor.GREEN;
    			}
    			else if(wordScore.confidence > 0.2f)
    			{
    				wordScore.score = 0.2f;
    				wordScore.level = ScoreColor.YELLOW;
    			}
    			else
    			{
    				wordScore.score = 0;
    				wordScore.level = ScoreColor.RED;
    			}
    		}
    	}
    }
	
	/**
	 * 根据关卡难度调整系数
	 */
	private static float getScoreRatio() {
		// A null scene counts as level 1; any level above 2 gets the largest ratio.
		HDSceneInfoModel scene = LessonCacheManager.getInstance().getCurScene();
		if (scene == null || scene.level == 1) {
			return 1.0f;
		} else if (scene.level == 2) {
			return 1.10f;
		} else {
			return 1.15f;
		}
	}

	/**
	 * 解析并统计返回的英文评分结果
	 */
	public static ArrayList<WordScore> parseRecognizeStr(String recResult)
	{
		// Tokens are separated by single spaces and fields by ':'. Tokens with fewer than five
		// fields are skipped. Field 0 is the word, field 1 the confidence, and field 4 the error
		// type, optionally followed by ';' and error details; fields 2 and 3 are ignored.
		GyLog.d("parseRecognizeResult："+ recResult);
		ArrayList<WordScore> wordScores = new ArrayList<WordScore>();
		if (!TextUtils.isEmpty(recResult))
		{
			String results[] = recResult.split(" ");
			if (results != null)
			{
				int len = results.length;
				for (int i = 0; i < len; i++)
				{
					String[] value = results[i].split(":");

					if (value != null && value.length > 4)
					{
						GyLog.d("Result No." + i + ":" + results[i]);
						// A number that fails to parse drops only this token; the loop goes on
						// with the next one.
						try {
							WordScore wordScore = new WordScore();
							wordScore.word = value[0];
							wordScore.confidence = Float.parseFloat(value[1]);
							//以分号区分错误类型
							if(value[4].indexOf(";") > 0)
							{
								wordScore.errorType = Float.parseFloat(value[4].substring(0, value[4].indexOf(";")));
								//具体错误类型
								wordScore.errors = value[4].substring(value[4].indexOf(";") + 1);
							}
							else
								wordScore.errorType = Float.parseFloat(value[4]);
							wordScores.add(wordScore);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		return wordScores;
	}
	
	/**
	 * A null word or empty errors counts as valid. The check only runs when errors has no comma
	 * and matches by substring, so "ErrorType04" is rejected but "ErrorType04,ErrorType13" passes.
	 */
	public static boolean isErrorTypeValid(WordScore wordScore){
		if(null == wordScore)
			return true;
		if(TextUtils.isEmpty(wordScore.errors))
			return true;
		//如果里面有非法的错误类型，该单词得分无效
		if(wordScore.errors.indexOf(",") == -1){
			for (String typeString : invalidErrorTypes) {
				if(wordScore.errors.indexOf(typeString) != -1){
					return false;
				}
			}
		}
		
		return true;
	}

	/**
	 * 格式化总评分显示
	 */
	public static String formatLessonScore(float score) {
		// Caps at 10 before formatting. The ".0" pattern prints no integer digit below 1, so 0.5
		// gives ".5", then "0.5". Values that round up to 10, such as 9.96 giving "10.0", are
		// shortened to "10". No Locale is passed, so the separator follows the device locale.
		float f = score > 10 ? 10 : score;
		DecimalFormat df = new DecimalFormat(".0");
		String scoreStr = df.format(f);
		if (scoreStr.startsWith("10")) {
			scoreStr = "10";
		}
		if (scoreStr.startsWith(".")) {
			// score "< 1"
			scoreStr = "0" + scoreStr;
		}
		return scoreStr;
	}
	
	/**
	 * Text that is not a number is logged and returned unchanged.
	 */
	public static String formatLessonScore(String scoreS) {
		try {
			float score = Float.parseFloat(scoreS);
			scoreS = formatLessonScore(score);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return scoreS;
	}
	
	/**
	 * Text that is not a number is logged and returned unchanged.
	 */
	public static String formatStuScore(String scoreS) {
		try {
			float score = Float.parseFloat(scoreS);
			scoreS = formatStuScore(score);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return scoreS;
	}
	
	/**
	 * Unlike formatLessonScore there is no cap at 10, so 12.34 gives "12.3".
	 */
	public static String formatStuScore(float score) {
		DecimalFormat df = new DecimalFormat(".0");
		String scoreStr = df.format(score);
		if (scoreStr.startsWith(".")) {
			// score "<1"
			scoreStr = "0" + scoreStr;
		}
		return scoreStr;
	}
	
	/**
	 * position sets the number of fixed decimals. With position 2, 3.14159 gives "3.14" and 0.5
	 * gives ".50", which becomes "0.50". Locale.US keeps the separator '.'.
	 */
	public static String formatDecimals(float score, int position) {
		String formatStr = "#.";
		for (int i=0; i< position; i++) {
			formatStr += "0";
		}
		DecimalFormat df = new DecimalFormat(formatStr, new DecimalFormatSymbols(Locale.US));
		String res = df.format(score);
		if (res.startsWith(".")) {
			res = "0" + res;
		}
		
		return res;
	}
}
