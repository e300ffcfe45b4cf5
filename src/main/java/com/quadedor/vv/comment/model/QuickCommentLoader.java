/*
 * Runs a quick-comment request from a pool thread and returns its outcome on the main thread. load
 * queues a LoadTask on ExecutorUtils' thread pool. The task calls
 * QuickCommentRepository.sendQuickComment with a LoadResultCallback. That callback wraps the
 * result or error in a Runnable posted to the main-thread executor, where the caller's
 * ObjectCallback finally runs. The msgFrom argument is not used.
 */
package com.quadedor.vv.comment.model;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.baselibrary.model.BaseModelLoader;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.comment.network.input.QuickCommentInput;
import com.quadedor.vv.comment.network.output.QuickCommentOutput;
import com.quadedor.vv.netlibrary.NetException;

public final class QuickCommentLoader extends BaseModelLoader {

    /**
     * 主数据源
     */
    QuickCommentRepository source = new QuickCommentRepository();

    @Override
    public void load(BaseModel.ObjectCallback callback, int msgFrom, Object payload) {
        QuickCommentInput input = (QuickCommentInput) payload;
        // Each call queues its own task; nothing deduplicates or cancels earlier ones.
        ExecutorUtils.getThreadPoolExecutor().execute(new LoadTask(callback, input));
    }

    /**
     * 移至后台线程请求评论数据
     */
    final class LoadTask implements Runnable {

        final BaseModel.ObjectCallback callback;
        final QuickCommentInput input;

        LoadTask(BaseModel.ObjectCallback callback, QuickCommentInput input) {
            this.callback = callback;
            this.input = input;
        }

        @Override
        public void run() {
            // A fresh LoadResultCallback per run keeps each result tied to this task's caller
            // callback.
            source.sendQuickComment(new LoadResultCallback(), input);
        }

        /**
         * 接收请求结果
         */
        final class LoadResultCallback implements BaseModel.ObjectCallback {

            @Override
            public void onSuccess(Object object) {
                final QuickCommentOutput response = (QuickCommentOutput) object;
                // A null response is turned into NetException(-1) through onFailure, so the caller
                // receives it as an error on the main thread.
                if (response == null) {
                    VideoLog.error("QuickCommentRepository", "load: the response data is empty");
                    onFailure(new NetException(-1));
                    return;
                }
                // 向主线程投递结果
                ExecutorUtils.getMainThreadExecutor().execute(new DeliverSuccessTask(response));
            }

            @Override
            public void onFailure(final NetException cause) {
                // 向主线程投递错误信息
                ExecutorUtils.getMainThreadExecutor().execute(new DeliverErrorTask(cause));
            }

            /**
             * 投递结果
             * 在主线程执行
             */
            final class DeliverSuccessTask implements Runnable {

                final QuickCommentOutput output;

                DeliverSuccessTask(QuickCommentOutput output) {
                    this.output = output;
                }

                @Override
                public void run() {
                    // Runs on the main thread with the callback captured by the enclosing
                    // LoadTask.
                    callback.onSuccess(output);
                }
            }

            /**
             * 投递错误返回
             * 在主线程执行
             */
            final class DeliverErrorTask implements Runnable {

                final NetException exception;

                DeliverErrorTask(NetException exception) {
                    this.exception = exception;
                }

                @Override
                public void run() {
                    callback.onFailure(exception);
                }
            }
        }
    }
}
