package androidx.constraintlayout.core.state;

import java.util.ArrayList;

import tracking.ParamsProvider;

/**
 * PageTracker parameters holding one value: kind 1 the font size, 2 the drawer item, 10 and 11
 * the search keyword.
 */
public final class OneValueParams implements ParamsProvider {
    public final String value;
    public final int kind;

    public OneValueParams(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void addParams(ArrayList keys, ArrayList values) {
        keys.add(kind == 1 ? "font_size" : kind == 2 ? "drawer_item" : "search_keyword");
        values.add(value);
    }
}
