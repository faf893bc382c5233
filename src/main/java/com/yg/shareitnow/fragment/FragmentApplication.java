/*
 * Lists the device's non-system apps in a grid, one PojoClass per package with its label, icon,
 * APK path and data directory. The list is rebuilt from PackageManager each time the view is
 * created. An entry is ticked when its APK path matches a name in FileSelected.listoffilestosend.
 * A tap hands the row to ApplicationAdapter.change and then detaches and reattaches the fragment,
 * so the grid is rebuilt and takes its ticks again from that shared list.
 */
package com.yg.shareitnow.fragment;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;

import com.yg.shareitnow.R;
import com.yg.shareitnow.activity.FileSelected;
import com.yg.shareitnow.adapter.ApplicationAdapter;
import com.yg.shareitnow.pojo.PojoClass;
import com.yg.shareitnow.pojo.PojoClassname;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentApplication extends Fragment implements OnClickListener,
		OnItemClickListener, OnItemLongClickListener {
	GridView gridView;
	private Drawable icon;
	private ArrayList<PojoClass> installList;
	/**
	 * Scratch values, overwritten for each package inside ApplicationInstall, so they hold only
	 * the last app read.
	 */
	private String appName = "", packageName = "", apk = "", dataDir = "";
	ApplicationAdapter applicationAdp;
	boolean isMultiClick = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.applicationfragment, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		gridView = (GridView) view.findViewById(R.id.gridview);

		// The adapter is given this list before ApplicationInstall fills it, and the entries are
		// then added in place.
		installList = new ArrayList<PojoClass>();

		applicationAdp = new ApplicationAdapter(getActivity(), installList);
		gridView.setAdapter(applicationAdp);

		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);

		ApplicationInstall();
	}

	private boolean isSystemPackage(PackageInfo packageInfo) {
		// Bitwise test of FLAG_SYSTEM. A non-zero result marks the app as a system package, and
		// ApplicationInstall skips it.
		return ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
	}

	private void ApplicationInstall() {
		// Clearing first keeps a repeated call from adding each app a second time.
		installList.clear();

		// Flags 0 asks only for basic package info. The label and icon are loaded separately for
		// each app below.
		List<PackageInfo> paks = getActivity().getPackageManager()
				.getInstalledPackages(0);
		for (PackageInfo pkinfo : paks) {
			if (!isSystemPackage(pkinfo)) {
				appName = pkinfo.applicationInfo.loadLabel(
						getActivity().getPackageManager()).toString();
				packageName = pkinfo.packageName;
				icon = pkinfo.applicationInfo.loadIcon(getActivity()
						.getPackageManager());
				apk = pkinfo.applicationInfo.publicSourceDir;
				dataDir = pkinfo.applicationInfo.dataDir;
				PojoClass pojoclass = new PojoClass();
				pojoclass.setAppName(appName);
				pojoclass.setPackageName(packageName);
				pojoclass.setPublicSourceDir(apk);
				pojoclass.setDataDirectry(dataDir);
				pojoclass.setIcon(icon);
				// An app already queued stays ticked when the list is rebuilt.
				for (PojoClassname queued : FileSelected.listoffilestosend) {
					pojoclass.isSeleted |= apk.equals(queued.getName());
				}
				installList.add(pojoclass);
			}
		}
	}

	/**
	 * Detaching and reattaching this fragment recreates its view, which runs onViewCreated and
	 * reloads the list.
	 */
	public void refresh() {

		final FragmentTransaction ft = getFragmentManager()
				.beginTransaction();
		ft.detach(this);
		ft.attach(this);
		ft.commit();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		view.setPressed(true);
		System.out.println("tracerherere 1 "
				+ installList.get(position).getPackageName());
		System.out.println("tracerherere 2 "
				+ installList.get(position).getPublicSourceDir());
		System.out.println("tracerherere 2.1 "
				+ new File(installList.get(position).getPublicSourceDir()));
		System.out.println("tracerherere 3 "
				+ installList.get(position).getDataDirectry());
		// The adapter toggles the row before refresh, because refresh rebuilds the whole list from
		// the installed packages and the send queue.
		applicationAdp.change(view, position);
		refresh();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press, so the grid does not also deliver an item click,
		// and no refresh runs.
		applicationAdp.change(view, position);

		return true;
	}

}
