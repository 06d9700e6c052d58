package androidx.lifecycle.viewmodel.savedstate;

public final class R {

  public static final class id {
    /**
     * Use this tag key if your custom {@link android.view.View} is also {@link ViewModelStoreOwner}.
     * In this case, child {@link androidx.lifecycle.ViewModel}s will be scoped to this owner.
     *
     * <pre>
     * {@code
     * class YourCustomCompoundView extends View implements ViewModelStoreOwner {
     * }
     * }
     * </pre>
     *
     * And afterwards somewhere on init of this view you can do the following:
     *
     * <pre>
     * {@code
     * setTag(R.id.view_tree_view_model_store_owner, this);
     * }
     * </pre>
     */
public static final int view_tree_view_model_store_owner=0x7f080104;

private id() {
    }
}

private R() {}
}
