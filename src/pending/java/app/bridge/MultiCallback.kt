/*
 * Bundles many single-method callback interfaces into one class: each override casts the captured
 * owner and argument to the types its call site needs and either does the work or hands off to a
 * static helper. The interfaces shared by several call sites (apply, execute and
 * onUserEarnedReward) branch on kind. The other overrides ignore kind and only cast owner and
 * argument. getStoredValue does a cache-then-store lookup of a raw JSON item, deletes it once it
 * has expired, and otherwise parses a typed value. apply with kind 2 assembles one batch of
 * persisted events and attaches their metadata rows read from the same database.
 */
package app.bridge

import android.app.Activity
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.arch.core.util.Function
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt
import async.DeferredResult
import callback.Executable
import com.applovin.impl.h5
import com.applovin.impl.sdk.ad.b_2
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener
import com.applovin.mediation.adapters.GoogleAdManagerMediationAdapter
import com.applovin.mediation.adapters.GoogleMediationAdapter
import com.applovin.mediation.adapters.UnityAdsMediationAdapter
import com.cocos.lib.CocosEditBoxActivity
import com.facebook.appevents.codeless.CodelessManager
import com.facebook.appevents.codeless.ViewIndexingTrigger
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.FetchedAppSettings
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.elmeza.sdk.fusion.channel.impl.GoogleReviewProvider
import com.unity3d.ads.IUnityAdsTokenListener
import exceptions.ErrorInfo
import expressions.StoredValueProvider
import filters.Predicate
import items.StoredItem
import metrics.DropReason
import org.json.JSONException
import persistence.EventMetadata
import persistence.EventStore
import persistence.PersistedEvent
import persistence.StoreFunction
import priority.Priority
import provider.ValueProvider
import query.DbQuery
import readers.Reader
import reporting.ErrorCollector
import repository.ExecutionPolicy
import repository.LoadResult
import repository.RawJsonRepository
import repository.RawJsonStore
import repository.RepositoryError
import storage.Database
import storage.SimpleStatement
import storedvalues.StoredValueStorage
import transport.EventEnvelope
import types.ValueType
import variables.StoredVariable
import java.io.File

/**
 * One callback class for many call sites; [kind] selects the branch where an
 * interface is shared by several of them.
 */
