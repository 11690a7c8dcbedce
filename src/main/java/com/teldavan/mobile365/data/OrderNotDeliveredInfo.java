package com.teldavan.mobile365.data;

/**
 * A reason why an order was not delivered. The spinner shows the description.
 */
public class OrderNotDeliveredInfo {
	private Integer id = -1;
	private String naam = "";
	private String description = "";

	public Integer getID() {
		return id;
	}
	public void setID(Integer id) {
		this.id = id;
	}

	public String getNaam() {
		return naam;
	}
	public void setNaam(String naam) {
		this.naam = naam;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return description;
	}
}
