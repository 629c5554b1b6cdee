/*
 * Thin fastjson wrappers that never pass on parse errors: getObjectDatas returns null on failure,
 * while getArrayDatas returns an empty list both on failure and when fastjson yields null, so
 * callers can iterate without a check.
 */
package com.vallelor.ms.utils;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;

/**
 * JSON文本与实体类之间的转换
 */
public class JsonPaser {

	public static <T> T getObjectDatas(Class<T> clazz, String json) {
		try {
			return JSON.parseObject(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> List<T> getArrayDatas(Class<T> clazz, String json) {
		try {
			List<T> list = JSON.parseArray(json, clazz);
			return list == null ? new ArrayList<T>() : list;
		} catch (Exception e) {
			return new ArrayList<T>();
		}
	}
}
