/*
 * Routes a tap on a home banner by its type and url. Type "-1" and the url "home" open
 * HomeBannerActivity, a "<type>-<id>" url starts one of HomeFragment's requests behind a loading
 * dialog, and an http or https url opens WebViewActivity. It reads the banner list, request
 * objects and callbacks from the HomeFragment it was built with, so position must be a valid index
 * into outer.banners.
 */
package com.oblelio.mm.patient.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.other.HomeBannerActivity;
import com.oblelio.mm.patient.act.other.WebViewActivity;
import com.oblelio.mm.patient.data.Banner;
import com.oblelio.mm.patient.listener.ItemClickListener;

class BannerClickListener implements ItemClickListener {

    final HomeFragment outer;

    BannerClickListener(HomeFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(int position, View view, Bundle data) {
        Banner banner = (Banner) outer.banners.get(position);
        Intent intent = new Intent();

        // Banner types other than "-1" and "0" fall through, and the tap does nothing.
        if (banner.getBannerType().equals("-1")) {
            intent.setClass(outer.getActivity(), HomeBannerActivity.class);
            outer.startActivity(intent);
        } else if (banner.getBannerType().equals("0")) {
            // An empty url under type "0" ends the tap without starting anything.
            if (StringUtils.isEmpty(banner.getBannerUrl())) {
                return;
            }

            if (banner.getBannerUrl().equals("home")) {
                intent.setClass(outer.getActivity(), HomeBannerActivity.class);
                outer.startActivity(intent);
            } else {
                // Dashes are removed only for this test, so "2-1234" counts as a message link
                // while "2-abc" or a web address does not.
                boolean isMessage = TextUtils.isDigitsOnly(banner.getBannerUrl().replace("-", ""));
                if (isMessage) {
                    // url has the form "<type>-<id>"
                    String[] pushData = banner.getBannerUrl().split("-");
                    // A digits-only url with no dash, such as "12", splits into one part and is
                    // ignored. With more dashes, as in "1-5-9", only the first two parts are used.
                    if (pushData.length < 2) {
                        return;
                    }
                    String pushType = pushData[0];
                    String pushOrderId = pushData[1];
                    // Type "1" ignores the id and runs realtimeServiceRequest. Any other type queries
                    // servingDetailRequest with the id.
                    if ("1".equals(pushType)) {
                        outer.showLoadingDialog(false, "");
                        outer.realtimeServiceRequest.getRealtimeService(outer.easyBuyCallback);
                    } else {
                        outer.showLoadingDialog(false, "");
                        outer.servingDetailRequest.getServingDetail(outer.servingDetailCallback, pushOrderId);
                    }
                } else {
                    // A url that is neither digits nor an http or https address is ignored.
                    if (banner.getBannerUrl().startsWith("http://") || banner.getBannerUrl().startsWith("https://")) {
                        intent.setClass(outer.getActivity(), WebViewActivity.class);
                        intent.putExtra("webTitle", outer.getString(R.string.title_active));
                        intent.putExtra("webUrl", banner.getBannerUrl());
                        outer.startActivity(intent);
                    }
                }
            }
        }
    }
}
