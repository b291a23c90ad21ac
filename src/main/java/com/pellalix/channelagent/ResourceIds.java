/*
 * Resource ID tables grouped by resource type in nested classes, shaped like the Android-generated
 * R class, so code can look up animations, drawables, views, layouts, strings and styles by field.
 * Every holder has a private constructor, so only its static fields are used. The fields are
 * static but not final, so they are not compile-time constants: they cannot serve as switch case
 * labels, and code may reassign them at runtime.
 */
package com.pellalix.channelagent;

public final class ResourceIds {

    /**
     * Within each nested class up to style, the IDs share the same upper two bytes and differ only
     * in the low part.
     */
    public static final class anim {
        public static int progress_anim = 0x7f010032;
        public static int slide_right = 0x7f010033;

        private anim() {
        }
    }

    public static final class animator {
        public static int progress_animation = 0x7f02002a;

        private animator() {
        }
    }

    public static final class attr {
        /**
         * These two attribute IDs appear again, in this order, as the elements of
         * styleable.ViewStrokeText.
         */
        public static int textStrokeColors = 0x7f0404c1;
        public static int textStrokeWidth = 0x7f0404c2;

        private attr() {
        }
    }

    public static final class drawable {
        public static int dialog_bg = 0x7f0800fb;
        public static int dialog_cancel = 0x7f0800fc;
        public static int dialog_confirm = 0x7f0800fd;
        public static int dialog_title_bg = 0x7f0800fe;
        public static int progress_bar_background = 0x7f080293;
        public static int progress_bar_foreground = 0x7f080294;
        public static int splash = 0x7f080295;
        public static int splash_prog = 0x7f080296;
        public static int splash_prog_bg = 0x7f080297;
        public static int splash_qiu = 0x7f080298;

        private drawable() {
        }
    }

    public static final class id {
        public static int animated_progress_bar = 0x7f0a0060;
        public static int content = 0x7f0a00c2;
        public static int dialog_button_layout = 0x7f0a00de;
        public static int dialog_content = 0x7f0a00df;
        public static int dialog_negative = 0x7f0a00e0;
        public static int dialog_positive = 0x7f0a00e1;
        public static int dialog_root = 0x7f0a00e2;
        public static int dialog_title = 0x7f0a00e3;
        public static int dialog_title_layout = 0x7f0a00e4;
        public static int pb_speed = 0x7f0a02c0;
        public static int pb_tip = 0x7f0a02c1;
        public static int pb_total = 0x7f0a02c2;
        public static int progress_container = 0x7f0a02ce;
        public static int progress_text = 0x7f0a02d0;
        public static int regeng_ll = 0x7f0a02d8;
        public static int root_layout = 0x7f0a02e4;
        public static int rotating_ball = 0x7f0a02e6;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_laoding = 0x7f0d001d;
        public static int dialog_custom = 0x7f0d0042;
        public static int main_layout = 0x7f0d004c;
        public static int progress_animation_layout = 0x7f0d0101;
        public static int splashscreenpage_layout = 0x7f0d0105;

        private layout() {
        }
    }

    public static final class string {
        public static int agent_class = 0x7f130020;
        public static int app_name = 0x7f130025;
        public static int done = 0x7f13007d;
        public static int go = 0x7f1300a8;
        public static int info_DEVICE = 0x7f1300b1;
        public static int next = 0x7f130173;
        public static int search = 0x7f130194;
        public static int send = 0x7f130199;
        public static int tip_disable_safe_input_type = 0x7f13019f;

        private string() {
        }
    }

    public static final class style {
        public static int CustomDialog = 0x7f140124;
        public static int FullScreenTheme = 0x7f140133;
        public static int RightToLeftProgressBar = 0x7f140167;

        private style() {
        }
    }

    /**
     * Styleable arrays list attribute IDs to pass to obtainStyledAttributes, and each int field is
     * an index into the returned TypedArray.
     */
    public static final class styleable {
        /**
         * Empty array: obtaining styled attributes with it yields no entries, so no attribute can
         * be read through it.
         */
        public static int[] StrokeTextView = new int[0];
        /**
         * Left at the default 0, the position of 0x7f0404c1 in ViewStrokeText, while
         * textStrokeWidth is index 1, the position of 0x7f0404c2.
         */
        public static int ViewStrokeText_textStrokeColors;
        public static int ViewStrokeText_textStrokeWidth = 1;
        /**
         * Element order must match the index fields above; swapping the two would make each index
         * read the other attribute.
         */
        public static int[] ViewStrokeText = {0x7f0404c1, 0x7f0404c2};

        private styleable() {
        }
    }

    private ResourceIds() {
    }
}
