/*
 * Turns player lifecycle actions into play reports. Each TrackedPlayer calls onPlayAction, which
 * picks a start, progress or status path by action code. Each path locks the player, decides from
 * the state label in its PlayerData which report URL applies, rewrites that record and returns the
 * URL. onPlayAction then hands the URL to ReportSender. When the static enabled flag is on, a
 * shared PlayerCache also tracks paused players and one global player, so starting one player
 * sends stop reports for the other paused ones.
 */
package playtrack;

import android.os.SystemClock;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Collection;

import tracking.PlayState;
import tracking.PlayerCache;
import tracking.TrackFormatter;
import tracking.TrackLog;
import trackdata.PlayerConfig;
import player.data.PlayerData;
import trackreport.ReportSender;

public final class PlayerTrackManager implements PlayState
{

    /**
     * Off by default. While false, the cache is never read or changed, and addPlayerToCache always
     * yields the pause URL.
     */
    private static volatile boolean enabled = false;

    //------------------------------------
    //region  ## CONSTRUCTORS ##

    private abstract static class SingletonHolder
    {
        /**
         * Created when getInstance first loads the holder class; JVM class initialization runs
         * this once even if several threads call getInstance.
         */
        private static final PlayerTrackManager INSTANCE = new PlayerTrackManager();
    }   //End Class

    protected PlayerTrackManager(){
    }

    //END region

    //------------------------------------
    //region  ## STATIC ##

    public static PlayerTrackManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public static void setEnabled(boolean enabled){
        PlayerTrackManager.enabled = enabled;
    }

    //END region

    //------------------------------------
    //region  ## FIELDS ##

    private final PlayerCache cache = new PlayerCache();
    private final ReportSender reporter = new ReportSender();

    //END region

    //------------------------------------
    //region  ## INVOKE ##

    protected void onPlayAction(TrackedPlayer player, int action){
        String sendUrl = null;
        PlayerConfig config = player.config;
        PlayerData trackInfo = player.getTrackInfo();
        // mode captures the state label before the report changes it; the label after the change
        // is read again below for getCacheMap.
        String mode = trackInfo == null ? "" : trackInfo.getCodec();

        // Action 1 starts or resumes, 2 and 7 take the progress path, and 3 to 6 take the stop
        // path. Any other code leaves sendUrl null and only logs.
        switch(action){
            case 1:
                if(trackInfo == null){
                    trackInfo = createTrackInfo(config.uniqueId, config.requestId);
                    player.setTrackInfo(trackInfo);
                    mode = trackInfo.getCodec();
                }
                sendUrl = reportStart(player);
                break;

            case 2:
            case 7:
                sendUrl = reportProgress(player, action);
                break;

            case 3:
            case 4:
            case 5:
            case 6:
                sendUrl = reportStatus(player, action);
                break;
        }

        if(TextUtils.isEmpty(sendUrl)){
            if(TrackLog.enabled)
                TrackLog.debugFormat("PlayerTrackManager", "playAction[%d] no need to handle!", action);
        }else{
            // updatePlayerData changes the same PlayerData in place, so this reads the label the
            // report just set, while mode still holds the earlier one.
            String log = trackInfo != null ? trackInfo.getCodec() : null;
            reporter.send(sendUrl, mode, trackInfo, player.getCacheMap(log), config);
        }
    }

    //END region

    //------------------------------------
    //region  ## PRIVATE ##

    private static PlayerData createTrackInfo(String identify, String userId){
        // The codec field serves as the state label and starts at "Create". bufferTime holds the
        // time of the last event, and position holds the play time so far.
        PlayerData data = new PlayerData();
        data.setUniqueId(identify).setRequestId(userId).setBufferTime(SystemClock.elapsedRealtime())
                .setCodec("Create").setDuration(0).setPosition(0);
        return data;
    }

