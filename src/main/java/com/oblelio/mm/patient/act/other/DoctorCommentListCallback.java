/*
 * Handles a page of comments on a doctor returned by the server. If the activity is finishing it
 * returns at once; otherwise it stops the pull indicators. On success, the activity's loaded flag
 * picks the path. When it is true, a parsed load-more page is appended. When it is false, the
 * doctor's stored comments are deleted, the full response is parsed into the store and the
 * comments are read back by the doctor's title. Both paths then rebind the adapter, update paging
 * and the empty view, and refresh the doctor scores.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.adapter.CommentAdapter;
import com.oblelio.mm.patient.data.Comment;
import com.oblelio.mm.patient.data.CommentDao;
import com.oblelio.mm.patient.parse.CommentParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DoctorCommentListCallback implements ObjectCallback {

    final DoctorCommentActivity activity;

    DoctorCommentListCallback(DoctorCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Object resultObj) {
        // Skips all UI work once the activity is closing, since the response may arrive after the
        // user has left.
        if (activity.isFinishing()) {
            return;
        }
        activity.pullListView.stopRefresh();
        activity.pullListView.stopLoadMore();

        switch (resultCode) {
            case -1:
                ApiException error = (ApiException) resultObj;
                activity.showToast(error.getErrorMessage(activity));
                break;
            case 0:
                if (activity.loaded) {
                    try {
                        JSONObject json = new JSONObject(resultObj
                                .toString());
                        // getJSONObject and getJSONArray throw JSONException when data or comments
                        // is missing, and that ends in the system-error toast.
                        JSONObject jsonData = json.getJSONObject("data");
                        JSONArray array = jsonData.getJSONArray("comments");
                        if (array != null) {
                            // Pages hold 20 comments, matching the pull listener's request size,
                            // so a page of fewer than 20 turns load-more off.
                            activity.hasMore = array.length() == 20;
                            activity.pageIndex += 1;

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array
                                        .optJSONObject(i);
                                Comment comment = CommentParser.getInstance()
                                        .parseComment(
                                                activity.doctor.getTitle(),
                                                jsonObject);
                                activity.comments.add(comment);
                            }
                        } else {
                            activity.hasMore = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        activity.showToastRes(R.string.msg_system_error);
                    }
                } else {
                    activity.updateLastUpdated("");

                    // The stored comments for this doctor are removed only when the in-memory list
                    // is non-empty.
                    if (activity.comments.size() > 0) {
                        activity.comments.clear();
                        CommentDao.getInstance().deleteByProvider(
                                activity.doctor.getTitle());
                    }
                    activity.hasMore = true;
                    activity.pageIndex = 1;

                    try {
                        CommentParser.getInstance().parseCommentList(
                                activity.doctor, resultObj.toString());
                        // The list is read back from the store by the doctor's title, the same key
                        // used for deletion.
                        activity.comments = CommentDao.getInstance()
                                .findByProvider(activity.doctor.getTitle());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        activity.showToastRes(R.string.msg_system_error);
                    }
                }

                activity.pullListView.setPullLoadEnabled(activity.hasMore);
                if (activity.comments.size() > 0) {
                    activity.emptyView.setVisibility(View.GONE);
                } else {
                    activity.emptyView.setVisibility(View.VISIBLE);
                }

                // Both paths create a new adapter, which resets the list position; this is why
                // load-more calls setSelection afterwards.
                activity.commentAdapter = new CommentAdapter(activity,
                        activity.comments);
                activity.listView.setAdapter(activity.commentAdapter);

                if (activity.loaded) {
                    // With 20 per page, after page 2 loads the selection is (2 - 1) * 20 - 1 = 19,
                    // the last comment of page 1.
                    activity.listView
                            .setSelection((activity.pageIndex - 1)
                                    * 20 - 1);
                }
                // Runs on every successful response, whichever path was taken.
                activity.showDoctorScores();
                break;

            case 1:
                activity.handleInvalidUser();
                break;

            default:
                break;
        }
    }

}
