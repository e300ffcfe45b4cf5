/*
 * Holds a recommended-uploader response: a list of users plus the realReqId returned with it. Each
 * User extends BaseVideo and is compared with other users only by userId.
 */
package com.quadedor.vv.online.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;
import com.quadedor.vv.online.model.Videos;

import java.util.List;

@Keep
public class RecommendUploaderOutput {
    public List<User> users;
    public String realReqId;

    @Keep
    public class User extends BaseVideo {

        /**
         * These constants are the values recommendFrom takes.
         */
        public final static int FROM_OTHER = 0;
        public final static int FROM_MESSAGE = 1;

        public String userId;
        public String username;
        public String authentication;
        public String description;
        public String gender;
        public String area;
        public String age;
        public String userHome;
        public String videoId;
        public int followers;
        public List<Videos> videos;
        public int followType;
        // 是否已经曝光，false表示未曝光
        public boolean exposed;
        public int authorCode;
        public String rcmdReason;
        public String source;
        public int recommendFrom;

        /**
         * Two users are equal when their userId strings match, whatever their other fields hold,
         * so list lookups and removals treat duplicate ids as one user.
         */
        @Override
        public boolean equals(Object obj) {
            // instanceof is false for null and for any type other than User, so such arguments
            // return false.
            if (obj instanceof User) {
                User user = (User) obj;
                if (userId.equals(user.userId)) {
                    return true;
                }
            }
            return false;
        }
    }
}
