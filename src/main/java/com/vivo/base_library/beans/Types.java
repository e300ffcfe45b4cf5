/*
 * A mutable holder for a type entry: id, name, URL, icon URL and local path, an integer choice
 * value and a video-type string. It has getters and setters only, and no parsing or validation.
 */
package com.vivo.base_library.beans;

public class Types
{
	private String mId;
	private String mIconUrl;
	private String mIconLocal;
	private String mName;
	private String mUrl;
	/**
	 * Stored as an int, not a boolean; no value range is enforced here.
	 */
	private int mChoice;
	private String mIsVideoType;

	public int getChoice()
	{
		return mChoice;
	}

	public String getIconLocal()
	{
		return mIconLocal;
	}

	public String getIconUrl()
	{
		return mIconUrl;
	}

	public String getIsVideoType()
	{
		return mIsVideoType;
	}

	public String getTypeId()
	{
		return mId;
	}

	public String getTypeName()
	{
		return mName;
	}

	public String getUrl()
	{
		return mUrl;
	}

	public void setChoice(int choice)
	{
		mChoice = choice;
	}

	public void setIconLocal(String iconLocal)
	{
		mIconLocal = iconLocal;
	}

	public void setIconUrl(String iconUrl)
	{
		mIconUrl = iconUrl;
	}

	public void setIsVideoType(String isVideoType)
	{
		mIsVideoType = isVideoType;
	}

	public void setTypeName(String typeName)
	{
		mName = typeName;
	}

	/**
	 * Sets mId, the same field that getTypeId returns.
	 */
	public void setTypyId(String typeId)
	{
		mId = typeId;
	}

	public void setUrl(String url)
	{
		mUrl = url;
	}
}
