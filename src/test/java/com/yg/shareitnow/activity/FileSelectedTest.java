/*
 * Drives FileSelected against a fake media store registered under the authority "media" and
 * against packages installed through the shadow package manager. The tab helper pages the
 * ViewPager and idles the main looper until a list has rows. tap clicks a row the way a user
 * would. queue renders the static FileSelected.listoffilestosend as "filename=name;" pairs in
 * order, so each test compares one string.
 */
package com.yg.shareitnow.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.yg.shareitnow.MainActivity;
import com.yg.shareitnow.R;
import com.yg.shareitnow.fragment.FragmentPhoto;
import com.yg.shareitnow.pojo.PojoClassname;
import com.yg.shareitnow.wifidirect.WiFiDirectActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode lets the decoded thumbnail be checked pixel by pixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileSelectedTest {

    /** The media store: rows _id, _data, title, artist per kind (images, audio, video). */
    public static class MediaProvider extends ContentProvider {
        /**
         * The lists are static because Robolectric builds the provider itself; tests fill them
         * before start(). Each row follows the column order _id, _data, title, artist.
         */
        static final List<Object[]> images = new ArrayList<>(), audio = new ArrayList<>(), video = new ArrayList<>();
        static final List<Cursor> songAndVideoCursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String kind = uri.getPathSegments().get(1);
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "title", "artist"});
            for (Object[] row : kind.equals("images") ? images : kind.equals("audio") ? audio : video) {
                cursor.addRow(row);
            }
            // Only song and video cursors are kept, so the first test can check that they were
            // closed.
            if (!kind.equals("images")) {
                songAndVideoCursors.add(cursor);
            }
            return cursor;
        }

        /**
         * The remaining operations return empty results, since these tests only read.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    FileSelected activity;
    ViewPager pager;

    @Before
    public void setUp() {
        // Static lists outlive a test, so they are emptied before each one.
        MediaProvider.images.clear();
        MediaProvider.audio.clear();
        MediaProvider.video.clear();
        MediaProvider.songAndVideoCursors.clear();
        // Registering under the authority "media" makes MediaStore URIs resolve to this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    private void start() {
        activity = Robolectric.setupActivity(FileSelected.class);
        pager = (ViewPager) activity.findViewById(R.id.viewpage);
    }

    /** Shows the tab and waits until its list has rows, or for the photo grid, has loaded. */
    private AbsListView tab(int position, int listId) throws InterruptedException {
        pager.setCurrentItem(position, false);
        AbsListView list = null;
        // Up to 50 rounds of idling and 10 ms sleeps. An empty list is still returned after the
        // last round, which the empty-store test relies on.
        for (int i = 0; i < 50 && (list == null || list.getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
            // pages.
            Fragment page = activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewpage + ":" + position);
            list = (AbsListView) page.getView().findViewById(listId);
            Thread.sleep(10);
        }
        return list;
    }

    private static void tap(AbsListView list, int position) {
        // The row's child view, position and id are all passed so the screen's OnItemClickListener
        // sees a normal click.
        list.performItemClick(list.getChildAt(position), position, position);
        // Idling runs the UI work the click posted before the test checks state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String queue() {
        StringBuilder queued = new StringBuilder();
        for (PojoClassname file : FileSelected.listoffilestosend) {
            queued.append(file.getFilename()).append('=').append(file.getName()).append(';');
        }
        return queued.toString();
    }

    private static void installApp(String label, String apk) {
        PackageInfo info = new PackageInfo();
        // A label of "Notes" gives the package com.example.notes.
        info.packageName = "com.example." + label.toLowerCase();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk;
        // The queue expects this path as the name, e.g. Notes.apk=/data/app/notes/base.apk.
        info.applicationInfo.publicSourceDir = apk;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static int row(AbsListView list, String label) {
        // Looked up by the label in naam because the grid can hold other packages the shadow
        // package manager reports, so the position of Notes is not fixed.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (label.equals(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.naam)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError(label + " not listed");
    }

    @Test
    public void everyTabQueuesWhatIsTappedAndTheButtonHandsItOn() throws Exception {
        // old.jpg is never created; only new.png is a real 40 by 40 red image. The rows go in old
        // then new, yet child 0 is expected to be new.png, so the grid shows the last row first.
        MediaProvider.images.add(new Object[]{1, "/sdcard/DCIM/old.jpg", "old", null});
        File newest = folder.newFile("new.png");
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(newest)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaProvider.images.add(new Object[]{2, newest.getPath(), "new", null});
        MediaProvider.audio.add(new Object[]{3, "/sdcard/Music/a.mp3", "Alpha", "Ann"});
        MediaProvider.audio.add(new Object[]{4, "/sdcard/Music/b.mp3", "Beta", "Bob"});
        MediaProvider.video.add(new Object[]{5, "/sdcard/Movies/c.mp4", "Clip", "Cam"});
        installApp("Notes", "/data/app/notes/base.apk");
        start();

        AbsListView photos = tab(0, R.id.gridview);
        assertEquals(2, photos.getCount());
        // With rows present, the no-media image is hidden.
        assertEquals(View.GONE, ((View) photos.getParent()).findViewById(R.id.imagewithoutmedia).getVisibility());
        ImageView thumbnail = (ImageView) photos.getChildAt(0).findViewById(R.id.imgQueue);
        // The thumbnail loads off the main thread, so this polls up to 200 times for a red pixel
        // at 0,0.
        for (int i = 0; i < 200 && !(thumbnail.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0) == Color.RED); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Color.RED, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0));
        tap(photos, 0);
        // A photo is queued with filename "img" and its path as name.
        assertEquals("img=" + newest.getPath() + ";", queue());
        assertTrue(photos.getChildAt(0).findViewById(R.id.imgQueueMultiSelected).isSelected());

        AbsListView songs = tab(1, R.id.listview);
        // Row 0 shows the first song's artist, Ann.
        assertEquals("Ann", ((android.widget.TextView) songs.getChildAt(0).findViewById(R.id.song_artist)).getText().toString());
        tap(songs, 1);
        assertTrue(((CheckBox) songs.getChildAt(1).findViewById(R.id.checkbox1)).isChecked());
        tap(tab(2, R.id.listviewvdo), 0);
        AbsListView apps = tab(3, R.id.gridview);
        tap(apps, row(apps, "Notes"));
        // Entries follow the order of the taps across tabs. A song becomes title plus ".mp3", a
        // video title plus ".mp4", and an app label plus ".apk" with its apk path.
        assertEquals("img=" + newest.getPath() + ";Beta.mp3=/sdcard/Music/b.mp3;Clip.mp4=/sdcard/Movies/c.mp4;"
                + "Notes.apk=/data/app/notes/base.apk;", queue());

        activity.findViewById(R.id.floatt).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WiFiDirectActivity.class.getName(), next.getComponent().getClassName());
        // The button passes all four entries under key2.
        assertEquals(4, ((ArrayList<?>) next.getSerializableExtra("key2")).size());
        // Songs and videos are each queried once, and both cursors must be closed by now.
        assertEquals(2, MediaProvider.songAndVideoCursors.size());
        for (Cursor read : MediaProvider.songAndVideoCursors) {
            assertTrue(read.isClosed());
        }
    }

    @Test
    public void aSecondTapUnqueuesAndAnEmptyQueueStaysWithAToast() throws Exception {
        MediaProvider.images.add(new Object[]{1, "/sdcard/DCIM/one.jpg", "one", null});
        MediaProvider.audio.add(new Object[]{3, "/sdcard/Music/a.mp3", "Intro", "Ann"});
        MediaProvider.audio.add(new Object[]{4, "/sdcard/Music/b.mp3", "Intro Live", "Ann"});
        start();
        AbsListView photos = tab(0, R.id.gridview);
        // A long press followed by a tap must leave the photo out of the queue, as the assertion
        // after the song taps shows.
        photos.getOnItemLongClickListener().onItemLongClick(photos, photos.getChildAt(0), 0, 0);
        tap(photos, 0);
        AbsListView songs = tab(1, R.id.listview);
        // Queue after each tap: Intro Live; then Intro Live plus Intro; then Intro Live alone.
        // Removing "Intro" must leave "Intro Live", which shares its prefix.
        tap(songs, 1);
        tap(songs, 0);
        tap(songs, 0);
        assertEquals("Intro Live.mp3=/sdcard/Music/b.mp3;", queue());
        assertTrue(((CheckBox) songs.getChildAt(1).findViewById(R.id.checkbox1)).isChecked());
        tap(songs, 1);
        // Tapping Intro Live a second time empties the queue.
        assertEquals("", queue());
        assertFalse(((CheckBox) songs.getChildAt(0).findViewById(R.id.checkbox1)).isChecked());

        activity.findViewById(R.id.floatt).performClick();
        // With nothing queued, the button only shows a toast; no screen opens and the activity
        // stays.
        assertEquals("Please select atleast one file.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // Back leads to a fresh MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAppTabKeepsItsTickAfterTheRefreshUntilTappedAgain() throws Exception {
        installApp("Notes", "/data/app/notes/base.apk");
        start();
        AbsListView apps = tab(3, R.id.gridview);
        tap(apps, row(apps, "Notes"));
        // The list is looked up again after each tap because the refresh can replace its rows.
        apps = tab(3, R.id.gridview);
        assertTrue(((CheckBox) apps.getChildAt(row(apps, "Notes")).findViewById(R.id.checkbox2)).isChecked());
        tap(apps, row(apps, "Notes"));
        apps = tab(3, R.id.gridview);
        assertFalse(((CheckBox) apps.getChildAt(row(apps, "Notes")).findViewById(R.id.checkbox2)).isChecked());
        // The second tap both clears the tick and removes the apk from the queue.
        assertEquals("", queue());
    }

    @Test
    public void anEmptyMediaStoreShowsTheNoMediaImage() throws Exception {
        start();
        AbsListView photos = tab(0, R.id.gridview);
        assertEquals(0, photos.getCount());
        assertEquals(View.VISIBLE, ((View) photos.getParent()).findViewById(R.id.imagewithoutmedia).getVisibility());
        // Any thread whose class name starts with FragmentPhoto's, such as its nested classes,
        // must end within 2 seconds once the store is found empty.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(FragmentPhoto.class.getName())) {
                thread.join(2000);
                assertFalse(thread.isAlive());
            }
        }
    }
}
