/*
 * Backs a list of incoming files, one row per PojoClassname, from a list the caller owns and keeps
 * changing through changeSelection and setName. Each of those setters updates the shared element
 * and calls notifyDataSetChanged, so getView redraws the row with the new progress and byte
 * counts. Once a file is complete, getView also adds an action label. For a finished APK the label
 * depends on reading the package name from the file at the stored path and asking PackageManager
 * whether that package is installed.
 */
package com.yg.shareitnow.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yg.shareitnow.R;
import com.yg.shareitnow.pojo.PojoClassname;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ReceivedAdapterInfo extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so the positions passed to changeSelection and setName index the same
	 * list the caller fills.
	 */
	private ArrayList<PojoClassname> RecivedFiles;

	public ReceivedAdapterInfo(Context context,
			ArrayList<PojoClassname> RecivedFiles) {
		this.context = context;
		this.RecivedFiles = RecivedFiles;
	}

	@Override
	public int getCount() {
		return RecivedFiles.size();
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
	public View getView(int position, View cvrt, ViewGroup parent) {
		// A new row has its child views looked up once and kept in a holder set as the view's tag.
		// A recycled row reuses that holder without calling findViewById again.
		CustomViewHolder cvhold;
		if (cvrt == null) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cvrt = li.inflate(R.layout.receivedinfocustom, parent, false);
			cvhold = new CustomViewHolder();
			cvhold.typeFile = (ImageView) cvrt.findViewById(R.id.imagetype);
			cvhold.sentInfo = (ProgressBar) cvrt.findViewById(R.id.barsentiinfo);
			cvhold.nameFile = (TextView) cvrt.findViewById(R.id.txtreceivedname);
			cvhold.amountRecived = (TextView) cvrt
					.findViewById(R.id.txtreceivedamount);
			cvhold.tick = (ImageView) cvrt.findViewById(R.id.imageviewcomp);
			cvhold.action = (TextView) cvrt.findViewById(R.id.txtaction);
			cvrt.setTag(cvhold);
		} else {
			cvhold = (CustomViewHolder) cvrt.getTag();
		}
		PojoClassname pojoFile = RecivedFiles.get(position);
		
		System.out.println("adapter  0  "+pojoFile.getName());
		// Each state-dependent widget is reset before the row is filled, because a recycled row
		// may still show the tick and action label of a completed file at another position.
		cvhold.typeFile.setImageResource(R.mipmap.ic_download);
		cvhold.tick.setImageResource(0);
		cvhold.action.setText("");
		cvhold.action.setBackgroundResource(0);
		cvhold.sentInfo.setProgress(pojoFile.getProgressval());
		cvhold.nameFile.setText(pojoFile.getFilename());
		cvhold.amountRecived.setText(readSize(pojoFile.getFilesent()) + "/"
				+ readSize(pojoFile.getFilelength()));
		
		// The label is chosen by substring on the file name. A name containing "apk" shows "open"
		// when its package is installed and "install" otherwise, including when no package name
		// can be read. A name containing "img" shows "open", and anything else shows "play".
		if (pojoFile.isReceiveComplete()) {
			cvhold.tick.setImageResource(R.mipmap.ic_tick);
			if (pojoFile.getFilename().contains("apk")) {
				if (getPackageName(context, pojoFile.getPath()) != null) {
					if (CheckInstallApps(getPackageName(context,
							pojoFile.getPath()))) {
						cvhold.action.setText("open");
					} else {
						cvhold.action.setText("install");
					}
				} else {
					cvhold.action.setText("install");
				}
			} else if (pojoFile.getFilename().contains("img")) {
				cvhold.action.setText("open");
			} else {
				cvhold.action.setText("play");
			}
			cvhold.action.setBackgroundResource(R.drawable.bg_receiveaction);
			
		}
		
		return cvrt;
	}

	public class CustomViewHolder {
		public ImageView typeFile, tick;
		public ProgressBar sentInfo;
		public TextView nameFile, amountRecived,action;
		
	}
	public void changeSelection(int position, int val,String path) {
		RecivedFiles.get(position).setProgressval(val);
		RecivedFiles.get(position).setPath(path);
		// The file is marked complete only when the progress is exactly 100. This method never
		// clears the flag, so a later lower value still leaves the row complete.
		if(RecivedFiles.get(position).getProgressval()==100){
			RecivedFiles.get(position).setReceiveComplete(true);
		}
		notifyDataSetChanged();
	}
	public String readSize(long i) {
		if (i <= 0)
			return "0";
		
		String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };
		// The unit index is the whole part of log base 1024 of i. For i = 1536 it is 1, n = 1.5,
		// and the result is "1.5 kB". A value of 1023 stays in bytes as "1,023 B", because the
		// pattern groups thousands and keeps at most one decimal.
		int digitGroups = (int) (Math.log10(i) / Math.log10(1024));
		double n = i / Math.pow(1024, digitGroups);
		DecimalFormat df = new DecimalFormat("#,##0.#");
		
		return df.format(n) + " " + units[digitGroups];
	}
	public void setName(int position, String name,long filesent,long totallength) {
		RecivedFiles.get(position).setFilename(name);
		RecivedFiles.get(position).setFilelength(totallength);
		RecivedFiles.get(position).setFilesent(filesent);
		System.out.println("tracerfereeeeeeeeeeee2  "+position+"  "+name);
		notifyDataSetChanged();
	}
	private String getPackageName(Context con, String apkPath) {
		PackageInfo packageinfor;
		String pckgName = null;
		// Any failure, such as an archive for which getPackageArchiveInfo returns no info so that
		// the field access throws, becomes a null result.
		try {
			packageinfor = con.getPackageManager().getPackageArchiveInfo(
					apkPath, 0);
			packageinfor.applicationInfo.sourceDir = apkPath;
			packageinfor.applicationInfo.publicSourceDir = apkPath;
			pckgName = packageinfor.applicationInfo.packageName;
		} catch (Exception e) {
			pckgName = null;
		}

		return pckgName;
	}
	public boolean CheckInstallApps(String packageName) {
		PackageManager packageManager = context.getPackageManager();
		boolean app_installed = false;
		try {
			// Only NameNotFoundException gives false; any package the system can look up counts as
			// installed.
			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
}
