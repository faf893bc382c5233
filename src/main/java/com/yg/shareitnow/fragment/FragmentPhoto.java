/*
 * Shows the device's external-storage images in a grid, lets the user select them, and lets them
 * view, share or delete one image in a full-screen dialog. onViewCreated first configures the
 * shared ImageLoader singleton with a disc cache, then builds the grid, whose adapter draws
 * thumbnails through that loader. A helper thread posts the MediaStore query to the main-thread
 * handler, so the adapter is filled on the UI thread. showImage keeps itemPos, AlertItem and
 * imageCount as shared state for next/previous navigation. Delete and hide both end in alertNote,
 * which finishes the activity and starts FileSelected again.
 */
package com.yg.shareitnow.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.yg.shareitnow.R;
import com.yg.shareitnow.activity.FileSelected;
import com.yg.shareitnow.adapter.AdapterGallery;
import com.yg.shareitnow.pojo.GalleryPathName;
import com.yg.shareitnow.utilities.ZoomImageView;
import com.yg.shareitnow.wifidirect.WiFiDirectActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Providing UI for Gallery in Grid Views
 */
public class FragmentPhoto extends Fragment {
    boolean isMultiClick;
    /**
     * Configured in InitLoader and then passed to both the adapter and the scroll listener; it
     * stays null if InitLoader throws before the singleton is obtained.
     */
    private ImageLoader imageLoader;
    /**
     * itemPos is the index shown in the full-image dialog; imageCount is the count read from the
     * media query and bounds the next/previous wrap-around.
     */
    int itemPos,imageCount;
    AdapterGallery galleryAdapter;
    GridView gridView;
    Handler handler;
    /**
     * The GalleryPathName currently shown in the dialog. Next and previous replace it, and the
     * share and delete buttons read its path at click time, so they act on whichever image is on
     * screen.
     */
    GalleryPathName AlertItem;
    ImageView imagewithoutMedia;

    public FragmentPhoto() {
        isMultiClick = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.photofragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // InitLoader must run first because InitilalViews hands the imageLoader field to the
        // adapter and to the PauseOnScrollListener.
        InitLoader();
        InitilalViews(view);
    }

   

