/*
 * Defines the contract a network presenter fulfils. Callers hand a parameter object to get, post,
 * upload or queryFields, and the outcome comes back through onSuccess or onFailure with that same
 * parameter, so one presenter can tell its requests apart. Because Presenter extends
 * LifecycleObserver, it can be registered with an Android lifecycle.
 */
package net.evretro.hsj.net;

import androidx.lifecycle.LifecycleObserver;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.IQueryFieldParam;

public interface NetContract {

    interface Presenter extends LifecycleObserver {

        void cancelAll();
        void get(IParam iParam);
        void queryFields(IQueryFieldParam iQueryFieldParam);
        void post(IParam iParam);
        void onFailure(IParam iParam, ApiException apiException);
        void upload(IParam iParam);
        void onSuccess(IParam iParam, ResultBase resultBase);

        /**
         * By default this just calls cancelAll, so destroying a presenter runs the same
         * cancellation as cancelAll.
         */
        default void destroy() {
            cancelAll();
        }

        private static int xorInt(int i) {
            int[] bytes = new int[4];
            bytes[3] = i >> 24 & 0xff;
            bytes[2] = i >> 16 & 0xff;
            bytes[1] = i >> 8 & 0xff;
            bytes[0] = i & 0xff;
            for (int j = 0; j < bytes.length; j++) {
                bytes[j] ^= 0x3324c02d;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }
    }
}
