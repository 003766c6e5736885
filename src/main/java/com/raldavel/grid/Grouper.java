/*
 * Builds a RecyclerView of group items inside a supplied root view, either as a grid (create_grid)
 * or as a single horizontal row (create). Each instance owns its adapter, and update assumes one
 * of the create methods has already stored rootView.
 */
package com.raldavel.grid;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chivee.raldavel.R;
import com.raldavel.core.MainCore;
import com.raldavel.util.Utils;
import com.raldavel.widgets.SimpleDividerDecoration;

public class	Grouper
{
	protected	GroupItemAdapter		groupItemAdapter		= new GroupItemAdapter();	
	protected	View					rootView;
	
	/**
	 * Uses the configured column count, defaulting to 2, for the adapter, the grid layout manager
	 * and the divider decoration alike.
	 */
	public	void	create_grid(View rootView)
	{
		this.rootView	=	rootView;
		
		RecyclerView		recyclerView		= (RecyclerView) this.rootView.findViewById (R.id.group_recycler_view);
		recyclerView.setHasFixedSize(true);
		groupItemAdapter.setGroupItems();
		Integer	cntInt	 =	Utils.getIntValue(R.string.group_grid_row_item_count);
		
		int	count;
		
		
		if(cntInt != null)
		{
			count	=	cntInt.intValue();
		}
		else
		{
			
			count	=	2;
		}
		
		groupItemAdapter.setColumnCount(count);
		recyclerView.setLayoutManager (new GridLayoutManager(MainCore.sActivity.getApplicationContext(), count));
		recyclerView.addItemDecoration(new SimpleDividerDecoration(count));
		recyclerView.setAdapter(groupItemAdapter);
	
		
	}
	
	GroupViewFragment	mFragment		=	null;
	/**
	 * Sets the horizontal style before loading items, still passes the column count to the
	 * adapter, and makes the root view visible.
	 */
	public	void	create(View rootView)
	{
		this.rootView	=	rootView;
		groupItemAdapter.setLayoutStyle(GroupItemAdapter.HORIZONTAL);
		groupItemAdapter.setGroupItems();
		
		Integer	cntInt	=	Utils.getIntValue(R.string.group_grid_row_item_count);
		int	count;
		if(cntInt != null)
		{
			count	=	cntInt.intValue();
		}
		else
		{
			count	=	2;
		}
		
		groupItemAdapter.setColumnCount(count);
		RecyclerView		recyclerView		= (RecyclerView) this.rootView.findViewById (R.id.group_recycler_view);
		recyclerView.setHasFixedSize(true);

		LinearLayoutManager horizontalLayoutManagaer	= new LinearLayoutManager(MainCore.sActivity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager (horizontalLayoutManagaer);
		recyclerView.addItemDecoration(new GridSpacer(16,0));
		recyclerView.setAdapter(groupItemAdapter);
		this.rootView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows the root view and tells the adapter to redraw its current items.
	 */
	public	void	update()
	{
		if(groupItemAdapter != null)
		{
			rootView.setVisibility(View.VISIBLE);
			groupItemAdapter.notifyDataSetChanged();
		}
	}
}
