/*
 * Saves and reads rows of the comment table in the jykPatient database, grouped by
 * commentProviderId. findByProvider returns up to twenty Comment objects for one provider, insert
 * adds a single row, and deleteByProvider removes all rows for a provider.
 */
package com.oblelio.mm.patient.data;

import android.database.Cursor;

import com.oblelio.mm.common.database.DatabaseHelper;

import java.util.ArrayList;

public class CommentDao {

	/**
	 * Lazily created shared instance; the synchronized getter keeps it to one.
	 */
	private static CommentDao instance = null;

	public synchronized static CommentDao getInstance() {
		if (instance == null) {
			instance = new CommentDao();
		}
		return instance;
	}

	/**
	 * The query has no ORDER BY, so when more than twenty rows match, which twenty come back
	 * follows SQLite's scan order.
	 */
	public ArrayList findByProvider(String bussId) {
		synchronized (DatabaseHelper.getInstance()) {
			ArrayList list_comment = new ArrayList();

			Cursor cursor = null;
			Comment info = null;
			try {
				cursor = DatabaseHelper.getInstance().getDatabase("jykPatient")
						.rawQuery("SELECT * FROM comment where commentProviderId = ?", new String[] {
							bussId
						});
				while (cursor.moveToNext()) {
					// at most 20 comments are returned
					if (list_comment.size() >= 20) {
						break;
					}
					info = new Comment();
					info.setId(cursor.getInt(cursor.getColumnIndex("id")));
					info.setCommentId(cursor.getString(cursor.getColumnIndex("commentId")));
					info.setCommentCureItemId(cursor.getString(cursor.getColumnIndex("commentCureItemId")));
					info.setCommentName(cursor.getString(cursor.getColumnIndex("commentName")));
					info.setCommentTime(cursor.getString(cursor.getColumnIndex("commentTime")));
					info.setCommentContent(cursor.getString(cursor.getColumnIndex("commentContent")));
					info.setCommentSkillScore(cursor.getString(cursor.getColumnIndex("commentSkillScore")));
					info.setCommentServScore(cursor.getString(cursor.getColumnIndex("commentServScore")));
					info.setCommentTimeScore(cursor.getString(cursor.getColumnIndex("commentTimeScore")));
					info.setCommentServName(cursor.getString(cursor.getColumnIndex("commentServName")));
					info.setCommentServDupl(cursor.getString(cursor.getColumnIndex("commentServDupl")));
					info.setCommentProviderId(cursor.getString(cursor.getColumnIndex("commentProviderId")));
					list_comment.add(info);
				}
			} catch (Exception e) {
				// Errors are printed and swallowed; the list returned holds the comments read
				// before the failure and is never null.
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			return list_comment;
		}
	}

	public void insert(Comment info) {
		synchronized (DatabaseHelper.getInstance()) {
			// id is left to the table, and the eleven placeholders take the getters below in
			// column order. Nothing checks for an existing commentId, so inserting the same
			// comment twice stores two rows unless the table forbids it.
			String sql = String.format(
					"INSERT INTO comment(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) VALUES(?,?,?,?,?,?,?,?,?,?,?)",
					"commentId", "commentCureItemId", "commentName", "commentTime", "commentContent",
					"commentSkillScore", "commentServScore", "commentTimeScore", "commentServName", "commentServDupl", "commentProviderId");
			DatabaseHelper.getInstance().getDatabase("jykPatient").execSQL(sql,
					new Object[] {
							info.getCommentId(),
							info.getCommentCureItemId(),
							info.getCommentName(),
							info.getCommentTime(),
							info.getCommentContent(),
							info.getCommentSkillScore(),
							info.getCommentServScore(),
							info.getCommentTimeScore(),
							info.getCommentServName(),
							info.getCommentServDupl(),
							info.getCommentProviderId()
					});
		}
	}
	
	/**
	 * Removes every comment of one provider. String.valueOf turns a null argument into the text
	 * "null", so that call matches only rows storing that text.
	 */
	public void deleteByProvider(String bussId) {
		DatabaseHelper
				.getInstance()
				.getDatabase("jykPatient")
				.execSQL("DELETE FROM comment where commentProviderId = ?",
						new String[] { String.valueOf(bussId) });
	}
}
