package com.pellalix.utils

import java.lang.reflect.Type
import kotlin.collections.emptyList
import kotlin.collections.emptyMap

class JsonUtils {
    companion object {
        private const val TAG = "JsonUtils"

        private val gson = g0.l_2()

        /**
         * 解析JSON字符串为指定对象
         */
        fun <T> fromJson(json: String?, clazz: Class<T>): T? {
            // Null, empty or whitespace-only input returns null without calling the parser.
            if (json.isNullOrBlank()) {
                return null
            }
            // A g0.t failure is logged with the raw input text. Any other exception is logged
            // without the input. Both return null.
            return try {
                gson.b(json, clazz)
            } catch (e: g0.t) {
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
            if (json.isNullOrBlank()) {
                return null
            }
            return try {
                gson.c(json, n0.a_2<T>(type))
            } catch (e: g0.t) {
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
            // The element class is passed explicitly because T is erased at runtime and cannot be
            // read from the call.
            val type = n0.a_2.a(MutableList::class.java, clazz).b
            return try {
                // A null parse result becomes an empty list, so callers never receive null, even
                // on failure.
                gson.c(json, n0.a_2<List<T>>(type)) ?: emptyList()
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
            // Key and value classes are passed explicitly for the same erasure reason. A null
            // result becomes an empty map.
            val type = n0.a_2.a(MutableMap::class.java, keyClass, valueClass).b
            return try {
                gson.c(json, n0.a_2<Map<K, V>>(type)) ?: emptyMap()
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
                // defaultValue covers all three cases: blank input, a null parse result and any
                // exception.
                gson.b(json, clazz) ?: defaultValue
            } catch (e: Exception) {
                EmojiLogger.failure(TAG, "安全解析JSON失败: $json", e)
                defaultValue
            }
        }

        /**
         * 将对象转换为JSON字符串
         */
        fun toJson(obj: Any?): String? {
            // A null object returns null rather than a JSON text.
            if (obj == null) {
                return null
            }
            return try {
                gson.f(obj)
            } catch (e: Exception) {
                EmojiLogger.failure(TAG, "转换对象到JSON失败", e)
                null
            }
        }
    }
}
