/*
 * Describes what to translate: a source language code, a target language code and the list of
 * texts, each set and read through plain accessors.
 */
package com.elmeza.sdk.net.req.ReqTranslate;

import java.util.List;

public class ReqTranslateData {

    /**
     * 翻译前的语言对应代码
     * */
    private String source_language;

    /**
     * 翻译后的语言对应代码
     * */
    private String target_language;

    /**
     * 待翻译的内容列表
     * */
    private List<String> text_list;

    public String getSource_language() {
        return source_language;
    }

    public String getTarget_language() {
        return target_language;
    }

    public List<String> getText_list() {
        return text_list;
    }

    public void setSource_language(String source_language) {
        this.source_language = source_language;
    }

    public void setTarget_language(String target_language) {
        this.target_language = target_language;
    }

    /**
     * Keeps the given list itself, not a copy, so edits the caller makes to that list after this
     * call change the request.
     */
    public void setText_list(List<String> text_list) {
        this.text_list = text_list;
    }
}
