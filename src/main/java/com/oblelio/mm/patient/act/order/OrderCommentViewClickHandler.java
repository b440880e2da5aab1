/*
 * Handles debounced clicks on the comment screen, hiding the keyboard first. The confirm button
 * sends the collected scores and text through commentHelper. The WeChat view shares, first
 * fetching any missing share info or the missing picture.
 */
package com.oblelio.mm.patient.act.order;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.patient.R;

/**
 * 订单评论视图点击监听器。
 */
class OrderCommentViewClickHandler extends DebouncedClickListener {
  final OrderCommentActivity activity;
  OrderCommentViewClickHandler(OrderCommentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(final View v) {
    activity.hideKeyboard();
    switch (v.getId()) {
      case R.id.comfirmBtn:
        // The dialog is shown and the request sent only when collectComment returns true.
        if (activity.collectComment()) {
          activity.showWaitingDialog(false, "");
          activity.commentHelper.request(activity.actionListener,
                  activity.order.getOrderId(), activity.cureItem.getValue(),
                  activity.drId, activity.skillScore, activity.timeScore, activity.servAttitudeScore, activity.commentContent);
        }
        break;

      case R.id.wchatGroupView:
        // If any one of the three share fields is empty, a fresh share-info request is sent
        // through commentListener.
        if (StringUtils.isEmpty(activity.uploadUrl)
                || StringUtils.isEmpty(activity.shareTitle) || StringUtils.isEmpty(activity.shareUrl)) {
          activity.showWaitingDialog(false, "");
          activity.submitHelper.getWechatShare(activity.commentListener);
        } else {
          // When all the info is present, a missing picture file is downloaded first. Otherwise
          // sharing starts at once, with no waiting dialog.
          if (!FileUtils.exists(activity.sharePicPath)) {
            activity.showWaitingDialog(false, "");
            activity.downloadSharePic();
          } else {
            activity.shareToWechat();
          }
        }
        break;
    }
  }
}
