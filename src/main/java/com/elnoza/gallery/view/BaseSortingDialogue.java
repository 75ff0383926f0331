package com.elnoza.gallery.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import com.elnoza.gallery.R;
import com.elnoza.gallery.model.Image;
import com.elnoza.gallery.utils.LoginPreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * What the four sort dialogues share: the dialog (layout sorting_dialogue), saving the choice
 * under the subclass's preference keys and sorting the list in place. Saved values: SortingName
 * is one of BY_NAME, BY_DATE, BY_SIZE, BY_COUNT; SortingType is ASCENDING or DESCENDING.
 */
abstract class BaseSortingDialogue<T> {
    static final String BY_NAME = "name";
    static final String BY_DATE = "date";
    static final String BY_SIZE = "size";
    static final String BY_COUNT = "count";
    static final String ASCENDING = "ascending";
    static final String DESCENDING = "descending";

    /** Radio button ids of the layout, in the order of SORT_BY and ORDERS. */
    private static final String[] SORT_BY = {BY_NAME, BY_DATE, BY_SIZE, BY_COUNT};
    /**
     * Each ids array must have the same length and order as its values array; check and indexOf
     * map between them by position.
     */
    private static final int[] SORT_BY_IDS = {R.id.radioSortName, R.id.radioSortDate, R.id.radioSortSize, R.id.radioSortCount};
    private static final String[] ORDERS = {ASCENDING, DESCENDING};
    private static final int[] ORDER_IDS = {R.id.radioSortAscending, R.id.radioSortDescending};

    private final Activity activity;
    private final ArrayList<T> list;
    private final String nameKey;
    private final String typeKey;
    /**
     * False hides the count button, and Sorting ignores a saved count choice.
     */
    private final boolean withCount;

    BaseSortingDialogue(Activity activity, ArrayList<T> list, String nameKey, String typeKey, boolean withCount) {
        this.activity = activity;
        this.list = list;
        this.nameKey = nameKey;
        this.typeKey = typeKey;
        this.withCount = withCount;
    }

    /** The item's name, compared without case. */
    abstract String name(T item);

    /** The item's last-modified time (BY_DATE), size in bytes (BY_SIZE) or item count (BY_COUNT). */
    abstract long number(T item, String sortBy);

    /** Hands the sorted list to the callback, when there is one. */
    abstract void sorted(ArrayList<T> list);

    /**
     * Shows the choice saved last (name, ascending when none); OK saves the new choice and sorts.
     */
    public void ShowSortingDialogue() {
        final Dialog dialog = new Dialog(activity, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sorting_dialogue);
        dialog.setCancelable(true);
        final RadioGroup sortBy = dialog.findViewById(R.id.radioGroupSortBy);
        final RadioGroup order = dialog.findViewById(R.id.radioGroupSortOrder);
        // GONE rather than INVISIBLE, so the hidden button takes no space in the group.
        dialog.findViewById(R.id.radioSortCount).setVisibility(withCount ? View.VISIBLE : View.GONE);
        check(sortBy, SORT_BY, SORT_BY_IDS, LoginPreferenceManager.GetStringData(activity, nameKey));
        check(order, ORDERS, ORDER_IDS, LoginPreferenceManager.GetStringData(activity, typeKey));

        dialog.findViewById(R.id.btnSortOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked the id is -1, and indexOf falls back to index 0: BY_NAME
                // here, ASCENDING below.
                String name = SORT_BY[indexOf(SORT_BY_IDS, sortBy.getCheckedRadioButtonId())];
                String type = ORDERS[indexOf(ORDER_IDS, order.getCheckedRadioButtonId())];
                LoginPreferenceManager.SaveStringData(activity, nameKey, name);
                LoginPreferenceManager.SaveStringData(activity, typeKey, type);
                // The choice is saved first, so it is kept even if sorting or the callback throws.
                Sorting(name, type);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnSortCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sorts the list in place by the key in sortBy (BY_NAME, BY_DATE, ...) in the order in type
     * (ASCENDING / DESCENDING), then hands it on. Empty values, or a choice these items do not have (count for images), leave the
     * list as it is.
     */
    public void Sorting(final String sortBy, String type) {
        // A count choice saved by the album dialogue reaches image dialogues through the shared
        // keys, and is rejected here.
        boolean known = Arrays.asList(SORT_BY).contains(sortBy) && (withCount || !BY_COUNT.equals(sortBy));
        if (known && !TextUtils.isEmpty(type)) {
            Comparator<T> comparator = new Comparator<T>() {
                @Override
                public int compare(T lhs, T rhs) {
                    if (BY_NAME.equals(sortBy)) {
                        return name(lhs).compareToIgnoreCase(name(rhs));
                    }
                    // Long.compare avoids the overflow that subtracting two dates or sizes could
                    // cause.
                    return Long.compare(number(lhs, sortBy), number(rhs, sortBy));
                }
            };
            // Collections.sort is stable. Equal items keep their relative order in both
            // directions, because the reversed comparator still returns 0 for them.
            Collections.sort(list, DESCENDING.equals(type) ? Collections.reverseOrder(comparator) : comparator);
        }
        // The callback runs even when the list was left unsorted.
        sorted(list);
    }

    private static void check(RadioGroup group, String[] values, int[] ids, String saved) {
        // An empty or unknown saved value leaves the group as the layout sets it.
        int index = Arrays.asList(values).indexOf(saved);
        if (index >= 0) {
            group.check(ids[index]);
        }
    }

    private static int indexOf(int[] ids, int id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        // An id that is not in the array also maps to 0, the first value.
        return 0;
    }

    /**
     * Sort keys of Image entries: the name, and the date and size of the file at path (for a
     * hidden album entry, its first file).
     */
    abstract static class ForImages extends BaseSortingDialogue<Image> {

        ForImages(Activity activity, ArrayList<Image> list, String nameKey, String typeKey) {
            super(activity, list, nameKey, typeKey, false);
        }

        @Override
        String name(Image image) {
            return image.name;
        }

        @Override
        long number(Image image, String sortBy) {
            // A missing file gives 0 for both the date and the size.
            File file = new File(image.path);
            return BY_DATE.equals(sortBy) ? file.lastModified() : file.length();
        }
    }
}
