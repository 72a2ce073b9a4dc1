/*
 * Builds a tab screen by inflating the pengyoutabfrag layout into a new full-size FrameLayout. It
 * then hides the layout's progress frame and disables its search field. newInstance stores the tab
 * position in the arguments bundle, and onCreate reads it back, so the fragment must be created
 * through newInstance or getArguments returns null there. The click, pause and destroy overrides
 * add no behaviour beyond the superclass.
 */
package com.star.carcard.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.star.carcard.OptionDialog;
import com.star.carcard.R;

public class FriendsTabFragment extends BaseTradeFragment implements View.OnClickListener {
    FrameLayout progressFrame = null;
    OptionDialog dataHolder = null;

    private int position;
    public static FriendsTabFragment newInstance(int position) {
        FriendsTabFragment f = new FriendsTabFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
    }

    /**
     * tabIndex, itemCount and searchText are fields, so other members of this class can reach the
     * search field found in onCreateView.
     */
    int tabIndex = 1;int itemCount = 0;
    EditText searchText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        initGlobals();
        // The wrapper FrameLayout fills its parent, and the inflated layout is added into it as
        // its only child.
        FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout fragLayout = new FrameLayout(getActivity());
        fragLayout.setLayoutParams(fparams);

        View rootView = inflater.inflate(R.layout.pengyoutabfrag, container,false);

        progressFrame = (FrameLayout)rootView.findViewById(R.id.section_progress);
        // bringToFront keeps the progress overlay drawn above its sibling views whenever it is
        // later made visible; it starts hidden.
        progressFrame.bringToFront();
        progressFrame.setVisibility(View.GONE);

        searchText = (EditText)rootView.findViewById(R.id.searchText);
        // The search field is disabled straight after inflation, so it cannot take input on this
        // screen.
        searchText.setEnabled(false);

        fragLayout.addView(rootView);
        return fragLayout;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onClick(View v)
    {
        // The switch has no cases, so every click is ignored.
        switch(v.getId())
        {

        }
    }
}
