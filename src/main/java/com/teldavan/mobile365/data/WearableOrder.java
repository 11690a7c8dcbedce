/*
 * Plain holder for an order entered on the watch: address, place, date, client, kind, driver and
 * an upload flag, each read and written through accessors.
 */
package com.teldavan.mobile365.data;

/**
 * An order entered on the watch, kept until it is uploaded (uploaded = 1).
 */
public class WearableOrder {
	private int id = 0;
	private String adres = "";
	private String place = "";
	/**
	 * Unlike the text fields, which start empty, date starts as null, so readers of getDate must
	 * handle null.
	 */
	private String date = null;
	private String opdrachtgever = "";
	private String soort = "";
	private String chauffeur = "";
	/**
	 * Stays 0 until the order is uploaded.
	 */
	private int uploaded = 0;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public void setAdres(String adres) {
		this.adres = adres;
	}

	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}

	public String getOpdrachtgever() {
		return opdrachtgever;
	}
	public void setOpdrachtgever(String opdrachtgever) {
		this.opdrachtgever = opdrachtgever;
	}

	public String getSoort() {
		return soort;
	}
	public void setSoort(String soort) {
		this.soort = soort;
	}

	public void setChauffeur(String chauffeur) {
		this.chauffeur = chauffeur;
	}

	public int getUploaded() {
		return uploaded;
	}
	public void setUploaded(int uploaded) {
		this.uploaded = uploaded;
	}
}
