/*
 * Wraps a ViewPager and a material TabLayout found among its inflated children, filling the pager
 * from a list of FragmentInfo and linking the tabs to it. setup needs the views that
 * onFinishInflate looks up, and in one pass it builds the adapter, the listeners, the tab icons
 * and the scale values. Tab selection and page scrolling both feed updateTabStatus, which either
 * animates a tab view or scales it directly between two scales read from dimension resources.
 * Remote icons are loaded with Glide into targets kept in a list that onDestroy later notifies.
 */
package com.pt.leo.ui.common;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.tabs.TabLayout;
import com.pt.leo.R;
import com.pt.leo.ui.fragment.FragmentInfo;
import com.pt.leo.util.MyLog;

import java.util.ArrayList;
import java.util.List;

public class PagerTabLayout extends LinearLayout {

    /**
     * Created on the first setup call and reused on later calls, which only swap its FragmentInfo
     * list.
     */
    private DefaultPagerAdapter mPagerAdapter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * When false, updateTabStatus returns at once, so neither the animators nor the scroll scaling
     * touch the tabs.
     */
    private boolean mHasTabAnimation = true;
    /**
     * Reset by each setup and set by addTabIcon once a tab has an icon URL; it picks the icon or
     * the text animator resources.
     */
    private boolean mHasIcon = false;
    /**
     * Read from dimension resources at the end of setup; these are the two ends of the linear
     * scale used while scrolling.
     */
    private float mTabScaleNormal;
    private float mTabScaleSelected;
    /**
     * Created lazily; holds every Glide target started by getDrawable so that onDestroy can reach
     * them.
     */
    private List<SimpleTarget<Drawable>> mSimpleTargets;

    /**
     * Both listeners are created and registered only once, even if setup runs again, so their
     * callbacks don't stack.
     */
    private TabLayout.BaseOnTabSelectedListener mBaseOnTabSelectedListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public static final String ICON_LOCAL_TAG = "local:"; // icon url前面是 "local:" 则表示本地drawable

    public PagerTabLayout(Context context) {
        super(context);
    }

