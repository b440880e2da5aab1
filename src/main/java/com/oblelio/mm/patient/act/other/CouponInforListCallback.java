/*
 * Handles a page of coupons returned by the server for the coupon information screen. The
 * activity's refreshing flag, set by the pull listener, picks the path. When it is true, a
 * load-more page is parsed and its items are appended to the in-memory list. When it is false, a
 * full reload wipes the stored coupons, parses the response into the store and reads the list
 * back. Both paths then update the empty view, the load-more switch and the adapter, and the
 * load-more path also restores the scroll position.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.adapter.CouponAdapter;
import com.oblelio.mm.patient.data.Coupon;
import com.oblelio.mm.patient.data.CouponDao;
import com.oblelio.mm.patient.parse.CouponParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CouponInforListCallback implements ObjectCallback {

    final CouponInforActivity activity;

    CouponInforListCallback(CouponInforActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Object resultObj) {
        activity.pullListView.stopRefresh();
        activity.pullListView.stopLoadMore();

        switch (resultCode) {
            case -1:
                ApiException error = (ApiException) resultObj;
                activity.showToast(error.getErrorMessage(activity));
                break;
            case 0:
                // refreshing is true here only for a load-more request, as CouponInforPullListener
                // sets it.
                if (activity.refreshing) {
                    try {
                        JSONObject json = new JSONObject(resultObj.toString());
                        JSONArray array = json.optJSONArray("data");
                        if (array == null) {
                            array = new JSONArray();
                        }
                        // A full page is 10 items, the size the pull listener requests, so a
                        // shorter page means there is nothing more to load; for example, a page of
                        // 7 disables load-more.
                        activity.loadMoreEnabled = array.length() == 10;
                        // The page index advances even when the returned page is empty.
                        activity.pageIndex += 1;

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.optJSONObject(i);
                            Coupon coupon = CouponParser.getInstance()
                                    .parseCoupon(jsonObject);
                            activity.coupons.add(coupon);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        activity.showToastRes(R.string.msg_system_error);
                    }
                } else {
                    activity.updateLastUpdated("");

                    if (activity.coupons.size() > 0) {
                        activity.coupons.clear();
                    }
                    // A full reload resets paging to page 1 and assumes more pages may follow
                    // until a short page is seen.
                    activity.loadMoreEnabled = true;
                    activity.pageIndex = 1;

                    // clear old data
                    CouponDao.getInstance().deleteAllCoupons();

                    try {
                        CouponParser.getInstance().parseCouponList(
                                resultObj.toString());
                        activity.coupons = CouponDao.getInstance()
                                .getAllCoupons();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        activity.showToastRes(R.string.msg_system_error);
                    }
                }

                if (activity.coupons.size() > 0) {
                    activity.emptyView.setVisibility(View.GONE);
                } else {
                    activity.emptyView.setVisibility(View.VISIBLE);
                }

                activity.pullListView
                        .setPullLoadEnabled(activity.loadMoreEnabled);

                // With no coupons, the previous adapter is left in place.
                if (activity.coupons.size() > 0) {
                    activity.couponAdapter = new CouponAdapter(activity,
                            activity.coupons);
                    activity.listView.setAdapter(activity.couponAdapter);
                }
                if (activity.refreshing) {
                    // Scrolls to the last item of the previous pages: after page 3 loads,
                    // pageIndex is 3 and the selection is (3 - 1) * 10 - 1 = 19, the tenth item of
                    // page 2.
                    activity.listView
                            .setSelection((activity.pageIndex - 1)
                                    * 10 - 1);
                }
                break;

            case 1:
                activity.handleInvalidUser();
                break;

            default:
                break;
        }
    }

}
