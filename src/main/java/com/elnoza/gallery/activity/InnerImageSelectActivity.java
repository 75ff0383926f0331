/*
 * Shows the images of one media-store bucket in a grid and lets the user select them to delete,
 * rename, share, edit, copy, move or lock into a private folder. onCreate reads the album name and
 * bucket id from the intent. loadImages then queries that bucket, rebuilds the static images list
 * while carrying earlier selections over, and calls getData, which hands the list to
 * SortingDialogue and installs an InnerImageSelectAdapter; SortingListener later rebuilds the
 * adapter over whatever list it is given. Selection lives in each Image's isSelected flag together
 * with countSelected, isSingleSelection and isSelectedAll, while getSelected rescans images each
 * time an action needs the current selection. The file work runs in the AsyncTasks DeleteImageBG,
 * MoveToAlbum and LockImage, whose onPostExecute clears the selection and reloads the grid.
 */
package com.elnoza.gallery.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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
import com.elnoza.gallery.adapter.DialogAlbumAdapter;
import com.elnoza.gallery.adapter.DialogAlbumImageAdapter;
import com.elnoza.gallery.adapter.InnerImageSelectAdapter;
import com.elnoza.gallery.callback.OnClickCallback;
import com.elnoza.gallery.callback.SortingCallBack;
import com.elnoza.gallery.helpers.StorageHelper;
import com.elnoza.gallery.model.DialogAlbum;
import com.elnoza.gallery.model.Image;
import com.elnoza.gallery.utils.FileUtils;
import com.elnoza.gallery.utils.LoginPreferenceManager;
import com.elnoza.gallery.utils.Preferenc;
import com.elnoza.gallery.utils.Utills;
import com.elnoza.gallery.view.SortingDialogue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

