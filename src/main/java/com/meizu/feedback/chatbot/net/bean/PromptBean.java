/*
 * Holds a suggested question's id and title, with getters only and no setters; toString prints
 * both fields for logging.
 */
package com.meizu.feedback.chatbot.net.bean;

/**
 * A suggested question shown above the chat input.
 */
public class PromptBean {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "PromptBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                '}';
    }
}