    /**
     * Records an event in the player's PlayerData: bufferTime becomes now, duration the elapsed
     * deltaT, position the accumulated deltaP, startTime the player position, and codec the new
     * action label that the next event tests. Does nothing before a record exists.
     */
    private static void updatePlayerData(TrackedPlayer player, long deltaT, long deltaP, int action, boolean isLooping){
        PlayerData trackInfo = player.getTrackInfo();
        if(trackInfo == null)
            return;

        // A negative last frame time is stored as an empty string.
        String frameLost = player.getLastFrameTime() >= 0 ? String.valueOf(player.getLastFrameTime()) : "";
        long durationTime = player.getCurrentPosition();
        long totalTime = player.getDuration(); //播放总时长
        String mode = trackInfo.getCodec();
        // With no known total, for example a duration of 0 before the media is ready, the stored
        // startTime and endTime are used as position and total instead.
        if(totalTime <= 0){
            durationTime = trackInfo.getStartTime();
            totalTime = trackInfo.getEndTime();
        }

        String frames = TrackFormatter.buildPercent(action, isLooping, mode, trackInfo.getMediaId(), trackInfo.getStartTime(), durationTime, totalTime);
        if(TrackLog.enabled)
            TrackLog.debug("PlayerTrackManager", "updatePlayerData percent=" + frames);
        trackInfo.setUrl(TrackFormatter.orientationLabel(player.getOrientation())).setSource(frameLost)
                .setMediaId(frames).setCodec(TrackFormatter.actionLabel(action, isLooping))
                .setExtraInfo(TrackFormatter.statusLabel(action))
                .setBufferTime(SystemClock.elapsedRealtime()).setDuration(deltaT).setPosition(deltaP)
                .setStartTime(durationTime);
    }

    /**
     * Returns startUrl when the label counts as started and resumeUrl when it counts as paused;
     * any other label returns null and changes nothing.
     */
    private String reportStart(TrackedPlayer player){
        String sendUrl = null;
        boolean isLooping = false;
        long deltaT = 0;
        long deltaP = 0;
        synchronized(player){
            PlayerData info = player.getTrackInfo();
            PlayerConfig config = player.config;
            if(info == null){
                info = createTrackInfo(config.uniqueId != null ? config.uniqueId : "", config.requestId);
                player.setTrackInfo(info);
            }
            String sendType = info.getCodec();
            long beginTime = info.getBufferTime();
            long progress = info.getPosition(); //开始播放时的进度
            long now = SystemClock.elapsedRealtime();
            // A fresh start resets progress and deltaT to 0 and is labelled as looping.
            if(PlayState.isStarted(sendType)){
                sendUrl = config.startUrl;
                progress = 0;
                deltaT = 0;
                isLooping = true;
            }else if(PlayState.isPaused(sendType)){
                //当前状态为暂停
                deltaT = now - beginTime;
                // Example: paused at elapsed 13000 with position 3000 and resumed at 20000, deltaT
                // is the 7000 ms spent paused and position stays 3000.
                sendUrl = config.resumeUrl;
            }

            // Only when a report goes out, and only with caching enabled, does the player become
            // the global one and leave the cache, and the other cached players get stopped.
            if(!TextUtils.isEmpty(sendUrl)){
                updatePlayerData(player, deltaT, progress, 1, isLooping);
                updateGlobalPlayer(player);
                removePlayer(player);
                reportPausedPlayers(player);
            }
        }
        return sendUrl;
    }

    /**
     * Runs only while the label counts as playing. deltaT is the time since the last event and is
     * added to position. Example: play begun at 10000 with position 0 and paused at 13000 records
     * 3000.
     */
    private String reportProgress(TrackedPlayer player, int playState){
        synchronized(player){
            String sendUrl = null;
            PlayerData mTrackInfo = player.getTrackInfo();
            if(mTrackInfo == null)
                return null;
            String currentState = mTrackInfo.getCodec();
            if(PlayState.isPlaying(currentState)){
                long bufferingTime = mTrackInfo.getBufferTime();
                long deltaT = SystemClock.elapsedRealtime() - bufferingTime;
                long deltaP = mTrackInfo.getPosition() + deltaT;
                updatePlayerData(player, deltaT, deltaP, playState, false);
                sendUrl = addPlayerToCache(player);
            }
            return sendUrl;
        }
    }

