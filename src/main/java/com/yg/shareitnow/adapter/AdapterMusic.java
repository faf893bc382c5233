/*
 * Shows songs as rows with title, artist and a checkbox that reflects each MusicPojo's selection
 * flag. change toggles that flag and adds or removes the matching entry in the shared
 * FileSelected.listoffilestosend queue, using the file path as the name and the title plus ".mp3"
 * as the filename. After each toggle, the whole list is redrawn. The adapter works directly on the
 * list it was given, so addAll and change alter the caller's objects.
 */
package com.yg.shareitnow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yg.shareitnow.R;
import com.yg.shareitnow.activity.FileSelected;
import com.yg.shareitnow.pojo.MusicPojo;
import com.yg.shareitnow.pojo.PojoClassname;

import java.util.ArrayList;

public class AdapterMusic extends BaseAdapter {

	/**
	 * This is the caller's list itself, so clearing it in addAll also empties it for the caller.
	 */
	private ArrayList<MusicPojo> songs;
	private LayoutInflater inflater;

	public AdapterMusic(Context c, ArrayList<MusicPojo> theSongs) {
		songs = theSongs;
		inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null for every position, so the songs are reached through getSelected or the
		// list that was passed in.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View cvtView, ViewGroup par) {

		ViewHolder holder;

		// map to song layout
		if (cvtView == null) {
			// Passing the parent with false gives the row its parent's layout params without
			// attaching it yet.
			cvtView = inflater.inflate(R.layout.musiccustomview, par,
					false);
			holder = new ViewHolder();
			holder.titlesong = (TextView) cvtView
					.findViewById(R.id.song_title);
			holder.artist = (TextView) cvtView.findViewById(R.id.song_artist);
			holder.checkBox = (CheckBox) cvtView
					.findViewById(R.id.checkbox1);
			cvtView.setTag(holder);

		} else {
			holder = (ViewHolder) cvtView.getTag();
		}
		// get title and artist strings
		MusicPojo currSong = songs.get(position);
		holder.titlesong.setText(currSong.getTitle());
		holder.artist.setText(currSong.getArtist());

		// The checkbox is set in both branches so a recycled row does not keep the previous song's
		// check state.
		if (songs.get(position).isSeleted()) {

			holder.checkBox.setChecked(true);

		}

		else {
			holder.checkBox.setChecked(false);
		}

		return cvtView;
	}

	/**
	 * Returns true at the first flagged song and false for an empty list.
	 */
	public boolean isSelect() {
		boolean isSelect = false;
		for (int i = 0; i < songs.size(); i++) {
			if (songs.get(i).isSeleted) {
				isSelect = true;
				break;
			}
		}
		return isSelect;
	}

	public ArrayList<MusicPojo> getSelected() {

		ArrayList<MusicPojo> selected = new ArrayList<MusicPojo>();

		for (int i = 0; i < songs.size(); i++) {
			if (songs.get(i).isSeleted) {
				selected.add(songs.get(i));
			}
		}

		return selected;
	}

	public void addAll(ArrayList<MusicPojo> files) {

		try {
			// If addAll throws after clear, the list stays empty, but the refresh below still
			// runs.
			this.songs.clear();
			this.songs.addAll(files);

		} catch (Exception e) {
			e.printStackTrace();
		}

		notifyDataSetChanged();

	}

	/**
	 * Deselecting removes the queued entry whose filename is the title + ".mp3", as it was queued.
	 */
	public void change(View v, int pos) {
		if (songs.get(pos).isSeleted) {

			songs.get(pos).isSeleted = false;

			for (int i = 0; i < FileSelected.listoffilestosend.size(); i++) {
				String n = songs.get(pos).getTitle();
				System.out.println("here n  remove out1 " + n);
				System.out.println("here n  remove out2 "
						+ FileSelected.listoffilestosend.get(i).getFilename());
				if (FileSelected.listoffilestosend.get(i).getFilename()
						.equals(n + ".mp3")) {
					System.out.println("here n  remove in ");
					// Removes only the first entry with a matching filename, so two songs with the
					// same title share one key.
					FileSelected.listoffilestosend.remove(i);
					break;
				}
			}

		} else {
			songs.get(pos).isSeleted = true;
			PojoClassname pojoclass = new PojoClassname();
			pojoclass.setName(songs.get(pos).getFilepath());
			// For example, a title of "Intro" is queued with the filename "Intro.mp3", whatever
			// the file's real extension.
			pojoclass.setFilename(songs.get(pos).getTitle() + ".mp3");
			FileSelected.listoffilestosend.add(pojoclass);
			System.out.println("here object  added  " + pojoclass + "  value  ");
		}

		// The full refresh redraws the checkbox from the updated flag, since the row passed in is
		// not touched directly.
		notifyDataSetChanged();
	}

	public class ViewHolder {
		TextView titlesong = null;
		TextView artist = null;
		CheckBox checkBox = null;
	}
}