    /**
     * Sets up the image loader with a disc cache on external storage
     */
    private void InitLoader() {

        try {
            // The cache lives in a hidden ".temp_tmp" folder at the root of external storage;
            // mkdirs creates it before StorageUtils resolves it as the cache directory.
            String fullDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/.temp_tmp";
            new File(fullDir).mkdirs();
            File cacheDir = StorageUtils.getOwnCacheDirectory(getActivity().getBaseContext(), fullDir);
            // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves
            // thumbnail memory; EXACTLY scales each decoded image to the target view size.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

            // UnlimitedDiscCache applies no size limit, and WeakMemoryCache holds bitmaps through
            // weak references, so the garbage collector can reclaim them under memory pressure.
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                    getActivity().getBaseContext()).defaultDisplayImageOptions(options)
                    .discCache(new UnlimitedDiscCache(cacheDir))
                    .memoryCache(new WeakMemoryCache());
            ImageLoaderConfiguration configuration = builder.build();
            imageLoader = ImageLoader.getInstance();
            // Any exception in this block is swallowed, so the fragment carries on without a
            // configured loader.
            imageLoader.init(configuration);
        } catch (Exception e) {

        }
    
    }

    /**
     * To initialize the grid view of Gallery
     *
     * @param view
     *            View
     */
    private void InitilalViews(View view) {

        handler = new Handler();


        gridView = (GridView) view.findViewById(R.id.gridview);
        gridView.setFastScrollEnabled(true);
       
        galleryAdapter = new AdapterGallery(getActivity()
                .getApplicationContext(),
                imageLoader);

        // The two true flags pause image loading while the grid is scrolled and while it is flung;
        // loading resumes when scrolling stops.
        PauseOnScrollListener listen = new PauseOnScrollListener(
                imageLoader, true, true);
        gridView.setOnScrollListener(listen);

        // Both listeners do the same work: each switches the adapter into multiple pick and
        // toggles the tapped cell, so a plain tap also starts selection.
        gridView.setOnItemLongClickListener(mItemLongClickListner);
        gridView.setOnItemClickListener(mItemMulClickListener);

        // The adapter starts in single-pick mode; the first tap or long press switches it to
        // multiple pick.
        galleryAdapter.setMultiplePick(false);

        gridView.setAdapter(galleryAdapter);
        imagewithoutMedia = (ImageView) view.findViewById(R.id.imagewithoutmedia);

        // Load All Image from Gallery
        Thread thread = new Thread() {
            // The background thread only posts to the main-thread handler, so the query and
            // adapter fill run on the UI thread; once they are done its own Looper.loop() is quit,
            // which ends this thread.
            public void run() {
                // prepare gives this thread a message queue, so loop() can block until the posted
                // runnable calls looper.quit().
                Looper.prepare();
                final Looper looper = Looper.myLooper();
                handler.post(new Runnable() {
                    public void run() {
                        galleryAdapter.addAll(getGalleryPhotos());
                        // ImageStatus runs after addAll, so the placeholder reflects the filled
                        // adapter rather than the empty one.
                        ImageStatus();
                        looper.quit();
                    }
                });

                Looper.loop();
            };
        };
        thread.start();
    }

    OnClickListener mOkClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
        }
    };

    /**
     * Shows the placeholder image when the gallery has no images
     */
    private void ImageStatus() {
        if (galleryAdapter.isEmpty()) {
            imagewithoutMedia.setVisibility(View.VISIBLE);
        } else {
            imagewithoutMedia.setVisibility(View.GONE);
        }
    }

    OnItemLongClickListener mItemLongClickListner = new OnItemLongClickListener() {
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            isMultiClick = true;
            galleryAdapter.setMultiplePick(true);
            galleryAdapter.change(view, position);

            // Returning true consumes the long press, so the click listener does not also fire and
            // toggle the same cell back.
            return true;
        }
    };

    OnItemClickListener mItemMulClickListener = new OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            isMultiClick = true;
                galleryAdapter.setMultiplePick(true);
                galleryAdapter.change(view, position);

        }
    };

    /**
     * Get Gallery Images from phone
     *
     * @return image list from gallery
     */
    private ArrayList<GalleryPathName> getGalleryPhotos() {
        // Returns an empty list when the cursor is null, has no rows, or the query throws;
        // imageCount is then left at its previous value.
        ArrayList<GalleryPathName> listofgallery = new ArrayList<GalleryPathName>();
        try {

            // Columns to query: file path and image ID
            String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            // managedQuery ties the cursor's lifecycle to the activity, which is why it is not
            // closed here. Rows are sorted by _ID ascending, and only the DATA path column is
            // read.
            Cursor imagecursor = getActivity().managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Images.Media._ID);
            if (imagecursor != null && imagecursor.getCount() > 0) {
                while (imagecursor.moveToNext()) {
                   GalleryPathName totalitem = new GalleryPathName();
                    int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    totalitem.sdcardPath = imagecursor.getString(dataColumnIndex);

                    listofgallery.add(totalitem);
                }
            }
            // The count is taken before the reversal; for example, 30 rows give 30, so next wraps
            // to the start after index 29.
            imageCount=listofgallery.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After the reversal, index 0 holds the row with the largest _ID, and adapter positions
        // follow this order.
        Collections.reverse(listofgallery);

        return listofgallery;
    }

    /**
     * Collects the sdcardPath of each selected item and prints each file name, taken as the text
     * after the last '/'. For example, "/sdcard/DCIM/a.jpg" gives "a.jpg"; a path with no '/'
     * yields lastIndexOf -1, so the whole path is printed. It is called from CustomProgressBar on
     * a worker thread.
     */
    protected void ImageHide() {
        ArrayList<GalleryPathName> select = galleryAdapter.getSelected();
        String[] Path = new String[select.size()];
        for (int i = 0; i < Path.length; i++) {
            Path[i] = select.get(i).sdcardPath;
            String name=Path [i].substring(Path[i].lastIndexOf("/") + 1);
            System.out.println("rowanvalueshere 1 "+name);
            System.out.println("rowanvalueshere 2 "+Path[i]);
        }

    }

    /**
     * Copies the whole file through FileChannel.transferTo and then deletes the source, so it
     * behaves as a move. If opening or the transfer throws, the exception propagates before the
     * delete, so the source stays in place.
     */
    public void copy(File source, File dest) throws IOException {
        FileInputStream inputStream = new FileInputStream(source);
        FileOutputStream outputStream = new FileOutputStream(dest);

        FileChannel inputChannel = inputStream.getChannel();
        FileChannel outputChannel = outputStream.getChannel();

        inputChannel.transferTo(0, inputChannel.size(), outputChannel);

        inputStream.close();
        outputStream.close();

        source.delete();

    }
    /**
     * Asks the media scanner to re-read one path. For a path that was just deleted, this lets
     * MediaStore drop the entry; the completion callback does nothing.
     */
    private void scanFile(String path) {

        MediaScannerConnection.scanFile(getActivity(),
                new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }
    /**
     * To Display Full image to user
     *
     * @param position
     *            int
     */

    private void showImage(int position) {
        // position indexes the adapter's list, which is in reversed _ID order.
        itemPos=position;
        AlertItem = galleryAdapter.getItem(itemPos);
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.imgviewdialog);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        LinearLayout llBottomContainer = (LinearLayout) dialog.findViewById(R.id.llcontainer);
        llBottomContainer.setVisibility(View.VISIBLE);
        final ZoomImageView imag = (ZoomImageView) dialog.findViewById(R.id.imageshow);
        // BitmapFile decodes at half resolution in each dimension to limit the memory the
        // full-screen view uses.
        imag.setImageBitmap(BitmapFile(AlertItem.sdcardPath));
        System.out.println("rowanfragmenturi 1  "+AlertItem);
        System.out.println("rowanfragmenturi 2  "+AlertItem.sdcardPath);
        dialog.findViewById(R.id.Button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.imagehide).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                alertNote();
            }
        });
        dialog.findViewById(R.id.imageShare).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
               // Shares AlertItem at click time, so after next or previous it shares the image on
               // screen, not the one the dialog opened with.
               ImageShare(AlertItem.sdcardPath);
            }
        });

