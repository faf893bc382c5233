/*
 * Three strands of work meet here. onCreate asks the P2P service for a group and starts a worker
 * thread. The worker blocks on accept and reads each connection to its end, and every change to
 * the row list is posted through runOnUiThread so the list and adapter are touched only on the
 * main thread. Each header's count sets how many connections are accepted in all. Closing the
 * server socket from onDestroy makes a blocked accept throw, which ends the worker through the
 * catch.
 */
package com.yg.shareitnow.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yg.shareitnow.MainActivity;
import com.yg.shareitnow.R;
import com.yg.shareitnow.adapter.ReceivedAdapterInfo;
import com.yg.shareitnow.pojo.PojoClassname;
import com.yg.shareitnow.wifidirect.WiFiDirectActivity;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

/**
 * Makes this phone the Wi-Fi Direct group owner, listens on port 8988 and saves each file that
 * SendInfoToActivity sends, one row per file, until the number of files its header gives has
 * arrived.
 */
public class ReceivedInfoActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    ListView receivedInfo;
    ArrayList<PojoClassname> receivedFiles;
    ReceivedAdapterInfo adapterInfo;
    private WifiP2pManager manager;
    private WifiP2pManager.Channel channel;
    /**
     * volatile because the worker thread assigns it and the main thread closes it in onDestroy.
     */
    private volatile ServerSocket serverSocket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receivedinfo_activity);
        receivedInfo = (ListView) findViewById(R.id.receivedinfo);
        receivedFiles = new ArrayList<>();
        adapterInfo = new ReceivedAdapterInfo(this, receivedFiles);
        receivedInfo.setAdapter(adapterInfo);
        receivedInfo.setOnItemClickListener(this);
        manager = (WifiP2pManager) getSystemService(Context.WIFI_P2P_SERVICE);
        channel = manager.initialize(this, getMainLooper(), null);
        // With a null listener no outcome is reported. The request makes this phone the group
        // owner that a sender joining with groupOwnerIntent 0 reaches.
        manager.createGroup(channel, null);
        // accept and the stream reads block, so they run off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                receiveFiles();
            }
        }).start();
    }

    /**
     * Reads, per connection, the header SendInfoToActivity writes (UTF "name:totalBytes", long
     * size of this file, int number of files), then the bytes up to the end of the stream.
     */
    private void receiveFiles() {
        try {
            serverSocket = new ServerSocket(WiFiDirectActivity.PORT);
            // Starting at 1 guarantees one accept. If the first header says 3, rows 0, 1 and 2 are
            // read; a count of 0 or 1 ends the loop after the first file.
            int files = 1;
            for (int row = 0; row < files; row++) {
                Socket client = serverSocket.accept();
                DataInputStream in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
                String header = in.readUTF();
                // "holiday.jpg:52000" gives "holiday.jpg"; because lastIndexOf is used, a name
                // that itself contains ':' keeps everything before the last colon.
                final String name = header.substring(0, header.lastIndexOf(":"));
                final long size = in.readLong();
                files = in.readInt();
                final File file = newFile(name);
                final int position = row;
                // The row is added before any progress is posted for it. The main thread runs
                // posts in order, so later setName and changeSelection calls always find the row
                // at position.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        receivedFiles.add(new PojoClassname());
                        adapterInfo.setName(position, name, 0, size);
                    }
                });
                FileOutputStream out = new FileOutputStream(file);
                byte buf[] = new byte[1024];
                int len;
                long got = 0;
                // -1 makes the first chunk always report. After that only a change in whole
                // percent posts, at most about 101 posts per file. For a 2048-byte file read in
                // two full 1024-byte chunks, the posts are 50 and then 100.
                int shown = -1;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    got += len;
                    int percent = (int) (100 * got / size);
                    if (percent != shown) {
                        shown = percent;
                        showProgress(position, name, got, size, percent, file.getPath());
                    }
                }
                out.close();
                // End of stream is the only end-of-file signal, so the sender must close its side
                // after each file.
                client.close();
                // A zero-length file gives no chunks, so the loop posts nothing and completion is
                // posted here instead.
                if (size == 0) {
                    showProgress(position, name, 0, 0, 100, file.getPath());
                }
            }
        } catch (IOException e) {
            Log.e("wifidirectdemo", "Receive stopped: " + e);
        } finally {
            // Runs after a normal finish as well, so the port is released once the last file
            // arrives.
            closeServer();
        }
    }

    private void showProgress(final int position, final String name, final long got, final long size,
                              final int percent, final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapterInfo.setName(position, name, got, size);
                adapterInfo.changeSelection(position, percent, path);
            }
        });
    }

    /**
     * The app's folder in external storage, as ServiceRecived uses; a name already there gets
     * "(1)", "(2)" ... before its extension.
     */
    private File newFile(String name) {
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + getPackageName());
        dir.mkdirs();
        // Replacing '/' keeps the sent name a single entry in dir instead of a path into
        // subfolders.
        name = name.replace('/', '_');
        // "song.mp3" splits before ".mp3" and becomes "song(1).mp3". "notes" and ".hidden", where
        // the dot is at 0, get the number at the end, e.g. "notes(1)".
        int dot = name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length();
        File file = new File(dir, name);
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name.substring(0, dot) + "(" + i + ")" + name.substring(dot));
        }
        return file;
    }

    private void closeServer() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            Log.e("wifidirectdemo", e.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PojoClassname received = receivedFiles.get(position);
        // Rows not yet marked complete ignore the tap.
        if (received.isReceiveComplete()) {
            // The same rule as the row's action: apk installs, img opens, the rest plays.
            String name = received.getFilename();
            String type = name.contains("apk") ? "application/vnd.android.package-archive"
                    : name.contains("img") ? "image/*" : name.endsWith(".mp3") ? "audio/*" : "video/*";
            Intent open = new Intent(Intent.ACTION_VIEW);
            open.setDataAndType(Uri.fromFile(new File(received.getPath())), type);
            startActivity(open);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves the group and opens a fresh MainActivity, since MainActivity finished itself when
        // it opened this screen.
        manager.removeGroup(channel, null);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // closeServer checks for null, so this is harmless if the worker has not yet created the
        // socket.
        closeServer();
    }
}
