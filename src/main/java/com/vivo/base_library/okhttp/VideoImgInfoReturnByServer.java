package com.vivo.base_library.okhttp;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class VideoImgInfoReturnByServer {
    private int stat;
    private String msg;

    private VideoImgListData videoImgListData;

    public String getMsg() {
        return msg;
    }

    public int getStat() {
        return stat;
    }

    public VideoImgListData getVideoImgListData() {
        return videoImgListData;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public void setVideoImgListData(VideoImgListData videoImgListData) {
        this.videoImgListData = videoImgListData;
    }

    @Override
    public String toString() {
        // Appends videoImgListData, whose toString appends voList. ArrayList.toString then calls
        // each VideoImgInfo.toString, so one call prints every entry. A null at any level prints
        // as null.
        return "VideoImgInfoReturnByServer{" +
                "stat=" + stat +
                ", msg='" + msg + '\'' +
                ", videoImgListData=" + videoImgListData +
                '}';
    }

    /**
     * This is a non-static inner class, so each instance holds a reference to an enclosing
     * VideoImgInfoReturnByServer. It can only be created through one, as outer.new
     * VideoImgListData().
     */
    public class VideoImgListData {
        private ArrayList<VideoImgInfo> voList;

        /**
         * getVoList and setVoList pass the same ArrayList reference, so edits made through either
         * one are shared with this object.
         */
        public ArrayList<VideoImgInfo> getVoList() {
            return voList;
        }

        public void setVoList(ArrayList<VideoImgInfo> voList) {
            this.voList = voList;
        }

        @Override
        public String toString() {
            return "VideoImgListData{" +
                    "voList=" + voList +
                    '}';
        }
    }

    /**
     * Also a non-static inner class, tied to an enclosing reply object in the same way as
     * VideoImgListData.
     */
    public class VideoImgInfo {
        private String img_id;               //图片ID (字符串类型)
        private int typeId;                  //分类ID
        /**
         * The like count is held as a String, so any arithmetic on it needs parsing first.
         */
        private String thumbUp;              //点赞次数
        private String videoClick;           //视频点击量访问地址
        private String authorClick;          //作者ID点击量访问地址
        private String authorId;             //作者ID
        private String authorName;           //作者名称
        private String authorPortraits;      //作者头像链接地址
        private String shareLink;            //分享链接
        private String imgUrl;               //图片链接
        private String content;              //文本内容
        /**
         * Only stored and returned here; nothing in this class computes the hash or checks it
         * against the image.
         */
        private String imgSha256;            //图片的sha256的值
        private String videoUrl;             //下载视频地址
        private String cpCopyright;          //版权信息
        private String cpCopyrightClick;     //版权信息链接
        private String thirdId;                 //图片ImgId
        /**
         * An int with no set of allowed values in this class. It stays 0 when never set.
         */
        private int sideslipShow;    // 侧滑显示标识
        public String getAuthorClick() {
            return authorClick;
        }

        public String getAuthorId() {
            return authorId;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getAuthorPortraits() {
            return authorPortraits;
        }

        public String getContent() {
            return content;
        }

        public String getCpCopyright() {
            return cpCopyright;
        }

        public String getCpCopyrightClick() {
            return cpCopyrightClick;
        }

        public String getImgSha256() {
            return imgSha256;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getImg_id() {
            return img_id;
        }

        public String getShareLink() {
            return shareLink;
        }

        public String getThirdId() {
            return thirdId;
        }

        public String getThumbUp() {
            return thumbUp;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getVideoClick() {
            return videoClick;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setAuthorClick(String authorClick) {
            this.authorClick = authorClick;
        }

        public void setAuthorId(String authorId) {
            this.authorId = authorId;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public void setAuthorPortraits(String authorPortraits) {
            this.authorPortraits = authorPortraits;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCpCopyright(String cpCopyright) {
            this.cpCopyright = cpCopyright;
        }

        public void setCpCopyrightClick(String cpCopyrightClick) {
            this.cpCopyrightClick = cpCopyrightClick;
        }

        public void setImgSha256(String imgSha256) {
            this.imgSha256 = imgSha256;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setImg_id(String img_id) {
            this.img_id = img_id;
        }

        public void setShareLink(String shareLink) {
            this.shareLink = shareLink;
        }

        public void setThirdId(String thirdId) {
            this.thirdId = thirdId;
        }

        public void setThumbUp(String thumbUp) {
            this.thumbUp = thumbUp;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public void setVideoClick(String videoClick) {
            this.videoClick = videoClick;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public int getSideslipShow() {
            return sideslipShow;
        }

        public void setSideslipShow(int sideslipShow) {
            this.sideslipShow = sideslipShow;
        }

        @NonNull
        @Override
        public String toString() {
            // Prints only img_id, typeId, thumbUp and videoUrl, with a leading space; the other
            // thirteen fields do not appear.
            return  " id = " + img_id + ", typeId = " + typeId + ", thumbUp = " + thumbUp + ", videoUrl = " + videoUrl;
        }
    }
}
