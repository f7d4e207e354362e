/*
 * Stand-in for androidx.room.RxRoom (room-rxjava2 2.3.0, not served): the factories the Room _Impl
 * classes call for DAO methods that return Single or Flowable. A Single runs its query when
 * subscribed; a Flowable runs it at once and again each time one of its tables changes, as the
 * database's InvalidationTracker reports.
 */
package androidx.room;

import androidx.annotation.NonNull;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class RxRoom {

    /**
     * Sent downstream each time the observed tables may have changed.
     */
    private static final Object CHANGED = new Object();

    /**
     * Runs the query on the subscribing thread. Its result is emitted; any error it throws,
     * EmptyResultSetException for a missing single row included, goes to onError.
     */
    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.fromCallable(callable);
    }

    /**
     * Runs the query on the database's query executor (the transaction executor when
     * inTransaction) once on subscribe and after every change of the tables. A query result of null
     * (no row) emits nothing. Unsubscribing stops watching the tables.
     */
    public static <T> Flowable<T> createFlowable(final RoomDatabase database,
                                                 final boolean inTransaction,
                                                 final String[] tableNames,
                                                 final Callable<T> callable) {
        final Executor executor = inTransaction
                ? database.getTransactionExecutor()
                : database.getQueryExecutor();
        final Scheduler scheduler = Schedulers.from(executor);
        return tableChanges(database, tableNames)
                .subscribeOn(scheduler)
                .unsubscribeOn(scheduler)
                .observeOn(scheduler)
                .concatMapMaybe(changed -> Maybe.fromCallable(callable));
    }

    /**
     * Emits once on subscribe and then once per invalidation of any of the tables. Only the latest
     * signal is kept while the query is still running.
     */
    private static Flowable<Object> tableChanges(final RoomDatabase database, final String[] tableNames) {
        return Flowable.create(emitter -> {
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    emitter.onNext(CHANGED);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
            emitter.onNext(CHANGED);
        }, BackpressureStrategy.LATEST);
    }
}
