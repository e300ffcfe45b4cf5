package com.vivo.playengine.engine;

import android.view.TextureView;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.OnPlayerSeekCompleteListener;
import com.vivo.playengine.engine.listener.OnPlayerTimedTextListener;
import com.vivo.playengine.engine.listener.OnPlayerVideoSizeChangedListener;
import com.vivo.playengine.engine.listener.ReportEventCacheListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.listener.SearchAdapterListener;
import com.vivo.playengine.engine.listener.SeekDelegate;
import com.vivo.playengine.engine.provider.IPlayViewProvider;
import com.vivo.playengine.model.CatonFrameInfo;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playersdk.player.UnitedPlayer;

/*
 * Forwards player calls to a worker thread and relays player callbacks
 * back to the UI thread.
 */
public class VivoVideoEngineAsync extends RealPlayer implements IRealPlayerAsyncApi, ErrorCode
{
    protected IPlayModel mCurBean;
    protected OnPlayerLifeCycleListener mLifeCycleListener;
    private OnPlayerVideoSizeChangedListener mSizeChangedListener;
    @Deprecated
    private SearchAdapterListener mSearchAdapterListener;
    private SeekDelegate mSeekDelegate;
    private ReportEventListener mReportEventListener;
    private float mSpeed = 1.0f; // 播放器速度，默认为1.0
    private OnPlayerTimedTextListener mTimedTextListener;
    public UnitedPlayer mPlayerImpl;

    /**
     * Value-returning counterpart of the Runnable tasks queued by executeAsync; call takes no
     * arguments and throws no checked exception.
     */
    private interface Callable<T>
    {
        T call();
    }

    @Override
    public void setOnLifeCycleListener(OnPlayerLifeCycleListener lifeCycleListener)
    {
        printDLog("setOnLifeCycleListener");
        // Wraps the caller's listener rather than storing it: each callback is dropped when this
        // instance is no longer the current real play, and otherwise re-posted to the UI thread,
        // so the caller never sees events from a superseded player or on a player thread.
        this.mLifeCycleListener = new OnPlayerLifeCycleListener()
        {
            @Override
            public void onStarted()
            {
                printDLog("onStarted");
                if (!isCurrentRealPlay()) {
                    printDLog("onStarted : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    lifeCycleListener.onStarted();
                });
            }

            @Override
            public void onStopped()
            {
                printDLog("onStopped");
                if (!isCurrentRealPlay()) {
                    printDLog("onStopped : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    lifeCycleListener.onStopped();
                });
            }

            @Override
            public void onPaused()
            {
                printDLog("onPaused");
                if (!isCurrentRealPlay()) {
                    printDLog("onPaused : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    lifeCycleListener.onPaused();
                });
            }

            @Override
            public void onFirstFrame(FirstFrameInfo info)
            {
                printDLog("onFirstFrame");
                if (!isCurrentRealPlay()) {
                    printDLog("onFirstFrame : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    lifeCycleListener.onFirstFrame(info);
                });
            }

            @Override
            public void onCompleted()
            {
                printDLog("onCompleted");
                if (!isCurrentRealPlay()) {
                    printDLog("onCompleted : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    lifeCycleListener.onCompleted();
                });
            }

            @Override
            public void onCarton(CatonFrameInfo catonFrameInfo)
            {
                printDLog("onCarton");
                if (!isCurrentRealPlay()) {
                    printDLog("onCarton : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    lifeCycleListener.onCarton(catonFrameInfo);
                });
            }

            @Override
            public void onIdle()
            {
                printDLog("onIdle");
                if (!isCurrentRealPlay()) {
                    printDLog("onIdle : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    lifeCycleListener.onIdle();
                });
            }

            @Override
            public void onPreparing()
            {
                printDLog("onPreparing");
                if (!isCurrentRealPlay()) {
                    printDLog("onPreparing : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    lifeCycleListener.onPreparing();
                });
            }

            @Override
            public void onPrepared()
            {
                printDLog("onPrepared");
                if (!isCurrentRealPlay()) {
                    printDLog("onPrepared : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    lifeCycleListener.onPrepared();
                });
            }

            @Override
            public void onReleased()
            {
                printDLog("onReleased");
                if (!isCurrentRealPlay()) {
                    printDLog("onReleased : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    lifeCycleListener.onReleased();
                });
            }

            // Answered synchronously on the calling thread without the current-play check, because
            // the caller needs a return value and a UI-thread post could not supply one.
            @Override
            public Boolean isFlowControl()
            {
                return lifeCycleListener.isFlowControl();
            }
        };
    }

    @Override
    public void setOnSeekCompleteListener(final OnPlayerSeekCompleteListener seekCompleteListener)
    {
        printDLog("setOnSeekCompleteListener");
        UnitedPlayer playerImpl = mPlayerImpl;
        if (playerImpl == null) {
            return;
        }
        // Attaches directly to the underlying player; if mPlayerImpl is still null at this point
        // the listener is silently not installed, and a later call is needed once the player
        // exists.
        playerImpl.setOnSeekCompleteListener(iMediaPlayer -> {
            executeOnUIThread(() -> {
                // The current-play check runs on the UI thread just before delivery, so a seek
                // that completes after this instance stopped being current is logged and
                // discarded.
                if (isCurrentRealPlay()) {
                    seekCompleteListener.onSeekComplete(this);
                } else {
                    printDLog("setOnSeekCompleteListener : not currentRealPlay");
                }
            });
        });
    }

