/*
 * Collects a parent image's children into one ordered group. When the parent has an image id, that
 * id becomes the group id. Each child gets the parent's share type, festival, end time and
 * algorithm id, and is marked with image type 1. The children are then sorted by child position.
 * isContiguous checks whether the sorted positions run 1, 2, 3 and so on.
 */
package app.wallpaper;

import android.text.TextUtils;

import com.vivo.base_library.okhttp.WallpaperInfosReturnByServer.ImageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 图片组合信息
 * 排序后所有childPosition正常情况下应为连续数字[1、2、3…]
 */
public class ImageGroupInfo {

    // 父数据
    private ImageInfo parent;

    // 子数据
    private List<ImageInfo> children = new ArrayList<>();

    // sharedType
    private int shareType;

    private String groupId;

    /**
     * 根据父数据构造组合信息
     * @param parentGroupInfo 父数据
     */
    public ImageGroupInfo(ImageInfo parentGroupInfo) {
        if(parentGroupInfo == null) {
            throw new IllegalArgumentException("Please make sure parentGroupInfo not null !");
        }
        this.parent = parentGroupInfo;
        init();
    }

    private void addAllChildren(List<ImageInfo> children) {
        this.children.addAll(children);
    }

    private void init() {

        // 1、判断数据是否合法
        if (TextUtils.isEmpty(parent.getImageId())) {
            // With an empty parent image id the group stays empty: group id null, share type 0 and
            // no children.
            return;
        }

        // 2、合成组id
        this.groupId = parent.getImageId();
        this.shareType = parent.getShareType();
        List<ImageInfo> childrens = parent.getChildrens();
        if(childrens != null) {
            // 3、子数据继承父数据属性
            inheritParentFields(childrens);

            // 4、添加所有子数据
            addAllChildren(childrens);

            // 5、排序子数据
            sortChildren();
        }

    }

    /**
     * 排序子数据
     */
    private void sortChildren() {
        Collections.sort(children, new Comparator<ImageInfo>() {
            @Override
            public int compare(ImageInfo o1, ImageInfo o2) {
                // Integer.compare avoids the overflow a plain subtraction could hit. Children with
                // equal positions keep their input order, because Collections.sort is stable.
                return Integer.compare(o1.getChildPosition(), o2.getChildPosition());
            }
        });
    }

    /**
     * 父数据字段继承给孩子
     */
    private void inheritParentFields(List<ImageInfo> childrens) {
        for (ImageInfo child : childrens) {
            // 设置组合图片
            child.setImageType(1);
            // 继承父分享类型
            child.setShareType(shareType);
            // 继承父节假日
            child.setFestival(parent.getFestival());
            // 继承父结束时间
            child.setEndTime(parent.getEndTime());
            // 继承父算法id
            child.setAlgId(parent.getAlgId());
        }
    }

    public List<ImageInfo> getChildren() {
        return children;
    }


    public String getGroupId() {
        return groupId;
    }

    /**
     * Each position must equal its index plus one. [1, 2, 3] passes, [1, 3] fails at index 1, [2,
     * 3] fails at index 0, and an empty group passes.
     */
    public boolean isContiguous() {
        for (int i = 0; i < children.size(); i++) {
            int childPosition = children.get(i).getChildPosition();
            if(childPosition != i + 1) {
                return false;
            }
        }
        return true;
    }
}
