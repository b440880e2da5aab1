/*
 * Handles the reply to the share-info request for an order comment. On success it stores the
 * title, link and picture URL on the activity, then downloads the picture, or shares at once if
 * the file at sharePicPath already exists. An invalid user is handed to handleInvalidUser, and any
 * other failure hides the waiting dialog and shows a message.
 */
package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单评论分享信息回调。
 */
class OrderCommentShareInfoCallback implements ObjectCallback {
  final OrderCommentActivity activity;

  OrderCommentShareInfoCallback(OrderCommentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(final int code, final Object data) {
    switch (code) {
      case -1:
        // For code -1 the data is expected to be an ApiException.
        final ApiException e = (ApiException) data;
        activity.showToast(e.getErrorMessage(activity));
        activity.dismissWaitingDialog();
        break;

      case 1:
        activity.handleInvalidUser();
        break;

      case 0:
        try {
          // getString throws JSONException when a key is missing, so a partial payload ends in the
          // catch below with a system error.
          JSONObject oRootData = new JSONObject(data.toString());
          JSONObject oDataObject = oRootData.getJSONObject("data");
          activity.shareTitle = oDataObject.getString("shareTitle");
          activity.shareUrl = oDataObject.getString("shareLink");
          activity.uploadUrl = oDataObject.getString("sharePic");
          // An empty picture URL is treated as a system error, even though the title and link were
          // already stored.
          if (!StringUtils.isEmpty(activity.uploadUrl)) {
            if (!FileUtils.exists(activity.sharePicPath)) {
              activity.downloadSharePic();
            } else {
              activity.dismissWaitingDialog();
              activity.shareToWechat();
            }
          } else {
            activity.dismissWaitingDialog();
            activity.showToastRes(R.string.msg_system_error);
          }
        } catch (JSONException ex) {
          ex.printStackTrace();
          activity.dismissWaitingDialog();
          activity.showToastRes(R.string.msg_system_error);
        }
        break;

      default:
        break;
    }
  }
}
