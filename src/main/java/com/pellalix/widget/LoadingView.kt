/*
 * Shows a loading overlay whose progress bar is driven by property animators, while a rotating
 * ball image follows the bar's position and spins faster as progress grows. show() resets state
 * and runs a first animation to 50, and updateHotMoreProgress() pushes the bar to 80 once its pro
 * value reaches 1.0 and refreshes three text labels. removeLoadComplete() runs a short final
 * animation to 100 and then detaches the view from its parent. A main-looper poller started at
 * construction reads the bar every 16 ms, resumes the ball when progress moves and pauses it after
 * more than a second without change.
 */
package com.pellalix.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.pellalix.channelagent.ProTipTextInfo
import com.pellalix.channelagent.ResourceIds as R
import com.pellalix.ui.MainActivity

class LoadingView(private val context: Context) : FrameLayout(context) {

    private var progressBar: ProgressBar? = null
    private var rotatingBall: ImageView? = null
    /**
     * Holds the one active progress animation; setupAnimator replaces it, and a null value tells
     * an ending run that it was cancelled to make way for a newer one.
     */
    private var progressAnimator: ObjectAnimator? = null
    /**
     * Endless 0 to 360 degree spin whose duration updateBallRotationSpeed shortens as progress
     * grows; it is dropped on detach, after which ball calls do nothing.
     */
    private var ballRotationAnimator: ObjectAnimator? = null
        private var pb_total: ViewStrokeText? = null
    private var pb_tip: ViewStrokeText? = null
    private var pb_speed: ViewStrokeText? = null
    private var initialAnimationComplete = false
    private var loadingCompleted = false
    /**
     * A bar never reports -1, so the first poll after show() always counts as a change and
     * restarts the ball.
     */
    private var lastProgress = -1
    /**
     * Guards the jump to MAX_LOADING_PROGRESS so it runs at most once per view; show() does not
     * reset it.
     */
    private var downloadComplete = false
    /**
     * Time of the last observed progress change; the poller pauses the ball once the current time
     * minus this exceeds PROGRESS_PAUSE_THRESHOLD.
     */
    private var progressPauseTime = 0L
    
        /**
         * Set once the ball is paused for stalled progress, so the poller pauses it only once per
         * stall.
         */
        private var isProgressPaused = false
    
        private var progressChecker: Runnable? = null
    
        private var progressPollingHandler: Handler? = null
    
