/*
 * Connects an IRealPlayer's lifecycle callbacks to the tracking manager. Started reports 1, paused
 * 2, stopped 3, released 4, completed 5 (followed by 1 when looping), and a source change 6.
 * Preparing, prepared, first frame and idle are only logged. Position and duration come from the
 * wrapped player and are 0 without one. Orientation comes from the context's resources, or is -1
 * without a context, and last frame time is always -1.
 */
package playtrack;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.model.FirstFrameInfo;

import tracking.TrackLog;
import trackdata.PlayerConfig;

public abstract class TrackedRealPlayer extends TrackedPlayer implements OnPlayerLifeCycleListener{

    private final Context context;
    protected final IRealPlayer player;

    //------------------------------------
    //region  ## CONSTRUCTORS ##

    public TrackedRealPlayer(Context context, IRealPlayer player, PlayerConfig profile){
        super(profile);
        this.context = context;
        this.player = player;
    }

    //END region

    //------------------------------------
    //region  ## PUBLIC ##

    @Override
    protected long getCurrentPosition(){
        return this.player != null ? this.player.getCurrentPosition() : 0;
    }

    @Override
    protected long getDuration(){
        // A zero duration makes the manager use the times stored in PlayerData instead.
        return this.player != null ? this.player.getDuration() : 0;
    }

    @Override
    protected int getOrientation(){
        return this.context != null ? this.context.getResources().getConfiguration().orientation : -1;
    }

    @Override
    protected long getLastFrameTime(){
        // Negative, so the manager stores an empty last-frame value.
        return -1L;
    }

    /**
     * The report's own parameters come from the player's service parameters for that status.
     */
    @Override
    protected ConcurrentHashMap getCacheMap(String eventId){
        return getServiceParams(eventId);
    }

    /**
     * The parameters a play report carries for the given status; none unless the player adds them.
     */
    protected ConcurrentHashMap getServiceParams(String curStatus){
        // Each call returns a new, empty map.
        return new ConcurrentHashMap();
    }

    //	END region PUBLIC

    //------------------------------------
    //region  ## CALLBACKS ##

    /**
     * 是否循环播放
     */
    protected abstract boolean isLooping();

    public void onSourceChanged(){
        if(TrackLog.enabled)
            TrackLog.info("TrackedLifeCycleListener", "onSourceChanged");
        // Action 6 sends a stop report only for a player labelled playing or paused.
        reportAction(6);
    }

    @Override
    public void onPreparing(){
        if(TrackLog.enabled)
            TrackLog.info("TrackedLifeCycleListener", "onPreparing");
    }

    @Override
    public void onPrepared(){
        if(TrackLog.enabled)
            TrackLog.info("TrackedLifeCycleListener", "onPrepared");
    }

    @Override
    public void onFirstFrame(FirstFrameInfo firstFrameInfo){
        if(TrackLog.enabled)
            TrackLog.info("TrackedLifeCycleListener", "onFirstFrame");
    }

    @Override
    public void onStarted(){
        if(TrackLog.enabled)
            TrackLog.info("TrackedLifeCycleListener", "onStarted");
        // The first start also creates the player's PlayerData record.
        reportAction(1);
    }

    @Override
    public void onPaused(){
        if(TrackLog.enabled)
            TrackLog.info("TrackedLifeCycleListener", "onPaused");
        // Action 2 takes the progress path, so a pause is reported only if the player was labelled
        // playing.
        reportAction(2);
    }

    @Override
    public void onStopped(){
        if(TrackLog.enabled)
            TrackLog.info("TrackedLifeCycleListener", "onStopped");
        reportAction(3);
    }

    @Override
    public void onReleased(){
        if(TrackLog.enabled)
            TrackLog.info("TrackedLifeCycleListener", "onReleased");
        reportAction(4);
    }

    @Override
    public void onCompleted(){
        boolean isLooping = isLooping();
        if(TrackLog.enabled)
            TrackLog.info("TrackedLifeCycleListener", "onCompleted. isLooping<User>:" + isLooping);
        // Completion is reported before the restart, so the stop record is written before action 1
        // reads the state label it left.
        reportAction(5);
        if(isLooping)
            reportAction(1);
    }

    @Override
    public void onIdle(){
        if(TrackLog.enabled)
            TrackLog.info("TrackedLifeCycleListener", "onIdle");
    }

    //	END region CALLBACKS
}   //End Class
