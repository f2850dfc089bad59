/*
 * setup must run before any addTab, since addTab uses the fragment manager and container id it
 * stores. Each addTab instantiates the tab's fragment, adds it hidden to the container, and
 * appends it to a list whose order matches the tab order. Every tab change shows the current tab's
 * fragment and hides the rest in one transaction.
 */
package com.telnetro.bus.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * TabHost whose tabs are fragments shown in one container. Every tab's fragment is added when its
 * tab is added and only hidden while another tab is current, so getFragment(i) always has one.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private final List<Fragment> mFragments = new ArrayList<>();
    private FragmentManager mFragmentManager;
    private int mContainerId;

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        mFragmentManager = manager;
        mContainerId = containerId;
        setOnTabChangedListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        final Context context = getContext();
        // The tab's own content is an empty placeholder view; what the user sees is the fragment
        // in the container.
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(context);
            }
        });
        Fragment fragment = Fragment.instantiate(context, clss.getName(), args);
        mFragments.add(fragment);
        // The add and the hide share one transaction, so the fragment is never shown before its
        // tab is selected.
        mFragmentManager.beginTransaction().add(mContainerId, fragment, tabSpec.getTag())
                .hide(fragment).commit();
        addTab(tabSpec);
    }

    public Fragment getFragment(int index) {
        return mFragments.get(index);
    }

    @Override
    public void onTabChanged(String tabId) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // getCurrentTab works as an index into mFragments because fragments were appended in tab
        // order.
        int current = getCurrentTab();
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == current) {
                ft.show(mFragments.get(i));
            } else {
                ft.hide(mFragments.get(i));
            }
        }
        ft.commit();
    }
}
