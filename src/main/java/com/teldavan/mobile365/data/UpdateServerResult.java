package com.teldavan.mobile365.data;

/**
 * Reply of a server update: status code (0 is success), message, new row id and linked row id.
 */
public class UpdateServerResult {
	private Integer statusCode = -1;
	private String statusMsg = "";
	private Integer insertedRecordId = -1;
	private Integer linkeDataId = -1;

	public Integer getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusMsg() {
		return statusMsg;
	}
	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}

	public Integer getInsertedRecordId() {
		return insertedRecordId;
	}
	public void setInsertedRecordId(Integer insertedRecordId) {
		this.insertedRecordId = insertedRecordId;
	}

	public Integer getLinkeDataId() {
		return linkeDataId;
	}
	public void setLinkeDataId(Integer linkeDataId) {
		this.linkeDataId = linkeDataId;
	}
}
