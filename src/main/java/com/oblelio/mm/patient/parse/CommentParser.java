package com.oblelio.mm.patient.parse;

import com.oblelio.mm.patient.data.Comment;
import com.oblelio.mm.patient.data.CommentDao;
import com.oblelio.mm.patient.data.DoctorDao;
import com.oblelio.mm.patient.data.Message2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses provider comments into CommentDao rows, using the given provider id.
 */
public class CommentParser {
	private static CommentParser instance = null;
	
	public static synchronized CommentParser getInstance()
    {
        if (instance == null)
        {
            instance = new CommentParser();
        }

        return instance;
    }
	
	/**
	 * bussId becomes the provider id. The comment is inserted before it is returned.
	 */
	public Comment parseComment(String bussId,JSONObject commentJson) throws JSONException {
		Comment comment = new Comment();
		comment.setCommentProviderId(bussId);
		comment.setCommentId(commentJson.getString("id"));
		comment.setCommentName(commentJson.getString("nickName"));
		comment.setCommentTime(commentJson.getString("gmtCreate"));
		comment.setCommentContent(commentJson.getString("commentStr"));
		comment.setCommentSkillScore(commentJson.getString("skillScore"));
		comment.setCommentServScore(commentJson.getString("servAttitudeScore"));
		comment.setCommentTimeScore(commentJson.getString("timeScore"));
		comment.setCommentServName(commentJson.getString("serviceName"));
		comment.setCommentServDupl(commentJson.getString("duration"));
		
		CommentDao.getInstance().insert(comment);
		
		return comment;
	}
	
	/**
	 * msg.getTitle() supplies the provider id. An empty "comments" array still stores the scores.
	 */
	public void parseCommentList(Message2 msg,String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json.toString());
		JSONObject body = jsonObject.getJSONObject("data");
		JSONObject scores = body.getJSONObject("scores");
		String serviceGrade = scores.getString("total");
		String qualityScores = scores.getString("skillScore");
		String serviceAttitude = scores.getString("servAttitudeScore");
		String serviceTime = scores.getString("timeScore");
		
		JSONArray jsonArray = body.optJSONArray("comments");
		for (int i = 0; i < jsonArray.length(); i++) {
			Comment comment = new Comment();
			JSONObject commentJson = jsonArray.getJSONObject(i);
			
			comment.setCommentProviderId(msg.getTitle());
			comment.setCommentId(commentJson.getString("id"));
			comment.setCommentName(commentJson.getString("nickName"));
			comment.setCommentTime(commentJson.getString("gmtCreate"));
			comment.setCommentContent(commentJson.getString("commentStr"));
			comment.setCommentSkillScore(commentJson.getString("skillScore"));
			comment.setCommentServScore(commentJson.getString("servAttitudeScore"));
			comment.setCommentTimeScore(commentJson.getString("timeScore"));
			comment.setCommentServName(commentJson.getString("serviceName"));
			comment.setCommentServDupl(commentJson.getString("duration"));
			
			CommentDao.getInstance().insert(comment);
		}
		// "total" is the overall score, not the comment count: the count stays as /provider/detail
		// gave it. An empty page has no first comment.
		String firstComment = jsonArray.length() > 0 ? jsonArray.getJSONObject(0).toString() : "";
		// Arguments are passed as count, servAttitudeScore, skillScore, timeScore, which is not
		// the order they were read. The first comment's JSON is stored alongside them.
		DoctorDao.getInstance().updateScores(msg.getTitle(),msg.getPhone(),serviceAttitude,qualityScores,serviceTime,firstComment);
		
		// msg is used to return the scores: type attitude, name skill, desc time, and address
		// the first comment's JSON.
		msg.setType(serviceAttitude);
		msg.setName(qualityScores);
		msg.setDesc(serviceTime);
		msg.setAddress(firstComment);
	}
	

}
