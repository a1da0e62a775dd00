/*
 * Click handler tied to one tag string of a TagRegistry. A click acts only while the registry's
 * listener field is set.
 */
package com.renreto.pedometer;

import android.view.View;

public final class TagClickListener implements View.OnClickListener {

    public final String tag;
    public final TagRegistry owner;

    public TagClickListener(TagRegistry tagRegistry, String tag) {

        this.owner = tagRegistry;
        this.tag = tag;

    }

    @Override
    public final void onClick(View v) {
        TagRegistry tagRegistry = owner;

        // When the listener is null, the click does nothing.
        if (tagRegistry.listener != null) {
            tagRegistry.tags.contains(tag);
        }
    }

}
