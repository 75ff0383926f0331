/*
 * Shows the videos of one media-store bucket, named by the "bucketid" intent extra, in a grid, and
 * lets the user select them to delete, rename, share, copy or move into another album, or move
 * them into the folder at Utills.SDCARD_PATH_VIDEO. loadImages queries the bucket, keeps rows
 * whose file exists, carries selection over by id, refills the static images list and calls
 * getData, which sorts it and builds the grid adapter. Selection is stored in each Image's
 * isSelected flag, alongside countSelected, isSingleSelection and isSelectedAll, and getSelected
 * rescans images on every call. File work runs in the MoveToAlbum, LockImage and DeleteImageBG
 * tasks, whose onPostExecute reloads the grids on the UI thread.
 */
package com.elnoza.gallery.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.elnoza.gallery.R;
import com.elnoza.gallery.adapter.DialogAlbumVideoAdapter;
import com.elnoza.gallery.adapter.DialogVideoAdapter;
import com.elnoza.gallery.adapter.InnerImageSelectAdapter;
import com.elnoza.gallery.callback.OnClickCallback;
import com.elnoza.gallery.callback.SortingCallBack;
import com.elnoza.gallery.model.DialogAlbum;
import com.elnoza.gallery.model.Image;
import com.elnoza.gallery.utils.LoginPreferenceManager;
import com.elnoza.gallery.utils.Preferenc;
import com.elnoza.gallery.utils.Utills;
import com.elnoza.gallery.view.SortingDialogue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.io.FileUtils;

/**
 * Serves as the click listener for the toolbar buttons and the bottom-bar icons, and onClick tells
 * them apart by view id.
 */
public class InnerVideoSelectActivity extends HelperActivity implements View.OnClickListener {

