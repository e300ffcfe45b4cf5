/*
 * Chooses the next checker from params.scene and runs it through CheckerRunner. Scenes "20" and
 * "34" choose by collection type and image count. The double-column collection scene always sends
 * the request, and every other scene uses DefaultSubscribeChecker.
 */
package com.vivo.preview_module.subscribe

import com.vivo.base_library.utils.LogUtils

class SubscribeSceneTypeChecker: SubscribeChecker {
    override fun check(params: SubscribeParams) {
        LogUtils.i(TAG, "SubscribeTypeChecker check")
        val subscribeChecker = when(params.scene) {
            "20", "34" -> {
                // A collection bean skips the image-count test and goes straight to the request
                // checker.
                if (params.collectionBean.isCollection()) {
                    SubscribeRequestChecker() // 合集收藏
                } else {
                    // 分组内有多张图时按分组收藏
                    if (!params.imageInfo?.imageId.isNullOrEmpty() && params.imageInfo?.count != null && params.imageInfo.count!!  > 1) {
                        // Reached only with a non-empty imageId and a count above 1, such as 3. A
                        // count of 1, a null count or an empty imageId falls to
                        // DefaultSubscribeChecker.
                        GroupSubscribeChecker()
                    } else {
                        DefaultSubscribeChecker()
                    }
                }
            }
            "subscribe_scene_collection_double_column" -> {
                SubscribeRequestChecker()
            }
            else->{
                //其他场景
                DefaultSubscribeChecker()
            }
        }

        CheckerRunner {
            subscribeChecker
        }.check(params)
    }
}
