// Stand-in for AMap cloud search's result (AMap cloud SDK not available): the query asked and the rows found.
package com.amap.api.cloud.search;

import com.amap.api.cloud.model.CloudItem;

import java.util.ArrayList;

public class CloudResult {
	private final CloudSearch.Query query;
	private final ArrayList<CloudItem> clouds;

	CloudResult(CloudSearch.Query query, ArrayList<CloudItem> clouds) {
		this.query = query;
		this.clouds = clouds;
	}

	/** The same Query object the search was started with. */
	public CloudSearch.Query getQuery() {
		return query;
	}

	public ArrayList<CloudItem> getClouds() {
		return clouds;
	}
}
