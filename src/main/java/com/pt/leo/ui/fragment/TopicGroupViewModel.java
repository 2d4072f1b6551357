/*
 * Activity-scoped state for the topic group screen, holding one repository and one loader that
 * both child fragments reach. getRepository and getLoader create them lazily and then return the
 * same instances, and the loader is built on that repository. refresh forwards a group id to the
 * repository.
 */
package com.pt.leo.ui.fragment;

import com.pt.leo.repository.TopicGroupRepository;
import com.pt.leo.ui.loader.TopicGroupLoader;

public class TopicGroupViewModel extends TabViewModel {


    protected TopicGroupRepository mTopicGroupRepository;

    protected TopicGroupLoader mTopicGroupLoader;

    public TopicGroupRepository getRepository() {
        if (mTopicGroupRepository == null) {
            mTopicGroupRepository = new TopicGroupRepository();
        }
        return mTopicGroupRepository;
    }

    public TopicGroupLoader getLoader() {
        if (mTopicGroupLoader == null) {
            mTopicGroupLoader = new TopicGroupLoader(getRepository());
        }
        return mTopicGroupLoader;
    }

    /**
     * Does nothing until getRepository or getLoader has run; it never creates the repository
     * itself.
     */
    public void refresh(int groupId) {
        if (mTopicGroupRepository != null) {
            mTopicGroupRepository.notifyDataSetChanged(groupId);
        }
    }

}
