package com.pt.leo.repository;

import com.pt.leo.ad.AdRepository;
import com.pt.leo.api.model.FeedItem;
import com.quarivik.adkit.basics.data.ADMetaData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The feed list of a main (home) tab: FeedListRepository.getInstance(url, params, isClearCache = true).
 * Each page that the server answers ends with an ad item when an ad has been loaded.
 */
public class MainFeedListRepository extends FeedListRepository {

    public MainFeedListRepository(String url, Map<String, String> params) {
        super(url, params);
    }

    @Override
    protected void onLoadFinished(int code, String desc, List<FeedItem> items, String after) {
        ADMetaData ad = code == 200 && !items.isEmpty() ? AdRepository.getInstance().popFeedAd() : null;
        if (ad != null) {
            items = new ArrayList<>(items);
            items.add(FeedItem.fromADMetaData(ad));
        }
        super.onLoadFinished(code, desc, items, after);
    }
}
