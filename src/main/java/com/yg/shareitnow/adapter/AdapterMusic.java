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

/**
 * List adapter for songs that share the selection list in FileSelected.listoffilestosend.
 */
public class AdapterMusic extends BaseAdapter {

	private ArrayList<MusicPojo> songs;
	private LayoutInflater songinformation;

	public AdapterMusic(Context c, ArrayList<MusicPojo> theSongs) {
		songs = theSongs;
		songinformation = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	/**
	 * Returns null and id 0 for every row, so callers must read songs by position through
	 * getSelected or the list passed in.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View cvtView, ViewGroup par) {

		Viewholder11Music holder11;

		// map to song layout
		if (cvtView == null) {
			cvtView = songinformation.inflate(R.layout.musiccustomview, par,
					false);
			holder11 = new Viewholder11Music();
			holder11.titlesong = (TextView) cvtView
					.findViewById(R.id.song_title);
			holder11.Artist = (TextView) cvtView.findViewById(R.id.song_artist);
			holder11.checkBox = (CheckBox) cvtView
					.findViewById(R.id.checkbox1);
			cvtView.setTag(holder11);

		} else {
			holder11 = (Viewholder11Music) cvtView.getTag();
		}
		// get title and artist strings
		MusicPojo currSong = songs.get(position);
		holder11.titlesong.setText(currSong.getTitle());
		holder11.Artist.setText(currSong.getArtist());

		// Sets the checkbox both ways, because a recycled row may still show the previous song's
		// state.
		if (songs.get(position).isSeleted()) {

			holder11.checkBox.setChecked(true);

		}

		else {
			holder11.checkBox.setChecked(false);
		}

		return cvtView;
	}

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

		ArrayList<MusicPojo> data = new ArrayList<MusicPojo>();

		for (int i = 0; i < songs.size(); i++) {
			if (songs.get(i).isSeleted) {
				data.add(songs.get(i));
			}
		}

		return data;
	}

	/**
	 * Clears and refills the list passed to the constructor, so the caller's list changes too.
	 */
	public void addAll(ArrayList<MusicPojo> files) {

		try {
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
					FileSelected.listoffilestosend.remove(i);
					break;
				}
			}

		} else {
			songs.get(pos).isSeleted = true;
			PojoClassname pojoclass = new PojoClassname();
			pojoclass.setName(songs.get(pos).getFilepath());
			// The ".mp3" suffix is added to the title whatever the real file type is.
			pojoclass.setFilename(songs.get(pos).getTitle() + ".mp3");
			FileSelected.listoffilestosend.add(pojoclass);
			System.out.println("here object  added  " + pojoclass + "  value  ");
		}

		notifyDataSetChanged();
	}

	public class Viewholder11Music {
		TextView titlesong = (TextView) null;
		TextView Artist = (TextView) null;
		CheckBox checkBox = (CheckBox) null;
	}
}
