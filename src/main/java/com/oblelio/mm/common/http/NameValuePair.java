/*
 * Holds one request parameter as a name and a value, ordered by name then value and equal when
 * both match; HttpUtils reads these pairs to build form and multipart bodies.
 */
package com.oblelio.mm.common.http;

import java.io.Serializable;

import com.oblelio.mm.common.web.StringUtils;

public class NameValuePair implements Serializable, Comparable {

	private String name;
	private String value;

	/**
	 * Leaves both fields null, so comparing or equating such a pair throws NullPointerException.
	 */
	public NameValuePair() {
	}

	/**
	 * A value that StringUtils reports empty is stored as "", so encoders never see a null value
	 * from this constructor.
	 */
	public NameValuePair(String name, String value) {
		this.name = name;
		if (StringUtils.isEmpty(value)) {
			this.value = "";
			return;
		}
		this.value = value;
	}

	public int compareParams(NameValuePair other) {
		int i = this.name.compareTo(other.getName());
		if (i == 0) {
			i = this.value.compareTo(other.getValue());
		}
		return i;
	}

	public String getName() {
		return this.name;
	}

	public String getValue() {
		return this.value;
	}

	@Override
	public int compareTo(Object another) {
		return compareParams((NameValuePair) another);
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (obj instanceof NameValuePair) {
			NameValuePair rp = (NameValuePair) obj;
			if ((getName().equals(rp.getName())) && (getValue().equals(rp.getValue()))) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return "Parameter [name=" + this.name + ", value=" + this.value + "]";
	}

}
