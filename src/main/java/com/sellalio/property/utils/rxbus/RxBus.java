/*
 * A process-wide event bus: post pushes any object into one serialized PublishSubject, and
 * toObserverable returns that stream filtered to instances of one class. Subscribers see only
 * events posted after they subscribe.
 */
package com.sellalio.property.utils.rxbus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {
    private final Subject<Object> bus;

    private RxBus() {
        // toSerialized method made bus thread safe
        bus = PublishSubject.create().toSerialized();
    }

    private static volatile RxBus mInstance = null;

    public static RxBus getInstance() {
       // Double-checked locking: the volatile field is read once into a local and rechecked under
       // the lock, so only one instance is built.
       RxBus inst = mInstance;
       if (inst == null){
           synchronized (RxBus.class){
               inst = mInstance;
               if (inst == null){
                   inst = new RxBus();
                   mInstance = inst;
               }
           }
       }
       return inst;
    }

    public void post(Object o) {
        bus.onNext(o);
    }

    public <T> Observable<T> toObserverable(final Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
