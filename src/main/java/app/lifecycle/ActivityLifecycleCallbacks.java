/*
 * Declares four no-argument callbacks for start, stop, resume and pause events.
 */
package app.lifecycle;

public interface ActivityLifecycleCallbacks {
   void onStart();

   void onStop();

   void onResume();

   void onPause();
}