    /**
     * Handles stop-type actions with stopUrl for a player labelled playing or paused; any other
     * label returns null. Playing time since the last event counts toward position, paused time
     * does not.
     */
    private String reportStatus(TrackedPlayer player, int action){
        synchronized(player){
            String sendUrl = null;
            PlayerData mTrackInfo = player.getTrackInfo();
            if(mTrackInfo == null)
                return null;
            PlayerConfig profile = player.config;
            String currentState = mTrackInfo.getCodec();

            if(PlayState.isPlaying(currentState) || PlayState.isPaused(currentState)){
                sendUrl = profile.stopUrl;
                long deltaT = SystemClock.elapsedRealtime() - mTrackInfo.getBufferTime();
                long deltaP = mTrackInfo.getPosition();
                if(PlayState.isPlaying(currentState)){
                    deltaP = deltaP + deltaT;
                }else if(PlayState.isPaused(currentState)){
                    // A paused player ends here, so it is dropped from the paused cache.
                    removePlayer(player);
                }
                updatePlayerData(player, deltaT, deltaP, action, false);
            }
            return sendUrl;
        }
    }


    /**
     * Called while a player starts. Removes that player from the cache, then sends a stop report
     * (action 6, mode "Pause") for every other cached player still reachable, removing each one.
     */
    private void reportPausedPlayers(TrackedPlayer player){
        if(!enabled)
            return;

        cache.remove(player);
        Collection<WeakReference<TrackedPlayer>> listener = cache.getPlayers();
        for(WeakReference p : listener){
            TrackedPlayer trackedPlayer = (TrackedPlayer) p.get();
            if(trackedPlayer == null)
                continue;
            if(TrackLog.enabled)
                TrackLog.debug("PlayerTrackManager", "pausedListener=" + trackedPlayer);
            String sendUrl = reportStatus(trackedPlayer, 6);
            if(!TextUtils.isEmpty(sendUrl))
                reporter.send(sendUrl, "Pause", trackedPlayer.getTrackInfo(), trackedPlayer.getCacheMap("Pause"), trackedPlayer.config);
            cache.remove(trackedPlayer);
        }
    }

    private void removePlayer(TrackedPlayer player){
        if(enabled){
            cache.remove(player);
            if(TrackLog.enabled)
                TrackLog.debug("PlayerTrackManager", "removePlayerCache, result=" + cache);
        }
    }

    private void updateGlobalPlayer(TrackedPlayer player){
        if(enabled){
            cache.updateGlobal(player);
            if(TrackLog.enabled)
                TrackLog.debug("PlayerTrackManager", "updateGlobalPlayer:" + player);
        }
    }

    /**
     * Returns the pause URL, with one exception: caching is on, the player is not cached and a
     * global player exists. In that case the progress just recorded is relabelled as action 6 and
     * the stop URL is returned.
     */
    private String addPlayerToCache(TrackedPlayer player){
        synchronized(player){
            PlayerConfig config = player.config;
            String rValue = config.pauseUrl;
            if(enabled){
                if(cache.contains(player)){
                    cache.add(player);
                }else{
                    TrackedPlayer global = cache.getGlobal();
                    if(global != null){
                        PlayerData data = player.getTrackInfo();
                        if(data != null){
                            long deltaT = data.getDuration();
                            long deltaP = data.getPosition();
                            updatePlayerData(player, deltaT, deltaP, 6, false);
                            rValue = config.stopUrl;
                        }
                    }
                }

                if(TrackLog.enabled)
                    TrackLog.debug("PlayerTrackManager", "addPlayerCache, result=" + cache);
            }
            return rValue;
        }
    }

    //END region

}
