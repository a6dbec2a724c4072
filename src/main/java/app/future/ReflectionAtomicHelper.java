package app.future;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import util.AppUtils;

/**
 * Atomic helper based on {@link AtomicReferenceFieldUpdater}.
 */
public final class ReflectionAtomicHelper extends AppUtils {
    /**
     * An updater can only target a volatile field, so every field these act on is volatile.
     */
    public final AtomicReferenceFieldUpdater<RecipientEditFragment, Thread> threadUpdater;
    public final AtomicReferenceFieldUpdater<RecipientEditFragment, RecipientEditFragment> nextUpdater;
    public final AtomicReferenceFieldUpdater<FutureNode, RecipientEditFragment> headUpdater;
    public final AtomicReferenceFieldUpdater<FutureNode, RecipientFragment> waiterUpdater;
    public final AtomicReferenceFieldUpdater<FutureNode, Object> valueUpdater;

    /**
     * Constructor of ReflectionAtomicHelper
     *
     * @param threadUpdater the thread field Updater
     * @param nextUpdater   the next field Updater
     * @param headUpdater   the head field Updater
     * @param waiterUpdater the waiters field Updater
     * @param valueUpdater  the value field updater
     */
    public ReflectionAtomicHelper(AtomicReferenceFieldUpdater<RecipientEditFragment, Thread> threadUpdater,
                                  AtomicReferenceFieldUpdater<RecipientEditFragment, RecipientEditFragment> nextUpdater,
                                  AtomicReferenceFieldUpdater<FutureNode, RecipientEditFragment> headUpdater,
                                  AtomicReferenceFieldUpdater<FutureNode, RecipientFragment> waiterUpdater,
                                  AtomicReferenceFieldUpdater<FutureNode, Object> valueUpdater) {
        super(null);
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.headUpdater = headUpdater;
        this.waiterUpdater = waiterUpdater;
        this.valueUpdater = valueUpdater;
    }

    /**
     * Method to setNext
     *
     * @param node node to set
     * @param next next node
     */
    @Override
    public final void setNext(RecipientEditFragment node, RecipientEditFragment next) {
        // lazySet is an ordered store without a full fence. Other threads are sure to see the link
        // only after a later volatile write or CAS publishes the node.
        nextUpdater.lazySet(node, next);
    }

    /**
     * Method to setThread
     *
     * @param node   node
     * @param thread thread
     */
    @Override
    public final void setThread(RecipientEditFragment node, Thread thread) {
        // Same ordered store as setNext.
        threadUpdater.lazySet(node, thread);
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
        // The new value is always TOMBSTONE. The loop retries only while the field still holds
        // expected, so false means another value was really there. The comparison is by reference.
        while (!waiterUpdater.compareAndSet(future, expected, RecipientFragment.TOMBSTONE)) {
            if (waiterUpdater.get(future) != expected) {
                return false;
            }
        }
        return true;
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
        // Reference identity, not equals, decides a match, so expected must be the exact object
        // read earlier.
        while (!valueUpdater.compareAndSet(future, expected, update)) {
            if (valueUpdater.get(future) != expected) {
                return false;
            }
        }
        return true;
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
        // Same retry rule as casWaiters, swapping the listener head for update.
        while (!headUpdater.compareAndSet(future, expected, update)) {
            if (headUpdater.get(future) != expected) {
                return false;
            }
        }
        return true;
    }
}
