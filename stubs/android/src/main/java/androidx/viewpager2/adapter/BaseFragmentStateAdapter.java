// Stands in for the app maker's fork of AndroidX viewpager2's FragmentStateAdapter
// (androidx.viewpager2.adapter.BaseFragmentStateAdapter, which adds getFragmentByPosition). Each page is a
// FrameLayout; the fragment of a position is created once, kept by position, added to the FragmentManager when
// its page is attached and its view put into that page. Only the current page's fragment is RESUMED, the others
// are held at STARTED, as in FragmentStateAdapter.
package androidx.viewpager2.adapter;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public abstract class BaseFragmentStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final FragmentManager fragmentManager;
    /**
     * Fragments stay in this map for every position ever attached and are never removed, nor is
     * their state saved, unlike AndroidX FragmentStateAdapter, which removes and saves a fragment
     * when its holder is recycled.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>();
    private final SparseArray<FrameLayout> containers = new SparseArray<>();
    private ViewPager2 viewPager;
    private int primaryPosition = RecyclerView.NO_POSITION;

    /**
     * Unlike AndroidX FragmentStateAdapter, this stub does not call setHasStableIds(true).
     */
    public BaseFragmentStateAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        this.fragmentManager = fragmentManager;
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                int index = fragments.indexOfValue(f);
                if (index >= 0) {
                    placeView(v, containers.get(fragments.keyAt(index)));
                }
            }
        }, false);
    }

    public abstract Fragment createFragment(int position);

    public Fragment getFragmentByPosition(int position) {
        return fragments.get(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        viewPager = (ViewPager2) recyclerView.getParent();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateMaxLifecycle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                updateMaxLifecycle();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setId(View.generateViewId());
        container.setSaveEnabled(false);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(container) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        FrameLayout container = (FrameLayout) holder.itemView;
        int stale = containers.indexOfValue(container);
        if (stale >= 0) {
            containers.removeAt(stale);
        }
        containers.put(position, container);
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = createFragment(position);
            fragments.put(position, fragment);
        }
        if (!fragment.isAdded()) {
            fragmentManager.beginTransaction().add(fragment, "f" + position)
                    .setMaxLifecycle(fragment, Lifecycle.State.STARTED).commitNow();
        } else if (fragment.getView() != null) {
            placeView(fragment.getView(), container);
        }
        updateMaxLifecycle();
    }

    private static void placeView(View view, FrameLayout container) {
        if (container == null || view.getParent() == container) {
            return;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view);
    }

    private void updateMaxLifecycle() {
        if (viewPager == null || fragmentManager.isStateSaved()
                || viewPager.getScrollState() != ViewPager2.SCROLL_STATE_IDLE) {
            return;
        }
        int position = viewPager.getCurrentItem();
        Fragment current = fragments.get(position);
        if (position == primaryPosition || current == null || !current.isAdded()) {
            return;
        }
        primaryPosition = position;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.valueAt(i);
            if (fragment.isAdded()) {
                transaction.setMaxLifecycle(fragment,
                        fragment == current ? Lifecycle.State.RESUMED : Lifecycle.State.STARTED);
            }
        }
        transaction.commitNow();
    }
}
