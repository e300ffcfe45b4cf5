/*
 * Process-wide singleton that sends the user-detail request and adapts the network callback to a
 * BaseModel callback. The urlMode field, set by callers before requestDetail, picks the endpoint:
 * 2 uses the info URL, any other value the detail URL. A response without data is turned into a
 * failure, so callers see onSuccess only with non-null data.
 */
package com.quadedor.vv.uploader.ugcuploader.net;

import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.uploader.ugcuploader.bean.PersonalDetailBean;

public class UserDetailModel extends BaseModel {
    private static UserDetailModel instance;

    /**
     * Creates the instance on first use, checking again under the class lock so concurrent first
     * calls end up sharing one object.
     */
    public static UserDetailModel getInstance() {
        if (instance == null) {
            synchronized (UserDetailModel.class) {
                if (instance == null) {
                    instance = new UserDetailModel();
                }
            }
        }
        return instance;
    }

    /**
     * Endpoint selector read by requestDetail; as shared singleton state, the last value written
     * applies to every later request.
     */
    int urlMode;

    @Override
    public final void loadWithCallback(final BaseModel.ObjectCallback callback,
                                          Object input) {
        requestDetail(callback, (UserDetailInput) input);
    }

    public final void requestDetail(final BaseModel.ObjectCallback callback,
                              UserDetailInput input) {
        UrlConfig config = UserUrlConfig.detailConfig;
        if (urlMode == 1) {
            config  = UserUrlConfig.detailConfig;
        } else if (urlMode == 2) {
            config  = UserUrlConfig.infoConfig;
        }
      EasyNet.startRequest(config, input, new INetCallback<PersonalDetailBean>() {
          @Override
          public void onSuccess(NetResponse<PersonalDetailBean> response) {
              // A successful response with no body is reported as a failure with code -1 instead
              // of passing null to the caller.
              if (response.getData() == null) {
                  onFailure(new NetException(-1));
                  return;
              }
              callback.onSuccess(response.getData());
          }

          @Override
          public void onFailure(NetException e) {
              callback.onFailure(e);
          }
      });
    }
}
