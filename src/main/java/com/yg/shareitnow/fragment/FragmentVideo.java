package com.yg.shareitnow.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yg.shareitnow.R;
import com.yg.shareitnow.adapter.AdapterVideo;
import com.yg.shareitnow.pojo.PojoClassname;
import com.yg.shareitnow.pojo.VideoPojo;

import java.util.ArrayList;

/**
 * Providing UI for Videos in List Views
 */
public class FragmentVideo extends Fragment implements AdapterView.OnItemClickListener {
    private ListView listviewVideos;
    AdapterVideo Adapvdo;
    ArrayList<PojoClassname> name;
    private ArrayList<VideoPojo> videos;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.videofragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        name=new ArrayList<>();

        listviewVideos = (ListView)view.findViewById(R.id.listviewvdo);
        listviewVideos.setOnItemClickListener(this);
        videos = new ArrayList<VideoPojo>();
        SongInfo();
        // SongInfo fills the list before the adapter is built, so the adapter starts with every
        // video already loaded.
        Adapvdo = new AdapterVideo(getActivity(),videos);
        listviewVideos.setAdapter(Adapvdo);

    }

    /**
     * Reads the video store with all columns, sorted by title. The TITLE, _ID and ARTIST constants
     * are taken from the audio classes and used on the video cursor; a null or empty cursor leaves
     * the list empty.
     */
    public void SongInfo(){
        ContentResolver music = getActivity().getContentResolver();
        Uri musicU = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = music.query(musicU, null, null, null,
                MediaStore.Audio.Media.TITLE);
        // moveToFirst returns false on an empty cursor, so the do-while runs only when at least
        // one row exists.
        if (cursor != null && cursor.moveToFirst()) {
            int title = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int Id = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
            int artist = cursor.getColumnIndex
                    (MediaStore.Audio.Media.ARTIST);

            do {
               VideoPojo Videopaojo=new VideoPojo();
                long thisId = cursor.getLong(Id);
                String thistitle = cursor.getString(title);
                String thisartist = cursor.getString(artist);
                // The DATA column index is looked up again on every row, unlike title, id and
                // artist, which are looked up once.
                String filepathcolumn= cursor.getString(cursor
                        .getColumnIndex(MediaStore.Video.Media.DATA));
                System.out.println("Videopaojo  "+filepathcolumn);
                Videopaojo.setId(thisId);
                Videopaojo.setTitle(thistitle);
                Videopaojo.setArtist(thisartist);
                Videopaojo.setFilepath(filepathcolumn);

                videos.add(Videopaojo);

            }
            while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }


    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicking a row only toggles its state in the adapter; no playback starts here.
        Adapvdo.change(view, position);
    }
}