class MultiCallback(
    val kind: Int,
    val owner: Any?,
    val argument: Any?
) : Executable,
    StoreFunction,
    ValueProvider,
    StoredValueProvider,
    CallbackToFutureAdapter.Resolver<Any?>,
    Function<Any?, Any?>,
    OnUserEarnedRewardListener,
    IUnityAdsTokenListener,
    OnApplyWindowInsetsListener,
    ViewIndexingTrigger.OnShakeListener,
    OnCompleteListener<Void>,
    FileDownloadTask.Callback {

    /**
     * Resolves the value for name from the item with id "stored_value_<name>": cache first, then
     * the store. Load errors go to the error collector. An expired item is deleted and null is
     * returned. An unknown type or a JSON failure is reported and also yields null.
     */
    override fun getStoredValue(name: String): Any? {
        val host = owner as StoredValueHost
        val errorCollector = argument as ErrorCollector
        val storage = host.valueStorage as StoredValueStorage
        val id = "stored_value_$name"
        val repositoryHolder = storage.repository
        val repository = repositoryHolder.getValue() as RawJsonRepository
        val ids = listOf(id)
        val cache = repository.cache
        val loaded: LoadResult
        if (ids.isEmpty()) {
            loaded = LoadResult.EMPTY
        } else {
            // Starts with every id as missing and removes each cache hit, so only uncached ids are
            // read from the store.
            val missing = ids.toMutableSet()
            val found = ArrayList<StoredItem>(ids.size)
            for (itemId in ids) {
                val item = cache[itemId]
                if (item != null) {
                    found.add(item)
                    missing.remove(itemId)
                }
            }
            if (missing.isNotEmpty()) {
                val errors = ArrayList<RepositoryError>()
                val store = repository.store
                val action = "Read raw jsons with ids: $missing"
                val failures = ArrayList<Exception>()
                var restored: List<StoredItem> = emptyList()
                // A SQLException or IllegalStateException from the read is wrapped with the action
                // text and collected. restored then stays empty, so the result still holds the
                // cached items plus the mapped errors.
                try {
                    restored = store.read(missing)
                } catch (e: SQLException) {
                    failures.add(RawJsonStore.wrapError(store, e, action))
                } catch (e: IllegalStateException) {
                    failures.add(RawJsonStore.wrapError(store, e, action))
                }
                errors.addAll(RawJsonRepository.mapErrors(failures))
                val partial = LoadResult(restored, errors)
                // Restored items are put into the cache, so the next lookup of the same id is
                // served without touching the store.
                for (item in restored) {
                    cache[item.getId()] = item
                }
                val combined = found + partial.items
                loaded = LoadResult(combined, partial.errors)
            } else {
                loaded = LoadResult(found, emptyList())
            }
        }
        for (error in loaded.errors) {
            errorCollector.report(error)
        }
        // Only the first loaded item is used; with no item the result is null without any error
        // report.
        val item = loaded.items.firstOrNull()
        val variable: StoredVariable?
        if (item != null) {
            val data = item.getData()
            if (data != null) {
                if (data.has("expiration_time")) {
                    val expirationTime = data.getLong("expiration_time")
                    // expiration_time is compared with System.currentTimeMillis(), so it is read
                    // as epoch milliseconds. Equality already counts as expired: with an
                    // expiration time of 5000, a call at 5000 returns null.
                    if (System.currentTimeMillis() >= expirationTime) {
                        // Expired: remove the stored value and report nothing
                        val expiredRepository = repositoryHolder.getValue() as RawJsonRepository
                        val predicate = Predicate(id, 1)
                        val store = expiredRepository.store
                        val removedIds = LinkedHashSet<String>()
                        val executor = store.executor
                        // removedIds is handed to the reader and then to the second statement.
                        // Every id it holds afterwards is evicted from the cache, so a later call
                        // does not return the expired item from memory.
                        val reader = Reader(store, predicate, removedIds, 1)
                        executor.execute(ExecutionPolicy.ABORT_TRANSACTION, SimpleStatement(reader, 1))
                        val errors = executor.execute(ExecutionPolicy.SKIP_ELEMENT, SimpleStatement(removedIds, 0)).errors
                        RawJsonRepository.mapErrors(errors)
                        for (removedId in removedIds) {
                            expiredRepository.cache.remove(removedId)
                        }
                        return null
                    }
                }
                variable = try {
                    // getString throws JSONException when "type" is absent, which the catch below
                    // reports. A present but unlisted name such as "date" leaves type null and is
                    // reported as unknown.
                    val typeName = data.getString("type")
                    val type = when (typeName) {
                        "string" -> ValueType.STRING
                        "integer" -> ValueType.INTEGER
                        "boolean" -> ValueType.BOOLEAN
                        "number" -> ValueType.NUMBER
                        "color" -> ValueType.COLOR
                        "url" -> ValueType.URL
                        else -> null
                    }
                    if (type != null) {
                        StoredValueStorage.parseValue(data, type, name)
                    } else {
                        errorCollector.report(
                            ErrorInfo("Stored value '$name' declaration failed because of unknown type '$typeName'")
                        )
                        null
                    }
                } catch (e: JSONException) {
                    errorCollector.report(ErrorInfo("Stored value '$name' declaration failed: ${e.message}", e))
                    null
                }
            } else {
                variable = null
            }
        } else {
            variable = null
        }
        return variable?.getValue()
    }

    /**
     * Kind 2 returns a list of PersistedEvent for the envelope passed as argument, read through
     * the SQLiteDatabase given as input. Every other kind hands off to b_2.x.
     */
    override fun apply(input: Any?): Any? {
        when (kind) {
            2 -> {
                val store = owner as EventStore
                val envelope = argument as EventEnvelope
                val database = input as SQLiteDatabase
                val config = store.config
                // Loads up to loadBatchSize events of the envelope's own priority first, so that
                // priority is never crowded out by the others.
                val events = store.loadEvents(database, envelope, config.loadBatchSize)
                // Fill the remaining batch with events of the other priorities
                for (priority in Priority.values()) {
                    if (priority != envelope.priority) {
                        // Each remaining priority, in enum order, gets only the free slots. With a
                        // batch size of 100 and 70 events loaded, the next priority may add at
                        // most 30; once the batch is full the loop stops.
                        val remaining = config.loadBatchSize - events.size
                        if (remaining <= 0) {
                            break
                        }
                        // backendName is only checked when another priority still has room, so a
                        // full first batch returns even if it is null.
                        val backendName = envelope.backendName ?: throw NullPointerException("Null backendName")
                        val extras = envelope.extras
                        events.addAll(store.loadEvents(database, EventEnvelope(backendName, extras, priority), remaining))
                    }
                }
                val metadata = HashMap<Long, MutableSet<EventMetadata>>()
                // Builds a clause like "event_id IN (3,7,9)" from the loaded ids, with commas only
                // between entries.
                val where = StringBuilder("event_id IN (")
                for (i in events.indices) {
                    where.append(events[i].id)
                    if (i < events.size - 1) {
                        where.append(',')
                    }
                }
                where.append(')')
                // One query fetches the metadata rows of every loaded event, which are then
                // grouped by event id.
                val cursor = database.query(
                    "event_metadata", arrayOf("event_id", "name", "value"),
                    where.toString(), null, null, null, null
                )
                try {
                    while (cursor.moveToNext()) {
                        val eventId = cursor.getLong(0)
                        var set = metadata[eventId]
                        if (set == null) {
                            set = HashSet()
                            metadata[eventId] = set
                        }
                        set.add(EventMetadata(cursor.getString(1), cursor.getString(2)))
                    }
                } finally {
                    // The cursor is closed in finally, so it is released even if reading a row
                    // throws.
                    cursor.close()
                }
                val iterator = events.listIterator()
                while (iterator.hasNext()) {
                    val event = iterator.next()
                    val eventId = event.id
                    // Events without metadata stay unchanged in the list.
                    if (!metadata.containsKey(eventId)) {
                        continue
                    }
                    val builder = event.event.toBuilder()
                    for (entry in metadata[eventId]!!) {
                        builder.addMetadata(entry.name, entry.value)
                    }
                    val eventEnvelope = event.envelope
                    val rebuilt = builder.build()
                    // Replaces the event in place through the list iterator, with the same id and
                    // envelope and an event rebuilt to carry its metadata.
                    iterator.set(PersistedEvent(eventId, eventEnvelope, rebuilt))
                }
                return events
            }
            else -> return b_2.x(owner as b_2, argument as MotionEvent, input as h5)
        }
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? =
        CoroutineAdapterKt.a(owner as DeferredResult, argument, completer)

    /**
     * Kind 0 deletes the given persisted events from the events table. Every other kind records
     * the dropped-event counts held in the argument map.
     */
    override fun execute(): Any? {
        when (kind) {
            0 -> {
                val context = owner as EventContext
                @Suppress("UNCHECKED_CAST")
                val ids = argument as Iterable<PersistedEvent>
                val store = context.eventStore as EventStore
                // The delete is skipped when there are no events, so no statement with an empty id
                // list is compiled.
                if (ids.iterator().hasNext()) {
                    val sql = "DELETE FROM events WHERE _id in " + EventStore.toIdList(ids)
                    // use closes the compiled statement after it runs, even if execute throws.
                    store.getDatabase().compileStatement(sql).use { it.execute() }
                }
                return null
            }
            else -> {
                val context = owner as EventContext
                // Each entry maps a String key to an Int count, recorded as that many dropped
                // events with reason INVALID_PAYLOD for that key.
                for ((key, value) in argument as HashMap<*, *>) {
                    val sink = context.metricsStore
                    val count = (value as Int).toLong()
                    (sink as EventStore).recordDroppedEvent(count, DropReason.INVALID_PAYLOD, key as String)
                }
                return null
            }
        }
    }

    /**
     * Runs the captured DbQuery against the captured Database and returns the result as a Cursor;
     * any other result type throws ClassCastException.
     */
    override fun get(): Any? {
        val db = owner as Database
        val func = argument as DbQuery
        return func.invoke(db) as Cursor
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat =
        CocosEditBoxActivity.g(owner as FrameLayout.LayoutParams, argument as EditText, v, insets)

    /**
     * This overload serves OnCompleteListener<Void>; the File overload below serves
     * FileDownloadTask.Callback.
     */
    override fun onComplete(task: Task<Void>) {
        GoogleReviewProvider.b(owner as GoogleReviewProvider, argument as Activity, task)
    }

    override fun onComplete(file: File) {
        ModelManager.TaskHandler.Companion.b(owner as ModelManager.TaskHandler, argument as Model, file)
    }

    override fun onShake() {
        CodelessManager.b(owner as FetchedAppSettings, argument as String)
    }

    override fun onUnityAdsTokenReady(token: String?) {
        UnityAdsMediationAdapter.a(owner as UnityAdsMediationAdapter, argument as MaxSignalCollectionListener, token)
    }

    override fun onUserEarnedReward(item: RewardItem) {
        // Kind 8 routes the reward to the Google Ad Manager adapter; every other kind goes to the
        // Google mediation adapter.
        when (kind) {
            8 -> GoogleAdManagerMediationAdapter.a(owner as GoogleAdManagerMediationAdapter, argument as String, item)
            else -> GoogleMediationAdapter.a(owner as GoogleMediationAdapter, argument as String, item)
        }
    }
}
