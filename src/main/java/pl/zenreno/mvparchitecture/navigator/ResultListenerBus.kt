/*
 * Relays result events to subscribers; as a PublishSubject it delivers only to those already
 * subscribed.
 */
package pl.zenreno.mvparchitecture.navigator

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object ResultListenerBus {

    private val subject = PublishSubject.create<ResultEvent>()

    fun emitEvent(event: ResultEvent) {
        subject.onNext(event)
    }

    fun observe(): Observable<ResultEvent> = subject
}
