/*
 * Mutes and restores the music stream using static companion state that all callers share.
 * muteGameAudio saves the current music volume and sets it to zero, and unmuteGameAudio writes the
 * saved value back. The saved value also serves as the muted flag, and handleVolumeKeys swallows
 * volume keys only while that flag is set.
 */
package com.pellalix.audio

import android.content.Context
import android.media.AudioManager
import android.util.Log
import android.view.KeyEvent

/**
 * 游戏声音控制器
 */
class GameAudioController {
    
    companion object {
        private const val TAG = "GameAudioController"
        
        private var audioManager: AudioManager? = null
        /**
         * -1 means not muted; any other value is the volume saved by muteGameAudio, for example 7
         * while muted, set back to -1 after a restore.
         */
        private var originalVolume = -1
        
        /**
         * 静音游戏声音
         */
        fun muteGameAudio(context: Context): Boolean {
            // A second mute returns early so the saved volume is not overwritten with 0.
            if (isMuted()) {
                return true // 已经静音了
            }
            
            try {
                // The AudioManager is fetched once and cached, because unmuteGameAudio takes no
                // Context and relies on this cache.
                if (audioManager == null) {
                    audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                }
                
                // 保存原始音量
                originalVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
                
                // 静音
                audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
                
                Log.d(TAG, "已保存原始音量: $originalVolume 并静音")
                return true
            } catch (e: Exception) {
                Log.e(TAG, "静音失败: ${e.message}")
                return false
            }
        }
        
        /**
         * 恢复游戏声音
         */
        fun unmuteGameAudio(): Boolean {
            if (!isMuted()) {
                return true // 没有静音，无需恢复
            }
            
            try {
                // 恢复原始音量
                audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0)
                
                Log.d(TAG, "已恢复原始音量: $originalVolume")
                // Resetting to -1 is what makes isMuted false again; if setStreamVolume throws,
                // this step is skipped and the state stays muted.
                originalVolume = -1
                return true
            } catch (e: Exception) {
                Log.e(TAG, "恢复音量失败: ${e.message}")
                return false
            }
        }
        
        /**
         * 处理音量键事件
         */
        fun handleVolumeKeys(keyCode: Int): Boolean {
            // Returns true for volume up or down only while muted, so the caller can treat the key
            // as handled; every key returns false when not muted.
            return if (isMuted()) {
                when (keyCode) {
                    KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                        // 静音期间拦截音量键
                        true
                    }
                    else -> false
                }
            } else {
                false
            }
        }
        
        /**
         * 检查是否静音
         */
        fun isMuted(): Boolean {
            return originalVolume != -1
        }
    }
}
