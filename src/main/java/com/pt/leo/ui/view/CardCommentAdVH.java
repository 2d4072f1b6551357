/*
 * Shows one ad row inside a comment list. The holder builds a CommentAdBind once from the row
 * view, and every bind call passes the model's ad metadata to it. When the metadata is null, the
 * row is collapsed. Otherwise the row loads the image through Fresco, sets the title and subtitle,
 * and hands the root view to the metadata. For platform "csj" the root is made unclickable. Every
 * other platform gets a click listener that forwards taps to handleClick.
 */
package com.pt.leo.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarivik.adkit.basics.data.ADMetaData;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.ui.data.DetailAdItemModel;
import com.pt.leo.ui.itemview.LifecycleViewHolder;

public class CardCommentAdVH extends LifecycleViewHolder {
    public static final String TAG = "CardCommentVH";

    //广告布局中所有控件封装类
    private CommentAdBind mCommentAdBind;

    public CardCommentAdVH(View view) {
        super(view);
        // Views are looked up once per holder and reused on every bind.
        mCommentAdBind = new CommentAdBind(view);
    }

    public void bind(DetailAdItemModel detailAdItemModel) {
        // detailAdItemModel itself must be non-null; only a null mAdMetaData is handled, by hiding
        // the row.
        mCommentAdBind.bind(detailAdItemModel.mAdMetaData);
    }

    public static class CommentAdBind {

        //整个控件的最外层布局控件
        View mRootView;

        //指向image：图片控件
        SimpleDraweeView mImageView;

        //指向title：标题控件
        TextView mTitleView;

        //指向subtitle：副标题控件
        TextView mSubTitleView;

        public CommentAdBind(View view) {
            mRootView = view;

            //把xml里面控件映射到成员变量的指定变量
            mImageView = mRootView.findViewById(R.id.image);
            mTitleView = mRootView.findViewById(R.id.title);
            mSubTitleView = mRootView.findViewById(R.id.subtitle);
        }

        public void bind(ADMetaData itemData) {
            if (itemData != null) {
                mRootView.setVisibility(View.VISIBLE);

                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        //指定所需图片的位置
                        .setUri(itemData.getImgUrl())

                        //**注意：如果是设置为动画(例如GIF)，就要设置为true。否则无法播放动画
                        .setAutoPlayAnimations(false)
                        .build();

                // Each bind builds a new controller, which replaces the image left over from a
                // recycled row.
                mImageView.setController(controller);

                //标题显示，副标题显示
                mTitleView.setText(itemData.getTitle());
                mSubTitleView.setText(itemData.getSubTitle());

                //判断广告平台，走去广告平台的流程
                if ("csj".equals(itemData.getPlatform())) {

                    //如果是穿山甲平台
                    //1.整个广告控件：不可点击
                    mRootView.setClickable(false);

                    //2.交给广告平台处理广告控件
                    itemData.handleView((ViewGroup) mRootView);
                } else {
                    //其他平台：点击时交给广告平台处理
                    mRootView.setOnClickListener(v -> {
                        // setOnClickListener also makes the root clickable again, which undoes the
                        // setClickable(false) from an earlier "csj" bind on a recycled row.
                        itemData.handleClick((ViewGroup) mRootView);
                    });

                    // handleView runs in both branches; only the click setup differs.
                    itemData.handleView((ViewGroup) mRootView);
                }

            } else {
                // GONE makes the row take no space; the next non-null bind sets it back to
                // VISIBLE.
                mRootView.setVisibility(View.GONE);
            }
        }
    }
}
