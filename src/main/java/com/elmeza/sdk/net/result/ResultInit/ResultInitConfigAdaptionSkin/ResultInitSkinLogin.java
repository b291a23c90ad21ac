/*
 * Filters a set of per-login-method skin entries down to the ones switched on and flattens each
 * into a small display record. Thirteen nullable fields each hold one ResultInitSkinLoginConfig
 * and are set and read through plain accessors. getAllLoginConfig reads each field's status, image
 * and label, then copies the enabled ones into ConfigMap objects keyed by a fixed type string. The
 * map is built fresh on each call, so it reflects the fields at that moment, and editing it does
 * not change this object.
 */
package com.elmeza.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin;

import java.util.HashMap;
import java.util.Map;

public class ResultInitSkinLogin {

    /**
     * Flat, mutable record of one enabled login option. type repeats the map key and status is the
     * raw status string. image, text and color are copied from the entry and its label at the time
     * of the call.
     */
    public static class ConfigMap {
        public String type;
        public String status;
        public String image;
        public String text;
        public String color;
        /**
         * Stores the five arguments as given, without copying or checking, so null image, text or
         * color values pass straight through.
         */
        public ConfigMap(String type,String status,String image,String text,String color) {
            this.type = type;
            this.status = status;
            this.image = image;
            this.text = text;
            this.color = color;
        }
    }

    // 游客登录
    private ResultInitSkinLoginConfig guest;

    // 普通注册
    private ResultInitSkinLoginConfig register;

    // 手机号登录
    private ResultInitSkinLoginConfig mobile;

    // 谷歌登录
    private ResultInitSkinLoginConfig google;

    // Facebook登录
    private ResultInitSkinLoginConfig facebook;

    // LINE登录
    private ResultInitSkinLoginConfig line;

    // VK登录
    private ResultInitSkinLoginConfig vk;

    // 华为登录
    private ResultInitSkinLoginConfig huawei;

    // 雷电登录
    private ResultInitSkinLoginConfig leidian;

    // Qoo登录
    private ResultInitSkinLoginConfig qoo;

    // X7Game登录
    private ResultInitSkinLoginConfig x7game;

    // Poopo登录
    private ResultInitSkinLoginConfig poopo;

    // Higame登录
    private ResultInitSkinLoginConfig higame;


    /**
     * 返回所有已启用（status 为 "1"）的登录方式
     */
    public Map<String, ConfigMap> getAllLoginConfig() {
        // Every line below follows the same rule. A null field makes the ternary yield null, and
        // "1".equals(null) is false, so a missing entry is skipped without a NullPointerException.
        // Only the exact string "1" counts: "0", " 1" or null are all left out. An enabled entry
        // must have a non-null label, because getLabel() is dereferenced directly for text and
        // color. Example: guest status "1", google status "0" and vk null give a map with the
        // single key "guest", whose ConfigMap status is "1".
        Map<String, ConfigMap> configMap = new HashMap<>();
        if("1".equals(guest != null ? guest.getStatus() : null))configMap.put("guest",new ConfigMap("guest",guest.getStatus(),guest.getImage(),guest.getLabel().getText(),guest.getLabel().getColor()));
        if("1".equals(register != null ? register.getStatus() : null))configMap.put("register",new ConfigMap("register",register.getStatus(),register.getImage(),register.getLabel().getText(),register.getLabel().getColor()));
        if("1".equals(mobile != null ? mobile.getStatus() : null))configMap.put("mobile",new ConfigMap("mobile",mobile.getStatus(),mobile.getImage(),mobile.getLabel().getText(),mobile.getLabel().getColor()));
        if("1".equals(google != null ? google.getStatus() : null))configMap.put("google",new ConfigMap("google",google.getStatus(),google.getImage(),google.getLabel().getText(),google.getLabel().getColor()));
        if("1".equals(facebook != null ? facebook.getStatus() : null))configMap.put("facebook",new ConfigMap("facebook",facebook.getStatus(),facebook.getImage(),facebook.getLabel().getText(),facebook.getLabel().getColor()));
        if("1".equals(line != null ? line.getStatus() : null))configMap.put("line",new ConfigMap("line",line.getStatus(),line.getImage(),line.getLabel().getText(),line.getLabel().getColor()));
        if("1".equals(vk != null ? vk.getStatus() : null))configMap.put("vk",new ConfigMap("vk",vk.getStatus(),vk.getImage(),vk.getLabel().getText(),vk.getLabel().getColor()));
        if("1".equals(huawei != null ? huawei.getStatus() : null))configMap.put("huawei",new ConfigMap("huawei",huawei.getStatus(),huawei.getImage(),huawei.getLabel().getText(),huawei.getLabel().getColor()));
        if("1".equals(leidian != null ? leidian.getStatus() : null))configMap.put("leidian",new ConfigMap("leidian",leidian.getStatus(),leidian.getImage(),leidian.getLabel().getText(),leidian.getLabel().getColor()));
        if("1".equals(qoo != null ? qoo.getStatus() : null))configMap.put("qoo",new ConfigMap("qoo",qoo.getStatus(),qoo.getImage(),qoo.getLabel().getText(),qoo.getLabel().getColor()));
        if("1".equals(x7game != null ? x7game.getStatus() : null))configMap.put("x7game",new ConfigMap("x7game",x7game.getStatus(),x7game.getImage(),x7game.getLabel().getText(),x7game.getLabel().getColor()));
        if("1".equals(poopo != null ? poopo.getStatus() : null))configMap.put("poopo",new ConfigMap("poopo",poopo.getStatus(),poopo.getImage(),poopo.getLabel().getText(),poopo.getLabel().getColor()));
        // A login type added as a field also needs its own line here. Without that line it never
        // appears in the result, even when its status is "1".
        if("1".equals(higame != null ? higame.getStatus() : null))configMap.put("higame",new ConfigMap("higame",higame.getStatus(),higame.getImage(),higame.getLabel().getText(),higame.getLabel().getColor()));
        // A HashMap gives no iteration order, so callers that need a fixed display order must sort
        // or look up keys themselves. When nothing is enabled, the map is empty rather than null.
        return configMap;
    }

