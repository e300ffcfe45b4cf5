/*
 * Callbacks for log upload and feedback submission outcomes; only onUploaded must be implemented.
 */
package com.quadedor.vv.online.feedback;

import com.quadedor.vv.baselibrary.model.FileUploadBean;

public interface FeedbackResultCallback {

  void onUploaded(FileUploadBean data, FeedbackInputExt extInput);

  default void onSubmitted() {
  }

  default void onRejected() {
  }
}
