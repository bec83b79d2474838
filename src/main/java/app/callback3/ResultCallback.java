package app.callback3;

import result.ImageResult;

/**
 * description: 结果回调
 */
public abstract class ResultCallback implements Callback2<ImageResult> {


}
