/*
 * Declares four callbacks: one receives a Throwable, one a Subscription, one an item of type T,
 * and one takes nothing.
 */
package org.a;

public interface c_2<T> {
    void a(Throwable throwable);

    void a(org.reactivestreams.Subscription handle);

    void c(T item);

    void n_();
}
