/*
 * Holds one menu child entry: an id parsed from its string form, e.g. "12" to 12, and a display
 * name.
 */
package com.altelin.storekirana.activities.adapter;

/**
 * Model class that represents child object.(MenuAdapter)
 */
public class MenuChild
{
	private Integer id;
	private String name;

	public MenuChild(){}

	public MenuChild(String categoryId, String name)
	{
		this.id = Integer.valueOf(categoryId);
		this.name = name;

	}


	public String getName() {
		return this.name;
	}

	public Integer getId() {
		return this.id;
	}


}
