// Stand-in for the DJI Mobile SDK (a device; not available here): the completion callbacks every SDK call answers through.
package dji.common.util;

import dji.common.error.DJIError;

public class CommonCallbacks {

    public interface CompletionCallback<T extends DJIError> {
        void onResult(T error);
    }

    public interface CompletionCallbackWith<T> {
        void onSuccess(T value);

        void onFailure(DJIError error);
    }
}
