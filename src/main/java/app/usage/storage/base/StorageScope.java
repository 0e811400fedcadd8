package app.usage.storage.base;

/**
 * Names a preference scope and who may see it.
 */
public class StorageScope {

    public enum Visibility {
        USER,
        MODULE
    }

    public final String name;
    public final Visibility visibility;

    public StorageScope(String name, Visibility visibility) {
        this.name = name;
        this.visibility = visibility;
    }
}
