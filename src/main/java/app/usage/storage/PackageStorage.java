package app.usage.storage;

import android.content.Context;

/**
 * Storage scoped to the app's package name.
 */
public class PackageStorage extends ScopedStorage {
  /**
   * The scope is the package name, with mode 1 and the default USER visibility.
   */
  public PackageStorage(Context context) {
    super(context, context.getPackageName(), 1);
  }
}
