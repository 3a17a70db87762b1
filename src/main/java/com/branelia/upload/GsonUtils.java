/*
 * Turns a list of upload tasks of mixed subclasses into one JSON string and back. Each task's
 * runtime class name is stored next to its own JSON, so toObject can rebuild the right subclass
 * with Gson.
 */
package com.branelia.upload;

import android.text.TextUtils;

import com.cyrerex.lib.http.GsonHelper;

import java.util.ArrayList;

public class GsonUtils {

	private static class ItemClass {
		String className;
		String classContent;
	}

	private static class ArrayClass {
		ArrayList<ItemClass> items = new ArrayList<ItemClass>();
	}

	/**
	 * A null list gives a document with an empty items array. For example, one UploadScoreTask
	 * becomes an item whose className is com.branelia.upload.UploadScoreTask and whose
	 * classContent holds that task's JSON as a nested string.
	 */
	public static String toJson(ArrayList<UploadTask> array) {
		ArrayClass arrayClass = new ArrayClass();
		if (array != null) {
			ItemClass item;
			for (UploadTask task : array) {
				item = new ItemClass();
				arrayClass.items.add(item);
				item.className = task.getClass().getName();
				item.classContent = GsonHelper.toJson(task);
			}
		}
		return GsonHelper.toJson(arrayClass);
	}

	public static ArrayList<UploadTask> toObject(String json) {
		ArrayList<UploadTask> array = new ArrayList<UploadTask>();
		if (!TextUtils.isEmpty(json)) {
			ArrayClass arrayClass = GsonHelper.getGson().fromJson(json, ArrayClass.class);
			if (arrayClass != null && arrayClass.items != null) {
				Class<?> clz;
				Object object;
				for (ItemClass item : arrayClass.items) {
					try {
						// An unknown class name is logged and skipped, and a parsed object that is
						// not an UploadTask is dropped. Only ClassNotFoundException is caught, so
						// malformed JSON still throws out of this method.
						clz = Class.forName(item.className);
						if (clz != null) {
							object = GsonHelper.getGson().fromJson(item.classContent, clz);
							if (object != null && object instanceof UploadTask) {
								array.add((UploadTask) object);
							}
						}
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return array;
	}

}
