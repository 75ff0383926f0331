/*
 * Shows the device's videos grouped into albums, one per MediaStore bucket, in a grid, and lets
 * the user open, select, sort, rename, delete and inspect those albums. Once storage permission is
 * held, getImageFile creates a main-thread Handler and a ContentObserver on the external video
 * table, then posts a message that starts AlbumLoaderRunnable on a worker thread. The runnable
 * queries MediaStore and sends its album list back through the handler, which copies it into
 * albums and rebuilds the adapter. Observer notifications rerun the load, and onStop interrupts
 * the loader and drops the observer and handler. Rename and delete run as AsyncTasks that move or
 * remove files and keep the MediaStore rows in step.
 */
package com.elnoza.gallery.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.elnoza.gallery.R;
import com.elnoza.gallery.activity.AllVideoActivity;
import com.elnoza.gallery.activity.InnerVideoSelectActivity;
import com.elnoza.gallery.activity.MainActivity;
import com.elnoza.gallery.adapter.VideoAlbumAdapter;
import com.elnoza.gallery.callback.AlbumSortingCallBack;
import com.elnoza.gallery.callback.OnClickCallback;
import com.elnoza.gallery.model.Album;
import com.elnoza.gallery.utils.FileUtils;
import com.elnoza.gallery.utils.LoginPreferenceManager;
import com.elnoza.gallery.view.AlbumSortingDialogue;
import com.elnoza.gallery.view.SortingDialogue;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Extends BaseFragment, whose GetParentPath is overridden below and used by the loader to derive
 * each album's folder.
 */
public class FragmentVideo extends BaseFragment {
    private static final String TAG = "FragmentPhoto";
    /**
     * The album-select layout inside the root view; the permission Snackbars anchor to it.
     */
    protected View view;
    private GridView gridView;
    private TextView errorDisplay;
    private ProgressBar loader;

