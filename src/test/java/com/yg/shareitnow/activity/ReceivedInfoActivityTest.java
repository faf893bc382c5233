/*
 * Robolectric tests of the receiving side of a file share over loopback port 8988. The first two
 * tests open the receive screen through MainActivity's Receive button, then feed it files either
 * from a real SendInfoToActivity or from raw sockets. The raw sockets write the same header the
 * sender writes: a UTF name with a ":"-suffixed total, a long length and an int count, then the
 * bytes. Port probes tell when a listener is bound or gone, and the main looper is advanced in
 * slices until every list row's progress reaches 100. The last two tests start ServiceRecived
 * directly and check the one file it saves.
 */
package com.yg.shareitnow.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yg.shareitnow.MainActivity;
import com.yg.shareitnow.R;
import com.yg.shareitnow.pojo.PojoClassname;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceivedInfoActivityTest {

    /**
     * Holds the source files on the sending side; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Where the receiver is expected to save a file: the external storage directory plus
     * "com.yg.shareitnow". saved("") is that folder itself, used to list it or to block it.
     */
    private static File saved(String name) {
        return new File(Environment.getExternalStorageDirectory() + "/com.yg.shareitnow", name);
    }

    /**
     * Content depends on both index and size, so files of different sizes never share a first
     * byte. Example: for size 100, byte 0 is 100 and byte 1 is 131, which the byte cast wraps to
     * -125.
     */
    private static byte[] bytes(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * 31 + size);
        }
        return bytes;
    }

    /** The receive screen as MainActivity's Receive button opens it, once it listens on 8988. */
    private static ReceivedInfoActivity openReceiver() throws InterruptedException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The click makes MainActivity start the receive screen; the next started intent is taken
        // so the screen gets exactly the extras MainActivity gives it.
        main.findViewById(R.id.btnreceive).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ReceivedInfoActivity activity = Robolectric.buildActivity(ReceivedInfoActivity.class, open).setup().get();
        // Up to 200 probes. If binding 8988 succeeds, nothing listens yet, so the probe socket is
        // closed and the loop waits 10 ms. A BindException means the receive screen's server
        // socket is up. After 200 tries the activity is returned anyway.
        for (int i = 0; i < 200; i++) {
            try (ServerSocket probe = new ServerSocket(8988)) {
                Thread.sleep(10);
            } catch (BindException listening) {
                break;
            } catch (IOException e) {
                // Any other socket error fails the test at once.
                throw new AssertionError(e);
            }
        }
        return activity;
    }

    /** Runs the main looper until every row of the receive screen is done. */
    private static ListView runUntilReceived(ReceivedInfoActivity activity, int files) throws InterruptedException {
        ListView rows = (ListView) activity.findViewById(R.id.receivedinfo);
        // Up to 300 rounds. Each round advances the main looper's clock by 100 ms so posted and
        // delayed UI updates run, then sleeps 10 ms of real time so the background receiving
        // threads can progress.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The child count is checked first because done() reads rows 0 to files-1, and
            // getChildAt returns null for a row that is not laid out yet.
            if (rows.getChildCount() == files && done(rows, files)) {
                break;
            }
            Thread.sleep(10);
        }
        return rows;
    }

    /**
     * True only when each of the first files rows shows progress 100.
     */
    private static boolean done(ListView rows, int files) {
        for (int i = 0; i < files; i++) {
            if (((ProgressBar) rows.getChildAt(i).findViewById(R.id.barsentiinfo)).getProgress() != 100) {
                return false;
            }
        }
        return true;
    }

    private static String action(ListView rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.txtaction)).getText().toString();
    }

    @Test
    public void savesWhatSendInfoToActivitySendsAndATapOpensIt() throws Exception {
        // The receiver is listening before the sender is built, so the sender's connect to 8988
        // finds a server socket.
        ReceivedInfoActivity receiver = openReceiver();
        File song = folder.newFile("song.mp3"), photo = folder.newFile("photo.jpg");
        Files.write(song.toPath(), bytes(5000));
        Files.write(photo.toPath(), bytes(40000));
        ArrayList<PojoClassname> files = new ArrayList<>();
        // Each pair is a source path and the name to save under; the saved names differ from the
        // source names, so the checks show which one the receiver uses.
        for (String[] file : new String[][]{{song.getPath(), "Alpha.mp3"}, {photo.getPath(), "img"}}) {
            PojoClassname pojo = new PojoClassname();
            pojo.setName(file[0]);
            pojo.setFilename(file[1]);
            files.add(pojo);
        }
        Intent send = new Intent(RuntimeEnvironment.getApplication(), SendInfoToActivity.class);
        send.putExtra(SendInfoToActivity.EXTRAS_GROUP_OWNER_ADDRESS, "127.0.0.1");
        send.putExtra(SendInfoToActivity.EXTRAS_GROUP_OWNER_PORT, 8988);
        send.putExtra("keylistfile", files);
        // Setting up the activity starts the transfer; its controller is not kept.
        Robolectric.buildActivity(SendInfoToActivity.class, send).setup();

        ListView rows = runUntilReceived(receiver, 2);

        // Both files must arrive byte for byte under the names sent, not the source file names.
        assertArrayEquals(bytes(5000), Files.readAllBytes(saved("Alpha.mp3").toPath()));
        assertArrayEquals(bytes(40000), Files.readAllBytes(saved("img").toPath()));
        assertEquals("img", ((TextView) rows.getChildAt(1).findViewById(R.id.txtreceivedname)).getText().toString());
        // 40000 bytes / 1024 = 39.06, shown to one decimal as 39.1 kB for both the received amount
        // and the size.
        assertEquals("39.1 kB/39.1 kB", ((TextView) rows.getChildAt(1).findViewById(R.id.txtreceivedamount)).getText().toString());
        assertEquals("play", action(rows, 0));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent opened = shadowOf(receiver).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(saved("Alpha.mp3").getPath(), opened.getData().getPath());
        assertEquals("audio/*", opened.getType());
    }

    @Test
    public void eachRowGetsItsActionAndNoFileIsOverwritten() throws Exception {
        ReceivedInfoActivity receiver = openReceiver();
        // "img" appears twice to test a name collision. The other two names cover the .apk
        // ("install") and .mp3 ("play") actions.
        String[] names = {"img", "img", "Notes.apk", "Beta.mp3"};
        for (int i = 0; i < names.length; i++) {
            // One connection per file. Closing the socket at the end of the try block ends that
            // file's stream. The lengths are 100 to 103, and the count is 4 on every header.
            try (Socket socket = new Socket("127.0.0.1", 8988)) {
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                out.writeUTF(names[i] + ":400");
                out.writeLong(100 + i);
                out.writeInt(names.length);
                out.write(bytes(100 + i));
            }
        }

        ListView rows = runUntilReceived(receiver, names.length);

        assertEquals(Arrays.asList("open", "open", "install", "play"),
                Arrays.asList(action(rows, 0), action(rows, 1), action(rows, 2), action(rows, 3)));
        // The first "img" keeps its 100 bytes and the second is saved as "img(1)" with 101 bytes,
        // so neither replaces the other.
        assertArrayEquals(bytes(100), Files.readAllBytes(saved("img").toPath()));
        assertArrayEquals(bytes(101), Files.readAllBytes(saved("img(1)").toPath()));
    }

    /** Connects to 8988 until something accepts, writes the bytes and closes. */
    private static void sendTo8988(byte[] bytes) throws Exception {
        // Retries every 10 ms; the attempt with i == 500 is the 501st, and its failure is
        // rethrown.
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("127.0.0.1", 8988)) {
                socket.getOutputStream().write(bytes);
                return;
            } catch (IOException notYet) {
                if (i == 500) {
                    throw notYet;
                }
                Thread.sleep(10);
            }
        }
    }

    /**
     * Runs sendTo8988 on its own thread so the test thread can start the service while the connect
     * retries. An error there ends only the sender thread; the test sees the outcome through the
     * files it checks.
     */
    private static Thread sendLater(byte[] bytes) {
        Thread sender = new Thread(() -> {
            try {
                sendTo8988(bytes);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        sender.start();
        return sender;
    }

    /** Waits until nothing listens on 8988 any more. */
    private static void awaitPortFree() throws InterruptedException {
        // A successful bind means the port is free. After 500 tries (about 5 s) the method returns
        // without failing.
        for (int i = 0; i < 500; i++) {
            try (ServerSocket free = new ServerSocket(8988)) {
                return;
            } catch (IOException busy) {
                Thread.sleep(10);
            }
        }
    }

    private static void startServiceRecived() {
        // Creates the service and delivers one start command, as the system would: flags 0, start
        // id 1.
        Robolectric.buildService(ServiceRecived.class).create().startCommand(0, 1);
    }

    @Test
    public void serviceRecivedWritesTheBytesOfOneConnection() throws Exception {
        byte[] sent = bytes(3000);
        // Were the start to wait for a sender on the main thread, this one byte would release it.
        Thread release = new Thread(() -> {
            try {
                // If starting the service were to block the test thread waiting for a sender, this
                // thread would connect after 3 s and let it go on.
                Thread.sleep(3000);
                sendTo8988(new byte[1]);
            } catch (Exception interrupted) {
            }
        });
        release.start();

        // getServiceInfo throws NameNotFoundException when the service is not declared in the
        // manifest, so this line also checks that declaration.
        RuntimeEnvironment.getApplication().getPackageManager().getServiceInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), ServiceRecived.class), 0);
        startServiceRecived();
        // Once the start has returned, the interrupt cuts the 3 s sleep and the release thread
        // exits without sending.
        release.interrupt();
        sendTo8988(sent);
        // The port is free only once the service has closed its server socket, which is taken to
        // mean the write is finished.
        awaitPortFree();

        // Exactly one file named "wifip2pshared-" plus digits plus ".jpg" must exist, holding the
        // 3000 bytes sent.
        File[] written = saved("").listFiles((dir, name) -> name.matches("wifip2pshared-\\d+\\.jpg"));
        assertEquals(1, written.length);
        assertArrayEquals(sent, Files.readAllBytes(written[0].toPath()));
    }

    @Test
    public void serviceRecivedFreesThePortWhenItCannotSave() throws Exception {
        File folderInTheWay = saved("");
        // An empty file at the folder's path keeps the folder from being created, so the first
        // save cannot succeed.
        Files.write(folderInTheWay.toPath(), new byte[0]);
        Thread sender = sendLater(bytes(10));
        startServiceRecived();
        sender.join();
        // The port must be released even after the failed save; otherwise the second start could
        // not bind 8988.
        awaitPortFree();
        folderInTheWay.delete();

        // With the blocking file removed, a second run must save normally.
        sender = sendLater(bytes(20));
        startServiceRecived();
        sender.join();
        awaitPortFree();

        File[] written = saved("").listFiles();
        // Only the 20-byte file is there; the failed 10-byte attempt left nothing behind.
        assertEquals(1, written.length);
        assertArrayEquals(bytes(20), Files.readAllBytes(written[0].toPath()));
    }
}
