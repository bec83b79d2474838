package com.mob.tools.utils;

import com.mob.tools.proguard.PublicMemberKeeper;

import java.util.HashMap;

/**
 * 序列化类，用以对象、HashMap 与 Json 字符串的相互转换，实际工作由 {@link HashonHelper} 完成
 */
@Deprecated
public class Hashon implements PublicMemberKeeper {
	/**
	 * Holds no state; each method delegates to static HashonHelper, so any instance behaves the
	 * same.
	 */
	public Hashon() {

	}

	/**
	 * 将HashMap序列化为Json字符串
	 * 
	 * @param hashMap 要序列化的HashMap
	 * @return 返回序列化后的Json String
	 */
	public <T> String fromHashMap(HashMap<String, T> hashMap) {
		return HashonHelper.fromHashMap(hashMap);
	}

	/**
	 * 将对象序列化为Json字符串
	 * 
	 * @param obj 可以任意类型对象
	 * @return 返回序列化后的Json String
	 */
	public String fromObject(Object obj) {
		return HashonHelper.fromObject(obj);
	}

	/**
	 * 将Json字符串反序列化到HashMap
	 * 
	 * @param json 要反序列化的Json字符串
	 * @return 返回反序列化后的HashMap
	 * 
	 */
	public <T> HashMap<String, T> fromJson(String json) {
		return HashonHelper.fromJson(json);
	}

	/**
	 * 将Json字符串反序列化为指定类型的对象
	 * 
	 * @param json json字符串
	 * @param clazz 对象的类型
	 * @return 返回反序列化后的对象
	 */
	public <T> T fromJson(String json, Class<T> clazz) {
		return HashonHelper.fromJson(json, clazz);
	}

	/**
	 * 格式化Json字符串
	 * 
	 * @param json 要格式化的json字符串
	 * @return 格式化后的json
	 */
	public String format(String json) {
		return HashonHelper.format(json);
	}

	/**
	 * Each byte is XORed with the constant's low byte and masked back to 8 bits, so applying this
	 * twice returns the original int.
	 */
	private static int xorBytes(int i) {
		int[] bytes = new int[4];
		bytes[0] = i & 0xFF;
		bytes[1] = (i >> 8) & 0xFF;
		bytes[2] = (i >> 16) & 0xFF;
		bytes[3] = (i >> 24) & 0xFF;
		for (int index = 0; index < bytes.length; index++) {
			bytes[index] = bytes[index] ^ 0x8D37F64A;
		}
		return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
	}
}
