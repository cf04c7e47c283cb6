/*
 * Plain int counter that MessagePump keeps per waited message id; acquire and increment both add
 * one.
 */
package fr.pcsoft.wdandroid.fileopen;

class RefCounter {

    int count = 0;

    public RefCounter(int initialCount) {
        count = initialCount;
    }

    public final void acquire() {
        count ++;
    }

    public final int getCount() {
        return count;
    }

    public final void increment() {
        count ++;
    }

}
