/*
 * Sends a review of a service: the order number, item id, provider id, three integer scores and
 * free text are added to the common parameters and sent to the comment add endpoint, with the
 * answer going to the callback.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

/**
 * 新增评论
 */
public class CommentAddRequest extends SessionNetTask {

    public CommentAddRequest(Context context) {
        super(context);
    }

    private final String path = "/comment/add";//新增评论

    /**
     * params
     * orderNum:String   //订单号
     * cureItemId:String  //eventID
     * providerId:String      //服务人ID
     * skillScore:Integer   //专业能力评分
     * timeScore:Integer   //守时评分
     * servAttitudeScore:Integer   //服务态度评分
     * commentStr:String   //文字评论
     */
    public void request(ObjectCallback mCallback, String orderNum, String cureItemId, String providerId,
                        int skillScore, int timeScore, int servAttitudeScore, String commentStr) {
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        params.add(new NameValuePair("orderNum", orderNum));
        params.add(new NameValuePair("cureItemId", cureItemId));
        params.add(new NameValuePair("providerId", providerId));
        // Scores are turned into decimal strings, e.g. 5 becomes "5"; this class enforces no score
        // range, so any int, negatives included, is sent unchanged.
        params.add(new NameValuePair("skillScore", "" + skillScore));
        params.add(new NameValuePair("timeScore", "" + timeScore));
        params.add(new NameValuePair("servAttitudeScore", "" + servAttitudeScore));
        // commentStr is not checked, so null or empty text is passed to NameValuePair as is.
        params.add(new NameValuePair("commentStr", commentStr));
        execute(connUrl, params, null, mCallback);

    }
}