        private val PROGRESS_PAUSE_THRESHOLD = 1000L

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // attachToRoot is true, so the returned view is this FrameLayout and the lookups below
        // search its newly added children.
        val view = LayoutInflater.from(context).inflate(R.layout.activity_laoding, this, true)
        progressBar = view.findViewById(R.id.animated_progress_bar)
        rotatingBall = view.findViewById(R.id.rotating_ball)
                pb_total = view.findViewById(R.id.pb_total)
        pb_tip = view.findViewById(R.id.pb_tip)
        pb_speed = view.findViewById(R.id.pb_speed)
        // The rotation animator is built before polling starts because every poll tick reads it to
        // resume or start the spin.
        initBallRotationAnimation()
        setupProgressBarListener()
    }

    private fun initBallRotationAnimation() {
        rotatingBall?.let { ball ->
            ballRotationAnimator = ObjectAnimator.ofFloat(ball, "rotation", 0f, 360f).apply {
                duration = 2000L
                repeatCount = ObjectAnimator.INFINITE
                interpolator = LinearInterpolator()
            }
        }
    }

    private fun setupProgressBarListener() {
        progressBar?.let {
            startProgressPolling()
        }
    }
    
    /**
     * 开始轮询检查进度条进度
     */
    private fun startProgressPolling() {
        // Removing any earlier runnable first keeps two polling loops from running side by side.
        stopProgressPolling()
        progressPollingHandler = Handler(Looper.getMainLooper())
        progressChecker = object : Runnable {
            override fun run() {
                progressBar?.let {
                    // 检查进度变化
                    val currentProgress = it.progress
                    val currentTime = System.currentTimeMillis()
                    // Any change, up or down, counts as movement: the ball resumes if paused,
                    // starts if stopped, and its speed and position follow the new value.
                    if (currentProgress != lastProgress) {
                        lastProgress = currentProgress
                        progressPauseTime = currentTime
                        isProgressPaused = false

                        ballRotationAnimator?.let { animator ->
                            if (animator.isPaused) {
                                animator.resume()
                            } else if (!animator.isRunning) {
                                startBallRotation()
                            }
                        }

                        updateBallRotationSpeed(currentProgress)
                    } else {
                        // With progress stuck since t = 10,000 ms, a tick at 11,001 ms pauses the
                        // ball; later ticks skip this because isProgressPaused is already set.
                        if (!isProgressPaused && currentTime - progressPauseTime > PROGRESS_PAUSE_THRESHOLD) {
                            isProgressPaused = true
                            pauseBallRotationInternal()
                        }
                    }
                }
                // Reschedules itself about every 16 ms until stopProgressPolling removes it.
                progressPollingHandler?.postDelayed(this, 16)
            }
        }
        progressPollingHandler?.post(progressChecker!!)
    }
    
    /**
     * 停止轮询
     */
    private fun stopProgressPolling() {
        progressChecker?.let {
            progressPollingHandler?.removeCallbacks(it)
        }
        // Both references are dropped so the next startProgressPolling builds a fresh handler and
        // runnable.
        progressChecker = null
        progressPollingHandler = null
    }
    
    /**
     * 内部方法：暂停球的旋转（由进度轮询调用）
     */
    private fun pauseBallRotationInternal() {
        ballRotationAnimator?.pause()
    }

    private fun startBallRotation() {
        ballRotationAnimator?.start()
    }
    
    /**
     * 暂停球的旋转（公共API）
     * 注意：此方法会将isProgressPaused设为true
     */
    fun pauseBallRotation() {
        // Setting the stall flag keeps the poller from pausing again, but the next progress change
        // clears it and resumes the ball.
        isProgressPaused = true
        ballRotationAnimator?.pause()
    }
    
    /**
     * 继续球的旋转
     * 注意：此方法会重置isProgressPaused为false
     */
    fun resumeBallRotation() {
        isProgressPaused = false
        // Restarting the stall timer gives the poller a full PROGRESS_PAUSE_THRESHOLD before it
        // may pause the ball again.
        progressPauseTime = System.currentTimeMillis()
        ballRotationAnimator?.resume()
    }

    private fun stopBallRotation() {
        ballRotationAnimator?.cancel()
    }

    private fun setupAnimator(
        startValue: Int,
        targetValue: Int,
        durationMs: Int,
        interpolator: TimeInterpolator,
        listener: () -> Unit
    ) {
        // The field is cleared before cancel() because cancel fires onAnimationEnd on the old run;
        // its listener then sees progressAnimator null and does not chain into the final
        // animation.
        val previousAnimator = progressAnimator
        progressAnimator = null
        previousAnimator?.cancel()
        progressBar?.let { bar ->
            progressAnimator = ObjectAnimator.ofInt(bar, "progress", startValue, targetValue).apply {
                duration = durationMs.toLong()
                this.interpolator = interpolator
                // Each frame rescales the ball's spin duration and moves it along the bar to match
                // the animated value.
                addUpdateListener { animation ->
                    val progress = animation.animatedValue as Int
                    updateBallRotationSpeed(progress)
                }
                addListener(object : AnimatorListenerAdapter() {
                    // onAnimationEnd runs both when the animation finishes and when it is
                    // cancelled.
                    override fun onAnimationEnd(animation: Animator) {
                        listener()
                    }
                })
                start()
            }
        }
    }

    /**
     * Starts from the bar's current value, so calling it again mid-run, as updateHotMoreProgress
     * does with 80, continues from where the bar is instead of jumping back.
     */
    private fun startInitialAnimation(targetProgress: Int = INITIAL_PROGRESS) {
        val bar = progressBar ?: return
        setupAnimator(
            startValue = bar.progress,
            targetValue = targetProgress,
            durationMs = INITIAL_ANIMATION_DURATION,
            AccelerateDecelerateInterpolator()
        ) {
            initialAnimationComplete = true
            // If loading finished while this run was still going, go straight on to 100, unless a
            // newer animator replaced this run.
            if (loadingCompleted && progressAnimator != null) {
                animateRemainingProgress()
            }
        }
    }

    private fun animateRemainingProgress() {
        val bar = progressBar ?: return
        setupAnimator(
            startValue = bar.progress,
            targetValue = FULL_PROGRESS,
            durationMs = FINAL_ANIMATION_DURATION,
            AccelerateInterpolator()
        ) {
            stopBallRotation()
            removeFromParent()
        }
    }

    private fun updateBallPosition(progress: Int) {
        val ball = rotatingBall ?: return
        // Looked up on every call; if no view has this id, the ball is not moved.
        val container = findViewById<FrameLayout>(R.id.progress_container)
        if (container != null) {
            val containerWidth = container.width
            if (containerWidth > 0) {
                // A 600 px container and a 40 px ball give maxTranslation 560, so progress 50
                // places the ball at 280 px.
                val maxTranslation = containerWidth - ball.width
                val translationX = maxTranslation * progress / 100f
                
                ball.translationX = translationX.coerceIn(0f, maxTranslation.toFloat())
            } else {
                // Before layout the width is 0, so the call is retried on a later main-thread pass
                // until the container has a width.
                container.post {
                    updateBallPosition(progress)
                }
            }
        }
    }
    
                    
    private fun updateBallRotationSpeed(progress: Int) {
        ballRotationAnimator?.let {
            val progressRatio = progress / 100.0
            // Progress 0 gives 2000 ms per turn, 50 gives a multiplier of 2.5 and 800 ms, and 100
            // gives 500 ms.
            val speedMultiplier = 1.0 + progressRatio * 3.0 // 初始速度较慢
            val newDuration = (2000L / speedMultiplier).toLong()
            
            it.duration = newDuration
        }

        updateBallPosition(progress)
    }
    
    /**
     * Stops both animators and the poller so nothing keeps posting to or animating a detached
     * view.
     */
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopBallRotation()
        stopProgressPolling()
        progressAnimator?.cancel()
        progressAnimator = null
        ballRotationAnimator = null
    }
    
    /**
     * 检查球是否正在旋转
     */
    fun isBallRotating(): Boolean {
        return ballRotationAnimator?.isRunning == true
    }

    fun show() {

        // Resetting the bar and the -1 marker makes the poller treat its next read as fresh
        // progress.
        progressBar?.progress = 0
        lastProgress = -1
        progressPauseTime = System.currentTimeMillis()
        isProgressPaused = false
        
        // Posting lets the view finish attaching before animating; the nested post runs one queue
        // pass later and puts the ball back at the start.
        post {
            startInitialAnimation()
            startBallRotation()
            // 再次确保球从初始位置开始
            post {
                updateBallPosition(0)
            }
        }
    }
    

    fun updateHotMoreProgress(proData: ProTipTextInfo) {
        val progress = proData.pro
        // pro is treated as a fraction, so the jump to 80 fires once it reaches 1.0, and
        // downloadComplete keeps repeated reports from restarting it.
        if (progress > 0 && progress >= 1.0){
            if (!downloadComplete){
                downloadComplete = true
                post {
                    startInitialAnimation(MAX_LOADING_PROGRESS)
                }
            }
        }
        //到主线程执行更新操作
        val context = (this@LoadingView.context as? MainActivity)
        context?.runOnUiThread {
            progressBar?.let {
                updateBallRotationSpeed(it.progress)
            }
            
            // 更新下载速度
            val speed = proData.speed
            // Null or empty strings leave the previous label text in place.
            if (speed != null && speed.isNotEmpty()) {
                pb_speed?.text = speed
            }
            
            // 更新标题
            val title = proData.title
            if (title != null && title.isNotEmpty()) {
                pb_tip?.text = title
            }
            
            // 更新进度百分比文本
            val proText = proData.proText
            if (proText != null && proText.isNotEmpty()) {
                pb_total?.text = proText
            }
        }
    }
    
                            
    private fun removeFromParent() {
        // Posting moves the detach out of the animator's end callback into a later main-thread
        // message.
        post {
            stopBallRotation()
            stopProgressPolling()
            val parent = parent as? ViewGroup
            parent?.removeView(this)
            progressAnimator?.cancel()
            progressAnimator = null
        }
    }

    fun removeLoadComplete() {
        // The flag is set at once, while the final animation waits for the next main-thread pass.
        loadingCompleted = true
        post {
            animateRemainingProgress()
        }
    }
    
    companion object {
        /**
         * Progress targets use the 0 to 100 scale that the ball math divides by: 50 after show(),
         * 80 after download, 100 at the end; durations are in milliseconds.
         */
        private const val MAX_LOADING_PROGRESS = 80
        private const val INITIAL_PROGRESS = 50
        private const val FULL_PROGRESS = 100
        private const val INITIAL_ANIMATION_DURATION = 5000
        private const val FINAL_ANIMATION_DURATION = 300

    }
}
