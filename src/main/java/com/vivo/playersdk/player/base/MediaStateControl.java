/*
 * Routes events from an IMediaPlayer to its registered listeners and to a PlayerReporter, and
 * tracks the player state and a few playback flags. Listener callbacks run in one of two ways. The
 * dispatchPrepared, dispatchCompletion, dispatchSeekComplete and notify* methods call their
 * listener at once on the caller's thread. The other dispatch methods post work through
 * WorkerThreadHandler with the handler given to the constructor, so mPlayerListener and the view
 * listeners are read when the posted task runs, not when the event arrives. dispatchInfo and
 * dispatchStateChanged share the mRendered, mSeekPending and mRenderStartPending flags, so the
 * order of their calls changes what listeners see.
 */
package com.vivo.playersdk.player.base;

import android.os.Handler;

import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.stats.PlayerReporter;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class MediaStateControl {
	private static final String TAG = "MediaStateControl";
	/**
	 * Iteration works on a snapshot, so a listener added or removed while a dispatch loop runs
	 * doesn't throw ConcurrentModificationException.
	 */
	private final CopyOnWriteArraySet<IPlayerViewListener> mViewListeners;
	protected PlayerReporter mReporter;
	private IMediaPlayer mMediaPlayer;
	private IMediaPlayer.OnPreparedListener mOnPreparedListener;
	private IMediaPlayer.OnCompletionListener mOnCompletionListener;
	private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
	private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
	private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	private IMediaPlayer.OnErrorListener mOnErrorListener;
	private IMediaPlayer.OnInfoListener mOnInfoListener;
	private IMediaPlayer.OnExtendInfoListener mExtendInfoListener;
	private IPlayerListener mPlayerListener;
	private IMediaPlayer.OnBufferChangedListener mOnBufferChangedListener;
	private IMediaPlayer.OnNetworkEventListener mNetworkEventListener;
	private ILocalProxyListener mLocalProxyListener;
	/**
	 * Used only as a flag: set by an OPEN command and cleared by the next STARTED state, which
	 * then takes the BEGIN_PLAY path in dispatchStateChanged.
	 */
	private long mOpenTime = 0;
	private Handler mHandler;
	/**
	 * Set when RENDER_STARTED is held back during a pending pause; the next STARTED, if mRendered
	 * is true, sends RENDER_STARTED to the player listener only.
	 */
	protected boolean mRenderStartPending = false;
	/**
	 * Set by info code 1003 in dispatchInfo and cleared by dispatchSeekComplete after it reports a
	 * codec exception.
	 */
	protected boolean mSeekPending = false;
	/**
	 * Set by info code 1002 in dispatchInfo; only resetFlags clears it.
	 */
	protected boolean mRendered = false;
	private Constants.PlayerState mPlayerState = Constants.PlayerState.IDLE;
	/**
	 * Only stored and returned here; nothing in this class reads it to change dispatching.
	 */
	private boolean mSuspended = false;



	public MediaStateControl(IMediaPlayer mediaPlayer, PlayerReporter reporter, Handler handler) {
		mMediaPlayer = mediaPlayer;
		mReporter = reporter;
		mHandler = handler;
		mViewListeners = new CopyOnWriteArraySet<>();
	}

	public final void dispatchPrepared() {
		if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(mMediaPlayer);
	}

	public final void dispatchCompletion() {
		if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(mMediaPlayer);
	}

	/**
	 * The reporter is told of the seek first, and a pending codec exception is reported only when
	 * a reporter exists, so with a null reporter mSeekPending stays set.
	 */
	public final void dispatchSeekComplete() {
		if (mReporter != null) {
			mReporter.onSeekComplete();
			if (mSeekPending) {
				mReporter.onCodecException();
				mSeekPending = false;
			}
		}
		if (mOnSeekCompleteListener != null) mOnSeekCompleteListener.onSeekComplete(mMediaPlayer);
	}

	/**
	 * Each view listener gets its own posted task, then the player listener gets one more task,
	 * checked for null when it runs.
	 */
	public void dispatchReleased() {
		LogEx.d(TAG, "onReleased this = " + this);
		for (final IPlayerViewListener listener : mViewListeners) {
			runOnWorker(new Runnable() {
				@Override
				public void run() {
					listener.onReleased();
				}
			});
		}
		runOnWorker(new Runnable() {
			@Override
			public void run() {
				if (mPlayerListener != null) {
					mPlayerListener.onReleased();
				}
			}
		});
	}

	/**
	 * The clearing is posted, so events already queued on the worker still reach the old listeners
	 * before they are dropped.
	 */
	public void resetListeners() {
		runOnWorker(new Runnable() {
			@Override
			public void run() {
				LogEx.i(TAG, "resetListeners called");
				mOnPreparedListener = null;
				mOnCompletionListener = null;
				mOnBufferingUpdateListener = null;
				mOnSeekCompleteListener = null;
				mOnVideoSizeChangedListener = null;
				mOnErrorListener = null;
				mOnInfoListener = null;
				mExtendInfoListener = null;
				mPlayerListener = null;
				mNetworkEventListener = null;
				mOnBufferChangedListener = null;
				mLocalProxyListener = null;
				mViewListeners.clear();
			}
		});
	}

	/**
	 * Runs at once on the caller's thread, unlike resetListeners.
	 */
	public void resetFlags() {
		mRendered = false;
		mSeekPending = false;
		mRenderStartPending = false;
	}

	protected void dispatchBufferingUpdate(final int percent) {
		LogEx.d(TAG, "onBufferingUpdate,percent:" + percent);
		for (final IPlayerViewListener listener : mViewListeners) {
			runOnWorker(new Runnable() {
				@Override
				public void run() {
					listener.onBufferingUpdate(percent);
				}
			});
		}
		runOnWorker(new Runnable() {
			@Override
			public void run() {
				if (mPlayerListener != null) {
					mPlayerListener.onBufferingUpdate(percent);
				}
			}
		});
	}

	/**
	 * The reporter call is posted with the time taken here, so the reported time is when the info
	 * arrived, not when the task runs.
	 */
	public final boolean dispatchInfo(final int what, final int extra, final Map<String, String> map) {
		final long now = System.currentTimeMillis();
		runOnWorker(new Runnable() {
			@Override
			public void run() {
				mReporter.onInfo(what, extra, now);
			}
		});
		// These two codes are the only ones that change playback flags; other codes are only
		// reported and forwarded.
		if (what == 1002) {
			mRendered = true;
		} else if (what == 1003) {
			mSeekPending = true;
		}
		if (mOnInfoListener != null) {
			// Both onInfo overloads are called, the one with the map first; only the result of the
			// three-argument overload is returned, and false is returned when no info listener is
			// set.
			mOnInfoListener.onInfo(mMediaPlayer, what, extra, map);
			return mOnInfoListener.onInfo(mMediaPlayer, what, extra);
		}
		return false;
	}

	/**
	 * Only view listeners get the full size with aspect data; the player listener gets sizes
	 * through dispatchPlayingVideoSize.
	 */
	public void dispatchVideoSizeChanged(final int width, final int height, final int videoSarNum, final float videoAspectRatio) {
		for (final IPlayerViewListener listener : mViewListeners) {
			runOnWorker(new Runnable() {
				@Override
				public void run() {
					listener.onVideoSizeChanged(width, height, videoSarNum, videoAspectRatio);
				}
			});
		}
	}

	public void dispatchPlayingVideoSize(final int width, final int height) {
		LogEx.d(TAG, "onPlayingVideoSizeChanged,width:" + width + ",height:" + height + " this = " + this);
		runOnWorker(new Runnable() {
			@Override
			public void run() {
				if (mPlayerListener != null) {
					mPlayerListener.onVideoSizeChanged(width, height);
				}
			}
		});
	}

	public void dispatchCmd(final Constants.PlayCMD cmd) {
		// Only OPEN starts the timer; any other command leaves mOpenTime as it is.
		if (Constants.PlayCMD.OPEN == cmd) {
			mOpenTime = System.currentTimeMillis();
		}
		for (final IPlayerViewListener listener : mViewListeners) {
			runOnWorker(new Runnable() {
				@Override
				public void run() {
					listener.onCmd(cmd);
				}
			});
		}
		runOnWorker(new Runnable() {
			@Override
			public void run() {
				if (mPlayerListener != null) {
					mPlayerListener.onCmd(cmd);
				}
			}
		});
	}

	public void dispatchStateChanged(final Constants.PlayerState state) {
		LogEx.d(TAG, "onStateChanged:" + state + " this = " + this);
		// The state is recorded before the pending-pause check, so getPlayerState returns a state
		// even when listeners never hear of it.
		setPlayerState(state);
		// While a pause is pending, playback start states are not forwarded
		if(mMediaPlayer.pendingPause()
                && (state == Constants.PlayerState.BEGIN_PLAY
                || state == Constants.PlayerState.RENDER_STARTED
                || state == Constants.PlayerState.STARTED)) {
		    // Only RENDER_STARTED is remembered; a held-back BEGIN_PLAY or STARTED is dropped, and
		    // the local proxy listener is not told of it either.
		    if(state == Constants.PlayerState.RENDER_STARTED) {
		        mRenderStartPending = true;
            }
            return;
        }
		// For example, RENDER_STARTED during a pending pause sets mRenderStartPending. Info 1002
		// then sets mRendered, and a later STARTED posts RENDER_STARTED before the STARTED
		// dispatch below. If mRendered is still false, the flag stays set.
		if (mRenderStartPending && Constants.PlayerState.STARTED == state && mRendered) {
			runOnWorker(new Runnable() {
				@Override
				public void run() {
					if (mPlayerListener != null) {
						mPlayerListener.onStateChanged(Constants.PlayerState.RENDER_STARTED);
					}
				}
			});
			mRenderStartPending = false;
		}

		if (Constants.PlayerState.STARTED == state) {
			// The first STARTED after an OPEN gives view listeners BEGIN_PLAY after a 200 ms delay
			// instead of STARTED, while the player listener still gets STARTED at once.
			if (mOpenTime != 0) {
				for (final IPlayerViewListener listener : mViewListeners) {
					runOnWorkerDelayed(new Runnable() {
						@Override
						public void run() {
							listener.onStateChanged(Constants.PlayerState.BEGIN_PLAY);
						}
					}, 200);
				}
				runOnWorker(new Runnable() {
					@Override
					public void run() {
						if (mPlayerListener != null) {
							mPlayerListener.onStateChanged(state);
						}
					}
				});
				// Cleared so that later STARTED states after a resume take the plain path.
				mOpenTime = 0;
			} else {
				for (final IPlayerViewListener listener : mViewListeners) {
					runOnWorker(new Runnable() {
						@Override
						public void run() {
							listener.onStateChanged(state);
						}
					});
				}
				runOnWorker(new Runnable() {
					@Override
					public void run() {
						if (mPlayerListener != null) {
							mPlayerListener.onStateChanged(state);
						}
					}
				});
			}

		} else {
			for (final IPlayerViewListener listener : mViewListeners) {
				runOnWorker(new Runnable() {
					@Override
					public void run() {
						listener.onStateChanged(state);
					}
				});
			}
			runOnWorker(new Runnable() {
				@Override
				public void run() {
					if (mPlayerListener != null) {
						mPlayerListener.onStateChanged(state);
					}
				}
			});
		}
		// Every state that gets past the pending-pause check reaches the local proxy listener,
		// including STARTED after OPEN.
		runOnWorker(new Runnable() {
			@Override
			public void run() {
				if (mLocalProxyListener != null) {
					mLocalProxyListener.onStateChanged(state);
				}
			}
		});
	}

	public void dispatchBufferingSpeedUpdate(final long speed) {
		// All listeners are called inside one posted task, unlike the per-listener tasks in the
		// methods above.
		runOnWorker(new Runnable() {
			@Override
			public void run() {
				for (final IPlayerViewListener listener : mViewListeners) {
					listener.onBufferingSpeedUpdate(speed);
				}
				if (mPlayerListener != null) {
					mPlayerListener.onBufferingSpeedUpdate(speed);
				}
			}
		});
	}

	public void dispatchError(final int code, final String msg, final Map<String, Object> extras) {
		// The reporter is told of the error before any listener, all in one posted task; view
		// listeners get only the code and message, while the player listener also gets the extras.
		runOnWorker(new Runnable() {
			@Override
			public void run() {
				mReporter.onError();
				for (final IPlayerViewListener listener : mViewListeners) {
					listener.onError(code, msg);
				}
				if (mPlayerListener != null) {
					mPlayerListener.onError(code, msg, extras);
				}
			}
		});
	}

	public void notifyVideoSizeChanged(int width, int height) {
		if (mOnVideoSizeChangedListener != null) {
			mOnVideoSizeChangedListener.onVideoSizeChanged(mMediaPlayer, width, height);
		}
	}

	public final void notifyBufferingUpdate(int percent) {
		if (mOnBufferingUpdateListener != null)
			mOnBufferingUpdateListener.onBufferingUpdate(mMediaPlayer, percent);
	}

	public final boolean notifyError(int code, int extend, Map<String, Object> extraInfo) {
		boolean ret = false;
		if (mOnErrorListener != null) {
			ret = mOnErrorListener.onError(mMediaPlayer, code, extend, extraInfo);
		}
		return ret;
	}

	protected final boolean notifyBufferLevelChanged(Constants.BufferLevelState bufferLevelState) {
		boolean ret = false;
		if (mOnBufferChangedListener != null) {
			ret = mOnBufferChangedListener.onBufferLevelChanged(mMediaPlayer, bufferLevelState);
		}
		return ret;
	}

	protected final boolean notifyExtendInfo(int what, int arg1, Object obj) {
		boolean ret = false;
		if (mExtendInfoListener != null) {
			ret = mExtendInfoListener.onExtendInfo(mMediaPlayer, what, arg1, obj);
		}
		return ret;
	}

	/**
	 * Takes effect at once, while replacePlayerListener and removePlayerListener go through the
	 * worker like the dispatch tasks.
	 */
	public void setPlayerListener(final IPlayerListener playerListener) {
		mPlayerListener = playerListener;
	}

	public void replacePlayerListener(final IPlayerListener playerListener, String userTag) {
		runOnWorker(new Runnable() {
			@Override
			public void run() {
				mPlayerListener = playerListener;
			}
		});
	}

	/**
	 * Clears the listener only if it is the same instance that is set, so removing a stale
	 * listener leaves a newer one in place.
	 */
	public void removePlayerListener(final IPlayerListener playerListener) {
		runOnWorker(new Runnable() {
			@Override
			public void run() {
				if (playerListener == mPlayerListener) {
					mPlayerListener = null;
				}
			}
		});
	}

	public void addViewListener(IPlayerViewListener listener) {
		mViewListeners.add(listener);
	}

	public void removeViewListener(IPlayerViewListener listener) {
		mViewListeners.remove(listener);
	}

	public void clearViewListeners() {
		mViewListeners.clear();
	}

	public void setPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
		mOnPreparedListener = onPreparedListener;
	}

	public void setCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
		mOnCompletionListener = onCompletionListener;
	}

	public void setBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
		mOnBufferingUpdateListener = onBufferingUpdateListener;
	}

	public void setSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
		mOnSeekCompleteListener = onSeekCompleteListener;
	}

	public void setVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
		mOnVideoSizeChangedListener = onVideoSizeChangedListener;
	}

	public void setErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
		mOnErrorListener = onErrorListener;
	}

	public void setInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
		mOnInfoListener = onInfoListener;
	}

	public void setExtendInfoListener(IMediaPlayer.OnExtendInfoListener extendInfoListener) {
		mExtendInfoListener = extendInfoListener;
	}

	public void setNetworkEventListener(IMediaPlayer.OnNetworkEventListener networkEventListener) {
		mNetworkEventListener = networkEventListener;
	}

	public void dispatchNetworkEvent(final int networkEvent, final Map<String, String> map) {
		// Unlike the other IMediaPlayer listeners, this one is called from a posted task.
		runOnWorker(new Runnable() {
			@Override
			public void run() {
				if (mNetworkEventListener != null) {
					mNetworkEventListener.onNetworkEvent(networkEvent, map);
				}
			}
		});
	}

	public void setBufferChangedListener(IMediaPlayer.OnBufferChangedListener onBufferChangedListener) {
		mOnBufferChangedListener = onBufferChangedListener;
	}

	public void setLocalProxyListener(ILocalProxyListener listener) {
		mLocalProxyListener = listener;
	}

	protected void runOnWorker(Runnable runnable) {
		WorkerThreadHandler.runOnThread(runnable, mHandler);
	}

	protected void runOnWorkerDelayed(Runnable runnable, int delay) {
		WorkerThreadHandler.runOnThread(runnable, delay, mHandler);
	}

	public Constants.PlayerState getPlayerState() {
		return mPlayerState;
	}

	public void setPlayerState(Constants.PlayerState playerState) {
		mPlayerState = playerState;
	}

	public void setSuspended(boolean suspended) {
		mSuspended = suspended;
	}

	public boolean isSuspended() {
		return mSuspended;
	}

}
