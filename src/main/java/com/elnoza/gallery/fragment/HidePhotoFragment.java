/*
 * Shows hidden images and albums in a grid and lets the user open, select and unhide images,
 * delete them, hand them to share and wallpaper helpers, and rename, inspect or delete whole
 * albums. onCreateView loads the list into the static hideImage, applies the saved sort, moves
 * albums to the front and builds a HidePhotoAdapter whose callbacks handle taps, long presses and
 * the per-album menu. Selection lives in each Image's isSelected flag together with
 * isSingleSelection, countSelected and isSelectAll, and getSelected rebuilds the chosen items from
 * the flags on every call. File work runs in AsyncTasks that end in refreshAdapter, which reloads
 * the list and recreates the view. The fragment also sets listeners on MainActivity's static
 * select-all and sort buttons.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoza.gallery.R;
import com.elnoza.gallery.activity.ImageEditor;
import com.elnoza.gallery.activity.MainActivity;
import com.elnoza.gallery.adapter.HidePhotoAdapter;
import com.elnoza.gallery.callback.OnClickHideCallback;
import com.elnoza.gallery.callback.RefreshAdapterCallBack;
import com.elnoza.gallery.callback.SortingHideImageCallBack;
import com.elnoza.gallery.model.Image;
import com.elnoza.gallery.utils.FileUtils;
import com.elnoza.gallery.utils.LoginPreferenceManager;
import com.elnoza.gallery.utils.Preferenc;
import com.elnoza.gallery.utils.Utills;
import com.elnoza.gallery.view.SortingHideImageDialogue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import ly.img.android.sdk.models.state.EditorLoadSettings;
import ly.img.android.sdk.models.state.EditorSaveSettings;
import ly.img.android.sdk.models.state.manager.SettingsList;
import ly.img.android.ui.activities.PhotoEditorBuilder;

/**
 * The fragment is itself the click listener for the four icons of the bottom bar, wired in
 * findView and handled in onClick.
 */
