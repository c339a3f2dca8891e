/*
 * Stand-in for com.kennyc.bottomsheet.menu.BottomSheetMenu (the bottom sheet library), which no
 * registry here serves. Own code written from the app's calls: a plain Menu whose items the
 * BottomSheet stand-in shows as rows.
 */
package com.kennyc.bottomsheet.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * A flat menu (no sub menus, no shortcuts) holding its items sorted by their order.
 */
public class BottomSheetMenu implements Menu {

    private final Context mContext;
    private final List<MenuItem> mItems = new ArrayList<>();

    public BottomSheetMenu(Context context) {
        mContext = context;
    }

    @Override
    public MenuItem add(CharSequence title) {
        return add(NONE, NONE, NONE, title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return add(NONE, NONE, NONE, mContext.getString(titleRes));
    }

    /**
     * Adds an item after every item whose order is not greater than the new one's.
     */
    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        BottomSheetMenuItem item = new BottomSheetMenuItem(mContext, groupId, itemId, order, title);
        int index = mItems.size();
        while (index > 0 && mItems.get(index - 1).getOrder() > order) {
            index--;
        }
        mItems.add(index, item);
        return item;
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return add(groupId, itemId, order, mContext.getString(titleRes));
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return null;
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller,
                                Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        return 0;
    }

    @Override
    public void removeItem(int id) {
        MenuItem item = findItem(id);
        if (item != null) {
            mItems.remove(item);
        }
    }

    @Override
    public void removeGroup(int groupId) {
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i).getGroupId() == groupId) {
                mItems.remove(i);
            }
        }
    }

    @Override
    public void clear() {
        mItems.clear();
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        for (MenuItem item : mItems) {
            if (item.getGroupId() == group) {
                item.setCheckable(checkable);
            }
        }
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        for (MenuItem item : mItems) {
            if (item.getGroupId() == group) {
                item.setVisible(visible);
            }
        }
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        for (MenuItem item : mItems) {
            if (item.getGroupId() == group) {
                item.setEnabled(enabled);
            }
        }
    }

    @Override
    public boolean hasVisibleItems() {
        for (MenuItem item : mItems) {
            if (item.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MenuItem findItem(int id) {
        for (MenuItem item : mItems) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public MenuItem getItem(int index) {
        return mItems.get(index);
    }

    /**
     * Nothing to close: the menu is only shown through a BottomSheet, which closes itself.
     */
    @Override
    public void close() {
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return false;
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        return false;
    }

    /**
     * Nothing to switch: the menu has no shortcuts.
     */
    @Override
    public void setQwertyMode(boolean isQwerty) {
    }
}
