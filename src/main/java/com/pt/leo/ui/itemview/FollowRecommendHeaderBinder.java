/*
 * Renders the header row in the follow-recommendation list. A dark-theme flag is fixed when the
 * binder is built and passed to every holder it creates. For each item, bindView hands the model's
 * header code to the holder. The holder uses that code to pick the topic or user heading text, and
 * the flag to pick white or black text.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.ui.data.FollowRecommendHeaderItemModel;

import me.leo.recyclerviewadaper.ViewRenderer;

public class FollowRecommendHeaderBinder extends ViewRenderer<FollowRecommendHeaderItemModel, FollowRecommendHeaderBinder.FollowRecommendHeaderViewHolder> {
    /**
     * Header codes that the holder's switch maps to heading strings: 1 selects the topic heading
     * and 2 selects the user heading.
     */
    public static final int HEADER_TOPIC = 1;
    public static final int HEADER_USER = 2;

    private final boolean useDark;

    public FollowRecommendHeaderBinder(boolean useDark) {
        super(FollowRecommendHeaderItemModel.class);
        this.useDark = useDark;
    }

    @Override
    public void bindView(@NonNull FollowRecommendHeaderItemModel model, @NonNull FollowRecommendHeaderViewHolder holder) {
        // Only the header code is read from the model; the theme comes from the flag this binder
        // was built with.
        holder.bind(model.mHeader);
    }


    @NonNull
    @Override
    public FollowRecommendHeaderBinder.FollowRecommendHeaderViewHolder createViewHolder(ViewGroup parent) {
        // Inflated without attaching, because the list attaches the row itself.
        final View root = inflate(R.layout.follow_recommend_header, parent, false);
        return new FollowRecommendHeaderViewHolder(root, useDark);
    }


    public static class FollowRecommendHeaderViewHolder extends LifecycleViewHolder {
        @BindView(R.id.headerText)
        TextView mHeaderText;
        private final boolean useDark;

        public FollowRecommendHeaderViewHolder(View itemView, boolean useDark) {
            super(itemView);
            this.useDark = useDark;
        }

        /**
         * The color is set on every bind because holders are reused across rows. A code other than
         * 1 or 2 matches no case, so the row keeps whatever text it last showed.
         */
        public void bind(int header) {
            if (useDark) {
                mHeaderText.setTextColor(App.getContext().getResources().getColor(R.color.white));
            } else {
                mHeaderText.setTextColor(App.getContext().getResources().getColor(R.color.black));
            }
            switch (header) {
                case HEADER_TOPIC:
                    mHeaderText.setText(R.string.follow_recommend_header_topic);
                    break;

                case HEADER_USER:
                    mHeaderText.setText(R.string.follow_recommend_header_user);
                    break;
            }
        }
    }
}
