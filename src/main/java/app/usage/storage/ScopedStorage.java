/*
 * Backs BaseStorage with a PreferenceStore named by the scope and passes mode straight through to
 * it; the shorter constructor defaults the visibility to USER.
 */
package app.usage.storage;

import android.content.Context;
import android.support.annotation.NonNull;

import app.usage.storage.base.BaseStorage;
import app.usage.storage.base.StorageScope;
import app.usage.storage.prefs.PreferenceStore;

/**
 * Storage scoped to the given name.
 */
public class ScopedStorage extends BaseStorage<PreferenceStore> {

  public ScopedStorage(@NonNull Context context, @NonNull String scope, int mode) {
    this(context, scope, mode, StorageScope.Visibility.USER);
  }

  public ScopedStorage(@NonNull Context context, @NonNull String scope, int mode, StorageScope.Visibility visibility) {
    super(new PreferenceStore(context, scope, visibility), mode);
  }
}
