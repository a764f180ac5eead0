/*
 * Maps this app's data-binding layouts to their generated binding classes. A layout resource id is
 * first translated to a small local number through layoutIds. The root view's tag, such as
 * "layout/activity_main_0", then picks the binding class, and getLayoutId performs the reverse
 * lookup from tag to resource id. Variable ids are turned back into names through InnerBrLookup.
 * Bindings of the base adapters library are reached through collectDependencies.
 */
package eu.telmevik.licitak;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ActivityCardsBindingImpl;
import app.binding.ActivityFirstBindingImpl;
import app.binding.ActivityFirstBindingLandImpl;
import app.binding.ActivityLicitakBindingImpl;
import app.binding.ActivityMainBindingImpl;
import app.binding.ActivitySignInBindingImpl;
import app.binding.ActivitySnimaniBindingImpl;
import app.binding.ActivitySnimaniSetBindingImpl;
import app.binding.CardItemBindingImpl;
import app.binding.SetItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xiix.eu.licitak.R;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local numbers start at 1 because SparseIntArray.get returns 0 for an unmapped key, and 0
     * then means "not ours".
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(9);

    static {
        layoutIds.put(R.layout.activity_cards, 1);
        layoutIds.put(R.layout.activity_first, 2);
        layoutIds.put(R.layout.activity_licitak, 3);
        layoutIds.put(R.layout.activity_main, 4);
        layoutIds.put(R.layout.activity_sign_in, 5);
        layoutIds.put(R.layout.activity_snimani, 6);
        layoutIds.put(R.layout.activity_snimani_set, 7);
        layoutIds.put(R.layout.row_card, 8);
        layoutIds.put(R.layout.row_snimani, 9);
    }

    @Override
    public List collectDependencies() {
        // Lists one further mapper, from the base adapters library, that is also consulted for
        // bindings.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View view, int layoutId) {
        // For example, R.layout.row_card maps to 8, which selects CardItemBindingImpl when the tag
        // matches.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout whose root has no tag cannot be matched to a variant, so this fails
            // loudly instead of returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the exact tag strings listed, and any other tag throws
            // IllegalArgumentException naming the layout.
            switch (localizedLayoutId) {
                case  1: {
                    if ("layout/activity_cards_0".equals(tag)) {
                        return new ActivityCardsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_cards is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/activity_first_0".equals(tag)) {
                        return new ActivityFirstBindingImpl(bindingComponent, view);
                    }
                    // activity_first has a landscape variant, which binds to
                    // ActivityFirstBindingLandImpl instead.
                    if ("layout-land/activity_first_0".equals(tag)) {
                        return new ActivityFirstBindingLandImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_first is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/activity_licitak_0".equals(tag)) {
                        return new ActivityLicitakBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_licitak is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/activity_sign_in_0".equals(tag)) {
                        return new ActivitySignInBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sign_in is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/activity_snimani_0".equals(tag)) {
                        return new ActivitySnimaniBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_snimani is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/activity_snimani_set_0".equals(tag)) {
                        return new ActivitySnimaniSetBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_snimani_set is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/row_card_0".equals(tag)) {
                        return new CardItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for row_card is invalid. Received: " + tag);
                }
                case  9: {
                    if ("layout/row_snimani_0".equals(tag)) {
                        return new SetItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for row_snimani is invalid. Received: " + tag);
                }
            }
        }
        // Layout ids outside layoutIds get null.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] views, int layoutId) {
        // Null or empty arrays give null before any lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        // No layout here has a multi-view binding, so every path ends in null, though a known
        // layout still needs a tag on its first view.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Name of a variable id, as the bindings' setVariable cases use them; null for an unknown id.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Layout resource id for a root tag such as "layout/activity_main_0"; 0 for an unknown or null
     * tag.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    private static class InnerBrLookup {
        /**
         * Index 0 is the "_all" entry and 1 to 7 are the variables used by the bindings.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(8);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "activity");
            sKeys.put(2, "cardItem");
            sKeys.put(3, "item");
            sKeys.put(4, "selectedId");
            sKeys.put(5, "handler");
            sKeys.put(6, "viewModel");
            sKeys.put(7, "enabledFlag");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * Holds ten tags for nine layouts, because the portrait and landscape tags both map to
         * activity_first.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

        static {
            sKeys.put("layout/activity_cards_0", R.layout.activity_cards);
            sKeys.put("layout/activity_first_0", R.layout.activity_first);
            sKeys.put("layout-land/activity_first_0", R.layout.activity_first);
            sKeys.put("layout/activity_licitak_0", R.layout.activity_licitak);
            sKeys.put("layout/activity_main_0", R.layout.activity_main);
            sKeys.put("layout/activity_sign_in_0", R.layout.activity_sign_in);
            sKeys.put("layout/activity_snimani_0", R.layout.activity_snimani);
            sKeys.put("layout/activity_snimani_set_0", R.layout.activity_snimani_set);
            sKeys.put("layout/row_card_0", R.layout.row_card);
            sKeys.put("layout/row_snimani_0", R.layout.row_snimani);
        }
    }
}