    @Override
    public void setOnTimedTextListener(final OnPlayerTimedTextListener timedTextListener)
    {
        printDLog("setOnTimedTextListener");
        // Only stores the wrapper; the caller's listener receives this engine as its source, not
        // whichever player raised the event.
        mTimedTextListener = (realPlayer, timedText) -> {
            executeOnUIThread(() -> {
                if (isCurrentRealPlay()) {
                    timedTextListener.onTimedText(this, timedText);
                } else {
                    printDLog("setOnTimedTextListener : not currentRealPlay");
                }
            });
        };
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnPlayerVideoSizeChangedListener sizeChangedListener)
    {
        printDLog("setOnVideoSizeChangedListener");
        // The check happens at delivery time on the UI thread, not when the size change was
        // raised, so an instance that lost current status while the post was pending drops it.
        mSizeChangedListener = (realPlayer, width, height) -> {
            executeOnUIThread(() -> {
                if (isCurrentRealPlay()) {
                    sizeChangedListener.onVideoSizeChanged(this, width, height);
                } else {
                    printDLog("onVideoSizeChanged : not currentRealPlay");
                }
            });
        };
    }

    @Override
    public void setPlayerView(final IPlayViewProvider viewProvider)
    {
        // All view, volume, track and playback commands below follow one pattern: queue onto the
        // worker thread under a tag, and re-check isCurrentRealPlay when the task runs, because
        // the instance may have been replaced between the call and its execution.
        executeAsync(() -> {
            if (isCurrentRealPlay()) {
                super.setPlayerView(viewProvider);
            }
        }, "SET_PLAYERVIEW");
    }

    @Override
    public void setReportEventListener(ReportEventListener report)
    {
        // When a caching report listener is already installed, the new listener is handed to it
        // instead of replacing it, so the cache wrapper stays in place; otherwise the field is
        // simply overwritten.
        if (mReportEventListener instanceof ReportEventCacheListener) {
            ((ReportEventCacheListener)mReportEventListener).setReportListener(report);
        } else {
            mReportEventListener = report;
        }
    }

    @Override
    public void setSearchAdapterListener(SearchAdapterListener listener)
    {
        mSearchAdapterListener = listener;
    }

    @Override
    public void setSeekDelegate(SeekDelegate seekDelegate)
    {
        mSeekDelegate = seekDelegate;
    }

    @Override
    public void setSpeed(float speed)
    {
        // Stored immediately on the calling thread, even if the queued task is later skipped
        // because this instance is not current, so mSpeed can hold a value the player never
        // received.
        mSpeed = speed;
        executeAsync(() -> {
            if (isCurrentRealPlay()) {
                super.setSpeed(speed);
            }
        }, "SET_SPEED");
    }

    @Override
    public void setSuspendBuffering(boolean suspendBuffering)
    {
        executeAsync(() -> {
            if (isCurrentRealPlay()) {
                super.setSuspendBuffering(suspendBuffering);
            }
        }, "SET_SUSPENDBUFFERING");
    }

    @Override
    public void setVideoTextureView(final TextureView videoTextureView)
    {
        executeAsync(() -> {
            if (isCurrentRealPlay()) {
                super.setVideoTextureView(videoTextureView);
            }
        }, "SET_VIDEOTEXTUREVIEW");
    }

    @Override
    public void setVideoTrackEnabled(boolean enabled)
    {
        executeAsync(() -> {
            if (isCurrentRealPlay()) {
                super.setVideoTrackEnabled(enabled);
            }
        }, "SET_VIDEOTRACKENABLED");
    }


    @Override
    public void setVolume(final float volume)
    {
        executeAsync(() -> {
            if (isCurrentRealPlay()) {
                super.setVolume(volume);
            }
        }, "SET_VOLUME");
    }

    @Override
    public void start()
    {
        // The current play info is set on the calling thread before queuing, so the
        // isCurrentRealPlay check inside the task sees this instance as current; reversing the
        // order would let the queued start be dropped.
        setCurrentPlayInfo(mCurBean);
        executeAsync(() -> {
            if (isCurrentRealPlay()) {
                super.start();
            }
        }, "START");
    }

    @Override
    public void startPlay(final IPlayModel bean)
    {
        // The check runs on the worker thread, so a startPlay call for a newer model made in the
        // meantime replaces mCurBean and this older task then skips super.startPlay; only the most
        // recent model is ever started.
        setCurrentPlayInfo(bean);
        executeAsync(() -> {
            if (isCurrentRealPlay()
            && bean == mCurBean) {
                super.startPlay(bean);
            }
        }, "STARTPLAY");
    }

    @Override
    public void stop()
    {
        executeAsync(() -> {
            if (isCurrentRealPlay()) {
                super.stop();
            }
        }, "STOP");
    }

    @Override
    public void updateVolume(float left, float right)
    {
        executeAsync(() -> {
            if (isCurrentRealPlay()) {
                super.updateVolume(left, right);
            }
        }, "UPDATE_VOLUME");
    }
}
