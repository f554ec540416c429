/*
 * Holds one menu group: a code, a title and the children list, kept as the given reference, whose
 * size MenuAdapter reads for its child count.
 */
package com.altelin.storekirana.activities.adapter;

import java.util.List;

/**
 * Model class that represents group object.(MenuAdapter) 
 */
public class MenuGroup
{
	private String title;
	private String code;
	private List children;

	public MenuGroup(){}

	public MenuGroup(String code, String title, List children)
	{
		this.title = title;
		this.code = code;
		this.children = children;
	}

	public String getCode()
	{
		return this.code;
	}

	public List getChildren()
	{
		return this.children;
	}

	public String getTitle()
	{
		return this.title;
	}
}
