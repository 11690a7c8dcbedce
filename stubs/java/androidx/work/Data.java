// Stand-in for androidx.work.Data (Google's Maven is not reachable): the key/value input of a work
// request. Values are kept as given (also objects that are not strings or numbers).
package androidx.work;

import java.util.Collections;
import java.util.HashMap;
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

	public Map<String, Object> getKeyValueMap() {
		return values;
	}

	public static final class Builder {
		private final Map<String, Object> values = new HashMap<>();

		public Builder putString(String key, String value) {
			values.put(key, value);
			return this;
		}

		public Builder putAll(Map<String, Object> map) {
			values.putAll(map);
			return this;
		}

		public Data build() {
			return new Data(new HashMap<>(values));
		}
	}
}
