/*
 * Reflection-based mapping between JSON and annotated classes. parse builds the target with its
 * no-arg constructor, walks the class and its superclasses, and sets each annotated field through
 * readValue, which recurses for nested objects and lists. toJSON goes the other way: scalars pass
 * through unchanged, maps are written key by key, and other objects contribute their annotated
 * fields along the class chain. Parsing turns any error into null, while toJSON throws.
 */
package mobi.zendanix.sdk.json;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.zendanix.sdk.util.Logger;

/**
 * 按@JSONField注解在JSON与对象之间转换，包括父类的字段、嵌套对象和List
 */
public class JSONParser {

	/**
	 * 解析JSON文本，文本为空或无法解析时返回null
	 */
	public static <T> T parse(Class<T> clazz, String json) {
		if (json == null) {
			return null;
		}
		try {
			return fromJSON(clazz, new JSONObject(json));
		} catch (Exception ex) {
			Logger.e(ex);
			return null;
		}
	}

	private static <T> T fromJSON(Class<T> clazz, JSONObject json)
			throws Exception {
		// Needs a no-arg constructor callable from here; otherwise the exception reaches parse and
		// the result is null.
		T object = clazz.getDeclaredConstructor().newInstance();
		// Walking up to Object picks up inherited fields, so a ServerResponse subclass also gets
		// code and message.
		for (Class<?> c = clazz; c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				JSONField jsonField = field.getAnnotation(JSONField.class);
				// keys that are absent or null leave the field at its default
				if (jsonField == null || json.isNull(jsonField.value())) {
					continue;
				}
				field.setAccessible(true);
				// A value of the wrong type, such as an object where an int is expected, throws a
				// JSONException that makes the whole parse return null, not just this field.
				field.set(object, readValue(json, jsonField.value(),
						field.getType(), field.getGenericType()));
			}
		}
		return object;
	}

	private static Object readValue(JSONObject json, String key,
			Class<?> type, Type genericType) throws Exception {
		// Only String, boolean, int and double are read as scalars; any other type, long or boxed
		// Integer included, falls to the nested-object branch at the end.
		if (type == String.class) {
			return json.getString(key);
		} else if (type == boolean.class) {
			return json.getBoolean(key);
		} else if (type == int.class) {
			return json.getInt(key);
		} else if (type == double.class) {
			return json.getDouble(key);
		} else if (type == List.class) {
			// The element class comes from the field's generic type, so the field must be declared
			// as List<X> with a concrete X, and each array element must be a JSON object.
			Class<?> itemType = (Class<?>) ((ParameterizedType) genericType)
					.getActualTypeArguments()[0];
			JSONArray array = json.getJSONArray(key);
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(fromJSON(itemType, array.getJSONObject(i)));
			}
			return list;
		}
		// Any other field type is treated as a nested annotated object under this key.
		return fromJSON(type, json.getJSONObject(key));
	}

	/**
	 * 将Map或带@JSONField注解的对象转为JSON，字符串、数字和布尔值原样返回
	 */
	public static Object toJSON(Object value) throws JSONException,
			IllegalAccessException {
		if (value == null) {
			// Null becomes JSONObject.NULL, so the key is still written, with a JSON null value.
			return JSONObject.NULL;
		}
		if (value instanceof String || value instanceof Number
				|| value instanceof Boolean) {
			return value;
		}
		JSONObject json = new JSONObject();
		// Keys go through String.valueOf, so an Integer key 1 becomes "1"; values recurse, so
		// nested maps and annotated objects are converted too.
		if (value instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				json.put(String.valueOf(entry.getKey()),
						toJSON(entry.getValue()));
			}
			return json;
		}
		// A value with no annotated fields anywhere in its class chain, a List included, becomes
		// an empty object.
		for (Class<?> c = value.getClass(); c != Object.class; c = c
				.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				JSONField jsonField = field.getAnnotation(JSONField.class);
				if (jsonField != null) {
					field.setAccessible(true);
					json.put(jsonField.value(), toJSON(field.get(value)));
				}
			}
		}
		return json;
	}
}
