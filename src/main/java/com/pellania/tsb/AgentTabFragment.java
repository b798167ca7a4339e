/*
 * Inflates the tab layout and gives its ViewPager a FragmentPagerAdapter on the child fragment
 * manager, since the pager is nested inside this fragment. The adapter creates each AgentFragment
 * only when the pager asks for it, passing an empty second argument. viewPager is public, and
 * tests read its current item.
 */
package com.pellania.tsb;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The agent tab: pages of AgentFragment for levels "4" (position 0) and "5" (position 1).
 */
public class AgentTabFragment extends Fragment {

    public ViewPager viewPager;

    public AgentTabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agent_tab, container, false);
        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return AgentFragment.newInstance(String.valueOf(position + 4), "");
            }

            @Override
            public int getCount() {
                // This count must stay in step with the position + 4 mapping in getItem: two pages
                // give levels 4 and 5.
                return 2;
            }
        });
        return view;
    }
}
