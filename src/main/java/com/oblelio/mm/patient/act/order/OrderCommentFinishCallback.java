/*
 * When an image download finishes, hides the activity's waiting dialog and then calls its WeChat
 * share step.
 */
package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.patient.download.ImageDownloadCallback;

/**
 * 图片下载完成回调。
 */
class OrderCommentFinishCallback implements ImageDownloadCallback {
  final OrderCommentActivity activity;

  OrderCommentFinishCallback(OrderCommentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDownloaded() {
    activity.dismissWaitingDialog();
    activity.shareToWechat();
  }
}
