package com.yg.shareitnow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.yg.shareitnow.fragment.FragmentMusic;
import com.yg.shareitnow.fragment.FragmentPhoto;
import com.yg.shareitnow.fragment.FragmentVideo;

/**
 * Three fixed tabs; getItem and tabTitles must stay in the same order as PAGE_COUNT.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	private String[] tabTitles = { "Photo", "Music", "Video" };
	final int PAGE_COUNT = 3;

	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		if (position == 0) {
			fragment = new FragmentPhoto();
		} else if (position == 1) {
			FragmentMusic musicFragment = new FragmentMusic();
			fragment = musicFragment;
		} else {
			FragmentVideo videoFragment = new FragmentVideo();
			fragment = videoFragment;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabTitles[position];
	}
}
