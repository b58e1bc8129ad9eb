/*
 * Makes a LiveData deliver each value passed to setValue at most once, so an observer that
 * registers again does not receive the last value a second time. setValue raises mPending, and
 * each observer added through observe must clear that flag with compareAndSet before it is called,
 * so only the first one to run sees the value.
 */
package tw.net.galtedor.v10.aac;

import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/*
 * 避免事件被重播
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

  public final AtomicBoolean mPending = new AtomicBoolean(false);

  @Override
  public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {

    if (hasActiveObservers()) {
      Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
    }

    super.observe(owner, t -> {
      // Clearing the flag atomically consumes the event; later observers, and re-registration
      // after a configuration change, find it false.
      if (mPending.compareAndSet(true, false)) {
        observer.onChanged(t);
      }
    });

  }

  @Override
  @MainThread
  public void setValue(@Nullable T t) {
    mPending.set(true);
    super.setValue(t);
  }

  /**
   * Used for cases where T is Void, to make calls cleaner.
   */
  @MainThread
  public void call() {
    // Goes through setValue so the pending flag is raised exactly as for any other value.
    setValue(null);
  }
}
