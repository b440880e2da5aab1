// Stand-in for AMap cloud search's row details (AMap cloud SDK not available): the app never asks for them.
package com.amap.api.cloud.model;

public class CloudItemDetail {
}
