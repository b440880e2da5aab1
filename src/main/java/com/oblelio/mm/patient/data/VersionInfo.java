/*
 * Holder for one row of the version table, with a check of its version code against the installed
 * app's code.
 */
package com.oblelio.mm.patient.data;

import android.content.Context;

import com.oblelio.mm.common.web.AppUtils;

public class VersionInfo {

	private int id;
	private int versionCode;
	private String versionName;
	private String versionSize;
	private String versionUrl;
	private String versionText;
	private String versionForce;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	/**
	 * Compares versionCode with AppUtils.getVersionCode. A stored 13 against an installed 12
	 * returns true; a stored 12 or lower returns false.
	 */
	public boolean hasNewVersion(Context context) {
		boolean hasNew = true;
		int currentVersionCode = 0;
		 currentVersionCode = AppUtils.getVersionCode(context);
		if (versionCode <= currentVersionCode) {
			hasNew = false;
		}
		return hasNew;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionSize(String versionSize) {
		this.versionSize = versionSize;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}

	public String getVersionSize() {
		return versionSize;
	}

	public void setVersionText(String versionText) {
		this.versionText = versionText;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setVersionForce(String versionForce) {
		this.versionForce = versionForce;
	}

	public String getVersionText() {
		return versionText;
	}

	/**
	 * Kept as the stored text; this class does not interpret it.
	 */
	public String getVersionForce() {
		return versionForce;
	}
}
