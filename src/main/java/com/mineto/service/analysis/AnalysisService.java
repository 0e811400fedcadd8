/*
 * Sends one analytics event to the collect endpoint in the background. It fills in the client id
 * when the request lacks one and ignores the outcome.
 */
package com.mineto.service.analysis;

import android.content.Context;

import com.mineto.service.AbstractService;
import com.mineto.service.IApiCallback;
import com.mineto.service.ServiceFactory;
import com.mineto.service.ServiceHelper;
import com.mineto.service.ucenter.ConfigService;
import com.huyanbao.analysis.vo.BaseCollectReq;
import com.huyanbao.common.protocol.RequestWrapper;
import com.huyanbao.common.protocol.ResponseWrapper;
import com.huyanbao.common.util.CheckUtils;

    /**
     * analysis service
     */
    public class AnalysisService extends AbstractService {

        public AnalysisService(Context mContext) {
            super(mContext);
        }

        public void collect(BaseCollectReq req) {
            // The type must be non-empty, and it is checked before the client id lookup and the
            // network call.
            CheckUtils.notEmpty(req.getType(), "collect.type");
            if (req.getCid() == null) {
                // This lookup blocks, so it may start config init and, on the main thread, sleep
                // about 500 ms before reading the value.
                req.setCid(ServiceFactory.get(ConfigService.class, getContext()).getValue(ConfigService.CLIENT_KEY_NAME, true));
            }
            // The whole request object is sent as a JSON string inside the wrapper's data, so the
            // body holds JSON encoded twice.
            String data = ServiceHelper.toJSON(req);
            RequestWrapper<String> request = new RequestWrapper<>();
            request.setData(data);
            // Both callbacks are empty, so the result and any failure are dropped.
            ServiceHelper.request(getContext(), "/analysis/collect/write", request, String.class, new IApiCallback<String> (){
                @Override
                public void onSuccess(ResponseWrapper<String> resp) {

                }

                @Override
                public void onFailure(ResponseWrapper<String> resp) {

                }
            });
        }
    }
