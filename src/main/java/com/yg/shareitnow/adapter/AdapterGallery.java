/*
 * Backs a thumbnail list of gallery images and keeps each entry's selection flag in step with the
 * shared FileSelected.listoffilestosend queue. addAll replaces the shown entries and refreshes the
 * view. getView loads each thumbnail asynchronously through the ImageLoader passed in and shows
 * the selection marker only in multiple-pick mode. change flips an entry's flag and, in the same
 * step, appends or removes the matching queue entry, so the flags and the queue stay consistent
 * only if selection goes through change.
 */
package com.yg.shareitnow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yg.shareitnow.R;
import com.yg.shareitnow.activity.FileSelected;
import com.yg.shareitnow.pojo.GalleryPathName;
import com.yg.shareitnow.pojo.PojoClassname;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class AdapterGallery extends BaseAdapter {

	ImageLoader imageLoader;

	private boolean isActionMultiplePick;

	/**
	 * Only stored here; rows show the new mode once getView runs again.
	 */
	public void setMultiplePick(boolean isMultiplePick) {
		this.isActionMultiplePick = isMultiplePick;
	}

	/**
	 * Stops at the first flagged entry; an empty list gives false.
	 */
	public boolean isSelect() {
		boolean isSelect = false;
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isSeleted) {
				isSelect = true;
				break;
			}
		}
		return isSelect;
	}

	/**
	 * Keeps data order and adds the same entry objects to the new list.
	 */
	public ArrayList<GalleryPathName> getSelected() {

		ArrayList<GalleryPathName> selected = new ArrayList<GalleryPathName>();

		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isSeleted) {
				selected.add(data.get(i));
			}
		}

		return selected;
	}

	/**
	 * The list object is kept for the adapter's lifetime; addAll refills it rather than replacing
	 * it.
	 */
	private ArrayList<GalleryPathName> data = new ArrayList<GalleryPathName>();
	private LayoutInflater inflater;

	public AdapterGallery(Context c, ImageLoader imageLoader) {
		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public GalleryPathName getItem(int pos) {

		return data.get(pos);
	}

	@Override
	public long getItemId(int pos) {

		// Because the id is the position, an id can point to a different entry after addAll.
		return pos;
	}

	/**
	 * Update data in listview
	 * @param files
	 */
	public void addAll(ArrayList<GalleryPathName> files) {

		// Clear runs before addAll, so if addAll throws (for example on a null list) the grid ends
		// up empty, and the refresh below still runs.
		try {
			this.data.clear();
			this.data.addAll(files);

		} catch (Exception e) {
			e.printStackTrace();
		}

		notifyDataSetChanged();

	}

	/**
	 * The view must be a row built by getView, since its tag is cast to ViewHolder. This updates
	 * that row directly instead of calling notifyDataSetChanged.
	 */
	public void change(View v, int pos) {
		((ViewHolder) v.getTag()).imgQueueMultiSelected.setVisibility(View.VISIBLE);
		// Deselecting removes the queue entry whose name is this path; selecting appends one.
		if (data.get(pos).isSeleted) {

			data.get(pos).isSeleted = false;

			// Removes the one entry queued with this exact path, since every gallery entry has the
			// same filename "img".
			for (int i = 0; i < FileSelected.listoffilestosend.size(); i++) {
				String name = data.get(pos).sdcardPath;
				System.out.println("here n  remove out1 " + name);
				System.out.println("here n  remove out2 "
						+ FileSelected.listoffilestosend.get(i).getFilename());
				if (FileSelected.listoffilestosend.get(i).getName()
						.equals(name)) {
					System.out.println("here n  remove in ");
					// Breaking right after the removal means only the first match is removed and
					// no index is skipped.
					FileSelected.listoffilestosend.remove(i);
					break;
				}
			}

		} else {
			// Each select appends a new entry that uses the full path as its name, which is the
			// key the removal loop matches on.
			data.get(pos).isSeleted = true;
			PojoClassname pojo = new PojoClassname();
			pojo.setName(data.get(pos).sdcardPath);
			pojo.setFilename("img");
			FileSelected.listoffilestosend.add(pojo);

		}
		((ViewHolder) v.getTag()).imgQueueMultiSelected.setSelected(data
				.get(pos).isSeleted);
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Only freshly inflated rows get a ViewHolder tag, which is what change casts the row's
		// tag to.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.photocustomview, null);
			holder = new ViewHolder();
			holder.imgQueue = (ImageView) convertView
					.findViewById(R.id.imgQueue);
			holder.imgQueueMultiSelected = (ImageView) convertView
					.findViewById(R.id.imgQueueMultiSelected);
			if (isActionMultiplePick) {
				holder.imgQueueMultiSelected.setVisibility(View.VISIBLE);
			}

			else {
				holder.imgQueueMultiSelected.setVisibility(View.GONE);
			}
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

			// Visibility is set again on recycled rows so they follow the current mode.
			if (isActionMultiplePick) {
				holder.imgQueueMultiSelected.setVisibility(View.VISIBLE);
			}

			else {
				holder.imgQueueMultiSelected.setVisibility(View.GONE);
			}
		}

		// Tags the image with its position for code that reads it back from the view.
		holder.imgQueue.setTag(pos);
		try {

			final ViewHolder viewholder = holder;
			imageLoader.displayImage("file://"
					+ data.get(pos).sdcardPath, holder.imgQueue,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							viewholder.imgQueue
									.setImageResource(R.mipmap.icon_gallery);
							super.onLoadingStarted(imageUri, view);
						}
					});

			// The marker's selected state is refreshed only in multiple-pick mode; otherwise the
			// marker is GONE.
			if (isActionMultiplePick)
				holder.imgQueueMultiSelected.setSelected(data.get(pos).isSeleted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Caches the thumbnail view and the selection marker of one row.
	 */
	public class ViewHolder {
		ImageView imgQueue = null;
		ImageView imgQueueMultiSelected = null;
	}
}
