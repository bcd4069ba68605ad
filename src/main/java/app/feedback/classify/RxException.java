/*
 * Checked exception that carries an integer code beside its message.
 */
package app.feedback.classify;

public class RxException extends Exception {
    private int code;

    public RxException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Prints only the code; the text needs getMessage.
        return "RxException{" +
                "code=" + code +
                '}';
    }
}
