/*
 * Holds one message-like record as plain private fields, with a getter and a setter for each, and
 * adds no logic beyond storing and returning values. Implementing Serializable lets instances go
 * through Java serialization, which works because every field is a String, an int or a boolean.
 */
package com.oblelio.mm.patient.data;

import java.io.Serializable;

public class Message2 implements Serializable {
	/**
	 * The int fields id, count, rank and weight stay 0 until their setters are called.
	 */
	private int id;
	private String title;
	private String content;
	private String imageUrl;
	private String linkUrl;
	private String time;
	private String type;
	
	private int count;
	private String status;
	
	private String desc;
	private String name;
	private String phone;
	private String label;
	
	private String city;
	private String address;
	private String remark;
	/**
	 * Set to false explicitly; isRead and setRead are its only accessors.
	 */
	private boolean read = false;
	
	/**
	 * price, score and level are kept as text, so callers must parse them before comparing or
	 * adding them. Compared as strings they sort by character, for example "10" before "9".
	 */
	private String price;
	private String score;
	private String level;
	
	private String extra;
	private int rank;
	private int weight;
	
	/**
	 * Getters and setters come in no particular order. Each one reads or writes only the field of
	 * the same name.
	 */
	public int getId() {
		return this.id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setRead(boolean read) {
		this.read = read;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getContent() {
		return this.content;
	}
	
	public void setRank(int rank) {
		this.rank = rank;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public String getImageUrl() {
		return this.imageUrl;
	}
	
	public void setWeight(int weight) {
		this.weight = weight;
	}
	
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	
	public String getLinkUrl() { 
		return this.linkUrl;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
	public String getTime() {
		return this.time;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public int getCount() {
		return this.count;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public String getStatus() {
		return this.status;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public String getType() {
		return this.type;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getDesc() {
		return this.desc;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getPhone() {
		return this.phone;
	}
	
	public void setCity(String city) {
		this.city = city;
	}
	
	public String getAddress() {
		return this.address;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public String getCity() {
		return this.city;
	}
	
	public void setPrice(String price) {
		this.price = price;
	}
	
	public String getRemark() {
		return this.remark;
	}
	
	public void setScore(String score) {
		this.score = score;
	}
	
	public String getPrice() {
		return this.price;
	}
	
	public void setLevel(String level) {
		this.level = level;
	}
	
	public String getScore() {
		return this.score;
	}
	
	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	public String getLevel() {
		return this.level;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getExtra() {
		return this.extra;
	}
	
	/**
	 * This boolean getter uses the is prefix rather than get.
	 */
	public boolean isRead() {
		return this.read;
	}
	
	public int getRank() {
		return this.rank;
	}
	
	public int getWeight() {
		return this.weight;
	}
	
	public String getLabel() {
		return this.label;
	}
}
