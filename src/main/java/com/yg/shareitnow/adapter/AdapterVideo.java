/*
 * Lists videos with title, artist and a checkbox bound to each VideoPojo's selection flag. The
 * change method flips that flag. On select, it queues a PojoClassname in
 * FileSelected.listoffilestosend, with the file path as the name and the title plus ".mp4" as the
 * filename. On deselect, it removes the first queued entry with that filename. Each toggle redraws
 * the list. The adapter refills the caller's list in place rather than copying it.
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
import com.yg.shareitnow.pojo.PojoClassname;
import com.yg.shareitnow.pojo.VideoPojo;

import java.util.ArrayList;

public class AdapterVideo extends BaseAdapter {
	/**
	 * The same list object the caller passed in; addAll clears and refills it in place.
	 */
	private ArrayList<VideoPojo> videolist;
	private LayoutInflater inflater;

	public AdapterVideo(Context c, ArrayList<VideoPojo> videolist) {
		this.videolist = videolist;
		inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {

		return videolist.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null for every position, and getItemId returns 0, so rows can't be told apart
		// through these calls.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View cvtView, ViewGroup parent) {

		ViewHolder holder;
		if (cvtView == null) {
			// Passing the parent with false applies its layout params without attaching the row.
			cvtView = inflater.inflate(R.layout.videocustom, parent,
					false);
			holder = new ViewHolder();
			holder.titleVideo = (TextView) cvtView
					.findViewById(R.id.title);
			holder.artist = (TextView) cvtView.findViewById(R.id.artist);
			holder.checkBox = (CheckBox) cvtView
					.findViewById(R.id.checkbx);
			cvtView.setTag(holder);
		} else {
			holder = (ViewHolder) cvtView.getTag();
		}

		VideoPojo pjVideo = videolist.get(position);
		holder.titleVideo.setText(pjVideo.getTitle());
		holder.artist.setText(pjVideo.getArtist());

		// Both branches set the checkbox so a recycled row reflects this video's flag.
		if (videolist.get(position).isSeleted()) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		return cvtView;
	}

	/**
	 * Returns true at the first flagged video and false when the list is empty.
	 */
	public boolean isSelected() {
		boolean isSelected = false;

		for (int i = 0; i < videolist.size(); i++) {
			if (videolist.get(i).isSeleted) {
				isSelected = true;
				break;
			}
		}
		return isSelected;
	}

	/**
	 * Returns a new list in display order that holds the same VideoPojo objects.
	 */
	public ArrayList<VideoPojo> getSelected() {
		ArrayList<VideoPojo> selected = new ArrayList<VideoPojo>();
		for (int i = 0; i < videolist.size(); i++) {
			if (videolist.get(i).isSeleted) {
				selected.add(videolist.get(i));
			}
		}
		return selected;
	}

	public void addAll(ArrayList<VideoPojo> files) {
		try {
			// If addAll throws after the clear, the list stays empty, but the refresh still
			// happens.
			this.videolist.clear();
			this.videolist.addAll(files);

		} catch (Exception e) {
			e.printStackTrace();
		}

		notifyDataSetChanged();
	}

	public void change(View v, int position) {
		if (videolist.get(position).isSeleted) {

			videolist.get(position).isSeleted = false;

			// Removes the one queued entry named title + ".mp4", as it was queued below.
			for (int i = 0; i < FileSelected.listoffilestosend.size(); i++) {
				String name = videolist.get(position).getTitle();
				System.out.println("here name  remove out1 " + name);
				System.out.println("here name  remove out2 "
						+ FileSelected.listoffilestosend.get(i).getFilename());
				if (FileSelected.listoffilestosend.get(i).getFilename()
						.equals(name + ".mp4")) {
					System.out.println("here name remove in ");
					// The loop stops after the first removal, so an equal filename queued by
					// another video with the same title may be the one removed.
					FileSelected.listoffilestosend.remove(i);
					break;
				}
			}

		} else {
			videolist.get(position).isSeleted = true;
			PojoClassname pojoclass = new PojoClassname();
			pojoclass.setName(videolist.get(position).getFilepath());
			// For example, a title of "Clip" is queued as "Clip.mp4" with its file path as the
			// name.
			pojoclass.setFilename(videolist.get(position).getTitle() + ".mp4");
			FileSelected.listoffilestosend.add(pojoclass);
			System.out.println("here object  added  " + pojoclass + "  value  ");
		}

		// The refresh redraws every row so the checkbox follows the flag; the view argument is not
		// read.
		notifyDataSetChanged();

	}

	public class ViewHolder {
		TextView titleVideo = null;
		TextView artist = null;
		CheckBox checkBox = null;
	}
}
