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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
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

import com.elnoza.gallery.R;
import com.elnoza.gallery.activity.AllImageActivity;
import com.elnoza.gallery.activity.InnerImageSelectActivity;
import com.elnoza.gallery.activity.MainActivity;
import com.elnoza.gallery.adapter.ImageAlbumAdapter;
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
 * The Photo tab: the device's MediaStore images grouped into albums by bucket. FragmentVideo's
 * twin for images.
 */
public class FragmentPhoto extends BaseFragment {
    private GridView gridView;
    private TextView errorDisplay;
    private ProgressBar loader;

    private int countSelected = 0;
    private boolean isSingleSelection = false;
    private boolean isSelectAll = false;
    private Handler handler;
    private ContentObserver observer;
    private Thread thread;
    private AlbumSortingCallBack albumSortingCallBack;
    private ArrayList<Album> albums;
    private Dialog detailAlbumDialog;
    private ImageAlbumAdapter adapter;
    private Typeface typeface;
    private RelativeLayout hintMainImageListLayout;

    public static FragmentPhoto newInstance() {
        return new FragmentPhoto();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo, container, false);
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/TITILLIUMWEB-SEMIBOLD.TTF");
        errorDisplay = rootView.findViewById(R.id.text_view_error);
        errorDisplay.setVisibility(View.INVISIBLE);
        loader = rootView.findViewById(R.id.loader);
        gridView = rootView.findViewById(R.id.grid_view_album_select);
        hintMainImageListLayout = rootView.findViewById(R.id.hintMainImageListLayout);
        hideView();
        albumSortingCallBack = new AlbumSortingListener();
        // The top-bar buttons are static fields of MainActivity; whichever fragment created its
        // view last owns their click listeners.
        MainActivity.btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlbumSortingDialogue(getActivity(), albums, albumSortingCallBack).ShowSortingDialogue();
            }
        });
        MainActivity.btnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }
        return rootView;
    }

    /**
     * Asks for the album name, then opens the photo picker on "<external storage>/<name>/".
     */
    public void addAlbum() {
        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(true);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setText("Add Photo Album");
        txtTitle.setTypeface(typeface);
        final EditText edt = dialog.findViewById(R.id.edit1);
        edt.setTypeface(typeface);
        Button btnDone = dialog.findViewById(R.id.btnDoneAlbum);
        btnDone.setTypeface(typeface);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edt.getText().toString().length() > 0) {
                    String folder = Environment.getExternalStorageDirectory() + File.separator + edt.getText().toString() + "/";
                    Intent intent = new Intent(getActivity(), AllImageActivity.class);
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
    public void onStart() {
        super.onStart();
        checkStoragePermission();
    }

    private void checkStoragePermission() {
        // As in FragmentVideo: asked only when both storage permissions are missing.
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
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getImageFile();
                } else {
                    checkStoragePermission();
                }
        }
    }

    private void getImageFile() {
        // Message codes as in FragmentVideo: 1001 load, 2001 show the loader, 2002 bind the
        // loaded albums, 2005 show the error text.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1001:
                        loadAlbums();
                        break;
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
                        albums.addAll((ArrayList<Album>) msg.obj);
                        setAdapterData();
                        break;
                    case 2005:
                        loader.setVisibility(View.GONE);
                        errorDisplay.setVisibility(View.VISIBLE);
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
        // Each MediaStore image change reloads the albums on the main thread.
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                loadAlbums();
            }
        };
        getActivity().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observer);
        sendMessage(1001);
    }

    private void chekImageFound(ArrayList<Album> albums) {
        if (albums.size() >= 1) {
            hintMainImageListLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
            hintMainImageListLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setAdapterData() {
        // Sorts in place by the saved choice; the callback binds the list to the grid.
        new AlbumSortingDialogue(getActivity(), albums, albumSortingCallBack).Sorting(LoginPreferenceManager.GetStringData(getActivity(), SortingDialogue.SortingName), LoginPreferenceManager.GetStringData(getActivity(), SortingDialogue.SortingType));
    }

    private void morepopupWindow(final ArrayList<Album> albumList, final Integer postion, View v) {
        PopupMenu menuBuilder = new PopupMenu(getContext(), v);
        MenuInflater inflater = menuBuilder.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, menuBuilder.getMenu());
        menuBuilder.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_delete:
                        deleteImageAlbum(albumList, postion);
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
        // MenuPopupHelper shows the item icons, which PopupMenu does not.
        MenuPopupHelper menuHelper = new MenuPopupHelper(getContext(), (MenuBuilder) menuBuilder.getMenu(), v);
        menuHelper.setForceShowIcon(true);
        menuHelper.setGravity(Gravity.END);
        menuHelper.show();
    }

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
                if (edt.getText().toString().length() > 0) {
                    String edittxt = edt.getText().toString().trim();
                    new RenameImageAlbum(albumList, postion, edittxt).execute();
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
     * True for the image extensions the gallery shows: jpg, jpeg, png and gif, in lower or upper
     * case.
     */
    private static boolean isImage(String filePath) {
        String ext = FileUtils.getExtension(filePath);
        return ext.endsWith("jpg") || ext.endsWith("JPG") || ext.endsWith("jpeg") || ext.endsWith("JPEG") || ext.endsWith("png") || ext.endsWith("PNG") || ext.endsWith("gif") || ext.endsWith("GIF");
    }

    private void getAlbumDetailDialog(final ArrayList<Album> albumList, final Integer postion) {
        detailAlbumDialog = new Dialog(getActivity(), R.style.ThemeWithCorners);
        detailAlbumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailAlbumDialog.setContentView(R.layout.album_detail_dialog);
        detailAlbumDialog.setCancelable(true);
        TextView txtAlbumName = detailAlbumDialog.findViewById(R.id.txtAlbumName);
        TextView txtAlbumPath = detailAlbumDialog.findViewById(R.id.txtAlbumPath);
        TextView txtAlbumSize = detailAlbumDialog.findViewById(R.id.txtAlbumSize);
        TextView txtAlbumItem = detailAlbumDialog.findViewById(R.id.txtAlbumItem);
        TextView txtAlbumCreatedOn = detailAlbumDialog.findViewById(R.id.txtAlbumCreatedOn);
        TextView btnCloseDialog = detailAlbumDialog.findViewById(R.id.btnCloseDialog);

        // Size and count cover only the folder's direct image files.
        File f = new File(albumList.get(postion).folderPath);
        int len = 0;
        long size = 0;
        String[] faFilesList = f.list();
        if (faFilesList != null) {
            for (String fileName : faFilesList) {
                File file = new File(f + "/" + fileName);
                if (file.exists() && isImage(file.getPath())) {
                    size += file.length();
                    len++;
                }
            }
        }
        // The folder's last-modified time stands for its creation date.
        Date date = new Date(f.lastModified());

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

    private void deleteImageAlbum(final ArrayList<Album> albumList, final Integer postion) {
        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_image_album_dialog);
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
                new DeleteAlbumAndImages(albumList, postion).execute();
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

    public class DeleteAlbumAndImages extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        ArrayList<Album> albumList;
        int pos;

        public DeleteAlbumAndImages(ArrayList<Album> albumList, Integer postion) {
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
         * As in FragmentVideo: deletes every direct child of the album folder and its MediaStore
         * row, then the folder once it is empty. The grid catches up through the observer.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            File fDelete = new File(albumList.get(pos).folderPath);
            String[] children = fDelete.list();
            if (children != null) {
                for (String child : children) {
                    File fileOrDirectory = new File(fDelete.getPath() + "/" + child);
                    if (fileOrDirectory.exists()) {
                        fileOrDirectory.delete();
                        getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{fileOrDirectory.getPath()});
                    }
                }
                if (fDelete.list().length <= 0) {
                    fDelete.delete();
                }
            }
            countSelected = 0;
            isSingleSelection = false;
            isSelectAll = false;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hideView();
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
        }
    }

    public class RenameImageAlbum extends AsyncTask<Void, Void, Void> {
        ProgressDialog progress = new ProgressDialog(getActivity());
        ArrayList<Album> albumList;
        int pos;
        String newAlbumFolder;

        public RenameImageAlbum(ArrayList<Album> albumList, Integer postion, String renamed) {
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

        /**
         * Moves the album's image files into a sibling folder named after the new text; each moved
         * file gets a MediaStore row for its new path and loses the old one. The old folder is
         * removed once nothing is left in it.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            File current = new File(albumList.get(pos).folderPath);
            File newFolder = new File(current.getParent() + "/" + newAlbumFolder);
            String[] faFilesList = current.list();
            if (faFilesList != null) {
                for (String fileName : faFilesList) {
                    File fileOrDirectory = new File(current + "/" + fileName);
                    File newFile = new File(newFolder + "/" + fileName);
                    if (fileOrDirectory.exists() && isImage(fileOrDirectory.getPath())) {
                        newFolder.mkdirs();
                        if (fileOrDirectory.renameTo(newFile)) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                            values.put(MediaStore.MediaColumns.DATA, newFile.getPath());
                            getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{fileOrDirectory.getPath()});
                        }
                    }
                }
            }
            String[] remaining = current.list();
            if (remaining == null || remaining.length == 0) {
                current.delete();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            adapter.notifyDataSetChanged();
            progress.dismiss();
        }
    }

    /**
     * A tap toggles the album while in selection mode; when none is left selected, selection
     * mode ends.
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

    private void selectAll() {
        for (int i = 0; i < albums.size(); i++) {
            albums.get(i).isSelected = true;
        }
        countSelected = albums.size();
        isSingleSelection = true;
        isSelectAll = true;
        visibleView();
        adapter.notifyDataSetChanged();
    }

    private void deselectAll() {
        for (int i = 0; i < albums.size(); i++) {
            albums.get(i).isSelected = false;
        }
        countSelected = 0;
        isSingleSelection = false;
        isSelectAll = false;
        adapter.notifyDataSetChanged();
        hideView();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != observer) {
            stopThread();
            getActivity().getContentResolver().unregisterContentObserver(observer);
            observer = null;
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        albums = null;
        if (null != adapter) {
            adapter.releaseResources();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationBasedUI(newConfig.orientation);
    }

    private void orientationBasedUI(int orientation) {
        final WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (adapter != null) {
            // Two columns in portrait, six in landscape.
            int num = orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 2 : metrics.widthPixels / 6;
            adapter.setLayoutParams(num);
        }
        gridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 6);
    }

    private void loadAlbums() {
        startThread(new AlbumLoaderRunnable());
    }

    private class AlbumLoaderRunnable implements Runnable {

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // The spinner shows only on the first load.
            if (adapter == null) {
                sendMessage(2001);
            }
            Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (cursor == null) {
                sendMessage(2005);
                return;
            }
            ArrayList<Album> list = new ArrayList<>();
            ArrayList<String> arrayList = new ArrayList<String>();
            while (cursor.moveToNext()) {
                // A newer load or onStop interrupts this one, which then ends here without
                // publishing its list.
                if (Thread.interrupted()) {
                    cursor.close();
                    return;
                }
                String aBucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                // one album per bucket
                if (!arrayList.contains(aBucketId)) {
                    Album mCurrentAlbum = new Album();
                    mCurrentAlbum.bucket_id = aBucketId;
                    mCurrentAlbum.foldername = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                    mCurrentAlbum.coverThumb = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    // The album folder is the parent of the bucket's first image.
                    mCurrentAlbum.folderPath = GetParentPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                    mCurrentAlbum.id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    mCurrentAlbum.pathlist = getCameraCover("" + aBucketId);
                    list.add(mCurrentAlbum);
                    arrayList.add(mCurrentAlbum.bucket_id);
                }
            }
            cursor.close();
            // The list goes to the main thread with 2002, where albums is refilled in place, so
            // this thread never touches the list that the adapter and the selection methods read.
            if (null != handler) {
                handler.obtainMessage(2002, list).sendToTarget();
            }
        }
    }

    /**
     * Only one loader thread at a time; the previous one is interrupted and joined first, which
     * waits only until it reaches its next row.
     */
    private void startThread(Runnable runnable) {
        stopThread();
        thread = new Thread(runnable);
        thread.start();
    }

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
     * Dropped once onStop has cleared the handler.
     */
    private void sendMessage(int what) {
        if (null == handler) {
            return;
        }
        Message m = handler.obtainMessage();
        m.what = what;
        m.sendToTarget();
    }

    class AlbumSortingListener implements AlbumSortingCallBack {

        @Override
        public void Sorting(ArrayList<Album> list) {
            chekImageFound(list);
            adapter = new ImageAlbumAdapter(getActivity(), getContext(), list);
            gridView.setAdapter(adapter);
            loader.setVisibility(View.GONE);
            orientationBasedUI(getResources().getConfiguration().orientation);
            adapter.setItemClickCallback(new OnClickCallback<ArrayList<Album>, Integer, View>() {
                @Override
                public void onClickCallBack(ArrayList<Album> albums, Integer pos) {
                    // While any album is selected, a tap toggles selection instead of opening it.
                    if (isSingleSelection) {
                        selectSingleImage(albums, pos);
                    } else {
                        Intent intent = new Intent(getActivity(), InnerImageSelectActivity.class);
                        intent.putExtra("bucketid", albums.get(pos).bucket_id);
                        intent.putExtra("album", albums.get(pos).foldername);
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
     * Idle state: sort and add shown, select-all hidden. visibleView is the selection-mode state.
     */
    private void hideView() {
        MainActivity.btnSort.setVisibility(View.VISIBLE);
        MainActivity.btnSelectAll.setVisibility(View.GONE);
        MainActivity.addAlbum.setVisibility(View.VISIBLE);
    }

    private void visibleView() {
        MainActivity.btnSelectAll.setVisibility(View.VISIBLE);
        MainActivity.addAlbum.setVisibility(View.GONE);
        MainActivity.btnSort.setVisibility(View.VISIBLE);
    }
}
