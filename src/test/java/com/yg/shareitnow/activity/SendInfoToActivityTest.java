/*
 * Robolectric tests of SendInfoToActivity's sending side. Source files are written to a temporary
 * folder. A loopback ServerSocket on a free port stands in for the receiver and records each
 * connection's header and body. The activity is opened with the address, port and file-list
 * extras, and the main looper is advanced until the summary layout becomes visible. The tests
 * check the header format, each row's progress, the spinner's reported result, and the summary
 * text. They also cover an empty file and a refused connection followed by back navigation.
 */
package com.yg.shareitnow.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yg.shareitnow.MainActivity;
import com.yg.shareitnow.R;
import com.yg.shareitnow.SpinnerDashBoard;
import com.yg.shareitnow.pojo.PojoClassname;
import com.yg.shareitnow.utilities.MyPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendInfoToActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Random bytes seeded by the size, so the same size always yields the same content. The pojo's
     * name holds the full path and its filename holds the name to send.
     */
    private PojoClassname file(String filename, int size) throws IOException {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        File file = folder.newFile(filename);
        Files.write(file.toPath(), bytes);
        PojoClassname pojo = new PojoClassname();
        pojo.setName(file.getPath());
        pojo.setFilename(filename);
        return pojo;
    }

    /**
     * The file list is wrapped in an ArrayList so putExtra stores it as a Serializable extra under
     * "keylistfile".
     */
    private SendInfoToActivity open(int port, PojoClassname... files) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendInfoToActivity.class);
        intent.putExtra(SendInfoToActivity.EXTRAS_GROUP_OWNER_ADDRESS, "127.0.0.1");
        intent.putExtra(SendInfoToActivity.EXTRAS_GROUP_OWNER_PORT, port);
        intent.putExtra("keylistfile", new ArrayList<>(Arrays.asList(files)));
        return Robolectric.buildActivity(SendInfoToActivity.class, intent).setup().get();
    }

    /** Runs the main looper, its delayed steps included, until the summary shows. */
    private static void runUntilDone(SendInfoToActivity activity) throws InterruptedException {
        // Stops as soon as linearsenttime is visible, or after 500 rounds. Each round moves the
        // looper clock 100 ms so delayed posts run, and sleeps 10 ms so the sending thread gets
        // time.
        for (int i = 0; i < 500 && activity.findViewById(R.id.linearsenttime).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static String text(SendInfoToActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void sendsEachFileWithItsHeaderAndShowsTheSummary() throws Exception {
        // The stored user name is expected in textviewinfo.
        new MyPrefs(RuntimeEnvironment.getApplication()).setMyName("Maria");
        // 3000 + 70000 = 73000 bytes in all; 73000 / 1024 = 71.29, shown as 71.3 kB.
        PojoClassname song = file("song.mp3", 3000), photo = file("photo.jpg", 70000);
        List<String> headers = new ArrayList<>();
        List<byte[]> received = new ArrayList<>();
        // Port 0 lets the system pick a free port; a backlog of 2 matches the two connections.
        ServerSocket server = new ServerSocket(0, 2, java.net.InetAddress.getLoopbackAddress());
        Thread receiver = new Thread(() -> {
            try {
                for (int i = 0; i < 2; i++) {
                    try (Socket client = server.accept()) {
                        DataInputStream in = new DataInputStream(client.getInputStream());
                        // Fields are read in the order they are written: UTF name, long length,
                        // int count. The rest up to the sender's close is the file body.
                        headers.add(in.readUTF() + " " + in.readLong() + " " + in.readInt());
                        received.add(in.readAllBytes());
                    }
                }
                server.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        receiver.start();
        SendInfoToActivity activity = open(server.getLocalPort(), song, photo);
        SpinnerDashBoard.DASH_MODE[] shown = new SpinnerDashBoard.DASH_MODE[1];
        ((SpinnerDashBoard) activity.findViewById(R.id.spinner)).setOnDownloadIntimationListener(mode -> shown[0] = mode);
        assertEquals("Maria", text(activity, R.id.textviewinfo));
        assertEquals("2 files,total 71.3 kB", text(activity, R.id.textviewfiles));

        runUntilDone(activity);
        // The join is capped at 5 s so a stuck receiver cannot hang the test.
        receiver.join(5000);

        // Each header is the name with the batch total after ":", then that file's size, then the
        // file count.
        assertEquals(Arrays.asList("song.mp3:73000 3000 2", "photo.jpg:73000 70000 2"), headers);
        assertArrayEquals(Files.readAllBytes(new File(song.getName()).toPath()), received.get(0));
        assertArrayEquals(Files.readAllBytes(new File(photo.getName()).toPath()), received.get(1));
        ListView rows = (ListView) activity.findViewById(R.id.sentinfo);
        for (int i = 0; i < 2; i++) {
            assertEquals(100, ((ProgressBar) rows.getChildAt(i).findViewById(R.id.progressentinfo)).getProgress());
        }
        assertEquals(SpinnerDashBoard.DASH_MODE.SUCCESS, shown[0]);
        // "Sec" is the unit label of the elapsed time.
        assertEquals("Sec", text(activity, R.id.textview_minimum));
        // The amount sent is split over two views; joined, they give 71.3 kB.
        assertEquals("71.3 kB", text(activity, R.id.textviewunits) + text(activity, R.id.textviewunit));
    }

    @Test
    public void anEmptyFileIsSentAndTheSummaryShowsZeroBytes() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        String[] header = new String[1];
        Thread receiver = new Thread(() -> {
            // Putting the server in the resource list closes it together with the client.
            try (ServerSocket listening = server; Socket client = listening.accept()) {
                DataInputStream in = new DataInputStream(client.getInputStream());
                // Collects name:total, length, count, and the number of body bytes.
                header[0] = in.readUTF() + " " + in.readLong() + " " + in.readInt() + " " + in.readAllBytes().length;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        receiver.start();
        SendInfoToActivity activity = open(server.getLocalPort(), file("empty.txt", 0));

        runUntilDone(activity);
        receiver.join(5000);

        // A 0-byte file still gets a full header with a count of 1, and an empty body.
        assertEquals("empty.txt:0 0 1 0", header[0]);
        assertEquals("0 B", text(activity, R.id.textviewunits) + " " + text(activity, R.id.textviewunit));
    }

    @Test
    public void aMissingReceiverFailsTheSendAndBackStillGoesHome() throws Exception {
        // Binding and then closing yields a port with no listener, so the activity's connect is
        // refused.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        closed.close();
        SendInfoToActivity activity = open(closed.getLocalPort(), file("clip.mp4", 2048));

        runUntilDone(activity);

        ListView rows = (ListView) activity.findViewById(R.id.sentinfo);
        // The failed file's progress stays 0, yet the summary still appears, since runUntilDone
        // returned.
        assertEquals(0, ((ProgressBar) rows.getChildAt(0).findViewById(R.id.progressentinfo)).getProgress());
        assertEquals("0", text(activity, R.id.textviewunits));
        // Back must start MainActivity and finish this activity.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
