/*
 * Serializable wallpaper record with public id, title, category and url fields. Each constructor
 * fills a subset, and unset fields stay null or zero.
 */
package com.welretra.wallpaper.model;

import java.io.Serializable;

public class WallpaperItem implements Serializable
{
	public int id ;
	public String title  ;
	public int category ;
	public String url   ;


	public WallpaperItem()
	{
	}   
	
	/**
	 * WallpaperStorage uses this for files found on disk, where id is the folder index and url is
	 * the file path.
	 */
	public WallpaperItem(int id, String url)
	{
		this.id = id;
		this.url = url;
	}

	public WallpaperItem(int id, String title, String url)
	{
		this.id = id;
		this.title = title;
		this.url = url;
	}

	public WallpaperItem(int id, String title, int category, String url)
	{
		this.id = id;
		this.title = title;
		this.category = category;
		this.url = url;
	}

	public int getId()
	{
		return id;
	}

	public String getTitle()
	{
		return title;
	}

	public int getCategory()
	{
		return category;
	}

	public String getUrl()
	{
		return url;
	}   
}
