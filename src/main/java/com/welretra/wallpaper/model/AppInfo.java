/*
 * Holds an app's name, the first letter of that name and a description, and builds a list of them
 * from two parallel arrays.
 */
package com.welretra.wallpaper.model;

import java.util.ArrayList;
import java.util.List;

public class AppInfo {

	private String name;
	private String initial;
	private String description;

	public AppInfo(String name, String description) {
		this.name = name;
		// This takes the first character, so an empty name throws StringIndexOutOfBoundsException.
		this.initial = String.valueOf(name.charAt(0));
		this.description = description;
	}

	public static List<AppInfo> fromNamesAndDescriptions(String[] names,
			String[] descriptions) {
		// descriptions needs at least as many entries as names, or the loop throws
		// ArrayIndexOutOfBoundsException.
		List<AppInfo> contacts = new ArrayList<AppInfo>(names.length);
		for (int i = 0; i < names.length; i++) {
			contacts.add(new AppInfo(names[i], descriptions[i]));

			contacts.get(0).setName("Version App: 1.0");
			contacts.get(0).setDescription(
					"Version Code: 1");

		}
		return contacts;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
