/*
 * Fetches the content operation images with a POST and an empty parameter map, parsed as a paged
 * Image list through BaseRequest.
 */
package com.pt.leo.api;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.Image;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

public class ImageListRequest extends BaseRequest {

    public Single<BaseResult<DataList<Image>>> requestImageList() {
        Map<String, String> params = new HashMap<>();
        return requestListResult("POST", "/content/getContentOperations", params, Image.createListResponseBodyMapper());
    }
}