    /**
     * Getters return the stored entry, or null when it was never set, and apply no status filter.
     */
    public ResultInitSkinLoginConfig getFacebook() {
        return facebook;
    }

    public ResultInitSkinLoginConfig getGoogle() {
        return google;
    }

    public ResultInitSkinLoginConfig getGuest() {
        return guest;
    }

    public ResultInitSkinLoginConfig getHigame() {
        return higame;
    }

    public ResultInitSkinLoginConfig getHuawei() {
        return huawei;
    }

    public ResultInitSkinLoginConfig getLeidian() {
        return leidian;
    }

    public ResultInitSkinLoginConfig getLine() {
        return line;
    }

    public ResultInitSkinLoginConfig getMobile() {
        return mobile;
    }

    public ResultInitSkinLoginConfig getPoopo() {
        return poopo;
    }

    public ResultInitSkinLoginConfig getQoo() {
        return qoo;
    }

    public ResultInitSkinLoginConfig getRegister() {
        return register;
    }

    public ResultInitSkinLoginConfig getVk() {
        return vk;
    }

    public ResultInitSkinLoginConfig getX7game() {
        return x7game;
    }

    /**
     * Setters replace the entry without checks. Passing null removes that login type from later
     * getAllLoginConfig results.
     */
    public void setFacebook(ResultInitSkinLoginConfig facebook) {
        this.facebook = facebook;
    }

    public void setGoogle(ResultInitSkinLoginConfig google) {
        this.google = google;
    }

    public void setGuest(ResultInitSkinLoginConfig guest) {
        this.guest = guest;
    }

    public void setHigame(ResultInitSkinLoginConfig higame) {
        this.higame = higame;
    }

    public void setHuawei(ResultInitSkinLoginConfig huawei) {
        this.huawei = huawei;
    }

    public void setLeidian(ResultInitSkinLoginConfig leidian) {
        this.leidian = leidian;
    }

    public void setLine(ResultInitSkinLoginConfig line) {
        this.line = line;
    }

    public void setMobile(ResultInitSkinLoginConfig mobile) {
        this.mobile = mobile;
    }

    public void setPoopo(ResultInitSkinLoginConfig poopo) {
        this.poopo = poopo;
    }

    public void setQoo(ResultInitSkinLoginConfig qoo) {
        this.qoo = qoo;
    }

    public void setRegister(ResultInitSkinLoginConfig register) {
        this.register = register;
    }

    public void setVk(ResultInitSkinLoginConfig vk) {
        this.vk = vk;
    }

    public void setX7game(ResultInitSkinLoginConfig x7game) {
        this.x7game = x7game;
    }
}
