/*
 * Places three kinds of orders through three endpoints: activity sign-ups, face-to-face orders and
 * regular booked orders. Each method builds its own parameter list on top of the common parameters
 * and sends it with execute, and the reply goes to the callback. The two order methods share one
 * rule for the discount id: it is looked up in CouponDao, a coupon whose type is timecard goes out
 * as timecardId with couponId "0", and any other id goes out as couponId with timecardId "0".
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.data.Coupon;
import com.oblelio.mm.patient.data.CouponDao;

import java.util.ArrayList;

/**
 * 报单接口
 */
public class OrderPlaceRequest extends SessionNetTask {

    public OrderPlaceRequest(Context context) {
        super(context);
    }

    private final String placeOrderPath = "/order/place";//报单
    private final String addActivityOrderPath = "/order/addActivityOrder";//服务活动报名
    private final String facePlaceOrderPath = "/faceorder/place";//添加面授订单

    /**
     * 服务活动报名
     * params
     * activityId:String   //活动ID
     * providerId:String   //服务人员ID
     * nickName:String     //报名姓名
     * mobile:String      //报名电话
     */
    public void placeActivityOrder(ObjectCallback mCallback, String activityId, String providerId, String nickName, String mobile) {
        // Activity sign-ups have no coupon handling; the four values are sent exactly as given.
        String connUrl = ServerConfig.getBaseUrlCopy() + addActivityOrderPath;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        params.add(new NameValuePair("activityId", activityId));
        params.add(new NameValuePair("providerId", providerId));
        params.add(new NameValuePair("nickName", nickName));
        params.add(new NameValuePair("mobile", mobile));
        execute(connUrl, params, null, mCallback);

    }

    /**
     * 面授订单
     * params
     * contactId:String    //联系人ID
     * servId:String      //二级服务ID
     * provId:String      //服务人ID
     * couponId:String    //优惠券ID（次卡时作为timecardId传入，couponId为0）
     * note:String        //订单备注
     */
    public void placeFaceOrder(ObjectCallback mCallback, String contactId, String servId, String provId, String couponId, String note) {
        String connUrl = ServerConfig.getBaseUrlCopy() + facePlaceOrderPath;
        // Both ids start as "0", the value sent when no discount applies.
        String couponString = "0", timecardString = "0";
        // An empty couponId skips the lookup entirely, so both parameters stay "0".
        if (StringUtils.isEmpty(couponId)) {
            couponString = "0";
            timecardString = "0";
        } else {//次卡以timecardId传入，其他优惠券以couponId传入
            // If this lookup yields null, the else branch below treats the id as an ordinary
            // coupon.
            Coupon coupon = CouponDao.getInstance().getCoupon(couponId);
            // Putting the constant first keeps a null coupon type from throwing. Worked example:
            // id "17" of type timecard gives couponId "0" and timecardId "17"; id "17" of another
            // type, or unknown to CouponDao, gives couponId "17" and timecardId "0". At most one
            // of the two carries the id.
            if (coupon != null && "timecard".equals(coupon.getCouponType())) {
                couponString = "0";
                timecardString = couponId;
            } else {
                couponString = couponId;
                timecardString = "0";
            }
        }

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        params.add(new NameValuePair("contactId", contactId));
        params.add(new NameValuePair("servId", servId));
        params.add(new NameValuePair("provId", provId));
        params.add(new NameValuePair("couponId", couponString));
        params.add(new NameValuePair("timecardId", timecardString));
        params.add(new NameValuePair("note", note));
        execute(connUrl, params, null, mCallback);

    }

    /**
     * 普通报单
     * params
     * servId:String      //二级服务ID
     * dateCode:String    //日期code
     * timeCode:String    //时间段code
     * provId:String      //服务人ID
     * amount:String      //时长
     * contactId:String    //联系人ID
     * couponId:String    //优惠券ID（次卡时作为timecardId传入，couponId为0）
     * note:String        //订单备注
     * dateDetail:String    //日期详情
     */
    public void placeOrder(ObjectCallback mCallback, String servId, String dateCode, String timeCode, String provId, String amount, String contactId, String couponId, String note, String dateDetail) {
        String connUrl = ServerConfig.getBaseUrlCopy() + placeOrderPath;
        String couponString = "0", timecardString = "0";
        // Same discount split as placeFaceOrder; the two copies must stay in step when the rule
        // changes.
        if (StringUtils.isEmpty(couponId)) {
            couponString = "0";
            timecardString = "0";
        } else {//次卡以timecardId传入，其他优惠券以couponId传入
            Coupon coupon = CouponDao.getInstance().getCoupon(couponId);
            if (coupon != null && "timecard".equals(coupon.getCouponType())) {
                couponString = "0";
                timecardString = couponId;
            } else {
                couponString = couponId;
                timecardString = "0";
            }
        }

        // Unlike the face order, this adds the date code, time code, amount and date detail, all
        // sent as raw strings without validation.
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        params.add(new NameValuePair("contactId", contactId));
        params.add(new NameValuePair("servId", servId));
        params.add(new NameValuePair("provId", provId));
        params.add(new NameValuePair("dateCode", dateCode));
        params.add(new NameValuePair("timeCode", timeCode));
        params.add(new NameValuePair("amount", amount));
        params.add(new NameValuePair("dateDetail", dateDetail));
        params.add(new NameValuePair("couponId", couponString));
        params.add(new NameValuePair("timecardId", timecardString));
        params.add(new NameValuePair("note", note));
        execute(connUrl, params, null, mCallback);

    }
}
