/*
 * Base for channel flows that transform a single upstream flow; subclasses supply flowCollect, and
 * every collection path shown ends in it. When capacity is OPTIONAL_CHANNEL, collect avoids a
 * channel: it calls flowCollect directly if the operator's context adds nothing, or runs it
 * undispatched in the merged context if the dispatcher is unchanged. Otherwise the base
 * ChannelFlow collects through a producer, whose collectTo sends each value on through a
 * SendingCollector.
 */
package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope

/**
 * 基于单个上游流构建的 channel 流的基类。
 */
internal abstract class ChannelFlowOperator<O, T>(
        @JvmField protected val upstream: kotlinx.coroutines.flow.Flow<O>,
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<T>) {
        // fast path when no channel is required
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            //向上游传播此流的上下文
            val collectContext =  coroutineContext + context
            if (collectContext == coroutineContext) {
                // fast-path#1 no context change
                return flowCollect(collector)
            }
            // The same dispatcher means no thread switch is needed, so the context change is
            // applied without a channel; a different dispatcher falls through to the slow path.
            if (collectContext[ContinuationInterceptor] == coroutineContext[ContinuationInterceptor]) {
                return collectWithContextUndispatched(
                        collector,
                        collectContext
                ) // fast-path#2 only context change
            }
        }
        
        // slow-path: use regular collect
        super.collect(collector)
    }
    
    /**
     * In the channel path, each value that flowCollect emits is sent into the producer scope's
     * channel.
     */
    override suspend fun collectTo(scope: ProducerScope<T>) = flowCollect(SendingCollector(scope))
    
    // runs flowCollect in newContext while the collector still emits in the original context
    private suspend fun collectWithContextUndispatched(collector: kotlinx.coroutines.flow.FlowCollector<T>, newContext: CoroutineContext) =
            withContextUndispatched(newContext, collector.withUndispatchedContextCollector(coroutineContext), block = { flowCollect(it) })
    
    protected abstract suspend fun flowCollect(collector: kotlinx.coroutines.flow.FlowCollector<T>)
    
    override fun toString(): String = "$upstream -> ${super.toString()}"
}
