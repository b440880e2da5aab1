/*
 * Serializable holder of seven String fields; being Serializable it can go into a Bundle or Intent
 * extra. Values are stored as given, with no checks or defaults, and each field starts as null.
 */
package com.oblelio.mm.patient.model;

import java.io.Serializable;

public class ItemInfo implements Serializable {
	private String name;		//名称
	private String label;		//标签
	private String value;		//数据
	private String icon;		//图标
	private String desc;		//描述
	private String link;		//链接
	private String extra;		//额外信息
	
	public String getLabel() {
		return label;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getIcon() {
		return icon;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getLink() {
		return link;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getExtra() {
		return extra;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
}
