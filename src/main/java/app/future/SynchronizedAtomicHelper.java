package app.future;

import util.AppUtils;

/**
 * Atomic helper which depends on synchronization.
 */
public final class SynchronizedAtomicHelper extends AppUtils {

    /**
     * Constructor of SynchronizedAtomicHelper
     */
    public SynchronizedAtomicHelper() {
        super(null);
    }

    /**
     * Method to setNext
     *
     * @param node node to set
     * @param next next node
     */
    @Override
    public final void setNext(RecipientEditFragment node, RecipientEditFragment next) {
        // These are plain writes with no lock. Other threads are sure to see them only once a
        // later synchronized CAS on the future publishes the node.
        node.next = next;
    }

    /**
     * Method to setThread
     *
     * @param node   node
     * @param thread thread
     */
    @Override
    public final void setThread(RecipientEditFragment node, Thread thread) {
        node.thread = thread;
    }

    /**
     * Method to CAS Waiters
     *
     * @param future   future object
     * @param expected expected current value
     * @return true or false
     */
    @Override
    public final boolean casWaiters(FutureNode future, RecipientFragment expected) {
        // Locking the future itself makes each compare-and-set atomic only against code that
        // synchronizes on that same object. Matching is by reference.
        synchronized (future) {
            if (future.waiters == expected) {
                // Success always leaves TOMBSTONE, as in ReflectionAtomicHelper.
                future.waiters = RecipientFragment.TOMBSTONE;
                return true;
            }
            return false;
        }
    }

    /**
     * Method to CAS value
     *
     * @param future   the FutureNode
     * @param expected expected value
     * @param update   updated value
     * @return true or false
     */
    @Override
    public final boolean casValue(FutureNode future, Object expected, Object update) {
        synchronized (future) {
            if (future.value == expected) {
                future.value = update;
                return true;
            }
            return false;
        }
    }

    /**
     * Method to CAS listeners
     *
     * @param future   the futurenode
     * @param expected expected fragment
     * @param update   updated fragment
     * @return true or false
     */
    @Override
    public final boolean casListeners(FutureNode future, RecipientEditFragment expected, RecipientEditFragment update) {
        synchronized (future) {
            if (future.listeners == expected) {
                future.listeners = update;
                return true;
            }
            return false;
        }
    }
}
