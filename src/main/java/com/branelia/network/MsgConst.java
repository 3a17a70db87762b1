/*
 * Loads server error messages from the error_types.txt asset into a static map keyed by code,
 * reading tab-separated lines after a skipped header line.
 */
package com.branelia.network;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

public class MsgConst {
	
	public static HashMap<String, String> flagMessages =
		new HashMap<String, String>();
	
	public static void loadErrorMsg(Context context) {
		BufferedReader buff = null;
		
		try {
			AssetManager am = context.getAssets();
			buff = new BufferedReader(new InputStreamReader(am.open("error_types.txt")));
			buff.readLine(); // 跳过第一行
			String line = buff.readLine();
			
			flagMessages.clear();
			// Reading stops at the end of the file or at the first empty line. A line
			// "code<tab>text" maps code to text, and a line without a tab is skipped.
			while (!TextUtils.isEmpty(line)) {
                
				String[] strs = line.split("\t");
				
				if (strs != null && strs.length > 1)
					flagMessages.put(strs[0], strs[1]);
				
                line = buff.readLine();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (buff != null) {
				try {
					buff.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	

}
