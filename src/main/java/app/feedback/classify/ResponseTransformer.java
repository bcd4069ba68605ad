/*
 * Unwraps ResponseData items in an RxJava chain: each upstream item is cast, its code is checked,
 * and its data payload is emitted in its place after the subclass's handleData hook has seen it.
 */
package app.feedback.classify;

import api.ApiException;

import com.meizu.feedback.chatbot.net.bean.ResponseData;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public abstract class ResponseTransformer implements ObservableTransformer {

    private Object checkResponse(ResponseData responseData) {
        int code = responseData.getCode();
        // Any code but 200 throws ApiException, which map delivers downstream as onError.
        if (code != 200) {
            throw new ApiException(code, responseData.getMessage());
        }
        handleData(responseData.getData());
        return responseData.getData();
    }

    public abstract void handleData(Object t);

    @Override
    public ObservableSource apply(Observable upstream) {
        return upstream.map(responseData -> checkResponse((ResponseData) responseData));
    }
}
