// Stand-in for androidx.work.Data (Google's Maven is not reachable): the key/value input of a work
// request. As in the library, a value is null, a boolean, number or string, or an array of these;
// any other object is refused.
package androidx.work;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Data {
	private final Map<String, Object> values;

	private Data(Map<String, Object> values) {
		this.values = Collections.unmodifiableMap(values);
	}

	public String getString(String key) {
		Object value = values.get(key);
		return value instanceof String ? (String) value : null;
	}

	public byte[] getByteArray(String key) {
		Object value = values.get(key);
		return value instanceof byte[] ? (byte[]) value : null;
	}

	public Map<String, Object> getKeyValueMap() {
		return values;
	}

	public static final class Builder {
		private static final List<Class<?>> TYPES = Arrays.asList(Boolean.class, Byte.class, Integer.class, Long.class, Float.class,
				Double.class, String.class, boolean.class, byte.class, int.class, long.class, float.class, double.class);
		private final Map<String, Object> values = new HashMap<>();

		public Builder putString(String key, String value) {
			values.put(key, value);
			return this;
		}

		public Builder putAll(Map<String, Object> map) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				Object value = entry.getValue();
				Class<?> type = value == null ? null : value.getClass().isArray() ? value.getClass().getComponentType() : value.getClass();
				if (type != null && !TYPES.contains(type)) {
					throw new IllegalArgumentException("Key " + entry.getKey() + " has invalid type " + value.getClass());
				}
				values.put(entry.getKey(), value);
			}
			return this;
		}

		public Data build() {
			return new Data(new HashMap<>(values));
		}
	}
}
