/*
 * Shared base for the gallery fragments, giving subclasses helpers for fonts, ads, intents,
 * MediaStore lookups and directory scans. onCreateView creates preferenc and loads the typeface,
 * and setMyFont later applies that typeface to a view tree. The three scan methods walk a folder
 * with File.listFiles and turn each entry into an Image with its path, name and folder fields
 * filled in. The two hidden-file scans also delete empty subfolders they meet and rebuild
 * preferenc from the activity passed in. The ad helpers either load a banner into a given AdView
 * or build an interstitial that shows itself as soon as it loads.
 */
package com.elnoza.gallery.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.elnoza.gallery.R;
import com.elnoza.gallery.activity.MainActivity;
import com.elnoza.gallery.model.Image;
import com.elnoza.gallery.network.ConnectivityReceiver;
import com.elnoza.gallery.utils.Preferenc;
import com.elnoza.gallery.utils.Utills;

import java.io.File;
import java.util.ArrayList;

public class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";


    /**
     * Holds the simple name of MainActivity, not of this class.
     */
    public static final String TAG2 = MainActivity.class.getSimpleName();

    /**
     * A new instance is created on each facebookads call, and the load listener reads this field
     * to show the ad.
     */
    private InterstitialAd interstitialAd;


    /**
     * Request code sent with the wallpaper chooser, so a result for that launch comes back tagged
     * with this value.
     */
    private int REQUEST_ID_SET_AS_WALLPAPER = 111;
    /**
     * Set only in this class's onCreateView; setMyFont applies whatever value the field holds when
     * it is called.
     */
    private Typeface typeface;
    /**
     * Package-visible and reassigned by each hidden-file scan from the activity passed in, so its
     * context can differ from the one set in onCreateView.
     */
    Preferenc preferenc;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        preferenc = new Preferenc(getActivity());
        // Loaded from app assets each time the view is created; createFromAsset throws if the
        // asset path cannot be found.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/TITILLIUMWEB-SEMIBOLD.TTF");
        // The base Fragment implementation returns no view, so subclasses must inflate their own
        // layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Recursive, depth-first walk: nested ViewGroups are descended into, and every other child
     * that is a TextView (including subclasses such as Button) gets the shared typeface.
     */
    public void setMyFont(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                setMyFont((ViewGroup) child);
            } else if (child instanceof TextView)
                ((TextView) child).setTypeface(typeface);
        }
    }

    /**
     * With no connection, the banner is set to GONE so it takes no layout space, and no request is
     * made. Otherwise it is made visible and loaded with a request that registers four test
     * devices, whose IDs come from string resources.
     */
    public void showBannerAds(AdView adView) {
        if (ConnectivityReceiver.isConnected()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(getActivity().getResources().getString(R.string.samsung1))
                    .addTestDevice(getActivity().getResources().getString(R.string.mi))
                    .addTestDevice(getActivity().getResources().getString(R.string.lenovo))
                    .addTestDevice(getActivity().getResources().getString(R.string.oppo))
                    .build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    public void setImageWallpaper(String imagePath) {
        try {
            Uri uri = Uri.fromFile(new File(imagePath));
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("jpg", "image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.set_as)), REQUEST_ID_SET_AS_WALLPAPER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Resolves the path against the working directory first, so a relative path still gives an
     * absolute parent. For example, /a/b/c.jpg gives /a/b, and a root path gives null.
     */
    public String GetParentPath(String path) {
        File file = new File(path);
        String parentDir = file.getAbsoluteFile().getParent();
        return parentDir;

    }

    /**
     * Returns the DATA path of every image whose BUCKET_ID equals bucket, in the provider's
     * default order because sortOrder is null. The result is an empty list when nothing matches.
     */
    public ArrayList<String> getCameraCover(String bucket) {
        ArrayList<String> albumPath = new ArrayList<String>();
        Cursor mCursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{bucket}, null);
        // moveToFirst is false on an empty result, which skips the column lookups and leaves the
        // list empty.
        if (mCursor.moveToFirst()) {
            int columnIndex = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            int displayNameColumn = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            do {
                String path = mCursor.getString(columnIndex);
                String displayName = mCursor.getString(displayNameColumn);
                Log.e("data", path + "==" + displayName);

                albumPath.add(path);

            } while (mCursor.moveToNext());
        }
        // Closed after the loop so the cursor is released before returning.
        mCursor.close();
        return albumPath;
    }


    /**
     * Builds one file Uri per item path and sends them all in a single intent. An empty list still
     * opens the chooser, with no streams attached.
     */
    public void shareImage(ArrayList<Image> imgVideos) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        // convert from paths to Android friendly Parcelable Uri's
        for (int i = 0; i < imgVideos.size(); i++) {
            File file = new File(imgVideos.get(i).path);
            uris.add(Uri.fromFile(file));
        }

        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            // Replaces the action set in the constructor, so the intent goes out as
            // ACTION_SEND_MULTIPLE, which is the action that takes EXTRA_STREAM as an ArrayList.
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Lists the top level of Utills.SDCARD_PATH_VIDEO. Each non-empty subfolder becomes one
     * directory entry holding its files as subFile, and each loose file with a video extension
     * becomes a plain entry. A missing or unreadable folder gives an empty list.
     */
    public ArrayList<Image> getHideVideoFiles(final FragmentActivity activity) {
        preferenc = new Preferenc(activity);
        ArrayList<Image> imgVideo = new ArrayList<Image>();
        File folder = new File(Utills.SDCARD_PATH_VIDEO);
        // listFiles returns null when the path is not a directory or cannot be read, which the
        // null check below handles.
        File[] listFile = folder.listFiles();
        if (listFile != null) {
            for (File fpath : listFile) {
                if (fpath != null) {
                    Image image = null;
                    if (fpath.isDirectory()) {
                        image = new Image();
                        String folderPath = fpath.getParent();
                        // The text after the last slash is the folder's own name, for example
                        // /a/b/clips gives clips; with no slash, lastIndexOf gives -1 and the
                        // whole path is kept.
                        String folderName = fpath.getPath().substring(fpath.getPath().lastIndexOf("/") + 1);
                        ArrayList<Image> subFile = new ArrayList<Image>();
                        // Every child is added whatever its extension or type, so subfolder
                        // contents are not filtered the way loose files are.
                        for (File file : fpath.listFiles()) {
                            String directory = file.getParent();
                            String fileName = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);
                            Image fileImage = new Image();
                            fileImage.isDirectory = false;
                            fileImage.directory = directory;
                            fileImage.id = 0L;
                            fileImage.name = fileName;
                            fileImage.folderName = folderName;
                            fileImage.folderPath = directory;
                            fileImage.path = file.getPath();
                            fileImage.oldpath = "";
                            fileImage.isSelected = false;
                            subFile.add(fileImage);
                        }
                        // The directory entry's path is its first child's path, so it points at a
                        // file inside the folder, while folderPath and oldpath keep the folder
                        // itself.
                        if (subFile.size() > 0) {
                            image.setSubFile(subFile);
                            image.directory = folderPath;
                            image.isDirectory = true;
                            image.id = 0L;
                            image.name = folderName;
                            image.folderName = folderName;
                            image.folderPath = fpath.getPath();
                            image.path = subFile.get(0).path;
                            image.oldpath = fpath.getPath();
                            image.isSelected = false;
                            imgVideo.add(image);
                        } else {
                            // An empty subfolder is deleted from disk and left out of the result,
                            // so calling this method changes the folder it reads.
                            fpath.delete();
                            Log.e(TAG, "Delete Empty Directory: " + folderPath);
                        }


                    } else {
                        String name = fpath.getPath().substring(fpath.getPath().lastIndexOf("/") + 1);

                        File dir = new File(fpath.getParent());
                        // folderName is the last segment of the parent, so /a/b/clip.mp4 gives
                        // name clip.mp4 and folderName b.
                        String folderName = dir.getPath().substring(dir.getPath().lastIndexOf("/") + 1);
                        // Only the all-lowercase and all-uppercase spellings pass, so a name
                        // ending in .Mp4 is skipped.
                        if (name.endsWith(".mp4") || name.endsWith(".MP4") || name.endsWith(".3gp") || name.endsWith(".3GP") || name.endsWith(".mkv") || name.endsWith(".MKV")) {
                            Image fileImage = new Image();
                            fileImage.id = 0L;
                            fileImage.name = name;
                            fileImage.path = fpath.getPath();
                            fileImage.folderName = folderName;
                            fileImage.folderPath = dir.getPath();
                            fileImage.oldpath = "";
                            fileImage.directory = "";
                            fileImage.isDirectory = false;
                            fileImage.isSelected = false;
                            imgVideo.add(fileImage);
                        }

                    }
                }
            }

        }
        return imgVideo;
    }

    /**
     * Runs the same scan as getHideVideoFiles over Utills.SDCARD_PATH_IMAGE, including deleting
     * empty subfolders. Loose files are kept only when they end in jpg, jpeg, png or gif, in
     * all-lowercase or all-uppercase.
     */
    public ArrayList<Image> getHideImageFiles(final FragmentActivity activity) {
        preferenc = new Preferenc(activity);
        ArrayList<Image> images = new ArrayList<Image>();
        File folder = new File(Utills.SDCARD_PATH_IMAGE);
        File[] listFile = folder.listFiles();
        if (listFile != null) {
            for (File fpath : listFile) {
                if (fpath != null) {
                    Image image = null;
                    if (fpath.isDirectory()) {
                        image = new Image();
                        String folderPath = fpath.getParent();
                        String folderName = fpath.getPath().substring(fpath.getPath().lastIndexOf("/") + 1);
                        ArrayList<Image> subFile = new ArrayList<Image>();
                        for (File file : fpath.listFiles()) {
                            String directory = file.getParent();
                            String fileName = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);
                            Image fileImage = new Image();
                            fileImage.isDirectory = false;
                            fileImage.directory = directory;
                            fileImage.id = 0L;
                            fileImage.name = fileName;
                            fileImage.folderName = folderName;
                            fileImage.folderPath = directory;
                            fileImage.path = file.getPath();
                            fileImage.oldpath = "";
                            fileImage.isSelected = false;
                            subFile.add(fileImage);
                        }
                        // A non-empty subfolder becomes one entry whose path is its first file and
                        // whose subFile list holds every child.
                        if (subFile.size() > 0) {
                            image.setSubFile(subFile);
                            image.directory = folderPath;
                            image.isDirectory = true;
                            image.id = 0L;
                            image.name = folderName;
                            image.folderName = folderName;
                            image.folderPath = fpath.getPath();
                            image.path = subFile.get(0).path;
                            image.oldpath = fpath.getPath();
                            image.isSelected = false;
                            images.add(image);
                        } else {
                            fpath.delete();
                            Log.e(TAG, "Delete Empty Directory: " + folderPath);
                        }


                    } else {
                        String name = fpath.getPath().substring(fpath.getPath().lastIndexOf("/") + 1);

                        File dir = new File(fpath.getParent());
                        String folderName = dir.getPath().substring(dir.getPath().lastIndexOf("/") + 1);
                        // Mixed-case extensions such as .Jpg are skipped, while files inside
                        // subfolders are taken unfiltered.
                        if (name.endsWith(".jpg") || name.endsWith(".JPG") || name.endsWith(".jpeg") || name.endsWith(".JPEG") || name.endsWith(".png") || name.endsWith(".PNG") || name.endsWith(".gif") || name.endsWith(".GIF")) {
                            Image fileImage = new Image();
                            fileImage.id = 0L;
                            fileImage.name = name;
                            fileImage.path = fpath.getPath();
                            fileImage.folderName = folderName;
                            fileImage.folderPath = dir.getPath();
                            fileImage.oldpath = "";
                            fileImage.directory = "";
                            fileImage.isDirectory = false;
                            fileImage.isSelected = false;
                            images.add(fileImage);
                        }

                    }
                }
            }

        }
        return images;
    }

    /**
     * Flattens fromPath into a single list of plain entries, without the grouped directory entries
     * or the deletion done by the hidden-file scans. Files one or two levels below a top-level
     * subfolder are all taken unfiltered.
     */
    public ArrayList<Image> recoverImage(Activity activity, String fromPath) {
        ArrayList<Image> images = new ArrayList<Image>();

        File folder = new File(fromPath);
        File[] listFile = folder.listFiles();
        if (listFile != null) {
            for (File fpath : listFile) {
                if (fpath != null) {
                    if (fpath.isDirectory()) {
                        // This first-level name is reused as folderName for nested files too. For
                        // example, fromPath/A/B/x.jpg gets folderName A and folderPath ending in
                        // A/B.
                        String folderName = fpath.getPath().substring(fpath.getPath().lastIndexOf("/") + 1);
                        for (File file : fpath.listFiles()) {
                            if (file.isDirectory()) {
                                // Only the second level is read; folders deeper than that are
                                // left out.
                                for (File nestedFile : file.listFiles()) {
                                    if (nestedFile.isDirectory()) {
                                        continue;
                                    }
                                    Image fileImage = new Image();
                                    String directory = nestedFile.getParent();
                                    String fileName = nestedFile.getPath().substring(nestedFile.getPath().lastIndexOf("/") + 1);
                                    fileImage.isDirectory = false;
                                    fileImage.directory = directory;
                                    fileImage.id = 0L;
                                    fileImage.name = fileName;
                                    fileImage.folderName = folderName;
                                    fileImage.folderPath = directory;
                                    fileImage.path = nestedFile.getPath();
                                    fileImage.oldpath = "";
                                    fileImage.isSelected = false;
                                    images.add(fileImage);
                                }
                            } else {
                                Image fileImage = new Image();
                                String directory = file.getParent();
                                String fileName = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);
                                fileImage.isDirectory = false;
                                fileImage.directory = directory;
                                fileImage.id = 0L;
                                fileImage.name = fileName;
                                fileImage.folderName = folderName;
                                fileImage.folderPath = directory;
                                fileImage.path = file.getPath();
                                fileImage.oldpath = "";
                                fileImage.isSelected = false;
                                images.add(fileImage);
                            }
                        }


                    } else {
                        String name = fpath.getPath().substring(fpath.getPath().lastIndexOf("/") + 1);

                        File dir = new File(fpath.getParent());
                        String folderName = dir.getPath().substring(dir.getPath().lastIndexOf("/") + 1);
                        // Loose top-level files pass with either an image or a video extension;
                        // unlike the hidden-image scan, gif is not accepted here.
                        if (name.endsWith(".jpg") || name.endsWith(".JPG") || name.endsWith(".jpeg") || name.endsWith(".JPEG") || name.endsWith(".png") || name.endsWith(".PNG")
                                || name.endsWith(".mp4") || name.endsWith(".MP4") || name.endsWith(".3gp") || name.endsWith(".3GP") || name.endsWith(".mkv") || name.endsWith(".MKV")) {
                            Image fileImage = new Image();
                            fileImage.id = 0L;
                            fileImage.name = name;
                            fileImage.path = fpath.getPath();
                            fileImage.folderName = folderName;
                            fileImage.folderPath = dir.getPath();
                            fileImage.oldpath = "";
                            fileImage.directory = "";
                            fileImage.isDirectory = false;
                            fileImage.isSelected = false;
                            images.add(fileImage);
                        }

                    }
                }
            }

        }


        return images;
    }

    /**
     * Each call creates a new interstitial and starts loading it; the ad is shown whenever loading
     * finishes, and errors are only logged.
     */
    public void facebookads() {
        interstitialAd = new InterstitialAd(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID");

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // Shows the ad through the field rather than the ad argument, so it acts on whichever
            // instance the field holds when the load completes.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });

        // Loading is asynchronous, and the listener is attached before this call so the load
        // result reaches it.
        interstitialAd.loadAd();
    }
}
