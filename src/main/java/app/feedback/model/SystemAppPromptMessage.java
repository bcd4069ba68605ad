/*
 * Server message that turns its JSON response text into a list of SystemAppPromptBean items while
 * it is being built, and summarises them as their titles, one per line. Content is separate text
 * set after construction. The remaining count depends on the inherited selected option.
 */
package app.feedback.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.meizu.feedback.chatbot.net.bean.SystemAppPromptBean;

import java.util.ArrayList;
import java.util.List;

public class SystemAppPromptMessage extends ServerMessage {
    public List<SystemAppPromptBean> promptBeans = new ArrayList<>();
    private String responseData;
    private String content;

    public SystemAppPromptMessage(int type, long id, String by, long time, String responseData, MessageStatus status) {
        super(type, id, by, time, status);
        this.responseData = responseData;
        // Runs after the field initializers, so promptBeans already exists when parsing appends to
        // it.
        parsePromptBeans();
    }

    private void parsePromptBeans() {
        // responseData must be JSON array text; fastjson splits the array, and Gson turns each
        // element's string form into a bean.
        JSONArray array = JSON.parseArray(this.responseData);
        for (int i = 0; i < array.size(); i++) {
            promptBeans.add(new Gson().fromJson(array.get(i).toString(), SystemAppPromptBean.class));
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public boolean isMine() {
        return true;
    }

    /**
     * 获取消息描述
     *
     * @return 消息描述
     */
    public String getSummary() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < promptBeans.size(); i++) {
            builder.append(promptBeans.get(i).getTitle());
            // No newline follows the last title; beans titled "A" and "B" give "A\nB".
            if (i != promptBeans.size() - 1) builder.append("\n");
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return "SystemAppPromptMessage{" +
                "promptBeans=" + promptBeans +
                ", responseData='" + responseData + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    public String getContent() {
        return content;
    }

    public String getResponseData() {
        return responseData;
    }

    /** The prompts still on offer: all of them until the user picks one, then none. */
    public int getRemainingCount() {
        return getSelectedOption() > 0 ? 0 : promptBeans.size();
    }
}
