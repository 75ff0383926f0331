/*
 * Shows hidden videos and video album folders in a grid and lets the user open, select, unlock,
 * rename, delete or inspect them. The list comes from getHideVideoFiles; the saved sort is
 * applied, folders are moved to the front, and the list is handed to a HideVideoAdapter whose
 * click callbacks drive the selection state. Rename, delete and unlock run as AsyncTasks that move
 * or delete files on disk, update MediaStore, and then call refreshAdapter to rebuild the list on
 * the UI thread. The list and adapter are public static fields, and the select-all and sort
 * buttons are static views on MainActivity, so this fragment's listeners replace whatever those
 * buttons did before. Unlock sends each file back to a path recorded in the "oldPath" preference
 * list when a name matches; otherwise it goes to a backup folder on external storage.
 */
package com.elnoza.gallery.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoza.gallery.R;
import com.elnoza.gallery.activity.MainActivity;
import com.elnoza.gallery.activity.VideoEditor;
import com.elnoza.gallery.adapter.HideVideoAdapter;
import com.elnoza.gallery.callback.OnClickHideCallback;
import com.elnoza.gallery.callback.RefreshAdapterCallBack;
import com.elnoza.gallery.callback.SortingHideVideoCallBack;
import com.elnoza.gallery.model.Image;
import com.elnoza.gallery.model.RecoverImage;
import com.elnoza.gallery.utils.FileUtils;
import com.elnoza.gallery.utils.LoginPreferenceManager;
import com.elnoza.gallery.utils.Preferenc;
import com.elnoza.gallery.view.SortingHideVideoDialogue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Selection mode is held in three fields that are reset together: isSingleSelection makes taps
 * toggle items instead of opening them, countSelected counts toggles so that mode ends when it
 * reaches zero, and isSelectAll picks which way the select-all button acts.
 */
public class HideVideoFragment extends BaseFragment {
    private static final String TAG = "HidePhotoFragment";
    private GridView hideVideoGridView;
    private RelativeLayout hintNoHideVideoLayout;
    /**
     * The two request codes are compared in onActivityResult to decide when the grid must be
     * rebuilt.
     */
    private int PRIVATE_ALBUM_RESULT = 444;
    private int REFRESH_RESULT = 555;
    /**
     * Replaced by a new instance every time the list is rebuilt (onCreateView, refreshAdapter,
     * sortCallBack.Sorting). RefreshData always notifies whichever instance is current.
     */
    public static HideVideoAdapter adapter;
    /**
     * Set in onAttach(Context). Toasts read it, and so do the ProgressDialog field initializers of
     * the rename and delete tasks, so those tasks must be built while the fragment is attached.
     */
    private Context context;
    private ProgressDialog progressDialog;
    private FloatingActionButton unlokButton;
    /**
     * Set on each long press to the pressed item's folder path.
     */
    private String folderPath;
    private boolean isSingleSelection = false;
    private int countSelected = 0;
    private boolean isSelectAll = false;
    private Typeface typeface;
    /**
     * The list behind the adapter. Selection lives in each Image's isSelected flag, so select,
     * deselect and getSelected all walk this list. sortCallBack and refreshAdapter replace the
     * reference rather than editing the list in place.
     */
    public static ArrayList<Image> hideVideo;
    /**
     * Holds whatever list the adapter passed with the most recent click or long press. Positions
     * from the callback index into this list.
     */
    public static ArrayList<Image> sendHideImage;
    private Preferenc preferenc;
    ArrayList<RecoverImage> recoverArray;

    public static HideVideoFragment newInstance() {
        HideVideoFragment f = new HideVideoFragment();
        return f;
    }

    public HideVideoFragment() {

    }

