/*
 * Plain holder for one row of the local user table, filled by UserManager.queryUser and written by
 * its insert and update methods.
 */
package com.oblelio.mm.patient.data;

public class UserInfo {

	/**
	 * ID
	 */
	private int id;
	/**
	 * 当前用户
	 */
	private String userId;
	/**
	 * 用户昵称
	 */
	private String nickName;

	/**
	 * 手机号码
	 */
	private String phone;

	/**
	 * 用户等级
	 */
	private String level;

	/**
	 * 头像
	 */
	private String headerPic;

	/**
	 * 认证
	 */
	private String verify;
	
	/**
	 * 余额
	 */
	private long balance;

	public UserInfo() {

	}

	/**
	 * Row id set by queryUser; updateUser matches on it, so a UserInfo that never came from
	 * queryUser has 0 here.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setBalance(long tBalance) {
		balance = tBalance;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * logout and clearLocalData save this value as lastestUser in clientConfig.
	 */
	public String getPhone() {
		return phone;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLevel() {
		return level;
	}

	public void setHeaderPic(String headerPic) {
		this.headerPic = headerPic;
	}

	public String getHeaderPic() {
		return headerPic;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	public String getVerify() {
		return verify;
	}
	public long getBalance() {
		return balance;
	}
}
