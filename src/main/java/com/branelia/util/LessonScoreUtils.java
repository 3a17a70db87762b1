/*
 * Computes and formats a lesson's speaking score. calculateSpeakScore stores ten times the mean of
 * the speaking lines' average word scores in model.speakScore, getSpeakScore reads it back clamped
 * to 0..10, and formatFloat renders a float with a fixed number of decimals.
 */
package com.branelia.util;

import com.branelia.network.model.HDCaptionModel;
import com.branelia.network.model.HDLessonInfoModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LessonScoreUtils {

	private static String [] errorTypes = {
		"ErrorType04",  
		"ErrorType13",  
		"ErrorType15",  
		"ErrorType17",  
		"ErrorType20",	
	};
	
	public static float getSpeakScore(HDLessonInfoModel model) {
		if (model.speakScore > 10) 
			return 10;
		if (model.speakScore < 0) 
			return 0;
		return model.speakScore;   
	}

	public static String formatFloat(float num, int saveNumCount) {
		// For saveNumCount 2 the pattern is "#.00": 3.14159 gives "3.14" and 0.5 gives ".50".
		String formatString = "#.";
		for (int i = 0; i < saveNumCount; i++) {
			formatString += "0";
		}
		DecimalFormat df = new DecimalFormat(formatString);
		String result = df.format(num);
		// The "#" integer part prints nothing for zero, so a leading "0" is added back, turning
		// ".50" into "0.50".
		if (result.startsWith(".")) 
			result = "0" + result;
		return result;
	}

	public static void calculateSpeakScore(HDLessonInfoModel model, ArrayList<HDCaptionModel> list) {
		float totalAverScore = 0;
		int lineCount = 0;
		
		for (HDCaptionModel captionModel : list) {
			if (captionModel.isSpeakLine()) {
				totalAverScore += captionModel.speakAverWordScore; 
				lineCount++;
			}
		}
		// Mean of per-line averages scaled by 10: line scores 0.8 and 0.6 give 7.0. With no
		// speaking lines the score stored is 0.
		model.speakScore = lineCount == 0 ? 0 : totalAverScore / lineCount * 10;
	} 	

}