public class HidePhotoFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "HidePhotoFragment";
    /**
     * Request code passed to the photo editor in startEditor; onActivityResult acts on it only
     * with RESULT_OK and a non-null RESULT_IMAGE_PATH extra.
     */
    private int ACTIVITY_RESULT_SDK = 222;
    /**
     * Request code for which onActivityResult refreshes the grid whatever the result code, cancel
     * included.
     */
    private int REFRESH_RESULT = 555;
    /**
     * Request code for a document-tree grant: on RESULT_OK the read and write grant is made
     * persistent, and the unlock confirmation opens again when something is still selected.
     */
    private int GRANT_PERMISSION = 333;
    /**
     * Request code whose RESULT_OK reloads the grid.
     */
    private int PRIVATE_ALBUM_RESULT = 444;

    private GridView hidePhotoGridView;
    private RelativeLayout hintNoHideImageLayout;
    /**
     * Albums and images on screen, public and static so the list outlives a single fragment
     * instance. Each Image's isSelected flag is the selection, and refresh or sorting replaces the
     * whole list object rather than editing it.
     */
    public static ArrayList<Image> hideImage;
    private LinearLayout bottomControlLayout;
    private ImageView editIc, deleteIc, setWallpaperIc, shareIc;
    private Typeface typeface;
    private Context context;
    /**
     * True while in selection mode, where taps toggle items instead of opening them; it stays true
     * for any number of selected items above zero, not only one.
     */
    private boolean isSingleSelection = false;
    /**
     * Number of selected items, kept by selectSingleImage and selectAll; when a toggle brings it
     * to 0 or below, selection mode ends.
     */
    private int countSelected = 0;
    private ProgressDialog progressDialog;
    private FloatingActionButton unlokButton;
    /**
     * The list the adapter passed with the latest tap or long press; positions from the adapter
     * index into this list.
     */
    public static ArrayList<Image> sendHideImage;
    /**
     * Public and static like hideImage, and replaced by each refresh and each sort, so a reference
     * taken earlier can point to an adapter no longer shown.
     */
    public static HidePhotoAdapter adapter;
    /**
     * True after select-all; the select-all button reads it to choose between deselectAll and
     * selectAll.
     */
    private boolean isSelectAll = false;
    private RefreshAdapterCallBack refreshAdapterCallBack;
    private Activity activity;
    private Preferenc preferenc;
    private SortingHideImageCallBack sortingHideImageCallBack;
    /**
     * Folder of the item whose long press started selection mode.
     */
    private String folderPath;

    public static HidePhotoFragment newInstance() {
        return new HidePhotoFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.hide_photo_fragment, container, false);
        // Preferenc is read for isLockStatus by the select-all and sort buttons, and by
        // UnLockImage for the oldPath list.
        preferenc = new Preferenc(getActivity());
        // One typeface loaded from assets and reused for the titles and buttons of every dialog
        // this fragment builds.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/TITILLIUMWEB-SEMIBOLD.TTF");

        // Views are bound first because the lines below read hintNoHideImageLayout,
        // hidePhotoGridView and unlokButton.
        findView(view);

        // An empty list shows the hint instead of the grid and also hides the unlock button.
        hideImage = getHideImageFiles(getActivity());
        if (hideImage.size() >= 1) {
            hintNoHideImageLayout.setVisibility(View.GONE);
            hidePhotoGridView.setVisibility(View.VISIBLE);
        } else {
            hidePhotoGridView.setVisibility(View.GONE);
            unlokButton.setVisibility(View.GONE);
            hintNoHideImageLayout.setVisibility(View.VISIBLE);
        }
        // Applies the sort name and sort type stored in LoginPreferenceManager to the freshly
        // loaded list, so the last chosen order holds after a reload.
        new SortingHideImageDialogue(getActivity(), hideImage, sortingHideImageCallBack).Sorting(LoginPreferenceManager.GetStringData(getActivity(), SortingHideImageDialogue.SortingName), LoginPreferenceManager.GetStringData(getActivity(), SortingHideImageDialogue.SortingType));

        // Creates the callback that the sort button's dialog reports to; the button can only be
        // tapped after this has run.
        sortingCallBack();

        // Albums go first; Collections.sort is stable, so the order just applied is kept within
        // the albums and within the images.
        getFirstHiddenAlbum();
        adapter = new HidePhotoAdapter(getActivity(), getContext(), hideImage);
        hidePhotoGridView.setAdapter(adapter);
        // Runs after the adapter exists, because orientationBasedUI sets the cell width only when
        // adapter is non-null.
        orientationBasedUI(getResources().getConfiguration().orientation);

        adapter.setItemClickCallback(new OnClickHideCallback<ArrayList<Image>, Integer, Boolean, View>() {
            @Override
            public void onClickCallBack(ArrayList<Image> imageArrayList, Integer postion, Boolean isPrivateAlbum, View view) {
                sendHideImage = imageArrayList;
                if (isSingleSelection) {
                    if (isPrivateAlbum) {
                        Toast.makeText(context, "isPrivateAlbum", Toast.LENGTH_SHORT).show();
                    } else {

                        selectSingleImage(sendHideImage, postion);
                    }
                } else {
                    String format = sendHideImage.get(postion).path;
                    // The path needs a dot: with none, lastIndexOf gives -1 and substring throws.
                    String extensions = format.substring(format.lastIndexOf("."));
                    // Only the JPEG, PNG and GIF endings written all in lower or all in upper case
                    // pass; a mixed case such as .Jpg falls to the log branch.
                    if (format.endsWith(".jpg") || format.endsWith(".JPG")
                            || format.endsWith(".jpeg") || format.endsWith(".JPEG")
                            || format.endsWith(".png") || format.endsWith(".PNG")
                            || format.endsWith(".gif") || format.endsWith(".GIF")) {

                        // ImageEditor receives the tapped path, the list size and the position,
                        // plus arrayType private and the caller name; the extra keys are spelled
                        // as they stand here, so the reading side must use the same strings.
                        Intent topimage = new Intent(getActivity(), ImageEditor.class);
                        topimage.putExtra("imagePath", sendHideImage.get(postion).path);
                        topimage.putExtra("totalimage", sendHideImage.size());
                        topimage.putExtra("currenrtPosition", postion);
                        topimage.putExtra("arrayType", "private");
                        topimage.putExtra("activityname", "HidePhotoFragment");
                        startActivity(topimage);
                    } else {
                        // Other endings are only logged and nothing opens.
                        Log.e(TAG, "other format: " + format);
                    }
                }

            }

            @Override
            public void onLongClickCallBack(ArrayList<Image> imageArrayList, Integer position, Boolean isPrivateAlbum, View view) {
                sendHideImage = imageArrayList;
                if (!isPrivateAlbum) {
                    folderPath = sendHideImage.get(position).folderPath;
                    visibleView();
                    selectSingleImage(sendHideImage, position);
                }

            }

            @Override
            public void onClickMore(final ArrayList<Image> imageArrayList, final Integer postion, View v, Boolean isPrivateAlbum) {
                // Opens the album menu with details, rename and delete for this item's folder.
                morepopupWindow(imageArrayList, postion, v);
            }
        });


        unlokButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlocking needs at least one selected item; the count comes from a fresh scan of
                // the flags.
                if (getSelected().size() > 0) {
                    unlockImageDialog();
                } else {
                    Toast.makeText(getActivity(), "Select photo", Toast.LENGTH_SHORT).show();
                }
            }
        });

        MainActivity.btnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An isLockStatus of 0 or 1 blocks the action with a message, and any other value
                // lets it go on; the sort button below makes the same check.
                int isLock = preferenc.getInt("isLockStatus", 0);
                if (isLock == 0) {
                    Toast.makeText(context, "Please Set Security!!", Toast.LENGTH_SHORT).show();

                } else if (isLock == 1) {
                    Toast.makeText(context, "Please Enter Passcode!!", Toast.LENGTH_SHORT).show();

                } else {
                    // isSelectAll picks the direction, so a second tap clears everything even if
                    // some items were toggled off by hand in between.
                    if (isSelectAll) {
                        deselectAll();
                        MainActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
                    } else {
                        // Select-all on an empty list only shows a message, so selection mode is
                        // never entered with nothing to pick.
                        if (hideImage.size() >= 1) {
                            selectAll();
                            MainActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected));
                        } else {
                            Toast.makeText(context, "No Photos Found!!", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });


        MainActivity.btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int isLock = preferenc.getInt("isLockStatus", 0);
                if (isLock == 0) {
                    Toast.makeText(context, "Please Set Security!!", Toast.LENGTH_SHORT).show();

                } else if (isLock == 1) {
                    Toast.makeText(context, "Please Enter Passcode!!", Toast.LENGTH_SHORT).show();

                } else {
                    if (hideImage.size() >= 1) {
                        // The dialog gets the list and sortingHideImageCallBack, whose Sorting
                        // method replaces hideImage and the adapter.
                        new SortingHideImageDialogue(getActivity(), hideImage, sortingHideImageCallBack).ShowSortingDialogue();
                    } else {
                        Toast.makeText(context, "No Photos Found!!", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });


        // The RefreshData callback only redraws the current adapter; it does not reload files.
        intializeRefreshAdapter();

        setMyFont((ViewGroup) view.findViewById(R.id.rootview));
        facebookads();
        return view;
    }

    /**
     * Builds the popup from private_popup_menu in a MyPopupMenu-themed context and shows it
     * through MenuPopupHelper so the item icons are forced visible, anchored at the end of v. The
     * listener set on popup handles the clicks, and each case works on the folder of the item at
     * postion.
     */
    private void morepopupWindow(final ArrayList<Image> imageArrayList, final Integer postion, View v) {
        Context wrapper = new ContextThemeWrapper(getActivity(), R.style.MyPopupMenu);
        final PopupMenu popup = new PopupMenu(wrapper, v);
        popup.getMenuInflater()
                .inflate(R.menu.private_popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_details:
                        getAlbumDetailDialog(imageArrayList, postion);
                        break;
                    case R.id.menu_rename:
                        renameAlbum(imageArrayList, postion);
                        break;
                    case R.id.menu_delete:
                        deleteImageAlbum(imageArrayList, postion);
                        break;
                }
                // Returns true for any item, so the click counts as handled even for ids with no
                // case.
                return true;
            }
        });
        MenuPopupHelper menuHelper = new MenuPopupHelper(getContext(), (MenuBuilder) popup.getMenu(), v);
        menuHelper.setForceShowIcon(true);
        menuHelper.setGravity(Gravity.END);
        menuHelper.show();
    }

    /**
     * Shows the name, path, total image size, item count and time of the item at postion, all read
     * from disk when the dialog opens.
     */
    private void getAlbumDetailDialog(final ArrayList<Image> imageArrayList, final Integer postion) {
        final Dialog detailAlbumDialog = new Dialog(getActivity(), R.style.ThemeWithCorners);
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
        File f = new File(imageArrayList.get(postion).getFolderPath());
        // list() is null when the folder cannot be listed, and the size then stays 0.
        String[] list = f.list();
        long totalsize = 0;
        if (list != null) {
            for (String fileName : list) {
                File file = new File(f + "/" + fileName);
                if (file.exists()) {
                    String path = file.getPath();
                    String name = path.substring(path.lastIndexOf("/") + 1);
                    // Only image endings add to the total. Example: a.jpg of 1000 bytes, b.png of
                    // 500 and c.txt of 200 give 1500.
                    if (name.endsWith(".jpg") || name.endsWith(".JPG")
                            || name.endsWith(".jpeg") || name.endsWith(".JPEG")
                            || name.endsWith(".png") || name.endsWith(".PNG")
                            || name.endsWith(".gif") || name.endsWith(".GIF")) {
                        totalsize += file.length();
                    }
                }
            }
        }

        // The time shown comes from the item's own path, not the folder; for a missing file
        // lastModified returns 0.
        long lastModified = new File(imageArrayList.get(postion).path).lastModified();
        Date date = new Date(lastModified);

        txtAlbumName.setText(imageArrayList.get(postion).folderName + "");
        txtAlbumPath.setText(imageArrayList.get(postion).folderPath);
        txtAlbumSize.setText(FileUtils.convertToHumanReadableSize(getActivity(), totalsize));
        // The item count comes from getSubFile().size() on the model, so it can differ from the
        // files counted on disk above.
        txtAlbumItem.setText(imageArrayList.get(postion).getSubFile().size() + " Files.");
        txtAlbumCreatedOn.setText(date + "");

        btnCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailAlbumDialog.dismiss();
            }
        });

        detailAlbumDialog.show();
    }

    /**
     * Prefills the current album name; the rename itself runs in RenamePhotoAlbum off the UI
     * thread.
     */
    private void renameAlbum(final ArrayList<Image> imageArrayList, final Integer postion) {
        final Dialog dialog = new Dialog(activity, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rename_dialog);
        dialog.setCancelable(true);
        TextView txtTitle_pass_write = (TextView) dialog.findViewById(R.id.txtTitle);
        txtTitle_pass_write.setTypeface(typeface);
        final EditText edt = (EditText) dialog.findViewById(R.id.edit1);
        edt.setText(imageArrayList.get(postion).folderName);
        edt.setTypeface(typeface);
        Button btnDoneRename = (Button) dialog.findViewById(R.id.btnDoneRename);
        btnDoneRename.setTypeface(typeface);
        btnDoneRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed name is checked, so a name made only of spaces renames nothing.
                if (edt.getText().toString().trim().length() > 0) {
                    String name = edt.getText().toString().trim();
                    // The dialog closes at once while the task runs, and the task's own progress
                    // dialog covers the work.
                    new RenamePhotoAlbum(imageArrayList, postion, name).execute();
                    dialog.dismiss();
                }
            }
        });
        Button btnCancelRename = (Button) dialog.findViewById(R.id.btnCancelRename);
        btnCancelRename.setTypeface(typeface);
        btnCancelRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks for confirmation before DeletePhotoAlbum removes the files of the item's folder;
     * cancelling only closes the dialog.
     */
    private void deleteImageAlbum(final ArrayList<Image> imageArrayList, final Integer postion) {
        final Dialog deletAlbumDialog = new Dialog(activity, R.style.ThemeWithCorners);
        deletAlbumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deletAlbumDialog.setContentView(R.layout.delete_image_album_dialog);
        deletAlbumDialog.setTitle("Delete Image");
        deletAlbumDialog.setCancelable(true);
        TextView txtTitle_pass_write = (TextView) deletAlbumDialog.findViewById(R.id.txtTitle);
        txtTitle_pass_write.setTypeface(typeface);
        TextView exithint1 = (TextView) deletAlbumDialog.findViewById(R.id.exithint1);
        exithint1.setTypeface(typeface);
        Button _deletebtn = (Button) deletAlbumDialog.findViewById(R.id.btndeleteimage);
        _deletebtn.setTypeface(typeface);
        _deletebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DeletePhotoAlbum(imageArrayList, postion).execute();
                deletAlbumDialog.dismiss();
            }
        });
        Button _cancelBtn = (Button) deletAlbumDialog.findViewById(R.id.btncanceldelete);
        _cancelBtn.setTypeface(typeface);
        _cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletAlbumDialog.dismiss();
            }
        });
        deletAlbumDialog.show();
    }

    /**
     * Sorts the static list in place with albums before images. Boolean.compare(rhs, lhs) reverses
     * the natural false-before-true order: for an album lhs and an image rhs it returns
     * compare(false, true) = -1, so the album comes first.
     */
    private void getFirstHiddenAlbum() {
        Collections.sort(hideImage, new Comparator<Image>() {
            @Override
            public int compare(Image lhs, Image rhs) {
                return Boolean.compare(rhs.isDirectory, lhs.isDirectory);
            }
        });
    }

    /**
     * Binds the views of the inflated layout; the four icons of the bottom bar share this
     * fragment's onClick.
     */
    private void findView(View view) {
        hidePhotoGridView = view.findViewById(R.id.grid_view_private_photo_album);
        hintNoHideImageLayout = view.findViewById(R.id.hintNoHideImageLayout);
        bottomControlLayout = view.findViewById(R.id.bottomControlLayout);
        unlokButton = view.findViewById(R.id.btnImageUnloackButton);
        editIc = view.findViewById(R.id.edit_ic);
        deleteIc = view.findViewById(R.id.delete_ic);
        setWallpaperIc = view.findViewById(R.id.setWallpaper_ic);
        shareIc = view.findViewById(R.id.share_ic);

        editIc.setOnClickListener(this);
        deleteIc.setOnClickListener(this);
        setWallpaperIc.setOnClickListener(this);
        shareIc.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each action rescans the flags through getSelected; edit and wallpaper need exactly one
        // item, delete and share at least one.
        switch (view.getId()) {
            case R.id.edit_ic:

                // Only JPEG and PNG go to the editor, so a GIF is skipped without any message.
                if (getSelected().size() == 1) {
                    String format = getSelected().get(0).path;
                    String extensions = format.substring(format.lastIndexOf("."));
                    if (format.endsWith(".jpg") || format.endsWith(".JPG")
                            || format.endsWith(".jpeg") || format.endsWith(".JPEG")
                            || format.endsWith(".png") || format.endsWith(".PNG")) {
                        startEditor(getSelected().get(0).path);
                    }
                } else {
                    Toast.makeText(getActivity(), "Select Single Image.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.delete_ic:
                if (getSelected().size() >= 1) {
                    // Opens a confirmation dialog; nothing is deleted until its delete button is
                    // pressed.
                    deleteImage();
                } else {
                    Toast.makeText(getActivity(), "Select Image.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.setWallpaper_ic:
                if (getSelected().size() == 1) {
                    setImageWallpaper(getSelected().get(0).path);
                } else {
                    Toast.makeText(getActivity(), "Select Single Image.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share_ic:
                if (getSelected().size() >= 1) {
                    shareImage(getSelected());
                } else {
                    Toast.makeText(getActivity(), "Select Image.", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }


    /**
     * The editor keeps the source image and always writes a new file into the app folder, with
     * names starting with "IMG_". The result comes back through onActivityResult with
     * ACTIVITY_RESULT_SDK: the request is started from the host activity, which hands its results
     * on to its fragments.
     */
    public void startEditor(String path) {
        File imagefolder = new File(Utills.APP_FOLDER);
        // mkdirs returns false when the folder already exists; the result is not needed, only the
        // folder.
        imagefolder.mkdirs();
        SettingsList settingsList = new SettingsList();
        settingsList.getSettingsModel(EditorLoadSettings.class)
                .setImageSourcePath(path, true)
                .getSettingsModel(EditorSaveSettings.class)
                .setExportDir(imagefolder.getPath())
                .setExportPrefix("IMG_")
                .setSavePolicy(EditorSaveSettings.SavePolicy.KEEP_SOURCE_AND_CREATE_ALWAYS_OUTPUT
                );

        new PhotoEditorBuilder(getActivity()).setSettingsList(settingsList)
                .startActivityForResult(getActivity(), ACTIVITY_RESULT_SDK);
    }

    /**
     * Confirmation dialog for deleting the selected images; its delete button clears the selection
     * state and runs deleteSelected on the UI thread.
     */
    private void deleteImage() {
        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_image_dialog);
        dialog.setTitle("Delete Image");
        dialog.setCancelable(true);

        TextView txtTitle_pass_write = (TextView) dialog.findViewById(R.id.txtTitle);
        txtTitle_pass_write.setTypeface(typeface);

        TextView exithint1 = (TextView) dialog.findViewById(R.id.exithint1);
        exithint1.setTypeface(typeface);

        Button _deletebtn = (Button) dialog.findViewById(R.id.btndeleteimage);
        _deletebtn.setTypeface(typeface);
        _deletebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection ends with the delete, so the rebuilt list opens outside selection
                // mode, as after an unlock.
                isSelectAll = false;
                isSingleSelection = false;
                countSelected = 0;
                // Only the counters and modes were reset, not the isSelected flags, so
                // deleteSelected still finds the chosen items.
                deleteSelected();
                dialog.dismiss();
            }
        });

        Button _cancelBtn = (Button) dialog.findViewById(R.id.btncanceldelete);
        _cancelBtn.setTypeface(typeface);
        _cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Deletes the selected files and their MediaStore rows, then recreates the view so
     * onCreateView reloads the list from disk. It runs on the UI thread without a progress dialog.
     */
    public void deleteSelected() {
        // getSelected already returns a new list; this copy holds the same Image objects.
        ArrayList<Image> arrayList = new ArrayList<>(getSelected());
        for (int pos = 0; pos < arrayList.size(); pos++) {
            File file = new File(arrayList.get(pos).path);
            try {
                // File.delete reports failure by returning false, which is ignored; the catch only
                // sees runtime exceptions such as a SecurityException.
                file.delete();
                Log.e(TAG, "deleteSelected: " + file);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (int pos = 0; pos < arrayList.size(); pos++) {


            File file = new File(arrayList.get(pos).path);

            // Rows are matched by the exact DATA path string, one delete per selected file.
            getActivity().getContentResolver().delete(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?",
                    new String[]{file.getPath()}
            );
        }

        // Detaching and reattaching destroys and rebuilds this fragment's view, so the grid and
        // hideImage come back fresh from onCreateView.
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor's result carries the new file's path; the scanner broadcast asks the system
        // to index that file, and the selection is cleared afterwards.
        if ((resultCode == Activity.RESULT_OK) && requestCode == ACTIVITY_RESULT_SDK) {
            String path = data.getStringExtra("RESULT_IMAGE_PATH");
            if (path != null) {
                File file = new File(path);
                Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(file);
                mediaScannerIntent.setData(contentUri);
                getActivity().sendBroadcast(mediaScannerIntent);
                Toast.makeText(getActivity(), "Image Save on: " + path, Toast.LENGTH_LONG).show();
                deselectAll();

            }
        } else if ((resultCode == Activity.RESULT_OK) && requestCode == GRANT_PERMISSION) {
            Uri treeUri = data.getData();
            // Only the read and write grant bits of the returned intent are kept, and
            // takePersistableUriPermission keeps the tree access across restarts.
            final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getActivity().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
            if (getSelected().size() > 0) {
                unlockImageDialog();
            } else {
                Toast.makeText(getActivity(), "Select photo", Toast.LENGTH_SHORT).show();
            }
        } else if ((resultCode == Activity.RESULT_OK) && requestCode == PRIVATE_ALBUM_RESULT) {
            refreshAdapter();
        } else if (requestCode == REFRESH_RESULT) {
            refreshAdapter();
        }
    }


    /**
     * Moves the selected hidden files back out, either to the path recorded for the same file name
     * in the oldPath preference list or, when no name matches, to a Gallery Backup folder on
     * external storage. Each move that goes through adds a MediaStore row for the new path.
     */
    public class UnLockImage extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog;
        ArrayList<Image> patharraylist = new ArrayList<>();
        private boolean isRecover = true;

        public UnLockImage(ArrayList<Image> getSelected) {
            // The progress dialog is built in the constructor, so on the thread that creates the
            // task, which is the UI thread in unlockImageDialog.
            progressDialog = new ProgressDialog(getActivity());
            // The task keeps the passed list; its Image objects are the same ones held in
            // hideImage.
            this.patharraylist = getSelected;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // oldPath entries are full paths, but only their file names are compared with the
            // hidden file's name, so two hidden files with the same name match the same entry.
            ArrayList<String> tempPath = preferenc.getListString("oldPath");
            for (int p = 0; p < patharraylist.size(); p++) {
                File file = new File(patharraylist.get(p).path);
                String name = file.getName();

                // isRecover turns false as soon as any entry's name matches, even when that move
                // is then skipped, so such a file never falls back to the backup folder.
                isRecover = true;
                for (int j = 0; j < tempPath.size(); j++) {
                    File oldPath = new File(tempPath.get(j));
                    String oldname = oldPath.getName();

                    if (name.equals(oldname)) {
                        isRecover = false;
                        ContentValues contentValues = new ContentValues();
                        if (oldname.endsWith(".jpg") || oldname.endsWith(".JPG") || oldname.endsWith(".jpeg")
                                || oldname.endsWith(".JPEG") || oldname.endsWith(".png") || oldname.endsWith(".PNG")
                                || oldname.endsWith(".gif") || oldname.endsWith(".GIF")) {
                            // Recreates the original folder in case it was removed while the file
                            // was hidden.
                            oldPath.getParentFile().mkdirs();
                            // A file already at the old path is not overwritten; the hidden file
                            // and its entry stay when it cannot be moved.
                            if (oldPath.exists() || !file.renameTo(oldPath)) {
                                // This continue goes on to the next oldPath entry, not the next
                                // file.
                                continue;
                            }
                            // The matched entry is dropped and the list is saved again right after
                            // each file that moves.
                            tempPath.remove(j);
                            preferenc.putListString("oldPath", tempPath);
                            // The rename has succeeded, so the source path no longer exists for
                            // this delete.
                            file.delete();
                            contentValues.put(MediaStore.MediaColumns.DATA, oldPath.getPath());
                            contentValues.put(MediaStore.Files.FileColumns.MIME_TYPE, "image/*");
                            // DATE_TAKEN is set to the unhide time, in milliseconds.
                            contentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                            getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                            getActivity().getContentResolver().notifyChange(Uri.parse("file://" + oldPath.getPath()), null);
                            Log.e(TAG, "UnLock Image Count: " + p);
                        }
                    }
                }
                // No original location recorded: move the file into the backup folder
                if (isRecover) {
                    Log.e(TAG, "Recover File: " + p + "  " + patharraylist.get(p).path);
                    // Files with no recorded location go to Gallery Backup under the external
                    // storage root; a file of the same name already there leaves the hidden file
                    // in place.
                    File newDir = new File(Environment.getExternalStorageDirectory() + "/Gallery Backup");
                    if (!newDir.exists()) {
                        newDir.mkdirs();
                    }
                    File myFile = new File(newDir + "/" + name);
                    if (myFile.exists() || !file.renameTo(myFile)) {
                        // Here continue moves on to the next selected file.
                        continue;
                    }
                    file.delete();

                    ContentValues contentValues = new ContentValues();
                    if (name.endsWith(".jpg") || name.endsWith(".JPG") || name.endsWith(".jpeg")
                            || name.endsWith(".JPEG") || name.endsWith(".png") || name.endsWith(".PNG")
                            || name.endsWith(".gif") || name.endsWith(".GIF")) {

                        contentValues.put(MediaStore.MediaColumns.DATA, myFile.getPath());
                        contentValues.put(MediaStore.Files.FileColumns.MIME_TYPE, "image/*");
                        // MediaStore keeps DATE_ADDED in seconds and DATE_TAKEN in milliseconds,
                        // hence the division: 90000 ms becomes 90.
                        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                        contentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                        getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        getActivity().getContentResolver().notifyChange(Uri.parse("file://" + myFile.getPath()), null);
                    }
                }
            }
            // refreshAdapter posts its work to the UI thread, and Dialog.dismiss posts itself to
            // the dialog's thread when called from another, so both work from doInBackground.
            refreshAdapter();
            progressDialog.dismiss();

            return null;
        }
    }

    /**
     * Confirmation for unhiding; it uses the same button ids as the delete dialogs, so the button
     * named _deletebtn here starts the unlock.
     */
    private void unlockImageDialog() {

        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.unlock_image_dialog);
        dialog.setTitle("Delete Image");
        dialog.setCancelable(true);

        TextView txtTitle_pass_write = (TextView) dialog.findViewById(R.id.txtTitle);
        txtTitle_pass_write.setTypeface(typeface);

        TextView exithint1 = (TextView) dialog.findViewById(R.id.exithint1);
        exithint1.setTypeface(typeface);

        Button _deletebtn = (Button) dialog.findViewById(R.id.btndeleteimage);
        _deletebtn.setTypeface(typeface);
        _deletebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As in deleteImage, only the modes and the counter are reset; the flags stay, so
                // getSelected still returns the chosen items for the task.
                isSelectAll = false;
                isSingleSelection = false;
                countSelected = 0;
                new UnLockImage(getSelected()).execute();
                dialog.dismiss();
            }
        });

        Button _cancelBtn = (Button) dialog.findViewById(R.id.btncanceldelete);
        _cancelBtn.setTypeface(typeface);
        _cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }


    /**
     * Deletes every entry of the chosen item's folder together with its MediaStore row, then the
     * folder itself once it is empty, and refreshes the grid.
     */
    private class DeletePhotoAlbum extends AsyncTask<String, String, String> {
        /**
         * Built from context when the task is created, on the UI thread.
         */
        private ProgressDialog progressDialog = new ProgressDialog(context);
        private int postion;

        private ArrayList<Image> arrayList = new ArrayList<>();

        public DeletePhotoAlbum(ArrayList<Image> imageArrayList, Integer postion) {
            this.arrayList = imageArrayList;
            this.postion = postion;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute already runs on the UI thread, so runOnUiThread runs this block at
            // once.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage("Loading...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });
        }

        @Override
        protected String doInBackground(String... path) {
            String imageFolderPath = arrayList.get(postion).folderPath;
            File file = new File(imageFolderPath);
            try {
                // list() is null for a path that is not a readable folder, and then nothing is
                // deleted.
                String[] children = file.list();
                if (children != null) {
                    for (String child : children) {
                        String paths = file.getPath() + "/" + child;
                        File childFile = new File(file.getPath() + "/" + child);
                        // Every existing child is deleted whatever its type; a non-empty subfolder
                        // fails to delete and stays.
                        if (childFile.exists()) {
                            Log.e(TAG, "Delete Album Inside Image : " + childFile.getPath());
                            childFile.delete();
                            activity.getContentResolver().delete(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Images.Media.DATA + "=?",
                                    new String[]{paths}
                            );
                        }
                    }
                    // The folder is removed only when a new listing shows no entries left; the
                    // catch below covers list() returning null at this point.
                    if (file.list().length <= 0) {
                        file.delete();
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected void onPostExecute(String a) {
            // onPostExecute runs on the UI thread: refresh the grid, then close the spinner.
            refreshAdapter();
            progressDialog.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Portrait shows 3 columns and landscape 6, with the cell width set to the screen width
     * divided by the same count. Example: 1080 px wide in portrait gives 360 px cells, and 1920 px
     * in landscape gives 320 px.
     */
    private void orientationBasedUI(int orientation) {
        final WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // The width goes only to an existing adapter, while the column count is set either way.
        if (adapter != null) {
            final int width;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = metrics.widthPixels / 3;
            } else {
                width = metrics.widthPixels / 6;
            }
            adapter.setLayoutParams(width);
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            hidePhotoGridView.setNumColumns(3);
        } else {
            hidePhotoGridView.setNumColumns(6);
        }

    }


    /**
     * Flips one item's flag and keeps countSelected in step. Example: select two items (count 2),
     * then deselect both (1, then 0); at 0 selection mode ends and the action controls hide.
     * Callers pass only non-album items.
     */
    public void selectSingleImage(ArrayList<Image> imageArrayList, int postion) {
        // Any call switches to selection mode, even when this toggle deselects; the check below
        // switches it off again at zero.
        isSingleSelection = true;
        imageArrayList.get(postion).isSelected = !imageArrayList.get(postion).isSelected;
        if (imageArrayList.get(postion).isSelected) {
            countSelected++;
        } else {
            countSelected--;
        }
        adapter.notifyDataSetChanged();
        if (countSelected <= 0) {
            isSingleSelection = false;
            isSelectAll = false;
            hideView();
        }

    }

    /**
     * Selection-mode controls: the bottom action bar and the unlock button appear, and
     * MainActivity's add-album button is hidden.
     */
    private void visibleView() {
        unlokButton.setVisibility(View.VISIBLE);
        bottomControlLayout.setVisibility(View.VISIBLE);
        MainActivity.addAlbum.setVisibility(View.GONE);
        MainActivity.btnSelectAll.setVisibility(View.VISIBLE);
        MainActivity.btnSort.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the bottom bar and the unlock button; select-all and sort stay visible and add-album
     * stays hidden, as in visibleView.
     */
    private void hideView() {
        bottomControlLayout.setVisibility(View.GONE);
        unlokButton.setVisibility(View.GONE);
        MainActivity.btnSelectAll.setVisibility(View.VISIBLE);
        MainActivity.addAlbum.setVisibility(View.GONE);
        MainActivity.btnSort.setVisibility(View.VISIBLE);
    }


    /**
     * Clears the flag on every item, albums included, and resets all three selection fields before
     * hiding the controls.
     */
    private void deselectAll() {
        for (int i = 0; i < hideImage.size(); i++) {
            hideImage.get(i).isSelected = false;
        }
        countSelected = 0;
        isSingleSelection = false;
        Log.e(TAG, "deselectAll: 215 " + isSingleSelection);

        isSelectAll = false;
        hideView();
        adapter.notifyDataSetChanged();


    }

    /**
     * Selects every image, enters selection mode and shows the action controls.
     */
    private void selectAll() {
        int size = hideImage.size();
        for (int i = 0; i < size; i++) {
            // Albums are skipped, and countSelected counts only the items now selected, so
            // deselecting them one by one brings it down to 0.
            if (!hideImage.get(i).isDirectory) {
                hideImage.get(i).isSelected = true;
            }

        }
        countSelected = getSelected().size();
        isSingleSelection = true;
        isSelectAll = true;
        visibleView();
        adapter.notifyDataSetChanged();

    }


    /**
     * Builds a new list on each call by scanning hideImage in its current order, so callers that
     * call it several times rescan each time.
     */
    private ArrayList<Image> getSelected() {
        ArrayList<Image> selectedItems = new ArrayList<>();
        for (int i = 0; i < hideImage.size(); i++) {
            if (hideImage.get(i).isSelected) {
                selectedItems.add(hideImage.get(i));
            }
        }
        return selectedItems;
    }

    /**
     * Renames an album by moving (copy, then delete) its image files into a sibling folder with
     * the new name and adding MediaStore rows for the new paths. The target folder is created
     * only when there is at least one existing child.
     */
    public class RenamePhotoAlbum extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog = new ProgressDialog(context);
        private int postion;
        private ArrayList<Image> arrayList = new ArrayList<>();
        private String newAlbumName;

        public RenamePhotoAlbum(ArrayList<Image> imageArrayList, Integer postion, String newAlbumName) {
            this.arrayList = imageArrayList;
            this.postion = postion;
            this.newAlbumName = newAlbumName;
        }

        @Override
        protected void onPreExecute() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage("Loading...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The new folder sits beside the old one. Example: Hidden/Trip renamed to Beach gives
            // Hidden/Beach.
            final File old = new File(arrayList.get(postion).folderPath);
            final String newPath = old.getParent();
            // If the new name equals the old one, newPathFolder is the same folder, every newChild
            // already exists and nothing moves.
            final File newPathFolder = new File(newPath + "/" + newAlbumName);

            String[] files = old.list();
            if (files != null) {
                for (String file : files) {
                    String oldName = file;
                    File oldChild = new File(old + "/" + oldName);
                    File newChild = new File(newPathFolder + "/" + oldName);

                    if (oldChild.exists()) {
                        String extension = FileUtils.getExtension(oldChild);
                        // mkdirs repeats for each existing child but only creates the folder the
                        // first time.
                        newPathFolder.mkdirs();
                        // The result of getExtension is checked with endsWith, so only image files
                        // move and other files stay in the old folder.
                        if (extension.endsWith("jpg") || extension.endsWith("JPG")
                                || extension.endsWith("jpeg") || extension.endsWith("JPEG")
                                || extension.endsWith("png") || extension.endsWith("PNG")
                                || extension.endsWith("gif") || extension.endsWith("GIF")) {
                            try {
                                // A photo whose name the target album already holds stays, so
                                // that file is not overwritten.
                                if (!newChild.exists() && FileUtils.copyFile(oldChild, newChild).exists()) {
                                    // The original is deleted only after the copy reports an
                                    // existing target file, so a failed copy leaves it in place.
                                    oldChild.delete();
                                    ContentValues contentValues = new ContentValues();
                                    // The new row gets the rename time as DATE_TAKEN, in
                                    // milliseconds.
                                    contentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                                    contentValues.put(MediaStore.MediaColumns.DATA, newChild.getPath());
                                    activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            if (old.list() == null) {
                old.delete();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The refresh reloads hideImage from disk, so the moved files appear under the new
            // album.
            refreshAdapter();
            progressDialog.dismiss();
        }
    }


    /**
     * Posts the reload to the UI thread so the tasks can call it from a background thread. The
     * detach/attach commit is queued, so onCreateView later builds a fresh view, list and adapter
     * with click callbacks; the lines after it update the current grid in the meantime and reset
     * the select-all icon to unselected.
     */
    private void refreshAdapter() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getFragmentManager().beginTransaction().detach(HidePhotoFragment.this).attach(HidePhotoFragment.this).commit();
                hideImage = getHideImageFiles(getActivity());
                getFirstHiddenAlbum();
                adapter = new HidePhotoAdapter(getActivity(), getContext(), hideImage);
                hidePhotoGridView.setAdapter(adapter);
                orientationBasedUI(getResources().getConfiguration().orientation);
                MainActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
            }
        });
    }

    private void intializeRefreshAdapter() {
        refreshAdapterCallBack = new RefreshData();
    }

    /**
     * Refresh ignores its argument and only redraws the current adapter's items.
     */
    class RefreshData implements RefreshAdapterCallBack {
        @Override
        public void Refresh(Boolean refreshAdapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // context backs the toasts and the progress dialogs of DeletePhotoAlbum and
        // RenamePhotoAlbum.
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The support Fragment's onAttach(Context) calls this variant too, so activity is set;
        // renameAlbum, deleteImageAlbum and the album tasks use it.
        this.activity = activity;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    private void sortingCallBack() {
        sortingHideImageCallBack = new sortCallBack();
    }

    /**
     * Receives the list sorted by SortingHideImageDialogue and makes it the grid's contents.
     */
    class sortCallBack implements SortingHideImageCallBack {

        @Override
        public void Sorting(ArrayList<Image> listHiddenList) {
            // A new list is made, so hideImage is a different list object from the one the dialog
            // passed in.
            hideImage = new ArrayList<>();
            hideImage.addAll(listHiddenList);
            // Albums go first again, with the chosen order kept inside each group.
            getFirstHiddenAlbum();

            adapter = new HidePhotoAdapter(getActivity(), getContext(), hideImage);
            hidePhotoGridView.setAdapter(adapter);
            orientationBasedUI(getResources().getConfiguration().orientation);

            // The new adapter gets the same tap, long-press and menu handlers as the one built in
            // onCreateView, so a change to those handlers must be made in both places.
            adapter.setItemClickCallback(new OnClickHideCallback<ArrayList<Image>, Integer, Boolean, View>() {
                @Override
                public void onClickCallBack(ArrayList<Image> imageArrayList, Integer postion, Boolean isPrivateAlbum, View view) {
                    sendHideImage = imageArrayList;
                    // As in onCreateView, a tap in selection mode toggles an image and only shows
                    // a toast for an album.
                    if (isSingleSelection) {
                        if (isPrivateAlbum) {
                            Toast.makeText(context, "isPrivateAlbum", Toast.LENGTH_SHORT).show();
                        } else {

                            selectSingleImage(sendHideImage, postion);
                        }
                    } else {
                        String format = sendHideImage.get(postion).path;
                        // The same precondition holds here: a path without a dot makes substring
                        // throw.
                        String extensions = format.substring(format.lastIndexOf("."));
                        if (format.endsWith(".jpg") || format.endsWith(".JPG")
                                || format.endsWith(".jpeg") || format.endsWith(".JPEG")
                                || format.endsWith(".png") || format.endsWith(".PNG")
                                || format.endsWith(".gif") || format.endsWith(".GIF")) {

                            Intent topimage = new Intent(getActivity(), ImageEditor.class);
                            topimage.putExtra("imagePath", sendHideImage.get(postion).path);
                            topimage.putExtra("totalimage", sendHideImage.size());
                            topimage.putExtra("currenrtPosition", postion);
                            topimage.putExtra("arrayType", "private");
                            topimage.putExtra("activityname", "HidePhotoFragment");
                            startActivity(topimage);
                        } else {
                            Log.e(TAG, "onClickCallBack: ");
                        }
                    }

                }

                @Override
                public void onLongClickCallBack(ArrayList<Image> imageArrayList, Integer position, Boolean isPrivateAlbum, View view) {
                    sendHideImage = imageArrayList;
                    if (!isPrivateAlbum) {
                        // Long presses on albums are ignored here too, so selection mode only
                        // starts from an image.
                        folderPath = sendHideImage.get(position).folderPath;
                        visibleView();
                        selectSingleImage(sendHideImage, position);
                    }

                }

                @Override
                public void onClickMore(final ArrayList<Image> imageArrayList, final Integer postion, View v, Boolean isPrivateAlbum) {
                    morepopupWindow(imageArrayList, postion, v);
                }
            });
        }
    }
}
