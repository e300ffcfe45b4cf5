/*
 * Callback pair receiving either a response string or a failure's throwable.
 */
package com.quadedor.vv.netlibrary;

public interface IKSResponseCallBack {

   void onSuccess(String string);

   void onFailure(Throwable error);


}
