/*
 * Carries one wishlist app as seven values that only the full constructor sets. The getters read
 * them back and nothing in the class changes them later, so an item from the empty constructor
 * keeps id 0 and null strings.
 */
package com.welretra.wallpaper.model;

/**
 * One app of the wishlist, as WishlistDatabase stores it.
 */
public class AppItem
{
	private int id;
	private String title;
	private String store;
	private String description;
	private String packageName;
	private String icon;
	private String review;

	public AppItem()
	{
	}

	/**
	 * Takes the values in field order, without any checks.
	 */
	public AppItem(int id, String title, String store, String description, String packageName,
			String icon, String review)
	{
		this.id = id;
		this.title = title;
		this.store = store;
		this.description = description;
		this.packageName = packageName;
		this.icon = icon;
		this.review = review;
	}

	public int getId()
	{
		return id;
	}

	public String getTitle()
	{
		return title;
	}

	public String getStore()
	{
		return store;
	}

	public String getDescription()
	{
		return description;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public String getIcon()
	{
		return icon;
	}

	public String getReview()
	{
		return review;
	}
}