dialog.findViewById(R.id.Imagedelete).setOnClickListener(new OnClickListener() {
    @Override
    public void onClick(View view) {
 // Deletes the file, then refreshes the media store. From KitKat on it scans the single path;
 // older versions broadcast ACTION_MEDIA_MOUNTED for the storage root, which triggers a full
 // rescan. alertNote then restarts the activity so the grid is rebuilt without the file.
 File f = new File(AlertItem.sdcardPath);
        f.delete();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            scanFile(AlertItem.sdcardPath);
        } else {
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
        dialog.dismiss();
        alertNote(); //alert note
    }
});
    dialog.findViewById(R.id.next).setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {

            // Wraps from the last index back to 0. imageCount is the count from the initial query,
            // so it can differ from the adapter's size after a delete.
            if(itemPos == imageCount-1) {
                itemPos = 0;
                AlertItem = galleryAdapter.getItem(itemPos);
                imag.setImageBitmap(BitmapFile(AlertItem.sdcardPath));
            }else{
                // For example, with imageCount 5, itemPos 2 moves to 3; from 4, the branch above
                // resets it to 0.
                itemPos=itemPos+1;
                AlertItem = galleryAdapter.getItem(itemPos);
                imag.setImageBitmap(BitmapFile(AlertItem.sdcardPath));
            }

        }
    });
        dialog.findViewById(R.id.previous).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Wraps from index 0 to imageCount-1; with an empty list that is -1.
                if(itemPos == 0) {
                    itemPos = imageCount-1;
                    AlertItem = galleryAdapter.getItem(itemPos);
                    imag.setImageBitmap(BitmapFile(AlertItem.sdcardPath));
                }else{
                    // For example, itemPos 3 moves to 2; from 0 with imageCount 5, the branch
                    // above jumps to 4.
                    itemPos=itemPos-1;
                    AlertItem = galleryAdapter.getItem(itemPos);
                    imag.setImageBitmap(BitmapFile(AlertItem.sdcardPath));
                }

            }
        });
    }
    /**
     * Refresh the page
     */
    protected void refresh() {
        // Finishes the host activity and starts a new FileSelected, so the grid is rebuilt from a
        // fresh MediaStore query.
        getActivity().finish();
        Intent intentRefresh = new Intent(getActivity().getApplicationContext(), FileSelected.class);
        startActivity(intentRefresh);
    }
    /**
     * Share the Image
     * @param imagePath Path of image to be shared
     */
    protected void ImageShare(String imagePath) {
     /* To shared files */
        File imageshare = new File(imagePath);
        Uri shareUri = Uri.fromFile(imageshare);
        Intent sharefile = new Intent(Intent.ACTION_SEND);
        sharefile.setType("image/*");
        sharefile.putExtra(Intent.EXTRA_STREAM, shareUri);
        startActivity(Intent.createChooser(sharefile, "Share Image!"));
    }
    /**
     * @param currentSelected The path of image whose Bitmap has to be returned
     * @return The ImageBitmap 
     */
    private Bitmap BitmapFile(String currentSelected) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // A sample size of 2 keeps every second pixel in each dimension, so a 4000x3000 photo
        // decodes as 2000x1500, a quarter of the pixels. decodeFile returns null if the file
        // cannot be decoded.
        opt.inSampleSize = 2;

        return BitmapFactory.decodeFile(currentSelected, opt);

    }
    /**
     * Shows a note about media scanning and a possible reboot,
     * then refreshes the activity
     */public void alertNote() {
    // The dialog is not cancelable, so Back does not close it; OK is the only way out, and OK
    // always calls refresh.
    AlertDialog.Builder builder = new AlertDialog.Builder(
            new ContextThemeWrapper(getActivity(),
                    android.R.style.Theme_DeviceDefault_Light_Dialog));
    builder.setTitle(R.string.app_name);
    builder.setMessage("In case thumbnails of any deleted or hidden images are shown in gallery, please wait for some moment to media scanning completed. After some time if it still visible then please reboot(restart) your device.")
            .setIcon(R.mipmap.ic_launcher)
            .setCancelable(false)
            .setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog, int id) {
                            refresh();
                        }
                    });
    AlertDialog alert = builder.create();
    alert.show();
}
    /**
     * Processes the selected images in background, then opens the WiFi Direct screen
     */
    private class CustomProgressBar extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressBar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created in onPreExecute on the UI thread and dismissed in onPostExecute, so it
            // covers the whole background run.
            progressBar = new ProgressDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progressBar.setTitle("Processing");
            progressBar.setMessage(Html.fromHtml("Please Wait..."));
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setIndeterminate(false);
            progressBar.show();
            progressBar.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // ImageHide runs here, off the UI thread; it only reads the adapter's current
            // selection.
            ImageHide();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.dismiss();
            System.out.println("sendimage 1 "+galleryAdapter.isSelect());

            // WiFiDirectActivity is started once the progress dialog has been dismissed; this
            // intent carries no extras.
            Intent s = new Intent(getActivity(), WiFiDirectActivity.class);
              startActivity(s);
        }

    }


}
