/*
 * Creates a ContextDataSource for each request by wrapping a data source from an upstream factory,
 * and attaches the optional transfer listener to it. The convenience constructors chain down to
 * the last one. Those without an upstream factory build an HTTP factory builder that carries the
 * given user agent.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

@Deprecated
public final class ContextDataSourceFactory implements DataSource.Factory {

  private final Context context;
  @Nullable private final TransferListener transferListener;
  private final DataSource.Factory upstreamFactory;


  public ContextDataSourceFactory(Context context) {
    this(context, (String) null, (TransferListener) null);
  }


  public ContextDataSourceFactory(Context context,
      @Nullable String userAgent) {
    this(context, userAgent, (TransferListener) null);
  }

  public ContextDataSourceFactory(
      Context context,
      @Nullable String userAgent,
      @Nullable TransferListener transferListener) {
    this(context, transferListener,
        new HttpFactories.Builder().setUserAgent(userAgent));
  }



  public ContextDataSourceFactory(
      Context context, DataSource.Factory baseDataSourceFactory) {
    this(context, /* transferListener= */ null, baseDataSourceFactory);
  }

  public ContextDataSourceFactory(
      Context context,
      @Nullable TransferListener transferListener,
      DataSource.Factory baseDataSourceFactory) {
    // Keeping the application context stops the factory from holding on to a shorter-lived context
    // such as an activity.
    this.context = context.getApplicationContext();
    this.transferListener = transferListener;
    this.upstreamFactory = baseDataSourceFactory;
  }


  @SuppressWarnings("deprecation")
  @Override
  public ContextDataSource createDataSource() {
    // Each call asks the upstream factory for its own upstream data source to wrap.
    ContextDataSource dataSource =
        new ContextDataSource(context, upstreamFactory.createDataSource());

    if (transferListener != null) {
      dataSource.addTransferListener(transferListener);
    }
    return dataSource;
  }
}
