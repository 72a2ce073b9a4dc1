/*
 * Runnable that closes the refresh indicator of the given PullToRefreshListView by calling
 * onRefreshComplete when it runs.
 */
package com.star.carcard.fragments;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

class StopRefreshTask implements Runnable
{
	final TradeListFragment fragment;
	private final PullToRefreshListView listView;
	
	StopRefreshTask( TradeListFragment fragment, PullToRefreshListView listView )
	{this.fragment = fragment ;this.listView = listView ;}
	
	
	public void run()
	{listView.onRefreshComplete();}
}
