package com.teldavan.mobile365.data;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A line for the local log table; the timestamp is taken when it is saved.
 */
public class Log {
	private String type = "";
	private String description = "";

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public String getTimestampNow() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
