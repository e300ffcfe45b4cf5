/*
 * A Scene that combines several child scenes. m receives target views grouped in a map, hands each
 * group to the scene of its first view, and stores one bounding box per child scene. b picks a
 * child by a target's hotspot and findSceneAt picks one by a touch point. a and c then read values
 * from that child, j forwards to it and k takes scale factors from it, falling back to inherited
 * behaviour, inherited fields or false when nothing matches.
 */
package hover.scene;

import android.graphics.Rect;

import com.vivo.widget.hover.base.AbsHoverView;
import com.vivo.widget.hover.base.Scene;
import com.vivo.widget.hover.view.TargetView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多场景组合。
 */
public class HoverSceneGroup extends Scene {

    /** 场景 → 区域列表 */
    private final Map<Scene, List<Rect>> sceneTargets = new HashMap<>();

    /** 场景 → 包围盒 */
    private final Map<Scene, Rect> sceneRects = new HashMap<>();

    /**
     * 根据坐标命中场景区域。
     *
     * @param x 水平坐标
     * @param y 垂直坐标
     * @return 命中的场景或 {@code null}
     */
    private Scene findSceneAt(int x, int y) {
        // Scans the boxes in HashMap order and returns the first one that contains the point, so
        // with overlapping boxes the choice depends on that order.
        for (Map.Entry<Scene, Rect> entry : sceneRects.entrySet()) {
            if (entry.getValue().contains(x, y)) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public long a(TargetView t) {
        // 优先使用子场景的值，不存在则使用父类默认逻辑
        Scene subScene = b(t);
        return subScene != null ? subScene.g() : super.a(t);
    }

    @Override
    public Scene b(TargetView t) {
        // 根据热点定位对应子场景；未命中时返回最后遍历到的子场景
        Rect hotspot = t.getHotSpot();
        Scene subScene = null;
        for (Map.Entry<Scene, Rect> e : sceneRects.entrySet()) {
            subScene = e.getKey();
            // Rect.contains(Rect) needs the hotspot to lie wholly inside the box, so a hotspot
            // that straddles two boxes matches neither.
            if (e.getValue().contains(hotspot)) {
                break;
            }
        }
        // With no boxes at all the result is null, which makes a and c use the superclass.
        return subScene;
    }

    @Override
    public float[] c(TargetView t) {
        // 优先使用子场景的参数
        Scene subScene = b(t);
        return subScene != null
                ? new float[]{subScene.h(), subScene.i()}
                : super.c(t);
    }

    @Override
    public List<Rect> d() {
        return null;
    }

    @Override
    public boolean j(int touchX, int touchY, Scene scene) {
        // 委派给对应的子场景统一处理
        if (scene != null) {
            return scene.j(touchX, touchY, scene);
        }
        Scene target = findSceneAt(touchX, touchY);
        return target != null ? target.j(touchX, touchY, target) : false;
    }

    @Override
    public void k(int dx, int dy, int touchX, int touchY, Rect rect, TargetView outtarget, AbsHoverView hover) {
        // 根据触点所在的子场景选择系数，更新浮层位置
        Scene target = findSceneAt(touchX, touchY);
        float scaleX = target != null ? target.e() : d;
        float scaleY = target != null ? target.f() : e;
        // The drag delta is scaled per axis, e.g. dx = 10 with scaleX = 0.5 moves the hover view 5
        // units further along X.
        hover.setTranslationX(hover.getTranslationX() + dx * scaleX);
        hover.setTranslationY(hover.getTranslationY() + dy * scaleY);
    }

    @Override
    public void l(List targets) {
        // 组合场景不直接接受目标
    }

    @Override
    public void m(Map map) {
        if (map == null) {
            return;
        }
        // Clearing first makes each call replace the previous grouping. If two entries resolve to
        // the same scene, the later entry's rectangles overwrite the earlier ones.
        sceneTargets.clear();
        // 第一步：按场景对目标进行分组
        for (Map.Entry<?, List<TargetView>> entry : ((Map<?, List<TargetView>>) map).entrySet()) {
            if (entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            // The whole list is attributed to the scene of its first view. That scene gets the
            // views through l before d is read, and the list d returns is stored for it.
            Scene scene = entry.getValue().get(0).getScene();
            List<TargetView> views = entry.getValue();
            if (scene == null || views == null) {
                continue;
            }

            scene.l(views);
            List<Rect> rects = scene.d();
            sceneTargets.put(scene, rects);
        }

        sceneRects.clear();
        // 第二步：记录各子场景包围盒
        for (Map.Entry<Scene, List<Rect>> entry : sceneTargets.entrySet()) {
            Scene scene = entry.getKey();
            List<Rect> targets = entry.getValue();
            if (targets == null || targets.isEmpty()) {
                continue;
            }
            Rect first = targets.get(0);
            int left = first.left;
            int top = first.top;
            int right = first.right;
            int bottom = first.bottom;
            // Union of all the rectangles, e.g. (10,10,50,40) and (30,0,80,20) give (10,0,80,40).
            // Starting from the first rectangle keeps the bounds on real values.
            for (Rect target : targets) {
                left = Math.min(left, target.left);
                top = Math.min(top, target.top);
                right = Math.max(right, target.right);
                bottom = Math.max(bottom, target.bottom);
            }
            Rect sceneRect = new Rect(left, top, right, bottom);
            sceneRects.put(scene, sceneRect);
        }
    }
}
