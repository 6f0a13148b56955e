/*
 * Static helpers for the product-list tests: ids collects the product ids of an adapter, awaitRows
 * polls until a visible list shows exactly the expected ids in order, and shown tests whether a
 * view exists and is visible.
 */
package com.netease.deals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.netease.deals.thrift.product.ProductInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Helpers of the product-list tests (a category's products, quality flash sale, all products). */
final class ListScreenSupport {
    private ListScreenSupport() {
    }

    /** Product ids of the list's rows, headers and footer left out. */
    static List<Integer> ids(ListView list) {
        List<Integer> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Header, footer and pull-up entries are not ProductInfo items, so this check is what
            // leaves them out.
            if (a.getItem(i) instanceof ProductInfo) {
                out.add(((ProductInfo) a.getItem(i)).getProductId());
            }
        }
        return out;
    }

    /** Waits until the list is on screen again and shows exactly these products. */
    static void awaitRows(ListView list, Integer... expected) {
        // isShown keeps a hidden list that still holds old rows from matching; the list comparison
        // is order sensitive, so a reversed sort fails it.
        AppTestSupport.waitUntil("rows " + Arrays.toString(expected),
                () -> list.isShown() && ids(list).equals(Arrays.asList(expected)));
    }

    static boolean shown(View root, int id) {
        View v = root.findViewById(id);
        // A layout without this id gives null, which counts as not shown.
        return v != null && v.isShown();
    }
}
