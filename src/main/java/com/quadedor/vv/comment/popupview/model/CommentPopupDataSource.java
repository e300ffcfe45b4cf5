package com.quadedor.vv.comment.popupview.model;

import com.quadedor.vv.comment.model.Comment;

import java.util.List;

/**
 * 评论数据源接口
 *
 */
public interface CommentPopupDataSource {

  /**
   * 设置评论数据
   *
   * @param comments 评论列表
   */
  void setComments(List comments);

  /**
   * 设置item
   *
   * @param item 评论的主体item
   * @param from 流量来源
   */
  void setItem(CommentPopupViewItem item, String from);

  /**
   * 插入评论
   *
   * @param comment 评论
   */
  void addComment(Comment comment);

  /**
   * 更新评论
   *
   * @param comment 评论
   */
  void updateComment(Comment comment);

  /**
   * 获取加载状态，0：未加载,1：无评论,3：加载成功,2：加载失败
   *
   * @return 加载状态
   */
  int getLoadState();

  /**
   * 首条不是置顶评论时插入置顶评论
   *
   * @param comment 评论
   */
  void addTopComment(Comment comment);


  /**
   * Swaps the first comment only when it is already a pinned one (commentType 1); otherwise does
   * nothing.
   */
  void replaceTopComment(Comment comment);

  /**
   * 获取评论的主体item，根据它获取评论
   *
   * @return 评论的主体item
   */
  CommentPopupViewItem getItem();

  /**
   * 删除评论
   *
   * @param position 评论的位置
   */
  void removeComment(int position);

  /**
   * 设置回调View
   *
   * @param callback 回调View
   */
  void setListener(CommentPopupViewDataManager.ViewCallback callback);

  /**
   * 加载下一页评论，需要先调用 {@link CommentPopupViewDataManager#startLoading()} 进行初始化
   */
  void loadMore();

  /**
   * 清空评论并重新请求第一页
   */
  void reset();

  /**
   * 添加评论
   *
   * @param commentList 评论
   */
  void addPendingComments(List commentList);
}
