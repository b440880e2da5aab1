/*
 * Holds one row of the comment table; CommentDao fills it column by column on read and sends every
 * field except id on insert.
 */
package com.oblelio.mm.patient.data;

public class Comment {
	/**
	 * Row id, set when CommentDao reads a row; insert does not send it, so the table supplies it.
	 */
	private int id;
	/**
	 * Stored and returned, but CommentDao does not use it as a lookup key.
	 */
	private String commentId;
	private String commentCureItemId;
	private String commentName;
	/**
	 * Kept as text in whatever format the row had; nothing here parses it or orders by it.
	 */
	private String commentTime;
	private String commentContent;
	/**
	 * The three scores are strings exactly as stored, so a caller doing arithmetic must parse them
	 * and handle null or non-numeric text.
	 */
	private String commentSkillScore;
	private String commentServScore;
	private String commentTimeScore;
	private String commentServName;
	private String commentServDupl;
	/**
	 * The key CommentDao filters on in findByProvider and deleteByProvider.
	 */
	private String commentProviderId;
	
	public String getCommentId() {
		return commentId;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setCommentCureItemId(String commentCureItemId) {
		this.commentCureItemId = commentCureItemId;
	}
	public String getCommentCureItemId() {
		return commentCureItemId;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public String getCommentName() {
		return commentName;
	}
	public void setCommentName(String commentName) {
		this.commentName = commentName;
	}
	public String getCommentTime() {
		return commentTime;
	}
	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
	public String getCommentContent() {
		return commentContent;
	}
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
	public String getCommentSkillScore() {
		return commentSkillScore;
	}
	public void setCommentSkillScore(String commentSkillScore) {
		this.commentSkillScore = commentSkillScore;
	}
	public String getCommentServScore() {
		return commentServScore;
	}
	public void setCommentServScore(String commentServScore) {
		this.commentServScore = commentServScore;
	}
	public String getCommentTimeScore() {
		return commentTimeScore;
	}
	public void setCommentTimeScore(String commentTimeScore) {
		this.commentTimeScore = commentTimeScore;
	}
	public String getCommentServName() {
		return commentServName;
	}
	public void setCommentServName(String commentServName) {
		this.commentServName = commentServName;
	}
	public String getCommentServDupl() {
		return commentServDupl;
	}
	public void setCommentServDupl(String commentServDupl) {
		this.commentServDupl = commentServDupl;
	}
	public String getCommentProviderId() {
		return commentProviderId;
	}
	public void setCommentProviderId(String commentProviderId) {
		this.commentProviderId = commentProviderId;
	}
}
