/*
 * Base fragment that reads the url and the login and refresh flags from its arguments. On lazy
 * view init it either shows the loader layout directly or, when login is required, ties visibility
 * to the current user. Showing content inflates the layout stub if needed, sets the state
 * listener, runs the subclass hook, then binds and starts a loader. The subclass creates that
 * loader once and it is reused afterwards. reloadContentData repeats the bind and starts with
 * refresh set.
 */
package com.pt.leo.ui.loader;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.ui.base.BaseFragment;
import com.pt.leo.util.MyLog;
import com.pt.leo.viewmodel.UserViewModel;

import java.util.Map;

/**
 * <pre>
 *     desc   : fragment中包含LoaderLayout的基类，从参数中读取url等信息
 * </pre>
 */
public abstract class LoaderFragment extends BaseFragment {
    private static final String TAG = "LoaderFragment";
    @BindView(R.id.loader_layout)
    @Nullable
    protected LoaderLayout mLoaderLayout;


    @BindView(R.id.loader_layout_stub)
    @Nullable
    ViewStub mLoaderLayoutStub;

    /**
     * Created by createLoader on first load and reused by every later load and reload.
     */
    protected ItemModelLoader mPagingLoader;

    /**
     * These defaults apply when the fragment has no arguments.
     */
    protected String mUrl = "";
    protected boolean mEnableLoginVerify = false;
    protected boolean mEnableRefresh = false;
    protected Map<String, String> mParams;

    @BindView(R.id.need_login_viewstub)
    @Nullable
    ViewStub mLoginHintViewStub;

    protected View mLoginHintView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            mUrl = arg.getString("param_url", "");
            mEnableLoginVerify = arg.getBoolean("need_login", false);
            // A missing key gives true here, unlike the field's false default, which is used only
            // when there are no arguments at all.
            mEnableRefresh = arg.getBoolean("enable_refresh", true);
            setPageName(mUrl);
        }
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_loader;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        MyLog.d("LoaderFragment onLazyInitView: " + mUrl);
        if (mEnableLoginVerify) {
            // The observer runs on each user change during this fragment's lifecycle; each
            // non-null user calls showContent again, which rebinds the loader and starts loading
            // anew.
            UserViewModel.get(this).getUser().observe(this, user -> {
                if (user != null) {
                    hideLoginHint();
                    showContent();
                } else {
                    showLoginHint();
                    hideContent();
                }
            });
        } else {
            showContent();
        }
    }

    /**
     * Inflates the login hint stub on first use; the button opens the login screen using this
     * fragment's context.
     */
    public void showLoginHint() {
        if (mLoginHintView == null && mLoginHintViewStub != null) {
            mLoginHintView = mLoginHintViewStub.inflate();
        }

        mLoginHintView.setVisibility(View.VISIBLE);
        View loginButton = mLoginHintView.findViewById(R.id.login_btn);
        loginButton.setOnClickListener(v -> NavigationHelper.startLoginActivity(getContext()));
    }

    protected void hideLoginHint() {
        if (mLoginHintView != null) {
            mLoginHintView.setVisibility(View.GONE);
        }
    }

    protected void showContent() {
        initLoaderLayout();
        if (mLoaderLayout != null) {
            mLoaderLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void hideContent() {
        if (mLoaderLayout != null) {
            mLoaderLayout.setVisibility(View.GONE);
        }
    }

    private void initLoaderLayout() {
        if (mLoaderLayout == null && mLoaderLayoutStub != null) {
            // viewstub加载
            mLoaderLayout = mLoaderLayoutStub.inflate().findViewById(R.id.loader_layout);
        }
        // With neither a bound layout nor a stub, nothing is shown or loaded.
        if (mLoaderLayout == null) {
            return;
        }
        // Listener and hook are set before startLoadContentData, so subclasses configure the
        // layout before it is bound and loading begins.
        mLoaderLayout.setStateListener(this::onLoadStateChanged);

        onInitLoaderLayout(mLoaderLayout);

        startLoadContentData();
    }

    protected void startLoadContentData() {
        if (mPagingLoader == null) {
            mPagingLoader = createLoader();
        }
        if (mLoaderLayout != null) {
            // bind must precede startLoad; this path uses the no-argument startLoad, while
            // reloadContentData passes true.
            mLoaderLayout.bind(mPagingLoader, this);
            mLoaderLayout.startLoad();
        }
    }

    public void reloadContentData() {
        if (mPagingLoader == null) {
            mPagingLoader = createLoader();
        }
        if (mLoaderLayout != null) {
            mLoaderLayout.bind(mPagingLoader, this);
            mLoaderLayout.startLoad(true);
        }
    }

    /**
     * 创建所需要的loader
     */
    protected abstract ItemModelLoader createLoader();

    /**
     * Empty hook that subclasses override to configure the layout before loading starts.
     */
    protected void onInitLoaderLayout(@NonNull LoaderLayout loaderLayout) {

    }

    /**
     * Empty hook that receives each state transition reported by the loader layout.
     */
    protected void onLoadStateChanged(int oldState, int newState) {

    }
}