public class InnerImageSelectActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "InnerImageSelectActivit";
    /**
     * Loaded once in onCreate and applied to the titles, text fields and buttons of the delete and
     * rename dialogs.
     */
    private Typeface typeface;
    /**
     * Holds the "oldPath" string list; LockImage reads it, appends the original path of each image
     * it copies, and writes it back.
     */
    private Preferenc preferenc;

    /**
     * album is only the toolbar title; bucketId is the media store BUCKET_ID that loadImages
     * filters on.
     */
    private String album, bucketId;

    private Toolbar toolbar;
    private ImageView btnBack, btnSelectAll, btnSort, btnLock;
    private TextView toolbarTitle;

    /**
     * Picks between deselectAll and selectAll when the select-all button is pressed; selectAll
     * sets it, and deselectAll, an emptied selection in selectSingleImage and LockImage clear it.
     */
    private boolean isSelectedAll = false;

    /**
     * Null until the first getData, then replaced by a new instance on every getData or
     * SortingListener.Sorting call, which is why orientationBasedUI checks it for null.
     */
    private InnerImageSelectAdapter adapter;
    private TextView errorDisplay;
    private ProgressBar loader;

    private GridView gridView;
    /**
     * Column order matters: loadImages reads id, name and path by index 0, 1 and 2, and
     * moveFileInsideDialog and refreshAdapterCopyMove read the path at index 2 of this same array.
     */
    private final String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};


    /**
     * Static list of this bucket's images as last loaded; getSelected, selectAll and deselectAll
     * scan it, loadImages reads it for old selections before refilling it, and onDestroy drops it.
     */
    public static ArrayList<Image> images;

    /**
     * Raised and lowered by selectSingleImage, set to the list size by selectAll and to zero by
     * deselectAll; reaching zero is what ends selection mode.
     */
    private int countSelected = 0;
    /**
     * Set to the index passed to ImageEditor whenever an image is opened from this screen or from
     * the album-image dialog.
     */
    private int lastPosition = 0;
    /**
     * While true a tap toggles an image's selection instead of opening it; a long press or
     * selectAll turns it on.
     */
    private boolean isSingleSelection = false;

    private SearchView searchView = null;
    private SearchView.OnQueryTextListener queryTextListener;
    private SortingCallBack photoSortingCallBack;
    /**
     * Static list whose index and size are put into the ImageEditor intent; set from the adapter
     * callbacks, from SortingListener and from the album-image dialog.
     */
    public static ArrayList<Image> sendImg;


    /**
     * The bottom action bar, visible only while getSelected finds at least one image.
     */
    private LinearLayout bottomControlLayout;
    private ImageView editIc;
    private ImageView deleteIc;
    private ImageView rename_ic;
    private ImageView moveIc;
    private ImageView copyIc;
    private ImageView shareIc;
    private Thread thread;

    /**
     * Extras are read before loadImages because its query filters on bucketId, and the grid and
     * loader are found before it because getData, reached from loadImages, shows the grid and
     * hides the loader.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inner_image_select_activity);
        // The interstitial is shown only when MainActivity has already set up its static adsClass.
        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }

        Intent intent = getIntent();

        if (intent == null) {
            finish();
        }

        this.typeface = Typeface.createFromAsset(this.getAssets(), "fonts/TITILLIUMWEB-SEMIBOLD.TTF");
        this.album = intent.getStringExtra("album");

        // The "bucketid" extra is matched against MediaStore.Images.Media.BUCKET_ID in loadImages'
        // selection argument.
        this.bucketId = intent.getStringExtra("bucketid");
        preferenc = new Preferenc(getApplicationContext());

        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        btnBack = (ImageView) toolbar.findViewById(R.id.btnBack);
        btnSelectAll = (ImageView) toolbar.findViewById(R.id.btnSelectAll);
        btnLock = (ImageView) toolbar.findViewById(R.id.btnLockImage);
        btnSort = (ImageView) toolbar.findViewById(R.id.btnSortImage);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(this.album);
        toolbarTitle.setVisibility(View.VISIBLE);

        btnBack.setOnClickListener(this);
        btnSelectAll.setOnClickListener(this);
        btnLock.setOnClickListener(this);
        btnSort.setOnClickListener(this);


        //actionbar change line
        setSupportActionBar(toolbar);
        this.errorDisplay = (TextView) findViewById(R.id.text_view_error);
        this.errorDisplay.setVisibility(View.INVISIBLE);
        this.loader = (ProgressBar) findViewById(R.id.loader);

        this.gridView = (GridView) findViewById(R.id.grid_view_image_select);

        // Runs the media store query synchronously on the main thread, fills images and calls
        // getData before onCreate goes on.
        loadImages();

        findView();
        this.setMyFont((ViewGroup) findViewById(android.R.id.content));

        intializeSortingCallBack();
        showBannerAds((AdView) findViewById(R.id.adView));
    }

    /**
     * Binds the six bottom-bar icons; each uses this activity as listener, so their actions are
     * chosen by view id in onClick.
     */
    private void findView() {
        bottomControlLayout = (LinearLayout) this.findViewById(R.id.linearLayout6);
        editIc = (ImageView) this.findViewById(R.id.edit_ic);
        deleteIc = (ImageView) this.findViewById(R.id.delete_ic);
        rename_ic = (ImageView) this.findViewById(R.id.rename_ic);
        shareIc = (ImageView) this.findViewById(R.id.share_ic);
        moveIc = (ImageView) this.findViewById(R.id.move_ic);
        copyIc = (ImageView) this.findViewById(R.id.copy_ic);
        editIc.setOnClickListener(this);
        deleteIc.setOnClickListener(this);
        rename_ic.setOnClickListener(this);
        shareIc.setOnClickListener(this);
        moveIc.setOnClickListener(this);
        copyIc.setOnClickListener(this);
    }

    /**
     * The SortingListener made here is the callback passed to each SortingDialogue created in
     * getData and by the sort button.
     */
    private void intializeSortingCallBack() {
        photoSortingCallBack = new SortingListener();
    }

    /**
     * Toggles the flag of the item at position in the list passed in, which is the adapter's list,
     * and keeps countSelected in step. Example: with one image selected, tapping it again takes
     * the count from 1 to 0, so selection mode ends and the select-all icon resets.
     */
    public void selectSingleImage(ArrayList<Image> sendImg, int position) {
        // Any toggle enters selection mode, so every later tap also toggles until the count falls
        // back to zero.
        isSingleSelection = true;
        sendImg.get(position).isSelected = !sendImg.get(position).isSelected;
        if (sendImg.get(position).isSelected) {
            countSelected++;
        } else {
            countSelected--;
        }
        if (countSelected <= 0) {
            isSingleSelection = false;
            isSelectedAll = false;
            btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
        }

        // The action bar (bottomControlLayout) is shown only while at least one image is selected.
        // getSelected() scans images, not the list passed in here.
        if (getSelected().size() >= 1) {
            bottomControlLayout.setVisibility(View.VISIBLE);
        } else {
            bottomControlLayout.setVisibility(View.GONE);
        }
        // Redraws the grid so the changed selection mark shows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes images to SortingDialogue.Sorting with the sort name and type saved through
     * LoginPreferenceManager, then builds a new adapter over images, shows the grid and wires the
     * tap and long-press callbacks.
     */
    public void getData() {

        new SortingDialogue(InnerImageSelectActivity.this, images, photoSortingCallBack).Sorting(
                LoginPreferenceManager.GetStringData(getApplicationContext(), SortingDialogue.SortingName),
                LoginPreferenceManager.GetStringData(getApplicationContext(), SortingDialogue.SortingType));
        // This adapter works on the images list itself, not on a copy made here.
        this.adapter = new InnerImageSelectAdapter(this, this.getApplicationContext(), images);
        this.gridView.setAdapter(this.adapter);
        this.loader.setVisibility(View.GONE);
        this.gridView.setVisibility(View.VISIBLE);
        // Runs after the adapter is set so orientationBasedUI can give it the cell size.
        orientationBasedUI(getResources().getConfiguration().orientation);
        this.adapter.setItemClickCallback(new OnClickCallback<ArrayList<Image>, Integer,View>() {
            @Override
            public void onClickCallBack(ArrayList<Image> sendImg, Integer position) {
                // sendImg is the adapter's own list, so ImageEditor's position refers to that
                // list.
                InnerImageSelectActivity.sendImg = sendImg;
                Log.e(TAG, "Toatal image file in gridview:291 " + sendImg.size());
                // In selection mode a tap changes the selection; otherwise it opens the image in
                // ImageEditor.
                if (InnerImageSelectActivity.this.isSingleSelection) {
                    InnerImageSelectActivity.this.selectSingleImage(InnerImageSelectActivity.sendImg, position);
                } else {
                    lastPosition = position;
                    // The extra keys, including "currenrtPosition", are strings the receiving
                    // activity looks up, so they must stay spelled exactly as written here and in
                    // the other two places that build this intent.
                    Intent intent = new Intent(InnerImageSelectActivity.this, ImageEditor.class);
                    intent.putExtra("imagePath", sendImg.get(position).path);
                    intent.putExtra("totalimage", sendImg.size());
                    intent.putExtra("currenrtPosition", position);
                    intent.putExtra("arrayType", "open");
                    intent.putExtra("activityname", "InnerImageSelectActivity");
                    startActivity(intent);
                }
            }

            // A long press always toggles the image, and through selectSingleImage it also
            // switches selection mode on.
            @Override
            public void onLongClickCallBack(ArrayList<Image> sendImg, Integer position) {
                InnerImageSelectActivity.sendImg = sendImg;
                InnerImageSelectActivity.this.selectSingleImage(InnerImageSelectActivity.sendImg, position);
            }

            @Override
            public void onClickMore(ArrayList<Image> list, Integer integer, View view) {

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Dropping the static images list means the next instance's loadImages finds no earlier
     * selection to restore.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        images = null;
        if (adapter != null) {
            adapter.releaseResources();
        }
        // Detaches the grid's item listener when the activity is destroyed.
        gridView.setOnItemClickListener(null);
    }

    /**
     * Reached only when the activity handles configuration changes itself; the grid is then
     * re-laid without recreating the activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Cell size is the screen width divided by the column count. Example: 1080 px wide in portrait
     * gives 3 columns of 360 px; 1920 px in landscape gives 5 columns of 384 px, and integer
     * division drops any remainder.
     */
    private void orientationBasedUI(int orientation) {
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (adapter != null) {
            int size;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                size = metrics.widthPixels / 3;
            } else {
                size = metrics.widthPixels / 5;
            }
            adapter.setLayoutParams(size);
        }

        gridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5);
    }

    /**
     * Same sizing for the album picker grid; albumGridView must already be set, which
     * getAlbumDialog does before calling this.
     */
    private void orientationBasedUIAlbum(int orientation) {
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (dialogAlbumAdapter != null) {
            int size;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                size = metrics.widthPixels / 3;
            } else {
                size = metrics.widthPixels / 5;
            }
            dialogAlbumAdapter.setLayoutParams(size);
        }

        albumGridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5);
    }

    /**
     * Same sizing for the album-image grid; albumImageGridView is set in moveFileInsideDialog
     * before this runs.
     */
    private void orientationBasedUIAlbumImage(int orientation) {
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (dialogAlbumImageAdapter != null) {
            int size;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                size = metrics.widthPixels / 3;
            } else {
                size = metrics.widthPixels / 5;
            }
            dialogAlbumImageAdapter.setLayoutParams(size);
        }

        albumImageGridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5);
    }


    /**
     * Only the toolbar home item is handled here; returning false for the rest leaves them
     * unconsumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Clears every flag in images, so the getSelected check that follows finds nothing and the
     * bottom bar is hidden in every case; the counters and mode flags are reset to match.
     */
    private void deselectAll() {
        final int s = images.size();
        for (int q = 0; q < s; q++) {
            images.get(q).isSelected = false;
        }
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
     * Marks every image and turns on selection mode so later taps toggle. With an empty list the
     * bar stays hidden and the count is 0, but isSelectedAll still becomes true.
     */
    private void selectAll() {
        final int s = images.size();
        for (int q = 0; q < s; q++) {
            images.get(q).isSelected = true;
        }
        if (getSelected().size() >= 1) {
            bottomControlLayout.setVisibility(View.VISIBLE);
        } else {
            bottomControlLayout.setVisibility(View.GONE);
        }
        countSelected = images.size();
        isSelectedAll = true;
        isSingleSelection = true;
        adapter.notifyDataSetChanged();
    }


    /**
     * Builds a new list on each call, in images order; callers such as the edit branch call it
     * several times, and each call rescans the whole list.
     */
    private ArrayList<Image> getSelected() {
        final ArrayList<Image> dataT = new ArrayList<>();
        final int length = images.size();
        for (int i = 0; i < length; i++) {
            if (images.get(i).isSelected) {
                dataT.add(images.get(i));
            }
        }
        return dataT;
    }


    /**
     * Carries the selection across a reload: it records the ids of selected images whose files
     * still exist, queries this bucket, keeps the rows whose file exists, marks those with a
     * recorded id as selected, and refills images before calling getData. Example: if id 42 was
     * selected and its file is still there, the reloaded image with id 42 comes back selected.
     */
    private void loadImages() {

        final Set<Long> selectedImages = new HashSet<>();
        try {
            // images holds the previous load, or null on the first open after onDestroy, in which
            // case nothing is carried over.
            final ArrayList<Image> temp = images;
            if (temp != null) {
                int total = temp.size();
                for (int i = 0; i < total; i++) {
                    final Image image = temp.get(i);
                    final File file = new File(image.path);
                    // An image whose file is gone is not recorded, so nothing can come back
                    // selected for it.
                    if (file.exists() && image.isSelected) {
                        selectedImages.add(image.id);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "run: " + ex);
        }
        // Rows come sorted by DATE_ADDED ascending; walking from the last row to the first puts
        // the newest images first.
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.BUCKET_ID + " =?", new String[]{bucketId}, MediaStore.Images.Media.DATE_ADDED);
        ArrayList<Image> temp = new ArrayList<>(c.getCount());
        if (c.moveToLast()) {
            do {
                // Thread.interrupted also clears the flag; if it is set, the method returns with
                // images unchanged and getData is not called.
                if (Thread.interrupted()) {
                    return;
                }
                long id = c.getLong(c.getColumnIndex(projection[0]));

                String name = c.getString(c.getColumnIndex(projection[1]));
                String path = c.getString(c.getColumnIndex(projection[2]));

                // The id lookup in the set marks the image selected only if it was selected before
                // this reload.
                boolean isSelected = selectedImages.contains(id);

                File file = null;
                try {
                    file = new File(path);

                } catch (Exception e) {
                    Log.d("Exception : ", e.toString());
                }

                // Rows whose file is no longer on disk are left out, so the grid lists only
                // existing files.
                if (file.exists()) {
                    // The two "null" strings fill the fields that in LockImage carry the vault
                    // copy's path and its folder.
                    Image image = new Image(id, name, path, "null", "null", isSelected);
                    temp.add(image);
                }

            } while (c.moveToPrevious());
        }
        c.close();
        // The same list object is cleared and refilled rather than replaced, so anything still
        // holding images sees the new contents.
        if (images == null) {
            images = new ArrayList<>();
        }
        images.clear();
        images.addAll(temp);
        getData();
    }


    /**
     * Every toolbar and bottom-bar button arrives here and is told apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Actionbar
            case R.id.btnBack:
                onBackPressed();
                break;
            // Lock does nothing without a selection; HidePhotos checks again and also checks
            // storage before starting LockImage.
            case R.id.btnLockImage: {
                if (getSelected().size() >= 1) {
                    HidePhotos();
                }
            }
            break;
            // The select-all button toggles; the icon is set after the call so it matches the new
            // state.
            case R.id.btnSelectAll: {
                if (isSelectedAll) {
                    deselectAll();
                    btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
                } else {
                    selectAll();
                    btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected));
                }
            }
            break;

            // The sort dialog opens only when the album has at least one image.
            case R.id.btnSortImage: {
                if (images.size() >= 1) {
                    new SortingDialogue(InnerImageSelectActivity.this, images, photoSortingCallBack).ShowSortingDialogue();
                } else {
                    Toast.makeText(this, "No Image.", Toast.LENGTH_SHORT).show();
                }
            }
            break;


            // floating click
            case R.id.edit_ic:
                if (getSelected().size() == 1) {
                    // The extension is taken from the last '.' in the path; a path with no '.'
                    // is taken whole, so it matches no type below.
                    String ext = getSelected().get(0).path.substring(Math.max(0, getSelected().get(0).path.lastIndexOf(".")));
                    // Only the listed all-lower or all-upper spellings are accepted, so a name
                    // ending in ".Jpg" or ".webp" does nothing when edit is pressed.
                    if (ext.endsWith(".jpg") || ext.endsWith(".JPG") || ext.endsWith(".jpeg") || ext.endsWith(".JPEG") || ext.endsWith(".png") || ext.endsWith(".PNG")) {
                        startEditor(getSelected().get(0).path);
                    }
                } else {
                    Toast.makeText(this, "Select Sigle Image.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Delete first asks for confirmation in deleteImage.
            case R.id.delete_ic:
                if (getSelected().size() >= 1) {
                    deleteImage();
                } else {
                    Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Rename works only on exactly one selected image.
            case R.id.rename_ic:

                if (getSelected().size() == 1) {
                    renameFile(getSelected().get(0).path);
                } else {
                    Toast.makeText(this, "Select Single Image.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Share receives the whole current selection.
            case R.id.share_ic:
                if (getSelected().size() >= 1) {
                    shareImage(getSelected());
                } else {
                    Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.move_ic:
                if (getSelected().size() >= 1) {
                    // true means move; the flag goes through getAlbumDialog and
                    // moveFileInsideDialog into MoveToAlbum.operation.
                    getAlbumDialog(true);
                } else {
                    Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.copy_ic:
                if (getSelected().size() >= 1) {
                    // false means copy; the files stay here and copies are written into the chosen
                    // album.
                    getAlbumDialog(false);
                } else {
                    Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Shows a confirm dialog; only its delete button starts DeleteImageBG, and cancel just closes
     * it.
     */
    private void deleteImage() {
        final Dialog dialog = new Dialog(InnerImageSelectActivity.this, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_image_dialog);
        dialog.setTitle("Delete Image");
        dialog.setCancelable(true);
        //set up text
        TextView textTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        textTitle.setTypeface(typeface);
        TextView exithint1 = (TextView) dialog.findViewById(R.id.exithint1);
        exithint1.setTypeface(typeface);

        //set up button
        Button button = (Button) dialog.findViewById(R.id.btndeleteimage);
        button.setTypeface(typeface);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read when the button is pressed, so a change made while the
                // dialog is open is included.
                new DeleteImageBG(getSelected()).execute();
                dialog.dismiss();
            }
        });
        Button cancelButton = (Button) dialog.findViewById(R.id.btncanceldelete);

        cancelButton.setTypeface(typeface);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Renames by copying the file to the new name in the same folder, deleting the original, and
     * swapping its media store row for a new one, then clears the selection and reloads.
     */
    public void renameFile(final String paths) {
        final Dialog dialog = new Dialog(InnerImageSelectActivity.this, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rename_dialog);
        dialog.setCancelable(true);
        File file = new File(paths);
        TextView textTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        textTitle.setTypeface(typeface);
        final EditText edt = (EditText) dialog.findViewById(R.id.edit1);
        // The field starts with the full current name, extension included, so the user edits the
        // whole name.
        edt.setText(file.getName());
        edt.setTypeface(typeface);


        Button button = (Button) dialog.findViewById(R.id.btnDoneRename);
        button.setTypeface(typeface);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With empty input nothing happens and the dialog stays open.
                if (edt.getText().toString().length() > 0) {
                    File sourceFile = new File(paths);

                    String fullpath = sourceFile.getParent();

                    if (sourceFile.getAbsolutePath().substring(Math.max(0, sourceFile.getAbsolutePath().lastIndexOf("."))) != null) {
                        File destinationFile = new File(fullpath + "/" + edt.getText().toString().trim());
                        try {
                            // A name already taken (the photo's own, or another file's) renames
                            // nothing. The source is deleted and its media store row dropped only
                            // once the copy exists at the new path.
                            if (!destinationFile.exists() && FileUtils.copyFile(sourceFile, destinationFile).exists()) {
                                sourceFile.delete();
                                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{sourceFile.getPath()});
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, destinationFile.getPath());
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                                // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds,
                                // which is why only the first is divided by 1000.
                                values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                // deselectAll resets the counters and hides the bar before
                                // loadImages rebuilds the grid.
                                deselectAll();
                                loadImages();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // The dialog closes after any non-empty attempt, whether or not the file was
                    // renamed.
                    dialog.dismiss();
                }

            }
        });
        Button cancelButton = (Button) dialog.findViewById(R.id.btnCancelRename);
        cancelButton.setTypeface(typeface);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Absolute path of the primary external storage root.
     */
    private String getInternalDirectoryPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Returns the SECONDARY_STORAGE environment value, which is null when the variable is not set.
     */
    private String getSDcardDirectoryPath() {
        return System.getenv("SECONDARY_STORAGE");
    }


    /**
     * Absolute parent folder of path; getAlbumDialog uses it as the folder a copy or move writes
     * into.
     */
    public String GetParentPath(final String path) {
        String folder;
        folder = new File(path).getAbsoluteFile().getParent();
        return folder;
    }

    /**
     * Returns every image path in the bucket in the provider's default order, since no sort order
     * is given; getAlbumDialog calls it once per album, so each album costs one more query.
     */
    public ArrayList<String> getCameraCover(final String bucketId) {
        final ArrayList<String> all_path = new ArrayList<String>();
        String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, new String[]{bucketId}, null);
        if (cur.moveToFirst()) {
            int col_path = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int col_Name = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            do {
                final String data = cur.getString(col_path);
                Log.e("data", data + "==" + cur.getString(col_Name));
                all_path.add(data);
            } while (cur.moveToNext());
        }
        cur.close();
        return all_path;
    }

    /**
     * Needs a selection and external storage that StorageHelper reports as readable and writable
     * before it starts LockImage.
     */
    public void HidePhotos() {
        if (getSelected().size() > 0) {
            if (StorageHelper.isExternalStorageReadableAndWritable()) {
                new LockImage(getSelected()).execute();
            } else {
                Toast.makeText(this, "not Read Write", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes each selected file, then, while handling the last index, removes the media store row
     * of every path in the list. An empty list deletes nothing, yet onPostExecute still clears the
     * selection and reloads.
     */
    public class DeleteImageBG extends AsyncTask<Void, Void, Void> {
        ArrayList<Image> patharraylist = new ArrayList<Image>();
        /**
         * Created along with the task; shown in onPreExecute and dismissed in onPostExecute, both
         * on the UI thread.
         */
        ProgressDialog progress = new ProgressDialog(InnerImageSelectActivity.this);

        public DeleteImageBG(ArrayList<Image> pictureself) {
            patharraylist = pictureself;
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
                    File fileDelete = new File(patharraylist.get(i).path);
                    fileDelete.delete();
                    Log.e(TAG, "Delete File Count: " + i);
                    if (patharraylist.size() - 1 == i) {
                        for (int j = 0; j < patharraylist.size(); j++) {
                            File deletedFile = new File(patharraylist.get(j).path);
                            // Rows are matched on the file path in the _data column.
                            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{deletedFile.getPath()});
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            deselectAll();
            progress.dismiss();
            loadImages();
        }

    }

    /**
     * Hooks the search field to the grid: each change to the query text, and each submit, is
     * passed to the current adapter's filter.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        if (searchMenuItem != null) {
            searchView = (SearchView) searchMenuItem.getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    adapter.getFilter().filter(newText);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    adapter.getFilter().filter(query);
                    // Clearing focus after submit hides the soft keyboard.
                    searchView.clearFocus();
                    return true;
                }

            };
            searchView.setOnQueryTextListener(queryTextListener);
        }

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * State of the album picker dialog, kept in fields so the sizing and click code can reach the
     * current grid and adapters.
     */
    private GridView albumGridView;
    private Dialog albumDialog;
    private DialogAlbumAdapter dialogAlbumAdapter;
    private DialogAlbumImageAdapter dialogAlbumImageAdapter;

    /**
     * Lists each bucket that holds images as one album, built from the first row seen for that
     * bucket, and opens the album-image dialog on a tap; operation picks move or copy for the
     * later paste.
     */
    public void getAlbumDialog(final boolean operation) {
        albumDialog = new Dialog(InnerImageSelectActivity.this, R.style.MyDialog);
        albumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        albumDialog.setCancelable(false);
        albumDialog.setContentView(R.layout.album_dialog);

        MainActivity.adsClass.showInterstitial();
        final ImageView backButton = (ImageView) albumDialog.findViewById(R.id.btnBack);
        final TextView titleView = (TextView) albumDialog.findViewById(R.id.toolbarTitle);
        titleView.setText("Select Image Album");
        titleView.setVisibility(View.VISIBLE);

        showBannerAds((AdView) albumDialog.findViewById(R.id.adView));
        albumGridView = (GridView) albumDialog.findViewById(R.id.albumGridView);
        final String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        // No selection and no sort order, so the albums appear in the provider's row order.
        final Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        final ArrayList<DialogAlbum> folderListArray = new ArrayList<>();
        final ArrayList<String> makPathList = new ArrayList<String>();
        Log.e("array size", makPathList.size() + "===" + c.getCount());
        if (c != null) {
            while (c.moveToNext()) {
                final DialogAlbum objFolder = new DialogAlbum();
                objFolder.bucket_id = c.getString(c.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                // makPathList holds the bucket ids already added; contains is a linear scan, so
                // each row is compared with every album found so far.
                if (!makPathList.contains(objFolder.bucket_id)) {
                    objFolder.foldername = c.getString(c.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    objFolder.coverThumb = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    // The folder of the bucket's first row becomes the destination of a copy or
                    // move into this album.
                    objFolder.folderPath = GetParentPath(c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                    objFolder.id = c.getString(c.getColumnIndex(MediaStore.Images.Media._ID));
                    // Fills the album's full path list with one extra query per new bucket.
                    objFolder.pathlist = getCameraCover(objFolder.bucket_id + "");
                    folderListArray.add(objFolder);
                    makPathList.add(objFolder.bucket_id);
                }
            }
            c.close();
        }
        this.dialogAlbumAdapter = new DialogAlbumAdapter(InnerImageSelectActivity.this, folderListArray);
        albumGridView.setAdapter(dialogAlbumAdapter);
        orientationBasedUIAlbum(getResources().getConfiguration().orientation);
        albumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File rootFolder = new File(folderListArray.get(position).folderPath);
                String bucketId = folderListArray.get(position).bucket_id;
                String bucktName = folderListArray.get(position).foldername;
                Log.e(TAG, "onItemClick: " + rootFolder);
                moveFileInsideDialog(rootFolder, operation, bucketId, bucktName);
            }
        });


        // Back closes only the album picker; the selection is kept.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumDialog.dismiss();
            }
        });


        setMyFont((ViewGroup) albumDialog.findViewById(android.R.id.content));
        albumDialog.show();
    }

    /**
     * Static list behind the album-image dialog; its item clicks read from it, and
     * refreshAdapterCopyMove replaces it after a paste.
     */
    public static ArrayList<Image> myImage;
    private GridView albumImageGridView;

    /**
     * Shows the target album's images newest first, with a paste button that copies or moves the
     * current selection into root and a back button that clears the selection and closes both
     * dialogs.
     */
    private void moveFileInsideDialog(final File root, final boolean operation, final String bucID, final String bktName) {
        final Dialog dialog = new Dialog(InnerImageSelectActivity.this, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_album_image);

        final ImageView backButton = (ImageView) dialog.findViewById(R.id.btnBack);

        final TextView titleView = (TextView) dialog.findViewById(R.id.toolbarTitle);
        titleView.setText(bktName);
        titleView.setVisibility(View.VISIBLE);

        albumImageGridView = (GridView) dialog.findViewById(R.id.albumGridView);

        // The same query and order as loadImages, but for the chosen bucket.
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.BUCKET_ID + " =?", new String[]{bucID}, MediaStore.Images.Media.DATE_ADDED);
        ArrayList<Image> temp = new ArrayList<>(c.getCount());
        if (c.moveToLast()) {
            do {
                if (Thread.interrupted()) {
                    // If the flag is set, the method returns before the dialog is ever shown.
                    return;
                }
                String path = c.getString(c.getColumnIndex(projection[2]));

                File file = null;
                try {
                    file = new File(path);
                    if (file.exists()) {
                        // Only the path is filled in; the grid and the editor intent use nothing
                        // else.
                        Image image = new Image();
                        image.path = path;
                        temp.add(image);

                    }
                } catch (Exception e) {
                    Log.e("Exception : ", e.toString());
                }

            } while (c.moveToPrevious());
        }
        c.close();
        // Item clicks read from myImage, so keep it in step with the shown list
        myImage = new ArrayList<>(temp);
        dialogAlbumImageAdapter = new DialogAlbumImageAdapter(this, temp);
        albumImageGridView.setAdapter(dialogAlbumImageAdapter);
        orientationBasedUIAlbumImage(getResources().getConfiguration().orientation);
        dialogAlbumImageAdapter.notifyDataSetChanged();
        // A tap opens that image in ImageEditor, the same way as a tap in the main grid.
        albumImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sendImg = new ArrayList<>();
                // The editor gets a fresh copy of myImage, so the position index matches the
                // dialog's grid.
                sendImg.addAll(myImage);
                lastPosition = position;
                Intent intent = new Intent(InnerImageSelectActivity.this, ImageEditor.class);
                intent.putExtra("imagePath", sendImg.get(position).path);
                intent.putExtra("totalimage", sendImg.size());
                intent.putExtra("currenrtPosition", position);
                intent.putExtra("arrayType", "open");
                intent.putExtra("activityname", "InnerImageSelectActivity");
                startActivity(intent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the selection before closing means the main grid shows no selection
                // afterwards.
                deselectAll();
                albumDialog.dismiss();
                dialog.dismiss();

            }
        });

        final Button btnPaste = (Button) dialog.findViewById(R.id.btnPaste);
        btnPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read again in moveImageonAlbum when paste is pressed.
                moveImageonAlbum(root, operation, bucID);
                // Hiding the button allows one paste per opening of this dialog.
                btnPaste.setVisibility(View.GONE);
            }
        });
        setMyFont((ViewGroup) dialog.findViewById(android.R.id.content));
        dialog.show();
    }


    /**
     * Checks the selection once more and starts MoveToAlbum with the folder, mode and bucket id of
     * the target album.
     */
    public void moveImageonAlbum(final File dcim, final boolean operation, final String bucketID) {
        if (getSelected().size() > 0) {
            new MoveToAlbum(getSelected(), dcim, operation, bucketID).execute();
        } else {
            Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * In move mode each file is copied to the same name in albumDir, the source deleted and a new
     * row inserted; in copy mode each file gets a time-prefixed name and a new row while the
     * source stays. The bucket id is kept so onPostExecute can refresh the target grid.
     */
    public class MoveToAlbum extends AsyncTask<Void, Void, Void> {
        ArrayList<Image> patharraylist = new ArrayList<Image>();
        File albumDir;
        boolean operation;
        String bucketId;
        ProgressDialog progress = new ProgressDialog(InnerImageSelectActivity.this);

        public MoveToAlbum(ArrayList<Image> pictureself, File dcim, boolean operation, String bucketId) {
            patharraylist = pictureself;
            albumDir = dcim;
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
            if (operation) {
                for (int i = 0; i < patharraylist.size(); i++) {
                    File sourceFile = new File(patharraylist.get(i).path);
                    // A move keeps the file name; an image whose name the target folder already
                    // holds stays where it is, so that file is not overwritten.
                    File destinationFile = new File(albumDir + "/" + sourceFile.getName());
                    if (destinationFile.exists()) {
                        continue;
                    }
                    try {
                        // Apache Commons IO copyFile throws IOException on failure, and then the
                        // source delete and the row insert for that file are skipped.
                        org.apache.commons.io.FileUtils.copyFile(sourceFile, destinationFile);
                        sourceFile.delete();
                        if (patharraylist.size() - 1 == i) {
                            for (int j = 0; j < patharraylist.size(); j++) {
                                // On the last file, the media store rows of the sources that are
                                // gone are removed; a source left in place keeps its row.
                                if (!new File(patharraylist.get(j).path).exists()) {
                                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{patharraylist.get(j).path});
                                }
                                Log.e(TAG, "Remove TO MediaStore Count: " + j);
                            }
                        }
                        // Each moved file gets its own new row with its destination path and
                        // current timestamps.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, destinationFile.getPath());
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Log.e(TAG, "Move Image Count: " + i);
                    } catch (IOException e) {
                        Log.e(TAG, "Move Image IOException: " + e);
                        e.printStackTrace();
                    }
                }
            } else {
                for (int i = 0; i < patharraylist.size(); i++) {
                    File sourceFile = new File(patharraylist.get(i).path);
                    // The name is prefixed with the current milliseconds, so copying the same file
                    // twice gives two different names, for example "IMG_1.jpg" becomes the millis
                    // value followed by "IMG_1.jpg".
                    File destinationFile = new File(albumDir + "/" + System.currentTimeMillis() + sourceFile.getName());
                    File destinationFolder = new File(albumDir + "/");
                    // Creates the album folder if needed before copying into it.
                    destinationFolder.mkdirs();
                    try {
                        org.apache.commons.io.FileUtils.copyFile(sourceFile, destinationFile);
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, destinationFile.getName());
                        values.put(MediaStore.Images.Media.DESCRIPTION, "Gallery");
                        values.put(MediaStore.Images.Media.DATA, destinationFile.getPath());
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                        // BUCKET_ID is the hashCode of the lower-cased full destination file path,
                        // and BUCKET_DISPLAY_NAME the lower-cased file name.
                        values.put(MediaStore.Images.Media.BUCKET_ID, destinationFile.getPath().toLowerCase(Locale.US).hashCode());
                        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, destinationFile.getName().toLowerCase(Locale.US));
                        values.put(MediaStore.Images.Media.DATA, destinationFile.getPath());
                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Log.e(TAG, "Copy Image Count: " + i);
                    } catch (IOException e) {
                        Log.e(TAG, "Copy Image IOException: " + e);
                        e.printStackTrace();
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The target album's grid is refreshed; a move also takes the files out of this album,
            // so its own grid is reloaded too.
            refreshAdapterCopyMove(bucketId);
            if (operation) {
                loadImages();
            }
            progress.dismiss();
        }

    }

    /**
     * Re-queries the target bucket after a paste and gives the album-image grid a new adapter over
     * a new myImage, so the pasted files show and taps index into the same list;
     * albumImageGridView must have been set by moveFileInsideDialog.
     */
    public void refreshAdapterCopyMove(final String bucId) {
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.BUCKET_ID + " =?", new String[]{bucId}, MediaStore.Images.Media.DATE_ADDED);
        ArrayList<Image> temp = new ArrayList<>(c.getCount());
        if (c.moveToLast()) {
            do {
                if (Thread.interrupted()) {
                    return;
                }
                String path = c.getString(c.getColumnIndex(projection[2]));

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

            } while (c.moveToPrevious());
        }
        c.close();
        myImage = new ArrayList<>();
        myImage.addAll(temp);
        // This adapter shares the myImage list, so the grid and the click handler read the same
        // order.
        dialogAlbumImageAdapter = new DialogAlbumImageAdapter(this, myImage);
        albumImageGridView.setAdapter(dialogAlbumImageAdapter);
        orientationBasedUIAlbumImage(getResources().getConfiguration().orientation);
        dialogAlbumImageAdapter.notifyDataSetChanged();

    }


    /**
     * Static helpers for the external storage state and for finding mounted storage folders.
     */
    public static class ExternalStorage {
        public static final String SD_CARD = "sdCard";
        public static final String EXTERNAL_SD_CARD = "externalSdCard";

        /**
         * @return True if the external storage is available. False otherwise.
         */
        public static boolean isAvailable() {
            // Read-only mounted storage still counts as available.
            final String state = Environment.getExternalStorageState();
            return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
        }

        /**
         * The primary storage path with a trailing slash, ready for a file name to be appended.
         */
        public static String getSdCardPath() {
            return Environment.getExternalStorageDirectory().getPath() + "/";
        }

        /**
         * @return True if the external storage is writable. False otherwise.
         */
        public static boolean isWritable() {
            // Only MEDIA_MOUNTED counts; read-only mounts are not writable.
            final String state = Environment.getExternalStorageState();
            boolean isWritable = Environment.MEDIA_MOUNTED.equals(state);
            return isWritable;
        }

        /**
         * @return A map of all storage locations available
         */
        public static Map<String, File> getAllStorageLocations() {
            Map<String, File> map = new HashMap<String, File>(10);

            List<String> mMounts = new ArrayList<String>(10);
            List<String> mVold = new ArrayList<String>(10);
            mMounts.add("/mnt/sdcard");
            mVold.add("/mnt/sdcard");

            try {
                File mountFile = new File("/proc/mounts");
                if (mountFile.exists()) {
                    Scanner scanner = new Scanner(mountFile);
                    while (scanner.hasNext()) {
                        String line = scanner.nextLine();
                        if (line.startsWith("/dev/block/vold/")) {
                            String[] lineElements = line.split(" ");
                            // The mount point is the second space-separated field. Example:
                            // "/dev/block/vold/x /mnt/ext vfat rw 0 0" yields "/mnt/ext".
                            String element = lineElements[1];

                            // don't add the default mount path
                            // it's already in the list.
                            if (!element.equals("/mnt/sdcard"))
                                mMounts.add(element);
                        }
                    }
                    scanner.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                File voldFile = new File("/system/etc/vold.fstab");
                if (voldFile.exists()) {
                    Scanner scanner = new Scanner(voldFile);
                    while (scanner.hasNext()) {
                        String line = scanner.nextLine();
                        if (line.startsWith("dev_mount")) {
                            String[] lineElements = line.split(" ");
                            // The mount point is the third field, cut at the first ':' if any.
                            // Example: "dev_mount ext /mnt/ext:auto" yields "/mnt/ext".
                            String element = lineElements[2];

                            if (element.contains(":"))
                                element = element.substring(0, element.indexOf(":"));

                            if (!element.equals("/mnt/sdcard"))
                                mVold.add(element);
                        }
                    }
                    scanner.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // compare mounts with vold
            for (int i = 0; i < mMounts.size(); i++) {
                String mount = mMounts.get(i);
                if (!mVold.contains(mount))
                    mMounts.remove(i--);
            }
            mVold.clear();

            List<String> mountHash = new ArrayList<String>(10);

            for (String mount : mMounts) {
                File root = new File(mount);
                if (root.exists() && root.isDirectory() && root.canWrite()) {
                    File[] list = root.listFiles();
                    // The fingerprint joins each top-level entry's name hash and length; two paths
                    // showing the same content give the same string, and two empty folders both
                    // give "[]", so only the first of each is kept.
                    String hash = "[";
                    if (list != null) {
                        for (File f : list) {
                            hash += f.getName().hashCode() + ":" + f.length() + ", ";
                        }
                    }
                    hash += "]";
                    if (!mountHash.contains(hash)) {
                        // Keys follow the map size when added: the first folder is "sdCard", the
                        // second "externalSdCard", and the third and later ones "sdCard_2",
                        // "sdCard_3" and so on.
                        String key = SD_CARD + "_" + map.size();
                        if (map.size() == 0) {
                            key = SD_CARD;
                        } else if (map.size() == 1) {
                            key = EXTERNAL_SD_CARD;
                        }
                        mountHash.add(hash);
                        map.put(key, root);
                    }
                }
            }

            mMounts.clear();

            // With no writable match, the primary external storage is returned under "sdCard".
            if (map.isEmpty()) {
                map.put(SD_CARD, Environment.getExternalStorageDirectory());
            }
            return map;
        }
    }

    /**
     * Copies each selected image into the folder Utills.SDCARD_PATH_IMAGE under its file name and
     * appends its original path to the "oldPath" preference list. While handling the last index it
     * deletes the copied originals with their media store rows and saves the list.
     */
    public class LockImage extends AsyncTask<Void, Void, Void> {
        ArrayList<Image> patharraylist = new ArrayList<Image>();
        ProgressDialog progress = new ProgressDialog(InnerImageSelectActivity.this);

        public LockImage(ArrayList<Image> pictureself) {
            patharraylist = pictureself;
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
            ArrayList<Image> tempImage = new ArrayList<Image>();
            // The list already saved is read first, so earlier locked paths are kept and the new
            // ones appended.
            ArrayList<String> pathImage = preferenc.getListString("oldPath");
            File photoDirectory = new File(Utills.SDCARD_PATH_IMAGE);
            // Creates the vault folder before any copy into it.
            photoDirectory.mkdirs();
            for (int i = 0; i < patharraylist.size(); i++) {
                File sP = new File(patharraylist.get(i).path);
                // The destination keeps only the file name (unlock finds the old path by it), so
                // an image whose name the vault already holds is not copied over it and stays.
                File destinationFile = new File(Utills.SDCARD_PATH_IMAGE + sP.getName());


                // The vault folder, kept in the Image built below next to the vault path.
                String externalPath = destinationFile.getParent();

                Log.e("new path", destinationFile.getAbsolutePath() + "");
                try {
                    if (!destinationFile.exists()) {
                        org.apache.commons.io.FileUtils.copyFile(sP, destinationFile);
                        long id = patharraylist.get(i).id;
                        String name = patharraylist.get(i).name;
                        String oldPath = patharraylist.get(i).path;
                        // Original paths are appended in selection order, one for each image
                        // actually copied.
                        pathImage.add(oldPath);
                        tempImage.add(new Image(id, name, oldPath, destinationFile.getPath(), externalPath, false));
                    }
                    Log.e(TAG, "Lock Image Count: " + i);

                    // Originals are deleted only after the last image, and only those copied
                    // (tempImage); the preference list is saved only then. If that last copy
                    // throws, nothing is deleted and nothing is saved.
                    if (patharraylist.size() - 1 == i) {
                        for (int j = 0; j < tempImage.size(); j++) {
                            File fileDelete = new File(tempImage.get(j).path);
                            fileDelete.delete();
                            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{fileDelete.getPath()});
                            Log.e(TAG, "Remove TO MediaStore Count: " + j);
                        }
                        preferenc.putListString("oldPath", pathImage);
                        Log.e(TAG, "OldPath Size: " + pathImage.size());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            isSingleSelection = false;
            isSelectedAll = false;
            progress.dismiss();
            bottomControlLayout.setVisibility(View.GONE);
            countSelected = 0;
            // An image left out of the vault would otherwise come back selected from the reload.
            deselectAll();
            loadImages();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Receives the sorted list and builds a new adapter over it rather than over images, so grid
     * positions and the ImageEditor index follow the sorted order; the tap and long-press handling
     * matches getData's.
     */
    class SortingListener implements SortingCallBack {

        @Override
        public void Sorting(ArrayList<Image> sendImages) {
            sendImg = sendImages;
            Log.e(TAG, "Toatal image file in gridview: 197 " + sendImg.size());
            // The adapter now holds the sorted list, which is also stored in sendImg.
            adapter = new InnerImageSelectAdapter(InnerImageSelectActivity.this, getApplicationContext(), sendImg);
            gridView.setAdapter(adapter);
            loader.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            orientationBasedUI(getResources().getConfiguration().orientation);
            adapter.setItemClickCallback(new OnClickCallback<ArrayList<Image>, Integer,View>() {
                @Override
                public void onClickCallBack(ArrayList<Image> sendImg, Integer position) {
                    InnerImageSelectActivity.sendImg = sendImg;
                    if (isSingleSelection) {
                        selectSingleImage(InnerImageSelectActivity.sendImg, position);
                    } else {
                        lastPosition = position;
                        Intent intent = new Intent(InnerImageSelectActivity.this, ImageEditor.class);
                        intent.putExtra("imagePath", InnerImageSelectActivity.sendImg.get(position).path);
                        intent.putExtra("totalimage", InnerImageSelectActivity.sendImg.size());
                        intent.putExtra("currenrtPosition", position);
                        intent.putExtra("arrayType", "open");
                        intent.putExtra("activityname", "InnerImageSelectActivity");
                        startActivity(intent);
                    }
                }

                @Override
                public void onLongClickCallBack(ArrayList<Image> sendImg, Integer position) {
                    InnerImageSelectActivity.sendImg = sendImg;
                    selectSingleImage(InnerImageSelectActivity.sendImg, position);
                }

                @Override
                public void onClickMore(ArrayList<Image> list, Integer integer, View view) {

                }
            });
        }
    }
}
