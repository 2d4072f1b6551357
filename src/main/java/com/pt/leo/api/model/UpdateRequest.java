/*
 * Asks the server for the newest APK's info with a GET on the update URL with no extra params,
 * decoding the reply as a BaseResult<UpdateData> through an inline mapper.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.ApiUrl;
import com.pt.leo.api.BaseRequest;
import com.pt.leo.api.ResponseBodyMapper;

import io.reactivex.Single;

public class UpdateRequest extends BaseRequest {

    public Single<BaseResult<UpdateData>> requestUpdateApkInfo() {
        return requestDataResult(METHOD_GET, ApiUrl.UpdateUrl.URL_UPDATE_APK, null,
                new ResponseBodyMapper<BaseResult<UpdateData>>() {
                    @Override
                    public TypeReference<BaseResult<UpdateData>> createTypeReference() {
                        // The anonymous TypeReference subclass preserves BaseResult<UpdateData>
                        // past erasure for Jackson.
                        return new TypeReference<BaseResult<UpdateData>>() {
                        };
                    }
                });
    }
}
