/*
 * Plain holder for one pushed message: top-level strings, a nested style tree, a click object and
 * a button list, with getters only. Nothing here parses or checks values. Any getter may return
 * null, so nested reads such as getStyle().getText().getFont().getSize() need a null check at each
 * step.
 */
package com.elmeza.sdk.subscribe.MqttMessage;

import java.util.List;

/**
 * A pushed message (UTF-8 JSON). type selects the handler in SubMqttService; every value comes as
 * a string.
 */
public class MqttMessageBody {

    private String type;
    private String title;
    private String message;
    private String icon_url;
    private String action;
    private String url;
    private String retry;
    /**
     * The is_, close_ and shade_ fields are strings, not booleans, so no true or false default
     * applies; unset means null.
     */
    private String is_alpha;
    private String close_button;
    private String close_docker;
    private String shade_close;
    private String is_can_back;
    /**
     * speed, count, position and direction share names with BarrageView.initParam parameters;
     * there, a null position gives top and a null direction gives leftward motion.
     */
    private String speed;
    private String count;
    private String position;
    private String direction;
    private Style style;
    private MqttMessageClick click;
    /**
     * Null rather than an empty list when absent.
     */
    private List<MqttMessageButtons> buttons;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }

    public String getRetry() {
        return retry;
    }

    public String getIs_alpha() {
        return is_alpha;
    }

    public String getClose_button() {
        return close_button;
    }

    public String getClose_docker() {
        return close_docker;
    }

    public String getShade_close() {
        return shade_close;
    }

    public String getIs_can_back() {
        return is_can_back;
    }

    public String getSpeed() {
        return speed;
    }

    public String getCount() {
        return count;
    }

    public String getPosition() {
        return position;
    }

    public String getDirection() {
        return direction;
    }

    public Style getStyle() {
        return style;
    }

    public MqttMessageClick getClick() {
        return click;
    }

    public List<MqttMessageButtons> getButtons() {
        return buttons;
    }

    /**
     * Size (dp) and orientation of a popup, colours and font of a marquee.
     */
    public static class Style {
        private String width;
        private String height;
        private String landscape;
        private Text text;
        private Background background;

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }

        public String getLandscape() {
            return landscape;
        }

        public Text getText() {
            return text;
        }

        public Background getBackground() {
            return background;
        }
    }

    /**
     * Marquee text colour string plus a Font wrapper whose size string sits one level deeper.
     */
    public static class Text {
        private String color;
        private Font font;

        public String getColor() {
            return color;
        }

        public Font getFont() {
            return font;
        }
    }

    public static class Font {
        private String size;

        public String getSize() {
            return size;
        }
    }

    /**
     * Background colour and alpha strings; BarrageView.initParam clamps an alpha to 0..1, and an
     * unparsable or empty one leaves full opacity.
     */
    public static class Background {
        private String color;
        private String alpha;

        public String getColor() {
            return color;
        }

        public String getAlpha() {
            return alpha;
        }
    }
}
