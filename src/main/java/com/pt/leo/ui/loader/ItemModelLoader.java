/*
 * Base loader that pairs a LoaderRepository with a conversion step. getDataLiveData maps the
 * repository's raw list through the subclass's transformFunction, while start, stop, paging and
 * error queries go straight to the repository. Subclasses must supply transformFunction; some also
 * override getDataLiveData to map a concretely typed reference to the same repository.
 */
package com.pt.leo.ui.loader;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.pt.leo.repository.LoaderRepository;
import com.pt.leo.ui.data.BaseItemModel;

import java.util.List;

public abstract class ItemModelLoader<T> implements Loader<BaseItemModel>{

    protected LoaderRepository<T> mLoaderRepository;

    public ItemModelLoader(LoaderRepository<T> loaderRepository) {
        mLoaderRepository = loaderRepository;
    }

    @Override
    public LiveData<List<BaseItemModel>> getDataLiveData() {
        // Transformations.map reruns transformFunction on every repository emission, producing a
        // fresh row list each time, and returns a new LiveData per call.
        return Transformations.map(mLoaderRepository.getDataLiveData(),
                this::transformFunction);
    }

    @Override
    public void start(boolean refresh) {
        mLoaderRepository.start(refresh);
    }

    @Override
    public void stop() {
        mLoaderRepository.stop();
    }

    @Override
    public int getErrorCode() {
        return mLoaderRepository.getErrorCode();
    }

    @Override
    public String getErrorDescription() {
        return mLoaderRepository.getErrorDescription();
    }

    @Override
    public void onLoadMore() {
        mLoaderRepository.onLoadMore();
    }

    @Override
    public boolean isLoading() {
        return mLoaderRepository.isLoading();
    }

    @Override
    public boolean hasLoadedAllItems() {
        return mLoaderRepository.hasLoadedAllItems();
    }

    /**
     * 将T类型数据通过transform函数封装成所需要的对应的BaseItemModel
     */
    protected abstract List<BaseItemModel> transformFunction(List<T> input);
}
