package com.elnoza.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoza.gallery.R;
import com.elnoza.gallery.fragment.FragmentHome;
import com.elnoza.gallery.utils.AdsClass;
import com.elnoza.gallery.utils.Preferenc;

/**
 * The launcher: a toolbar whose title and buttons the tabs drive, and FragmentHome below it.
 */
public class MainActivity extends BaseActivity {
    public static TextView toolbarTitle;
    public static ImageView btnSort;
    public static ImageView btnSelectAll;
    public static ImageView addAlbum;
    public static AdsClass adsClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // An unlocked vault (2) is locked again (1) whenever the app starts.
        Preferenc preferenc = new Preferenc(this);
        if (preferenc.getInt("isLockStatus", 0) == 2) {
            preferenc.putInt("isLockStatus", 1);
        }
        adsClass = new AdsClass(this);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        btnSort = toolbar.findViewById(R.id.btnSort);
        btnSelectAll = toolbar.findViewById(R.id.btnSelectAll);
        addAlbum = toolbar.findViewById(R.id.addAlbum);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText("Gallery");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_frame_layout, new FragmentHome()).commit();
        }
    }

    /**
     * Results of requests that a fragment started for the activity (the vault's photo editor) are
     * handed on to every fragment, down through the child fragment managers. Those of requests a
     * fragment started itself carry its index above the low 16 bits and reached it through super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >> 16 == 0) {
            handOnResult(getSupportFragmentManager(), requestCode, resultCode, data);
        }
    }

    private static void handOnResult(FragmentManager manager, int requestCode, int resultCode, Intent data) {
        for (Fragment fragment : manager.getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
            handOnResult(fragment.getChildFragmentManager(), requestCode, resultCode, data);
        }
    }
}