    /**
     * The tag is 23 characters long, which is the tag length limit that some Android releases
     * enforce.
     */
    private static final String TAG = "InnerVideoSelectActivit";
    /**
     * The column order matters, because loadImages reads projection[0], [1] and [2] as id, display
     * name and file path.
     */
    private final String[] projection = {MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA};
    private Toolbar toolbar;
    private ImageView btnBack, btnSelectAll, btnLock, btnSort, editIc, deleteIc, rename_ic, shareIc, moveIc, copy_ic;
    private TextView toolbarTitle, errorDisplay;
    private ProgressBar loader;
    /**
     * Decides what the select-all button does next: when true, a press deselects everything, and
     * otherwise it selects everything.
     */
    private boolean isSelectedAll = false;
    /**
     * Set to images.size() by selectAll and to 0 by deselectAll, and moved up or down by one for
     * each toggle in selectSingleImage.
     */
    private int countSelected = 0;
    /**
     * While true, a tap toggles an item's selection instead of opening the editor. A long press or
     * selectAll turns it on, and it turns off once countSelected drops to zero or below.
     */
    private boolean isSingleSelection = false;
    private Handler handler;
    private Thread thread;
    private ContentObserver observer;
    /**
     * Shown as the toolbar title; bucketID below filters every query this screen makes for its own
     * grid.
     */
    private String album;
    private String bucketID;
    private Preferenc preferenc;
    private Typeface typeface;
    private Dialog albumDialog;
    private DialogVideoAdapter dialogAlbumAdapter;
    private DialogAlbumVideoAdapter dialogAlbumVideoAdapter;
    private GridView gridView, albumGridView, albumVideoGridView;
    /**
     * These are public static, so they outlive one instance of the activity. images backs this
     * album's grid, myVideo holds the target album's videos in the paste dialog, and sendImg is
     * the list last handed to a click callback or produced by sorting.
     */
    public static ArrayList<Image>
            myVideo,
            images, sendImg;
    private SearchView.OnQueryTextListener queryTextListener;
    private SearchView searchView = null;
    private InnerImageSelectAdapter adapter;
    private SortingCallBack photoSortingCallBack;
    private LinearLayout bottomControlLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.inner_video_select_activity);
        setView(findViewById(R.id.layout_image_select));
        // The interstitial is shown only when MainActivity has set up its ads object.
        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }
        typeface = Typeface.createFromAsset(getAssets(), "fonts/TITILLIUMWEB-SEMIBOLD.TTF");
        Intent intent = getIntent();
        if (null == intent) {
            finish();
        }

        // These are the two extras the caller supplies: "album" for the title and "bucketid" for
        // the media-store query.
        album = intent.getStringExtra("album");
        bucketID = intent.getStringExtra("bucketid");
        preferenc = new Preferenc(getApplicationContext());

        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        btnBack = (ImageView) toolbar.findViewById(R.id.btnBack);
        btnSelectAll = (ImageView) toolbar.findViewById(R.id.btnSelectAll);
        btnLock = (ImageView) toolbar.findViewById(R.id.btnLockImage);
        btnSort = (ImageView) toolbar.findViewById(R.id.btnSortImage);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(album);
        toolbarTitle.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        btnSelectAll.setOnClickListener(this);
        btnLock.setOnClickListener(this);
        btnSort.setOnClickListener(this);

        setSupportActionBar(toolbar);

        // Binds the bottom bar early, because selection changes toggle its visibility.
        findView();

        errorDisplay = (TextView) findViewById(R.id.text_view_error);
        errorDisplay.setVisibility(View.INVISIBLE);

        loader = (ProgressBar) findViewById(R.id.loader);

        // gridView and loader must be found before loadImages, because loadImages calls getData,
        // which uses both of them.
        gridView = (GridView) findViewById(R.id.grid_view_image_select);

        // Runs the media-store query synchronously on the main thread and then fills the grid
        // through getData.
        loadImages();

        intializeSortingCallBack();

        setMyFont((ViewGroup) findViewById(android.R.id.content));

        showBannerAds((AdView) findViewById(R.id.adView));
    }

    /**
     * Binds the six bottom-bar icons to onClick. The bar holding them is made visible only while
     * at least one video is selected.
     */
    private void findView() {
        bottomControlLayout = (LinearLayout) findViewById(R.id.linearLayout6);
        editIc = (ImageView) findViewById(R.id.edit_ic);
        deleteIc = (ImageView) findViewById(R.id.delete_ic);
        rename_ic = (ImageView) findViewById(R.id.rename_ic);
        shareIc = (ImageView) findViewById(R.id.share_ic);
        moveIc = (ImageView) findViewById(R.id.move_ic);
        copy_ic = (ImageView) findViewById(R.id.copy_ic);
        editIc.setOnClickListener(this);
        deleteIc.setOnClickListener(this);
        rename_ic.setOnClickListener(this);
        shareIc.setOnClickListener(this);
        moveIc.setOnClickListener(this);
        copy_ic.setOnClickListener(this);
    }

    /**
     * Creates the callback that SortingDialogue uses to hand back a sorted list, which
     * SortingListener then shows.
     */
    private void intializeSortingCallBack() {

        photoSortingCallBack = new SortingListener();

    }


    /**
     * Toggles one item in the list the adapter passed in and keeps the count in step with it. For
     * example, with two videos selected, a tap on one leaves countSelected at 1 and stays in
     * selection mode; a tap on the last drops it to 0, leaves selection mode and resets the
     * select-all icon.
     */
    public void selectSingleImage(ArrayList<Image> images, int position) {
        isSingleSelection = true;
        images.get(position).isSelected = !images.get(position).isSelected;

        if (images.get(position).isSelected)
            countSelected++;
        else
            countSelected--;

        if (countSelected <= 0) {
            isSingleSelection = false;
            isSelectedAll = false;
            btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
        }
        // The bar's visibility comes from a fresh scan of images, not from countSelected, so it
        // follows the flags that are actually set.
        if (getSelected().size() >= 1) {
            bottomControlLayout.setVisibility(View.VISIBLE);
        } else {
            bottomControlLayout.setVisibility(View.GONE);
        }


        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Sorts images with the sort name and type stored in preferences, then builds a new adapter
     * over images, shows the grid and sizes its cells. The click callback decides what a tap does:
     * in selection mode it toggles the item, and otherwise it opens VideoEditor at that position.
     * A long press always toggles, which is how selection mode starts.
     */
    public void getData() {
        SortingDialogue sortingDialogue = new SortingDialogue(this, images, photoSortingCallBack);
        // The sort name and type are read from the preference keys SortingDialogue.SortingName and
        // SortingDialogue.SortingType.
        sortingDialogue.Sorting(LoginPreferenceManager.GetStringData(getApplicationContext(), SortingDialogue.SortingName), LoginPreferenceManager.GetStringData(getApplicationContext(), SortingDialogue.SortingType));

        adapter = new InnerImageSelectAdapter(InnerVideoSelectActivity.this, getApplicationContext(), InnerVideoSelectActivity.images);
        gridView.setAdapter(adapter);

        loader.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);

        // Has to run after the adapter is set, because it passes the cell size to that adapter.
        orientationBasedUI(getResources().getConfiguration().orientation);

        adapter.setItemClickCallback(new OnClickCallback<ArrayList<Image>, Integer, View>() {
            @Override
            public void onClickCallBack(ArrayList<Image> it, Integer i) {
                // The callback's list may differ from images, for example after filtering, so the
                // index i is read against the list the adapter passed in.
                sendImg = it;
                if (isSingleSelection) {
                    selectSingleImage(sendImg, i);
                } else {
                    // VideoEditor receives the file path, the list size, the position and two mode
                    // strings through these extra keys.
                    Intent intent = new Intent(InnerVideoSelectActivity.this, VideoEditor.class);
                    intent.putExtra("imagePath", sendImg.get(i).path);
                    intent.putExtra("totalimage", sendImg.size());
                    intent.putExtra("currenrtPosition", i);
                    intent.putExtra("arrayType", "open");
                    intent.putExtra("activityname", "InnerVideoSelectActivity");
                    startActivity(intent);
                }

            }

            @Override
            public void onLongClickCallBack(ArrayList<Image> it, Integer i) {
                sendImg = it;
                selectSingleImage(sendImg, i);
            }

            @Override
            public void onClickMore(ArrayList<Image> it, Integer i, View view) {
            }

        });

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, a later loadImages call finds images null, treats nothing as selected and
        // creates a fresh list.
        images = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the column count and cell size for the new orientation.
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Portrait uses 3 columns and any other orientation uses 5, with each cell as wide as the
     * screen width divided by the column count. For example, a 1080-pixel-wide portrait screen
     * gives 360-pixel cells, and a 1920-pixel-wide landscape screen gives 384-pixel cells.
     */
    private void orientationBasedUI(int orientation) {
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (adapter != null) {
            int size = orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 3 : metrics.widthPixels / 5;
            adapter.setLayoutParams(size);
        }
        gridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5);
    }

    /**
     * Applies the same 3-column or 5-column rule to the album list grid inside the album dialog.
     */
    private void orientationBasedUIAlbum(int orientation) {
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (dialogAlbumAdapter != null) {
            int size = orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 3 : metrics.widthPixels / 5;
            dialogAlbumAdapter.setLayoutParams(size);
        }
        albumGridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5);
    }

    /**
     * Applies the same 3-column or 5-column rule to the grid of the target album's videos.
     */
    private void orientationBasedUIAlbumVideo(int orientation) {
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (dialogAlbumVideoAdapter != null) {
            int size = orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 3 : metrics.widthPixels / 5;
            dialogAlbumVideoAdapter.setLayoutParams(size);
        }
        albumVideoGridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button behaves like back; any other item returns false, so the framework keeps
        // handling it.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }

    /**
     * Clears every flag in images, resets the three selection fields and refreshes the grid. It
     * reads images, so it needs that list to be non-null.
     */
    private void deselectAll() {
        int size = images.size();
        for (int i = 0; i < size; i++) {
            images.get(i).isSelected = false;


        }
        // The loop has just cleared every flag, so this check hides the bar.
        if (getSelected().size() >= 1) {
            bottomControlLayout.setVisibility(View.VISIBLE);
        } else {
            bottomControlLayout.setVisibility(View.GONE);
        }
        countSelected = 0;
        isSelectedAll = false;
        isSingleSelection = false;
        btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets every flag and enters selection mode, so later taps toggle items instead of opening the
     * editor. With an empty album the bar stays hidden, but isSelectedAll still becomes true.
     */
    private void selectAll() {
        int size = images.size();

        for (int i = 0; i < size; i++) {
            images.get(i).isSelected = true;


        }
        if (getSelected().size() >= 1) {
            bottomControlLayout.setVisibility(View.VISIBLE);
        } else {
            bottomControlLayout.setVisibility(View.GONE);
        }
        // The count matches the list size, so toggling items off one by one brings it down to zero
        // exactly.
        countSelected = images.size();
        isSelectedAll = true;
        isSingleSelection = true;
        adapter.notifyDataSetChanged();
    }

    /* Returns the list of selected images */
    private ArrayList<Image> getSelected() {
        // Builds a new list in images order on every call, so callers that call it several times
        // pay for a full scan each time.
        ArrayList<Image> selectedImages = new ArrayList<>();

        int size = images.size();

        for (int i = 0; i < size; i++) {
            if (images.get(i).isSelected)
                selectedImages.add(images.get(i));
        }

        return selectedImages;
    }

    /**
     * Reloads this album from the media store on the calling thread. First it gathers the ids of
     * selected videos whose files still exist. It then walks the query result from newest to
     * oldest, drops rows whose file is missing, marks the rows whose id was gathered, refills
     * images and calls getData to redraw.
     */
    private void loadImages() {

        final Set<Long> selectedImages = new HashSet<>();

        try {
            // Keeps the selection across reloads; on the first load, or after onDestroy, images is
            // null and nothing carries over.
            if (images != null) {
                int size = images.size();
                for (int i = 0; i < size; i++) {
                    Image image = images.get(i);
                    File file = new File(image.path);

                    if (file.exists() && image.isSelected)
                        selectedImages.add(image.id);
                }
            }
        } catch (Exception e) {
        }

        // The result is sorted by date_added in ascending order. The image column constant names
        // the same date_added column used for videos, and reading the rows backwards puts the
        // newest video first.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Video.Media.BUCKET_ID + " =? ",
                new String[]{bucketID}, MediaStore.Images.ImageColumns.DATE_ADDED);


        final ArrayList<Image> temp = new ArrayList<>(cursor.getCount());

        if (cursor.moveToLast()) {
            do {
                // If the calling thread has been interrupted, the load stops here, and images and
                // the grid keep their earlier contents.
                if (Thread.interrupted())
                    return;

                long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                String name = cursor.getString(cursor.getColumnIndex(projection[1]));
                String path = cursor.getString(cursor.getColumnIndex(projection[2]));
                // Selection is restored by media-store id, so a row that gets a new id, for
                // example after a rename, comes back unselected.
                boolean isSelected = selectedImages.contains(id);


                File file = null;
                try {
                    file = new File(path);
                } catch (Exception e) {
                    Log.d("Exception : ", e.toString());
                }

                // Media-store rows whose files are gone are left out of the grid.
                if (file.exists()) {

                    // The fourth and fifth fields get the text "null" here; LockImage is the code
                    // that fills them with the hidden-folder path and folder.
                    temp.add(new Image(id, name, path, "null", "null", isSelected));
                }
            } while (cursor.moveToPrevious());
        }

        cursor.close();

        if (images == null) {
            images = new ArrayList<Image>();
        }
        // The existing list object is refilled rather than replaced, so every holder of the same
        // reference sees the new contents.
        images.clear();
        images.addAll(temp);
        getData();

    }


    /**
     * Handles each button by id. Every action on selected videos first checks getSelected, and
     * rename needs exactly one video selected.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnSelectAll:
                // The icon is updated here as well as inside the helpers, so it always matches the
                // new state.
                if (isSelectedAll) {
                    deselectAll();
                    btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
                } else {
                    selectAll();
                    btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected));
                }

                break;
            case R.id.btnLockImage:

                // HidePhotos checks the selection a second time before starting LockImage.
                if (getSelected().size() >= 1) {
                    HidePhotos();
                }

                break;
            case R.id.btnSortImage:

                // The sort dialog opens only when the album has at least one video.
                if (images.size() >= 1) {
                    SortingDialogue sortingDialogue = new SortingDialogue(this, images, photoSortingCallBack);
                    sortingDialogue.ShowSortingDialogue();
                }
                break;
            // The edit icon is bound to this listener but has no action.
            case R.id.edit_ic:
                break;
            case R.id.move_ic:

                if (getSelected().size() >= 1) {
                    // true means move and false means copy; the flag goes through the album
                    // dialogs into MoveToAlbum.operation.
                    getVideoAlbumDialog(true);
                } else {
                    Toast.makeText(InnerVideoSelectActivity.this, "Select Video.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.delete_ic:
                if (getSelected().size() >= 1) {
                    deleteVideo();
                } else {
                    Toast.makeText(InnerVideoSelectActivity.this, "Select Video.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.copy_ic:
                if (getSelected().size() >= 1) {
                    getVideoAlbumDialog(false);
                } else {
                    Toast.makeText(InnerVideoSelectActivity.this, "Select Video.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share_ic:
                if (getSelected().size() >= 1) {
                    shareVideo(getSelected());
                } else {
                    Toast.makeText(InnerVideoSelectActivity.this, "Select Video.", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.rename_ic:
                // With exactly one video selected, get(0) is that video.
                if (getSelected().size() == 1) {
                    renameFile(getSelected().get(0).path);
                } else {
                    Toast.makeText(InnerVideoSelectActivity.this, "Select single Video.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Asks for confirmation before deleting. Pressing delete starts DeleteImageBG with the
     * selection taken at the moment of the press; cancel only closes the dialog.
     */
    private void deleteVideo() {
        final Dialog dialog = new Dialog(InnerVideoSelectActivity.this, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_video_dialog);
        dialog.setTitle("Delete Video");
        dialog.setCancelable(true);
        TextView title = (TextView) dialog.findViewById(R.id.txtTitle);
        title.setTypeface(typeface);
        TextView desc = (TextView) dialog.findViewById(R.id.exithint1);
        desc.setTypeface(typeface);
        Button delete = (Button) dialog.findViewById(R.id.btndeleteimage);
        delete.setTypeface(typeface);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelected builds a new list, so the task works on its own copy of the
                // selection.
                new DeleteImageBG(getSelected()).execute();
                dialog.dismiss();
            }
        });
        Button cancel = (Button) dialog.findViewById(R.id.btncanceldelete);
        cancel.setTypeface(typeface);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Opens a dialog filled with the current file name, extension included. On confirm with
     * non-empty text, the file is renamed inside its own folder, the old media-store row is
     * removed and a new row is inserted for the new path. The selection is then cleared and the
     * album reloaded.
     */
    public void renameFile(final String paths) {

        final Dialog dialog = new Dialog(InnerVideoSelectActivity.this, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rename_dialog);
        dialog.setCancelable(true);
        final File myFile = new File(paths);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);
        final EditText edt = (EditText) dialog.findViewById(R.id.edit1);
        edt.setText(myFile.getName());
        edt.setTypeface(typeface);
        Button btnRename = (Button) dialog.findViewById(R.id.btnDoneRename);
        btnRename.setTypeface(typeface);
        btnRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With empty text, nothing happens and the dialog stays open.
                if (edt.getText().toString().length() > 0) {
                    final File myFile = new File(paths);
                    final String folderPath = myFile.getParent();

                    String filetype = myFile.getAbsolutePath().substring(myFile.getAbsolutePath().lastIndexOf(".") + 1);
                    if (filetype != null) {
                        // Text of only spaces passes the length check but trims to nothing, so the
                        // target becomes the folder itself; it exists, and the dialog closes
                        // without a change.
                        File myNewFile = new File(folderPath + "/" + edt.getText().toString().trim());
                        // A name already taken, the file's own name included, or a failed rename
                        // changes nothing, so no video is deleted or overwritten.
                        if (myNewFile.exists() || !myFile.renameTo(myNewFile)) {
                            dialog.dismiss();
                            return;
                        }
                        myFile.delete();

                        // myFile still holds the old path, so this removes the row for the file's
                        // previous name.
                        InnerVideoSelectActivity.this.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.MediaColumns.DATA + "=?", new String[]{myFile.getPath()});
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, myNewFile.getPath());
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/*");
                        // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds. For
                        // example, a clock value of 1,700,000,000,123 ms gives 1,700,000,000 for
                        // DATE_ADDED.
                        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                        InnerVideoSelectActivity.this.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        // Selection is cleared first, because the reload would carry over the
                        // flags of the other selected videos.
                        deselectAll();
                        loadImages();

                    }
                    dialog.dismiss();
                }
            }
        });
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancelRename);
        btnCancel.setTypeface(typeface);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Returns the absolute parent folder. For example, /storage/x/clip.mp4 gives /storage/x, and a
     * bare file name is resolved against the working directory first.
     */
    public String GetParentPath(String strPath) {
        String parent;
        File file;

        file = new File(strPath);

        parent = file.getAbsoluteFile().getParent();

        return parent;
    }

    /**
     * Returns the DATA path of every video in the bucket, in the order the media store returns
     * them since no sort is given. An empty bucket gives an empty list.
     */
    public ArrayList<String> getCameraVideoCover(final String bucketId) {

        ArrayList<String> pathlist = new ArrayList<>();
        Cursor cursor = InnerVideoSelectActivity.this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME}, MediaStore.Video.Media.BUCKET_ID + " = ?", new String[]{bucketId}, null);
        if (cursor.moveToFirst()) {
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            int imageNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            do {
                String data = cursor.getString(dataColumn);
                pathlist.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return pathlist;
    }


    /**
     * Starts LockImage with a snapshot of the current selection, or shows a hint when nothing is
     * selected.
     */
    public void HidePhotos() {

        if (getSelected().size() > 0) {
            new LockImage(getSelected()).execute();
        } else {
            Toast.makeText(InnerVideoSelectActivity.this, "Select Video.", Toast.LENGTH_SHORT).show();
        }

    }

    /*
     * Image Search Code.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // The search field filters the grid's adapter on every text change. Submitting applies the
        // same filter and takes focus off the field.
        final MenuItem item = menu.findItem(R.id.action_search);
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (null != item) {
            searchView = (SearchView) item.getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // this is your adapter that will be filtered
                    adapter.getFilter().filter(newText);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // this is your adapter that will be filtered
                    adapter.getFilter().filter(query);
                    searchView.clearFocus();
                    return true;
                }
            };
            searchView.setOnQueryTextListener(queryTextListener);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Lists every video bucket in a dialog, with one DialogAlbum per distinct bucket id. Its name,
     * cover, folder and id come from the first row seen for that bucket, and pathlist comes from a
     * second query. Tapping an album opens moveFileInsideDialog with that album's folder as the
     * target, and movefile is passed through unchanged.
     */
    public void getVideoAlbumDialog(final boolean movefile) {
        albumDialog = new Dialog(InnerVideoSelectActivity.this, R.style.MyDialog);
        albumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        albumDialog.setCancelable(false);
        albumDialog.setContentView(R.layout.album_dialog);
        MainActivity.adsClass.showInterstitial();

        ImageView btnBack = (ImageView) albumDialog.findViewById(R.id.btnBack);
        TextView toolbarTitle = (TextView) albumDialog.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Select Video Album");
        toolbarTitle.setVisibility(View.VISIBLE);

        showBannerAds((AdView) albumDialog.findViewById(R.id.adView));

        albumGridView = (GridView) albumDialog.findViewById(R.id.albumGridView);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumDialog.dismiss();
            }
        });

        // This query has no filter and no sort, so each bucket's first row in store order decides
        // its cover and folder path.
        Cursor cursor = InnerVideoSelectActivity.this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA}, null, null, null);

        final ArrayList<DialogAlbum> folderListArray = new ArrayList<>();
        ArrayList<String> folderList = new ArrayList<>();
        DialogAlbum folder = null;
        Log.e("array size", folderList.size() + "===" + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                folder = new DialogAlbum();
                folder.bucket_id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));

                // folderList holds the bucket ids already added, so each bucket appears once;
                // contains is a linear scan of that list.
                if (!folderList.contains(folder.bucket_id)) {

                    folder.foldername = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    folder.coverThumb = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));

                    // The parent of the first video's path becomes the destination folder for the
                    // copy or move.
                    folder.folderPath = GetParentPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                    folder.id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    // Runs one extra media-store query for each distinct bucket.
                    folder.pathlist = getCameraVideoCover(folder.bucket_id + "");

                    folderListArray.add(folder);
                    folderList.add(folder.bucket_id);


                }
            }
            cursor.close();
        }
        dialogAlbumAdapter = new DialogVideoAdapter
                (InnerVideoSelectActivity.this, folderListArray);
        albumGridView.setAdapter(dialogAlbumAdapter);
        orientationBasedUIAlbum(getResources().getConfiguration().orientation);
        dialogAlbumAdapter.notifyDataSetChanged();

        albumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The album's folder path is the directory that MoveToAlbum writes the files into.
                File myFile = new File(folderListArray.get(position).folderPath);
                Log.e(TAG, "onItemClick: " + myFile);
                String bucketID = folderListArray.get(position).bucket_id;
                String albumName = folderListArray.get(position).foldername;
                moveFileInsideDialog(myFile, movefile, bucketID, albumName);
            }
        });
        albumDialog.show();

    }

    /**
     * Shows the chosen target album's videos, newest first. Paste runs the move or copy of the
     * current selection into dir, tapping a video opens the editor, and back clears the selection
     * and closes this dialog and the album list.
     */
    private void moveFileInsideDialog(final File dir, final boolean movefile, final String bucketID, String albumName) {
        final Dialog dialog = new Dialog(InnerVideoSelectActivity.this, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_album_image);

        ImageView btnBack = (ImageView) dialog.findViewById(R.id.btnBack);
        TextView toolbarTitle = (TextView) dialog.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(albumName);
        toolbarTitle.setVisibility(View.VISIBLE);

        albumVideoGridView = (GridView) dialog.findViewById(R.id.albumGridView);

        String[] projectionWithDate = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_ADDED};

        // Same bucket query and newest-first walk as loadImages, but only the path of each video
        // is kept.
        Cursor cursor = InnerVideoSelectActivity.this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projectionWithDate, MediaStore.Video.Media.BUCKET_ID + " =? ",
                new String[]{bucketID}, MediaStore.Images.ImageColumns.DATE_ADDED);


        final ArrayList<Image> temp = new ArrayList<>(cursor.getCount());

        if (cursor.moveToLast()) {
            do {
                if (Thread.interrupted())
                    return;

                String path = cursor.getString(cursor.getColumnIndex(projectionWithDate[2]));


                File file = null;
                try {

                    file = new File(path);
                    if (file.exists()) {
                        // Only the path is set on each Image, which is all the target grid and the
                        // editor extras need.
                        Image image = new Image();
                        image.path = path;
                        temp.add(image);
                    }
                } catch (Exception e) {

                    Log.e("Exception : ", e.toString());
                }


            } while (cursor.moveToPrevious());
        }

        cursor.close();
        // Item clicks read from myVideo, so keep it in step with the shown list
        InnerVideoSelectActivity.myVideo = new ArrayList<>();
        InnerVideoSelectActivity.myVideo.addAll(temp);

        dialogAlbumVideoAdapter = new DialogAlbumVideoAdapter
                (InnerVideoSelectActivity.this, temp);
        albumVideoGridView.setAdapter(dialogAlbumVideoAdapter);
        orientationBasedUIAlbumVideo(getResources().getConfiguration().orientation);
        dialogAlbumVideoAdapter.notifyDataSetChanged();

        albumVideoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A fresh copy of myVideo, so position indexes the same order as the grid shows.
                sendImg = new ArrayList<>();
                sendImg.addAll(myVideo);
                Intent intent = new Intent(InnerVideoSelectActivity.this, VideoEditor.class);
                intent.putExtra("imagePath", sendImg.get(position).path);
                intent.putExtra("totalimage", sendImg.size());
                intent.putExtra("currenrtPosition", position);
                intent.putExtra("arrayType", "open");
                intent.putExtra("activityname", "InnerVideoSelectActivity");
                startActivity(intent);

            }
        });


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dialogs close, so the user returns to this album's grid with nothing
                // selected.
                deselectAll();
                albumDialog.dismiss();
                dialog.dismiss();
            }
        });

        final Button btnPaste = (Button) dialog.findViewById(R.id.btnPaste);
        btnPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                moveImageonAlbum(dir, movefile, bucketID);
                // The button is hidden after one press, so the same dialog cannot start a second
                // transfer.
                btnPaste.setVisibility(View.GONE);
            }
        });
        setMyFont((ViewGroup) dialog.findViewById(android.R.id.content));

        dialog.show();

    }

    /**
     * Passes a snapshot of the selection to MoveToAlbum, where operation true moves the files and
     * false copies them.
     */
    public void moveImageonAlbum(final File albumDir, final boolean operation, String bucketID) {

        if (getSelected().size() > 0) {
            new MoveToAlbum(getSelected(), albumDir, operation, bucketID).execute();
        } else {
            Toast.makeText(InnerVideoSelectActivity.this, "Select Image.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Rebuilds the target album's grid after a copy or move, using the same query as
     * moveFileInsideDialog. It writes into albumVideoGridView, so it relies on that dialog having
     * been opened first, which is always the case because only its paste button starts
     * MoveToAlbum.
     */
    private void refreshAdapterCopyMove(String bucketID) {
        String[] projectionWithDate = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_ADDED};


        Cursor cursor = InnerVideoSelectActivity.this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projectionWithDate, MediaStore.Video.Media.BUCKET_ID + " =? ",
                new String[]{bucketID}, MediaStore.Images.ImageColumns.DATE_ADDED);


        final ArrayList<Image> temp = new ArrayList<>(cursor.getCount());

        if (cursor.moveToLast()) {
            do {
                if (Thread.interrupted())
                    return;

                String path = cursor.getString(cursor.getColumnIndex(projectionWithDate[2]));


                File file = null;
                try {

                    file = new File(path);
                    if (file.exists()) {
                        Image image = new Image();
                        image.path = path;
                        temp.add(image);
                    }
                } catch (Exception e) {

                    Log.e("Exception : ", e.toString());
                }


            } while (cursor.moveToPrevious());
        }

        cursor.close();
        InnerVideoSelectActivity.myVideo = new ArrayList<>();
        InnerVideoSelectActivity.myVideo.addAll(temp);

        dialogAlbumVideoAdapter = new DialogAlbumVideoAdapter
                (InnerVideoSelectActivity.this, InnerVideoSelectActivity.myVideo);
        albumVideoGridView.setAdapter(dialogAlbumVideoAdapter);
        orientationBasedUIAlbumVideo(getResources().getConfiguration().orientation);
        dialogAlbumVideoAdapter.notifyDataSetChanged();
    }

    /********************************************************************************************************************************
     * Async Tasks
     ********************************************************************************************************************************/
    public class MoveToAlbum extends AsyncTask<Void, Void, Void> {
        ArrayList<Image> patharraylist = new ArrayList<>();
        /**
         * Created in the constructor, which runs on the UI thread from moveImageonAlbum.
         */
        ProgressDialog progress = new ProgressDialog(InnerVideoSelectActivity.this);
        File albumDir;
        boolean operation;
        String bucketId;

        public MoveToAlbum(ArrayList<Image> patharraylist, File albumDir, boolean operation, String bucketId) {

            this.patharraylist = patharraylist;
            this.albumDir = albumDir;
            this.operation = operation;
            this.bucketId = bucketId;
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
        protected Void doInBackground(Void... params) {
            // Move branch: copy, then delete the source, so a copy that fails leaves the source
            // untouched.
            if (operation) {
                for (int i = 0; i < patharraylist.size(); i++) {
                    File sourcePath = new File(patharraylist.get(i).path);
                    // A move keeps the file name; a video whose name the target folder already
                    // holds stays where it is, so that file is not overwritten.
                    File outputFile = new File(albumDir + "/" + sourcePath.getName());
                    if (outputFile.exists()) {
                        continue;
                    }

                    try {
                        // Commons IO copies the contents into the new file, creating parent
                        // folders when needed.
                        FileUtils.copyFile(sourcePath, outputFile);
                        // After the last copy, drop the media store entries of this source, deleted
                        // just below, and of the sources already gone; a source left in place
                        // keeps its entry.
                        if (patharraylist.size() - 1 == i) {
                            for (int j = 0; j < patharraylist.size(); j++) {
                                // Example: with three sources where the first was skipped because
                                // its name already exists at the target, at i = 2 the first keeps
                                // its row because its file still exists, while the second and
                                // third rows are removed.
                                if (j == i || !new File(patharraylist.get(j).path).exists()) {
                                    InnerVideoSelectActivity.this.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                            MediaStore.MediaColumns.DATA + "=?", new String[]{patharraylist.get(j).path});
                                }
                                Log.e(TAG, "Remove MediaStore: " + "Video " + j);
                            }
                        }
                        // The source is deleted only after copyFile returned without an exception.
                        sourcePath.delete();
                        Log.e(TAG, "Move Video : " + i);

                        // The new row is inserted right after the copy, so the target album's
                        // media-store query finds it on refresh.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.ImageColumns.TITLE, outputFile.getName());
                        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "Jamie Rivers");
                        values.put(MediaStore.MediaColumns.DATA, outputFile.getPath());
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                        // The bucket values are derived from the target folder, as the media
                        // store does.
                        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, outputFile.getParent().toLowerCase(Locale.US).hashCode());
                        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, outputFile.getParentFile().getName());
                        values.put(MediaStore.MediaColumns.DATA, outputFile.getPath());

                        InnerVideoSelectActivity.this.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                for (int i = 0; i < patharraylist.size(); i++) {
                    File sourceFile = new File(patharraylist.get(i).path);
                    // Copies put the current time in milliseconds before the name, so copying into
                    // the source's own folder still produces a separate file.
                    File imgFile = new File(albumDir + "/" + System.currentTimeMillis() + sourceFile.getName());
                    try {
                        FileUtils.copyFile(sourceFile, imgFile);
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, imgFile.getPath());
                        // A copy's row carries only its path; any other values are left to the
                        // media store.
                        InnerVideoSelectActivity.this.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        Log.e(TAG, "Copy Video: " + "copy Sucsess " + i);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // This runs on the UI thread once all files are done, and refreshes the target album's
            // grid before the spinner closes; a move also reloads this album's own grid.
            refreshAdapterCopyMove(bucketId);
            if (operation) {
                loadImages();
            }
            progress.dismiss();
        }
    }

    /**
     * Moves the selected videos into the folder at Utills.SDCARD_PATH_VIDEO. Each original path is
     * appended to the "oldPath" preference list. After the last item, the originals that were
     * copied are deleted and their media-store rows removed.
     */
    public class LockImage extends AsyncTask<Void, Void, Void> {
        ArrayList<Image> patharraylist = new ArrayList<>();
        ProgressDialog progress = new ProgressDialog(InnerVideoSelectActivity.this);

        public LockImage(ArrayList<Image> patharraylist) {

            this.patharraylist = patharraylist;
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
        protected Void doInBackground(Void... params) {
            ArrayList<Image> paths = new ArrayList<>();
            ArrayList<String> hideList = new ArrayList<>();

            // The existing list is read and appended to, and it is saved only in the last-item
            // block below.
            ArrayList<String> hideOldPath = preferenc.getListString("oldPath");
            // Creates the folder, and any missing parents, when absent; if it already exists this
            // does nothing.
            new File(Utills.SDCARD_PATH_VIDEO).mkdirs();

            for (int i = 0; i < patharraylist.size(); i++) {
                File sourceFile = new File(patharraylist.get(i).path);
                // The folder constant is joined straight to the file name, so it must end with a
                // path separator. Unlock finds the old path by the name, so a video whose name
                // the vault already holds is not copied over it and stays.
                File imgFile = new File(Utills.SDCARD_PATH_VIDEO + sourceFile.getName());

                Log.e("new path", "" + imgFile.getAbsolutePath());

                String folderPath = imgFile.getParent();
                try {
                    if (!imgFile.exists()) {
                        FileUtils.copyFile(sourceFile, imgFile);
                        long id = patharraylist.get(i).id;
                        String name = patharraylist.get(i).name;
                        String path = patharraylist.get(i).path;
                        hideOldPath.add(path);
                        // Each entry keeps both the original path and the new vault path and
                        // folder, but only videos actually copied in this run get one.
                        Image image = new Image(id, name, path, imgFile.getPath(), folderPath, false);
                        paths.add(image);
                    }

                    Log.e(TAG, "Lock Image Count: " + i);


                    // After the last copy, remove the originals that were copied and save the old
                    // paths
                    if (patharraylist.size() - 1 == i) {
                        // Only videos copied in this run are removed. For example, with three
                        // selected and one name already in the vault, two originals are deleted
                        // and the third stays in the album.
                        for (int j = 0; j < paths.size(); j++) {
                            File originalFile = new File(paths.get(j).path);
                            originalFile.delete();
                            InnerVideoSelectActivity.this.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.MediaColumns.DATA + "=?", new String[]{originalFile.getPath()});
                            Log.e(TAG, "Remove TO MediaStore Count: " + j);
                        }
                        // If the last video's copy throws, this block is skipped, so no original
                        // is removed and the list is not saved, while earlier copies remain in the
                        // folder.
                        preferenc.putListString("oldPath", hideOldPath);
                        Log.e(TAG, "OldPath Size: " + hideOldPath.size());

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after the background work, so the selection state can be reset
            // here before the grid reloads.
            isSingleSelection = false;
            isSelectedAll = false;
            progress.dismiss();
            bottomControlLayout.setVisibility(View.GONE);
            countSelected = 0;
            // A video left out of the vault would otherwise come back selected from the reload.
            deselectAll();
            loadImages();
        }
    }

    /**
     * Receives the sorted list from SortingDialogue and shows it through a new adapter over that
     * list instead of images. It installs the same tap and long-press behaviour as getData.
     */
    class SortingListener implements SortingCallBack {

        @Override
        public void Sorting(ArrayList<Image> images) {

            // sendImg becomes the list on screen, so later editor extras index into the sorted
            // order.
            sendImg = images;
            adapter = new InnerImageSelectAdapter(InnerVideoSelectActivity.this, getApplicationContext(), InnerVideoSelectActivity.sendImg);
            gridView.setAdapter(adapter);
            loader.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            // Must follow setAdapter so the new adapter gets the current cell size.
            orientationBasedUI(getResources().getConfiguration().orientation);
            adapter.notifyDataSetChanged();
            adapter.setItemClickCallback(new OnClickCallback<ArrayList<Image>, Integer, View>() {
                @Override
                public void onClickCallBack(ArrayList<Image> it, Integer i) {
                    sendImg = it;
                    if (isSingleSelection) {
                        selectSingleImage(sendImg, i);
                    } else {
                        Intent intent = new Intent(InnerVideoSelectActivity.this, VideoEditor.class);
                        intent.putExtra("imagePath", sendImg.get(i).path);
                        intent.putExtra("totalimage", sendImg.size());
                        intent.putExtra("currenrtPosition", i);
                        intent.putExtra("arrayType", "open");
                        intent.putExtra("activityname", "InnerVideoSelectActivity");
                        startActivity(intent);
                    }
                }

                @Override
                public void onLongClickCallBack(ArrayList<Image> it, Integer i) {
                    sendImg = it;
                    selectSingleImage(sendImg, i);
                }

                @Override
                public void onClickMore(ArrayList<Image> it, Integer i, View view) {
                }

            });

        }
    }

    /**
     * Deletes the given video files off the UI thread behind a spinner that cannot be cancelled.
     * After the last file, it removes the media-store row of every path in the list.
     */
    public class DeleteImageBG extends AsyncTask<Void, Void, Void> {
        ArrayList<Image> patharraylist = new ArrayList<Image>();
        ProgressDialog progress = new ProgressDialog(InnerVideoSelectActivity.this);

        public DeleteImageBG(ArrayList<Image> patharraylist) {

            this.patharraylist = patharraylist;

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
        protected Void doInBackground(Void... params) {
            for (int i = 0; i < patharraylist.size(); i++) {
                try {
                    File fdelete = new File(patharraylist.get(i).path);

                    fdelete.delete();
                    Log.e(TAG, "Delete File Count: " + i);
                    // The rows are removed in a single pass after the last file, whether or not
                    // each file delete succeeded.
                    if (patharraylist.size() - 1 == i) {
                        for (int j = 0; j < patharraylist.size(); j++) {
                            File myFile = new File(patharraylist.get(j).path);
                            InnerVideoSelectActivity.this.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.MediaColumns.DATA + "=?", new String[]{myFile.getPath()});
                            Log.e(TAG, "Delete Media Store Count: " + j);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);
            // Clears the selection before the reload; the deleted ids no longer exist, so no stale
            // flags carry over.
            deselectAll();

            progress.dismiss();
            // The reload leaves out rows whose files are missing, so the deleted videos drop from
            // the grid.
            loadImages();

        }
    }
}
