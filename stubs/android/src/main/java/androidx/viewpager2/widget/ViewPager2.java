// Stands in for the app maker's fork of AndroidX ViewPager2 (androidx.viewpager2.widget.ViewPager2, final in
// AndroidX): a ViewGroup holding a horizontal RecyclerView whose pages snap with a PagerSnapHelper. The fork adds
// a CanScrollChecker that can veto user scrolls; its dx is the touch's x distance from where it went down
// (> 0: finger moving right).
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike AndroidX ViewPager2, which overrides onSaveInstanceState, this stub does not save or
 * restore the current item across instance state.
 */
public final class ViewPager2 extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public interface CanScrollChecker {

        boolean canScroll(ViewPager2 pager, int dx);
    }

    public abstract static class OnPageChangeCallback {

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    private final CopyOnWriteArrayList<OnPageChangeCallback> callbacks = new CopyOnWriteArrayList<>();
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final RecyclerView recyclerView;
    private int currentItem;
    private int selectedItem = RecyclerView.NO_POSITION;
    private int scrollState = SCROLL_STATE_IDLE;
    private int offscreenPageLimit = -1;
    private boolean userInputEnabled = true;
    private CanScrollChecker scrollChecker;
    private float downX;

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent e) {
                return !vetoed(e) && super.onInterceptTouchEvent(e);
            }

            @Override
            public boolean onTouchEvent(MotionEvent e) {
                return !vetoed(e) && super.onTouchEvent(e);
            }
        };
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            @Override
            protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
                if (offscreenPageLimit <= 0) {
                    super.calculateExtraLayoutSpace(state, extraLayoutSpace);
                    return;
                }
                int space = (recyclerView.getWidth() - recyclerView.getPaddingLeft()
                        - recyclerView.getPaddingRight()) * offscreenPageLimit;
                extraLayoutSpace[0] = space;
                extraLayoutSpace[1] = space;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == scrollState) {
                    return;
                }
                scrollState = newState;
                if (newState == SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(layoutManager);
                    if (snapView != null) {
                        select(layoutManager.getPosition(snapView));
                    }
                }
                for (OnPageChangeCallback callback : callbacks) {
                    callback.onPageScrollStateChanged(newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                int position = layoutManager.findFirstVisibleItemPosition();
                View page = layoutManager.findViewByPosition(position);
                if (page == null) {
                    return;
                }
                int offsetPixels = rv.getPaddingLeft() - page.getLeft();
                int pageWidth = page.getWidth();
                for (OnPageChangeCallback callback : callbacks) {
                    callback.onPageScrolled(position, pageWidth == 0 ? 0f : (float) offsetPixels / pageWidth,
                            offsetPixels);
                }
                if (selectedItem == RecyclerView.NO_POSITION && scrollState == SCROLL_STATE_IDLE) {
                    select(position);
                }
            }
        });
        addView(recyclerView);
    }

    private boolean vetoed(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
        }
        return !userInputEnabled || (scrollChecker != null && e.getActionMasked() == MotionEvent.ACTION_MOVE
                && scrollState != SCROLL_STATE_DRAGGING && !scrollChecker.canScroll(this, (int) (e.getX() - downX)));
    }

    private void select(int position) {
        currentItem = position;
        if (position != selectedItem) {
            selectedItem = position;
            for (OnPageChangeCallback callback : callbacks) {
                callback.onPageSelected(position);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(recyclerView, widthMeasureSpec, heightMeasureSpec);
        int width = recyclerView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
        int height = recyclerView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        recyclerView.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        currentItem = 0;
        selectedItem = RecyclerView.NO_POSITION;
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * A smooth scroll here covers the whole distance. AndroidX ViewPager2 first jumps to three
     * pages from the target when the distance is more than three pages, and smooth scrolls only
     * the rest.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (item == currentItem && scrollState == SCROLL_STATE_IDLE) {
            return;
        }
        select(item);
        if (smoothScroll) {
            recyclerView.smoothScrollToPosition(item);
        } else {
            recyclerView.scrollToPosition(item);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public int getScrollState() {
        return scrollState;
    }

    /**
     * This stub accepts any limit, and a value of 0 or less falls back to the default layout
     * space. AndroidX ViewPager2 throws IllegalArgumentException for a limit below 1 other than
     * -1.
     */
    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = limit;
        recyclerView.requestLayout();
    }

    public void setUserInputEnabled(boolean enabled) {
        userInputEnabled = enabled;
    }

    public void setScrollChecker(CanScrollChecker checker) {
        scrollChecker = checker;
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    public void unregisterOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.remove(callback);
    }
}
