package com.jalroria.aios.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * Json操作类
 * <p>通过此类可以进行对象和json的相互转化</p>
 * 使用方法：
 * <p>"对象"==>"Json"：JsonImp.toJson(Object object, Type type)
 * 或者：((JsonImp) Object).toJson()(Object为继承JsonImp的类)</p>
 * <p>"Json"==>"对象"：JsonImp.toObject(String str, Class<T> classOfT)</p>
 * <p>Type获取：new TypeToken<T>(){}.getType()</p>
 */
public class JsonImp {
	
	
	/**
	 * 对象==>"Json"
	 * @param object 对象（包含基本型对象和普通对象）
	 * @param type
	 * @return String 字符串Json
	 */
	public static String toJson(Object object, Type type) {
		String str = null;
		try {
			str = new Gson().toJson(object, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 对象==>"Json"
	 * @return String 字符串Json
	 */
	public String toJson() {
		return new Gson().toJson(this);
	}

	/**
	 * "Json" ==>普通对象
	 * @param str 字符串Json
	 * @param classOfT 对象类型
	 * @return <T>
	 */
	public static <T> T toObject(String str, Class<T> classOfT){
		T t = null;
		try {
			t = new Gson().fromJson(str, classOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
	
	/**
	 * "Json" ==>对象（List,Map）
	 * @param str 字符串Json
	 * @param type 对象类型
	 * @return <T>
	 */
	public static <T> T toList(String str,Type type) {
		T t = null;
		try {
			t = new Gson().fromJson(str, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	public static <T> LinkedList<T> toLinkList(String str, Class<T> classOfT) {
		LinkedList<T> t = null;
		try {
			Type type = TypeToken.getParameterized(LinkedList.class, classOfT).getType();
			t = new Gson().fromJson(str, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
}