    /**
     * Assigned in intializeSortingCallBack after the view is built. It holds a RefreshData that
     * only calls notifyDataSetChanged.
     */
    private RefreshAdapterCallBack refreshAdapterCallBack;
    /**
     * Assigned by sortingCallBack to a sortCallBack. The sort dialogs created in this fragment
     * receive this field as their result callback.
     */
    private SortingHideVideoCallBack sortingHideVideoCallBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hide_video_fragment, container, false);
        preferenc = new Preferenc(getActivity());
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/TITILLIUMWEB-SEMIBOLD.TTF");
        hideVideoGridView = (GridView) view.findViewById(R.id.grid_view_private_video_album);
        hintNoHideVideoLayout = (RelativeLayout) view.findViewById(R.id.hintNoHideVideoLayout);
        unlokButton = (FloatingActionButton) view.findViewById(R.id.btnVideoUnloackButton);
        hideVideo = getHideVideoFiles(getActivity());
        // An empty list hides both the grid and the unlock button and shows the hint layout. A
        // list with at least one entry shows the grid but leaves the unlock button's visibility
        // unchanged.
        if (hideVideo.size() >= 1) {
            hintNoHideVideoLayout.setVisibility(View.GONE);
            hideVideoGridView.setVisibility(View.VISIBLE);
        } else {
            hideVideoGridView.setVisibility(View.GONE);
            unlokButton.setVisibility(View.GONE);
            hintNoHideVideoLayout.setVisibility(View.VISIBLE);
        }
        // Re-applies the sort name and type stored through LoginPreferenceManager to hideVideo
        // before the adapter is built, so the grid opens in the last chosen order.
        SortingHideVideoDialogue sort = new SortingHideVideoDialogue(getActivity(), hideVideo, sortingHideVideoCallBack);
        sort.Sorting(LoginPreferenceManager.GetStringData(getActivity(), SortingHideVideoDialogue.SortingName),
                LoginPreferenceManager.GetStringData(getActivity(), SortingHideVideoDialogue.SortingType));
        // Runs after the sort above, so this call only prepares the callback used by the sort
        // dialogs the sort button opens later.
        sortingCallBack();
        // Runs after the stored sort. Collections.sort is stable, so folders move to the front
        // while keeping their sorted order among themselves: [fileA, dirB, fileC, dirD] becomes
        // [dirB, dirD, fileA, fileC].
        getFirstHiddenAlbum();
        // The adapter gets the same list object as hideVideo, so flag changes made by selectAll or
        // deselectAll appear after notifyDataSetChanged without a new adapter.
        adapter = new HideVideoAdapter(getActivity(), getContext(), hideVideo);
        hideVideoGridView.setAdapter(adapter);

        // Sets the column count and cell size from the current orientation. This must run after
        // the adapter exists, because orientationBasedUI skips the cell size when adapter is null.
        orientationBasedUI(getResources().getConfiguration().orientation);
        // sortCallBack.Sorting registers an identical set of callbacks on its new adapter. A
        // change to the behaviour here has to be made there too.
        adapter.setItemClickCallback(new OnClickHideCallback<ArrayList<Image>, Integer, Boolean, View>() {
            @Override
            public void onClickCallBack(ArrayList<Image> arrayList, Integer postion, Boolean isPrivateAlbum, View view) {
                sendHideImage = arrayList;
                // In selection mode a tap toggles the item; an item the adapter reports as a
                // private album shows a toast instead and is never selected.
                if (isSingleSelection) {
                    if (isPrivateAlbum) {
                        Toast.makeText(context, "isPrivateAlbum", Toast.LENGTH_SHORT).show();
                    } else {
                        selectSingleImage(sendHideImage, postion);
                    }
                } else {
                    String selectedPath = sendHideImage.get(postion).path;
                    String extension = selectedPath.substring(selectedPath.lastIndexOf("."));
                    // The check is case-sensitive and accepts only these six spellings. "clip.Mp4"
                    // matches none of them, so tapping it does nothing.
                    if (selectedPath.endsWith(".mp4") || selectedPath.endsWith(".MP4") || selectedPath.endsWith(".3gp") || selectedPath.endsWith(".3GP") ||
                            selectedPath.endsWith(".mkv") || selectedPath.endsWith(".MKV")) {
                        // The extras carry the tapped path, the list size, the position within
                        // that list, and the "private" and "HideVideoFragment" tags.
                        Intent intent = new Intent(getActivity(), VideoEditor.class);
                        intent.putExtra("imagePath", sendHideImage.get(postion).path);
                        intent.putExtra("totalimage", sendHideImage.size());
                        intent.putExtra("currenrtPosition", postion);
                        intent.putExtra("arrayType", "private");
                        intent.putExtra("activityname", "HideVideoFragment");
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onLongClickCallBack(ArrayList<Image> arrayList, Integer postion, Boolean isPrivateAlbum, View view) {
                sendHideImage = arrayList;
                if (isPrivateAlbum) {
                    Toast.makeText(context, "isPrivateAlbum", Toast.LENGTH_SHORT).show();
                } else {
                    folderPath = sendHideImage.get(postion).folderPath;
                    visibleView();
                    selectSingleImage(sendHideImage, postion);
                }
            }

            @Override
            public void onClickMore(ArrayList<Image> list, Integer integer, View view, Boolean aBoolean) {
                morepopupWindow(list, integer, view);
            }
        });
        // Unlocking needs at least one item whose isSelected flag is set in hideVideo. With none,
        // only a toast is shown.
        unlokButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSelected().size() > 0) {
                    unlockVideoDialog();
                } else {
                    Toast.makeText(getActivity(), "Select photo", Toast.LENGTH_LONG).show();
                }
            }
        });

        // This listener replaces any listener MainActivity's shared button already had. Values 0
        // and 1 of "isLockStatus" only show toasts; any other value allows select-all.
        MainActivity.btnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View notused) {
                int pos = preferenc.getInt("isLockStatus", 0);
                if (pos == 0) {
                    Toast.makeText(context, "Please Set Security!!", Toast.LENGTH_SHORT).show();
                } else if (pos == 1) {
                    Toast.makeText(context, "Please Enter Passcode!!", Toast.LENGTH_SHORT).show();
                } else {
                    // Acts as a toggle through isSelectAll. Selecting needs a non-empty list,
                    // while deselecting runs even when the list is empty.
                    if (isSelectAll) {
                        deselectAll();
                        MainActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
                    } else if (hideVideo.size() >= 1) {
                        selectAll();
                        MainActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected));
                    } else {
                        Toast.makeText(context, "No Videos Found!!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        // Guarded by the same "isLockStatus" check as select-all. The dialog gets the current
        // hideVideo and sends its result back through sortingHideVideoCallBack, which rebuilds the
        // grid.
        MainActivity.btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = preferenc.getInt("isLockStatus", 0);
                if (pos == 0) {
                    Toast.makeText(context, "Please Set Security!!", Toast.LENGTH_SHORT).show();
                } else if (pos == 1) {
                    Toast.makeText(context, "Please Enter Passcode!!", Toast.LENGTH_SHORT).show();
                } else {
                    if (hideVideo.size() >= 1) {
                        SortingHideVideoDialogue sorting = new SortingHideVideoDialogue(getActivity(), hideVideo, sortingHideVideoCallBack);
                        sorting.ShowSortingDialogue();
                    } else {
                        Toast.makeText(context, "No Videos Found!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        intializeSortingCallBack();
        setMyFont((ViewGroup) view.findViewById(R.id.rootview));
        facebookads();
        return view;
    }

    /**
     * The popup acts on the album at postion in arrayList. Each menu id opens its own confirm or
     * info dialog, and returning true marks the click as handled for any item.
     */
    private void morepopupWindow(ArrayList<Image> arrayList, Integer postion, View anchorView) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), R.style.MyPopupMenu);
        PopupMenu menu = new PopupMenu(wrapper, anchorView);
        menu.getMenuInflater().inflate(R.menu.private_popup_menu, menu.getMenu());

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_delete:
                        deleteImageAlbum(arrayList, postion);
                        break;
                    case R.id.menu_rename:
                        renameAlbum(arrayList, postion);
                        break;
                    case R.id.menu_details:
                        getAlbumDetailDialog(arrayList, postion);
                        break;
                }
                return true;
            }
        });

        // Shown through MenuPopupHelper so the menu icons are displayed
        MenuPopupHelper popupHelper = new MenuPopupHelper(getContext(), (MenuBuilder) menu.getMenu(), anchorView);
        popupHelper.setForceShowIcon(true);
        // Gravity.END lines the popup up with the anchor's end edge, which is the right edge in
        // left-to-right layouts.
        popupHelper.setGravity(Gravity.END);
        popupHelper.show();
    }

    /**
     * The details come from different sources: size adds up only the video files directly inside
     * the item's folderPath; the item count is the size of getSubFile(), whatever file types it
     * holds; and the date is the lastModified time of the item's own path.
     */
    private void getAlbumDetailDialog(ArrayList<Image> arrayList, Integer postion) {
        Dialog detailAlbumDialog = new Dialog(getActivity(), R.style.ThemeWithCorners);
        detailAlbumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailAlbumDialog.setContentView(R.layout.album_detail_dialog);
        detailAlbumDialog.setTitle("Details");
        detailAlbumDialog.setCancelable(true);
        TextView txtTitle = (TextView) detailAlbumDialog.findViewById(R.id.txtTitle);
        TextView hintname = (TextView) detailAlbumDialog.findViewById(R.id.hintname);
        TextView txtAlbumName = (TextView) detailAlbumDialog.findViewById(R.id.txtAlbumName);
        TextView hintpath = (TextView) detailAlbumDialog.findViewById(R.id.hintpath);
        TextView txtAlbumPath = (TextView) detailAlbumDialog.findViewById(R.id.txtAlbumPath);
        TextView hintsize = (TextView) detailAlbumDialog.findViewById(R.id.hintsize);
        TextView txtAlbumSize = (TextView) detailAlbumDialog.findViewById(R.id.txtAlbumSize);
        TextView hintitem = (TextView) detailAlbumDialog.findViewById(R.id.hintitem);
        TextView txtAlbumItem = (TextView) detailAlbumDialog.findViewById(R.id.txtAlbumItem);
        TextView hintdate = (TextView) detailAlbumDialog.findViewById(R.id.hintdate);
        TextView txtAlbumCreatedOn = (TextView) detailAlbumDialog.findViewById(R.id.txtAlbumCreatedOn);
        TextView btnCloseDialog = (TextView) detailAlbumDialog.findViewById(R.id.btnCloseDialog);

        // Total size of the video files in the album folder
        File picFile = new File(arrayList.get(postion).getFolderPath());
        String[] fileList = picFile.list();
        long size = 0;
        // File.list() returns null when the path is not a directory or cannot be read, and the
        // size then stays 0. Entries inside subfolders are never counted, because only the
        // folder's direct children are listed.
        if (fileList != null) {
            for (String file : fileList) {
                // Example: a folder holding a.mp4 of 1,048,576 bytes and b.jpg of 500 bytes gives
                // size 1,048,576, since b.jpg fails the extension check. FileUtils then formats
                // the total.
                File eachFile = new File(picFile + "/" + file);
                if (eachFile.exists()) {
                    File appNameFile = new File(eachFile.getPath());
                    // Takes the text after the last '/', which is just the file name, so the
                    // extension check runs on the name alone.
                    String tmpAppname = appNameFile.getPath().substring(appNameFile.getPath().lastIndexOf("/") + 1);
                    if (tmpAppname.endsWith(".mp4") || tmpAppname.endsWith(".MP4") || tmpAppname.endsWith(".3gp") || tmpAppname.endsWith(".3GP") ||
                            tmpAppname.endsWith(".mkv") || tmpAppname.endsWith(".MKV")) {
                        size += eachFile.length();
                    }
                }
            }
        }
        File lastModifiedFile = new File(arrayList.get(postion).path);
        // File.lastModified() returns 0 for a missing file, and the dialog then shows the epoch
        // date.
        long lastModified = lastModifiedFile.lastModified();
        Date date = new Date(lastModified);

        txtAlbumName.setText("" + arrayList.get(postion).folderName);
        txtAlbumPath.setText(arrayList.get(postion).folderPath);
        txtAlbumSize.setText(FileUtils.convertToHumanReadableSize(getActivity(), size));
        txtAlbumItem.setText(arrayList.get(postion).getSubFile().size() + " Files.");
        // Concatenating with "" uses Date.toString, so the date appears in that fixed format
        // rather than a localized one.
        txtAlbumCreatedOn.setText("" + date);
        btnCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailAlbumDialog.dismiss();
            }
        });


        detailAlbumDialog.show();
    }

    // Directories are listed before single files
    private void getFirstHiddenAlbum() {
        // Boolean.compare(o2, o1) reverses the natural order, in which false comes before true. So
        // an item with isDirectory true sorts before one with false, and equal items keep their
        // relative order.
        Collections.sort(hideVideo, new Comparator<Image>() {
            @Override
            public int compare(Image o1, Image o2) {
                return Boolean.compare(o2.isDirectory, o1.isDirectory);
            }
        });

    }

    private void sortingCallBack() {
        sortingHideVideoCallBack = new sortCallBack();
    }

    /**
     * Asks for confirmation before unlocking. The task gets a snapshot from getSelected() taken at
     * the moment of the click.
     */
    private void unlockVideoDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.unlock_video_dialog);
        dialog.setTitle("Delete Image");
        dialog.setCancelable(true);

        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);
        TextView exiqhint = (TextView) dialog.findViewById(R.id.exithint1);
        exiqhint.setTypeface(typeface);
        Button btnUnlock = (Button) dialog.findViewById(R.id.btndeleteimage);
        btnUnlock.setTypeface(typeface);
        btnUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This ProgressDialog is stored in the fragment field because UnLockVideo
                // dismisses it when its work finishes.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Selection mode is reset before the task starts, so a tap during the unlock opens
                // an item instead of toggling it.
                isSelectAll = false;
                isSingleSelection = false;
                countSelected = 0;
                new UnLockVideo(getSelected()).execute();
                dialog.dismiss();
            }
        });

        Button btnOpenGallery = (Button) dialog.findViewById(R.id.btncanceldelete);
        btnOpenGallery.setTypeface(typeface);

        btnOpenGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * On confirm, deletes the folder of the album at postion through DeletePhotoAlbum. The dialog
     * closes right away, and the task shows its own progress dialog.
     */
    private void deleteImageAlbum(ArrayList<Image> arrayList, Integer postion) {
        final Dialog deletAlbumDialog = new Dialog(getActivity(), R.style.ThemeWithCorners);
        deletAlbumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deletAlbumDialog.setContentView(R.layout.delete_image_album_dialog);
        deletAlbumDialog.setTitle("Delete Video");
        deletAlbumDialog.setCancelable(true);

        TextView txtTitle = (TextView) deletAlbumDialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);
        TextView exiqhint = (TextView) deletAlbumDialog.findViewById(R.id.exithint1);
        exiqhint.setTypeface(typeface);
        Button deletephoto = (Button) deletAlbumDialog.findViewById(R.id.btndeleteimage);
        deletephoto.setTypeface(typeface);
        deletephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeletePhotoAlbum(arrayList, postion).execute();
                deletAlbumDialog.dismiss();
            }
        });

        Button CancelDelete = (Button) deletAlbumDialog.findViewById(R.id.btncanceldelete);
        CancelDelete.setTypeface(typeface);

        CancelDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletAlbumDialog.dismiss();
            }
        });

        deletAlbumDialog.show();
    }

    /**
     * The field is filled with the current folderName. A blank or whitespace-only entry leaves the
     * dialog open and does nothing. Otherwise the trimmed name is used, so "  Trip " becomes
     * "Trip".
     */
    private void renameAlbum(ArrayList<Image> arrayList, Integer postion) {
        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rename_dialog);
        dialog.setCancelable(true);

        TextView hint = (TextView) dialog.findViewById(R.id.txtTitle);
        hint.setTypeface(typeface);
        final EditText edt = (EditText) dialog.findViewById(R.id.edit1);
        edt.setText(arrayList.get(postion).folderName);
        edt.setTypeface(typeface);
        Button btnDoneRename = (Button) dialog.findViewById(R.id.btnDoneRename);
        btnDoneRename.setTypeface(typeface);
        btnDoneRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt.getText().toString().trim().length() > 0) {
                    String newAlbumName = edt.getText().toString().trim();
                    new RenamePhotoAlbum(arrayList, postion, newAlbumName).execute();
                    dialog.dismiss();
                }
            }


        });

        Button btnCancelRename = (Button) dialog.findViewById(R.id.btnCancelRename);
        btnCancelRename.setTypeface(typeface);
        btnCancelRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Android calls this only when the host activity handles configuration changes itself instead
     * of being recreated. It keeps the grid's columns in step with the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Portrait uses 3 columns and any other orientation uses 6. The cell size is the screen width
     * divided by the column count with integer division: 1080 px in portrait gives 360, and 1000
     * px gives 333.
     */
    private void orientationBasedUI(int orientation) {
        final WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        if (adapter != null) {
            int size = orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 3 : metrics.widthPixels / 6;
            adapter.setLayoutParams(size);
        }

        hideVideoGridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 6);
    }

    /**
     * Each call flips one item and moves countSelected by one. Selecting two items and then
     * deselecting both runs the count through 1, 2, 1, 0, and at 0 selection mode ends and the
     * unlock button is hidden. This method never shows the unlock button; the long-press path and
     * selectAll do that.
     */
    public void selectSingleImage(ArrayList<Image> images, int pos) {
        isSingleSelection = true;
        images.get(pos).isSelected = !images.get(pos).isSelected;
        if (images.get(pos).isSelected) {
            countSelected++;
        } else {
            countSelected--;
        }
        if (countSelected <= 0) {
            isSingleSelection = false;
            isSelectAll = false;
            hideView();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Entering selection mode: the unlock button is shown, and select-all and sort stay visible
     * while addAlbum stays hidden.
     */
    private void visibleView() {
        MainActivity.addAlbum.setVisibility(View.GONE);
        MainActivity.btnSelectAll.setVisibility(View.VISIBLE);
        unlokButton.setVisibility(View.VISIBLE);
        MainActivity.btnSort.setVisibility(View.VISIBLE);
    }

    /**
     * Leaving selection mode differs from visibleView only in hiding the unlock button.
     */
    private void hideView() {
        MainActivity.btnSelectAll.setVisibility(View.VISIBLE);
        unlokButton.setVisibility(View.GONE);
        MainActivity.addAlbum.setVisibility(View.GONE);
        MainActivity.btnSort.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the flag on every entry, folders included, and resets all three selection fields so
     * the next tap opens an item.
     */
    private void deselectAll() {
        for (int i = 0, l = hideVideo.size(); i < l; i++) {
            hideVideo.get(i).isSelected = false;
        }
        countSelected = 0;
        isSingleSelection = false;
        isSelectAll = false;
        hideView();
        adapter.notifyDataSetChanged();
    }

    /**
     * Only non-directory entries are flagged, so folders never become part of an unlock by this
     * path.
     */
    private void selectAll() {
        for (int i = 0, l = hideVideo.size(); i < l; i++) {
            if (!hideVideo.get(i).isDirectory) {
                hideVideo.get(i).isSelected = true;
            }
        }
        // The count is the number of files now selected, folders not included.
        countSelected = getSelected().size();
        isSingleSelection = true;
        isSelectAll = true;
        visibleView();
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns a new list in grid order, which is empty when nothing is selected. Callers use its
     * size as the selection count and pass it to UnLockVideo.
     */
    private ArrayList<Image> getSelected() {
        ArrayList<Image> selectedItems = new ArrayList<>();
        for (int i = 0, l = hideVideo.size(); i < l; i++) {
            if (hideVideo.get(i).isSelected) {
                selectedItems.add(hideVideo.get(i));
            }
        }
        return selectedItems;

    }

    /**
     * Everything runs inside runOnUiThread, so the background code in UnLockVideo can call this.
     * The detach/attach transaction is only scheduled by commit, so the lines after it run first
     * against the current views, and the re-attach later runs onCreateView again.
     */
    private void refreshAdapter() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getFragmentManager().beginTransaction().detach(HideVideoFragment.this).attach(HideVideoFragment.this).commit();
                hideVideo = getHideVideoFiles(getActivity());
                getFirstHiddenAlbum();
                adapter = new HideVideoAdapter(getActivity(), getContext(), hideVideo);
                hideVideoGridView.setAdapter(adapter);
                orientationBasedUI(getResources().getConfiguration().orientation);
                intializeSortingCallBack();
                // The icon goes back to unselected because the rebuilt list starts with no
                // selection.
                MainActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
            }
        });
    }

    /**
     * Run after the view is built, and again whenever the list is rebuilt.
     */
    private void intializeSortingCallBack() {
        refreshAdapterCallBack = new RefreshData();
    }

    /**
     * The ProgressDialog is built from the fragment's context when the task is constructed. Only
     * video files are moved, so non-video files keep the old folder alive.
     */
    public class RenamePhotoAlbum extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog = new ProgressDialog(context);
        private ArrayList<Image> arrayList = new ArrayList<>();
        private int postion;
        private String newAlbumName;

        public RenamePhotoAlbum(ArrayList<Image> arrayList, Integer postion, String newAlbumName) {
            this.arrayList = arrayList;
            this.postion = postion;
            this.newAlbumName = newAlbumName;

        }

        @Override
        protected void onPreExecute() {
            // Shows the non-cancelable spinner before the background move begins. onPostExecute
            // dismisses it once the grid has been refreshed.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage("Loading...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(false);
                    progressDialog.show();
                }
            });

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Moves the album's videos into a sibling folder with the new name
            File oldFolder = new File(arrayList.get(postion).folderPath);
            String parentPath = oldFolder.getParent();
            // The new folder is a sibling of the old one. If the new name equals the old one,
            // every target already exists, so nothing moves and the folder is kept.
            File newFolder = new File(parentPath + "/" + newAlbumName);
            String[] fileList = oldFolder.list();
            if (fileList != null) {
                for (String file : fileList) {
                    // Example: renaming Album to Trip with a.mp4 and note.txt inside moves a.mp4
                    // to the sibling folder Trip/a.mp4 and leaves note.txt, so Album is not
                    // deleted.
                    File oldFile = new File(oldFolder + "/" + file);
                    File newFile = new File(newFolder + "/" + file);
                    if (oldFile.exists()) {
                        File appNameFile = new File(oldFile.getPath());
                        String tmpAppname = appNameFile.getPath().substring(appNameFile.getPath().lastIndexOf("/") + 1);
                        if (tmpAppname.endsWith(".mp4") || tmpAppname.endsWith(".MP4") || tmpAppname.endsWith(".3gp") || tmpAppname.endsWith(".3GP") ||
                                tmpAppname.endsWith(".mkv") || tmpAppname.endsWith(".MKV")) {
                            // Created only when a video is found, so renaming a folder with no
                            // videos never creates the target. mkdirs simply returns false when
                            // the folder already exists.
                            newFolder.mkdirs();
                            // The MediaStore row is added only when the move succeeded. A failed
                            // rename, or a name the target album already holds, leaves the file
                            // and the index unchanged.
                            if (!newFile.exists() && oldFile.renameTo(newFile)) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, System.currentTimeMillis());
                                values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/*");
                                values.put(MediaStore.Video.VideoColumns.DATA, newFile.getPath());
                                getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                            }
                        }
                    }
                }
            }
            // The old folder is listed again after the moves and removed only when it is gone or
            // empty. A folder that still holds files is left in place.
            String[] remaining = oldFolder.list();
            if (remaining == null || remaining.length == 0) {
                oldFolder.delete();
            }
            return null;
        }

        /**
         * Runs on the UI thread after the moves. The grid is rebuilt before the spinner closes.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            refreshAdapter();
            progressDialog.dismiss();
        }
    }

    /**
     * Deletes every direct entry of the album folder, not only videos, and removes each entry's
     * MediaStore video row by exact DATA path. The folder itself is removed only when nothing is
     * left in it.
     */
    private class DeletePhotoAlbum extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog = new ProgressDialog(context);
        private ArrayList<Image> arrayList = new ArrayList<>();
        private int postion;

        public DeletePhotoAlbum(ArrayList<Image> arrayList, Integer postion) {
            this.arrayList = arrayList;
            this.postion = postion;

        }

        @Override
        protected void onPreExecute() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage("Loading...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(false);
                    progressDialog.show();
                }
            });
        }

        @Override
        protected void onPostExecute(String s) {
            refreshAdapter();
            progressDialog.dismiss();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The whole album is identified by the folderPath of the item at postion in the list
            // passed in.
            String pathFolder = arrayList.get(postion).folderPath;
            File directory = new File(pathFolder);
            try {
                String[] fileList = directory.list();
                if (fileList != null) {
                    for (String file : fileList) {
                        String path = directory.getPath() + "/" + file;
                        File f = new File(directory.getPath() + "/" + file);
                        if (f.exists()) {
                            Log.e("HidePhotoFragment", "Delete Album Inside Video : " + f.getPath());
                            f.delete();
                            // The row is deleted with the string path built above, whatever the
                            // outcome of f.delete(). An entry whose file could not be deleted
                            // still loses its index row.
                            getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{path});
                        }
                    }
                    // list() is called again to see whether anything survived. If the folder
                    // cannot be listed at that point, the resulting NullPointerException is caught
                    // below.
                    if (directory.list().length <= 0) {
                        directory.delete();
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

        }
    }

    /**
     * For each selected file, the task looks for an entry in the "oldPath" preference list whose
     * file name matches. The first match that can be moved to restores the file to that path; when
     * no entry matches, the file goes to the backup folder. The work runs off the UI thread and
     * ends by scheduling the refresh.
     */
    public class UnLockVideo extends AsyncTask<Void, Void, Void> {
        private boolean isRecover = true;
        private ArrayList<String> oldPath;

        ArrayList<Image> patharraylist = new ArrayList<>();

        public UnLockVideo(ArrayList<Image> patharraylist) {
            this.patharraylist = patharraylist;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ArrayList<RecoverImage> recoverArraylist = new ArrayList<>();
            // Read once per run. Each successful restore saves the updated list straight away, so
            // the stored list stays in line with the files already moved even if a later file
            // fails.
            oldPath = preferenc.getListString("oldPath");

            for (int i = 0; i < patharraylist.size(); i++) {
                File eachFile = new File(patharraylist.get(i).path);
                String appName = eachFile.getName();
                // Reset for every file. Any name match clears it, even when that move is then
                // skipped, so a matched but blocked file stays hidden instead of going to the
                // backup folder.
                isRecover = true;
                // Restore to the original location when it was recorded
                for (int j = 0; j < oldPath.size(); j++) {
                    File oldNameFile = new File(oldPath.get(j));
                    String oldName = oldNameFile.getName();
                    if (appName.equals(oldName)) {
                        isRecover = false;
                        oldNameFile.getParentFile().mkdirs();
                        // A file already at the old path is not overwritten; the hidden file and
                        // its entry stay when it cannot be moved.
                        if (oldNameFile.exists() || !eachFile.renameTo(oldNameFile)) {
                            continue;
                        }
                        oldPath.remove(j);
                        preferenc.putListString("oldPath", oldPath);
                        ContentValues values = new ContentValues();
                        // A MediaStore row is added only when the restored name has one of the six
                        // video extensions; any other file is moved but not indexed.
                        if (oldName.endsWith(".mp4") || oldName.endsWith(".MP4") || oldName.endsWith(".3gp") || oldName.endsWith(".3GP") ||
                                oldName.endsWith(".mkv") || oldName.endsWith(".MKV")) {
                            eachFile.delete();
                            values.put(MediaStore.Video.VideoColumns.DATA, oldNameFile.getPath());
                            values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video");
                            // MediaStore keeps DATE_ADDED in seconds and DATE_TAKEN in
                            // milliseconds, hence the division by 1000 on one and not the other.
                            values.put(MediaStore.Video.VideoColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                            values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, System.currentTimeMillis());
                            getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                            getActivity().getContentResolver().notifyChange(Uri.parse("file://" + oldNameFile.getPath()), null);
                            Log.e(TAG, "UnLock Image Count: " + i);
                        }
                    } else {
                        Log.e(TAG, "doInBackground: no match imaggname" + appName);
                    }
                }
                // Otherwise move it to the backup folder
                if (isRecover) {
                    Log.e(TAG, "Recover File: " + i + "  " + patharraylist.get(i).path);
                    // The backup folder is "Gallery Backup" directly under the external storage
                    // root, and it is created when missing.
                    File newFolder = new File(Environment.getExternalStorageDirectory() + "/Gallery Backup");
                    if (!newFolder.exists()) {
                        newFolder.mkdirs();
                    }
                    File newFile = new File(newFolder + "/" + appName);
                    // The file keeps its name in the backup folder; it stays hidden rather than
                    // overwrite a file with the same name already there, or when the move fails.
                    if (newFile.exists() || !eachFile.renameTo(newFile)) {
                        continue;
                    }
                    eachFile.delete();

                    ContentValues values = new ContentValues();
                    if (appName.endsWith(".mp4") || appName.endsWith(".MP4") || appName.endsWith(".3gp") || appName.endsWith(".3GP") ||
                            appName.endsWith(".mkv") || appName.endsWith(".MKV")) {
                        values.put(MediaStore.Video.VideoColumns.DATA, newFile.getPath());
                        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/*");
                        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, System.currentTimeMillis());
                        getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        getActivity().getContentResolver().notifyChange(Uri.parse("file://" + newFile.getPath()), null);
                    }

                }
            }
            // refreshAdapter posts its work to the UI thread. The dismissed ProgressDialog is the
            // fragment field set up in unlockVideoDialog.
            refreshAdapter();
            progressDialog.dismiss();
            return null;
        }
    }

    /**
     * Stores the context used by toasts and by the task progress dialogs. Those dialogs need it
     * set before they are built.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    /**
     * PRIVATE_ALBUM_RESULT refreshes only on RESULT_OK, while REFRESH_RESULT refreshes for any
     * result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == PRIVATE_ALBUM_RESULT) {
            refreshAdapter();
        } else if (requestCode == REFRESH_RESULT) {
            refreshAdapter();
        }
    }


    /**
     * Redraws the current static adapter; the Boolean argument is ignored.
     */
    class RefreshData implements RefreshAdapterCallBack {

        @Override
        public void Refresh(Boolean sendHideImage) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the list sorted by the sort dialog and rebuilds the grid around it, with folders
     * moved first again. Because a new adapter has no click callbacks, the same handlers as in
     * onCreateView are registered here.
     */
    class sortCallBack implements SortingHideVideoCallBack {

        @Override
        public void Sorting(ArrayList<Image> imageArrayList) {
            // Copied into a new list, so hideVideo no longer shares an object with the list the
            // dialog passed in.
            hideVideo = new ArrayList<>();
            hideVideo.addAll(imageArrayList);
            // Stable sort, so the dialog's chosen order is kept within the folder group and within
            // the file group.
            getFirstHiddenAlbum();
            // Built over the new list, then sized for the current orientation, which needs adapter
            // to be set first.
            adapter = new HideVideoAdapter(getActivity(), getContext(), hideVideo);
            hideVideoGridView.setAdapter(adapter);
            orientationBasedUI(getResources().getConfiguration().orientation);
            intializeSortingCallBack();
            adapter.setItemClickCallback(new OnClickHideCallback<ArrayList<Image>, Integer, Boolean, View>() {
                @Override
                public void onClickCallBack(ArrayList<Image> arrayList, Integer postion, Boolean isPrivateAlbum, View view) {
                    sendHideImage = arrayList;
                    // Same rules as the click handler in onCreateView: toggle in selection mode,
                    // otherwise open only files with the six listed video extensions.
                    if (isSingleSelection) {
                        if (isPrivateAlbum) {
                            Toast.makeText(context, "isPrivateAlbum", Toast.LENGTH_SHORT).show();
                        } else {
                            selectSingleImage(sendHideImage, postion);
                        }
                    } else {
                        String selectedPath = sendHideImage.get(postion).path;
                        String extension = selectedPath.substring(selectedPath.lastIndexOf("."));
                        if (selectedPath.endsWith(".mp4") || selectedPath.endsWith(".MP4") || selectedPath.endsWith(".3gp") || selectedPath.endsWith(".3GP") ||
                                selectedPath.endsWith(".mkv") || selectedPath.endsWith(".MKV")) {
                            Intent intent = new Intent(getActivity(), VideoEditor.class);
                            intent.putExtra("imagePath", sendHideImage.get(postion).path);
                            intent.putExtra("totalimage", sendHideImage.size());
                            intent.putExtra("currenrtPosition", postion);
                            intent.putExtra("arrayType", "private");
                            intent.putExtra("activityname", "HideVideoFragment");
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onLongClickCallBack(ArrayList<Image> arrayList, Integer postion, Boolean isPrivateAlbum, View view) {
                    sendHideImage = arrayList;
                    if (isPrivateAlbum) {
                        Toast.makeText(context, "isPrivateAlbum", Toast.LENGTH_SHORT).show();
                    } else {
                        folderPath = sendHideImage.get(postion).folderPath;
                        visibleView();
                        selectSingleImage(sendHideImage, postion);
                    }
                }

                @Override
                public void onClickMore(ArrayList<Image> list, Integer integer, View view, Boolean aBoolean) {
                    morepopupWindow(list, integer, view);
                }
            });
        }


    }


}
