/*
 * Lists every audio file the MediaStore holds on external storage, sorted by title, as MusicPojo
 * rows. A tap passes the row view and its position to AdapterMusic.change.
 */
package com.yg.shareitnow.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.yg.shareitnow.R;
import com.yg.shareitnow.adapter.AdapterMusic;
import com.yg.shareitnow.pojo.MusicPojo;
import com.yg.shareitnow.pojo.PojoClassname;

import java.util.ArrayList;

public class FragmentMusic extends Fragment implements OnItemClickListener {
	private ListView listViewSongs;
	private ArrayList<MusicPojo> songsList;
	AdapterMusic adapterMusic;
	ArrayList<PojoClassname> naam;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.musicfragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		naam = new ArrayList<PojoClassname>();
		listViewSongs = (ListView) view.findViewById(R.id.listview);
		listViewSongs.setOnItemClickListener(this);

		songsList = new ArrayList<MusicPojo>();
		// songsList is filled before the adapter is built, so every song is already in the list
		// when the adapter receives it.
		GetSongInfo();

		adapterMusic = new AdapterMusic(getActivity(), songsList);

		listViewSongs.setAdapter(adapterMusic);

	}

	public void GetSongInfo() {

		ContentResolver music = getActivity().getContentResolver();

		Uri musUri = Media.EXTERNAL_CONTENT_URI;

		// A null projection returns all columns, which the loop needs for the title, id, artist
		// and DATA file path. The last argument orders the rows by title.
		Cursor musCursor = music.query(musUri, null, null, null,
				Media.TITLE);

		// A null cursor or an empty result leaves songsList empty. The cursor is closed once read.
		if (musCursor != null && musCursor.moveToFirst()) {

			// Column positions are looked up once before the loop, since they are the same for
			// every row.
			int Columntitle = musCursor.getColumnIndex(Media.TITLE);

			int Columnid = musCursor.getColumnIndex(Media._ID);

			int Columnartist = musCursor.getColumnIndex(Media.ARTIST);

			do {
				MusicPojo pojoclass = new MusicPojo();

				long thisId = musCursor.getLong(Columnid);

				String Title = musCursor.getString(Columntitle);

				String Artist = musCursor.getString(Columnartist);

				// The DATA column holds the file's path on disk, which is stored as the song's
				// file path.
				String filecolumn = musCursor.getString(musCursor
						.getColumnIndex(MediaStore.Audio.Media.DATA));
				System.out.println("amakmkmakmk  " + filecolumn);

				pojoclass.setId(thisId);
				pojoclass.setTitle(Title);

				pojoclass.setArtist(Artist);
				pojoclass.setFilepath(filecolumn);

				songsList.add(pojoclass);
			} while (musCursor.moveToNext());

		}
		if (musCursor != null) {
			musCursor.close();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Selection handling lives in the adapter; this fragment only passes the tapped view and
		// position through.
		adapterMusic.change(view, position);

	}

}
