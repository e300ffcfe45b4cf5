/*
 * Singleton model that fetches hot search words. loadWithCallback sends the given
 * AllSearchingInput to the recWordUrlConfig endpoint through EasyNet and relays the outcome to the
 * BaseModel.ObjectCallback. Failures are forwarded unchanged, and on success the response data is
 * passed on.
 */
package com.quadedor.vv.search.viewmodel;

import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.search.net.SearchApiUrls;
import com.quadedor.vv.search.net.input.AllSearchingInput;
import com.quadedor.vv.search.net.output.SearchHotWordOutput;

public class SearchHotWordModel extends BaseModel {
  private static SearchHotWordModel instance;
  
  private SearchHotWordModel() {}
  
  public static SearchHotWordModel getInstance() {
    // Creates the single instance lazily, checking again inside the class lock so that only one
    // thread constructs it.
    if (instance == null)
      synchronized (SearchHotWordModel.class) {
        if (instance == null) {
          instance = new SearchHotWordModel();
        } 
      }  
    return instance;
  }
  
  @Override
  public final void loadWithCallback(final BaseModel.ObjectCallback callback, Object paramObject) {
    // paramObject must be an AllSearchingInput; any other type fails this cast with
    // ClassCastException.
    AllSearchingInput paramSearchingInput = (AllSearchingInput)paramObject;
    EasyNet.startRequest(SearchApiUrls.recWordUrlConfig, paramSearchingInput, new INetCallback<SearchHotWordOutput>() {
          @Override
          public final void onFailure(NetException param1NetException) {
            callback.onFailure(param1NetException);
          }
          
          @Override
          public final void onPreSuccessInBackground(NetResponse<SearchHotWordOutput> param1NetResponse) throws NetException {
            // A response whose data is null is rejected here by throwing NetException with code
            // 10000, so an empty payload becomes an error instead of a success.
            if (param1NetResponse.getData() == null)
              throw new NetException(10000); 
          }
          
          @Override
          public final void onSuccess(NetResponse<SearchHotWordOutput> param1NetResponse) {
            callback.onSuccess(param1NetResponse.getData());
          }
        });
  }
}
