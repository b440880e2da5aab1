// Stand-in for the XG push SDK's ClickedResult data: the app reads nothing from it.
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
