/*
 * Dialog button handler that clears the category filter on suoFragment1: it shows the
 * all-categories label, sets kindId to "-1", reloads the items and clears the busy flag.
 */
package com.star.carcard.fragments;

import android.content.DialogInterface;

class ClearCategoryClickListener implements DialogInterface.OnClickListener
{
	final suoFragment1 fragment;
	
	ClearCategoryClickListener( suoFragment1 fragment )
	{this.fragment = fragment;}
	
	public void onClick( DialogInterface dialog, int i )
	{
		fragment.kindText.setText( "全部分类" );
		fragment.kindId = "-1";
		fragment.loadItems();
		fragment.setBusy( false );
	}
}