    public PagerTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both views must be children with these ids, because the other methods dereference them
        // without null checks.
        mViewPager = findViewById(R.id.view_pager);
        mTabLayout = findViewById(R.id.tabs);
    }

    public void addOnPageChangeListener(@NonNull ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    public ViewPager getInnerViewPager() {
        return mViewPager;
    }

    /**
     * currentPosition should be a valid page index; it sets the pager's page and decides which
     * icon tab is not dimmed.
     */
    public void setup(@NonNull FragmentManager fm, @NonNull List<FragmentInfo> fragments,
		int currentPosition, boolean hasTabAnimation) {
        mHasTabAnimation = hasTabAnimation;
        mHasIcon = false;

        if (mPagerAdapter == null) {
            mPagerAdapter = new DefaultPagerAdapter(getContext(), fm);
        }

        mPagerAdapter.setFragmentInfo(fragments);
        mViewPager.setAdapter(mPagerAdapter);
        // The limit equals the page count, so every page stays in range of the current one and
        // scrolling tears none of them down.
        mViewPager.setOffscreenPageLimit(fragments.size());
        addTabChangeListener();
        mViewPager.setCurrentItem(currentPosition, false);

        // Rebuilds the tabs from the adapter's getPageTitle values, so addTabIcon has to come
        // after this to find any tabs.
        mTabLayout.setupWithViewPager(mViewPager);

        addTabIcon(fragments, currentPosition);

        mTabLayout.setSmoothScrollingEnabled(false);
        // Fixed tabs share the width; scrollable tabs are centred.
        mTabLayout.setTabGravity(mTabLayout.getTabMode() == TabLayout.MODE_FIXED ?
                TabLayout.GRAVITY_FILL :
                TabLayout.GRAVITY_CENTER);

        TypedValue outValue = new TypedValue();
        // The value is read as a raw float rather than as a scaled dimension.
        getContext().getResources().getValue(R.dimen.feed_tab_scale_normal, outValue, false);
        mTabScaleNormal = outValue.getFloat();
        getContext().getResources().getValue(R.dimen.feed_tab_scale_selected, outValue, false);
        mTabScaleSelected = outValue.getFloat();
    }

	/**
	 * Walks the tabs in order and stops at the first FragmentInfo with an empty icon URL, which
	 * leaves that tab and all later ones as text tabs; fragments needs at least as many entries as
	 * there are tabs.
	 */
	private void addTabIcon(@NonNull List<FragmentInfo> fragments, int currentPosition) {
		final int tabCount = mTabLayout.getTabCount();
		for (int i = 0; i < tabCount; i++) {
			FragmentInfo fragmentInfo = fragments.get(i);
			String iconUrl = fragmentInfo.iconUrl;
			if (TextUtils.isEmpty(iconUrl)) {
				return;
			}

			mHasIcon = true;

			// A prefixed URL such as "local:123" gives "123", which is used as a drawable resource
			// id; with no prefix the result is null and the URL goes to Glide.
			String resId = isLocal(iconUrl);
			if (TextUtils.isEmpty(resId)) {
				getDrawable(iconUrl, mTabLayout.getTabAt(i));
			} else {
				// Integer.parseInt throws NumberFormatException if the text after the prefix is
				// not a decimal integer.
				mTabLayout.getTabAt(i).setIcon(Integer.parseInt(resId));
			}

			if (i != currentPosition) {
				// Icon tabs other than the current one start dimmed to 40% opacity.
				mTabLayout.getTabAt(i).view.setAlpha(0.4f);
			}

			mTabLayout.getTabAt(i).setCustomView(R.layout.my_tab_layout);
		}
	}

    /**
     * Returns the text between the leading prefix and any later copy of it, or null when the URL
     * doesn't start with the prefix.
     */
    private String isLocal(String url) {
        if (url.startsWith(ICON_LOCAL_TAG)) {
            String split[] = url.split(ICON_LOCAL_TAG);
            return split[1];
        }
        return null;
    }

	/**
	 * 获取取到图片
	 */
	public void getDrawable(String url, final TabLayout.Tab tab) {
		// The icon is set from a posted Runnable, so setIcon runs later from the view's UI-thread
		// queue rather than inside Glide's callback.
		SimpleTarget<Drawable> simpleTarget = new SimpleTarget<Drawable>() {

			@Override
			public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
				PagerTabLayout.this.post(new Runnable() {
					@Override
					public void run() {
						final Drawable drawable = resource;
						tab.setIcon(drawable);
					}
				});
			}
		};
		if (mSimpleTargets == null) {
			mSimpleTargets = new ArrayList<>();
		}
		// Each call adds one target; onDestroy later notifies all of them.
		mSimpleTargets.add(simpleTarget);

		// Glide.with(this) ties the request to the lifecycle of this view's host.
		Glide.with(this).load(url).into(simpleTarget);
	}

    private void changeTabTextStyle(TextView textView, Typeface typeface, int textcolor) {
        textView.setTypeface(typeface);
        textView.setTextColor(textcolor);
    }

    private void addTabChangeListener() {
        if (mBaseOnTabSelectedListener == null) {
            mBaseOnTabSelectedListener = new TabLayout.BaseOnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Text-only tabs get a text custom view on their first selection and then bold
                    // black text; icon tabs keep their look.
                    if (tab.getIcon() == null) {
                        if (tab.getCustomView() == null) {
                            tab.setCustomView(R.layout.my_tab_layout_text);
                        }

                        TextView textView = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                        changeTabTextStyle(textView, Typeface.DEFAULT_BOLD, getResources().getColor(R.color.black));
                    }
                    // Keeps the pager in step without a smooth scroll, since the tab was picked
                    // directly.
                    mViewPager.setCurrentItem(tab.getPosition(), false);
                    // An animated select transition, unlike the scroll path, which sets the scale
                    // directly.
                    updateTabStatus(getContext(), tab.view, true, true, 1.0f);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    updateTabStatus(getContext(), tab.view, false, true, 1.0f);

                    // The icon and text custom layouts are both searched for android.R.id.text1
                    // here.
                    if (tab.getCustomView() != null) {
                        TextView textView = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                        changeTabTextStyle(textView, Typeface.DEFAULT, getResources().getColor(R.color.black_50_transparent));
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // No animation and a ratio of 1, so the reselected tab snaps straight to the
                    // selected scale.
                    updateTabStatus(getContext(), tab.view, true, false, 1.0f);
                }
            };
            mTabLayout.addOnTabSelectedListener(mBaseOnTabSelectedListener);
        }

        if (mOnPageChangeListener == null) {
            mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // As the offset runs from 0 to 1, the current tab's ratio falls from 1 to 0
                    // while the next tab's ratio rises, so the two scales cross over. For example,
                    // with scales 1.0 and 1.2 at offset 0.25 the current tab gets 1.15 and the
                    // next tab 1.05.
                    updateTabStatus(getContext(), mTabLayout.getTabAt(position).view, false, false, positionOffset);

                    // The last page has no following tab to grow.
                    if (position + 1 < mTabLayout.getTabCount()) {
                        updateTabStatus(getContext(), mTabLayout.getTabAt(position + 1).view, true, false, positionOffset);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        }
    }

    /**
     * hasAnim chooses between starting an inflated AnimatorSet and setting the scale directly from
     * startRatio.
     */
    private void updateTabStatus(Context context, View view, boolean fullyVisible, boolean hasAnim, float startRatio) {
        if (view == null || !mHasTabAnimation) {
            return;
        }

        if (hasAnim) {
            AnimatorSet animator;
            if (mHasIcon) {
                // A fresh AnimatorSet is inflated on each call; the icon variants apply once any
                // tab has an icon.
                animator = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                        fullyVisible ? R.animator.tab_select_icon_anim : R.animator.tab_unselect_icon_anim);
            } else {
                animator = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                        fullyVisible ? R.animator.tab_select_anim : R.animator.tab_unselect_anim);
            }
            animator.setTarget(view);
            animator.start();
        } else {
            // An offset outside 0 to 1 counts as 1, which gives the full selected scale or the
            // full normal scale.
            if (startRatio < 0 || startRatio > 1) {
                startRatio = 1;
            }

            float ratio = fullyVisible ? startRatio : 1.0f - startRatio;
            float scale = mTabScaleNormal + (mTabScaleSelected - mTabScaleNormal) * ratio;
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    public void setCurrentItem(int position) {
        mViewPager.setCurrentItem(position, false);
    }

    /**
     * Passes the destroy callback on to each Glide target collected by getDrawable; the list
     * itself is kept.
     */
    public void onDestroy() {
        if (mSimpleTargets != null) {
            for (int i = 0; i < mSimpleTargets.size(); i++) {
                if (mSimpleTargets.get(i) != null) {
                    mSimpleTargets.get(i).onDestroy();
                }
            }
        }
    }

    /**
     * Caches each page's fragment in its FragmentInfo and takes the page count, the titles and the
     * arguments from the caller's list.
     */
    public static class DefaultPagerAdapter extends FragmentStatePagerAdapter {

        private static final String TAG = "DefaultPagerAdapter";
        private final Context mContext;
        private final FragmentManager mFragmentManager;
        /**
         * Stored by reference, not copied; it is null until setFragmentInfo runs, and until then
         * getCount reports 0.
         */
        private List<FragmentInfo> mFragmentInfos;

        public DefaultPagerAdapter(@NonNull Context context, @NonNull FragmentManager fm) {
            super(fm);
            mContext = context;
            mFragmentManager = fm;
        }

        public void setFragmentInfo(List<FragmentInfo> fragmentInfos) {
            mFragmentInfos = fragmentInfos;
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            // Reuses the cached fragment if there is one; otherwise it instantiates
            // fragmentInfo.clss by name through the manager's FragmentFactory. The arguments are
            // set again on every call.
            FragmentInfo fragmentInfo = mFragmentInfos.get(position);
            if (fragmentInfo.fragment == null) {
                MyLog.d(TAG + " getItem new: " + position);
                fragmentInfo.fragment = mFragmentManager.getFragmentFactory().instantiate(mContext.getClassLoader(), fragmentInfo.clss.getName());
            } else {
                MyLog.d(TAG + " getItem old: " + position);
            }
            fragmentInfo.fragment.setArguments(fragmentInfo.args);
            return fragmentInfo.fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
            MyLog.d(TAG + " destroyItem: " + position);
            FragmentInfo fragmentInfo = mFragmentInfos.get(position);
            // Clearing the cache makes the next getItem for this position build a new fragment
            // instead of reusing the destroyed one.
            fragmentInfo.fragment = null;
        }

        @Override
        public int getCount() {
            return mFragmentInfos != null ? mFragmentInfos.size() : 0;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // These titles become the tab labels when setupWithViewPager runs.
            return mFragmentInfos.get(position).title;
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            return super.saveState();
        }

        @Override
        public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
            super.restoreState(state, loader);
        }
    }
}
