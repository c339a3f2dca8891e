/*
 * Stand-in for com.kennyc.bottomsheet.BottomSheetListener (the bottom sheet library), which no
 * registry here serves. Own code written from the app's calls.
 */
package com.kennyc.bottomsheet;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MenuItem;

/**
 * Told when a BottomSheet shows, when one of its rows is tapped and when it closes.
 */
public interface BottomSheetListener {

    /**
     * The sheet closed without a row being chosen (back key, a tap outside, or dismiss()).
     */
    int DISMISS_EVENT_MANUAL = 0;

    /**
     * The sheet closed because a row was tapped.
     */
    int DISMISS_EVENT_ITEM_SELECTED = 1;

    void onSheetShown(@NonNull BottomSheet bottomSheet, @Nullable Object object);

    void onSheetItemSelected(@NonNull BottomSheet bottomSheet, MenuItem item, @Nullable Object object);

    /**
     * @param dismissEvent DISMISS_EVENT_MANUAL or DISMISS_EVENT_ITEM_SELECTED
     */
    void onSheetDismissed(@NonNull BottomSheet bottomSheet, @Nullable Object object, int dismissEvent);
}
