package app.decode;

import com.facebook.spectrum.SpectrumResult;
import com.facebook.spectrum.options.Options;

import javax.annotation.Nullable;

public interface SpectrumListener {
  /**
   * May return null; the result is passed back as preparedData to onSuccess or onFailure.
   */
  @Nullable
  Object prepare(Options options, Object callerContext);

  /**
   * @param preparedData the @Nullable object obtained from the {@link #prepare(Options, Object)}
   *     method
   */
  void onSuccess(@Nullable Object preparedData, @Nullable SpectrumResult mightBeNull);

  /**
   * @param preparedData the @Nullable object obtained from the {@link #prepare(Options, Object)}
   *     method
   */
  void onFailure(@Nullable Object preparedData, Exception throwable);
}
