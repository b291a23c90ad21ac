/*
 * Turns JSON text into objects, lists, maps or a caller-supplied default, and objects back into
 * JSON text, all through one shared Gson instance. Each parser handles null or blank input first
 * and returns an empty result (null, an empty list, an empty map or the default) without calling
 * Gson. When parsing throws an Exception, the parser logs it under TAG and returns that same empty
 * result, so callers check the result instead of catching. The list and map variants build a
 * parameterized Type from the given classes at runtime, because Kotlin generic arguments are
 * erased.
 */
package com.pellalix.utils

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.collections.emptyList
import kotlin.collections.emptyMap

class JsonUtils {
    companion object {
        private const val TAG = "JsonUtils"

        /**
         * Every helper in the companion uses this one instance, so all calls share Gson's default
         * configuration.
         */
        private val gson = Gson()

        /**
         * 解析JSON字符串为指定对象
         */
        fun <T> fromJson(json: String?, clazz: Class<T>): T? {
            // Blank covers whitespace-only text too, so "  " returns null without reaching Gson.
            if (json.isNullOrBlank()) {
                return null
            }
            // A JsonSyntaxException is logged with the raw input text. Any other exception is logged
            // without the input. Both return null.
            return try {
                gson.fromJson(json, clazz)
            } catch (e: JsonSyntaxException) {
                EmojiLogger.failure(TAG, "JSON解析失败: $json", e)
                null
            } catch (e: Exception) {
                EmojiLogger.failure(TAG, "JSON解析异常", e)
                null
            }
        }

        /**
         * 解析JSON字符串为指定对象（支持泛型）
         */
        fun <T> fromJson(json: String?, type: Type): T? {
            // Same blank rule as the Class overload; this overload lets callers pass a full
            // generic Type so type arguments survive.
            if (json.isNullOrBlank()) {
                return null
            }
            return try {
                gson.fromJson<T>(json, type)
            } catch (e: JsonSyntaxException) {
                EmojiLogger.failure(TAG, "JSON解析失败: $json", e)
                null
            } catch (e: Exception) {
                EmojiLogger.failure(TAG, "JSON解析异常", e)
                null
            }
        }

        /**
         * 解析JSON字符串为List对象
         */
        fun <T> fromJsonToList(json: String?, clazz: Class<T>): List<T> {
            if (json.isNullOrBlank()) {
                return emptyList()
            }
            // For example, clazz = User::class.java gives java.util.List<User>, so Gson builds
            // User elements instead of untyped maps.
            val type = TypeToken.getParameterized(MutableList::class.java, clazz).type
            return try {
                // The elvis operator handles the JSON literal "null", for which Gson returns null
                // rather than throwing.
                gson.fromJson<List<T>>(json, type) ?: emptyList()
            } catch (e: Exception) {
                EmojiLogger.failure(TAG, "JSON解析为List失败: $json", e)
                emptyList()
            }
        }

        /**
         * 解析JSON字符串为Map对象
         */
        fun <K, V> fromJsonToMap(json: String?, keyClass: Class<K>, valueClass: Class<V>): Map<K, V> {
            if (json.isNullOrBlank()) {
                return emptyMap()
            }
            // For example, String and Int classes give java.util.Map<String, Integer>.
            val type = TypeToken.getParameterized(MutableMap::class.java, keyClass, valueClass).type
            return try {
                gson.fromJson<Map<K, V>>(json, type) ?: emptyMap()
            } catch (e: Exception) {
                EmojiLogger.failure(TAG, "JSON解析为Map失败: $json", e)
                emptyMap()
            }
        }

        /**
         * 安全的JSON解析，失败时返回默认值
         */
        fun <T> parseJsonSafely(json: String?, defaultValue: T, clazz: Class<T>): T {
            if (json.isNullOrBlank()) {
                return defaultValue
            }
            return try {
                // The default also covers the JSON literal "null".
                gson.fromJson(json, clazz) ?: defaultValue
            } catch (e: Exception) {
                EmojiLogger.failure(TAG, "安全解析JSON失败: $json", e)
                defaultValue
            }
        }

        /**
         * 将对象转换为JSON字符串
         */
        fun toJson(obj: Any?): String? {
            // A null object returns null here rather than the text "null" that Gson would produce.
            if (obj == null) {
                return null
            }
            return try {
                gson.toJson(obj)
            } catch (e: Exception) {
                EmojiLogger.failure(TAG, "转换对象到JSON失败", e)
                null
            }
        }
    }
}
