/*
 * Keeps a registry of engine-building managers for one play context and provides static entry
 * points that start preparing a player for a play model ahead of playback. Managers are stored
 * under the uuid() of an IPlayerType. For a PlayerTypeWrapper that key is the enum name, and the
 * "default" key holds a fallback manager. create finds the factory of the module's context, looks
 * up a manager and asks it for an engine. The prepare methods first reuse an engine already
 * preparing the same video id; otherwise they create one, reject it if it shares the currently
 * playing UnitedPlayer, then call init and prepareAsync on it. pause, resume and destroy fan out
 * to every distinct registered manager.
 */
package com.vivo.playengine.engine;

import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayComponentLifecycle;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.report.PreLoadErrorManager;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.UnitedPlayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RealPlayerFactory implements PlayComponentLifecycle {
    private static final String TAG = "RealPlayerFactoryManager";

    /**
     * Keyed by IPlayerType.uuid(). One manager may sit under several keys: the constructor puts
     * the united manager under two type names.
     */
    private Map<String, RealPlayerManager> sRealPlayerManagerMap = new HashMap<>();
    /**
     * Set by registerPlayerManagerForUnknowType. The fallback manager reads it each time an engine
     * is requested, before falling back to the IJK/MediaPlayer manager.
     */
    private RealPlayerManager mDefaultManager;
    /**
     * Key object for the fallback entry. Its getType is null, so it never resolves to a type name,
     * and "default" is the key tried last in getRealPlayerManagerByPlayerType.
     */
    private static final IPlayerType DEFAULT_MANAGER = new IPlayerType() {
        @Override
        public PlayerType getType() {
            return null;
        }

        @Override
        public String uuid() {
            return "default";
        }
    };

    /**
     * Same as prepareVideoPlayer(model, false): preparation is not asked to pause.
     */
    public static VivoVideoEngine prepareVideoPlayer(final IPlayModel model) {
        return prepareVideoPlayer(model, false);
    }


    public static IRealPlayer prepareVideoPlayerNew(final IPlayModel model) {
        return prepareVideoPlayerNew(model, false);
    }

    /**
     * Returns null for a null model or an empty video id; otherwise it looks for an engine whose
     * prepare-async content id equals that video id.
     */
    public RealPlayer getPrepareAsyncRealPlayer(final IPlayModel model) {
        if(model != null && !TextUtils.isEmpty(model.videoId())) {
            return getPrepareAsyncRealPlayer(model.videoId());
        }
        return null;
    }

    /**
     * A null type or manager is ignored, and a later registration under the same uuid replaces the
     * earlier one.
     */
    public void registerRealPlayerManager(IPlayerType type, RealPlayerManager manager) {
        if(type != null && manager != null) {
            String uuid = type.uuid();
            sRealPlayerManagerMap.put(uuid, manager);
        }
    }

    /**
     * Returns an engine that is preparing the model, or null. Each failure after the address check
     * records a prerender_error code (1 or 2) against the model uuid, and each path logs its
     * outcome.
     */
    public static VivoVideoEngine prepareVideoPlayer(final IPlayModel model, final boolean preParePause) {
        if(model != null && model.ctx() != null && !TextUtils.isEmpty(model.videoId())) {
            // 埋点上报视频准备
            PreLoadErrorManager.getInstance().setValue("prerender_timestamp", model.videoId(), System.currentTimeMillis());
            PreLoadErrorManager.getInstance().setValue("prerender_speed", model.uuid(), String.valueOf(VivoVideoEngineUtils.getBitrateEstimate(model.ctx())));
            // Only an engine of the synchronous class is reused here; any other RealPlayer found
            // for the video id falls through and a new engine is built.
            RealPlayer realPlayer = model.ctx().getRealPlayerFactory().getPrepareAsyncRealPlayer(model);
            if(realPlayer instanceof VivoVideoEngine) {
                BBKLog.d(TAG, "prepareVideoPlayer use pre-create");
                return (VivoVideoEngine) realPlayer;
            }
        }
        // An empty address, or one equal to the currently playing URL, gives null, so the video
        // already being played is not prepared a second time.
        String playUrl = TextUtils.isEmpty(model.address()) ? "" : model.address();
        String currentPlayUrl = VivoVideoEngineShareData.getCurrentPlayUrl();
        if(TextUtils.isEmpty(playUrl) || playUrl.equals(currentPlayUrl)) {
            BBKLog.d(TAG, "prepareVideoPlayer failed, playUrl:" + playUrl + ",currentPlayUrl:" + currentPlayUrl);
            return null;
        }

        // With the constructor's registrations this reaches the united-player manager, which hands
        // out one of its two pooled UnitedPlayers in rotation.
        IRealPlayer bestSdk = create(PlayerType.SINGLE_UNITED_PLAYER, model.ctx().getModule());

        // Code 1 is recorded when the created engine is not of the synchronous class, for example
        // when the context uses the async player API.
        if(!(bestSdk instanceof VivoVideoEngine)) {
            // 记录错误码
            PreLoadErrorManager.getInstance().setValue("prerender_error", model.uuid(), 1);
            return null;
        }
        UnitedPlayer currentPlayer = VivoVideoEngineShareData.getCurrentPlayer();
        UnitedPlayer prepareAsyncPlayer = ((VivoVideoEngine) bestSdk).getPlayer();

        // The pool can hand back the player that is playing now. That player is left alone: code 2
        // is recorded and null returned.
        if(currentPlayer == prepareAsyncPlayer) {
            // 记录错误码
            // 被使用
            PreLoadErrorManager.getInstance().setValue("prerender_error", model.uuid(), 2);
            BBKLog.d(TAG, "prepareVideoPlayer failed because prepare player == current player, playUrl:" + playUrl
                    + ",currentPlayUrl:" + currentPlayUrl + ", current player:" + currentPlayer + ",alloc player:" + prepareAsyncPlayer);
            return null;
        }

        // init runs before prepareAsync on the new engine, and preParePause is passed through
        // unchanged.
        bestSdk.init();
        ((VivoVideoEngine) bestSdk).prepareAsync(model, preParePause);
        BBKLog.d(TAG, "prepareVideoPlayer success, player:" + bestSdk + ",bean:" + model
                + ",current player:" + currentPlayer + ",alloc player:" + prepareAsyncPlayer);
        return (VivoVideoEngine) bestSdk;
    }

    /**
     * Same flow as prepareVideoPlayer, but any reused RealPlayer is returned and both the
     * synchronous and async engine classes are accepted. The UnitedPlayer is read from whichever
     * class was created.
     */
    public static IRealPlayer prepareVideoPlayerNew(final IPlayModel model, final boolean preParePause) {
        if(model != null && model.ctx() != null && !TextUtils.isEmpty(model.videoId())) {
            // 埋点上报视频准备
            PreLoadErrorManager.getInstance().setValue("prerender_timestamp", model.videoId(), System.currentTimeMillis());
            PreLoadErrorManager.getInstance().setValue("prerender_speed", model.uuid(), String.valueOf(VivoVideoEngineUtils.getBitrateEstimate(model.ctx())));
            RealPlayer realPlayer = model.ctx().getRealPlayerFactory().getPrepareAsyncRealPlayer(model);
            if(realPlayer != null) {
                BBKLog.d(TAG, "prepareVideoPlayer use pre-create");
                return realPlayer;
            }
        }
        String playUrl = TextUtils.isEmpty(model.address()) ? "" : model.address();
        String currentPlayUrl = VivoVideoEngineShareData.getCurrentPlayUrl();
        if(TextUtils.isEmpty(playUrl) || playUrl.equals(currentPlayUrl)) {
            BBKLog.d(TAG, "prepareVideoPlayer failed, playUrl:" + playUrl + ",currentPlayUrl:" + currentPlayUrl);
            return null;
        }

        IRealPlayer bestSdk = create(PlayerType.SINGLE_UNITED_PLAYER, model.ctx().getModule());

        // Code 1 here means the engine is of neither class.
        if(!(bestSdk instanceof VivoVideoEngine) && !(bestSdk instanceof VivoVideoEngineAsync)) {
            // 记录错误码
            PreLoadErrorManager.getInstance().setValue("prerender_error", model.uuid(), 1);
            return null;
        }
        UnitedPlayer currentPlayer = VivoVideoEngineShareData.getCurrentPlayer();
        UnitedPlayer prepareAsyncPlayer = null;
        if(bestSdk instanceof VivoVideoEngine)
            prepareAsyncPlayer = ((VivoVideoEngine) bestSdk).getPlayer();
        else if(bestSdk instanceof VivoVideoEngineAsync)
            prepareAsyncPlayer = ((VivoVideoEngineAsync) bestSdk).getPlayer();
        if(currentPlayer == prepareAsyncPlayer) {
            // 记录错误码
            // 被使用
            BBKLog.d(TAG, "prepareVideoPlayer failed because prepare player == current player, playUrl:" + playUrl
                    + ",currentPlayUrl:" + currentPlayUrl + ", current player:" + currentPlayer + ",alloc player:" + prepareAsyncPlayer);
            PreLoadErrorManager.getInstance().setValue("prerender_error", model.uuid(), 2);
            return null;
        }

        bestSdk.init();
        // Called through IRealPlayer, so the same line prepares either engine class.
        bestSdk.prepareAsync(model, preParePause);
        BBKLog.d(TAG, "prepareVideoPlayer success, player:" + bestSdk + ",bean:" + model
                + ",current player:" + currentPlayer + ",alloc player:" + prepareAsyncPlayer);
        return bestSdk;
    }

    /**
     * Looks only in the manager stored under SINGLE_UNITED_PLAYER's name and casts it to the
     * united manager. It returns null for an empty videoId or when that key has no manager.
     */
    @Deprecated
    public RealPlayer getPrepareAsyncRealPlayer(String videoId) {
        RealPlayerManagerForUnitedPlayer realPlayerManager = (RealPlayerManagerForUnitedPlayer)sRealPlayerManagerMap.get(PlayerType.SINGLE_UNITED_PLAYER.name());
        if(TextUtils.isEmpty(videoId) || realPlayerManager == null) {
            return null;
        }
        RealPlayer realPlayer = realPlayerManager.getPrepareAsyncRealPlayer(videoId);
        return realPlayer;
    }

    /**
     * Wraps the enum so the key becomes its name(); for example, PlayerType.IJK_PLAYER is stored
     * under "IJK_PLAYER".
     */
    public void registerRealPlayerManager(PlayerType playerType, RealPlayerManager manager) {
        if(playerType != null && manager != null) {
            PlayerTypeWrapper wrapper = new PlayerTypeWrapper(playerType);
            registerRealPlayerManager(wrapper, manager);
        }
    }

    /**
     * Both united keys share one manager, so they share one two-player pool. IJK and MediaPlayer
     * share a plain manager that builds a fresh player per request.
     */
    public RealPlayerFactory(PlayContext ctx) {

        //pre-create union player
        RealPlayerManagerForUnitedPlayer realPlayerManager = new RealPlayerManagerForUnitedPlayer(this, ctx);
        registerRealPlayerManager(PlayerType.UNITED_PLAYER, realPlayerManager);
        registerRealPlayerManager(PlayerType.SINGLE_UNITED_PLAYER, realPlayerManager);

        //talkback player
        RealPlayerManagerForPlayType basePlayerManager = new RealPlayerManagerForPlayType(ctx);
        registerRealPlayerManager(PlayerType.IJK_PLAYER, basePlayerManager);
        registerRealPlayerManager(PlayerType.MEDIA_PLAYER, basePlayerManager);

        // Talkback player for unknow type
        RealPlayerManagerForPlayType realPlayerManagerForPlayType = new RealPlayerManagerForPlayType(ctx) {
            @Override
            public IRealPlayer createPlayerEngine(IPlayerType playerType) {
                // mDefaultManager is read when an engine is requested, not at registration, so a
                // manager registered later still takes effect. A null result drops through to the
                // plain manager.
                if(mDefaultManager != null) {
                    IRealPlayer player = mDefaultManager.createPlayerEngine(playerType);
                    if(player != null) {
                        return player;
                    }
                }
                return basePlayerManager.createPlayerEngine(playerType);
            }
        };
        registerRealPlayerManager(DEFAULT_MANAGER, realPlayerManagerForPlayType);

    }

    /**
     * Static, so it uses the factory owned by the PlayContext for modName rather than any
     * particular instance. A null type throws IllegalArgumentException from the wrapper, and the
     * engine is cast to RealPlayer.
     */
    @MainThread
    public static RealPlayer create(PlayerType type, String modName) {
        PlayerTypeWrapper wrapper = new PlayerTypeWrapper(type);
        return (RealPlayer) PlayContext.getCtxByModule(modName).getRealPlayerFactory().getRealPlayerManagerByPlayerType(wrapper).createPlayerEngine(wrapper);
    }

    @Override
    public void destroy() {
        BBKLog.d(TAG, "destroy");
        // Copying the values into a HashSet means a manager stored under several keys is destroyed
        // once; the united manager is stored under two.
        Set<RealPlayerManager> managerSet = new HashSet<>(sRealPlayerManagerMap.values());
        for(RealPlayerManager manager : managerSet) {
            manager.destroy();
        }
    }

    /**
     * Lookup order: the exact uuid, then the name of getType(), then the "default" entry. For
     * example, a custom type with uuid "x" and type IJK_PLAYER resolves to the IJK manager, and
     * any other unmatched key falls to the fallback.
     */
    public RealPlayerManager getRealPlayerManagerByPlayerType(IPlayerType playerType) {
        String uuid = playerType.uuid();
        RealPlayerManager manager = sRealPlayerManagerMap.get(uuid);
        if(manager != null) {
            return manager;
        }
        PlayerType type = playerType.getType();
        if(type != null) {
            uuid = type.name();
            manager = sRealPlayerManagerMap.get(uuid);
        }

        if(manager != null) {
            return manager;
        } else {
            return sRealPlayerManagerMap.get(DEFAULT_MANAGER.uuid());
        }
    }

    @Override
    public void pause() {
        BBKLog.d(TAG, "pause");
        // Deduplicated for the same reason as destroy, so a shared manager is paused once.
        Set<RealPlayerManager> managerSet = new HashSet<>(sRealPlayerManagerMap.values());
        for(RealPlayerManager manager : managerSet) {
            manager.pause();
        }
    }

    /**
     * Replaces any earlier manager; passing null restores plain-manager behaviour for unknown
     * types.
     */
    public void registerPlayerManagerForUnknowType(RealPlayerManager manager) {
        mDefaultManager = manager;
    }

    @Override
    public void resume() {
        BBKLog.d(TAG, "resume");
        Set<RealPlayerManager> managerSet = new HashSet<>(sRealPlayerManagerMap.values());
        // Deduplicated so a shared manager is resumed once.
        for(RealPlayerManager manager : managerSet) {
            manager.resume();
        }
    }

    /**
     * Contract for per-type engine builders; getPlayContext returns null unless an implementation
     * supplies a context.
     */
    public interface RealPlayerManager extends PlayComponentLifecycle  {
        IRealPlayer createPlayerEngine(IPlayerType playerType);

        default PlayContext getPlayContext() {
            return null;
        }
    }

    /**
     * Adapts a PlayerType enum value to IPlayerType; because uuid is the enum name, wrappers of
     * the same value map to the same registry key.
     */
    public static class PlayerTypeWrapper implements IPlayerType {

        PlayerType mType;

        public PlayerTypeWrapper(PlayerType type) {
            if(type == null) {
                throw new IllegalArgumentException("player type is null");
            }
            mType = type;
        }

        /**
         * IJK_PLAYER and MEDIA_PLAYER map to their SDK counterparts; every other type, the united
         * ones included, maps to EXO_PLAYER.
         */
        public Constants.PlayerType getSDKType() {
            PlayerType type = getType();
            return type == PlayerType.IJK_PLAYER ? Constants.PlayerType.IJK_PLAYER : (type == PlayerType.MEDIA_PLAYER ? Constants.PlayerType.MEDIA_PLAYER : Constants.PlayerType.EXO_PLAYER);
        }

        @Override
        public PlayerType getType() {
            return mType;
        }

        @Override
        public String uuid() {
            return mType.name();
        }
    }

    /**
     * uuid is the registry key; getType supplies a second key when the uuid is not registered and
     * may be null.
     */
    public interface IPlayerType {
        PlayerType getType();

        String uuid();
    }

}
