/*
 * Holds one row of the coupon table as plain fields with getters and setters. CouponDao fills it
 * column by column when reading and reads it back field by field when inserting. No setter checks
 * or converts its input, so nulls are stored as given.
 */
package com.oblelio.mm.patient.data;

public class Coupon {
	/**
	 * CouponDao sets this from the row when reading. Its insert leaves id out, so SQLite assigns
	 * the id and a value set here is never written.
	 */
	private int id;
	private String couponId;
	private String couponType;
	private String couponState;
	private String couponName;
	private String couponDesc;
	private String couponStart;
	private String couponEnd;
	private String couponIcon;
	/**
	 * The only int field besides id, so it is 0 until set.
	 */
	private int couponMoney;
	/**
	 * CouponDao groups rows by this text: 'all' rows are read and cleared by getAllCoupons and
	 * deleteAllCoupons, and 'use' rows by getUsedCoupons and deleteUsedCoupons.
	 */
	private String localType;
	private String couponCount;
	private String servType;

	public String getCouponId() {
		return couponId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCouponType() {
		return couponType;
	}

	public void setCouponMoney(int couponMoney) {
		this.couponMoney = couponMoney;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public String getCouponState() {
		return couponState;
	}

	public void setCouponState(String couponState) {
		this.couponState = couponState;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getCouponDesc() {
		return couponDesc;
	}

	public void setCouponDesc(String couponDesc) {
		this.couponDesc = couponDesc;
	}

	public String getCouponStart() {
		return couponStart;
	}

	public void setCouponStart(String couponStart) {
		this.couponStart = couponStart;
	}

	public String getCouponEnd() {
		return couponEnd;
	}

	public void setCouponEnd(String couponEnd) {
		this.couponEnd = couponEnd;
	}

	public String getCouponIcon() {
		return couponIcon;
	}

	public void setCouponIcon(String couponIcon) {
		this.couponIcon = couponIcon;
	}

	public int getCouponMoney() {
		return this.couponMoney;
	}

	public void setLocalType(String localType) {
		this.localType = localType;
	}

	public String getLocalType() {
		return localType;
	}
	
	public void setCouponCount(String couponCount) {
		this.couponCount = couponCount;
	}
	
	public String getCouponCount() {
		return this.couponCount;
	}
	
	public void setServType(String servType) {
		this.servType = servType;
	}
	
	public String getServType() {
		return this.servType;
	}

}
