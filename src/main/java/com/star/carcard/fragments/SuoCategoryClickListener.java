/*
 * Dialog click handler for suoFragment1 that records the dialog (choice) and the picked row
 * (which) in rowOffset and rowCount. For choice 0 it shows the picked kind name in kindText, or
 * blank text when the row is out of range, then calls selectKindByText to apply that name.
 */
package com.star.carcard.fragments;

import android.content.DialogInterface;

class SuoCategoryClickListener implements DialogInterface.OnClickListener
{
	final suoFragment1 fragment;
	private final int choice;

	SuoCategoryClickListener( suoFragment1 fragment, int choice )
	{
		this.fragment = fragment;
		this.choice = choice;
	}

	@Override
    public void onClick( DialogInterface dialog, int which )
    {
    	// Both values are stored for every choice, though only choice 0 acts on them here.
    	fragment.rowOffset = choice; fragment.rowCount = which;
    	if( fragment.rowOffset == 0 )
    	{
        	if( fragment.rowCount >= 0 && fragment.rowCount <= fragment.kindNames.length )
        		fragment.kindText.setText( fragment.kindNames[fragment.rowCount]);
        	else
        		fragment.kindText.setText( "" );

        	fragment.selectKindByText();
    	}
    }
}
