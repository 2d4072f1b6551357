/*
 * Fills two LinearLayout rows inside a given root with clickable square icons for a list of
 * OfficialItem. bind puts the first four items in the first row and every item after the fourth in
 * the second row, with no upper limit on that row. Each icon is inflated, sized and given margins
 * from dimension resources, shows the item's background image, and opens the item's deepLinkUrl on
 * click. bind only appends views, so children already in the rows stay.
 */
package com.pt.leo.ui.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.api.model.OfficialItem;

import java.util.List;

public class OfficialItemBind {
    LinearLayout mOfficialsLayoutFirstLine;
    LinearLayout mOfficialsLayoutSecondLine;
    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * Capacity of the first row; the second row takes the rest.
     */
    private static final int ITEM_NUMBER_IN_ONE_LINE = 4;

    public OfficialItemBind(View root) {
        mContext = root.getContext();
        mOfficialsLayoutFirstLine = root.findViewById(R.id.official_item_container_first_line);
        mOfficialsLayoutSecondLine = root.findViewById(R.id.official_item_container_second_line);
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void bind(List<OfficialItem> officialItems) {
        addItem2FirstLine(officialItems);
        addItem2SecondLine(officialItems);
    }

    private void addItem2FirstLine(List<OfficialItem> items) {
        // Both branches add the first min(size, 4) items. With 6 items, indices 0 to 3 go here;
        // with 3 items, all three go here.
        if (items.size() >= ITEM_NUMBER_IN_ONE_LINE) {
            for (int i = 0; i < ITEM_NUMBER_IN_ONE_LINE; i++) {
                SimpleDraweeView view = inflateOfficialItem(items.get(i));
                mOfficialsLayoutFirstLine.addView(view);
            }
        } else {
            for (OfficialItem officialItem : items) {
                SimpleDraweeView view = inflateOfficialItem(officialItem);
                mOfficialsLayoutFirstLine.addView(view);
            }
        }
    }

    private void addItem2SecondLine(List<OfficialItem> items) {
        // Strictly greater, because exactly four items all fit in the first row. With 6 items,
        // indices 4 and 5 land here.
        if (items.size() > ITEM_NUMBER_IN_ONE_LINE) {
            for (int i = ITEM_NUMBER_IN_ONE_LINE; i < items.size(); i++) {
                SimpleDraweeView view = inflateOfficialItem(items.get(i));
                mOfficialsLayoutSecondLine.addView(view);
            }
        }
    }

    private SimpleDraweeView inflateOfficialItem(OfficialItem item) {
        // Inflated with a null root, so the layout's own params are not applied; the explicit
        // params below replace them.
        SimpleDraweeView view = (SimpleDraweeView) mLayoutInflater.inflate(R.layout.card_topic_group_official_item, null);
        // The same dimension is used for width and height, giving a square icon. Only the end and
        // bottom margins are set.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen.topic_group_official_icon_size), mContext.getResources().getDimensionPixelOffset(R.dimen.topic_group_official_icon_size));
        layoutParams.setMargins(0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.topic_group_official_icon_margin_end), mContext.getResources().getDimensionPixelOffset(R.dimen.topic_group_official_icon_margin_bottom));
        view.setLayoutParams(layoutParams);
        view.setImageURI(item.background);
        // The lambda captures the item, so each icon opens its own deep link using the context of
        // the root view.
        view.setOnClickListener(v -> {
            NavigationHelper.startActivityFromUri(mContext, item.deepLinkUrl);
        });
        return view;
    }
}
