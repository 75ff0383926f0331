package com.elnoza.gallery.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoza.gallery.R;
import com.elnoza.gallery.model.Image;
import com.elnoza.gallery.network.ConnectivityReceiver;
import com.elnoza.gallery.utils.Utills;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

import ly.img.android.sdk.models.state.EditorLoadSettings;
import ly.img.android.sdk.models.state.EditorSaveSettings;
import ly.img.android.sdk.models.state.manager.SettingsList;
import ly.img.android.ui.activities.PhotoEditorBuilder;

/**
 * Base class for the gallery's activities, with the helpers BaseFragment gives fragments: font,
 * banner ads, sharing and the photo editor.
 */
public class BaseActivity extends AppCompatActivity {
    public static final int ACTIVITY_RESULT_SDK = 222;
    private Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/TITILLIUMWEB-SEMIBOLD.TTF");
    }

    /**
     * Walks the view tree recursively and sets the font on every TextView.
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
     * Shows and loads the banner only when online; offline, the banner is hidden.
     */
    public void showBannerAds(AdView adView) {
        if (ConnectivityReceiver.isConnected()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(getResources().getString(R.string.samsung1))
                    .addTestDevice(getResources().getString(R.string.mi))
                    .addTestDevice(getResources().getString(R.string.lenovo))
                    .addTestDevice(getResources().getString(R.string.oppo))
                    .build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    public void shareImage(ArrayList<Image> imgVideos) {
        share(imgVideos, "image/*", "Share Image");
    }

    protected void share(ArrayList<Image> items, String type, String title) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (int i = 0; i < items.size(); i++) {
            uris.add(Uri.fromFile(new File(items.get(i).path)));
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType(type);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(Intent.createChooser(shareIntent, title));
    }

    /**
     * Opens the photo editor on the image; it keeps the source and writes a new "IMG_" file into
     * the app folder.
     */
    public void startEditor(String path) {
        File imagefolder = new File(Utills.APP_FOLDER);
        imagefolder.mkdirs();
        SettingsList settingsList = new SettingsList();
        settingsList.getSettingsModel(EditorLoadSettings.class)
                .setImageSourcePath(path, true)
                .getSettingsModel(EditorSaveSettings.class)
                .setExportDir(imagefolder.getPath())
                .setExportPrefix("IMG_")
                .setSavePolicy(EditorSaveSettings.SavePolicy.KEEP_SOURCE_AND_CREATE_ALWAYS_OUTPUT);

        new PhotoEditorBuilder(this).setSettingsList(settingsList)
                .startActivityForResult(this, ACTIVITY_RESULT_SDK);
    }
}
