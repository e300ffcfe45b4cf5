/*
 * Plain entity for one row of the all_search table: a search word with its time, type, category,
 * score and source. The id is a boxed Long so it can be null before insertion, which
 * AllSearchingBeanDao treats as having no key yet and fills with the new row id afterwards.
 */
package com.quadedor.vv.online.storage;

import androidx.annotation.Keep;

@Keep
public class AllSearchingBean {
    public int beanType;
    public String category;
    private Long id;
    public float score;
    public String source;
    public long time;
    public String word;

    public AllSearchingBean(Long id, String word, long time, int beanType, String category, float score, String source) {
        this.id = id;
        this.word = word;
        this.time = time;
        this.beanType = beanType;
        this.category = category;
        this.score = score;
        this.source = source;
    }

    public int getBeanType() {
        return this.beanType;
    }

    public String getCategory() {
        return this.category;
    }

    public Long getId() {
        return this.id;
    }

    public float getScore() {
        return this.score;
    }

    public String getSource() {
        return this.source;
    }

    public long getTime() {
        return this.time;
    }

    public String getWord() {
        return this.word;
    }

    public void setBeanType(int beanType) {
        this.beanType = beanType;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * No-arg constructor leaves every field at its default, including a null id, so an instance
     * built this way is treated as not yet inserted.
     */
    public AllSearchingBean() {
    }
}
