/*
 * Mutable holder for a feedback item's wallpaper id, author id and source, wallpaper type,
 * cpServiceName and video type. It has getters, setters and a toString that lists all six fields.
 */
package com.vivo.base_library.beans;

public class FeedBackInfo {
	/**
	 * Fields are declared among the accessors. The strings stay null and wallPaperType stays 0
	 * until set.
	 */
	private String authorId;
	private String wallpaperId;

	public String getAuthorSource() {
		return authorSource;
	}

	public void setAuthorSource(String authorSource) {
		this.authorSource = authorSource;
	}

	private  String authorSource;


	public int getWallPaperType() {
		return wallPaperType;
	}

	public void setWallPaperType(int wallPaperType) {
		this.wallPaperType = wallPaperType;
	}

	private int wallPaperType;

	public String getCpServiceName() {
		return cpServiceName;
	}

	public void setCpServiceName(String cpServiceName) {
		this.cpServiceName = cpServiceName;
	}

	private String cpServiceName;

	private String videoType;

	public String getAuthorId() {
		return authorId;
	}

	public String getWallpaperId() {
		return wallpaperId;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public void setWallpaperId(String wallpaperId) {
		this.wallpaperId = wallpaperId;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	/**
	 * wallPaperType is an int but is printed in quotes like the string fields.
	 */
	@Override
	public String toString() {
		return "FeedBackInfo{wallpaperId='" + wallpaperId + '\'' +
				", wallPaperType='" + wallPaperType + '\'' +
				", authorId='" + authorId + '\'' +
				", authorSource='" + authorSource + '\'' +
				", videoType='" + videoType + '\'' +
				", cpServiceName='" + cpServiceName + '\'' + '}';
	}

	public String getVideoType() {
		return videoType;
	}

	/**
	 * True only when wallPaperType is 13; no other field is consulted.
	 */
	public boolean isShortVideoType(){
		return wallPaperType==13;
	}
}
