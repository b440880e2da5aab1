/*
 * Holds one row of the contact table; ContactDao fills every column field on read, sends all
 * fields except id on insert, and uses id as the match key on update.
 */
package com.oblelio.mm.patient.data;

public class Contact {

	/**
	 * Row id. ContactDao.update selects its row by this value, not by contactId, so a Contact
	 * meant for update should come from a read.
	 */
	private int id;
	/**
	 * Lookup key for findByContactId, exists, deleteByContactId and setDefault.
	 */
	private String contactId;
	private String contactName;
	private String contactPhone;
	private String contactCity;
	/**
	 * City, area and street each have a name column and a separate code column, stored
	 * independently.
	 */
	private String contactCityCode;
	private String contactArea;
	private String contactAreaCode;
	private String contactStreet;
	private String contactStreetCode;
	private String contactAddr;
	private String contactRemark;
	/**
	 * Holds the text 'true' or 'false'. ContactDao compares these exact strings, so any other
	 * value, such as 'TRUE' or null, makes the contact neither the default nor part of listAll.
	 */
	private String contactIsDefault;
	/**
	 * Stored as free text; nothing here checks its values.
	 */
	private String contactSex;
	private boolean selected = false;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public String getContactId() {
		return contactId;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactCity(String contactCity) {
		this.contactCity = contactCity;
	}

	public String getContactCity() {
		return contactCity;
	}

	public void setContactCityCode(String contactCityCode) {
		this.contactCityCode = contactCityCode;
	}

	public String getContactCityCode() {
		return contactCityCode;
	}

	public void setContactArea(String contactArea) {
		this.contactArea = contactArea;
	}

	public String getContactArea() {
		return contactArea;
	}

	public void setContactAreaCode(String contactAreaCode) {
		this.contactAreaCode = contactAreaCode;
	}

	public String getContactAreaCode() {
		return contactAreaCode;
	}

	public void setContactStreet(String contactStreet) {
		this.contactStreet = contactStreet;
	}

	public String getContactStreet() {
		return contactStreet;
	}

	public void setContactStreetCode(String contactStreetCode) {
		this.contactStreetCode = contactStreetCode;
	}

	public String getContactStreetCode() {
		return contactStreetCode;
	}

	public void setContactAddr(String contactAddr) {
		this.contactAddr = contactAddr;
	}

	public String getContactAddr() {
		return contactAddr;
	}

	public void setContactRemark(String contactRemark) {
		this.contactRemark = contactRemark;
	}

	public String getContactRemark() {
		return contactRemark;
	}

	public void setContactIsDefault(String contactIsDefault) {
		this.contactIsDefault = contactIsDefault;
	}

	public String getContactIsDefault() {
		return contactIsDefault;
	}

	public void setContactSex(String contactSex) {
		this.contactSex = contactSex;
	}

	public String getContactSex() {
		return contactSex;
	}
}