    /**
     * Number of albums flagged isSelected. selectSingleImage moves it by one, selectAll sets it to
     * the list size, and deselectAll and the delete task reset it to zero.
     */
    private int countSelected = 0;
    /**
     * While true, tapping an album toggles its selection instead of opening it; it is cleared
     * whenever countSelected drops to zero.
     */
    private boolean isSingleSelection = false;
    /**
     * Decides whether the select-all button deselects (true) or selects (false) on its next tap.
     */
    private boolean isSelectAll = false;
    /**
     * Created on the main thread in getImageFile and nulled in onStop; sendMessage and the loader
     * both skip sending while it is null.
     */
    private Handler handler;
    private ContentObserver observer;
    /**
     * The single loader thread, replaced by startThread and interrupted and joined by stopThread.
     */
    private Thread thread;
    private Context context;
    /**
     * The list passed by the most recent adapter tap, used to toggle or open the tapped album.
     */
    private ArrayList<Album> callBackAlbums;
    private AlbumSortingCallBack albumSortingCallBack;
    /**
     * Refilled in place by the handler on each load and read by the selection methods and the sort
     * button; onDestroy sets it to null.
     */
    private ArrayList<Album> albums;
    private Dialog detailAlbumDialog;
    /**
     * Replaced on every load and every sort; while it is still null, the loader shows the spinner.
     */
    private VideoAlbumAdapter adapter;
    private Typeface typeface;
    private InterstitialAd interstitialAd;
    public static FragmentVideo newInstance() {
        return new FragmentVideo();
    }
    /**
     * Matched in onActivityResult to register a newly recorded video with MediaStore.
     */
    private static final int RECORD_VIDEO = 111;
    /**
     * Request code passed by checkPermission.
     */
    private static final int STORAGE_PERMISSION = 222;
    private RelativeLayout hintMainVideoListLayout;
    /**
     * Read in onActivityResult for RECORD_VIDEO; if it is null there, an error toast is shown.
     */
    private Uri imageToUploadUri;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);
        view = rootView.findViewById(R.id.layout_album_select);
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/TITILLIUMWEB-SEMIBOLD.TTF");
        errorDisplay = rootView.findViewById(R.id.text_view_error);
        errorDisplay.setVisibility(View.INVISIBLE);
        loader = rootView.findViewById(R.id.loader);
        gridView = rootView.findViewById(R.id.grid_view_album_select);
        hintMainVideoListLayout = rootView.findViewById(R.id.hintMainVideoListLayout);
        // Starts the shared MainActivity buttons in their no-selection state.
        hideView();
        // The callback must exist before the sort button can open a dialog and before
        // setAdapterData hands it to AlbumSortingDialogue.
        intializeSortingCallBack();
        // These buttons are static members of MainActivity, so each time this view is created it
        // rebinds their listeners to this fragment.
        MainActivity.btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog sorts the current albums and reports back through
                // albumSortingCallBack, whose Sorting method rebuilds the grid.
                new AlbumSortingDialogue(getActivity(), albums, albumSortingCallBack).ShowSortingDialogue();
            }
        });

        MainActivity.btnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isSelectAll flips inside selectAll and deselectAll, so repeated taps alternate
                // between the two actions and icons.
                if (isSelectAll) {
                    deselectAll();
                    MainActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
                } else {
                    selectAll();
                    MainActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected));

                }
            }
        });
        MainActivity.addAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                addAlbum();
            }
        });
        // An interstitial is shown on every view creation, but only when MainActivity has set up
        // adsClass.
        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }


        return rootView;
    }

    /**
     * Asks for a folder name and opens AllVideoActivity with a path under the external storage
     * root; nothing is created on disk here.
     */
    public void addAlbum() {
        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(true);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setText("Add Video Album");
        txtTitle.setTypeface(typeface);
        final EditText edt = dialog.findViewById(R.id.edit1);
        edt.setTypeface(typeface);


        Button btnDone = dialog.findViewById(R.id.btnDoneAlbum);
        btnDone.setTypeface(typeface);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name leaves the dialog open. The text is not trimmed, so "Trips"
                // becomes the external root followed by "/Trips/".
                if (edt.getText().toString().length() > 0) {
                    String folder = Environment.getExternalStorageDirectory() + File.separator + edt.getText().toString() + "/";
                    Intent intent = new Intent(getActivity(), AllVideoActivity.class);
                    intent.putExtra("albumPath", folder);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }
        });
        Button btnCancel = dialog.findViewById(R.id.btnCancelAlbum);
        btnCancel.setTypeface(typeface);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RECORD_VIDEO) {

            if (resultCode == Activity.RESULT_OK) {
                if (imageToUploadUri != null) {
                    Uri selectedImageUri = imageToUploadUri;
                    Log.e(TAG, "onActivityResult: "+imageToUploadUri.getPath() );
                    // Registers the file at the URI's path, not a copied file, with MediaStore.
                    addImageToGallery(selectedImageUri.getPath());
                } else {
                    Toast.makeText(getActivity(), "Error while capturing Image", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Inserts a row into MediaStore's external video table for the given path, with the current
     * time as DATE_TAKEN and a wildcard video MIME type. The file itself is not read.
     */
    public void addImageToGallery(final String filePath) {

        ContentValues values = new ContentValues();

        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
        values.put(MediaStore.MediaColumns.DATA, filePath);

        getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public void onStart() {
        super.onStart();
        checkStoragePermission();
    }
    private void checkStoragePermission() {
        // A request is made only while neither permission is granted; if either one is already
        // held, the else branch loads albums at once.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) getContext(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    123);
        } else {
            getImageFile();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:

                // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE in the order
                // requested by checkStoragePermission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getImageFile();
                } else {
                    // A denial leads back to checkStoragePermission, which asks again while
                    // neither permission is held.
                    checkStoragePermission();
                }
        }

    }

    /**
     * Uses the fragment's own request with STORAGE_PERMISSION. onRequestPermissionsResult acts
     * only on 123, so its switch does nothing for this code.
     */
    public void checkPermission() {
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
    }
    private void requestPermission() {
        // Shows the rationale Snackbar when the platform reports that a rationale is due for
        // CAMERA, and otherwise the Snackbar that links to app settings.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
            showRequestPermissionRationale();
        } else {
            showAppPermissionSettings();
        }

    }

    private void showRequestPermissionRationale() {
        // The Snackbar stays until acted on, and its action requests the storage permissions
        // again.
        Snackbar.make(view, getString(R.string.permission_info), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.permission_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request the permission again.
                        checkPermission();
                    }
                }).show();
    }

    private void showAppPermissionSettings() {
        Snackbar.make(view, getString(R.string.permission_force), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.permission_settings), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a URI from the permission_package string and this app's package
                        // name, which the details-settings action uses to pick the app. NO_HISTORY
                        // keeps the settings screen off the back stack.
                        Uri uri = Uri.fromParts(getString(R.string.permission_package), getActivity().getPackageName(), null);
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.setData(uri);
                        startActivityForResult(intent, 1000);
                    }
                }).show();
    }

    /**
     * Must run before any sendMessage, because the handler is created here. A no-argument Handler
     * binds to the calling thread's looper, which is the main thread when called from onStart.
     */
    private void getImageFile() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 1001 starts a background load.
                    case 1001:
                        loadAlbums();
                        break;
                    // 2001 comes from the loader on a first load, while there is no adapter yet,
                    // and swaps the grid for the spinner.
                    case 2001:
                        loader.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.INVISIBLE);
                        break;
                    case 2002:
                        // The loader's new list is copied into albums here, on the main thread.
                        if (albums == null) {
                            albums = new ArrayList<>();
                        }
                        albums.clear();
                        // msg.obj is the ArrayList<Album> built by AlbumLoaderRunnable, hence the
                        // unchecked cast.
                        albums.addAll((ArrayList<Album>) msg.obj);
                        setAdapterData();
                        break;
                    // 2005 comes from a null query cursor and shows the error text instead of the
                    // spinner.
                    case 2005:
                        loader.setVisibility(View.GONE);
                        errorDisplay.setVisibility(View.VISIBLE);
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
        // onChange is delivered on the handler's thread, so loadAlbums, including the join in
        // stopThread, runs on the main thread.
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                loadAlbums();
            }
        };
        // Passing false means notifications on descendant URIs, such as a single video's row, do
        // not reach this observer.
        getActivity().getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, observer);
        // The first load is posted through the handler rather than started directly.
        sendMessage(1001);
    }

    /**
     * An empty list swaps the grid for the hint layout; one or more albums shows the grid.
     */
    private void chekVideoFound(ArrayList<Album> albums) {
        if (albums.size() >= 1) {
            hintMainVideoListLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
            hintMainVideoListLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the sort name and type saved in LoginPreferenceManager through AlbumSortingDialogue,
     * then shows albums in a fresh adapter.
     */
    private void setAdapterData() {
        chekVideoFound(albums);
        new AlbumSortingDialogue(getActivity(), albums, albumSortingCallBack).Sorting(LoginPreferenceManager.GetStringData(getActivity(), SortingDialogue.SortingName), LoginPreferenceManager.GetStringData(getActivity(), SortingDialogue.SortingType));
        // Each load produces new Album objects, so isSelected flags set before the load do not
        // carry over to the new adapter.
        adapter = new VideoAlbumAdapter(getActivity(), getContext(), albums);
        gridView.setAdapter(adapter);
        loader.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        // Sets the column count and cell size for the current orientation now that the adapter
        // exists.
        orientationBasedUI(getResources().getConfiguration().orientation);
        adapter.setItemClickCallback(new OnClickCallback<ArrayList<Album>, Integer, View>() {
            @Override
            public void onClickCallBack(ArrayList<Album> albums, Integer pos) {
                // callBackAlbums aliases the adapter's list, so selection flags are written into
                // the adapter's own albums.
                callBackAlbums = albums;
                // In selection mode a tap toggles the album. Otherwise it opens
                // InnerVideoSelectActivity with the album's bucket id and folder name under
                // request code 2000.
                if (isSingleSelection) {
                    selectSingleImage(callBackAlbums, pos);
                } else {
                    Intent intent = new Intent(getActivity(), InnerVideoSelectActivity.class);
                    intent.putExtra("bucketid",callBackAlbums.get(pos).bucket_id);
                    intent.putExtra("album", callBackAlbums.get(pos).foldername);
                    startActivityForResult(intent, 2000);
                }
            }

            @Override
            public void onLongClickCallBack(ArrayList<Album> albums, Integer pos) {

            }

            @Override
            public void onClickMore(ArrayList<Album> albums, Integer pos, View v) {
                morepopupWindow(albums, pos, v);
            }
        });
    }

    /**
     * Inflates popup_menu and sends delete, rename and details to their dialogs. Every click is
     * consumed by returning true, including unknown items.
     */
    private void morepopupWindow(final ArrayList<Album> albumList, final Integer postion, View v) {
        PopupMenu menuBuilder = new PopupMenu(getContext(), v);
        MenuInflater inflater = menuBuilder.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, menuBuilder.getMenu());
        menuBuilder.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_delete:
                        deleteVideoAlbum(albumList, postion);
                        break;
                    case R.id.menu_rename:
                        renameAlbum(albumList, postion);
                        break;
                    case R.id.menu_details:
                        getAlbumDetailDialog(albumList, postion);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // The helper displays the PopupMenu's menu with icons forced and END gravity;
        // PopupMenu.show is never called, so the PopupMenu only supplies the menu and its click
        // listener.
        MenuPopupHelper menuHelper = new MenuPopupHelper(getContext(), (MenuBuilder) menuBuilder.getMenu(), v);
        menuHelper.setForceShowIcon(true);
        menuHelper.setGravity(Gravity.END);
        menuHelper.show();
    }

    /**
     * The field is prefilled with the current folder name. Only a name that is non-blank after
     * trimming starts RenameVideoAlbum; a blank name leaves the dialog open.
     */
    private void renameAlbum(final ArrayList<Album> albumList, final Integer postion) {
        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rename_dialog);
        dialog.setCancelable(true);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);
        final EditText edt = dialog.findViewById(R.id.edit1);
        edt.setText(albumList.get(postion).foldername);
        edt.setTypeface(typeface);
        Button btnDone = dialog.findViewById(R.id.btnDoneRename);
        btnDone.setTypeface(typeface);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (edt.getText().toString().trim().length() > 0) {
                    String edittxt = edt.getText().toString().trim();

                    new RenameVideoAlbum(albumList, postion, edittxt).execute();
                    dialog.dismiss();
                }
            }
        });
        Button btnCancel = dialog.findViewById(R.id.btnCancelRename);
        btnCancel.setTypeface(typeface);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Counts the direct children of the album folder whose extension ends in mp4, 3gp or mkv, all
     * lowercase or all uppercase, and adds up their sizes. For extensions mp4 (10 MB), MKV (5 MB),
     * jpg and Mp4, the dialog shows 2 files and 15 MB.
     */
    private void getAlbumDetailDialog(final ArrayList<Album> albumList, final Integer postion) {
        detailAlbumDialog = new Dialog(getActivity(), R.style.ThemeWithCorners);
        detailAlbumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailAlbumDialog.setContentView(R.layout.album_detail_dialog);
        detailAlbumDialog.setTitle("Details");
        detailAlbumDialog.setCancelable(true);

        // Get all the references here
        TextView txtTitle= detailAlbumDialog.findViewById(R.id.txtTitle);
        TextView txtAlbumName = detailAlbumDialog.findViewById(R.id.txtAlbumName);
        TextView hintname = detailAlbumDialog.findViewById(R.id.hintname);
        TextView txtAlbumPath = detailAlbumDialog.findViewById(R.id.txtAlbumPath);
        TextView hintpath = detailAlbumDialog.findViewById(R.id.hintpath);
        TextView txtAlbumSize = detailAlbumDialog.findViewById(R.id.txtAlbumSize);
        TextView hintsize = detailAlbumDialog.findViewById(R.id.hintsize);
        TextView txtAlbumItem = detailAlbumDialog.findViewById(R.id.txtAlbumItem);
        TextView hintitem = detailAlbumDialog.findViewById(R.id.hintitem);
        TextView txtAlbumCreatedOn = detailAlbumDialog.findViewById(R.id.txtAlbumCreatedOn);
        TextView hintdate = detailAlbumDialog.findViewById(R.id.hintdate);
        TextView btnCloseDialog = detailAlbumDialog.findViewById(R.id.btnCloseDialog);

        File f = new File(albumList.get(postion).folderPath);
        int len = 0;
        long size = 0;
        // list() returns null when the path is not a readable directory, which leaves the count
        // and size at zero.
        String[] faFilesList = f.list();
        if (faFilesList != null) {
            for (String fileName : faFilesList) {
                File file = new File(f + "/" + fileName);
                if (file.exists()) {
                    String filePath = file.getPath();
                    String ext = FileUtils.getExtension(filePath);
                    if (ext.endsWith("mp4") || ext.endsWith("MP4") || ext.endsWith("3gp") || ext.endsWith("3GP") || ext.endsWith("mkv") || ext.endsWith("MKV")) {
                        size += file.length();
                        len++;
                    }
                }
            }
        }
        File file = new File(albumList.get(postion).folderPath);
        // The "created on" value is the folder's last-modified time. A missing folder gives 0,
        // which displays as the epoch.
        long lastModified = file.lastModified();
        Date date = new Date(lastModified);

        txtAlbumName.setText("" + albumList.get(postion).foldername);
        txtAlbumPath.setText(albumList.get(postion).folderPath);
        txtAlbumSize.setText(FileUtils.convertToHumanReadableSize(getActivity(), size));
        txtAlbumItem.setText(len + " Files.");
        txtAlbumCreatedOn.setText(date + "");

        btnCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailAlbumDialog.dismiss();
            }
        });
        setMyFont((ViewGroup) detailAlbumDialog.findViewById(android.R.id.content));
        detailAlbumDialog.show();
    }

    /**
     * Confirmation dialog; the delete button starts DeleteAlbumAndVideos and closes the dialog.
     */
    private void deleteVideoAlbum(final ArrayList<Album> albumList, final Integer postion) {
        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_video_album_dialog);
        dialog.setCancelable(true);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);
        TextView exithint1 = dialog.findViewById(R.id.exithint1);
        exithint1.setTypeface(typeface);
        Button btndeleteimage = dialog.findViewById(R.id.btndeleteimage);
        btndeleteimage.setTypeface(typeface);
        btndeleteimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new DeleteAlbumAndVideos(albumList, postion).execute();
                dialog.dismiss();
            }
        });
        Button btncanceldelete = dialog.findViewById(R.id.btncanceldelete);
        btncanceldelete.setTypeface(typeface);
        btncanceldelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Deletes one album's videos off the main thread behind a modal spinner. The field initializer
     * builds a ProgressDialog at construction, which onPreExecute then replaces.
     */
    public class DeleteAlbumAndVideos extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        ArrayList<Album> albumList = new ArrayList<>();
        int pos;
        public DeleteAlbumAndVideos(ArrayList<Album> albumList, Integer postion) {
            this.albumList = albumList;
            this.pos = postion;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Deletes the album's videos, the direct children of the album folder that the album's
         * path list holds, and removes each matching MediaStore row by path. Other files stay, and
         * the folder itself is removed only if the delete leaves it empty. This runs off the main
         * thread but calls getActivity(), so it assumes the fragment stays attached.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            String currentDirPath = albumList.get(pos).folderPath;
                File fDelete = new File(currentDirPath);
                try {
                    String[] children = fDelete.list();
                    if (children != null) {
                        for (String child : children) {
                            String DirPath = fDelete.getPath() + "/" + child;
                            File fileOrDirectory = new File(fDelete.getPath() + "/" + child);
                            // A child is deleted only if its exact path string is in pathlist, the
                            // DATA values from getCameraVideoCover. For example, folder
                            // "/storage/emulated/0/Movies" and child "a.mp4" give
                            // "/storage/emulated/0/Movies/a.mp4", which must match character for
                            // character.
                            if (fileOrDirectory.exists() && albumList.get(pos).pathlist.contains(DirPath)) {
                                fileOrDirectory.delete();
                                // Removes the MediaStore row whose _data equals the deleted path.
                                getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{DirPath});
                            }
                        }
                        // The folder is listed again after the deletes, so a folder that still
                        // holds non-matching files is kept.
                        if (fDelete.list().length <= 0) {
                            fDelete.delete();
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Clears selection mode once the delete is done; the Album flags themselves are
                // left as they are.
                countSelected = 0;
                isSingleSelection = false;
                isSelectAll = false;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Restores the no-selection buttons. The grid keeps the same list until a later load,
            // such as one started by the observer, rebuilds it.
            hideView();
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();

        }
    }

    /**
     * Moves an album's videos into a sibling folder named by the user and updates their MediaStore
     * rows. Non-video files stay in the old folder.
     */
    public class RenameVideoAlbum extends AsyncTask<Void, Void, Void> {
        ProgressDialog progress = new ProgressDialog(getActivity());
        ArrayList<Album> albumList = new ArrayList<>();
        int pos;
        String newAlbumFolder;

        public RenameVideoAlbum(ArrayList<Album> albumList, Integer postion, String renamed) {
            this.albumList = albumList;
            this.pos = postion;
            this.newAlbumFolder = renamed;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            File current = new File(albumList.get(pos).folderPath);
            String parent = current.getParent();
            // The new folder sits next to the old one; for example, "/sdcard/DCIM/Old" renamed to
            // "Trips" gives "/sdcard/DCIM/Trips".
            File newFolder = new File(parent + "/" + newAlbumFolder);


            String[] faFilesList = current.list();
            if (faFilesList != null) {


                for (String fileName : faFilesList) {
                    File fileOrDirectory = new File(current + "/" + fileName);
                    File newFile = new File(newFolder + "/" + fileName);
                    if (fileOrDirectory.exists()) {
                        String filePath = fileOrDirectory.getPath();
                        String ext = FileUtils.getExtension(filePath);
                        if (ext.endsWith("mp4") || ext.endsWith("MP4") || ext.endsWith("3gp") || ext.endsWith("3GP") || ext.endsWith("mkv") || ext.endsWith("MKV")) {
                            // The folder is created only once a video is found, so an album with
                            // no matching files creates nothing.
                            newFolder.mkdirs();
                            boolean success = fileOrDirectory.renameTo(newFile);
                            // If renameTo fails, the file and its MediaStore row are left
                            // untouched.
                            if (success) {
                                ContentValues values = new ContentValues();

                                // The Images constants name the same datetaken and mime_type
                                // columns as the Video ones.
                                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                                values.put(MediaStore.Images.Media.MIME_TYPE, "video/*");
                                values.put(MediaStore.MediaColumns.DATA, newFile.getPath());

                                // Inserts the new path first and then deletes the old path's row,
                                // so the video is not left without a row between the two steps.
                                getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{fileOrDirectory.getPath()});
                            }
                        }
                    }
                }


            }
            // Remove the old folder once nothing is left in it
            String[] remaining = current.list();
            if (remaining == null || remaining.length == 0) {
                // File.delete on a directory succeeds only when it is empty.
                current.delete();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Only notifies the adapter; this task does not change the Album's foldername or
            // folderPath.
            adapter.notifyDataSetChanged();
            progress.dismiss();
        }
    }

    /**
     * Toggles one album and keeps countSelected in step: with two selected, untoggling one leaves
     * 1, and untoggling the last leaves 0, which ends selection mode and restores the buttons.
     * Unlike selectAll, it does not call visibleView.
     */
    public void selectSingleImage(ArrayList<Album> albums, int pos) {
        isSingleSelection = true;
        albums.get(pos).isSelected = !albums.get(pos).isSelected;
        if (albums.get(pos).isSelected) {
            ++countSelected;
        } else {
            --countSelected;

        }
        if (countSelected <= 0) {
            isSingleSelection = false;
            isSelectAll = false;
            hideView();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Flags every album in albums, not callBackAlbums, and switches the shared buttons to the
     * selection state.
     */
    private void selectAll() {
        int len = albums.size();
        for (int i = 0; i < len; i++) {
            albums.get(i).isSelected = true;
        }
        countSelected = albums.size();
        isSingleSelection = true;
        isSelectAll = true;
        visibleView();
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears every flag in albums and returns to the no-selection state.
     */
    private void deselectAll() {
        int len = albums.size();
        for (int i = 0; i < len; i++) {
            albums.get(i).isSelected = false;
        }
        countSelected = 0;
        isSingleSelection = false;
        isSelectAll = false;
        adapter.notifyDataSetChanged();
        hideView();

    }

    /**
     * Returns a new list of the selected albums in grid order; it is empty when none are selected.
     */
    private ArrayList<Album> getSelected() {
        ArrayList<Album> selectedItems = new ArrayList<>();
        for (int i = 0; i < albums.size(); i++) {
            if (albums.get(i).isSelected) {
                selectedItems.add(albums.get(i));
            }
        }
        return selectedItems;
    }

    private void intializeSortingCallBack() {
        // The listener's Sorting method rebuilds the adapter from whatever list a sort returns.
        albumSortingCallBack = new AlbumSortingListener();
    }

    @Override
    public void onStop() {
        // Teardown runs only if getImageFile set up the observer.
        super.onStop();
        if (null != observer) {
            // The loader is stopped first, so it cannot post after the handler goes away.
            stopThread();
            getActivity().getContentResolver().unregisterContentObserver(observer);
            observer = null;
            if (null != handler) {
                // Drops queued messages, such as a pending 2002, before the handler is released.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // albums is nulled here, so selection methods must not run after destroy.
        albums = null;
        if (null != adapter) {
            adapter.releaseResources();
        }
        gridView.setOnItemClickListener(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Portrait uses 2 columns, each widthPixels / 2 wide, and landscape uses 6, each widthPixels /
     * 6. For example, 1080 px gives 540 px cells and 1920 px gives 320 px cells. Cell size is set
     * only once an adapter exists.
     */
    private void orientationBasedUI(int orientation) {
        final WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        if (adapter != null) {
            int num = orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 2 : metrics.widthPixels / 6;
            adapter.setLayoutParams(num);
        }

        gridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 6);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            default:
                return false;
        }
    }

    private void loadAlbums() {
        // Each call replaces any loader still running.
        startThread(new AlbumLoaderRunnable());

    }

    @Override
    public String GetParentPath(String path) {
        File f = new File(path);
        f = f.getAbsoluteFile();
        return f.getParent();
    }
    /**
     * Returns the DATA path of every video in the given bucket, in cursor order. The loader calls
     * it once per album, so N buckets cost N + 1 queries.
     */
    public ArrayList<String> getCameraVideoCover(String id) {
        ArrayList<String> paths = new ArrayList<String>();
        Cursor cur = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME}, MediaStore.Video.Media.BUCKET_ID + " = ?", new String[]{id}, null);
        // An empty bucket yields an empty list.
        if (cur.moveToFirst()) {
            int pathColumn = cur.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cur.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            do {
                String path = cur.getString(pathColumn);
                paths.add(path);
            } while (cur.moveToNext());
        }
        cur.close();
        return paths;
    }
    /**
     * Builds one Album per distinct bucket from a single scan of the external video table and
     * hands the list to the main thread.
     */
    private class AlbumLoaderRunnable implements Runnable {

        @Override
        public void run() {


            // Lowers the priority so the scan competes less with the UI thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            if (adapter == null) {
                // The spinner appears only before the first adapter exists; later reloads keep the
                // current grid visible.
                sendMessage(2001);
            }
            Cursor cursor;

            // No sort order is given, so albums appear in query order, and each album's cover,
            // folder and id come from the first row seen in its bucket.
            cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.BUCKET_ID, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DATA},
                    null, null, null);

            if (cursor == null) {
                sendMessage(2005);
                return;
            }

            Message message = new Message();
            message.what = 2002;
            ArrayList<Album> list = new ArrayList<>();
            ArrayList<String> arrayList = new ArrayList<String>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // A newer load or onStop interrupts this one, which then ends here without
                    // publishing its list.
                    if (Thread.interrupted()) {
                        cursor.close();
                        return;
                    }
                    Album mCurrentAlbum = new Album();

                    String aBucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID));
                    // one album per bucket
                    if (!arrayList.contains(aBucketId)) {

                        mCurrentAlbum.bucket_id = aBucketId;
                        mCurrentAlbum.foldername = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
                        mCurrentAlbum.coverThumb = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        mCurrentAlbum.folderPath = GetParentPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                        mCurrentAlbum.id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                        // The full path list also drives which files the delete task may remove.
                        mCurrentAlbum.pathlist = getCameraVideoCover("" + aBucketId);
                        list.add(mCurrentAlbum);

                        arrayList.add(mCurrentAlbum.bucket_id);
                    }

                }

                cursor.close();
                // The list is published only after the whole cursor is read without interruption.
                message.obj = list;
            }
            // The list goes to the main thread with 2002, where albums is cleared and refilled in
            // place, so this thread never touches the list that the adapter and the selection
            // methods read. The UI is only touched through the handler; if onStop has already
            // nulled the handler, this message is dropped and the grid is not refreshed.
            if (null != handler) {
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Only one loader thread exists at a time; the previous one is interrupted and joined first.
     * Join blocks the calling thread, normally the main thread, only until the old loader reaches
     * its next row, where it checks for interruption.
     */
    private void startThread(Runnable runnable) {
        stopThread();
        thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Does nothing if there is no thread or it has finished. If the caller is itself interrupted
     * during join, the exception is printed and the old thread may still be running.
     */
    private void stopThread() {
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Pulls a Message from the shared pool and posts it; the call is dropped while there is no
     * handler.
     */
    private void sendMessage(int what) {
        if (null == handler) {
            return;
        }
        Message m = handler.obtainMessage();
        m.what = what;
        m.sendToTarget();
    }

    /**
     * Does the same UI rebuild as setAdapterData, but over the list the sort hands back, which the
     * selection methods that read albums may not share.
     */
    class AlbumSortingListener implements AlbumSortingCallBack {

        @Override
        public void Sorting(ArrayList<Album> list) {
            chekVideoFound(list);
            adapter = new VideoAlbumAdapter(getActivity(), getContext(), list);
            gridView.setAdapter(adapter);
            loader.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            orientationBasedUI(getResources().getConfiguration().orientation);

            adapter.setItemClickCallback(new OnClickCallback<ArrayList<Album>, Integer, View>() {
                @Override
                public void onClickCallBack(ArrayList<Album> albums, Integer pos) {
                    // Keeps the tapped list so toggling and opening act on the sorted order the
                    // user sees.
                    callBackAlbums = albums;
                    if (isSingleSelection) {
                        selectSingleImage(callBackAlbums, pos);
                    } else {
                        Intent intent = new Intent(getActivity(), InnerVideoSelectActivity.class);
                        intent.putExtra("bucketid",callBackAlbums.get(pos).bucket_id);
                        intent.putExtra("album", callBackAlbums.get(pos).foldername);
                        startActivityForResult(intent, 2000);
                    }
                }

                @Override
                public void onLongClickCallBack(ArrayList<Album> albums, Integer pos) {

                }

                @Override
                public void onClickMore(ArrayList<Album> albums, Integer pos, View v) {
                    morepopupWindow(albums, pos, v);
                }
            });
        }
    }

    /**
     * No-selection state: sort and add are visible and select-all is hidden.
     */
    private void hideView() {
        MainActivity.btnSort.setVisibility(View.VISIBLE);
        MainActivity.btnSelectAll.setVisibility(View.GONE);
        MainActivity.addAlbum.setVisibility(View.VISIBLE);
    }

    /**
     * Selection state: select-all replaces the add button and sort stays visible.
     */
    private void visibleView() {
        MainActivity.btnSelectAll.setVisibility(View.VISIBLE);
        MainActivity.addAlbum.setVisibility(View.GONE);
        MainActivity.btnSort.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Creates and configures an interstitial with the context field; once a load completes,
     * onAdLoaded shows it. This method sends no load request itself.
     */
    public void facebookad() {
        interstitialAd = new InterstitialAd(context, "YOUR_PLACEMENT_ID");

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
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

    }
}
