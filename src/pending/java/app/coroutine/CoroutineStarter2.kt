/*
 * Starts suspending blocks directly on the caller's thread, with no dispatch. The start extensions
 * invoke the block with the completion as its continuation. On an immediate value or a thrown
 * exception they resume that continuation themselves; if the block suspends, it resumes the
 * continuation on its own later. The two variants that take a context install its thread-context
 * elements around the call and restore them afterwards. The OrReturn functions instead complete a
 * ScopeCoroutine in place and return its result, return COROUTINE_SUSPENDED, or throw. The
 * file-level suppression permits use of internal library members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import functiontypes.BinaryFunction
import functiontypes.UnaryFunction
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * 在 [completion] 的协程上下文中立即执行 block，不经调度
 */
fun UnaryFunction.startCoroutine(completion: Continuation<Any?>) {
    // Lets any installed debug probe wrap the completion, so every later resume goes through the
    // returned continuation.
    val safeCompletion = probeCoroutineCreated(completion)
    val result = try {
        val ctx = completion.context
        // The finally restores the previous thread context even when the block throws, so the
        // caller's thread is left unchanged.
        updateThreadContext(
            ctx, null
        ).let {
            try {
                this.invoke(safeCompletion)
            } finally {
                restoreThreadContext(ctx, it)
            }
        }
    } catch (e: Throwable) {
        // A synchronous exception is delivered as a failure, and the return prevents a second
        // resume below.
        safeCompletion.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the block will resume the completion itself later, so resuming
    // here too would resume it twice.
    if (result != COROUTINE_SUSPENDED) {
        safeCompletion.resumeWith(Result.success(result))
    }
}

/**
 * 带接收者 [r]，在 [completion] 的协程上下文中立即执行 block，不经调度
 */
fun BinaryFunction.startCoroutineWithValue(r: Any?, completion: Continuation<Any?>) {
    val safeCompletion = probeCoroutineCreated(completion)
    val result = try {
        val ctx = completion.context
        updateThreadContext(ctx, null).let {
            try {
                this.invoke(r, safeCompletion)
            } finally {
                restoreThreadContext(ctx, it)
            }
        }
    } catch (e: Throwable) {
        safeCompletion.resumeWith(Result.failure(e))
        return
    }
    if (result != COROUTINE_SUSPENDED) {
        safeCompletion.resumeWith(Result.success(result))
    }
}

/**
 * 立即执行 block，不切换协程上下文
 */
fun UnaryFunction.startCoroutineUndispatched(completion: Continuation<Any?>) {
    // Same flow as startCoroutine, but without installing the completion's thread-context
    // elements.
    val safeCompletion = probeCoroutineCreated(completion)
    val result = try {
        this.invoke(safeCompletion)
    } catch (e: Throwable) {
        safeCompletion.resumeWith(Result.failure(e))
        return
    }
    if (result != COROUTINE_SUSPENDED) {
        safeCompletion.resumeWith(Result.success(result))
    }
}

/**
 * 带接收者 [r] 立即执行 block，不切换协程上下文
 */
fun BinaryFunction.startCoroutineUndispatchedWithValue(r: Any?, completion: Continuation<Any?>) {
    val safeCompletion = probeCoroutineCreated(completion)
    val result = try {
        this.invoke(r, safeCompletion)
    } catch (e: Throwable) {
        safeCompletion.resumeWith(Result.failure(e))
        return
    }
    if (result != COROUTINE_SUSPENDED) {
        safeCompletion.resumeWith(Result.success(result))
    }
}

/**
 * 在 [scope] 中直接执行 block，挂起时返回 [COROUTINE_SUSPENDED]，否则返回最终结果或抛出异常
 */
fun startUndispatchedOrReturn(scope: ScopeCoroutine<*>, r: Any?, block: BinaryFunction): Any? {
    val result = try {
        block.invoke(r, scope)
    } catch (e: Throwable) {
        // A thrown exception becomes the completion state, so the scope records it like any other
        // result instead of letting it escape before makeCompletingOnce.
        CompletedExceptionally(e)
    }

    return when {
        result == COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
        else -> {
            // If children are still running, the scope cannot finish yet, and the caller must
            // suspend until it completes.
            when (val finalState = scope.makeCompletingOnce(result)) {
                COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
                is CompletedExceptionally -> throw finalState.cause
                else -> finalState.unboxState()
            }
        }
    }
}

/**
 * 同 [startUndispatchedOrReturn] 一样不会发生调度（线程切换），但忽略当前协程的 [TimeoutCancellationException]。
 *
 * 当 [TimeoutCancellationException] 所属的协程为当前的 [ScopeCoroutine] 时返回结果而不是抛出该异常。
 *
 * 否则当 [TimeoutCancellationException] 发生的时候抛出异常。
 */
fun startUndispatchedOrReturnIgnoreTimeout(scope: ScopeCoroutine<*>, r: Any?, block: BinaryFunction): Any? {
    val result = try {
        block.invoke(r, scope)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    return if (result == COROUTINE_SUSPENDED) {
        // 返回 挂起
        COROUTINE_SUSPENDED
    } else {
        // 获取 主要结果
        when (val finalResult = scope.makeCompletingOnce(result)) {
            COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
            is CompletedExceptionally -> {
                // 检查 finalResult 的异常是否为 TimeoutCancellationException
                val cause = finalResult.cause
                // Only a timeout raised for this very scope is swallowed. A timeout from an outer
                // scope, or any other cause, is rethrown.
                if (cause is TimeoutCancellationException && cause.coroutine === scope) {
                    // 对于当前协程，返回结果不作为异常
                    if (result is CompletedExceptionally) {
                        // If the block itself threw, its own exception wins over the timeout;
                        // otherwise the block's raw result is returned without unboxing.
                        throw result.cause
                    }
                    result
                } else {
                    throw cause
                }
            }
            else -> finalResult.unboxState()
        }
    }
}
