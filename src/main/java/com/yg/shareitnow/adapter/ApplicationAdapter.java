/*
 * Lists installed apps with name, icon and a checkbox bound to each PojoClass's selection flag.
 * Toggling through change keeps the shared FileSelected.listoffilestosend queue in step with the
 * flag. A selected app is queued with its public source directory as the name and its app name
 * plus ".apk" as the filename, and deselecting removes the first entry with that filename. Either
 * way the list is redrawn, and addAll refills the caller's own list in place.
 */
package com.yg.shareitnow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.yg.shareitnow.R;
import com.yg.shareitnow.activity.FileSelected;
import com.yg.shareitnow.pojo.PojoClass;
import com.yg.shareitnow.pojo.PojoClassname;

import java.util.ArrayList;

public class ApplicationAdapter extends BaseAdapter {

	Context context;
	/**
	 * The list given by the caller, shared rather than copied; addAll and change modify its
	 * contents.
	 */
	private ArrayList<PojoClass> installapps;

	public ApplicationAdapter(Context cntx, ArrayList<PojoClass> installapps) {
		this.context = cntx;
		this.installapps = installapps;

	}

	@Override
	public int getCount() {
		return installapps.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position boxed as an Integer, not the app object.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View cvrtView, ViewGroup parent) {

		ViewHolder customView;

		if (cvrtView == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A null root means the inflated row gets no layout params from the parent at inflate
			// time.
			cvrtView = inflater.inflate(R.layout.customviewapplication, null);
			customView = new ViewHolder();

			customView.checkBox = (CheckBox) cvrtView
					.findViewById(R.id.checkbox2);
			customView.appname = (TextView) cvrtView.findViewById(R.id.naam);
			customView.icon = (ImageView) cvrtView.findViewById(R.id.iKon);
			cvrtView.setTag(customView);
		} else {
			customView = (ViewHolder) cvrtView.getTag();
		}
		PojoClass appItem = installapps.get(position);

		customView.appname.setText(appItem.getAppName());
		// The icon drawable comes straight from the PojoClass, with no loading step.
		customView.icon.setImageDrawable(appItem.getIcon());

		// Setting the checkbox in both branches clears stale state left in a recycled row.
		if (installapps.get(position).isSeleted()) {

			customView.checkBox.setChecked(true);

		} else {
			customView.checkBox.setChecked(false);
		}

		return cvrtView;

	}

	/**
	 * Returns true at the first flagged app, and false for an empty list.
	 */
	public boolean isSelected() {
		boolean isSelected = false;

		for (int i = 0; i < installapps.size(); i++) {
			if (installapps.get(i).isSeleted) {
				isSelected = true;
				break;
			}

		}

		return isSelected;
	}

	/**
	 * The result keeps the list order and holds the same PojoClass objects.
	 */
	public ArrayList<PojoClass> getSelected() {

		ArrayList<PojoClass> selected = new ArrayList<PojoClass>();
		for (int i = 0; i < installapps.size(); i++) {
			if (installapps.get(i).isSeleted) {
				selected.add(installapps.get(i));
			}
		}

		return selected;

	}

	public void addAll(ArrayList<PojoClass> files) {
		try {
			// Clearing before adding means a failing addAll leaves the list empty; the refresh
			// still runs.
			this.installapps.clear();
			this.installapps.addAll(files);
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		notifyDataSetChanged();
	}

	public void change(View v, int position) {
		if (installapps.get(position).isSeleted) {
			installapps.get(position).isSeleted = false;

			// Removes the one queued entry named app name + ".apk", as it was queued below.
			for (int i = 0; i < FileSelected.listoffilestosend.size(); i++) {
				String name = installapps.get(position).getAppName();
				System.out.println("here name  remove out1 " + name);
				System.out.println("here name  remove out2 "
						+ FileSelected.listoffilestosend.get(i).getFilename());
				if (FileSelected.listoffilestosend.get(i).getFilename()
						.equals(name + ".apk")) {
					System.out.println("here name  remove in ");
					FileSelected.listoffilestosend.remove(i);
					// Only the first match is removed, so apps with the same display name map to
					// one filename key.
					break;
				}
			}
			notifyDataSetChanged();
		} else {
			installapps.get(position).isSeleted = true;
			PojoClassname pojo = new PojoClassname();
			// The public source directory is the path the queue uses to reach the app's package
			// file; for example, app name "Notes" gets the filename "Notes.apk".
			pojo.setName(installapps.get(position).getPublicSourceDir());
			pojo.setFilename(installapps.get(position).getAppName() + ".apk");
			FileSelected.listoffilestosend.add(pojo);
			System.out.println("here object  added  " + pojo + "  value  ");
		}

		notifyDataSetChanged();
	}

	public class ViewHolder {
		CheckBox checkBox;
		TextView appname;
		ImageView icon;
	}
}
