/*
 * Supplies the four media-type tab fragments and their titles to a view pager.
 */
package com.yg.shareitnow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.yg.shareitnow.fragment.FragmentApplication;
import com.yg.shareitnow.fragment.FragmentMusic;
import com.yg.shareitnow.fragment.FragmentPhoto;
import com.yg.shareitnow.fragment.FragmentVideo;

/**
 * Four fixed tabs; getItem and tabTitles must stay in the same order as PAGE_COUNT.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	private String[] tabTitles = { "Photo", "Music", "Video", "App" };
	final int PAGE_COUNT = 4;

	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Positions 0 to 2 map to photo, music and video. Any other position falls through to the
		// application list.
		Fragment fragment = null;
		if (position == 0) {
			fragment = new FragmentPhoto();
		} else if (position == 1) {
			fragment = new FragmentMusic();
		} else if (position == 2) {
			fragment = new FragmentVideo();
		} else {
			fragment = new FragmentApplication();
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Indexes tabTitles directly, so the position must stay within 0 to 3.
		return tabTitles[position];
	}
}
