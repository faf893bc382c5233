/*
 * Lists the device's external-storage videos and lets the user toggle rows by tapping them.
 * onViewCreated wires the click listener, fills the videos list synchronously on the UI thread
 * through VideoInfo, and only then hands the list to AdapterVideo. Each tap forwards the row view
 * and position to the adapter's change method.
 */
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
    AdapterVideo adapterVideo;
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
        // The list must exist before VideoInfo, which appends to it rather than creating it.
        videos = new ArrayList<VideoPojo>();
        VideoInfo();
        // VideoInfo fills the list before the adapter is built, so the adapter starts with every
        // video already loaded.
        adapterVideo = new AdapterVideo(getActivity(),videos);
        listviewVideos.setAdapter(adapterVideo);

    }

    /**
     * Reads the video store with all columns, sorted by title; a null or empty cursor leaves the
     * list empty.
     */
    public void VideoInfo(){
        ContentResolver resolver = getActivity().getContentResolver();
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // A null projection returns every column, and sorting by TITLE sets the order the rows
        // appear in the list.
        Cursor cursor = resolver.query(videoUri, null, null, null,
                MediaStore.Video.Media.TITLE);
        // moveToFirst returns false on an empty cursor, so the do-while loop is skipped and no
        // item is added.
        if (cursor != null && cursor.moveToFirst()) {
            // The title, id and artist column indexes are looked up once before the loop; the DATA
            // index is looked up again on each row.
            int title = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
            int id = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            int artist = cursor.getColumnIndex
                    (MediaStore.Video.Media.ARTIST);

            do {
               VideoPojo video=new VideoPojo();
                long thisId = cursor.getLong(id);
                String thistitle = cursor.getString(title);
                String thisartist = cursor.getString(artist);
                String filepathcolumn= cursor.getString(cursor
                        .getColumnIndex(MediaStore.Video.Media.DATA));
                System.out.println("Videopaojo  "+filepathcolumn);
                video.setId(thisId);
                video.setTitle(thistitle);
                video.setArtist(thisartist);
                video.setFilepath(filepathcolumn);

                videos.add(video);

            }
            while (cursor.moveToNext());
        }
        // Each row's values are copied into a VideoPojo before this point, so the cursor can be
        // closed once the loop ends.
        if (cursor != null) {
            cursor.close();
        }


    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position matches the index in videos, because the adapter was built from that list in
        // the same order.
        adapterVideo.change(view, position);
    }
}
