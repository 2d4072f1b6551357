/*
 * Owns one repository and loader pair for content results and one for user results. Each loader
 * wraps its repository, and a new query is fanned out to both repositories.
 */
package com.pt.leo.search;

import androidx.lifecycle.ViewModel;

import com.pt.leo.search.article.ContentSearchLoader;
import com.pt.leo.search.article.ContentSearchRepository;
import com.pt.leo.search.user.UserSearchLoader;
import com.pt.leo.search.user.UserSearchRepository;

/**
 * 传递数据 - 搜索结果
 */
public class SearchViewModel extends ViewModel {

    protected ContentSearchRepository mArticleSearchRepository;
    protected ContentSearchLoader mArticleSearchLoader;
    protected UserSearchRepository mUserSearchRepository;
    protected UserSearchLoader mUserSearchLoader;

    public SearchViewModel(){
        mArticleSearchRepository = new ContentSearchRepository();
        mArticleSearchLoader = new ContentSearchLoader(mArticleSearchRepository);
        mUserSearchRepository = new UserSearchRepository();
        mUserSearchLoader = new UserSearchLoader(mUserSearchRepository);
    }

    public ContentSearchLoader getArticleSearchLoader() {
        return mArticleSearchLoader;
    }

    public UserSearchLoader getUserSearchLoader() {
        return mUserSearchLoader;
    }

    /**
     * Both repositories receive the same query string, so the two tabs refresh together.
     */
    public void refresh(String params) {

        if (mArticleSearchRepository != null) {
            mArticleSearchRepository.notifyDataSetChanged(params);
        }

        if (mUserSearchRepository != null) {
            mUserSearchRepository.notifyDataSetChanged(params);
        }
    }
}
