/*
 * Holds the unsent comment draft for a single video in a process-wide singleton: its text, image,
 * comment and position, all tied to the stored videoId. Saving text for a different video first
 * wipes the previous draft. Each getter returns its empty value (empty string, null or -1) unless
 * the id passed matches the stored one, so only one video's draft exists at a time.
 */
package com.quadedor.vv.comment.draftbox;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.comment.edit.model.CommentEditImageEmoji;
import com.quadedor.vv.comment.model.Comment;

public class CommentDraftBoxManager {

	private static CommentDraftBoxManager mInstance = null;

	private CommentDraftBoxManager() {

	}

	public static CommentDraftBoxManager getInstance() {
		// The outer check skips locking once the instance exists; the inner check stops a second
		// instance being built when two threads pass the outer check together.
		if (mInstance == null) {
			synchronized (CommentDraftBoxManager.class) {
				if (mInstance == null) {
					mInstance = new CommentDraftBoxManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * These fields are public, and callers such as the edit dialog write draftText directly,
	 * bypassing the id checks below.
	 */
	public String videoId;
	public String draftText;
	public Comment draftComment;
	public CommentEditImageEmoji draftImage;
	public int draftPosition;

	public final String getDraftText(String videoId) {
		VideoLog.info("CommentDraftBoxManager", "Get draftText: " + videoId);
		if(!StringUtils2.isEmpty(this.videoId) && this.videoId.equals(videoId)) {
			// A matching video with no text saved yet yields "" rather than null.
			return (draftText != null) ? draftText : "";
		}
		return "";
	}

	public final void saveDraftText(String videoId, String text) {
		VideoLog.info("CommentDraftBoxManager","Insert draftText: " + videoId + " ; " + text);
		if (StringUtils2.isEmpty(videoId)) return;
		// Moving to another video discards the old draft's text, image and comment, and resets
		// draftPosition to -1, before the new text is stored.
		if (StringUtils2.isEmpty(this.videoId) || !this.videoId.equals(videoId)) {
			this.videoId = videoId;
			clearDraft();
		}

		// text must be non-null because trim is called on it. Whitespace-only text leaves the
		// earlier draftText in place: saving "  hi " stores "hi", and a later save of "   " keeps
		// "hi".
		text = text.trim();
		if (text.length() > 0) draftText = text;
	}

	public final CommentEditImageEmoji getDraftImage(String videoId) {
		VideoLog.info("CommentDraftBoxManager", "Get draftImage: " + videoId);
		if (!StringUtils2.isEmpty(this.videoId) && this.videoId.equals(videoId)) {
			return draftImage;
		} else return null;
	}

	public final void clearDraft() {
		VideoLog.info("CommentDraftBoxManager", "Clear draft.");
		draftText = null;
		draftImage = null;
		draftComment = null;
		// -1 is the same "no position" value that getDraftPosition returns for a non-matching id.
		draftPosition = -1;
	}

	public final boolean hasDraft(String videoId) {
		if (StringUtils2.isEmpty(this.videoId) || !this.videoId.equals(videoId)) return false;

		// A draft counts only when it has non-blank text or an image; a stored comment or position
		// alone does not make hasDraft true.
		return !StringUtils2.isEmpty(draftText) || draftImage != null;
	}

	/**
	 * Checks that videoId is non-empty and, like the other getters, compares it against the
	 * stored videoId.
	 */
	public final Comment getDraftComment(String videoId) {
		if (StringUtils2.isEmpty(videoId)) return null;
		return videoId.equals(this.videoId) ? draftComment : null;
	}

	public final int getDraftPosition(String videoId) {
		if (StringUtils2.isEmpty(videoId)) return -1;

		if (videoId.equals(this.videoId)) return draftPosition;
		else return -1;
	}
}
