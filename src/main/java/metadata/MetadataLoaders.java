package metadata;

import com.google.i18n.phonenumbers.MetadataLoader;
import com.google.i18n.phonenumbers.metadata.DefaultMetadataDependenciesProvider;

/**
 * Loaders of phone number metadata files.
 */
public final class MetadataLoaders {
    /** Loads the metadata files that libphonenumber ships on the class path. */
    public static final MetadataLoader DEFAULT = DefaultMetadataDependenciesProvider.getInstance().getMetadataLoader();

    private MetadataLoaders() {
    }
}
