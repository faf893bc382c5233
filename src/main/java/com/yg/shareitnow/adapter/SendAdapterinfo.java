/*
 * Shows outgoing files as rows with a type icon, a name and a progress bar, reading each
 * PojoClassname from a list held by reference. changeSelection writes a new progress value into
 * that list and triggers a redraw of the visible rows.
 */
package com.yg.shareitnow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yg.shareitnow.R;
import com.yg.shareitnow.pojo.PojoClassname;

import java.util.ArrayList;

public class SendAdapterinfo extends BaseAdapter {
	private Context context;
	ArrayList<PojoClassname> FileInfo;
	/**
	 * One holder field is reused across getView calls. It holds only the holder of the row
	 * currently being bound.
	 */
	ViewHolder cvHold;
	

	public SendAdapterinfo(Context context, ArrayList<PojoClassname> FileInfo) {
		this.context = context;
		this.FileInfo = FileInfo;
		
	}

	@Override
	public int getCount() {

		return FileInfo.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row's views are looked up once and kept in its tag, so recycled rows skip
			// these lookups.
			convertView = li.inflate(R.layout.sendinfocustom, null);
			cvHold = new ViewHolder();
			cvHold.filetype = (ImageView) convertView.findViewById(R.id.imagetype);
			cvHold.sentInfo = (ProgressBar) convertView.findViewById(R.id.progressentinfo);
			cvHold.filename = (TextView) convertView.findViewById(R.id.txtsentfilename);
			convertView.setTag(cvHold);
		} else {
			cvHold = (ViewHolder) convertView.getTag();
		}

		PojoClassname pojoclass = FileInfo.get(position);
		// Names matching none of these extensions show no icon, also in a recycled row.
		if (pojoclass.getName().contains(".apk")) {
			cvHold.filetype.setImageResource(R.mipmap.ic_apk);
		} else if (pojoclass.getName().contains("jpg")
				|| pojoclass.getName().contains("png")) {
			cvHold.filetype.setImageResource(R.mipmap.icon_gallery);
		} else if (pojoclass.getName().contains(".mp3")) {
			cvHold.filetype.setImageResource(R.mipmap.ic_music);
		} else if (pojoclass.getName().contains(".mp4")) {
			cvHold.filetype.setImageResource(R.mipmap.ic_video);
		} else {
			cvHold.filetype.setImageDrawable(null);
		}
		
		cvHold.sentInfo.setProgress(pojoclass.getProgressval());
		cvHold.filename.setText(pojoclass.getName());
	
		
		return convertView;
	}
	class ViewHolder {
	
		ImageView filetype;
		TextView filename;
		ProgressBar sentInfo;
		
	}
	
	/**
	 * position indexes the list given to the constructor, and the value reaches the progress bar
	 * on the next redraw.
	 */
	public void changeSelection(int position, int val) {
		FileInfo.get(position).setProgressval(val);
		notifyDataSetChanged();
	}
	

}
