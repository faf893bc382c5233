/*
 * Receives one incoming connection each time the service is started. onStart starts a thread that
 * listens on WiFiDirectActivity.PORT, accepts a single sender and writes every byte read from it
 * into a new time-stamped file in a package-named folder on external storage. copyFile does the
 * copying; it is public and static, so it can be used without a service instance. Binding is not
 * supported: onBind returns null.
 */
package com.yg.shareitnow.activity;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.yg.shareitnow.wifidirect.WiFiDirectActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class ServiceRecived extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // accept() and the copy block until a sender connects and finishes, so they run on their
        // own thread instead of the main one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The server socket is closed when the copy ends or anything in it fails, so the
                // next start can bind port 8988 again.
                try (ServerSocket serverSocket = new ServerSocket(WiFiDirectActivity.PORT)) {
                    Log.d("wifidirectdemo", "Server: Socket opened");
                    // Blocks until one sender connects; only this client is served, and then the
                    // server socket is closed.
                    Socket client = serverSocket.accept();
                    Log.d("wifidirectdemo", "Server: connection done");
                    // The current time in milliseconds makes each file name distinct; the .jpg
                    // suffix is fixed whatever the sender's file type.
                    final File file = new File(Environment.getExternalStorageDirectory() + "/"
                            + getApplicationContext().getPackageName() + "/wifip2pshared-" + System.currentTimeMillis()
                            + ".jpg");
                    System.out.println("getparent 1 " + file);
                    File dir = new File(file.getParent());
                    System.out.println("getparent 2 " + file.getParent());
                    System.out.println("getparent 3 " + dir);
                    // mkdir creates only the last folder, so the external storage directory itself
                    // must already exist.
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    file.createNewFile();
                    InputStream inputstream = client.getInputStream();
                    // copyFile closes the client's input stream, and closing a socket's stream
                    // closes the socket as well.
                    copyFile(inputstream, new FileOutputStream(file), file.getPath());


                } catch (IOException e) {
                    Log.e("wifidirectdemo", e.toString());

                }
            }
        }).start();
    }

    /**
     * Copies until end of stream in 1 KB chunks, then closes both streams; false on any
     * IOException, after which both streams are closed too.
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
                // file is the destination being written, so this percentage is measured against
                // its current size on disk and is only logged.
                double di=(double) (fileSize * 100) / file.length();
                System.out.println("traceloghereis s array  "+di);

                System.out.println("onnnnnn s array  "+file.length());



            }
            out.close();
            inputStream.close();


            // Elapsed milliseconds from the start of the copy to the close of both streams, used
            // only for logging.
            long finishtime = (System.currentTimeMillis() - startTime);
            Log.v("", "Time taken to transfer all bytes is : " + finishtime);

        } catch (IOException e) {
            Log.d("wifidirectdemo", e.toString());
            try {
                out.close();
                inputStream.close();
            } catch (IOException closing) {
                Log.d("wifidirectdemo", closing.toString());
            }
            return false;
        }
        return true;
    }

}
