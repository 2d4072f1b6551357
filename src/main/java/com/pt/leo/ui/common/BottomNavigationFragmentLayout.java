/*
 * Hosts a BottomBarLayout child and shows one fragment per bottom item in a separate container,
 * swapping fragments as the selection changes. Callers must call setup, then add bar items and
 * tabs in matching order, because the bar's selected position is used directly as an index into
 * mTabs. Each selection goes through setCurrentFragment, which detaches the previous tab's
 * fragment and attaches or creates the new one in one transaction. Fragment transactions are only
 * built while the view is attached. On attach, fragments the manager already holds under the tab
 * tags are linked back to their tabs, and every one except the current tab's is detached.
 */
package com.pt.leo.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;
import com.pt.leo.R;
import com.pt.leo.ui.fragment.FragmentInfo;

import java.util.ArrayList;

public class BottomNavigationFragmentLayout extends FrameLayout {

    private final static boolean IS_DEBUG = false;

    public interface OnBottomItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int prePosition, int position);
    }


    /**
     * Tabs in bottom-item order; each entry caches its fragment once it has been created or found
     * by tag.
     */
    private final ArrayList<FragmentInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private BottomBarLayout mBottomBarLayout;
    private OnBottomItemSelectedListener mItemSelectedListener;
    /**
     * Set between attach and detach; while it is false, setCurrentFragment builds no transaction,
     * so selections made before attach change nothing in the fragment manager.
     */
    private boolean mAttached;

    public BottomNavigationFragmentLayout(@NonNull Context context) {
        this(context, null);
    }

    public BottomNavigationFragmentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationFragmentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain a BottomBarLayout with this id, otherwise the listener
        // call below fails on null.
        mBottomBarLayout = findViewById(R.id.bottom_navigation);
        mBottomBarLayout.setOnItemSelectedListener((bottomBarItem, prePosition, position) -> {
            // A null result means the position was out of range or unchanged, or the view is not
            // attached, so there is nothing to commit.
            FragmentTransaction transaction = setCurrentFragment(prePosition, position, null);
            if (transaction != null) {
                transaction.commit();
            }
            // The external listener is notified even when no fragment changed.
            if (mItemSelectedListener != null) mItemSelectedListener.onItemSelected(bottomBarItem, prePosition, position);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        // Fragments may already exist in the manager under the tab tags; the loop re-links each
        // tab to its existing fragment before the current one is shown.
        String currentTabTag = getCurrentTabTag();
        // Stays -1 when the current tab has no attached fragment, so setCurrentFragment sees a
        // change and attaches or creates it.
        int currentTab = -1;
        FragmentTransaction transaction = null;
        for (int i = 0, size = mTabs.size(); i < size; i++) {
            final FragmentInfo fragmentInfo = mTabs.get(i);
            fragmentInfo.fragment = mFragmentManager.findFragmentByTag(fragmentInfo.tag);
            // Example: with three tabs, current position 1 and all three fragments found attached,
            // tabs 0 and 2 are detached and currentTab becomes 1, so setCurrentFragment(1, 1, tx)
            // returns tx holding only those two detaches.
            if (fragmentInfo.fragment != null && !fragmentInfo.fragment.isDetached()) {
                if (fragmentInfo.tag.equals(currentTabTag)) {
                    currentTab = i;
                } else {
                    // Fragment not in the current tab, so detach it.
                    if (transaction == null) {
                        transaction = mFragmentManager.beginTransaction();
                    }
                    transaction.detach(fragmentInfo.fragment);
                }
            }
        }

        // The detaches and the attach or add share one transaction, which is executed immediately
        // instead of being left queued.
        FragmentTransaction transactionResult = setCurrentFragment(currentTab, getCurrentTabIndex(), transaction);
        if (transactionResult != null) {
            transactionResult.commit();
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttached = false;
    }

    /**
     * Must run before addTab and before the view attaches, since both use mFragmentManager.
     */
    public void setup(@NonNull Context context, @NonNull FragmentManager fragmentManager,
                      @NonNull int containerId) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
    }

    /**
     * Bar items pair with addTab entries by position, so the nth item selects the nth tab.
     */
    public void addBottomItem(BottomBarItem bottomBarItem) {
        mBottomBarLayout.addItem(bottomBarItem);
    }

    /**
     * The tag names the fragment in the manager; the class is instantiated through the fragment
     * factory only when the tab is first shown, and args become its arguments.
     */
    public void addTab(@NonNull String tag, @NonNull Class<?> clss, @Nullable Bundle args) {
        FragmentInfo info = new FragmentInfo(tag, clss, args);

        FragmentManager ft = mFragmentManager;
        if (mAttached) {
            // If this is being called after attachment, detach the fragment immediately, because it
            // associates with the `containerId`
            info.fragment = ft.findFragmentByTag(info.tag);
            if (info.fragment != null && !info.fragment.isDetached()) {
                FragmentTransaction fragmentTransaction = ft.beginTransaction();
                fragmentTransaction.detach(info.fragment);
                fragmentTransaction.commit();
            }
        }

        mTabs.add(info);
    }

    public void setCurrentTab(int index) {
        mBottomBarLayout.setCurrentItem(index);
    }

    public int getCurrentTabIndex() {
        return mBottomBarLayout.getCurrentItem();
    }

    public String getCurrentTabTag() {
        int index = getCurrentTabIndex();
        if (index >= 0 && index < mTabs.size()) {
            FragmentInfo info = mTabs.get(index);
            return info.tag;
        }
        return "";
    }

    public Fragment getCurrentFragment() {
        String tag = getCurrentTabTag();
        if (!TextUtils.isEmpty(tag)) {
            return mFragmentManager.findFragmentByTag(tag);
        }
        return null;
    }

    public void setBottomItemSelectedListener(OnBottomItemSelectedListener listener) {
        this.mItemSelectedListener = listener;
    }


    /**
     * Returns the given transaction untouched when currentIndex is out of range or equals
     * oldIndex, or when the view is not attached. Otherwise it detaches the old tab's fragment,
     * then attaches the new tab's cached fragment or creates and adds it. The caller commits the
     * result.
     */
    @Nullable
    private FragmentTransaction setCurrentFragment(int oldIndex, int currentIndex,
                                                   FragmentTransaction fragmentTransaction) {
        if (currentIndex < 0 || currentIndex >= mTabs.size()) {
            return fragmentTransaction;
        }
        if (currentIndex == oldIndex) {
            return fragmentTransaction;
        }
        FragmentInfo oldTab = null;
        if (oldIndex >= 0 && oldIndex < mTabs.size()) {
            oldTab = mTabs.get(oldIndex);
        }
        if (mAttached) {
            FragmentInfo info = mTabs.get(currentIndex);
            FragmentManager ft = mFragmentManager;
            if (fragmentTransaction == null) {
                fragmentTransaction = ft.beginTransaction();
            }
            // An oldIndex of -1, as passed from onAttachedToWindow, gives no old tab, so nothing
            // is detached here.
            if (oldTab != null && oldTab.fragment != null) {
                fragmentTransaction.detach(oldTab.fragment);
            }
            if (info != null) {
                if (info.fragment == null) {
                    // Only the first display of a tab creates its fragment; later selections
                    // reattach the same cached instance.
                    info.fragment = ft.getFragmentFactory().instantiate(mContext.getClassLoader(),
                            info.clss.getName());
                    info.fragment.setArguments(info.args);
                    fragmentTransaction.add(mContainerId, info.fragment, info.tag);
                } else {
                    fragmentTransaction.attach(info.fragment);
                }
            }
        }
        return fragmentTransaction;
    }


}
