/*
 * Builds the home screen with a bottom navigation bar whose photo, video and private tabs swap
 * FragmentPhoto, FragmentVideo or FragmentPrivate into frame_layout, starting with photos.
 * tabSelected remembers the open tab so that reselecting it does nothing. showPrivate flips
 * between 0 and 1 as the panel button hides or reveals the private tab. On view creation it also
 * shows MainActivity's add-album button, asks MainActivity.adsClass for an interstitial, and
 * applies a font to the menu titles. An animated hint image is shown once, tracked by a
 * preference.
 */
package com.elnoza.gallery.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.elnoza.gallery.R;
import com.elnoza.gallery.activity.MainActivity;
import com.elnoza.gallery.utils.CustomTypefaceSpan;
import com.elnoza.gallery.utils.Preferenc;
import com.elnoza.gallery.view.BottomNavigationViewHelper;

public class FragmentHome extends BaseFragment implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = "FragmentHome";
    private View rootView;

    private BottomNavigationView bottomNavigationView;
    private ImageView btnOpenPanel;
    /**
     * 0 while the private tab is hidden and 1 while it is shown; it starts at 0 to match the hide
     * done in onCreateView.
     */
    private int showPrivate;
    /**
     * 0 for photo, 1 for video, 2 for private; it starts at 0 because the photo fragment is
     * committed first.
     */
    private int tabSelected = 0;
    private ImageView helpImageView;
    private Animation zoomAnimation;
    /**
     * Shadows the inherited field of the same name; only this copy is set in onCreateView.
     */
    private Preferenc preferenc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // addAlbum is a static view on MainActivity and is used without a null check, so it must
        // already exist when this view is created.
        MainActivity.addAlbum.setVisibility(View.VISIBLE);
        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }
        preferenc = new Preferenc(getActivity());
        btnOpenPanel = rootView.findViewById(R.id.btnOpenPanel);
        bottomNavigationView = (BottomNavigationView) rootView.findViewById(R.id.navigation);
        helpImageView = rootView.findViewById(R.id.imgHintImageview);
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        // The private tab starts hidden and appears only after the panel button is pressed.
        hideBottomNavigationItem(R.id.action_private, bottomNavigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_photo:
                        // The guard skips reselection, so tapping the current tab does not replace
                        // its fragment again.
                        if (tabSelected != 0) {
                            tabSelected = 0;
                            MainActivity.toolbarTitle.setText("Gallery");
                            FragmentPhoto fragmentPhoto = FragmentPhoto.newInstance();
                            openTab(fragmentPhoto);
                        }

                        break;
                    case R.id.action_video:
                        if (tabSelected != 1) {
                            tabSelected = 1;
                            MainActivity.toolbarTitle.setText("Videos");
                            FragmentVideo fragmentVideo = FragmentVideo.newInstance();
                            openTab(fragmentVideo);
                        }

                        break;
                    case R.id.action_private:
                        if (tabSelected != 2) {
                            tabSelected = 2;
                            MainActivity.toolbarTitle.setText("Private");
                            FragmentPrivate fragmentPrivate = FragmentPrivate.newInstance();
                            openTab(fragmentPrivate);
                        }

                        break;
                }

                // Returning true for every id marks the tapped item as selected in the bar.
                return true;
            }
        });
        applyFontToMenuItem(bottomNavigationView.getMenu());
        // The photo fragment is committed first to match tabSelected starting at 0; the activity's
        // fragment manager places it in the activity's frame_layout.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, FragmentPhoto.newInstance());
        transaction.commit();
        btnOpenPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles between the two states, swapping the panel icon and the private tab's
                // visibility together.
                if (showPrivate == 0) {
                    showPrivate = 1;
                    btnOpenPanel.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_pannel));
                    showBottomNavigationItem(R.id.action_private, bottomNavigationView);
                } else if (showPrivate == 1) {
                    showPrivate = 0;
                    btnOpenPanel.setImageDrawable(getResources().getDrawable(R.drawable.ic_open_pannel));
                    hideBottomNavigationItem(R.id.action_private, bottomNavigationView);
                }
            }
        });
        // The hint shows while the stored value equals the empty string. Writing no straight away
        // means it shows on only one view creation, even if it is never tapped.
        if (preferenc.getString("oneTimeRecover").equals("")) {
            helpImageView.setVisibility(View.VISIBLE);
            preferenc.putString("oneTimeRecover", "no");
            zoomAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_out);
            helpImageView.startAnimation(zoomAnimation);
        } else {
            helpImageView.setVisibility(View.GONE);
        }

        // Tapping the hint stops its zoom animation before hiding it, so it does not keep running
        // on a gone view.
        helpImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helpImageView.clearAnimation();
                helpImageView.setVisibility(View.GONE);

            }
        });
        return rootView;
    }

    /**
     * Replaces whatever is in frame_layout without adding to the back stack, so Back does not
     * return to the previous tab; the commit runs asynchronously.
     */
    public void openTab(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment);
        transaction.commit();
    }

    public void hideBottomNavigationItem(int positionItem, BottomNavigationView view) {
        // The item itself is hidden: the bar resets its item views from the menu on every change.
        view.getMenu().findItem(positionItem).setVisible(false);
    }

    /**
     * Counterpart of hideBottomNavigationItem, used by the panel button when showPrivate becomes
     * 1.
     */
    public void showBottomNavigationItem(int positionItem, BottomNavigationView view) {
        view.getMenu().findItem(positionItem).setVisible(true);
    }


    /**
     * Wraps each menu title in a SpannableString with a CustomTypefaceSpan over its full length,
     * then sets it back as the title. The font is reloaded from assets on every iteration.
     */
    private void applyFontToMenuItem(Menu menu) {

        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/TITILLIUMWEB-SEMIBOLD.TTF");

            SpannableString mNewTitle = new SpannableString(menuItem.getTitle());
            CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", font);
            mNewTitle.setSpan(typefaceSpan, 0, mNewTitle.length(), 10);
            menuItem.setTitle(mNewTitle);
        }
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Required by NavigationView.OnNavigationItemSelectedListener; returning false means the item
     * is not displayed as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return false;
    }
}
