package com.pt.leo.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.pt.leo.R;
import com.pt.leo.analytics.AnalyticsAgent;
import com.pt.leo.api.model.MessageUnread;
import com.pt.leo.repository.MessageRepository;
import com.pt.leo.ui.MessageActivity;
import com.pt.leo.ui.itemview.MessageItemViewBinder;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.loader.Loader;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;
import com.pt.leo.ui.vertical.ABTestConfig;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.StatusBarUtil;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends RecyclerListLoaderFragment {
    private static final String TAG = "MessageFragment";
    private MessageListViewModel mMessageListViewModel;
    private boolean mHasNewMessage = false;
    private int mMessageEventType = -1;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBarLayout;

    @BindView(R.id.spinner_title)
    TextView mSpinnerTitle;

    @BindView(R.id.spinner_icon)
    ImageView mSpinnerIcon;

    @BindView(R.id.mask_bg)
    View mMaskBg;

    private ListPopupWindow mListPopupWindow;
    private PopupListAdapter mPopupListAdapter;
    private int mPopupSelectedPosition = 0;

    public static MessageFragment newInstance() {
        Bundle args = new Bundle();
        args.putBoolean("need_login", true);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("MessageFragment");

        MessageRepository.getInstance().getMessageUnreadLiveData().observe(this, new Observer<MessageUnread>() {
            @Override
            public void onChanged(MessageUnread messageUnread) {
                if (messageUnread != null) {
                    if (messageUnread.showRedPoint) {
                        mHasNewMessage = true;
                    }
                }
            }
        });
    }

    @Override
    protected int getRootLayoutRes() {
        if (getActivity() instanceof MessageActivity) {
            return R.layout.fragment_message;
        }

        return R.layout.fragment_message_bottom_margin;
    }

    @Override
    protected void onInitLoaderLayout(@NonNull LoaderLayout loaderLayout) {
        loaderLayout.setEmptyViewData(R.drawable.ic_empty_info_bg, 0, getResources().getString(R.string.empty_info), null);
        super.onInitLoaderLayout(loaderLayout);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 升级沉浸式支持刘海屏
        if (ABTestConfig.getInstance().useSmallVideoTheme()) {
            StatusBarUtil.fitStatusBarHeightCompatNotch(view);
        }

        setupTopbarTitle(view.getResources().getString(R.string.message_title_all));
        mTopBarLayout.setOnClickListener(v -> showSpinnerPopup(v));
        mTopBarLayout.setBottomDividerAlpha(0);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if(mMessageListViewModel != null) {
            if (mHasNewMessage && mRecyclerView != null) {
                Loader loader = mMessageListViewModel.getMessageLoader(mMessageEventType);
                if (loader != null) {
                    loader.start(true);
                }
                mRecyclerView.getLayoutManager().scrollToPosition(0);
                mHasNewMessage = false;
            }
        }

        AnalyticsAgent.onEvent(mContext, "main_tab_page_exposure", "message_tab");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        hideSpinnerPopup();
    }

    private void setupTopbarTitle(String title) {
        mSpinnerTitle.setText(title);
    }

    private void showSpinnerPopup(View v) {
        mSpinnerIcon.setImageResource(R.drawable.ic_spinner_up);
        mMaskBg.setVisibility(View.VISIBLE);

        initSpinnerListPopup();
        mListPopupWindow.setAnchorView(v);
        mPopupListAdapter.setSelectedPosition(mPopupSelectedPosition);
        mListPopupWindow.show();
    }

    private void hideSpinnerPopup() {
        if (mListPopupWindow != null) {
            mListPopupWindow.dismiss();
        }
    }

    private void initSpinnerListPopup() {
        if (mListPopupWindow == null) {
            Context context = getContext();
            Resources resources = context.getResources();
            final List<String> data = new ArrayList();
            data.add(resources.getString(R.string.message_title_all));
            data.add(resources.getString(R.string.message_title_comment));
            data.add(resources.getString(R.string.message_title_like));
            data.add(resources.getString(R.string.message_title_system));

            mListPopupWindow = new ListPopupWindow(context);

            mListPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mListPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            Drawable drawable = resources.getDrawable(R.drawable.commonui_popup_bg);
            mListPopupWindow.setBackgroundDrawable(drawable);
            mListPopupWindow.setModal(true);

            mPopupListAdapter = new PopupListAdapter(context, R.layout.message_title_spinner_list_item, R.id.text, data);
            mListPopupWindow.setAdapter(mPopupListAdapter);

            mListPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
                MyLog.d("MessageFragment user selected: " + position);
                mPopupSelectedPosition = position;
                mListPopupWindow.dismiss();
                setupTopbarTitle(data.get(position));
                switch (position) {
                    case 0:
                        onMessageTypeChanged(-1);
                        break;
                    case 1:
                        onMessageTypeChanged(2);
                        break;
                    case 2:
                        onMessageTypeChanged(1);
                        break;
                    case 3:
                        onMessageTypeChanged(3);
                        break;
                }
            });

            mListPopupWindow.setOnDismissListener(() -> {
                mMaskBg.setVisibility(View.GONE);
                mSpinnerIcon.setImageResource(R.drawable.ic_spinner_down);
            });
        }
    }

    private void onMessageTypeChanged(int messageEventType) {
        mMessageEventType = messageEventType;
        if (mMessageListViewModel != null) {
            mMessageListViewModel.changeMessageType(messageEventType);
        }
    }

    static class PopupListAdapter<T> extends ArrayAdapter<T> {
        private int mSelection;

        public void setSelectedPosition(int position) {
            mSelection = position;
        }

        public PopupListAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        public PopupListAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId, @NonNull List<T> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView text = view.findViewById(R.id.text);
            if (text != null) {
                if (mSelection == position) {
                    text.setTextColor(view.getResources().getColor(R.color.text_highlight_color));
                } else {
                    text.setTextColor(view.getResources().getColor(R.color.black_100_transparent));
                }
            }
            return view;
        }
    }

    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        ItemModelPagingAdapter adapter = new ItemModelPagingAdapter();
        adapter.registerRenderer(new MessageItemViewBinder());
        return adapter;
    }

    @Override
    protected ItemModelLoader createLoader() {
        mMessageListViewModel = ViewModelProviders.of(this).get(MessageListViewModel.class);

        return mMessageListViewModel.getMessageLoader(mMessageEventType);
    }

    @Override
    protected boolean supportAutoPlay() {
        return false;
    }
}
