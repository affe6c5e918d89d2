/*
 * Supplies the tab pager with one news-category fragment per position, in a fixed order from Top
 * to Entertainment, while the page count comes from the caller.
 */
package com.dornenix.read.RDNews;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pager's count comes only from pageCount. It is not tied to the seven cases in getItem(int).
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    int pageCount;

    TabPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment, for example position 3 gives a PoliticsFragment; any
        // position outside 0 to 6 yields null.
        switch (position) {
            case 0:
                return new TopFragment();
            case 1:
                return new WorldFragment();
            case 2:
                return new BusinessNewsFragment();
            case 3:
                return new PoliticsFragment();
            case 4:
                return new EducationNewsFragment();
            case 5:
                return new TechnologyFragment();
            case 6:
                return new EntertainmentNewsFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }


}
