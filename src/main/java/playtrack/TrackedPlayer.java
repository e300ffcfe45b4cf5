/*
 * Base for a player whose playback is reported. Subclasses supply position, duration, orientation,
 * last frame time and per-event parameters. They call reportAction to pass lifecycle codes to the
 * PlayerTrackManager singleton, which keeps this player's PlayerData record.
 */
package playtrack;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import trackdata.PlayerConfig;
import player.data.PlayerData;

/**
 * 播放状态跟踪
 */
public abstract class TrackedPlayer
{

    /**
     * Null until set; the manager creates it on the first start action.
     */
    private PlayerData trackInfo;
    protected final PlayerConfig config;

    //------------------------------------
    //region  ## PUBLIC ##

    /**
     * 获取播放进度
     */
    protected abstract long getCurrentPosition();

    /**
     * 获取视频总时长
     */
    protected abstract long getDuration();

    protected abstract ConcurrentHashMap getCacheMap(String eventId);

    protected abstract int getOrientation();

    protected abstract long getLastFrameTime();

    public TrackedPlayer(PlayerConfig config){
        this.config = config;
    }

    @Override
    public final boolean equals(Object obj){
        if(this == obj){
            return true;
        }

        // Identity is the runtime class plus config, so two wrappers of one class that share a
        // config are equal and hash alike.
        return obj != null && this.getClass() == obj.getClass()
                && Objects.equals(this.config, ((TrackedPlayer) obj).config);
    }

    @Override
    public final int hashCode(){
        return Objects.hash(this.config);
    }

    //END region PUBLIC

    //------------------------------------
    //region  ## PROTECTED ##

    protected PlayerData getTrackInfo(){
        return this.trackInfo;
    }

    protected void reportAction(int action){
        PlayerTrackManager.getInstance().onPlayAction(this, action);
    }

    protected void setTrackInfo(PlayerData trackInfo){
        this.trackInfo = trackInfo;
    }

    //END region PROTECTED
}   //End Class
