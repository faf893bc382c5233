package com.yg.shareitnow.activity;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Accepts one connection on port 8988 and writes its raw bytes to a timestamped .jpg under the app
 * folder in external storage.
 */
public class ServiceRecived extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        try {
            // onStart runs on the main thread, so accept() and the copy block it until a sender
            // connects and finishes.
            ServerSocket serverSocket = new ServerSocket(8988);
            Log.d("wifidirectdemo", "Server: Socket opened");
            Socket client = serverSocket.accept();
            Log.d("wifidirectdemo", "Server: connection done");
            final File file = new File(Environment.getExternalStorageDirectory() + "/"
                    + getApplicationContext().getPackageName() + "/wifip2pshared-" + System.currentTimeMillis()
                    + ".jpg");
            System.out.println("getparent 1 " + file);
            File dir = new File(file.getParent());
            System.out.println("getparent 2 " + file.getParent());
            System.out.println("getparent 3 " + dir);
            if (!dir.exists()) {
                // mkdir creates only the last level; it relies on external storage root already
                // existing.
                dir.mkdir();
            }
            file.createNewFile();
            InputStream inputstream = client.getInputStream();
            // The third argument builds a new timestamp, so it may name a different file than the
            // one written, and progress reads its length.
            copyFile(inputstream, new FileOutputStream(file), Environment.getExternalStorageDirectory() + "/"
                    + getApplicationContext().getPackageName() + "/wifip2pshared-" + System.currentTimeMillis()
                    + ".jpg");
            serverSocket.close();


        } catch (IOException e) {
            Log.e("wifidirectdemo", e.getMessage());

        }
    }

    /**
     * Copies until end of stream in 1 KB chunks, then closes both streams; false on any
     * IOException.
     */
    public static boolean copyFile(InputStream inputStream, OutputStream out, String fileuri) {
        byte buf[] = new byte[1024];
        int len;
        long startTime = System.currentTimeMillis();
        long fileSize = 0;
        File file=new File(Uri.parse(fileuri).getPath());

        try {
            while ((len = inputStream.read(buf)) != -1) {

                out.write(buf, 0, len);
                fileSize = fileSize + len;
                double di=(double) (fileSize * 100) / file.length();
                System.out.println("traceloghereis s array  "+di);

                System.out.println("onnnnnn s array  "+file.length());



            }
            out.close();
            inputStream.close();


            long finishtime = (System.currentTimeMillis() - startTime);
            Log.v("", "Time taken to transfer all bytes is : " + finishtime);

        } catch (IOException e) {
            Log.d("wifidirectdemo", e.toString());
            return false;
        }
        return true;
    }

}
