package anim;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps an effect's {@link AnimTask}s, by group id or in the plain list that {@link #play()} runs,
 * and plays them on the frames of its {@link EffectResult}.
 */
public class AnimManager {

    public interface FrameCallback {
        /** Called after the tasks have advanced on each frame that has one playing. */
        void onFrame(long currentAnimationTimeMillis);
    }

    private final List<AnimTask> effects = new ArrayList<>();
    private final List<AnimTask> togetherEffects = new ArrayList<>();
    private final Map<Integer, List<AnimTask>> groups = new LinkedHashMap<>();
    /** Playing tasks, each with the group it was started for; -1 for play(). */
    private final Map<AnimTask, Integer> playing = new LinkedHashMap<>();
    private EffectResult effectResult = new EffectResult();
    private FrameCallback frameCallback;

    public AnimManager() {
        effectResult.attach(this);
    }

    public void setEffectResult(EffectResult result) {
        effectResult.detach(this);
        effectResult = result;
        result.attach(this);
        if (!playing.isEmpty()) {
            result.requestFrame();
        }
    }

    public EffectResult getEffectResult() {
        return effectResult;
    }

    public void setFrameCallback(FrameCallback callback) {
        this.frameCallback = callback;
    }

    /** Frames per second of this manager's clock. */
    public void setFrameCount(int frameCount) {
        effectResult.setFps(frameCount);
    }

    public void addEffect(AnimTask task) {
        addOnce(effects, task);
    }

    /** Adds a task that starts along with every group that {@link #playTogether(int)} plays. */
    public void addTogetherEffect(AnimTask task) {
        addOnce(togetherEffects, task);
    }

    public void addEffectToGroup(int group, AnimTask task) {
        List<AnimTask> tasks = groups.get(group);
        if (tasks == null) {
            tasks = new ArrayList<>();
            groups.put(group, tasks);
        }
        addOnce(tasks, task);
    }

    public void insertEffect(int group, AnimTask task) {
        addEffectToGroup(group, task);
    }

    public void addTask(int group, AnimTask task) {
        addEffectToGroup(group, task);
    }

    /** Starts every task added with {@link #addEffect(AnimTask)}. */
    public void play() {
        start(effects, -1);
    }

    /** Starts the group's tasks; each task's delay counts from now. */
    public void playInGroup(int group) {
        List<AnimTask> tasks = groups.get(group);
        if (tasks != null) {
            start(tasks, group);
        }
    }

    /** Starts the group's tasks and the together tasks at once. */
    public void playTogether(int group) {
        playInGroup(group);
        start(togetherEffects, group);
    }

    public void start(int group) {
        playInGroup(group);
    }

    /** Stops every playing task; none of them gets onEnd. */
    public void stop() {
        playing.clear();
    }

    /** Stops the tasks started for the group; none of them gets onEnd. */
    public void stopGroup(int group) {
        playing.values().removeIf(g -> g == group);
    }

    public void stop(int group) {
        stopGroup(group);
    }

    /** Stops everything, forgets the tasks and leaves the clock. */
    public void release() {
        playing.clear();
        effects.clear();
        togetherEffects.clear();
        groups.clear();
        effectResult.detach(this);
    }

    private void start(List<AnimTask> tasks, int group) {
        for (AnimTask task : tasks) {
            if (task.running) {
                task.reset();
                playing.put(task, group);
            }
        }
        if (!playing.isEmpty()) {
            effectResult.attach(this);
            effectResult.requestFrame();
        }
    }

    /**
     * Advances every playing task to {@code now}.
     *
     * @return whether a task is still playing
     */
    boolean doFrame(long now) {
        if (playing.isEmpty()) {
            return false;
        }
        for (AnimTask task : new ArrayList<>(playing.keySet())) {
            // A listener may have stopped it on this frame already.
            if (!playing.containsKey(task)) {
                continue;
            }
            if (!task.running || !task.doFrame(now)) {
                playing.remove(task);
            }
        }
        if (frameCallback != null) {
            frameCallback.onFrame(now);
        }
        return !playing.isEmpty();
    }

    private static void addOnce(List<AnimTask> tasks, AnimTask task) {
        if (!tasks.contains(task)) {
            tasks.add(task);
        }
    }
}
