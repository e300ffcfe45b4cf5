/*
 * Starts coroutines from the function types and continuations passed in, reporting any startup
 * failure to the completion continuation. Each start method builds a continuation through helper
 * calls and resumes it with Unit; if any step throws, resumeWithException sends a failure Result
 * to the completion and then rethrows the same throwable unchanged, so the caller also sees the
 * error. The $default method fills in the omitted onCompletion for callers using default
 * arguments.
 */
package app.coroutine;

import functiontypes.BinaryFunction;
import functiontypes.UnaryFunction;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.internal.g_2;

public abstract class CoroutineStarter {
   // Resumes the completion with the failure, then rethrows it
   private static final void resumeWithException(Continuation receiver, Throwable exception) {
      try {
         Result.Companion companion = Result.Companion;
         receiver.resumeWith(Result.constructor_impl(ResultKt.createFailure(exception)));
         // Throwing inside the try sends the exception to the catch, which rethrows it through
         // rethrow without wrapping.
         throw exception;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public static final void startCoroutine(UnaryFunction $this$startCoroutine, Continuation completion) {
      try {
         Continuation coroutine = kotlin.coroutines.intrinsics.a_2.c(kotlin.coroutines.intrinsics.a_2.a($this$startCoroutine, completion));
         Result.Companion companion = Result.Companion;
         g_2.c(coroutine, Result.constructor_impl(Unit.INSTANCE), null, 2, null);
      } catch (Throwable e) {
         resumeWithException(completion, e);
      }
   }
   /**
    * Unlike the other two start methods, this one passes onCompletion on to the resume helper.
    */
   public static final void startCoroutineWithReceiver(BinaryFunction $this$startCoroutineWithReceiver, Object receiver, Continuation completion, UnaryFunction onCompletion) {
      try {
         Continuation coroutine = kotlin.coroutines.intrinsics.a_2.c(kotlin.coroutines.intrinsics.a_2.b($this$startCoroutineWithReceiver, receiver, completion));
         Result.Companion companion = Result.Companion;
         g_2.b(coroutine, Result.constructor_impl(Unit.INSTANCE), onCompletion);
      } catch (Throwable e) {
          resumeWithException(completion, e);
      }

   }

   /**
    * The continuation passed in is used as the coroutine directly instead of being built from a
    * function.
    */
   public static final void startCoroutineUnintercepted(Continuation $this$startCoroutineUnintercepted, Continuation completion) {
      try {
         Continuation coroutine = kotlin.coroutines.intrinsics.a_2.c($this$startCoroutineUnintercepted);
         Result.Companion companion = Result.Companion;
         g_2.c(coroutine, Result.constructor_impl(Unit.INSTANCE), null, 2, null);
      } catch (Throwable e) {
          resumeWithException(completion, e);
      }
   }

   // Default-argument bridge: bit 4 of the mask leaves onCompletion out
   public static void startCoroutineWithReceiver$default(BinaryFunction $this$startCoroutineWithReceiver, Object receiver, Continuation completion, UnaryFunction onCompletion, int mask, Object marker) {
      startCoroutineWithReceiver($this$startCoroutineWithReceiver, receiver, completion, (mask & 4) != 0 ? null : onCompletion);
   }

   /**
    * Casting to the type parameter T lets any throwable, checked ones included, leave without a
    * throws clause; the RuntimeException return type only lets callers write throw rethrow(...),
    * and it never returns.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
