/*
 * The follow feed list used inside the small-video pager: becoming the active page checks for
 * autoplay, while leaving the page or having the parent hidden stops playback.
 */
package com.pt.leo.ui.vertical;

import com.pt.leo.ui.fragment.FollowFeedListFragment;

/**
 * 小视频首页的"关注"页: 关注流列表, 在横向 ViewPager2 中切走或被隐藏时停止视频播放
 */
public class FollowFeedListFragmentVertical extends FollowFeedListFragment implements ViewPagerAwareFragment {

    @Override
    public void onActive(boolean active) {
        if (active) {
            checkVideoAutoPlay();
        } else {
            stopVideoPlay();
        }
    }

    @Override
    public void onParentHiddenChanged(boolean hidden) {
        onActive(!hidden);
    }
}
