/*
 * Runs the sending side of a transfer and shows its progress. onCreate reads the file list from
 * the "keylistfile" extra, adds up the file sizes into totaltosend, and one second later starts a
 * SendTask for the first file. Each SendTask's onPostExecute increments count and, after 600 ms,
 * starts a new SendTask for the next file, so files go one after another, each over its own socket
 * to the host and port taken from the intent extras. The background copy and the UI updates share
 * the byte counters and count. After the last file it shows the elapsed time and bytes sent,
 * deletes persistent Wi-Fi P2P groups and shows the interstitial if one is loaded.
 */
package com.yg.shareitnow.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.yg.shareitnow.MainActivity;
import com.yg.shareitnow.R;
import com.yg.shareitnow.SpinnerDashBoard;
import com.yg.shareitnow.UserToAvatar;
import com.yg.shareitnow.adapter.SendAdapterinfo;
import com.yg.shareitnow.pojo.PojoClassname;
import com.yg.shareitnow.pojo.ProgressPojo;
import com.yg.shareitnow.utilities.MyPrefs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class SendInfoToActivity extends AppCompatActivity implements SpinnerDashBoard.OnDownloadIntimationListener {


    UserToAvatar sentimage;
    SpinnerDashBoard spinner;
    ListView sentInfo;
    /**
     * Keys for the intent extras that sendfile reads to find the group owner's address and port.
     */
    public static final String EXTRAS_GROUP_OWNER_ADDRESS = "go_host1";
    public static final String EXTRAS_GROUP_OWNER_PORT = "go_port";
    /**
     * Connect timeout in milliseconds for Socket.connect: 5000 is 5 seconds.
     */
    private static final int SOCKET_TIMEOUT = 5000;
    TextView numberfiles, sentunit;
    TextView myInfo;
    MyPrefs myPrefs;
    public static final String ACTION_SEND_FILE = "com.example.android.wifidirect.SEND_FILE";
    public static final String EXTRAS_FILE_PATH_ARRAY = "key3";
    SendAdapterinfo adapterInfo;
    TextView totaltimetaken, unit, minimum;
    /**
     * startTime is set when the first file starts; endTime is later reused to hold the elapsed
     * duration.
     */
    long startTime = 0;
    long endTime = 0;
    /**
     * totaltosend is the sum of all file lengths, computed once in onCreate; totalsent grows with
     * every chunk written, and their ratio drives the spinner.
     */
    long totaltosend = 0;
    long totalsent = 0;
    /**
     * Index of the file being sent, which the copy loop's UI update uses to pick the row; only
     * onPostExecute increments it, on the main thread.
     */
    int count = 0;

    /**
     * Set as a side effect of every readableFileSize call to the unit that call printed.
     */
    String finalunit;
    ArrayList<ProgressPojo> progress;
    ArrayList<PojoClassname> listFileinfo;
    /**
     * Running byte count across all files that grows alongside totalsent; it is only logged.
     */
    long fileinmbs = 0;
    Handler handler;
    LinearLayout senttime;
    InterstitialAd mInterstitialAd;
    /**
     * Ensures spinner.showSuccess is called at most once, even when several chunks round to 100
     * percent.
     */
    boolean completedtransfer = false;
    private WifiP2pManager manager;
    private WifiP2pManager.Channel channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendinfo_activity);
        myPrefs = new MyPrefs(this);
        sentimage = (UserToAvatar) findViewById(R.id.myimagesend);
        spinner = (SpinnerDashBoard) findViewById(R.id.spinner);
        sentInfo = (ListView) findViewById(R.id.sentinfo);
        myInfo = (TextView) findViewById(R.id.textviewinfo);
        numberfiles = (TextView) findViewById(R.id.textviewfiles);
        sentunit = (TextView) findViewById(R.id.textviewunits);
        totaltimetaken = (TextView) findViewById(R.id.textviewtimetaken);
        unit = (TextView) findViewById(R.id.textviewunit);
        minimum = (TextView) findViewById(R.id.textview_minimum);
        senttime = (LinearLayout) findViewById(R.id.linearsenttime);
        myInfo.setText(myPrefs.getMyName());
        spinner.setOnDownloadIntimationListener(this);
        spinner.resetValues();
        // Each entry's getName() is used as a file path and getFilename() as the name sent to the
        // receiver.
        listFileinfo = (ArrayList<PojoClassname>) getIntent().getSerializableExtra("keylistfile");
        progress = new ArrayList<>();
        adapterInfo = new SendAdapterinfo(this, listFileinfo);
        sentInfo.setAdapter(adapterInfo);

        for (int i = 0; i < listFileinfo.size(); i++) {
            // Turning the path into a file URI and back yields the same path; File.length() gives
            // 0 for a file that does not exist, so such a file adds nothing to the total.
            String fileUri = Uri.fromFile(new File(listFileinfo.get(i).getName())).toString();
            File file = new File(Uri.parse(fileUri).getPath());
            totaltosend = totaltosend + file.length();

        }

        // For example, 3 files totalling 1536 bytes show "3 files,total 1.5 kB".
        numberfiles.setText(listFileinfo.size() + " files,total " + readableFileSize(totaltosend));
        manager = (WifiP2pManager) getSystemService(Context.WIFI_P2P_SERVICE);
        // The channel's callbacks run on the main looper; passing null registers no listener for
        // channel loss.
        channel = manager.initialize(this, getMainLooper(), null);
        if (myPrefs.getMyName().equals("")) {
            sentimage.setImageResource(R.mipmap.ic_profile1);
        } else {
            // Reached only for a non-empty name, so substring(0, 1) has a character to take.
            setProfilePic(myPrefs.getMyName().substring(0, 1).toLowerCase());
        }
        task = new SendTask();
        handler = new Handler();
        // The first file starts one second after onCreate; the Runnable runs on the main thread,
        // where AsyncTask.execute must be called.
        handler.postDelayed(mRunnable, 1000);
        adMobFullPageAd();
    }

    /**
     * Holds only the first task; later files each get a new instance because an AsyncTask can
     * execute only once.
     */
    SendTask task;

    private Runnable mRunnable = new Runnable() {


        @Override
        public void run() {


            // The timer starts with the first file, so the total time includes the 600 ms gaps
            // between files.
            startTime = System.currentTimeMillis();
            String fileUri = Uri.fromFile(new File(listFileinfo.get(0).getName())).toString();
            // The URI string and the display name arrive in doInBackground as strings[0] and
            // strings[1].
            task.execute(fileUri, listFileinfo.get(0).getFilename());


        }
    };

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onDownloadIntimationDone(SpinnerDashBoard.DASH_MODE mode) {


    }


    /**
     * Sends one file per instance: doInBackground does the blocking socket work off the main
     * thread, and onPostExecute, on the main thread, either chains the next file or shows the
     * summary.
     */
    public class SendTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected String doInBackground(String... strings) {


            // sendfile catches its own IOExceptions, so onPostExecute still runs after a failed
            // file and the chain goes on.
            sendfile(strings[0], strings[1]);


            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);


        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println("tracelogallalallauppp  postexecute  " + s);


            count++;
            // count is incremented before the check; with 3 files, the first completion gives
            // count 1 and sends index 1, and the third gives count 3 and shows the summary.
            if (count < listFileinfo.size()) {


                String fileUri = Uri.fromFile(new File(listFileinfo.get(count).getName())).toString();
                String filename = listFileinfo.get(count).getFilename();

                // This Handler is created on the main thread, so after 600 ms the next SendTask is
                // executed from the main looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new SendTask().execute(fileUri, filename);
                    }
                }, 600);

            } else {

                endTime = System.currentTimeMillis() - startTime;
                System.out.println("tracelog 0  " + endTime);
                System.out.println("tracelog 1  " + timeinsecminhr(endTime));
                // timeinsecminhr returns "h:m:s" with no padding, so comparing with "0" works; for
                // example, 75000 ms gives "0:1:15", which shows "1" with "min" and drops the
                // seconds.
                String[] time = timeinsecminhr(endTime).split(":");
                // Under a minute, for example 42000 ms gives "0:0:42", and only "42" with "Sec" is
                // shown.
                if (time[0].equals("0") && time[1].equals("0")) {
                    totaltimetaken.setText(time[2]);
                    minimum.setText("Sec");
                } else if (time[0].equals("0")) {
                    totaltimetaken.setText(time[1]);
                    minimum.setText("min");
                } else {
                    // From one hour up, the full h/m/s string goes into one view and minimum is
                    // left as it was.
                    totaltimetaken.setText(time[0] + "Hrs " + time[1] + "Min " + time[2] + "Sec");
                }

                senttime.setVisibility(View.VISIBLE);
                // Shows the bytes actually sent, so a file that failed is not counted as sent.
                // readableFileSize sets finalunit to the unit it printed, which moves to its own view.
                sentunit.setText(readableFileSize(totalsent).replace(finalunit, ""));
                unit.setText(finalunit);
                endTime = 0;
                deletePersistentGroups();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }


            }
        }
    }

    /**
     * Opens a new socket for each file and writes a header before the content: writeUTF of name
     * plus ":" plus totaltosend (for example "a.jpg:1536"), then writeLong of this file's length,
     * then writeInt of the file count.
     */
    private void sendfile(final String fileuri, String filename) {

        String host = getIntent().getExtras().getString(EXTRAS_GROUP_OWNER_ADDRESS);
        Socket socket = new Socket();
        int port = getIntent().getExtras().getInt(EXTRAS_GROUP_OWNER_PORT);

        try {
            Log.d("wifidirectdemo", "Opening client socket - ");
            // bind(null) binds the socket to an ephemeral local port and address before
            // connecting.
            socket.bind(null);
            // Throws if no connection is made within SOCKET_TIMEOUT; the catch below logs it and
            // this file is skipped.
            socket.connect((new InetSocketAddress(host, port)), SOCKET_TIMEOUT);

            Log.d("wifidirectdemo", "Client socket - " + socket.isConnected());
            BufferedOutputStream outputstream = new BufferedOutputStream(socket.getOutputStream());
            // The DataOutputStream wraps the same buffered stream that copyFileforSending writes
            // to, so the header bytes go out before the file bytes, in order.
            DataOutputStream dataoutputstream = new DataOutputStream(outputstream);
            File file = new File(Uri.parse(fileuri).getPath());
            dataoutputstream.writeUTF(filename + ":" + totaltosend);
            dataoutputstream.writeLong(file.length());
            dataoutputstream.writeInt(listFileinfo.size());
            FileInputStream fis = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(fis);


            // copyFileforSending closes outputstream, and closing a socket's output stream closes
            // the socket; its boolean result is not used here.
            copyFileforSending(bis, outputstream, fileuri);
        } catch (IOException e) {
            System.out.println("tracelogallalallauppp  222  " + e);
            Log.e("wifidirectdemo", e.toString());
        } finally {
            System.out.println("tracelogallalallauppp  333  ");

            // After a successful copy the socket is already closed through its stream, so this
            // close only runs on paths where copyFileforSending never closed the stream.
            if (socket != null) {
                System.out.println("tracelogallalallauppp  444  ");
                if (!socket.isClosed()) {


                    try {
                        System.out.println("tracelogallalallauppp  555  ");
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Copies in 1 KB chunks, adding each chunk to this file's count and to the shared counters,
     * and posts a UI update per chunk. Returns true on reaching end of stream and false on an
     * IOException.
     */
    private boolean copyFileforSending(BufferedInputStream inputStream, BufferedOutputStream out, String fileuri) {
        System.out.println("upppps  1  " + fileuri);
        byte buf[] = new byte[1024];
        int len;
        long fileSize = 0;
        File f = new File(Uri.parse(fileuri).getPath());

        try {
            while ((len = inputStream.read(buf)) != -1) {

                out.write(buf, 0, len);
                fileSize = fileSize + len;
                fileinmbs = fileinmbs + len;
                totalsent = totalsent + len;

                // Percent of this file, for example 512 of 2048 bytes gives 25.0, which becomes 25
                // in the row update.
                final double d = (double) (100 * fileSize) / (f.length());
                // Overall percent rounded to nearest: 1000 of 3000 gives 33.33 + 0.5, which
                // truncates to 33, and 2990 of 3000 gives 100.17, which truncates to 100, so 100
                // can be reached before the last bytes.
                final int percentage = (int) (0.5 + ((double) totalsent / totaltosend) * (100.0));

                // d and percentage are fixed per chunk, but count is read when the Runnable runs
                // on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        adapterInfo.changeSelection(count, (int) d);
                        spinner.setProgress((float) (percentage * 0.01));
                        // Holds once percentage reaches 100; completedtransfer stops later chunks
                        // or files from calling showSuccess again.
                        if ((float) (percentage * 0.01) == 1 && !completedtransfer) {
                            spinner.showSuccess();
                            completedtransfer = true;

                        }


                    }
                });


            }

            // Closing out flushes the buffered bytes before the socket is closed with it.
            out.close();
            inputStream.close();


            System.out.println("filelength length 1  " + readableFileSize(f.length()));
            System.out.println("filelength total length  " + readableFileSize(fileinmbs));


        } catch (IOException e) {
            Log.d("wifidirectdemo", e.toString());
            System.out.println("upppps  2 exce  " + e.toString());
            try {
                inputStream.close();
            } catch (IOException closing) {
                Log.d("wifidirectdemo", closing.toString());
            }
            return false;
        }

        return true;
    }

    /**
     * Picks the unit from a base-1024 logarithm, e.g. 1536 bytes gives digitGroups 1 and "1.5 kB";
     * it also stores that unit in finalunit, "B" for a size of 0.
     */
    public String readableFileSize(long size) {
        if (size <= 0) {
            finalunit = "B";
            return "0";
        }
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        finalunit = units[digitGroups];
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }


    /**
     * Splits milliseconds into whole hours, minutes and seconds and drops the leftover
     * milliseconds; for example, 3723500 gives "1:2:3".
     */
    private String timeinsecminhr(long duration) {


        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;

        long elapsedHours = duration / hoursInMilli;
        duration = duration % hoursInMilli;

        long elapsedMinutes = duration / minutesInMilli;
        duration = duration % minutesInMilli;

        long elapsedSeconds = duration / secondsInMilli;

        System.out.printf(
                "  %d hours, %d minutes, %d seconds%n",
                elapsedHours, elapsedMinutes, elapsedSeconds);

        return elapsedHours + ":" + elapsedMinutes + ":" + elapsedSeconds;


    }

    @Override
    public void onBackPressed() {
        // While an ad is loaded, back only shows it and stays on this screen; leaving takes a
        // press when no ad is loaded.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            // The group removal is requested without waiting for its result before persistent
            // groups are deleted and MainActivity is started.
            manager.removeGroup(channel, new WifiP2pManager.ActionListener() {

                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(int reasonCode) {

                }
            });
            deletePersistentGroups();
            Intent back = new Intent(this, MainActivity.class);
            startActivity(back);
            finish();
        }

    }

    /**
     * deletePersistentGroup is hidden from the public WifiP2pManager API, so it is found by name
     * through reflection and called for network ids 0 through 31 with a null listener. If no such
     * method exists, nothing is called; an exception from invoke ends the loop and is printed.
     */
    private void deletePersistentGroups() {
        try {
            Method[] methods = WifiP2pManager.class.getMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().equals("deletePersistentGroup")) {
                    // Delete any persistent group

                    for (int netid = 0; netid < 32; netid++) {
                        methods[i].invoke(manager, channel, netid, null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void adMobFullPageAd() {

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(new MyPrefs(this).getAdmobFullpageId());
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                // Starts loading the next ad as soon as one closes, so one can be ready for the
                // next show.
                requestNewInterstitial();
            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Maps the lowercase first letter to one of seven pictures in groups of four: a–d gives
     * profile1, e–h profile2, and so on up to u–x profile6; y, z, digits and anything else give
     * profile7.
     */
    private void setProfilePic(String firstcharacter) {
        if (firstcharacter.equals("a") || firstcharacter.equals("b") || firstcharacter.equals("c") || firstcharacter.equals("d")) {
            sentimage.setImageResource(R.mipmap.ic_profile1);

        } else if (firstcharacter.equals("e") || firstcharacter.equals("f") || firstcharacter.equals("g") || firstcharacter.equals("h")) {
            sentimage.setImageResource(R.mipmap.ic_profile2);

        } else if (firstcharacter.equals("i") || firstcharacter.equals("j") || firstcharacter.equals("k") || firstcharacter.equals("l")) {
            sentimage.setImageResource(R.mipmap.ic_profile3);

        } else if (firstcharacter.equals("m") || firstcharacter.equals("n") || firstcharacter.equals("o") || firstcharacter.equals("p")) {
            sentimage.setImageResource(R.mipmap.ic_profile4);

        } else if (firstcharacter.equals("q") || firstcharacter.equals("r") || firstcharacter.equals("s") || firstcharacter.equals("t")) {
            sentimage.setImageResource(R.mipmap.ic_profile5);

        } else if (firstcharacter.equals("u") || firstcharacter.equals("v") || firstcharacter.equals("w") || firstcharacter.equals("x")) {
            sentimage.setImageResource(R.mipmap.ic_profile6);

        } else {
            sentimage.setImageResource(R.mipmap.ic_profile7);

        }
    }

}
