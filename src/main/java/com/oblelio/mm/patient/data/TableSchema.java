/*
 * Keeps the CREATE TABLE statements for the app's twelve local tables as string constants. It
 * collects them, in a fixed order, into one static list when the class loads. Every statement uses
 * IF NOT EXISTS, so running the whole list again on a database that already has these tables
 * leaves the tables and their rows unchanged.
 */
package com.oblelio.mm.patient.data;

import java.util.ArrayList;

public class TableSchema {
	/**
	 * Every table has an id INTEGER PRIMARY KEY with autoincrement, so SQLite assigns increasing
	 * ids and does not reuse the ids of deleted rows. VARCHAR without a length has text affinity
	 * in SQLite and sets no length limit.
	 */
	private static String userTable = "CREATE TABLE IF NOT EXISTS user(id INTEGER PRIMARY KEY autoincrement,userId VARCHAR,verify VARCHAR,nickName VARCHAR,phone VARCHAR,level VARCHAR,balance INTEGER,headerPic VARCHAR)";
	private static String healthCardTable = "CREATE TABLE IF NOT EXISTS healthCard(id INTEGER PRIMARY KEY autoincrement,healthCardId VARCHAR,name VARCHAR,sex VARCHAR,headerPic VARCHAR,relation VARCHAR,weight VARCHAR,height VARCHAR,birthday VARCHAR,phone VARCHAR,address VARCHAR,medicalHis VARCHAR,medicalHisPic VARCHAR)";
	private static String businessTable = "CREATE TABLE IF NOT EXISTS business(id INTEGER PRIMARY KEY autoincrement,bussId VARCHAR,bussType VARCHAR,bussDesc VARCHAR,detail VARCHAR,iconUrl VARCHAR,bussName VARCHAR,firstText VARCHAR,secondText VARCHAR,servTime VARCHAR,servPrice INTEGER,servOldPrice INTEGER,actives VARCHAR,isDelete INTEGER,weight INTEGER)";
	/**
	 * Numbers such as the score columns are stored as text here, next to true INTEGER columns like
	 * drStatus, so readers must choose getString or getInt to match each column.
	 */
	private static String doctorTable = "CREATE TABLE IF NOT EXISTS doctor(id INTEGER PRIMARY KEY autoincrement,drId VARCHAR,drName VARCHAR,drPhone VARCHAR,drLevel VARCHAR,drSex VARCHAR,drType VARCHAR,isFavorite VARCHAR,localType VARCHAR,drStatus INTEGER,firstComment VARCHAR,serviceScore VARCHAR,timeScore VARCHAR,skillScore VARCHAR,commentNum VARCHAR,headPic VARCHAR,serviceNum VARCHAR,serviceArea VARCHAR,experience VARCHAR,isDelete INTEGER,weight INTEGER)";
	private static String ordersTable = "CREATE TABLE IF NOT EXISTS orders(id INTEGER PRIMARY KEY autoincrement,orderId VARCHAR,servName VARCHAR,servType VARCHAR,drAvatar VARCHAR,drName VARCHAR,drPhone VARCHAR,servTime VARCHAR,orderType VARCHAR,orderStatus VARCHAR,servDuration VARCHAR,refund VARCHAR,servStatus VARCHAR,isDelete INTEGER,weight INTEGER)";
	/**
	 * CouponDao reads these columns by name through getColumnIndex, so their order here need not
	 * match the column order of its insert. couponMoney is the only INTEGER column besides id.
	 */
	private static String couponTable = "CREATE TABLE IF NOT EXISTS coupon(id INTEGER PRIMARY KEY autoincrement,couponId VARCHAR,couponName VARCHAR,couponType VARCHAR,couponState VARCHAR,couponDesc VARCHAR,localType VARCHAR,couponMoney INTEGER,couponCount VARCHAR,servType VARCHAR,couponStart VARCHAR,couponEnd VARCHAR,couponIcon VARCHAR)";
	private static String contactTable = "CREATE TABLE IF NOT EXISTS contact(id INTEGER PRIMARY KEY autoincrement,contactId VARCHAR,contactName VARCHAR,contactPhone VARCHAR,contactSex VARCHAR,contactCity VARCHAR,contactCityCode VARCHAR,contactArea VARCHAR,contactAreaCode VARCHAR,contactStreet VARCHAR,contactStreetCode VARCHAR,contactAddr VARCHAR,contactIsDefault VARCHAR,contactRemark VARCHAR)";
	private static String messagesTable = "CREATE TABLE IF NOT EXISTS messages(id INTEGER PRIMARY KEY autoincrement,msgId VARCHAR,msgTitle VARCHAR,msgContent VARCHAR,msgTime VARCHAR,isRead VARCHAR)";
	private static String versionTable = "CREATE TABLE IF NOT EXISTS version(id INTEGER PRIMARY KEY autoincrement,versionCode INTEGER,versionName VARCHAR,versionSize VARCHAR,versionUrl VARCHAR,versionText VARCHAR,versionForce VARCHAR)";
	private static String bannerTable = "CREATE TABLE IF NOT EXISTS banner(id INTEGER PRIMARY KEY autoincrement,bannerId VARCHAR,bannerType VARCHAR,bannerImage VARCHAR,bannerUrl VARCHAR,isDelete INTEGER,weight INTEGER)";
	private static String commentTable = "CREATE TABLE IF NOT EXISTS comment(id INTEGER PRIMARY KEY autoincrement,commentId VARCHAR,commentCureItemId VARCHAR,commentName VARCHAR,commentTime VARCHAR,commentContent VARCHAR,commentSkillScore VARCHAR,commentServScore VARCHAR,commentTimeScore VARCHAR,commentServName VARCHAR,commentServDupl VARCHAR,commentProviderId VARCHAR)";
	private static String accountDetailTable = "CREATE TABLE IF NOT EXISTS accountDetail(id INTEGER PRIMARY KEY autoincrement,detailId VARCHAR,detailType VARCHAR,balance INTEGER,gift INTEGER,orderNumber VARCHAR,money INTEGER,time VARCHAR)";
	
	/**
	 * Filled once by the static block below; the order of the add calls is the order in which the
	 * statements are returned.
	 */
	private static ArrayList tableStatements = new ArrayList();

	static {
		tableStatements.add(userTable);
		tableStatements.add(healthCardTable);
		tableStatements.add(businessTable);
		tableStatements.add(doctorTable);
		tableStatements.add(ordersTable);
		tableStatements.add(couponTable);
		tableStatements.add(contactTable);
		tableStatements.add(messagesTable);
		tableStatements.add(versionTable);
		tableStatements.add(bannerTable);
		tableStatements.add(commentTable);
		tableStatements.add(accountDetailTable);
	}

	/**
	 * Returns the shared list itself, not a copy, so any change a caller makes is seen by every
	 * later caller.
	 */
	public static ArrayList getTableStatements() {
		return tableStatements;
	}
}
