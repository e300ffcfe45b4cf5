/*
 * Holds the comment service's endpoint configurations as static constants. Each one is built once,
 * when the class is initialized, by appending a path to a single host read from NetworkHostConfig.
 * Every endpoint chains usePost, setSign and setMonitor before build. Only the comment list and
 * reply list endpoints also call setUseStreamParsing. Because the host string is concatenated
 * during static initialization, each URL keeps the host that was current when the class was first
 * loaded.
 */
package com.quadedor.vv.comment.network;

import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * 评论接口
 */
public abstract class CommentUrls {

    /**
     * Must stay declared above the endpoint fields, because static fields initialize in textual
     * order and every endpoint below reads this value.
     */
    private static final String baseUrl = NetworkHostConfig.getUgcVideoHost();

    /**
     * 新增评论
     */
    public static final UrlConfig addCommentUrl = new UrlConfig(baseUrl + "/api/comment/add/comment")
            .usePost()
            .setSign()
            .setMonitor()
            .build();

    /**
     * 删除评论
     */
    public static final UrlConfig deleteCommentUrl = new UrlConfig(baseUrl + "/api/comment/delete/comment")
            .usePost().setSign().setMonitor()
            .build();

    /**
     * 查询评论列表
     */
    public static final UrlConfig commentListUrl = new UrlConfig(baseUrl + "/api/comment/list/comment").usePost()
            .setSign().setUseStreamParsing().setMonitor().build();

    /**
     * 评论点赞
     */
    public static final UrlConfig likedUrl = new UrlConfig(baseUrl + "/api/comment/liked")
            .usePost().setSign().setMonitor()
            .build();

    /**
     * 评论取消点赞
     */
    public static final UrlConfig dislikedUrl = new UrlConfig(baseUrl + "/api/comment/disliked")
            .usePost().setSign().setMonitor()
            .build();

    /**
     * 查询评论回复列表
     */
    public static final UrlConfig replyListUrl =
            new UrlConfig(baseUrl + "/api/comment/list/reply").usePost().setSign().setUseStreamParsing().setMonitor().build();

    /**
     * 新增评论回复
     */
    public static final UrlConfig addReplyUrl = new UrlConfig(baseUrl + "/api/comment/add/reply").usePost()
            .setSign().setMonitor()
            .build();

    /**
     * 删除评论回复
     */
    public static final UrlConfig deleteReplyUrl = new UrlConfig(baseUrl + "/api/comment/delete/reply")
            .usePost().setSign().setMonitor()
            .build();

    /**
     * 查询短评列表
     */
    public static final UrlConfig quickCommentListUrl =
            new UrlConfig(baseUrl + "/api/comment/list/quickComment").usePost().setSign().setMonitor().build();

    /**
     * 查询平台表情
     */
    public static final UrlConfig platformEmojiQueryUrl =
            new UrlConfig(baseUrl + "/api/comment/emoji/query/platform").usePost().setSign().setMonitor().build();

    /**
     * 查询已收藏表情
     */
    public static final UrlConfig collectedEmojiQueryUrl =
            new UrlConfig(baseUrl + "/api/comment/emoji/query/collected").usePost().setSign().setMonitor().build();

    /**
     * 收藏表情
     */
    public static final UrlConfig emojiCollectUrl =
            new UrlConfig(baseUrl + "/api/comment/emoji/collect").usePost().setSign().setMonitor().build();

    /**
     * 表情操作
     */
    public static final UrlConfig emojiOperateUrl =
            new UrlConfig(baseUrl + "/api/comment/emoji/operate").usePost().setSign().setMonitor().build();

    /**
     * 获取头条token
     */
    public static final UrlConfig toutiaoTokenUrl =
            new UrlConfig(baseUrl + "/api/get/toutiao/token").usePost().setSign().setMonitor().build();

}
