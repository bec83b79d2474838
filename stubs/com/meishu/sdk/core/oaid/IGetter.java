// Stand-in for the OAID callback of the Meishu ad SDK.
package com.meishu.sdk.core.oaid;

public interface IGetter {

    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception error);
}
