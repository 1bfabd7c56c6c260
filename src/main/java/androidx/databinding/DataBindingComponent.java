package androidx.databinding;

/**
 * What the data-binding compiler generates for an app: the holder of instance binding adapters.
 * The app's only binding adapter (UserProfileViewModel.loadImage) is static, so it has no members.
 */
public interface DataBindingComponent {
}
