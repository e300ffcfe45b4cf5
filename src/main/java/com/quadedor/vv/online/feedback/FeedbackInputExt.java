/*
 * Extra feedback details serialized to JSON; logFailReason explains a missing log attachment.
 */
package com.quadedor.vv.online.feedback;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class FeedbackInputExt implements Serializable {
  public String coverUrl;
  public String resourceId;
  public String clickUrl;

  public String logFailReason;
  
}
