/*
 * Abstract base for messages from the server; it holds a DataBean that is set after construction
 * and a serverType that toString reports.
 */
package app.feedback.model;

import com.meizu.feedback.chatbot.net.bean.DataBean;

public abstract class ServerMessage extends ChatMessage {
    private int serverType;
    private DataBean dataBean;

    public ServerMessage(int type, long id, String by, long time, MessageStatus status) {
        super(type, id, by, time, status);
    }

    @Override
    public String toString() {
        // Prints only serverType and dataBean, none of the inherited ChatMessage fields.
        return "ServerMessage{" +
                "serverType=" + serverType +
                ", dataBean=" + dataBean +
                '}';
    }


    public DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }
}
