package androidx.core.app;

/**
 * JobIntentService that survives the SecurityException the job framework can throw while handing
 * out the next piece of work after the job was stopped: that work is treated as finished instead
 * of crashing the process. It sits in this package because dequeueWork is package-private.
 */
public abstract class FixedJobIntentService extends JobIntentService {

    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            return null;
        }
    }
}
