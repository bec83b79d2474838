/*
 * A SpectrumListener that ignores every callback: prepare returns null, so onSuccess and onFailure
 * always receive null prepared data, and both methods do nothing.
 */
package app.decode;

import com.facebook.spectrum.SpectrumResult;
import com.facebook.spectrum.options.Options;

import javax.annotation.Nullable;

public class NoOpSpectrumListener implements SpectrumListener {

  @Nullable
  @Override
  public Object prepare(Options options, Object callerContext) {
    return null;
  }

  @Override
  public void onSuccess(@Nullable Object preparedData, @Nullable SpectrumResult result) {
  }

  @Override
  public void onFailure(@Nullable Object preparedData, Exception exception) {
  }
}
