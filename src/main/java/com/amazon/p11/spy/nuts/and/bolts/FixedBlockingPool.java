/*
 * Hands out a fixed set of objects through a bounded queue; borrow blocks until one is free and
 * release returns it.
 */
package com.amazon.p11.spy.nuts.and.bolts;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class FixedBlockingPool<T> {
    private final BlockingQueue<T> objects;

    public FixedBlockingPool(T[] objs) {
        // An empty array makes this throw, since the queue needs capacity of at least one.
        objects = new ArrayBlockingQueue<>(objs.length);

        for (int i = 0; i < objs.length; i++) {
            objects.add(objs[i]);
        }
    }

    public T borrow() throws InterruptedException {
        return objects.take();
    }

    public void release(T obj) {
        objects.offer(obj);
    }
}
