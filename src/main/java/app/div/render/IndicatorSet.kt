package app.div.render

/**
 * The set an IndicatorItem belongs to.
 */
class IndicatorSet
