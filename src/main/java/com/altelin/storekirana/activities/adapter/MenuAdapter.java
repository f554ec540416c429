/*
 * Feeds an expandable side menu from a list of MenuGroup objects, each holding a title and a list
 * of MenuChild entries. Group rows show the title, a coloured icon background and a plus sign;
 * child rows show the child's name. Both row kinds inflate their layout only when no recycled view
 * is given, cache the looked-up views in a holder stored as the view's tag, and bind the data on
 * every call. Group and child ids are simply their positions.
 */
package com.altelin.storekirana.activities.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altelin.storekirana.activities.R;

import java.util.List;

public class MenuAdapter extends BaseExpandableListAdapter
{


	Context context;
	List groups;
	Typeface font; //Used to store the font
	/**
	 * These fields are overwritten on every getGroupView, getChildView and getChildrenCount call
	 * and carry no state from one row to the next.
	 */
	MenuGroupViewHolder groupHolder;
	MenuChildViewHolder childHolder;
	MenuChild childItem;
	/**
	 * Last value computed by getChildrenCount; nothing else in this class reads it.
	 */
	int childCount;

	public MenuAdapter(Context context, List groups)
	{
		this.context = context;
		this.groups = groups;
		// Loaded once here and shared by the group titles and child texts.
		font= Typeface.createFromAsset(this.context.getAssets(), "fonts/OpenSans-Regular.ttf");
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {

		//Use ViewHolder for reusing the views
		View view = convertView;
		if (view == null) {

			// The font is set only here, on a newly inflated row; a recycled row keeps it because
			// the same TextView comes back through the tag.
			childHolder = new MenuChildViewHolder(this);
			LayoutInflater inf = LayoutInflater.from(context);
			view = inf.inflate(R.layout.child_row, null);

			childHolder.text = (TextView)view.findViewById(R.id.grp_child_TextView);
			//Set the fonts
			childHolder.text.setTypeface(font);

		}
		//To reuse the views.
		else
			childHolder = (MenuChildViewHolder)view.getTag();

		// Finds the child by position inside its group's children list rather than through
		// getChild.
		this.childItem = ((MenuChild)((MenuGroup)this.groups.get(groupPosition)).getChildren().get(childPosition));
		// Appending "" turns a null name into the text "null" instead of failing.
		childHolder.text.setText(this.childItem.getName() + "");
		
		//Save ViewHolder
		view.setTag(childHolder);
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		MenuGroup menuGroup = (MenuGroup)this.groups.get(groupPosition);
		childCount = 0;
		// Any exception while reading the children, such as a group whose list is null, leaves the
		// count at 0, so the group shows no children.
		try
		{
			childCount = menuGroup.getChildren().size();
		}
		catch (Exception ex)
		{
		}
		return childCount;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return this.groups.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return this.groups.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		//Use ViewHolder to reuse the views
		View view = convertView;
		
		//Reuse the views only if they are available else inflate a new view
		if (view == null) {

			groupHolder = new MenuGroupViewHolder(this);
			LayoutInflater inf = LayoutInflater.from(this.context);
			view = inf.inflate(R.layout.group_row, null);
			groupHolder.title = (TextView)view.findViewById(R.id.row_name_groupRow_TextView);
			groupHolder.icon = (ImageView)view.findViewById(R.id.groupImageId_groupRow_ImageView);
			groupHolder.plus = (TextView)view.findViewById(R.id.plus_groupRow_TextView);

		}
		else
			groupHolder = (MenuGroupViewHolder)view.getTag();

		MenuGroup menuGroup = (MenuGroup)this.groups.get(groupPosition);
		String title = menuGroup.getTitle();
		groupHolder.title.setText(title + "");
		
		//No plus button for the fixed entries of the menu listed below.
		if ((title.equals("Shop By Category")) || (title.equals("Shop By Brands")) || (title.equals("Quick Shop")) || (title.equals("My Account")) || 
			(title.equals("Change Password")) || (title.equals("Completed Orders")) || (title.equals("Pending Orders")) ||
			title.equals("Address Book") || title.equals("Search"))
		{
			// Fixed entries get a left margin of 20, a white icon background and no plus sign;
			// both branches set all three because a recycled row may still hold the other branch's
			// values.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.FILL_PARENT);
			params.setMargins(20, 12, 0, 0);
			groupHolder.title.setLayoutParams(params);
			groupHolder.title.setGravity(Gravity.CENTER_VERTICAL);
			groupHolder.icon.setBackgroundColor(Color.parseColor("#FFFFFF"));
			groupHolder.plus.setVisibility(View.GONE);

		}
		//For the other entries the plus button is shown when the group has children.
		else {
			// Other entries get a left margin of 40 instead of 20 and a grey icon background.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.FILL_PARENT);
			params.setMargins(40, 12, 0, 0);
			groupHolder.title.setLayoutParams(params);
			groupHolder.title.setGravity(Gravity.CENTER_VERTICAL);
			groupHolder.icon.setBackgroundColor(Color.parseColor("#E6E6E6"));
			// The plus sign shows only when the group has children: 3 children show it, 0 hide it.
			if (menuGroup.getChildren().size() > 0)
				groupHolder.plus.setVisibility(View.VISIBLE);
			else
				groupHolder.plus.setVisibility(View.GONE);
		}

		//Set the font of Group title
		groupHolder.title.setTypeface(font);
		//Save ViewHolder
		view.setTag(groupHolder);
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}
}
